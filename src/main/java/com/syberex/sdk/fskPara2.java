package com.syberex.sdk;

/**
 * One parameter set per instance. GuDingZero and ZeroValue are static, so all instances share
 * them.
 */
public class fskPara2 {
    public int PhoneSendBit0Cnt;//一个bit0用的点数。越小速度快
    public int DevSendBit0Cnt;//一个bit0用的点数。越小速度快
    public int QdmLen;//起点长度 长就是清晰度低 但是频率范围广 
    public int wmLen ;//尾点长度
    public int posQDMLen;//起点长度 长就是清晰度低 但是频率范围广 
    public int posWMLen;//尾点长度
    public int	LBCnt;   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
    public int	MaxMinCnt;

    public float volumn;      //音量
    public static int	  GuDingZero = 0;
    public static int  ZeroValue = 0;
    
    public int	boxing;
}
