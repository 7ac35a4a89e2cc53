/*
 * Converts between the app's request and response objects and JSON messages that carry ISO
 * 8583-style numbered fields in a PMCustomISO8583 entity. The pack methods copy request values
 * into the entity's fields, wrap it in a BaseRequest and serialize it with JacksonMapper. The
 * unpack methods parse a reply into a BaseEntity whose detail is a PMCustomISO8583, store its code
 * as the result's status, and copy the reply fields only when that code is "0000"; otherwise they
 * copy just the server message. Field 62 of IC parameter replies is post-processed: search replies
 * are split into entries at tag 9F06, while download replies keep their TLV text minus a
 * two-character prefix.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.pay.epos.entity.IcConfig;
import com.garvotia.pay.epos.entity.IcConfigDownLoadRes;
import com.garvotia.pay.epos.entity.IcConfigSearchRes;
import com.garvotia.pay.epos.entity.PMCustomISO8583;
import com.garvotia.pay.epos.entity.RegisterReq;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.entity.TradeRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**文件功能：ISO8583格式转换
 */
@SuppressLint("DefaultLocale")
public class ISO8583Util {

	/**
	 * 切分62域回传的TLV项
	 * @param tlvString
	 * @param tradeType
	 * @return
	 */
	private static List<String> splitTlvEntries(String tlvString,String tradeType){
    	String temp=null;
    	String f62Split="9F06";
    	// The first two characters are dropped before splitting, so a leading prefix never becomes
    	// part of an entry.
    	tlvString=tlvString.substring(2, tlvString.length());
    	List<String> iclist=new ArrayList<String>();
    	// split removes every "9F06", so each one is added back below. Example:
    	// "9F06A1DF05X9F06B2DF05Y" splits into "", "A1DF05X" and "B2DF05Y"; the empty first piece
    	// is skipped.
    	String[] splitString=tlvString.split(f62Split);
    	for(int i=0;i<splitString.length;i++){
    		if(splitString[i]!=null&& !splitString[i].equals("")){
    			if(tradeType.equals(IsoConstants.CODE_IC_SEARCH_372)){
    				// For 372 only the part before DF05 is kept, so the example gives "9F06A1" and
    				// "9F06B2". If an entry has no DF05, indexOf returns -1 and substring throws
    				// StringIndexOutOfBoundsException.
    				temp="9F06"+splitString[i].substring(0, splitString[i].indexOf("DF05"));
    			}else if(tradeType.equals(IsoConstants.CODE_IC_SEARCH_382)){
    				// For 382 the whole entry is kept, so the example gives "9F06A1DF05X".
    				temp="9F06"+splitString[i];
    			}
    			// temp is not reset on each pass, so for any other trade type it adds the last
    			// value assigned, which is null at first.
    			iclist.add(temp);
    		}
    	}
    	
    	return iclist;
	}
	/**交易请求:370 371  380 381
	 * 参数下载解包
	 * @param respond
	 * @return
	 */
	public static IcConfigDownLoadRes IcConfigDownLoadUnPack(String respond){
		IcConfigDownLoadRes icConfigDownLoadRes=new IcConfigDownLoadRes();
		BaseEntity baseEntity=JacksonMapper.json2BaseEneity(respond, BaseEntity.class,
				"com.garvotia.pay.epos.entity.PMCustomISO8583");
		// The detail is built as PMCustomISO8583 because that class name is passed to the parser,
		// which makes this cast hold.
		PMCustomISO8583 pmCustomISO8583=(PMCustomISO8583)baseEntity.detail;
		String code=baseEntity.getCode();
		icConfigDownLoadRes.setTradeSatus(code);
		// A reply without a code makes this equals call throw NullPointerException.
		if(code.equals(IsoConstants.FIELD_VALUE_0000)){	
			icConfigDownLoadRes.setType(pmCustomISO8583.getB603());
			String f62=pmCustomISO8583.getB62();
			if(!StringUtil.isBlank(f62)){
				// A field 62 that starts with "30" leaves tlvString unset. Otherwise two
				// characters are dropped, so "31ABCD" becomes "ABCD".
				if(!f62.startsWith("30")){//不是还有后续参数和无参数可下载				
					f62=f62.substring(2, f62.length());
					icConfigDownLoadRes.setTlvString(f62);
				}
			}
		}else{
			icConfigDownLoadRes.setTradeMessage(baseEntity.getMessage());
		}
		
		return icConfigDownLoadRes;
	}
	/**交易请求:370 371  380 381
	 * 参数下载组包
	 * @param config
	 * @return
	 */
	public static String IcConfigReq(IcConfig config) {
		PMCustomISO8583 iso=new PMCustomISO8583();
		iso.setBf01(config.getMsgType());
		iso.setB41(config.getDeviceID());
		iso.setB42(config.getComId());
		iso.setB603(config.getIcConfig());
		
		// A blank F62 leaves field 62 unset, so no empty field 62 is serialized.
		if(!StringUtil.isBlank(config.getF62())){
			iso.setB62(config.getF62());
		}

		BaseRequest<PMCustomISO8583> request=new BaseRequest<PMCustomISO8583>(iso);		
		String json=JacksonMapper.object2json(request);
		return json;		
	}
	/**
	 * 把bigdecimal转换字符串
	 * 
	 * @param b
	 * @return
	 */
	private static String bigDecimalToString(BigDecimal b) {
		// BigDecimal.toString switches to exponent notation for some scales, such as a negative
		// scale.
		return b.toString();
	}
	

