/*
 * Thread that writes the encoded samples in HXPos.mFskEncode.sdata to the AudioTrack, in slices of
 * at most minPlayBufSize, until bufpos samples have been written.
 */
package com.syberex.sdk;

class PlaybackThread extends Thread
{
	final HXPos pos;
	
	PlaybackThread(HXPos hxpos)
	{
		
		this.pos=hxpos;
	}

	public void run()
	{
		int i = 0;
		do
		{
			if(i >= this.pos.mFskEncode.bufpos)
				break;
			int j = HXPos.minPlayBufSize + i;
			int k;
			if(j >= this.pos.mFskEncode.bufpos)
				k = this.pos.mFskEncode.bufpos - i;
			else
				k = HXPos.minPlayBufSize;
			this.pos.audioTrack.write(this.pos.mFskEncode.sdata, i, k);
			i += k;
		} while(true);
	}
}
