/*
 * Picks one transport backend (audio jack, Bluetooth, BLE or USB) from the mode string passed to
 * init, then forwards every communication call to that backend. Each call to init first
 * disconnects and drops any backend chosen earlier, so only one backend is active at a time. Until
 * init has chosen a backend, the forwarding methods return false, or errorCode for transCommand.
 */
package com.cylalix.device.inter;

import android.content.Context;
import android.os.Build;

import com.cylalix.audio.manage.AudioManager;
import com.cylalix.audio.manage.AudioManager_ICBC;
import com.cylalix.bluetooth.manage.BlueToothManage;
import com.cylalix.comm.inter.ICommunication;
import com.cylalix.tyblelib.DeviceBLEApi;
import com.cylalix.usb.manage.USBManage;

public class AndroidDeviceApi<T, V, D> implements ICommunication<Boolean, Context, Object> {
	
	/**
	 * The backend chosen by init; it stays null when the mode string is missing or unknown, or
	 * when BLE is refused.
	 */
	private ICommunication<Boolean, Context, Object> delegate = null;
	private Context context = null;
	/**
	 * Returned by transCommand when no backend is set, for example before a successful init.
	 */
	private static int errorCode = -15;

	public static void main(String[] args) {
	}

	@Override
	public Boolean init(Context context,Object... args) {
		// Releases the previous backend so that a second init call does not leave its link open.
		if(this.delegate != null){
			this.delegate.disConnect();
			this.delegate = null;
		}
		this.context = context;
		if(args != null && args.length != 0 && args[0] instanceof String){
			String funcMode = (String)args[0];
			if("AudioDevice".equals(funcMode))	//音频口
			{
				// An optional second argument "ICBC_DRIVER" selects the ICBC audio driver; any
				// other value falls back to the default audio manager.
				if(args.length >= 2){
					if(args[1] != null && args[1].equals("ICBC_DRIVER"))
					{
						this.delegate = new AudioManager_ICBC();
					}
				}
				if(this.delegate == null){
					this.delegate = new AudioManager<>();
				}
				
				// The audio backends receive an empty string in place of the caller's arguments.
				return this.delegate.init(context,"");
			}
			else if("BlueToothDevice".equals(funcMode))	//蓝牙
			{
				this.delegate = new BlueToothManage<>();
				return this.delegate.init(context, args);	
			}
			else if("BleDevice".equals(funcMode))	//低功耗蓝牙
			{
				int osint = android.os.Build.VERSION.SDK_INT;
				String osrel = android.os.Build.VERSION.RELEASE;
				System.out.println("检测到Android SDK版本号:" + osint + "\n系统版本:" + osrel);
				
				// BLE needs API level 18 or higher, so the check rejects older systems without
				// creating a backend.
				if(osint < 18)	//18以下，不支持BLE
				{
					System.out.println("当前系统版本不支持BLE");
					return false;
				}
				else
				{
					this.delegate = new DeviceBLEApi();
					return this.delegate.init(context, "");
				}
			}
			else if("USBDevice".equals(funcMode))	//USB
			{
				this.delegate = new USBManage<>();
				return this.delegate.init(context, args);	
			}
		}
		// Reached when args is null or empty, when the first element is not a String, or when the
		// mode is unrecognised.
		return false;
	}
	

	@Override
	public boolean disConnect() {
		return this.delegate != null ? this.delegate.disConnect() : false;
		
	}

	public Object getDelegate() {
		return this.delegate;
	}

	@Override
	public Object callMethod(Object[] args) {
		return this.delegate != null ? this.delegate.callMethod(args) : false;
	}

	@Override
	public int transCommand(byte[] send, int sendlen, byte[] recv, long timeOut) {
		return this.delegate != null ? this.delegate.transCommand(send, sendlen, recv, timeOut) : errorCode;
	}

	@Override
	public boolean connect(Object dev) {
		return this.delegate != null ? this.delegate.connect(dev) : false;
		
	}

	@Override
	public boolean cancel() {
		return this.delegate != null ? this.delegate.cancel() : false;
		
	}

}