	/**
	 * 把string转换bigdecimal
	 * 
	 * @return
	 */
	private static BigDecimal parseBigDecimal(String s) {
		// Non-numeric text throws NumberFormatException.
		return new BigDecimal(s);
	}

	/**
	 * 把接受的金额域转换bigdecimal
	 * 
	 * @return
	 */
	private static BigDecimal parseCentAmount(String s) {
		// Only the text after the first "C" is read, so "C000000012345" gives 12345 / 100 =
		// 123.45. Without a "C", indexOf returns -1 and the whole string is parsed. Dividing by
		// 100 always terminates, so divide cannot throw ArithmeticException.
		int nC = s.indexOf("C");
		String newString = s.substring(nC + 1, s.length());

		return  new BigDecimal(newString).divide(BigDecimal.valueOf(100));

	}

	/**
	 * IC参数查询解包
	 * @param respond
	 * @return
	 */
	public static IcConfigSearchRes icSearchResUnPack(String respond){
		IcConfigSearchRes icConfigSearchRes=new IcConfigSearchRes();
		BaseEntity baseEntity=JacksonMapper.json2BaseEneity(respond, BaseEntity.class,
				"com.garvotia.pay.epos.entity.PMCustomISO8583");
		PMCustomISO8583 pmCustomISO8583=(PMCustomISO8583)baseEntity.detail;
		String code=baseEntity.getCode();
		icConfigSearchRes.setTradeSatus(code);
		if(code.equals(IsoConstants.FIELD_VALUE_0000)){
			String type=pmCustomISO8583.getB603();		
			icConfigSearchRes.setType(type);
			String f62=pmCustomISO8583.getB62();
			 // Even when the server answered "0000", a missing field 62 or a "30" prefix is turned
			 // into status "97".
			 if(f62==null||f62.startsWith("30")){
				 icConfigSearchRes.setTradeSatus("97");
				 icConfigSearchRes.setTradeMessage("没有可下载的参数");
			 }else {
				 // The reply's field 60.3 type is passed on as the trade type, which chooses how
				 // each entry is cut.
				 List<String> iclist =splitTlvEntries(f62, type);
				 icConfigSearchRes.setIcDown62FieldList(iclist);
			}
		}else{
			icConfigSearchRes.setTradeMessage(baseEntity.getMessage());
		}
		return icConfigSearchRes;
		
	}
	
	/**交易请求  签到组包
	 */
	public static String signinReqPack(RegisterReq registerReq) {
		PMCustomISO8583 iso=new PMCustomISO8583();								
		iso.setBf01(registerReq.getMsgType());
		iso.setB11(registerReq.getSeqNo());
		iso.setB41(registerReq.getDeviceID());
		iso.setB57(IsoConstants.FIELD_VALUE_57);
		iso.setB603(IsoConstants.FIELD_VALUE_603);
		iso.setB42(registerReq.getDealerID());

		BaseRequest<PMCustomISO8583> request=new BaseRequest<PMCustomISO8583>(iso);		
		String json=JacksonMapper.object2json(request);
		return json;
	}
	
