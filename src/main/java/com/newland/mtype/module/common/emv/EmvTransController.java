package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {

	void startEmv(BigDecimal amount, BigDecimal otherAmount, boolean isForceOnline);
}
