/*
 * Supplies 16-bit PCM samples either from a recorder or from a file, chosen by a static mode. The
 * mode and the open file stream are class-wide and shared by every instance, while each instance
 * keeps its own recorder and byte buffer. read takes samples from a recorder obtained through
 * RecorderFactory in mode 0, or converts byte pairs from the stream with PcmUtil.toShort in mode
 * 1. In mode 1, openFile must be called before reading.
 */
package com.cylalix.audio.driver.core.VI.input;

import com.cylalix.audio.driver.core.VI.recorder.AudioRecorder;
import com.cylalix.audio.driver.core.VI.recorder.RecorderFactory;
import com.cylalix.audio.driver.core.VI.util.Logger;
import com.cylalix.audio.driver.core.VI.util.PcmUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioInput {
    public static final int MODE_RECORD = 0;
    public static final int MODE_FILE = 1;
    private static String TAG = "DataInput";
    private static String filePath = null;
    private static FileInputStream fileStream = null;
    private static int mode = 0;
    private AudioRecorder recorder = null;
    private byte[] buffer = new byte[4096];

    public static void setMode(int _mode) {
        mode = _mode;
    }

    public static void openFile(String _filePath) {
        filePath = _filePath;
        try {
            // Any exception here, including one from closing the old stream, leaves fileStream
            // null, so file-mode reads then return 0.
            if(fileStream!=null){
            	fileStream.close();
            }
        	fileStream = new FileInputStream(filePath);
        } catch (Exception e) {
            Logger.debug(TAG, "创建fileinput失败");
            e.printStackTrace();
            fileStream = null;
        }
    }

    public static int getMode(){return mode;}

    private boolean prepareRecorder() {
        boolean flag=false;
    	// ensureRecorder runs only when no recorder exists, so the else branch always has a
    	// non-null recorder.
    	if (recorder == null && !ensureRecorder()) {
            Logger.error(TAG, "audioRecord is null!");
        } else {
            // restart the recorder when it reports state 1
            if (recorder.getRecordingState() == 1) {
                try {
    				recorder.startRecording();
    			} catch (Exception e) {
    				e.printStackTrace();
    				// Returns false when starting fails, so read skips the recorder for this call
    				// and returns 0.
    				return flag;
    			}
            }
            flag = true;
        }
        return flag;
    }
    /**
     *获取录音数据
     */
    public int read(short[] out, int start, int size) {
        int recLen = 0;
        // Any mode other than 0 or 1 falls through and returns 0.
        if (mode == 0) {
            //判断 recorder 是否可用
            if(prepareRecorder()){
                recLen = recorder.read(out, start, size);
            }
        } else if (mode == 1) {
            try {
                if (fileStream != null) {
                    // 2 bytes per 16-bit sample
                    int bufferLen= Math.min(buffer.length, size*2>out.length?out.length:size*2);
                    int readLen = fileStream.read(buffer, 0, bufferLen);
                    if (readLen != -1) {
                        int index = start;
                        for (int i = 0; i < readLen/2; i ++) {
                            out[index] = PcmUtil.toShort(buffer[i * 2 ], buffer[i * 2 + 1]);
                            index++;
                        }
                        // End of stream (-1) or an IOException leaves recLen at 0.
                        recLen = index - start;
                    }
                } else {
                    Logger.debug(TAG, "fis is null!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return recLen;
    }

    public AudioRecorder getRecorder() {
        return recorder;
    }

    public void initRecorder(){
        recorder= RecorderFactory.obtain();
    }

    public boolean ensureRecorder() {
        if(recorder==null){
            recorder= RecorderFactory.obtain();
        }
        return recorder!=null;
    }
}