	public static RegisterRes signinResUnPack(String respond){
		RegisterRes registerRes=new RegisterRes();
		BaseEntity baseEntity=JacksonMapper.json2BaseEneity(respond, BaseEntity.class,
				"com.garvotia.pay.epos.entity.PMCustomISO8583");
		PMCustomISO8583 pmCustomISO8583=(PMCustomISO8583)baseEntity.detail;
		registerRes.setTradeSatus(baseEntity.getCode());
		if(registerRes.getTradeSatus().equals(IsoConstants.FIELD_VALUE_0000)){
			registerRes.setBatchNo(pmCustomISO8583.getB602());
			registerRes.setDealerName(pmCustomISO8583.getB63());
			registerRes.setDeviceID(pmCustomISO8583.getB41());
			// Missing key fields become empty strings, so callers never receive null from these
			// two getters.
			String	pinkey = pmCustomISO8583.getB621()==null?"":pmCustomISO8583.getB621(); //字符的值 6 字节(十六进制)
			String	pinkeyCheckNo = pmCustomISO8583.getB622()==null?"":pmCustomISO8583.getB622();//校验码  4 字节(十六进制)
			registerRes.setPinKey(pinkey);
			registerRes.setPinKeyCkeckNo(pinkeyCheckNo);
			registerRes.setMsgType(pmCustomISO8583.getBf01());
			registerRes.setSeqNo(pmCustomISO8583.getB11());
			registerRes.setSignDate(pmCustomISO8583.getB13());
			registerRes.setSignTime(pmCustomISO8583.getB12());
			registerRes.setTmsStatus(pmCustomISO8583.getB57());

		}else{
			registerRes.setTradeMessage(baseEntity.getMessage());
		}
		return registerRes;
		
	}
	
	/**冲正组包
	 */
	public static String timeOutTradeReqPack(TradeReq tradereq) {
		PMCustomISO8583 tradeISO8583Entity = new PMCustomISO8583();
		// The message type is fixed at "0480" whatever the request holds, and the category is
		// always the purchase value "22".
		tradeISO8583Entity.setBf01("0480");
		tradeISO8583Entity.setB11(tradereq.getSeqNo());
		tradeISO8583Entity.setB41(tradereq.getDeviceID());
		tradeISO8583Entity.setB42(tradereq.getDealerID());
		tradeISO8583Entity.setB601(IsoConstants.FIELD_VALUE_601);//消费
		tradeISO8583Entity.setB602(tradereq.batchNo);
		
		BaseRequest<PMCustomISO8583> timeOutTrade = new BaseRequest<PMCustomISO8583>(tradeISO8583Entity);
		String json=JacksonMapper.object2json(timeOutTrade);

		return json;
	}
	/**交易请求  消费组包
	 */
	public static String tradeReqPack(TradeReq tradereq) {
		PMCustomISO8583 tradeISO8583Entity = new PMCustomISO8583();	
		// The message type is always "0200". The request's own msgType only decides between the
		// balance and purchase field values below.
		tradeISO8583Entity.setBf01("0200");
		
		try {
			
			// "0220" sends processing code 310000 with category 01 and no amount. Any other type
			// sends 000000, the amount in field 4 and category 22. A null msgType throws
			// NullPointerException here.
			if (tradereq.getMsgType().equals("0220")) { //脚本
				tradeISO8583Entity.setB03(IsoConstants.FIELD_VALUE_BLANCE_3);
				tradeISO8583Entity.setB601(IsoConstants.FIELD_VALUE_BLANCE_601);
			}else{
				tradeISO8583Entity.setB03(IsoConstants.FIELD_VALUE_3);
				tradeISO8583Entity.setB04(bigDecimalToString(tradereq
						.getTradeMoney()));
				tradeISO8583Entity.setB601(IsoConstants.FIELD_VALUE_601);
			}
			
			tradeISO8583Entity.setB02(tradereq.getPmSwipResult().getCardNo());
			tradeISO8583Entity.setB11(tradereq.getSeqNo());
			if(!StringUtil.isBlank(tradereq.getPmSwipResult().getCardExpirationDate()))
			 tradeISO8583Entity.setB14(tradereq.getPmSwipResult()
					.getCardExpirationDate().substring(0, 4));
			String cardinfo = tradereq.getPmSwipResult().getSwipType().equals(IsoConstants.SWIP_TYPE_IC) ? IsoConstants.FIELD_VALUE_22_IC	: IsoConstants.FIELD_VALUE_22;
			String pin = null;//20 不需要密码 10需要密码
			if(StringUtil.isEmpty(tradereq.getPinData()))
			{
				pin = IsoConstants.FIELD_VALUE_22_NO_PIN;
			}else{
				pin=IsoConstants.FIELD_VALUE_22_PIN; //不是空就是需要密码
				tradeISO8583Entity.setB52(tradereq.getPinData());
			}
			
			// Field 22 joins the card-entry mode and the PIN flag. An IC card with a PIN gives
			// "05"+"10" = "0510", and a magnetic card without a PIN gives "0220".
			tradeISO8583Entity.setB22(cardinfo+pin);
			if(!StringUtil.isBlank(tradereq.getPmSwipResult().getCardSequenceNumber()))
			 tradeISO8583Entity.setB23(ISOUtil.padleft(tradereq.getPmSwipResult()
					.getCardSequenceNumber(), 4, '0'));
			 tradeISO8583Entity.setB35(tradereq.getPmSwipResult()
					.getTrk2Str());
			 if(!StringUtil.isBlank(tradereq.getPmSwipResult()
					 .getTrk3Str()))
			 tradeISO8583Entity.setB36(tradereq.getPmSwipResult()
					.getTrk3Str());
			 tradeISO8583Entity.setB41(tradereq.getDeviceID());
			 tradeISO8583Entity.setB42(tradereq.getDealerID());
			if(!StringUtil.isBlank(tradereq.getPmSwipResult()
					.getEncRandomNumber())){
			// The PIN random number is copied only when the encryption random number is present,
			// because both share this check.
			tradeISO8583Entity.setEnckeyRoundNumber(tradereq.getPmSwipResult()
					.getEncRandomNumber());//加密随机数
			tradeISO8583Entity.setPinKeyRoundNumber(tradereq.getPmSwipResult()
					.getPinRandomNumber());//密钥随机数
			}
			if(!StringUtil.isBlank(tradereq.getKsn()))
			tradeISO8583Entity.setKsn(tradereq.getKsn());
			 if(!StringUtil.isBlank(tradereq.getPmSwipResult()
					  .getIcData55()))
		tradeISO8583Entity.setB55(tradereq.getPmSwipResult()
					.getIcData55());				
			tradeISO8583Entity.setB602(tradereq.getBatchNo());
			tradeISO8583Entity.setB47(tradereq.getSignServerPath());
		} catch (ISOException e) {
			// The original ISOException is rethrown unchanged as an unchecked throw. The throw
			// keyword here only satisfies the compiler's flow check.
			throw ISO8583Util.<RuntimeException>sneakyThrow(e);
		}
		// These three fields are set outside the try, so they are filled even when the values
		// above are blank.
		tradeISO8583Entity.setB45(tradereq.getLocationb45());
		tradeISO8583Entity.setB50(tradereq.getPoundageID());
		tradeISO8583Entity.setB51(tradereq.getCustomInfo());
		
		BaseRequest<PMCustomISO8583> baseRequest=new BaseRequest<PMCustomISO8583>(tradeISO8583Entity);
		String json=JacksonMapper.object2json(baseRequest);
		return json;
	}

