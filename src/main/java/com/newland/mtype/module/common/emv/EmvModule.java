package com.newland.mtype.module.common.emv;

import java.util.List;

public interface EmvModule {

	boolean addAID(AIDConfig config);

	boolean clearAllAID();

	List<AIDConfig> fetchAllAID();

	boolean addCAPublicKey(byte[] rid, CAPublicKey key);

	boolean clearAllCAPublicKey(byte[] rid);

	List<CAPublicKey> fetchAllCAPublicKey();

	void setOnlinePinConfig(Object config);

	EmvTransController getEmvTransController(EmvControllerListener listener);
}
