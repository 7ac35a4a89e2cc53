package com.syberex.sdk;

/**
 * Background thread that saves the loop recording buffer to a PCM file
 * and optionally uploads it.
 *
 * Lifecycle:
 *   1. Get the file name via {@link RecordPCM#genLogFileName()}
 *   2. Save the in-memory sample buffer via {@link RecordPCM#saveLoopSampToFile}
 *   3. If auto-upload is active, hand the file to the recorder's upLoad
 *   4. Thread terminates
 */
class RecordSaveThread extends Thread {

	/** Back-reference to the parent recorder instance for access to the upload method. */
	final RecordPCM recorder;

	RecordSaveThread(RecordPCM recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public void run() {
		String fileName = RecordPCM.genLogFileName();
		String path = "//mnt//sdcard//rec_" + fileName + ".pcm";
		RecordPCM.saveLoopSampToFile(path);
		if (RecordPCM.autoUpLoad) {
			path = "//mnt//sdcard//rec_" + fileName + ".pcm";
			this.recorder.upLoad(path);
		}
	}
}
