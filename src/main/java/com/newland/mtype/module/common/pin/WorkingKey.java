package com.newland.mtype.module.common.pin;

public class WorkingKey {

	private final int index;

	public WorkingKey(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/** The key itself when it travels with the call; null for a key held in the device under its index. */
	public byte[] getWk() {
		return null;
	}

	public boolean isUsingOutWK() {
		return false;
	}
}
