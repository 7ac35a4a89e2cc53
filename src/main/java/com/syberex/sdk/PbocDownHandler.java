/*
 * Handles PBOC parameter download events: the connect, receive-timeout and download error codes
 * share one branch, the success notice has its own, and both read message.obj as a String.
 */
package com.syberex.sdk;

import android.os.Handler;
import android.os.Message;

class PbocDownHandler extends Handler
{

	final PBOC_DownPara para;

	PbocDownHandler(PBOC_DownPara pbocdownpara)
	{
		para = pbocdownpara;
	}

	public void handleMessage(Message message)
	{
		switch (message.what) {
		case HXPos.EVT_ERR_CONNECT_POSP:
		case HXPos.EVT_ERR_RECV_POSP_DATA_TIMEOUT:
		case HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA:
		{
			String s = (String) message.obj;
			break;
		}
		case HXPos.NOTIFY_DOWNLOAD_PBOC_PARA_SUCC:
		{
			String s = (String) message.obj;
			break;
		}
		default:
			break;
		}
	}
}
