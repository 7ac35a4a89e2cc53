package com.newland.mtype;

import com.newland.mtype.tlv.TLVPackage;

public interface Device {

	Object getStandardModule(ModuleType type);

	DeviceInfo getDeviceInfo();

	TLVPackage getDeviceParams(int tag);

	void setDeviceParams(TLVPackage params);

	void reset();

	void destroy();
}
