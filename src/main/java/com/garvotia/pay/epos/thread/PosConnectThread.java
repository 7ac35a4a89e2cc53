/*
 * Runnable that connects the BluetoothPos to an address off the calling thread and posts the
 * resulting string to the handler as Message.obj.
 */
package com.garvotia.pay.epos.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.bluetooth.BluetoothPos;

public class PosConnectThread implements Runnable
{
	BluetoothPos bluetoothPos;
	String address;
	Handler handler;

	public PosConnectThread(BluetoothPos paramBluetoothPos, Handler paramHandler, String paramString)
	{
		this.bluetoothPos = paramBluetoothPos;
		this.handler = paramHandler;
		this.address = paramString;
	}

	public void run()
	{
		String str = this.bluetoothPos.ConectSpp(this.address);
		// autoLink runs only when ConectSpp returns 0. If autoLink fails, the last error message
		// replaces the 0, so the handler sees 0 only when both steps succeed.
		if ((str.equals("0")) && (!this.bluetoothPos.autoLink()))
			str = this.bluetoothPos.getLastErrorMsg();
		Message localMessage = new Message();
		localMessage.obj = str;
		this.handler.sendMessage(localMessage);
	}
}
