package com.garvotia.base.tools;

/**
 * ISO8583常量
 */
public class IsoConstants {
	//0 TPDU 头 信息区
	public static final String PM_TPDU="6000040000";
	//1 消息类型 
	public static final int  FIELD_11 =11; //交易流水
	public static final int  FIELD_12 =12; //受卡方所在地时间
	public static final int  FIELD_13 =13; //受卡方所在地日期
	public static final int  FIELD_14 =14; //卡有效日期
	public static final int  FIELD_15 =15; //清算日期
	//BitMap自己设置
	public static final int  FIELD_2 =2; //主账号
	public static final int  FIELD_3 =3; //交易处理码
	public static final int  FIELD_4 =4; //交易金额
	
	public static final int  FIELD_22=22;//服务点输入方式码
	public static final int  FIELD_23 =23; //卡片序列号
	public static final int  FIELD_25 =25; //服务点条件码
	public static final int  FIELD_26 =26; //服务点PIN获取码
	public static final int  FIELD_32 =32; //代理机构标识码
	public static final int  FIELD_35 =35; //2磁道数据
	public static final int  FIELD_36 =36; //3磁道数据
	public static final int  FIELD_37 =37; //系统参考号
	public static final int  FIELD_38 =38; //授权标识应答码
	public static final int  FIELD_39 =39; //应答码
	public static final int  FIELD_41 =41; //受卡机终端识别码	
	public static final int  FIELD_42 =42; //商户编号
	
	public static final int  FIELD_44 =44; //外部流水号  服务半径
	public static final int  FIELD_49 =49; //交易货币代码
	public static final int  FIELD_52 =52; //个人办别代码
	public static final int  FIELD_53 =53; //安全控制信息
	public static final int  FIELD_54 =54; //余额
	public static final int  FIELD_55 =55; //IC卡数据域
	public static final int  FIELD_57 =57; //返回信息码
	public static final int  FIELD_60 =60; //自定义预留字段域：标准行业信息
	
	public static final int  FIELD_61 =61; //其它金额
	public static final int  FIELD_62 =62; //IC卡数据域或者自定义的信息 需要解析
		
	public static final int  FIELD_63 =63; //商户名称
	public static final int  FIELD_64 =64; //MAC域

	public static final String  FIELD_VALUE_49 ="156"; //人民币交易货币代码
	
	public static final String  FIELD_VALUE_53 ="2000000000000000"; //安全控制信息 
	
	/**
	 * Every unpack method compares the server code with this value; any other code is handled as a
	 * failure.
	 */
	public static final String  FIELD_VALUE_0000 ="0000"; //返回信息码 成功	
	
	public static final String  FIELD_VALUE_TIMEOUT_39 ="98"; //超时 自己定义的
	
	public static final String  FIELD_VALUE_3 ="000000"; //交易处理码	
	/**
	 * Field 22 is built as an entry mode ("02" or "05") followed by a PIN flag ("10" or "20"),
	 * giving four characters such as "0220".
	 */
	public static final String  FIELD_VALUE_22 ="02"; //服务点输入方式码
	public static final String  FIELD_VALUE_22_IC ="05"; //服务点输入方式码
	public static final String  FIELD_VALUE_22_PIN ="10"; //服务点输入方式码
	public static final String  FIELD_VALUE_22_NO_PIN ="20"; //服务点输入方式码
	
	public static final String  FIELD_VALUE_25 ="00"; //消费类型条件码
	public static final String  FIELD_VALUE_26 ="12"; //支持PIN码最大输入长度
	
	
	public static final String  FIELD_VALUE_57 ="00"; //工作密钥索引
	public static final String  FIELD_VALUE_60_MAGNETIC_CARD ="000000020010"; //刷卡类型参考 
	/**
	 * Sent as B601 on both the consumption and the reversal packets.
	 */
	public static final String  FIELD_VALUE_601 ="22"; //交易类别码
	public static final String  FIELD_VALUE_BLANCE_3 ="310000"; //余额查询交易处理码
	public static final String  FIELD_VALUE_BLANCE_601 ="01"; //余额查询交易类别码
	public static final String  FIELD_VALUE_603 ="001"; //业务参数
	public static final String  FIELD_VALUE_604 ="000500"; //mac计算方式

	//一些其他参数设置
	public static final String  MTISMAC ="0800,0900,0320,0820"; //表明需要mac的消息,应答机是加mac的
	

	public static final String  PM_HEADER ="603100313002"; //PM添加报文头,固定写死 加进去,又不用
	
	public static final String  CODE_IC_DOWN_370 ="370"; //参数下载请求
	public static final String  CODE_IC_DOWN_OVER_371 ="371"; //参数下载后续交易
	public static final String  CODE_IC_DOWN_380 ="380";//参数下载请求
	public static final String  CODE_IC_DOWN_OVER_381 ="381"; //参数下载后续交易
	/**
	 * splitTlvEntries recognises only 372 and 382: 372 keeps each entry up to DF05, and 382 keeps
	 * it whole.
	 */
	public static final String  CODE_IC_SEARCH_372 ="372"; //参数查询
	public static final String  CODE_IC_SEARCH_382 ="382"; //参数查询


    /**
     * tradeReqPack compares the swipe type with this value; any other value, including MAGCARD,
     * gets entry mode "02".
     */
    public static final String SWIP_TYPE_IC = "ICCARD";
    public static final String SWIP_TYPE_MAG = "MAGCARD";
    
    public final static String BUSINESS_NO = "123456789012345";
    public static final String DEFULT_Terminal_ID = "12345678";

}
