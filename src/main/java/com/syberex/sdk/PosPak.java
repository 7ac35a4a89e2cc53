/*
 * Builds ISO 8583 request messages for a POS terminal, each as a new ISO8583 object, filling the
 * terminal and merchant numbers from PosPara and the trace number (f11) and batch bytes (pici)
 * from the TPos singleton, which are only read here. The 0x08-header builders carry fields 41, 42
 * and 60 plus TLV, batch or settlement content in field 62 or 63. The two 0x02-header card
 * requests add card, track, PIN and IC fields, then obtain the field 64 MAC from the device over
 * BlueConn. They block the caller while polling the shared dataReceived flag, and return null
 * after 10 seconds or on a short expiry date.
 */
package com.syberex.sdk;

// ISO8583 报文组装
public class PosPak
{
    static ISO8583 buildSettlementMessage(String settlementData, String settlementType)
    {
        ISO8583 msg = new ISO8583();
        // The trace number is zero-padded to six digits, e.g. f11 = 42 gives "000042".
        msg.AddGDBcd(11, String.format("%06d", TPos.getObj().f11));
        HXPos.logcat("流水号:" + TPos.getObj().f11);

        // 消息类型
        msg.header[0] = 0x08;
        msg.header[1] = 0;

        // 组装 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());

        // AddBitMap marks a field, and the length and data calls that follow write its content;
        // fields are added in ascending number throughout.
        msg.AddBitMap(60);
        // Field 60 is the fixed text "00000012" followed by settlementType, and its length prefix
        // is the constant 11 whatever settlementType holds.
        String settlement_Field_60 = "00000012" + settlementType;
        byte[] settlement_Field_60_bin = settlement_Field_60.getBytes();
        msg.AddBCDLen(11, 2);
        msg.AddBCDData(settlement_Field_60_bin);


        msg.AddBitMap(63);
        // The two-byte length prefix counts the characters of settlementData, and its bytes follow
        // as raw binary.
        msg.AddBCDLen(settlementData.length(), 2);
        msg.AddBin(settlementData.getBytes());

        return msg;
    }


    static ISO8583 buildTlvUploadMessage(PBOC_TLV tlv) {
        ISO8583 msg = new ISO8583();
        // 消息类型
        msg.header[0] = 0x08;
        msg.header[1] = 0;
        // 组装 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());
        // Field 60 is "00", the raw pici batch bytes, then "3800", under a fixed length prefix of
        // 11.
        msg.AddBitMap(60);
        msg.AddBCDLen(11, 2);
        msg.AddBCDData("00".getBytes());
        msg.AddBin(TPos.getObj().pici);
        msg.AddBCDData("3800".getBytes());
        byte[] icData = tlv.getTLVBuffer();
        msg.AddBitMap(62);
        // Field 62 is the whole TLV buffer with a two-byte length prefix taken from the buffer's
        // own size.
        msg.AddBCDLen(icData.length, 2);
        msg.AddBin(icData);
        return msg;
    }

