/*
 * Defines the public card-reader API as an abstract class and hands out one shared
 * SwiperControllerImpl through getInstance. The first call builds that instance under a class
 * lock. A later call with a different callback stops the current work and swaps the new callback
 * in. release() stops the reader and clears the shared reference, so the next getInstance builds a
 * fresh instance.
 */
package com.newland.reader;

import android.content.Context;

import com.newland.reader.impl.SwiperControllerImpl;
import com.swiper.api.Swiper;

public abstract class SwiperController 
{
	public static final String VERSION = "3.2.1_ME11";
	public static final int ERROR_GENERIC = -1;
	public static final int ERROR_TIMEOUT = -2;
	public static final int ERROR_DATA = -3;
	private static SwiperController instance = null;

	public static SwiperController getInstance(Context context,
			Swiper.Callback callback)
	{
		if (instance == null)
			synchronized (SwiperController.class)
			{
				if (instance == null)
					instance = new SwiperControllerImpl(context, callback);
			}
		else if (!instance.getCallback().equals(callback))
		{
			instance.stop();
			instance.setCallback(callback);
		}
		return instance;
	}

	public void release()
	{
		stop();
		instance = null;
	}

	protected void setCallback(Swiper.Callback callback)
	{
	}

	public abstract boolean checkHeadset();

	protected Swiper.Callback getCallback()
	{
		return null;
	}

	public abstract void setEnabled(boolean enable);

	public abstract void setChunkSize(int chunkSize);

	public abstract boolean sendData(byte data[]);

	public abstract boolean isEnabled();

	public abstract Swiper.State getState();

	public abstract void startCardDetection();

	public abstract void stop();
}