	/**交易请求  消费解包
	 * @param respond
	 */
	public static TradeRes tradeResUnPack(String respond) {
		TradeRes tradeRes=new TradeRes();
		BaseEntity baseEntity=JacksonMapper.json2BaseEneity(respond, BaseEntity.class,
				"com.garvotia.pay.epos.entity.PMCustomISO8583");
		PMCustomISO8583 pmCustomISO8583=(PMCustomISO8583)baseEntity.detail;
		tradeRes.setTradeSatus(baseEntity.getCode());
		//真正交易返回成功,脚本返回只需要0000交易成功
		if(tradeRes.getTradeSatus().equals(IsoConstants.FIELD_VALUE_0000)){
			tradeRes.setMsgType(pmCustomISO8583.getBf01());
			tradeRes.setSeqNo(pmCustomISO8583.getB11());
			tradeRes.setDeviceID(pmCustomISO8583.getB41());
			tradeRes.setTradeSatus(baseEntity.getCode());
			tradeRes.setTradeMessage(baseEntity.getMessage());
			tradeRes.setCardno(pmCustomISO8583.getB02());
			tradeRes.setTradeDate(pmCustomISO8583.getB13());
			tradeRes.setTradeTime(pmCustomISO8583.getB12());
			tradeRes.setBatchNo(pmCustomISO8583.getB602());			
			// Field 4 is parsed only when present, so a reply without an amount leaves tradeMoney
			// unset.
			if(!StringUtil.isBlank(pmCustomISO8583.getB04())){
			 tradeRes.setTradeMoney((parseBigDecimal(pmCustomISO8583.getB04())));
			}
			tradeRes.setSystemNO(pmCustomISO8583.getB37());
			tradeRes.setAuthNo(pmCustomISO8583.getB38());
			// When field 60.1 holds the balance category "01", the amount is replaced by the
			// balance from field 54 read in cents. A reply without field 60.1 throws
			// NullPointerException here.
			if(pmCustomISO8583.getB601().equals(IsoConstants.FIELD_VALUE_BLANCE_601))
			tradeRes.setTradeMoney(parseCentAmount(pmCustomISO8583.getB54()));
			tradeRes.setOrderNo(pmCustomISO8583.getB51());//签购单编号
		}else{
			tradeRes.setTradeMessage(baseEntity.getMessage());
		}

		return tradeRes;
	}

	/**
	 * 不声明受检异常而原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as is. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
		// knows the branch ends.
		throw (T) thrown;
	}
}
