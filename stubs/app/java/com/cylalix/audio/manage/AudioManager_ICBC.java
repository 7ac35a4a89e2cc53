// Stands in for the ICBC audio-jack reader transport, which is not in the first commit: no reader
// is plugged in (no device).
package com.cylalix.audio.manage;

import com.cylalix.comm.NoDevice;

public class AudioManager_ICBC extends NoDevice {
}
