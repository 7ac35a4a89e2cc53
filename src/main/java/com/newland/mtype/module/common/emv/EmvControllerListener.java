package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {

	void onEmvFinished(boolean isSuccess, EmvTransInfo info);

	void onError(EmvTransController controller, Exception e);

	void onFallback(EmvTransInfo info);

	void onRequestOnline(EmvTransController controller, EmvTransInfo info);

	void onRequestPinEntry(EmvTransController controller, EmvTransInfo info);

	void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info);

	void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info);
}
