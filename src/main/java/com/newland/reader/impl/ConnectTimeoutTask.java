package com.newland.reader.impl;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask
{
	final SwiperControllerImpl controller;
	
	ConnectTimeoutTask(SwiperControllerImpl swipercontrollerimpl)
	{
		controller = swipercontrollerimpl;
	}

	/**
	 * Fires 10 s after startRunning unless cancelled. It reports code -2, the value of
	 * ERROR_TIMEOUT.
	 */
	public void run()
	{
		controller.stateHolder.onError(new ReaderError(-2, "上电响应失败"));
	}
}
