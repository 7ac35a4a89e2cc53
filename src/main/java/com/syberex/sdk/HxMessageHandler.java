/*
 * Turns Handler messages into callbacks: each msg.what code picks one case, which reads its
 * payload from obj, arg1 or arg2 and calls the matching static listener or instance on HXPos.
 * Listener calls, the Toast and dialog work therefore run on the thread that owns this handler's
 * Looper, not on the thread that posted the message. Most cases skip silently when their listener
 * is null, and a code with no case is ignored.
 */
package com.syberex.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HxMessageHandler extends Handler{

    @Override
    public void handleMessage(Message msg) {
        
            switch (msg.what) {
            	// Plug and unplug both go to OnPosConnect and differ only in the boolean.
            	case HXPos.MSG_POS_PLUGGED:
            		if (HXPos.mFskEvent != null)
            			HXPos.mFskEvent.OnPosConnect(true);
            	break;
            	case HXPos.MSG_POS_UNPLUGGED:
            		if (HXPos.mFskEvent != null)
            			HXPos.mFskEvent.OnPosConnect(false);
            	break;
            	case HXPos.MSG_SAVE_5S_REC_OK:
            		// The activity held in mCurActivity is the Toast context, and no listener is
            		// involved.
            		Toast.makeText(HXPos.getObj().mCurActivity,"保存录音完成",Toast.LENGTH_SHORT).show();
            		
            	break;
            case HXPos.FSK_LOG:
            	  if (HXPos.mFskEvent != null)
            	  {
            		  // FSK_LOG expects obj to be a String, and the cast throws if it is another
            		  // type.
            		  String str = (String)msg.obj;
            		  HXPos.mFskEvent.OnLogInfo(str);
            	  }
 	            break;  
            case HXPos.MSG_SHOW_TEST_VOC_DLG:
            	// Any exception from building or showing the hint dialog is caught and dropped, so
            	// later messages are still handled.
            	try
            	{
	            	if (HXPos.instance != null)
	            	{
	            		HXPos.instance.showAutoTestHintDlg();
	            	}
            	}
            	catch (Exception e)
            	{
            		
            	}
	            break;
            case HXPos.MSG_CLOSE_VOC_DEVICE:
            	HXPos.getObj().CloseDev();
	            break; 
	        case HXPos.MSG_BIG_DATA_FINSIH:
	        	
	        	// arg1 is passed on unchanged, and the progress case below passes both arg1 and
	        	// arg2 the same way.
	        	if (HXPos.bigDataListener != null)
	            	HXPos.bigDataListener.OnFinish(msg.arg1);
	        	break;
            case HXPos.MSG_BIG_DATA_PROGRESS:
            	if (HXPos.bigDataListener != null)
            		HXPos.bigDataListener.OnProgress(msg.arg1, msg.arg2);
	            break;
            case HXPos.MSG_UPDATE_PBOC_CERT:
	        	if (HXPos.pbocParaListener != null)
	            	HXPos.pbocParaListener.onFinish(msg.arg1);
	        	break;
	        case HXPos.MSG_RECV_STATUS_OK:
	        	
	        	// Received data is delivered only while neither testFlag nor stopRequested is set;
	        	// otherwise the message is dropped.
	        	if (HXPos.mFskEvent != null && !HXPos.testFlag && !HXPos.stopRequested)
	        	{
	        		byte[] data = (byte[])msg.obj;
	        		// The length check makes sure bytes 1 and 2 exist before they go to
	        		// RecControl. For example, a 2-byte payload skips RecControl but still reaches
	        		// onRecvData.
	        		if (HXPos.autoRecClose && data.length > 2)
	            	{
	            		HXPos.getObj().RecControl(data[1],data[2]);
	            	}
	        		HXPos.mFskEvent.onRecvData(0, (byte[])msg.obj);
	        	}
	        	
	        	break;
	        case HXPos.MSG_RECV_FSK_ERROR:
	        	
	        	if (HXPos.mFskEvent != null)
	        	{
	        		// MSG_RECV_FSK_ERROR reports channel 1 with no payload.
	        		HXPos.mFskEvent.onRecvData(1, null);
	        		
	        	}
	        	
	        	break;
	        case HXPos.F2F_AUTOTEST_MSG:
            	
            	String str = (String)(msg.obj);
            	// Both "close" and "fail" just dismiss the progress dialog, and any other text
            	// replaces its message.
            	if (str.equals("close"))
            	{
            		HXPos.instance.mpDialog.dismiss();
            	}
            	else if (str.equals("fail"))
            		HXPos.instance.mpDialog.dismiss();
            	else 
            		HXPos.instance.mpDialog.setMessage(str);
            	
            	break;
            case HXPos.FSK_SEND_RECV_LOG:
            	if (HXPos.fskSendEvt != null)
	        	{
	        		
            		String str8 = (String)msg.obj;
	        		HXPos.fskSendEvt.onLog(str8);
	        	}
            	break;
            case HXPos.FSK_SEND_OK:
            	if (HXPos.fskSendEvt != null)
	        	{
	        		HXPos.fskSendEvt.onSendFinish();
	        	}
            	break;
            case HXPos.MSG_START_REC_FAIL:
            	if (HXPos.evt_startRecordFail != null)
	        	{
	        		HXPos.evt_startRecordFail.onStartRecordFail();
	        	}
            	
            	break;
            case HXPos.MSG_READ_KSN_FAIL:
            	if (HXPos.readNoFailListener != null)
            	{
            		// obj holds the failure text, for example the timeout string that the read
            		// threads post with this code.
            		String fail = (String)msg.obj;
            		HXPos.readNoFailListener.onFail(fail);
            	}
            		
            	
            	break;
          
        }
    }
}
