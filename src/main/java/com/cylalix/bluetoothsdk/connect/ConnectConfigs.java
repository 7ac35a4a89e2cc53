/*
 * Global switch read by ConnectCallable.call(): when true, only the preferred connection way is
 * tried, with no fallback.
 */
package com.cylalix.bluetoothsdk.connect;

public class ConnectConfigs {
	
	private static boolean forbidMutiConnTypes = false; 
	
	public static boolean isFORBID_MUTI_CONNTYPES() {
		return forbidMutiConnTypes;
	}

	public static void setFORBID_MUTI_CONNTYPES(boolean forbidMutiConnTypes) {
		ConnectConfigs.forbidMutiConnTypes = forbidMutiConnTypes;
	}

}