    static ISO8583 buildCombinedTlvMessage(PBOC_TLV tlv93, PBOC_TLV tlv90) {
        ISO8583 msg = new ISO8583();
        msg.header[0] = 0x08;
        msg.header[1] = 0;
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());
        msg.AddBitMap(60);
        msg.AddBCDLen(11, 2);
        msg.AddBCDData("00".getBytes());
        msg.AddBin(TPos.getObj().pici);
        // Same layout as the single TLV upload except for "3700" in field 60.
        msg.AddBCDData("3700".getBytes());
        byte[] icData93 = tlv93.getTLVBuffer();
        byte[] icData90 = tlv90.getTLVBuffer();
        // The tlv93 buffer comes first and tlv90 is appended right after it, so the length prefix
        // covers both, e.g. 20 + 15 bytes give 35.
        byte[] combined = new byte[icData93.length + icData90.length];
        System.arraycopy(icData93, 0, combined, 0, icData93.length);
        System.arraycopy(icData90, 0, combined, icData93.length, icData90.length);
        msg.AddBitMap(62);
        msg.AddBCDLen(combined.length, 2);
        msg.AddBin(combined);
        return msg;
    }


    //组装    银行卡mac交易请求
    static ISO8583 buildMacRequest(byte[] pan, String posEntryMode, byte[] track2Data,
                                          byte[] track3Data, byte[] icData, byte[] pinBlock, byte[] expiryDate, byte[] panSeqNum)
    {
        ISO8583 msg = new ISO8583();
        // 消息类型
        msg.header[0] = 0x02;
        msg.header[1] = 0;

        // 卡号
        if (pan != null)
        {
            msg.AddBitMap(2);
            // Trailing F padding is removed from the PAN before it is written, and the one-byte
            // length prefix uses the trimmed size.
            byte[] pan_process = PBOCUtil.delBCDRightF2Hex(pan);
            msg.AddBCDLen(pan_process.length, 1);
            msg.AddBCDData(pan_process);
        }
        // 添加3域
        msg.AddGDBcd(3, "310000");
        msg.AddGDBcd(11, String.format("%06d", TPos.getObj().f11));

        // 有效期
        if (expiryDate != null)
        {
            // Only the first two expiry bytes are sent; a shorter array aborts the whole request
            // with null.
            if (expiryDate.length < 2)
            {
                HXPos.logcat("14域错误");
                return null;
            }
            byte[] field14 = new byte[2];
            System.arraycopy(expiryDate, 0, field14, 0, 2);
            msg.AddGDBin(14, field14);
        }

        msg.AddGDBcd(22, posEntryMode);
        // 添加二十三域
        if (panSeqNum != null)
        {
            // A one-byte sequence number is right-aligned into two bytes behind a zero byte. A
            // two-byte one is sent as is, and any other length leaves field 23 out.
            if (panSeqNum.length == 1)
            {
                byte field23[] = new byte[2];
                field23[1] = panSeqNum[0];
                msg.AddGDBin(23, field23);
            }
            else if (panSeqNum.length == 2)
            {
                msg.AddGDBin(23, panSeqNum);
            }
        }

        // 要求为0x00
        msg.AddGDBcd(25, "00");

        // 添加第26域
        msg.AddGDBcd(26, "12");

        // 二磁道
        if (track2Data != null)
        {
            // 前面已经加上了二磁道的长度
            int track2_len = track2Data[0];
            // The first byte holds the track length and the rest is the data. Java bytes are
            // signed, so a length byte of 0x80 or more reads as negative and the field is skipped,
            // as is a zero length.
            if (track2_len > 0) {
                msg.AddBitMap(35);
                msg.AddBCDLen(track2_len, 1);
                byte[] track2Dataval = new byte[track2Data.length - 1];
                System.arraycopy(track2Data, 1, track2Dataval, 0, track2Dataval.length);
                msg.AddBin(track2Dataval);
            }
        }

        // 三磁道
        if (track3Data != null)
        {
            // 前面已经加上了三磁道的长度
            int track3_len = track3Data[0];
            if (track3_len > 0) {
                msg.AddBitMap(36);
                // Track 3 uses a two-byte length prefix where track 2 uses one byte.
                msg.AddBCDLen(track3_len, 2);
                byte[] track3Dataval = new byte[track3Data.length - 1];

                System.arraycopy(track3Data, 1, track3Dataval, 0, track3Dataval.length);
                msg.AddBin(track3Dataval);
            }
        }


        // 添加 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());

        msg.AddGDBin(49, "156".getBytes());

        // pin
        if( pinBlock != null && pinBlock.length == 8){
            msg.AddGDBin(52,pinBlock);
        }

        msg.AddGDBcd(53, "2610000000000000");

        // IC data
        if (icData != null)
        {
            msg.AddBitMap(55);
            msg.AddBCDLen(icData.length, 2);
            msg.AddBin(icData);
        }


        // 域60 流水号/自定义域
        msg.AddBitMap(60);
        // Field 60 takes whatever buildLoginMessage returns, with a length prefix equal to its
        // byte count.
        byte[] field60 = TPos.getObj().buildLoginMessage();
        msg.AddBCDLen(field60.length, 2);
        msg.AddBCDData(field60);

        // 计算MAC返回
        msg.AddBitMap(64);

        // MAC 计算数据不含13字节报文头
        byte[] macbuffer2calc = new byte[msg.GetBuf().length - 13];
        System.arraycopy(msg.GetBuf(), 13, macbuffer2calc, 0, macbuffer2calc.length);

        // The flag is cleared before the request is sent, so a reply left over from an earlier
        // exchange is not taken as this MAC.
        BlueConn.getObj().dataReceived = false;

        byte[] calmac;

        HXPos.getObj().SendCalMac(HXPos.makeKeyIndex(2, 0, 2), DESede.MacBufPad8(macbuffer2calc, 0, macbuffer2calc.length));

        // 等待返回MAC
        long ms = java.lang.System.currentTimeMillis();
        // This busy-waits on the flag without sleeping. It gives up after 10000 ms and returns
        // null in place of the message.
        while (true)
        {
            if (java.lang.System.currentTimeMillis() - ms > 10000)
            {
                HXPos.logcat("获取mac返回值超时");
                msg = null;
                break;
            }
            if (BlueConn.getObj().dataReceived)
            {
                calmac = BlueConn.getObj().getRecvData();
                // Replies whose second byte is not 0x16 are ignored and polling continues.
                if (calmac[1] != 0x16)
                {
                    continue;
                }
                HXPos.PosData d = HXPos.getObj().Parse(calmac);
                if (d != null)
                {
                    HXPos.logcat("res=" + Util.B2Hex(d.mac2));
                    // The device's mac2 bytes become the content of field 64, which completes the
                    // message.
                    msg.AddBin(d.mac2);
                    break;
                }
            }
        }
        return msg;
    }

    // 银行卡磁条卡和非接触启用的mac交易请求
    static ISO8583 buildMacRequestExtended(
            byte[] pan,
            String posEntryMode,
            byte[] track2Data,
            byte[] track3Data,
            byte[] encpinBlock,
            byte[] amount,
            byte[] icData,
            byte[] panSeqNum,
            byte[] expiryDate)
    {
        ISO8583 msg = new ISO8583();
        // 消息类型
        msg.header[0] = 0x02;
        msg.header[1] = 0;

        // 卡号
        if (pan != null)
        {
            msg.AddBitMap(2);
            byte[] pan_process = PBOCUtil.delBCDRightF2Hex(pan);
            msg.AddBCDLen(pan_process.length, 1);
            msg.AddBCDData(pan_process);
        }
        // 添加3域 和第4域
        msg.AddGDBcd(3, "000000");
        // The amount bytes are written to field 4 as given, without any padding or length check
        // here.
        msg.AddGDBin(4, amount);

        msg.AddGDBcd(11, String.format("%06d", TPos.getObj().f11));

        // 有效期
        if (expiryDate != null)
        {
            if (expiryDate.length < 2)
            {
                HXPos.logcat("14域错误");
                return null;
            }
            byte[] field14 = new byte[2];
            System.arraycopy(expiryDate, 0, field14, 0, 2);
            msg.AddGDBin(14, field14);
        }

        msg.AddGDBcd(22, posEntryMode);
        // 添加二十三域
        if (panSeqNum != null)
        {
            // Unlike buildMacRequest, a one-byte sequence number gets a leading zero byte. Any
            // other length is appended unchanged rather than dropped.
            msg.AddBitMap(23);
            if (panSeqNum.length == 1)
            {
                msg.AddBin(Util.HexToBin("00"));
            }
            msg.AddBin(panSeqNum);
        }

        // 要求为0x00
        msg.AddGDBcd(25, "00");

        // 添加第26域
        msg.AddGDBcd(26, "12");

        // 二磁道
        if (track2Data != null)
        {
            // 前面已经加上了二磁道的长度
            int track2_len = track2Data[0];
            if (track2_len > 0) {
                msg.AddBitMap(35);
                msg.AddBCDLen(track2_len, 1);
                byte[] track2Dataval = new byte[track2Data.length - 1];
                System.arraycopy(track2Data, 1, track2Dataval, 0, track2Dataval.length);
                msg.AddBin(track2Dataval);
            }
        }

        // 三磁道
        if (track3Data != null)
        {
            // 前面已经加上了三磁道的长度
            int track3_len = track3Data[0];
            if (track3_len > 0) {
                msg.AddBitMap(36);
                msg.AddBCDLen(track3_len, 2);
                byte[] track3Dataval = new byte[track3Data.length - 1];
                System.arraycopy(track3Data, 1, track3Dataval, 0, track3Dataval.length);
                msg.AddBin(track3Dataval);
            }
        }


        // 添加 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());
        msg.AddGDBin(49, "156".getBytes());

        // pin
        msg.AddGDBin(52,encpinBlock);

        msg.AddGDBcd(53, "2610000000000000");

        // IC data
        if (icData != null)
        {
            msg.AddBitMap(55);
            msg.AddBCDLen(icData.length, 2);
            msg.AddBin(icData);
        }

        // 域60 流水号/自定义域
        msg.AddBitMap(60);
        // Field 60 is the buildSignInRequest bytes written raw under a fixed length prefix of 14.
        byte[] field60 = TPos.getObj().buildSignInRequest();
        msg.AddBCDLen(14, 2);
        msg.AddBin(field60);

        // 计算MAC返回
        msg.AddBitMap(64);

        // MAC 计算数据不含13字节报文头
        byte[] macbuffer2calc = new byte[msg.GetBuf().length - 13];
        System.arraycopy(msg.GetBuf(), 13, macbuffer2calc, 0, macbuffer2calc.length);

        byte[] calmac;

        HXPos.dlog("POS", "请求pos计算mac");
        BlueConn.getObj().dataReceived = false;
        // The MAC exchange matches buildMacRequest: clear the flag, send the padded data after the
        // 13-byte header, and poll for up to 10 seconds.
        HXPos.getObj().SendCalMac(HXPos.makeKeyIndex(2, 0, 2), DESede.MacBufPad8(macbuffer2calc, 0, macbuffer2calc.length));

        // 等待返回MAC
        long ms = java.lang.System.currentTimeMillis();
        while (true)
        {
            if (java.lang.System.currentTimeMillis() - ms > 10000)
            {
                HXPos.logcat("获取mac返回值超时");
                msg = null;
                break;
            }
            if (BlueConn.getObj().dataReceived)
            {
                calmac = BlueConn.getObj().getRecvData();
                HXPos.dlog("POS", "recved:"+ Util.B2Hex(calmac));

                if (calmac[1] != 0x16){
                    continue;
                }

                // Only a parsed reply ends the loop; a null parse keeps polling until the timeout.
                HXPos.PosData d = HXPos.Parse(calmac);

                if (d != null)
                {
                    msg.AddBin(d.mac2);
                    break;
                }
            }
        }
        return msg;
    }

    /**
     * Header 0x08 0x20 with field 60 laid out as "00", the pici bytes, then batchData. The length
     * prefix stays 11 whatever batchData holds.
     */
    static ISO8583 buildBatchDataMessage(byte[] batchData, int BatStep)
    {
        ISO8583 msg = new ISO8583();

        msg.header[0] = 0x08;
        msg.header[1] = 0x20;

        // 组装 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());

        msg.AddBitMap(60);
        msg.AddBCDLen(11, 2);
        msg.AddBCDData("00".getBytes());

        byte[] pici = TPos.getObj().pici;
        msg.AddBin(pici);

        msg.AddBCDData(batchData);
        msg.AddBitMap(62);
        // 添加长度
        msg.AddBCDLen(3, 2);
        // Field 62 is "1" plus the step as two digits, e.g. BatStep 5 gives "105". The prefix is
        // fixed at 3, so steps 0 to 99 fit it.
        String field62 = String.format("1%02d", BatStep);
        msg.AddBin(field62.getBytes());

        return msg;
    }


    static ISO8583 buildBatchQueryMessage()
    {
        ISO8583 msg = new ISO8583();
        // 消息类型
        msg.header[0] = 0x08;
        msg.header[1] = 0x20;

        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());
        msg.AddBitMap(60);

        // Here field 60 is built as text: "00", the hex form of the pici bytes, and "301". This is
        // passed to AddBCDData rather than appending pici as raw bytes the way the other builders
        // do.
        String settlement_field_60 = "00" + Util.B2Hex(TPos.getObj().pici) + "301";
        byte[] settlement_Field_60_bin = settlement_field_60.getBytes();

        msg.AddBCDLen(11, 2);
        msg.AddBCDData(settlement_Field_60_bin);


        return msg;
    }


    /**
     * Header 0x08 0x00 with field 60 made of "00", the pici bytes and then batchInfo. There is no
     * field 62, and the length prefix is fixed at 11.
     */
    static ISO8583 buildBatchInfoMessage(byte[] batchInfo)
    {
        ISO8583 msg = new ISO8583();
        // 消息类型
        msg.header[0] = 0x08;
        msg.header[1] = 0;

        // 组装 终端号 商户号
        msg.AddGDBin(41, PosPara.TermNo.getBytes());
        msg.AddGDBin(42, PosPara.MerchNo.getBytes());

        msg.AddBitMap(60);
        msg.AddBCDLen(11, 2);
        msg.AddBCDData("00".getBytes());

        msg.AddBin(TPos.getObj().pici);
        // 添加BatchInfo
        msg.AddBCDData(batchInfo);

        return msg;
    }

}
