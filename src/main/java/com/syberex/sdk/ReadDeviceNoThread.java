/*
 * Sends the read command up to twice with the current audio parameters and polls every 10 ms for a
 * reply, allowing readNoTimeout milliseconds per try. A reply saves the parameters and ends the
 * thread, while two timeouts post MSG_READ_KSN_FAIL. Unlike ParamProbeThread, it never changes the
 * parameters.
 */
package com.syberex.sdk;

class ReadDeviceNoThread extends Thread{
	final HXPos hxPos;
	ReadDeviceNoThread(HXPos hp)
	{
		super();
		hxPos = hp;
	}
	
	public void run() {
		
		hxPos.readNoRunning = true;
		byte[] send = new byte[512];
		// 读取KSN指令
		send[0] = 0;
		send[1] = 14;
		send[2] = 0;
		
		int nTry = 0;
		long startTime = 0;
		for (;nTry < 2; nTry++)
		{
			// Recording is closed only before the second try.
			if (nTry == 1)
				HXPos.getObj().closeRec();
			HXPos.blockRecv = true;
			HXPos.getObj().ResetRecvStatus();
			HXPos.getObj().SendPakWithOutConfirm(send, 3);
			HXPos.logcat("第" + (nTry + 1) + "次读取设备号");
			startTime = System.currentTimeMillis();
		
			 while(true)
			 {
				 try {
					Thread.sleep(10);
				
					if (HXPos.getObj().DataReceived())
					{
						 fskPara.saveCfgFile();
						 hxPos.readNoRunning = false;
						 HXPos.blockRecv = false;
						 if (HXPos.autoRecClose)
				         	HXPos.getObj().closeRec();
						 HXPos.logcat("读取设备号线程退出");
						 return;
					}
					long tick = System.currentTimeMillis() - startTime;
					if (tick > hxPos.readNoTimeout)  //是否检测到这个设备但是读取KSN失败
					{
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		}
		HXPos.logcat("读取读取KSN超时,线程退出");
		// On failure the message is posted first, and only then is recording closed and the flags
		// cleared.
		hxPos.postMessage(HXPos.MSG_READ_KSN_FAIL,"读取KSN超时");
		if (HXPos.autoRecClose)
        	HXPos.getObj().closeRec();
		
		hxPos.readNoRunning = false;
		HXPos.blockRecv = false;
		
	}
}
