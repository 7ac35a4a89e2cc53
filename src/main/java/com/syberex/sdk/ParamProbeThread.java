/*
 * Tries up to five audio parameter sets to get any reply to one read command: the current set
 * first, then sets 0 to 3 from fskPara.loadParam. The first set that gets a reply is saved to the
 * config files. If none does, the original parameters are restored and MSG_READ_KSN_FAIL is
 * posted. readNoRunning and blockRecv stay true for the whole probe.
 */
package com.syberex.sdk;

class ParamProbeThread  extends Thread
{
	final HXPos hxPos;
	
	ParamProbeThread(HXPos hp)
	{
		super();
		hxPos = hp;
	}
	
	public void run() {
		
		
		
		byte[] send = new byte[512];
		
		hxPos.readNoRunning = true;
		// 读取KSN指令
		send[0] = 0;
		send[1] = 14;
		send[2] = 0;
		
		// 先用当前参数，再依次尝试方案0到3
		for (int i = 0;i < 5;i ++)
		 {
			if (i > 0)
			{
				// For i from 1 to 4 this loads sets 0 to 3 and closes recording before sending
				// again.
				fskPara.loadParam(i - 1);
				HXPos.getObj().closeRec();
			}
			HXPos.blockRecv = true;
			HXPos.getObj().ResetRecvStatus();
			HXPos.getObj().SendPakWithOutConfirm(send, 3);
			
			long startTime = System.currentTimeMillis();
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
						return;
					}
					
					long tick = System.currentTimeMillis() - startTime;
					// Each set gets readNoTimeout milliseconds, polled every 10 ms. An interrupt
					// is only printed, and polling continues.
					if (tick > hxPos.readNoTimeout)  //是否检测到这个设备但是读取KSN失败
					{
						HXPos.logcat("录音超时关闭");
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		
		}
		HXPos.blockRecv = false;
		hxPos.readNoRunning = false;
		// Reloads parameters through setTestedPhoneVocPara, the config files or the defaults,
		// replacing the last set tried.
		fskPara.getOriginPara();
		if (HXPos.autoRecClose)
        	HXPos.getObj().closeRec();
		hxPos.postMessage(HXPos.MSG_READ_KSN_FAIL,"读取KSN超时");
	}
}
