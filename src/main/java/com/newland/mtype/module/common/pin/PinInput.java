package com.newland.mtype.module.common.pin;

import java.util.concurrent.TimeUnit;

public interface PinInput {

	byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] key);

	byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] key, int transferKeyIndex);

	byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] key);

	byte[] encrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv);

	MacResult calcMacWithBigData(MacAlgorithm algorithm, PinManageType pinManageType, WorkingKey key, byte[] data);

	PinInputEvent startStandardPinInput(WorkingKey key, PinManageType pinManageType, AccountInputType accountInputType,
			String account, int maxPinLength, byte[] appendInput, boolean enterKeyEnabled, String displayText,
			long timeout, TimeUnit unit);
}
