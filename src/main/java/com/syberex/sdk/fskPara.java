/*
 * Holds the FSK audio modem settings as static fields shared by the whole process, along with the
 * calls that change them. loadDefault, SetSpeed and loadParam overwrite the fields in place.
 * readCfgFile and saveCfgFile move them to and from three text files under xmcfg on external
 * storage, and getOriginPara chooses where to load them from. Since every setter writes the same
 * statics, the last call wins, and any field a setter leaves alone keeps the value set by an
 * earlier call. The read threads change these values while trying sets and save them once a reply
 * arrives.
 */
package com.syberex.sdk;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class fskPara {
    public static int PhoneSendBit0Cnt = 24;//一个bit0用的点数。越小速度快
    public static int DevSendBit0Cnt = 12;//一个bit0用的点数。越小速度快
    public static int QdmLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
    public static int wmLen  = 50;//尾点长度
    public static int posQDMLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
    public static int posWMLen   = 50;//尾点长度
    public static int	LBCnt = 5;   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
    public static int	MaxMinCnt = 1;
    
    public static float volumn = 1f;      //音量
    public static int	  GuDingZero = 0;
    public static int  ZeroValue = 0;
    public static int	boxing = 0;
    public static int  bit0_five_bit1_ten = 0;
    public static int	playHZ = 44100;
    public static int	recHZ = 44100;
    
    public static int MaxRecvLen = 0;  //纪录在一次监听状态下最大接受到的长度
    
    /**
     * Equals the number of speed values SetSpeed handles, 0 to 7.
     */
    public static int speedChoiceCnt = 8;
    public static float[] volList = {1.0f};
    public static int[] qdmTestList = {1600, 3200};
    public static int[] pbitTestList = {24, 12, 8};
    public static int[] FilterCnt = {5};
    public static int[] DqdmTestList = {1600};
    public static int[] dbitTestList = {24, 12, 8};
    public static float[] volList2 = {1.0f, 0.8f, 0.6666667f};
    public static int[] qdmTestList2 = {800, 1600, 300};
    public static int[] pbitTestList2 = {24, 16, 12, 8};
    public static int[] FilterCnt2 = {5, 7, 3};
    public static int[] DqdmTestList2 = {800, 1600};
    public static int[] dbitTestList2 = {12, 16, 24, 8};
    
    public int TestCnt;
    public int LongDataSuccCnt;
    public int ShortDataSuccCnt;
    public static final int BX_SIN = 0;
    public static final int BX_FANG = 1;
    
    public static String getCfgDir(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath() + "//xmcfg";
    	
    }
    

    
    /**
     * setTestedPhoneVocPara is tried first, then the config files, then loadDefault. A false
     * return from readCfgFile can still leave fields changed by the files it read before failing.
     */
    public static void getOriginPara(){
    	if (HXPos.setTestedPhoneVocPara())   //看当前设备是否已测试
    		return;
    	
    	if (readCfgFile()) //先从文件读
    		return;
    	else
    		loadDefault();
    }
    
    
    /**
     * Every speed starts from loadDefault and overrides a few fields. For example, speed 4 gives
     * DevSendBit0Cnt 8 and posQDMLen 800 with the rest at their defaults. Speeds 0 and 2 set
     * values equal to the defaults, and any other value leaves just the defaults.
     */
    public static void SetSpeed(int speed)
    {
    	loadDefault();
    	
    	if (speed == 0)
    	{
    		PhoneSendBit0Cnt = 24;
        	DevSendBit0Cnt = 12;
    	}
    		
    	else if (speed == 1)
	    {
	    	PhoneSendBit0Cnt = 24;
	    	DevSendBit0Cnt = 16;
	    }
	    else if (speed == 2)
	    {
	    	posQDMLen = 800;
	    }
	    else if (speed == 3)
	    {
	    	posQDMLen = 1600;
	    }
	    else if (speed == 4)
	    {
	    	DevSendBit0Cnt = 8;
	    	posQDMLen = 800;
	    }
	    else if (speed == 5)
	    {
	    	PhoneSendBit0Cnt = 6;
	    	DevSendBit0Cnt = 12;
	    }
	    else if (speed == 6) //音量调小一点
	    {
	    	PhoneSendBit0Cnt = 12;
	    	DevSendBit0Cnt = 16;
	    	volumn = 0.8f;
	    	// Only speeds 6 and 7 change volumn, so only they call AdjustVolumn after writing it.
	    	HXPos.getObj().AdjustVolumn();	
	    }
    	else if (speed == 7) //音量调小一点
	    {
	    	DevSendBit0Cnt = 12;
	    	PhoneSendBit0Cnt = 6;
	    	volumn = 0.6666667f;
	    	HXPos.getObj().AdjustVolumn();
	    }
    	
    }
    
    /**
     * Any exception during the check is swallowed and reported as false.
     */
    public static boolean isCfgFileExists()
    {
    	
    	boolean fileexists = false;
    	
    	try
    	{
	    	File f         = new File(getCfgFile());              
	        fileexists = f.exists();
    	}
    	catch (Exception e)
    	{
    	}
    	
    	return fileexists;
    }
    
    public static final int V0644mv = 3;
    public static final int V1200mv = 2   ;
    public static final int V2970mv = 1    ;
    
    /**
     * ZeroValue, playHZ and recHZ are not reset here, so ZeroValue keeps whatever loadParam or the
     * files last set, even though GuDingZero goes back to 0.
     */
    public static void loadDefault()   //使用默认参数
    {
    	PhoneSendBit0Cnt = 24;//一个bit0用的点数。越小速度快
        DevSendBit0Cnt = 12;//一个bit0用的点数。越小速度快
        QdmLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
        wmLen  = 50;//尾点长度
        posQDMLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
        posWMLen   = 50;//尾点长度
        LBCnt = 5;   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
        MaxMinCnt = 1;
        volumn = 1f;      //音量
        GuDingZero = 0;
        boxing = 0;
        bit0_five_bit1_ten = 0;
    }
    /**
     * Types 0 and 1 set most fields, while types 2 and 3 set only a few, so the rest keep their
     * earlier values. For example, wmLen after type 2 is whatever it was before. A type outside 0
     * to 3 only logs.
     */
    public static void loadParam(int type)
    {
    	HXPos.logcat("方案:" + type);
    	if (type == 0)
    	{
	    	PhoneSendBit0Cnt = 24;
	    	DevSendBit0Cnt = 24;
	        QdmLen = 1600;
	      
	        wmLen  = 50;//尾点长度
	        posQDMLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
	        posWMLen   = 50;//尾点长度
	        LBCnt = 5;   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
	        MaxMinCnt = 1;
	        volumn = 1f;      //音量
	    
	    	bit0_five_bit1_ten = 0;  
	    	GuDingZero = 0;
    	}
    	else if (type == 1)
    	{
	    	PhoneSendBit0Cnt = 16;
	    	DevSendBit0Cnt = 8;
	    
	    	QdmLen = 1600;
	      
	        wmLen  = 50;//尾点长度
	        posQDMLen = 1600;//起点长度 长就是清晰度低 但是频率范围广 
	        posWMLen   = 50;//尾点长度
	        LBCnt = 5;   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
	        MaxMinCnt = 1;
	        volumn = 1f;      //音量
	    	
	    	bit0_five_bit1_ten = 0;  
	    	GuDingZero = 0;
	    	
    	}
    	else if (type == 2)
    	{
	    	PhoneSendBit0Cnt = 24;
	    	DevSendBit0Cnt = 16;
	    	
	    	QdmLen = 800;
	      
	        posQDMLen = 800;//起点长度 长就是清晰度低 但是频率范围广 
	    	 GuDingZero = 1;
	    	 ZeroValue = -15000;
	    	 bit0_five_bit1_ten = 0;
    	}
    	else if (type == 3)
    	{
    		posQDMLen = 50;
	    	QdmLen = 300;//起点长度 长就是清晰度低 但是频率范围广 
	    	PhoneSendBit0Cnt = 24;
	    	DevSendBit0Cnt = 8;
	    	
	    	// Type 3 alone sets LBCnt to 0 and sets the flag that makeOneByt puts in the top bit.
	    	LBCnt = 0;
	        GuDingZero = 1;
	        ZeroValue = 0;
	    	 bit0_five_bit1_ten = 1;
    	}
    	
    }
    
    public static String getCfgFile()
    {
    	return getCfgDir() + "//xm.cfg";
    }
    public static String getCfgFile2()
    {
    	return getCfgDir() + "//xm2.cfg";
    }
    public static String getCfgFile3()
    {
    	return getCfgDir() + "//xm3.cfg";
    }
    
    public static String getStrCommPara()
    {
    	// With defaults this gives " P:24 D:12 PQD:800 DQD:800", where PQD is QdmLen and DQD is
    	// posQDMLen.
    	return " P:" + PhoneSendBit0Cnt + " D:" + DevSendBit0Cnt + " PQD:" +  QdmLen + " DQD:" +  posQDMLen ; 
    }
    
    public static byte makeOneByt()  //最高位为标记，其余为bit0所使用的点数
    {
    	// Example: flag 1 and DevSendBit0Cnt 8 give 128 | 8 = 136, which casts to byte -120.
    	// DevSendBit0Cnt must stay below 128, or it would overlap the flag bit.
    	return (byte) ((bit0_five_bit1_ten << 7) | DevSendBit0Cnt);
    }
    		
    public static boolean readCfgFile()
    {
        try
            
        {
        	FileInputStream fin;
        	DataInputStream dis;
            byte[] buf = new byte[1024];
            String str = "";
            int nRet = 0;
           
            fin = new FileInputStream(fskPara.getCfgFile());
            dis = new DataInputStream(fin);
            // Only one read call is made per file, of at most 1024 bytes, and only what it returns
            // is parsed.
            nRet = dis.read(buf);
            dis.close();
            fin.close();
            // An empty file skips parsing, but the method can still return true.
            if (nRet > 0)
            {
            	str = Util.BytesToString(buf,0,nRet);
            	String[] paras = str.split("-");
            	// Expects exactly nine dash-separated values in the order saveCfgFile writes them.
            	// A wrong count returns false before any field is set.
            	if (paras.length != 9) 
        		{
            		HXPos.logcat("音频参数配置文件格式错误");
        			return false;
        		}
            	PhoneSendBit0Cnt = Integer.parseInt(paras[0]);//一个bit0用的点数。越小速度快
            	DevSendBit0Cnt = Integer.parseInt(paras[1]);//一个bit0用的点数。越小速度快
            	QdmLen = Integer.parseInt(paras[2]);//起点长度 长就是清晰度低 但是频率范围广 
            	wmLen  = Integer.parseInt(paras[3]);//尾点长度
            	posQDMLen = Integer.parseInt(paras[4]);//起点长度 长就是清晰度低 但是频率范围广 
            	posWMLen   = Integer.parseInt(paras[5]);//尾点长度
            	LBCnt = Integer.parseInt(paras[6]);   //两个相同数之间用5个空白点  解码的时候只关注LBCNT个点中出现几个不同的最多
            	MaxMinCnt = Integer.parseInt(paras[7]);
            	volumn = (float) Double.parseDouble(paras[8]);      //音量
            }
            
            //-----------GuDingZero@ZeroValue
            fin = new FileInputStream(fskPara.getCfgFile2());
            // A missing second or third file throws, which the catch turns into false after the
            // first file's values are already applied.
            dis = new DataInputStream(fin);
            nRet = dis.read(buf);
            dis.close();
            fin.close();
            if (nRet > 0)
            {
            	str = Util.BytesToString(buf,0,nRet);
            	String[] paras = str.split("@");
            	if (paras.length != 2) 
        		{
            		HXPos.logcat("音频参数配置文件2格式错误");
        			return false;
        		}
            	GuDingZero = Integer.parseInt(paras[0]);
            	ZeroValue = Integer.parseInt(paras[1]);
            }
            
            //-----------bit0_five_bit1_ten
            fin = new FileInputStream(fskPara.getCfgFile3());
            dis = new DataInputStream(fin);
            nRet = dis.read(buf);
            dis.close();
            fin.close();
            if (nRet > 0)
            {
            	str = Util.BytesToString(buf,0,nRet);
            	// The third file holds only the flag value that makeOneByt uses.
            	bit0_five_bit1_ten = Integer.parseInt(str);
            }
            
			return true;
        }
        catch (Exception e)
         {
        	// Missing files, parse errors and I/O errors all end here and return false.
        	HXPos.logcat("音频参数配置文件格式错误");
        	e.printStackTrace();
         }
    	 return false;
    }
    
    /**
     * Writes the three formats readCfgFile expects. The xmcfg directory must already exist, since
     * FileOutputStream does not create it. An exception is only printed, and any files written
     * before it stay written.
     */
    public static void saveCfgFile()
    {
        try
        {
        	FileOutputStream fout = new FileOutputStream(fskPara.getCfgFile());
        	DataOutputStream dos = new DataOutputStream(fout);
           
        	// volumn is written as a float string such as "0.8", which readCfgFile reads back with
        	// Double.parseDouble.
        	String str = "" + PhoneSendBit0Cnt + "-" + DevSendBit0Cnt + "-" +  QdmLen + "-" + wmLen + "-" +  posQDMLen + "-" + posWMLen + "-" + LBCnt + "-" + MaxMinCnt + "-" + volumn;
        	try {
         		dos.write(str.getBytes());
        	} finally {
            	dos.close();
            	fout.close();
        	}
            
            //-----------GuDingZero@ZeroValue
            FileOutputStream fout2 = new FileOutputStream(fskPara.getCfgFile2());
        	DataOutputStream dos2 = new DataOutputStream(fout2);
           
        	// ZeroValue can be negative (type 2 sets -15000), so it goes in a file split on "@".
        	// Under the "-" split used for the first file, -15000 would become an extra field.
        	String str2 = "" + GuDingZero + "@" + ZeroValue;
        	try {
         		dos2.write(str2.getBytes());
        	} finally {
            	dos2.close();
            	fout2.close();
        	}
            
            //-----------bit0_five_bit1_ten
            FileOutputStream fout3 = new FileOutputStream(fskPara.getCfgFile3());
        	DataOutputStream dos3 = new DataOutputStream(fout3);
           
        	 String str3 = "" + bit0_five_bit1_ten ;
        	try {
          		dos3.write(str3.getBytes());
        	} finally {
             	dos3.close();
             	fout3.close();
        	}
            
             HXPos.logcat("save commpara succ");
         }
       catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
}
