/*
 * Asks the device to store data sent earlier, sending "4" when updateType is 31 and "5" otherwise,
 * and reports the outcome through notifyPbocCertUpdate. It tries at most twice and waits
 * pbocParaList.size() * 300 + 3000 ms each time; for example, 10 entries give 6000 ms.
 */
package com.syberex.sdk;

class UpdateCertThread extends Thread{
	final HXPos hxPos;
	
    UpdateCertThread(HXPos hp)
    {
    	super();
    	hxPos = hp;    	
    }
    
    public void run() {
    	for ( int i = 0; i <2; i++)
    	{
    		HXPos.dlog("BIGDATA", "发送保存证书指令，等待" + (hxPos.pbocParaList.size() * 300 + 3000)  + "毫秒" );
	    	int seq;
	    	if (hxPos.updateType == 31)
	    		seq = HXPos.sendCommand("4".getBytes());
	    	else
	    		seq = HXPos.sendCommand("5".getBytes());
	    	if (HXPos.waitDataReceived(hxPos.pbocParaList.size() * 300 + 3000))
	    	{
	    		HXPos.PosData pd = HXPos.Parse(HXPos.getObj().getReceivedData());
	    		// A reply counts only if its type is 49 and its sequence number matches this send.
	    		// Anything else falls through to the next try.
	    		if (pd.cmdType == 49 && seq == HXPos.getObj().getRecvSeqNo())  //收到回复
	    		{
	    			// Result 0 reports 200 for updateType 31 and 202 otherwise, and a nonzero
	    			// result is passed on as it is.
	    			if (pd.result == 0)
	    			{
	    				if (hxPos.updateType == 31)
	    				{
	    					HXPos.dlog("BIGDATA", "更新证书成功");
	    					HXPos.notifyPbocCertUpdate(200);
	    				}
	    				else
	    				{
	    					HXPos.dlog("BIGDATA", "更新银行参数成功");
	    					HXPos.notifyPbocCertUpdate(202);
	    				}
	    			}	
	    			else
	    			{
	    				if (hxPos.updateType == 31)
	    				{
	    					HXPos.dlog("BIGDATA", "更新证书错误" + pd.result);
	    				}
	    				else
	    				{
	    					HXPos.dlog("BIGDATA", "更新银行参数错误" + pd.result);
	    				}
	    				
	    				HXPos.notifyPbocCertUpdate(pd.result);    //设备错误
	    			}
	    			return;
	    		}
	    	}
    	}  	
    	HXPos.dlog("BIGDATA", "更新证书超时失败");
    	// 5 is reported once both tries time out or get no matching reply.
    	HXPos.notifyPbocCertUpdate(5);
    }
}
