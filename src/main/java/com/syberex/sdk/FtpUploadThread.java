package com.syberex.sdk;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

/**
 * Background thread that connects to the configured FTP server,
 * authenticates, and uploads a local PCM audio file.
 *
 * Uses the it.sauronsoftware.ftp4j library.
 * Disconnects after a successful transfer; errors are only logged.
 * Progress is reported via {@link FtpUploadListener}.
 */
class FtpUploadThread extends Thread {

	/** Back-reference to the parent recorder instance. */
	final RecordPCM recorder;
	/** Path of the local file to upload (e.g. "//mnt//sdcard//rec_xxx.pcm"). */
	String filename;

	public FtpUploadThread(RecordPCM recorder, String filename) {
		super();
		this.recorder = recorder;
		this.filename = filename;
	}

	@Override
	public void run() {
		FTPClient client = new FTPClient();

		try {
			client.connect(RecordPCM.ffpServerIp);
			client.login("<FTP_USER>", "<FTP_PASSWORD>");
			File file = new File(this.filename);
			client.upload(file, new FtpUploadListener(this));
			client.disconnect(true);
			HXPos.info("断开ftp连接");
		} catch (Exception e) {
			HXPos.logcat("连接失败" + e.getLocalizedMessage());
		}
	}
}
