// Stands in for the BLE reader transport, which is not in the first commit: no BLE reader is
// present (no device).
package com.cylalix.tyblelib;

import com.cylalix.comm.NoDevice;

public class DeviceBLEApi extends NoDevice {
}
