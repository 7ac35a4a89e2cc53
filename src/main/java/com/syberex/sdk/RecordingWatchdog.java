/*
 * Runnable that acts only if HXPos.recordingBytes is still 0 when it runs. It then releases and
 * closes the recorder, restarts with Start(COMM_VOC) and increments recvRetryCount.
 */
package com.syberex.sdk;

class RecordingWatchdog implements Runnable
{
	
	final HXPos pos;
	
	RecordingWatchdog(HXPos hxpos)
	{
		this.pos=hxpos;
	}

	public void run()
	{
		if(HXPos.recordingBytes == 0)
		{
			HXPos.logcat("CheckRecordingDead\u6267\u884C");
			HXPos.getObj().releaseRecord();
			HXPos.getObj().closeRec();
			HXPos.getObj().Start(HXPos.COMM_VOC);
			HXPos.logcat((new StringBuilder("\u5F55\u97F3\u963B\u585E\uFF0C\u5173\u95ED\u518D\u6253\u5F00\u5F55\u97F3,\u7B2C")).append(this.pos.recvRetryCount).append("\u6B21").toString());
			pos.recvRetryCount = 1 + pos.recvRetryCount;
		}
	}


}
