// Stands in for the audio reader's microphone recorder, which is not in the first commit; it is
// never obtained (see RecorderFactory).
package com.cylalix.audio.driver.core.VI.recorder;

public interface AudioRecorder {
    int getRecordingState();

    void startRecording();

    int read(short[] out, int start, int size);
}
