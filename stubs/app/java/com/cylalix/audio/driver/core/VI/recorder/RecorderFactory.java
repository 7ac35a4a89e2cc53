// Stands in for the audio reader's recorder factory, which is not in the first commit: there is
// no microphone recorder (no device), so obtain gives null.
package com.cylalix.audio.driver.core.VI.recorder;

public class RecorderFactory {
    public static AudioRecorder obtain() {
        return null;
    }
}
