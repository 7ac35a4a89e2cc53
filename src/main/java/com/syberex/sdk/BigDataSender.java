/*
 * Transfers pos.bigBufData to the POS in numbered packets of up to 304 bytes, in three stages. It
 * first sends up to three length and id requests, waiting for an accepting reply whose sequence
 * number matches. It then sends every packet, folds each into the 8-byte pos.bigDataCRC and posts
 * progress to HXPos.mHnd. Finally it queries the POS up to three times for a missing-packet
 * bitmap, resends any gaps, and once none are missing compares CRCs. The outcome goes to
 * HXPos.notifyBigDataFinish and pos.bigBufSendStatus; a headphone unplug or HXPos.bigBufStopped
 * makes it return with no notification.
 */
package com.syberex.sdk;

import android.os.Message;

import java.util.Arrays;
import java.util.Random;

class BigDataSender extends Thread {
    private static final int BIGDATA_PAKLEN = 304;
    private static final String TAG = "BIGDATA";

    final HXPos pos;

    BigDataSender(HXPos hxPos) {
        super();
        this.pos = hxPos;
    }

    // 按8字节分组把数据异或进CRC
    void xorWithCrc(byte[] crc, byte[] data, int offset, int length) {
        // XORs the data into crc[0..7] position by position, 8 bytes at a time. For example,
        // length 10 gives 2 blocks, and the second block changes only crc[0] and crc[1] with
        // data[offset+8] and data[offset+9]. crc must hold at least 8 bytes.
        int blockCount;
        int j;
        int blockSize = 8;
        if(length % blockSize == 0) {
            blockCount = length / blockSize;
        }
        else {
            blockCount = length / blockSize + 1;
        }

        int block = 0;
        while(block < blockCount) {
            j = 0;
            while(j < blockSize) {
                int blockStart = offset + block * 8;
                if(blockStart + j >= offset + length) {
                    crc[j] = (byte)crc[j];
                }
                else {
                    crc[j] = (byte)(crc[j] ^ data[blockStart + j]);
                }

                ++j;
                blockSize = 8;
            }

            ++block;
            blockSize = 8;
        }
    }

