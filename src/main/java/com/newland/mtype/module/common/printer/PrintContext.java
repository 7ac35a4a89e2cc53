package com.newland.mtype.module.common.printer;

import com.newland.mtype.module.common.pin.WorkingKey;

public abstract class PrintContext {

	public static PrintContext defaultContext() {
		return null;
	}

	public abstract PrintMacCheckType getAlgorithm();

	public abstract byte[] getMacData();

	public abstract WorkingKey getWorkingKey();
}
