/*
 * Replays the encoded FSK buffer while HXPos.ContPlay55Flag is set, writing
 * mFskEncode.sdata[0..bufpos) to audioTrack in chunks; the flag is checked only between full
 * passes.
 */
package com.syberex.sdk;

class PlaybackThread2 extends Thread
{
    final HXPos pos;

    PlaybackThread2(HXPos hxpos)
    {
        pos = hxpos;
    }

    public void run()
    {
        while(HXPos.ContPlay55Flag)
        {
            int i = 0;
            do
            {
                if(i >= pos.mFskEncode.bufpos)
                    break;
                int j;
                // The last chunk is whatever remains: with bufpos 2500 and minPlayBufSize 1024,
                // the writes are 1024, 1024 and 452.
                if(i + HXPos.minPlayBufSize >= pos.mFskEncode.bufpos)
                    j = pos.mFskEncode.bufpos - i;
                else
                    j = HXPos.minPlayBufSize;
                pos.audioTrack.write(pos.mFskEncode.sdata, i, j);
                i += j;
            } while(true);
        }
    }
}
