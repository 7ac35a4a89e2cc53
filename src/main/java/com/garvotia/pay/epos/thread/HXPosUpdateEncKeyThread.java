/*
 * Runnable that passes encKey through Util.HexToBin and sends the resulting bytes with
 * SendUpdateKey on the shared HXPos object.
 */
package com.garvotia.pay.epos.thread;

import com.syberex.sdk.HXPos;
import com.syberex.sdk.Util;

public class HXPosUpdateEncKeyThread implements Runnable
{
	String encKey;

	public HXPosUpdateEncKeyThread(String paramString)
	{
		this.encKey = paramString;
	}

	public void run()
	{
		HXPos.getObj().SendUpdateKey(2, Util.HexToBin(this.encKey), 0, 0, 0);
	}
}
