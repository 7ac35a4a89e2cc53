package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface CardReader {

	void openCardReader(String message, ModuleType[] types, long timeout, TimeUnit unit,
			DeviceEventListener<OpenCardReaderEvent> listener);

	void closeCardReader();
}
