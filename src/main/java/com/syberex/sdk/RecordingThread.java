/*
 * Recording thread for HXPos. It starts the AudioRecord, posts timerRunnable 500 ms later while
 * recvRetryCount is below 6, and passes each block it reads to mFskDecode.findDataWave. The loop
 * ends when vocRecvRunning clears or a read fails. On every exit path, including a failed start,
 * it releases the recorder and clears vocRecvRunning and recStarted.
 */
package com.syberex.sdk;

class RecordingThread extends Thread
{
	final HXPos pos;
	
	RecordingThread(HXPos hxpos)
	{
		this.pos=hxpos;
	}

	public void run()
	{
		long lastLogTime = System.currentTimeMillis();
		pos.audioRecord.startRecording();
		HXPos.logcat((new StringBuilder("getAudioSource=")).append(pos.audioRecord.getAudioSource()).toString());
		// 3 == AudioRecord.RECORDSTATE_RECORDING
		if(pos.audioRecord.getRecordingState() == 3)
		{
			HXPos.sendFskSendRecvLog("\u5F00\u59CB\u5F55\u97F3");
			// Reset at each start and raised by every read, so RecordingWatchdog, which acts only
			// on a zero count, can tell whether any samples arrived since this start.
			HXPos.recordingBytes = 0;
			if(pos.recvRetryCount < 6)
				pos.timerHandler.postDelayed(pos.timerRunnable, 500L);
			while(pos.vocRecvRunning && pos.audioRecord != null) 
			{
				// Samples are written from offset 20 of recShortBuf, and findDataWave gets the
				// same offset, so the buffer has to hold 20 plus recBufSize samples.
				int read = pos.audioRecord.read(pos.recShortBuf, 20, pos.recBufSize);
				if(read <= 0)
				{
					HXPos.logcat("rec read error");
					break;
				}
				HXPos.recordingBytes += read;
				// With recording disabled, blocks are still read and counted, which keeps
				// recordingBytes above zero, but they are not decoded.
				if(!HXPos.recordEnabled)
				{
					try
					{
						sleep(1L);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					continue;
				}
				if(System.currentTimeMillis() - lastLogTime > 20000L && HXPos.debugRec)
				{
					HXPos.logcat((new StringBuilder("record data len:")).append(read).toString());
					lastLogTime = System.currentTimeMillis();
				}
				pos.mFskDecode.findDataWave(pos.recShortBuf, 20, read);
			}
		} else
		{
			HXPos.getObj().postMessage(HXPos.MSG_START_REC_FAIL, "");
			HXPos.logcat("startRecording state!=AudioRecord.RECORDSTATE_RECORDING ERROR");
			HXPos.logcat("\u542F\u52A8\u5F55\u97F3\u5931\u8D25");
			try
			{
				sleep(10L);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		pos.releaseRecord();
		pos.vocRecvRunning = false;
		pos.recStarted.set(false);
		HXPos.sendFskSendRecvLog("\u505C\u6B62\u5F55\u97F3");
		HXPos.logcat("\u5F55\u97F3\u89E3\u7801\u7EBF\u7A0B\u505C\u6B62");
	}
}
