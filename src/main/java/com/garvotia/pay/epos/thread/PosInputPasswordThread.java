/*
 * Runnable that runs inputPayPassWord with the given amount off the calling thread and passes the
 * boolean result to the handler.
 */
package com.garvotia.pay.epos.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.bluetooth.BluetoothPos;

import java.math.BigDecimal;

public class PosInputPasswordThread implements Runnable
{
	BigDecimal amount;
	BluetoothPos bluetoothPos;
	Handler handler;

	public PosInputPasswordThread(BluetoothPos paramBluetoothPos, Handler paramHandler, BigDecimal paramBigDecimal)
	{
		this.bluetoothPos = paramBluetoothPos;
		this.handler = paramHandler;
		this.amount = paramBigDecimal;
	}

	public void run()
	{
		boolean iRet = this.bluetoothPos.inputPayPassWord(amount);
		Message message = new Message();
		// The boolean becomes what: true maps to 0 and false maps to 1, so 0 means
		// inputPayPassWord returned true.
		if (iRet)
			message.what = 0;
		else
			message.what = 1;
		this.handler.sendMessage(message);
	}
}
