/*
 * Timer task bound to one SwiperControllerImpl: restartTimeout schedules it, cancelTimeout cancels
 * it, and if it does run it hands a ReaderError to that controller's ReaderState.
 */
package com.newland.reader.impl;

import java.util.TimerTask;

import com.newland.reader.SwiperController;

class ConnectTimeoutTask extends TimerTask
{
	final SwiperControllerImpl controller;
	
	ConnectTimeoutTask(SwiperControllerImpl swipercontrollerimpl)
	{
		controller = swipercontrollerimpl;
	}

	/**
	 * Fires 10 s after startRunning unless cancelled. It reports ERROR_TIMEOUT.
	 */
	public void run()
	{
		controller.stateHolder.onError(new ReaderError(SwiperController.ERROR_TIMEOUT, "上电响应失败"));
	}
}
