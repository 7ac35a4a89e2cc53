/*
 * Waits for the encoder's GetDataMSec() plus 50 ms, then starts communication in COMM_VOC mode,
 * posts MSG_POS_PLUGGED to HXPos.mHnd and records HeadPhoneService.PosInsertTime. For example, 200
 * ms gives a 250 ms sleep.
 */
package com.syberex.sdk;

class HeadPhoneInsertThread extends Thread
{

    final HeadPhoneService service;

    HeadPhoneInsertThread(HeadPhoneService headphoneservice)
    {
        service = headphoneservice;
    }

    public void run()
    {
        try
        {
            int i = HXPos.getObj().mFskEncode.GetDataMSec();
            i += 50;
            Thread.sleep(i);
            HXPos.logcat((new StringBuilder()).append("\u7B49\u5F85").append(i).append("\u6BEB\u79D2\u901A\u77E5\u8033\u673A\u63D2\u5165").toString());
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        // An interrupted sleep is only printed, and the start, message and timestamp still follow.
        HXPos.getObj().Start(HXPos.COMM_VOC);
        HXPos.mHnd.sendEmptyMessage(HXPos.MSG_POS_PLUGGED);
        HeadPhoneService.PosInsertTime = System.currentTimeMillis();
    }
}
