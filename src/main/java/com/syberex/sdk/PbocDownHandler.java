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
		case 1000:
		case 1001:
		case 1002:
		{
			// Codes 1000 to 1002 and 2000 expect a String in obj; any other payload type throws
			// ClassCastException here.
			String s = (String) message.obj;
			break;
		}
		case 2000:
		{
			String s = (String) message.obj;
			break;
		}
		default:
			break;
		}
	}
}
