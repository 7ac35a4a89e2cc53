/*
 * Reacts to broadcasts carrying microphone and state extras by showing toasts. For the state
 * extra, it raises the music stream to its maximum while a headset is connected and restores the
 * earlier volume afterwards.
 */
package com.cylalix.audio.driver.core.VI.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Toast;

public class HeadsetReceiver extends BroadcastReceiver {

	private boolean headsetConnected = false;
	private int savedVolume;
	private AudioManager audioManager;
	private int maxVolume;
	
	public HeadsetReceiver(Activity activity) {
		super();
		audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The two extras are checked independently, so one intent can show both toasts.
		if (intent.hasExtra("microphone")) {
			int mic = intent.getIntExtra("microphone", 0);
			if (mic == 1) {
				Toast.makeText(context, "已检测到麦克风", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(context, "没有检测到麦克风",Toast.LENGTH_LONG)
						.show();
			}
		}

		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				// The volume is restored only after a recorded connect, so an unplug event with no
				// prior connect leaves the volume alone.
				if(headsetConnected){
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 
							AudioManager.FLAG_SHOW_UI);
				}
				Toast.makeText(context, "headset not connected", Toast.LENGTH_LONG)
						.show();
				headsetConnected = false;
			} else if (intent.getIntExtra("state", 0) == 1) {
				headsetConnected = true;
				// The current volume is saved before raising it to the maximum, so the disconnect
				// branch can put it back.
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 
						AudioManager.FLAG_SHOW_UI);
				Toast.makeText(context, "headset connected",Toast.LENGTH_LONG).show();
			}

		}
		
	}

}
