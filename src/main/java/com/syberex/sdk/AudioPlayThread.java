/*
 * Plays the encoded FSK buffer through the shared AudioTrack on its own thread and then turns
 * recording back on so the reply can be heard. It clears HXPos.recordEnabled and waits
 * pos.sendTimeout. It then writes pos.mFskEncode.sdata in chunks, flushes and stops the track, and
 * posts FSK_SEND_OK to HXPos.mHnd. Next it waits out an estimated play time before setting
 * recordEnabled again. HXPos.stopRequested is checked after each chunk and after each 100 ms wait;
 * when set, the track is flushed and stopped and the thread returns with recording still off.
 */
package com.syberex.sdk;

import android.os.Message;

class AudioPlayThread extends Thread {
    final HXPos pos;

    AudioPlayThread(HXPos hxPos) {
        super();
        this.pos = hxPos;
    }

    @Override
    public void run() {
        // Recording is set back to true only when the wait below finishes without a stop request,
        // so every early return leaves it false.
        HXPos.recordEnabled = false;
        HXPos.sendFskSendRecvLog("开始放音" + String.format("D%d,P%d,QDM%d,PQDM%d", fskPara.DevSendBit0Cnt, fskPara.PhoneSendBit0Cnt, fskPara.QdmLen, fskPara.posQDMLen));
        // 等待手机延迟时间后在发音
        try {
            // An interrupt during this delay is only logged; playback still goes ahead.
            Thread.sleep(pos.sendTimeout);
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }

        // The clock starts after sendTimeout, so the delay is not counted in the wait below.
        long startTime = System.currentTimeMillis();

        int offset;
        for(offset = 0; offset < pos.mFskEncode.bufpos; ) {
            int playLen;
            // For example, bufpos 10000 and minPlayBufSize 4096 give writes of 4096, 4096 and then
            // the remaining 1808.
            if(offset + HXPos.minPlayBufSize >= pos.mFskEncode.bufpos) {
                // 剩余的报文
                playLen = pos.mFskEncode.bufpos - offset;
            }
            else {
                playLen = HXPos.minPlayBufSize;
            }

            // 3 is AudioTrack.PLAYSTATE_PLAYING; a missing or idle track ends the writes, but
            // control still falls through to the completion path below.
            if(pos.audioTrack == null || pos.audioTrack.getPlayState() != 3) {
                HXPos.sendFskSendRecvLog("警告:mDevTrk状态不是PLAYSTATE_PLAYING");
                break;
            }

            // 播放放音缓冲区 offset是缓冲区的已播放长度(下标)，playLen是本次写入的长度
            pos.audioTrack.write(pos.mFskEncode.sdata, offset, playLen);
            offset += playLen;
            if(HXPos.stopRequested) {
                HXPos.sendFskSendRecvLog("警告:放音过程中sdk 关闭1");
                HXPos.logcat("close called,play terminate");
                if(pos.audioTrack != null && pos.audioTrack.getPlayState() == 3) {
                    pos.audioTrack.flush();
                }

                return;
            }
        }

        if(pos.audioTrack != null) {
            if(pos.audioTrack.getPlayState() == 3) {
                // 清空未播放的数据
                pos.audioTrack.flush();
            }

            // 1 is AudioTrack.PLAYSTATE_STOPPED, so stop() is called only on a track that is
            // playing or paused.
            if(pos.audioTrack.getPlayState() != 1) {
                // 停止播放
                pos.audioTrack.stop();
            }
        }

        // FSK_SEND_OK is posted unless byte 1 of senddata is 67.
        if(pos.mFskEncode.senddata != null && pos.mFskEncode.senddata[1] != 67) {
            Message msg = new Message();
            msg.what = HXPos.FSK_SEND_OK;
            HXPos.mHnd.sendMessage(msg);
        }

        long now = System.currentTimeMillis();
        // The wait is 200 ms plus bufpos*1000/44100; for example, bufpos 88200 gives 200 + 2000 =
        // 2200 ms.
        int playDurationMs = 200 + pos.mFskEncode.bufpos * 1000 / 44100;

        while(true) {
            // 放音超时
            if(now - startTime >= playDurationMs) {
                // 播放完成
                if(HXPos.stopRequested) {
                    HXPos.sendFskSendRecvLog("警告:放音过程中sdk 关闭3");
                    HXPos.logcat("close called,play terminate3");
                    if(pos.audioTrack != null) {
                        if(pos.audioTrack.getPlayState() == 3) {
                            pos.audioTrack.flush();
                        }

                        if(pos.audioTrack.getPlayState() != 1) {
                            pos.audioTrack.stop();
                        }
                    }

                    return;
                }

                HXPos.dlog("VCOMM", "放音结束，用时" + (now - startTime) + "毫秒");
                // 停止放音
                if(pos.audioTrack != null && pos.audioTrack.getState() == 1) {
                    pos.audioTrack.stop();
                }

                // 打开录音，准备接收数据
                HXPos.recordEnabled = true;
                break;
            }

            now = System.currentTimeMillis();

            try {
                sleep(100);
                if(HXPos.stopRequested) {
                    HXPos.sendFskSendRecvLog("警告:放音过程中sdk 关闭2");
                    HXPos.logcat("close called,play terminate2");
                    if(pos.audioTrack != null) {
                        if(pos.audioTrack.getPlayState() == 3) {
                            pos.audioTrack.flush();
                        }

                        if(pos.audioTrack.getPlayState() != 1) {
                            pos.audioTrack.stop();
                        }
                    }

                    return;
                }
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
