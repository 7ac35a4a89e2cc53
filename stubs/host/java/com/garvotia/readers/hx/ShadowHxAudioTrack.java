// Stands in for the headphone output that the HX3000 reader listens on: hands the samples the app
// writes to AudioTrack to the installed HxReader. Add it to the test's @Config(shadows = ...).
package com.garvotia.readers.hx;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowHxAudioTrack extends ShadowAudioTrack {
	@Implementation
	protected int native_write_short(short[] data, int off, int size, int format, boolean blocking) {
		if (HxReader.current != null) {
			HxReader.current.hear(data, off, size);
		}
		return size;
	}

	@Override
	@Implementation
	protected void play() {
		super.play();
		if (HxReader.current != null) {
			HxReader.current.play();
		}
	}
}