    // 发送大数据的一包
    void sendBigDataPacket(int index, boolean needCrca3) {
        // 发送大数据报文
        int packageSize = BIGDATA_PAKLEN;
        // The last packet carries only what is left; for example, 1000 bytes give packets 0 to 2
        // of 304 bytes and packet 3 of 1000 - 912 = 88 bytes.
        if((index + 1) * BIGDATA_PAKLEN > this.pos.bigBufData.length) {
            packageSize = this.pos.bigBufData.length - index * BIGDATA_PAKLEN;
        }

        // The frame is a 5-byte header ('2', index high and low byte, size high and low byte)
        // followed by the payload.
        byte[] pkgData = new byte[packageSize + 5];
        pkgData[0] = '2';
        pkgData[1] = (byte)(index / 256);
        pkgData[2] = (byte)(index % 256);
        pkgData[3] = (byte)(packageSize / 256);
        pkgData[4] = (byte)(packageSize % 256);
        System.arraycopy(this.pos.bigBufData, index * BIGDATA_PAKLEN, pkgData, 5, packageSize);
        // Resends pass true, so a packet that is sent again is not folded into the CRC a second
        // time.
        if(!needCrca3) {
            this.xorWithCrc(this.pos.bigDataCRC, this.pos.bigBufData, index * BIGDATA_PAKLEN, packageSize);
        }

        this.sendCommandFrame(pkgData);
        try {
            long pkgSendDuration = HXPos.getObj().getSendVocMSecDur();
            // In COMM_VOC mode, wait the audio send time plus one second before the next packet;
            // otherwise wait a fixed 600 ms.
            if(HXPos.commMode == HXPos.COMM_VOC) {
                this.sleep(pkgSendDuration + 1000);
            } else {
                this.sleep(600);
            }
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 大数据当前发送进度到应用层
    void notifyProgress(int current, int total) {
        // MSG_BIG_DATA_PROGRESS carries the progress; arg1 is the zero-based index of the packet just sent,
        // arg2 the packet count.
        Message msg = new Message();
        msg.what = HXPos.MSG_BIG_DATA_PROGRESS;
        msg.arg1 = current;
        msg.arg2 = total;
        HXPos.mHnd.sendMessage(msg);
    }

    // 用来向POS发送普通的数据类报文
    int sendCommandFrame(byte[] frame) {
        // Two bytes are put in front of the frame: cmd[0] stays 0 and cmd[1] is '1'. SendRawCmd's
        // return value is what run compares with getRecvSeqNo.
        byte[] cmd = new byte[frame.length + 2];
        cmd[1] = '1';
        System.arraycopy(frame, 0, cmd, 2, frame.length);
        return HXPos.getObj().SendRawCmd(cmd);
    }

    @Override
    public void run() {
        // 首先发送请求告诉POS大数据包的长度
        boolean isPosReady = false;
        Random reqId = new Random();
        // The id lies between 0 and 99999998; its 8-digit text is kept in bigBufIdStr to match the
        // id in the later query reply.
        int id = reqId.nextInt(99999999);
        byte[] bigBufIdStr = String.format("%08d", id).getBytes();
        for(int i = 0; i < 3; i++) {
            if(!HXPos.getObj().headPhonePluged) {
                return;
            }
            HXPos.Log3(TAG, "请求大数据发送");
            // For example, 1000 bytes, id 42 and type 0 give "1" + "001000" + "00000042" + "304" +
            // "0".
            byte[] reqBigBufCmd = String.format("1%06d%08d%03d%01d", pos.bigBufData.length, id, BIGDATA_PAKLEN, pos.bigBufType).getBytes();
            int reqSeqNo = this.sendCommandFrame(reqBigBufCmd);
            // No reply within 5 s, or a reply of the wrong type or sequence number, uses up one of
            // the three attempts; any matching reply other than result 1 ends the transfer with
            // code 4.
            if(HXPos.waitDataReceived(5000)) {
                HXPos.PosData resp = HXPos.Parse(HXPos.getObj().getReceivedData());
                // 收到应答，且应答的序号与发送的序号一致
                if(resp.cmdType != '1' || reqSeqNo != HXPos.getObj().getRecvSeqNo()) {
                    continue;
                }
                // 只要收到应答就不再重试
                if (resp.result == 1) {
                    isPosReady = true;
                } else {
                    pos.bigBufSendStatus = HXPos.BIG_DATA_SENDFAIL;
                    HXPos.notifyBigDataFinish(4);
                    HXPos.Log3(TAG, "pos拒绝保存大数据");
                    return;
                }
                break;
            }
        }

        if (isPosReady) {
            // 清空和pos端约定好的CRC
            try {
                this.sleep(150);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
            // The CRC is zeroed before the first packet because xorWithCrc only accumulates into
            // it.
            for(int i = 0; i < 8; i++) {
                this.pos.bigDataCRC[i] = 0;
            }

            // 开始发送大数据 所有的大数据都按照304字节切成数据包
            int pkgCount = this.pos.bigBufData.length % BIGDATA_PAKLEN == 0 ? this.pos.bigBufData.length / BIGDATA_PAKLEN : this.pos.bigBufData.length / BIGDATA_PAKLEN + 1;
            for(int i = 0; i < pkgCount; i++) {
                if(!HXPos.getObj().headPhonePluged) {
                    // 信号中断
                    return;
                }

                this.sendBigDataPacket(i, false);
                // arg1 is the zero-based index just sent, so the last report is pkgCount - 1, not
                // pkgCount.
                this.notifyProgress(i, pkgCount);
                this.pos.bigBufProgress = i;
                if(HXPos.bigBufStopped) {
                    // 取消发送
                    return;
                }
            }

            // 查询报文
            try {
                this.sleep(500);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
            for(int i = 0; i < 3; i++) {
                if(!HXPos.getObj().headPhonePluged) {
                    // 信号中断
                    return;
                }
                int querySeqNo = this.sendCommandFrame(Util.HexToBin("33"));
                if(HXPos.waitDataReceived(5000)) {
                    if(HXPos.bigBufStopped) {
                        // 取消发送
                        return;
                    }

                    HXPos.PosData qq = HXPos.Parse(HXPos.getObj().getReceivedData());
                    int posSeqNo = HXPos.getObj().getRecvSeqNo();
                    if(qq.cmdType == '1' && querySeqNo == posSeqNo) {
                        // 收到应答，且应答的序号与发送的序号一致

                        // ID是否一样
                        if(qq.result == 0 && Arrays.equals(qq.bigDataId, bigBufIdStr) && qq.result == 0 && qq.MissPakNo != null) {
                            int resendCount = 0;
                            // 用包丢失应答信息来判断丢了哪个包
                            for(int lost = 0; lost < pkgCount; lost++) {
                                if(!HXPos.getObj().headPhonePluged) {
                                    // 信号中断
                                    return;
                                }
                                // The bitmap is read most significant bit first: packet 10 is byte
                                // 1, shifted right by 5. A 0 bit marks the packet as missing and
                                // triggers a resend.
                                int missBits = qq.MissPakNo[lost / 8];
                                missBits = missBits >> 7 - lost % 8;
                                if((missBits & 1) == 0) {
                                    ++resendCount;
                                    HXPos.Log3(TAG, "重发(" + lost + ")报文");
                                    this.sendBigDataPacket(lost, true);
                                }

                                if(HXPos.bigBufStopped) {
                                    // 取消发送
                                    return;
                                }
                            }

                            // CRCs are compared only when the bitmap shows no gaps; after any
                            // resend the loop queries again, up to three queries in all.
                            if(resendCount == 0) {
                                // 没有漏包
                                if(Arrays.equals(this.pos.bigDataCRC, qq.bigDataCRC)) {
                                    // CRC校验成功,至此大数据发送成功
                                    this.pos.bigBufSendStatus = HXPos.BIG_DATA_SENDOK;
                                    HXPos.notifyBigDataFinish(201);
                                    HXPos.Log3(TAG, "大数据发送成功");
                                } else {
                                    HXPos.Log3(TAG, "CRC错误失败");
                                    HXPos.notifyBigDataFinish(HXPos.ERR_BIG_DATA_CRC);
                                    this.pos.bigBufSendStatus = HXPos.BIG_DATA_SENDFAIL;
                                }

                                return;
                            }
                        }
                    }
                }
            }

            // 重发3次失败
            this.pos.bigBufSendStatus = HXPos.BIG_DATA_SENDFAIL;
            HXPos.notifyBigDataFinish(5);
            HXPos.Log3(TAG, "重发3次失败");
        } else {
            // 没收到确认
            HXPos.Log3(TAG, "没有收到发送确认");
            HXPos.notifyBigDataFinish(5);
            this.pos.bigBufSendStatus = HXPos.BIG_DATA_SENDFAIL;
        }
    }
}
