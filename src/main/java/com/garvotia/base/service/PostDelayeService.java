/*
 * Service that runs a PostDelayedThread task on a Timer, first immediately and then once an hour,
 * for as long as the service exists.
 */
package com.garvotia.base.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvotia.base.thread.PostDelayedThread;

import java.util.Timer;

public class PostDelayeService extends Service {

	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service offers no interface to bound clients.
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// 60 * 60 * 1000 is 3,600,000 ms, one hour; schedule times each run from when the previous
		// run actually began, so delays shift later runs.
		timer.schedule(new PostDelayedThread(getBaseContext()), 0, 60 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Cancelling drops all pending runs and ends the Timer's thread, so the hourly task
			// does not outlive the service.
			timer.cancel();
		}
	}

}
