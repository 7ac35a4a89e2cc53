package com.newland.mtype.module.common.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;

public interface Swiper {

	SwipResult readEncryptResult(SwiperReadModel[] readModels, WorkingKey key, String algorithm);
}
