/*
 * On a separate thread, writes the decoder's buffered samples to an err<name>.PCM file, clears the
 * decoder's sample count, then uploads that same file through HXPos.rpcm.
 */
package com.syberex.sdk;

class ErrorLogUploadThread extends Thread {

	final F2fFskDecoder decoderInstance;

	ErrorLogUploadThread(F2fFskDecoder fskDecoder) {
		decoderInstance = fskDecoder;
	}

	@Override
	public void run() {
		String s = RecordPCM.genLogFileName();

		HXPos.info("保存错误日志");
		RecordPCM.saveSampToFile("//mnt//sdcard//err" + s + ".PCM", decoderInstance.sampleBuf, decoderInstance.sampleTotal);
		decoderInstance.sampleTotal = 0;

		HXPos.info("上传保存错误日志");
		HXPos.rpcm.upLoad("//mnt//sdcard//err" + s + ".PCM");

	}
}
