/*
 * Holds one shared terminal state, reached through getObj. That state includes the session keys
 * and the batch number pici, stored as hex strings in the "key" preferences, and the counter f11,
 * stored in "pospara". LoadPara must run first because it sets mCtx, which every preference read
 * and write uses. onRecvTradeReqData fills the card, PIN and amount fields from incoming trade
 * data and picks a trade, which runs on its own thread. CheckMac and Recv8583ReqAck check
 * eight-byte MACs, and describeResponseCode turns a two-byte response code into text.
 */
package com.syberex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.Arrays;

public class TPos {
	public static final byte CARD_TYPE_MAG=2;
	public static final byte CARD_TYPE_IC=1;
	public static final byte NO_PIN=0;
	public static final byte HAVE_PIN=1;
	public static String YuEInfo;
	public Context mCtx;
	public int f11;
	public byte[] pici = new byte[3];
	byte[] pinKey;
	byte[] macKey;
	byte[] trackKey;

	private static TPos obj = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static TPos getObj() {
		if (obj == null) {
			obj = new TPos();
		}
		return obj;
	}

	final void saveKey(String keyName, byte[] key) {
		SharedPreferences sp = mCtx.getSharedPreferences("key",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Stored as a hex string, which loadKey converts back with HexToBin.
		edit.putString(keyName, Util.BinToHex(key, 0, key.length));
		edit.commit();
	}

	private byte[] loadKey(String keyName) {
		SharedPreferences sp = mCtx.getSharedPreferences("key",
				Context.MODE_PRIVATE);
		String hexStr = sp.getString(keyName, "");
		if (!hexStr.equals("")) {
			return Util.HexToBin(hexStr);
		}
		return null;
	}

	private void loadKeys(Context mCtx) {
		this.mCtx = mCtx;
		pinKey = loadKey("pin");
		macKey = loadKey("mac");
		trackKey = loadKey("trk");
		// Missing keys are only logged; the fields stay null.
		if (pinKey == null || macKey == null || trackKey == null) {
			HXPos.logcat("没有签到密钥");
		}
		pici = loadKey("pici");
		// With no saved batch number, a three-byte default whose first byte is 0x10 is used; this
		// default is not saved here.
		if (pici == null) {
			pici = new byte[3];
			pici[0] = 0x10;
		}
	}

	private void loadCounter(Context mCtx) {
		this.mCtx = mCtx;
		SharedPreferences sp = mCtx.getSharedPreferences("pospara",
				Context.MODE_PRIVATE);
		// Starts at 5000 when nothing has been stored; incrementF11 writes back to this same
		// entry.
		f11 = sp.getInt("f11cnt", 5000);
	}

	final boolean sendWithRetry() {
		// The message is built once and resent unchanged, up to three attempts; returns true on
		// the first attempt that succeeds.
		ISO8583 t = PosPak.buildBatchQueryMessage();
		ISO8583 r = new ISO8583();
		for (int i = 0; i < 3; i++) {
			if (Tcp.tcpSendAndRecv(t, r)) {
				return true;
			}
		}
		return false;
	}

	public boolean CheckMac(ISO8583 message) {
		byte[] buf = message.GetBuf();
		// The buffer must hold the 13 leading bytes that are skipped plus the trailing 8-byte MAC.
		if (buf == null || buf.length < 13 + 8) {
			return false;
		}
		// The MAC input is everything between the first 13 bytes and the last 8; e.g. a 50-byte
		// buffer gives 29 bytes at offsets 13..41, with the MAC at 42..49.
		byte[] mm = new byte[buf.length - 13 - 8];
		System.arraycopy(buf, 13, mm, 0, mm.length);
		byte[] res1 = DESede.CalPosMac(mm, 0, mm.length, getObj().macKey);
		HXPos.logcat("res1=" + Util.B2Hex(res1));
		// 剥离报文中的mac值
		byte[] mac = new byte[8];
		System.arraycopy(buf, buf.length - 8, mac, 0,
				mac.length);
		// Only the first eight bytes of the computed value are compared, using
		// MessageDigest.isEqual, whose running time does not depend on where the bytes differ.
		if (res1 == null || res1.length < mac.length) {
			return false;
		}
		// 比较
		return MessageDigest.isEqual(mac, Arrays.copyOf(res1, mac.length));
	}

	/**
	 * 加载密钥和流水号
	 */
	public void LoadPara(Context mCtx) {
		loadKeys(mCtx);
		loadCounter(mCtx);
	}

	public void SingIn() {
		new SignInThread(this).start();
	}

	public boolean Recv8583ReqAck(ISO8583 reqMsg) {
		long t = System.currentTimeMillis();
		// Cleared first so that only a frame arriving after this call is considered.
		BlueConn.getObj().dataReceived = false;
		// Polls without sleeping for up to 10000 ms; frames whose second byte is not 39 are
		// skipped and polling continues.
		while (System.currentTimeMillis() - t <= 10000) {
			if (BlueConn.getObj().dataReceived) {
				byte[] data = BlueConn.getObj().getRecvData();
				if (data[1] == 39) {
					HXPos.PosData posData = HXPos.Parse(data);
					byte[] mac = reqMsg.GetBuf();
					// 接收到mac值
					if (posData.mac8583 != null) {
						// 比较
						for (int i = 0; i < 8; i++) {
							// The response MAC must equal the last eight bytes of the request
							// buffer.
							if (posData.mac8583[i] != mac[mac.length - 8 + i]) {
								HXPos.logcat("响应与请求mac值不一致");
								return false;
							}
						}
						return true;
					} else {
						HXPos.logcat("8583响应报文缺少mac字段");
						return false;
					}
				}
			}
		}
		HXPos.logcat("获取mac返回值超时");
		return false;
	}

	public void testAlive() {
		Thread th = new ConnectThread(this);
		th.start();
	}

	public void XiaoFei(byte[] data) {
		this.tradeData = data;
		new PosTradeThread(this).start();
	}

	String formatErrorMessage(byte[] code) {
		String ret = null;
		ret = "   错误代码:"
				+ (Util.BytesToString(code) + "\n" + describeResponseCode(code));
		return ret;
	}

	String describeResponseCode(byte[] code) {

		// Both bytes are matched as a pair; any pair not listed falls through to the final else.
		if (code[0] == 0x30 && code[1] == 0x30) {
			return "交易成功";
		} else if (code[0] == 0x30 && code[1] == 0x31) {
			return "请持卡人与发卡银行联系";
		} else if (code[0] == 0x30 && code[1] == 0x33) {
			return "无效商户 ";
		} else if (code[0] == 0x30 && code[1] == 0x34) {
			return "此卡被没收";
		} else if (code[0] == 0x30 && code[1] == 0x35) {
			return "持卡人认证失败";
		} else if (code[0] == 0x31 && code[1] == 0x30) {
			return "显示部分批准金额,提示操作员";
		} else if (code[0] == 0x31 && code[1] == 0x31) {
			return "成功，VIP客户";
		} else if (code[0] == 0x31 && code[1] == 0x32) {
			return "无效交易";
		} else if (code[0] == 0x31 && code[1] == 0x33) {
			return "无效金额";
		} else if (code[0] == 0x31 && code[1] == 0x34) {
			return "无效卡号";
		} else if (code[0] == 0x31 && code[1] == 0x35) {
			return "此卡无对应发卡方";
		} else if (code[0] == 0x32 && code[1] == 0x31) {
			return "该卡未初始化或睡眠卡 ";
		} else if (code[0] == 0x32 && code[1] == 0x32) {
			return "操作有误,或超出交易允许天数 ";
		} else if (code[0] == 0x32 && code[1] == 0x35) {
			return "没有原始交易,请联系发卡方";
		} else if (code[0] == 0x33 && code[1] == 0x30) {
			return "请重试";
		} else if (code[0] == 0x33 && code[1] == 0x34) {
			return "作弊卡,吞卡 ";
		} else if (code[0] == 0x33 && code[1] == 0x38) {
			return "密码错误次数超限,请与发卡方联系";
		} else if (code[0] == 0x34 && code[1] == 0x30) {
			return "发卡方不支持的交易类型";
		} else if (code[0] == 0x34 && code[1] == 0x31) {
			return "挂失卡,请没收";
		} else if (code[0] == 0x34 && code[1] == 0x33) {
			return "被窃卡,请没收";
		} else if (code[0] == 0x35 && code[1] == 0x31) {
			return "可用余额不足";
		} else if (code[0] == 0x35 && code[1] == 0x34) {
			return "该卡已过期";
		} else if (code[0] == 0x35 && code[1] == 0x35) {
			return "密码错";
		} else if (code[0] == 0x35 && code[1] == 0x37) {
			return "不允许此卡交易";
		} else if (code[0] == 0x35 && code[1] == 0x38) {
			return "发卡方不允许该卡在本终端进行此交易";
		} else if (code[0] == 0x35 && code[1] == 0x39) {
			return "卡片校验错";
		} else if (code[0] == 0x36 && code[1] == 0x31) {
			return "交易金额超限 ";
		} else if (code[0] == 0x36 && code[1] == 0x32) {
			return "受限制的卡";
		} else if (code[0] == 0x36 && code[1] == 0x34) {
			return "交易金额与原交易不匹配";
		} else if (code[0] == 0x36 && code[1] == 0x35) {
			return "超出消费次数限制";
		} else if (code[0] == 0x36 && code[1] == 0x38) {
			return "交易超时，请重试  ";
		} else if (code[0] == 0x37 && code[1] == 0x35) {
			return "密码错误次数超限 ";
		} else if (code[0] == 0x39 && code[1] == 0x30) {
			return "系统日切,请稍后重试";
		} else if (code[0] == 0x39 && code[1] == 0x31) {
			return "发卡方状态不正常,请稍后重试";
		} else if (code[0] == 0x39 && code[1] == 0x32) {
			return "发卡方线路异常,请稍后重试";
		} else if (code[0] == 0x39 && code[1] == 0x34) {
			return "拒绝,重复交易,请稍后重试";
		} else if (code[0] == 0x39 && code[1] == 0x36) {
			return "拒绝,交换中心异常,请稍后重试";
		} else if (code[0] == 0x39 && code[1] == 0x37) {
			return "终端未登记 ";
		} else if (code[0] == 0x39 && code[1] == 0x38) {
			return "发卡方超时 ";
		} else if (code[0] == 0x39 && code[1] == 0x39) {
			return "PIN格式错,请重新签到 ";
		} else if (code[0] == 0x41 && code[1] == 0x30) {
			return "MAC校验错,请重新签到 ";
		} else if (code[0] == 0x41 && code[1] == 0x31) {
			return "转账货币不一致";
		} else if (code[0] == 0x41 && code[1] == 0x32) {
			return "交易成功,请向发卡行确认";
		} else if (code[0] == 0x41 && code[1] == 0x33) {
			return "账户不正确";
		} else if (code[0] == 0x41 && code[1] == 0x34) {
			return "交易成功,请向发卡行确认";
		} else if (code[0] == 0x41 && code[1] == 0x35) {
			return "交易成功,请向发卡行确认";
		} else if (code[0] == 0x41 && code[1] == 0x36) {
			return "交易成功,请向发卡行确认";
		} else if (code[0] == 0x41 && code[1] == 0x37) {
			return "拒绝,交换中心异常,请稍后重试";
		} else if (code[0] == 0x5a && code[1] == 0x33) {
			return "连接中心失败";
		} else {
			return "未定义代码";
		}
	}

	byte cardType;
	byte pinFlag;
	
	/**
	 * 余额查询
	 */
	public void YUE(byte[] data)
	{
		this.tradeData=data;
		new CardTradeThread(this).start();
	}
	ISO8583 req = new ISO8583();
	public void onRecv8583Req(byte[] datagram) {
		// req is a single shared field, so a new datagram replaces the previous request; it is
		// passed with offset 2 before the request thread starts.
		req.CopyData(datagram, 2);
		new TcpRequestThread(this).start();
	}

	public void onRecvTradeReqData(byte[] data) {
		HXPos.PosData pd = HXPos.Parse(data);
		if (pd != null) {
			this.desCD2=pd.cd2;
			this.desCD3=pd.cd3;
			if(pd.cardValidDate!=null)
			{
			// The date bytes are converted to a string and then parsed as hex.
			this.cardValidDate=Util.HexToBin( Util.BytesToString(pd.cardValidDate));
			}
			this.pin=pd.pin;
			// A single zero byte means no PIN was entered; any other value counts as a PIN.
			if(pin.length==1&&pin[0]==0)
			{
				pinFlag=NO_PIN;
			}else
			{
				pinFlag=HAVE_PIN;
			}
			this.money=Util.formatBCD6Money(pd.money);
if(pd.cardType!=null)
{
	cardType=pd.cardType[0];
}
			if(pd.tradeType!=null)
			{
			// Type 34 starts XiaoFei and type 1 starts YUE, the balance query; other values are
			// ignored. Both calls pass null, so tradeData is cleared.
			byte type = pd.tradeType[0];
			switch(type)
			{
			case 34:
				XiaoFei(null);
				break;
				
			case 1:
				YUE(null);
				break;
			}
			}
		}
	}

public byte[] desCD2;
public byte[] desCD3;
byte[] cardValidDate;
public byte[] pin;
byte[] tradeData;
	void incrementF11() {
		// Needs mCtx from LoadPara; the new value is saved at once, so the counter is kept across
		// restarts.
		f11++;
		SharedPreferences sp = mCtx.getSharedPreferences("pospara",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("f11cnt", f11);
		edit.commit();
	}
	byte[] pan;
	
	byte[] money;
	byte[] panSeqNum;
	String buildTradeCode() {
		//IC
		String ic="05";
		//MAG
		String mag="02";
		String type=null;
		String pinType=null;
		// Any cardType other than CARD_TYPE_IC, including an unset 0, is treated as magnetic.
		if(cardType==CARD_TYPE_IC)
		{
			type=ic;
		}else
		{
			type=mag;
		}
		if(pinFlag==HAVE_PIN)
		{
			pinType="1";
		}else
		{
			pinType="2";
		}
		// Returns three characters; e.g. an IC card with a PIN gives "051", and a magnetic card
		// without a PIN gives "022".
		return type+pinType;
	}
	byte[] buildLoginMessage() {
		// Built as text and returned as the characters' bytes, unlike buildSignInRequest, which
		// parses its string as hex into binary.
		String str = "01" + Util.B2Hex(pici) + "00050";
		return str.getBytes();
	}
	byte[] buildSignInRequest() {
		String str = "22" + Util.B2Hex(pici) + "000600";
		return Util.HexToBin(str);
	}
}
