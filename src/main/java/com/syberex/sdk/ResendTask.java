/*
 * Until the swipe-card ack arrives, it either clears resendFlag and reschedules itself 4 s later,
 * or resends the last packet unconfirmed.
 */
package com.syberex.sdk;

class ResendTask implements Runnable
{
	final HXPos pos;
	
	ResendTask(HXPos hxpos)
	{
		this.pos=hxpos;
	}

	public void run()
	{
		if(!HXPos.recvedSwipeCardAck)
		{
			if(HXPos.resendFlag)
			{
				HXPos.resendFlag = false;
				pos.resendHandler.postDelayed(this, 4000L);
			} else
			{
				pos.SendPakWithOutConfirm(pos.lastSentBuf, pos.lastSentLen);
			}
		}
	}
}
