package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractDeviceEvent;

public class OpenCardReaderEvent extends AbstractDeviceEvent {

	private final ModuleType[] openedCardReaders;

	public OpenCardReaderEvent(ModuleType[] openedCardReaders, boolean userCanceled, Exception exception) {
		super(userCanceled, exception);
		this.openedCardReaders = openedCardReaders;
	}

	public ModuleType[] getOpenedCardReaders() {
		return openedCardReaders;
	}
}
