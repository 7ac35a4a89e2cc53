package com.syberex.sdk;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

/**
 * FTPDataTransferListener implementation used during file upload.
 *
 * Provides status callbacks (started, transferred, completed, failed, aborted)
 * and logs progress via HXPos.info(). The {@link #transferred(int)} callback
 * is empty.
 */
class FtpUploadListener implements FTPDataTransferListener {

	/** Back-reference to the enclosing upload task (provides access to filename). */
	final FtpUploadThread uploadTask;

	FtpUploadListener(FtpUploadThread uploadTask) {
		this.uploadTask = uploadTask;
	}

	@Override
	public void aborted() {
		HXPos.info("上传" + this.uploadTask.filename + "失败");
	}

	@Override
	public void completed() {
		HXPos.info("上传" + this.uploadTask.filename + "成功");
	}

	@Override
	public void failed() {
		HXPos.info("上传" + this.uploadTask.filename + "失败");
	}

	@Override
	public void started() {
		HXPos.info("开始上传");
	}

	/** No-op: byte-level progress is not reported. */
	@Override
	public void transferred(int length) {
	}
}
