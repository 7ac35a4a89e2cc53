/*
 * Builds parameter byte arrays for device commands. Each static builder checks its inputs and
 * returns null when one breaks a rule. Otherwise it writes fields in sequence at a running cursor,
 * most of them as a length byte followed by that many bytes. The builders share no state and can
 * be called in any order. An OpPara instance only pairs a command byte with one such parameter
 * array.
 */
package com.syberex.sdk;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpPara {
    public OpPara(byte type,byte[] data){
        this.cmdCode=type;
        this.paramData=data;
    }

    byte cmdCode;
    byte[] paramData;

    /**
     * Accepts only a null or an exactly 8-byte data block; any other length gives null. A null
     * block yields {formatFlag, 0}, and an 8-byte block yields 10 bytes: formatFlag, 8, then the
     * block.
     */
    public static byte[] NewCalMac(byte formatFlag,byte[] data){
        byte[] newBytes = new byte[2+(data==null ? 0 : data.length)];
        if (data == null || data.length==8)
        {
            newBytes[0] = formatFlag;
            newBytes[1]=(byte)(data==null ? 0 : data.length);
            if(data != null)
            {
                System.arraycopy(data, 0, newBytes, 2,data.length);
            }
        }
        else
            newBytes = null;
        return newBytes;
    }
    /**
     * 用户输入密码时的参数
     * @param timeout
     *               	IN: 超时时间，不能为0
     * @param Type
     *					IN：输入类型
     * @param randomData
     *					IN：随机数（只能是3个字节或8个字节长度）
     * @param keyType
     *					IN：密钥类型
     * @param reseve
     *					IN：冗余数据，最长12个字节
     * @param title
     *					IN：8个字节的数据，可为null
     *
     * @return
     *					参数数据，参数不合法时返回null
     */
    public static byte[] NewInputPassParam(byte timeout,byte Type,
                                           byte[] randomData, byte keyType,byte[] reseve,byte[] title )
    {
        // Layout is timeout, Type, random length and bytes, keyType, reseve length and bytes, then
        // an 8-byte title slot. The fixed 13 are these five single bytes plus the 8 title bytes.
        // With 3 random and 2 reseve bytes the result is 18 bytes, and the title starts at offset
        // 10.
        int len;
        byte[] data;
        if(timeout==0)
        {
            System.out.println("超时时间不能为0");
            return null;
        }
        if(randomData==null)
        {
            len=0;
        }
        else
        {
            len=randomData.length;
            if(randomData.length!=3&& randomData.length!=8 )
                return null;
        }

        int select=0;
        int length=0;
        if( reseve==null )
        {
            length=0;
        }
        else
        {
            length = reseve.length;
            if(reseve.length>12)
                return null;
        }

        int tail=0;

        data=new byte[13+len+length+tail];
        data[select++]=timeout;
        data[select++]=Type;
        data[select++]=(byte)len;
        if(randomData!=null)
            System.arraycopy(randomData, 0, data, select,len);
        select+=len;
        data[select++]=keyType;
        data[select++]=(byte)length;
        if(reseve!=null)
        {
            System.arraycopy(reseve, 0, data, select,length);
            select+=length;
        }

        // A null title leaves the last 8 bytes zero; a title of any other length than 8 discards
        // the filled buffer and returns null.
        if(title!=null)
        {
            if(title.length!=8)
                return null;
            System.arraycopy(title, 0, data, select, 8);
        }
        return data;
    }

    /**
     * 刷卡操作的参数，末尾附带当前时间（yyMMddHHmmss）和十六进制数据
     */
    public static byte[] NewSwipeCardOpParam(byte timeout,byte type,byte[] randomData,
                                             boolean firstOption,boolean secondOption,boolean thirdOption,
                                             byte[] extraData,byte mode,String hexData)
    {
        int len;
        if(timeout==0)
        {
            System.out.println("超时时间不能为0");
            return null;
        }
        if(randomData==null)
        {
            len=0;
        }
        else
        {
            len=randomData.length;
            if(randomData.length!=3&& randomData.length!=8 )
            {
                System.out.println("随机数长度只能为3或者8");
                return null;
            }
        }

        // Sized above the real need, with room for the hex data. The result is
        // trimmed to the bytes actually written at the end.
        byte[] temp=new byte[(extraData==null ? 1 : extraData.length+1)+(len+6)+1+100+(hexData==null ? 0 : hexData.length()/2)];
        // Layout is timeout, type, random length and bytes, three option flags as 1 or 0,
        // extraData length and bytes, mode, 12 time digits, a zero byte, then hex length and
        // decoded bytes. With no random, extra or hex data the result is 22 bytes.
        int select=0;
        temp[select++]=timeout;
        temp[select++]=type;
        temp[select++]=(byte)len;
        if(len>0)
        {
            System.arraycopy(randomData, 0, temp, select, randomData.length);
            select+=randomData.length;
        }
        temp[select++]=firstOption ? (byte)1 : (byte)0;
        temp[select++]=secondOption ? (byte)1 : (byte)0;
        temp[select++]=thirdOption ? (byte)1 : (byte)0;
        if(extraData!=null)
        {
            temp[select++]=(byte)extraData.length;
            System.arraycopy(extraData, 0, temp, select, extraData.length);
            select+=extraData.length;
        }
        else
            temp[select++]=0;
        temp[select++]=mode;

        // 当前时间，12个字节
        Date date=new Date();
        // The pattern gives 12 digit characters, which fill the time field one byte each.
        System.arraycopy(new SimpleDateFormat("yyMMddHHmmss").format(date).getBytes(), 0, temp, select, 12);
        select+=12;
        temp[select++]=0;

        // Fewer than two hex characters count as no data. Otherwise hexLen is half the character
        // count rounded down, so 5 characters give 2 bytes copied.
        if(hexData==null || hexData.length()<2)
        {
            temp[select++]=0;
        }
        else
        {
            int hexLen=hexData.length()/2;
            temp[select++]=(byte)hexLen;
            System.arraycopy(Util.HexToBin(hexData), 0, temp, select, hexLen);
            select+=hexLen;
        }

        // Keeps only the select bytes actually written.
        byte[] data=new byte[select];
        System.arraycopy(temp, 0, data, 0, select);
        return data;
    }

    /**
     * Two bytes, timeout then keyType; a zero timeout gives null.
     */
    public static byte[] NewInputMeonyParam(byte timeout,byte keyType)
    {
        if(timeout==0)
        {
            System.out.println("超时时间不能为0");
            return null;
        }
        byte[] data=new byte[2];
        data[0]=timeout;
        data[1]=keyType;

        return data;
    }

    public static byte[] NewUserInputParam(byte type,byte formatFlag,byte num,boolean first,boolean off,String prompt)
    {
        if(type==0){
            return null;
        }

        // Returns null for type 0, for a prompt that cannot be encoded, or for one over 16 GB2312
        // bytes; only the length case sets HXPos.errMsg.
        byte[] data;
        byte[] temp;
        int len;
        try {
            temp = prompt==null ? new byte[0] : prompt.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        if(temp.length>16)
        {
            HXPos.errMsg="提示信息超过一行8个汉字";
            return null;
        }

        // The fixed 6 are five flag bytes plus the prompt length byte. A prompt of four Chinese
        // characters is 8 GB2312 bytes, giving 14. A null prompt still writes a 0 length byte.
        len=prompt==null ? 6 : 6+temp.length;
        data=new byte[len];

        int select=0;
        data[select++]=type;
        data[select++]=formatFlag;
        data[select++]=num;
        if(first==true)
            data[select++]=1;
        else
            data[select++]=0;

        if(off==true)
            data[select++]=1;
        else
            data[select++]=0;


        if(prompt!=null)
        {

            data[select++]=(byte)temp.length;
            System.arraycopy(temp, 0, data, select, temp.length);
        }
        else
            data[select++]=0;
        return data;
    }
}
