/*
 * Runnable that runs swingCard on the BluetoothPos and posts what 0 when it returns true and what
 * 1 when it returns false, leaving obj empty.
 */
package com.garvotia.pay.epos.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.bluetooth.BluetoothPos;

public class PosSwingCardThread implements Runnable
{
	BluetoothPos bluetoothPos;
	Handler handler;

	public PosSwingCardThread(BluetoothPos paramBluetoothPos, Handler paramHandler)
	{
		this.bluetoothPos = paramBluetoothPos;
		this.handler = paramHandler;
	}

	public void run()
	{
		boolean swingCard = bluetoothPos.swingCard();
		Message message = new Message();
		if (swingCard)
			message.what = 0;
		else
			message.what = 1;
		handler.sendMessage(message);
	}
}
