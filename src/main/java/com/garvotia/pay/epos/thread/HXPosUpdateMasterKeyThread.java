/*
 * Runnable that builds one byte array from a TmsRes and hands it to the shared HXPos object
 * through SendSaveTMKInPos.
 */
package com.garvotia.pay.epos.thread;

import com.garvotia.pay.epos.entity.TmsRes;
import com.syberex.sdk.HXPos;
import com.syberex.sdk.Util;

public class HXPosUpdateMasterKeyThread implements Runnable
{
	TmsRes tmsRes;

	public HXPosUpdateMasterKeyThread(TmsRes paramTmsRes)
	{
		this.tmsRes = paramTmsRes;
	}

	public void run()
	{
		HXPos localHXPos = HXPos.getObj();
		// master key is sent twice, followed by its check value
		StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(this.tmsRes.getMasterKey()));
		String str1 = this.tmsRes.getMasterKey();
		String str2 = localStringBuilder1.append(str1).append(this.tmsRes.getMasterKeyCheckNo()).toString();
		byte[] arrayOfByte = Util.HexToBin(str2);
		localHXPos.SendSaveTMKInPos(arrayOfByte, 0);
	}
}
