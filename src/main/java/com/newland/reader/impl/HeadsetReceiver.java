/*
 * Broadcast receiver registered by SwiperControllerImpl. It aborts media-button broadcasts. For
 * headset plug events it compares HeadsetDetector.isPlugged with the controller's headsetPlugged
 * flag, and it updates the flag and notifies ReaderState only on a change, so repeated events of
 * the same kind give one callback.
 */
package com.newland.reader.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver
{
	final SwiperControllerImpl controller;
	
	HeadsetReceiver(SwiperControllerImpl swipercontrollerimpl)
	{
		controller = swipercontrollerimpl;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equalsIgnoreCase("android.intent.action.MEDIA_BUTTON"))
			abortBroadcast();
		if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG"))
		{
			boolean plugged = HeadsetDetector.isPlugged(intent);
			if (controller.headsetPlugged && !plugged)
			{
				controller.headsetPlugged = false;				
				controller.stateHolder.onHeadsetUnplugged();
			} else
			if (!controller.headsetPlugged && plugged)
			{
				controller.headsetPlugged = true;
				controller.stateHolder.onHeadsetPlugged();
			}
		}

	}
}
