/*
 * Runs the terminal side of a PBOC/EMV chip-card purchase or balance inquiry. AddICData collects
 * record fragments, and AddInternalAuthData then reassembles them into tlvICCardDataMap and builds
 * the static authentication data. It verifies the CA, issuer and IC card certificate chain and the
 * signed dynamic data by RSA recovery, then applies processing restrictions, terminal risk and
 * behavior analysis. These steps set TVR/TSI bits, and their outcome is sent as the first GENERATE
 * AC. When that reply arrives, OnRecvGenAc1ResultData stores the cryptogram, builds field 55 and
 * dispatches the request by transaction type. Each step reads state left by earlier steps, so call
 * AddICData for every fragment before AddInternalAuthData.
 */
package com.syberex.sdk;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance comes from getObj. The map, TVR, TSI and authentication buffers are
 * instance fields that persist between calls until init or the clear calls reset them.
 */
public class PBOC {
	/**
	 * Created on the first getObj call and reused afterwards.
	 */
	private static PBOC instance = null;
	/**
	 * When true, extra logging is enabled, including certificates, recovered keys and card data.
	 */
	public static boolean SHOWLOG = false;
	int counter = 0;
	/**
	 * Replaced by the card's tag 82 value inside verifyIcCert.
	 */
	private byte[] aip = new byte[2];
	/**
	 * Chooses which bit of 9F07 byte 0 checkProcessingRestrictions requires: 0x01 while false,
	 * 0x02 while true.
	 */
	private boolean supportsService = false;
	/**
	 * Filled from tag 9F37 in verifyInternalAuth and appended to the hash input.
	 */
	private byte[] randomNum;
	/**
	 * Bits are numbered from 0 at the most significant bit of byte 0. setTvrBit(p) sets bit p, and
	 * init clears all 5 bytes.
	 */
	private byte[] tvr = new byte[5];
	/**
	 * Uses the same bit numbering as tvr, over 2 bytes.
	 */
	private byte[] tsi = new byte[2];
	/**
	 * Set to "Z1" when checkTermBehavior chooses an offline decline.
	 */
	public String RCode ="Z1";
	/**
	 * The terminal's application version (9F08) for the card's AID, compared with the card's 9F08.
	 */
	private byte[] termVersion;
	/**
	 * 中国代码
	 */
	private byte[] countryCode = {0x01,0x56};
	// IC卡数据分包列表
	List<byte[]> icDataList = new ArrayList<byte[]>();
	// 发卡行公钥长度
	int remainderLen = 0;
	// IC卡公钥长度
	int icKeyLen = 0;
	
	/**
	 * Holds a CA public key found by AID and index. modLen is its modulus size in bytes, and the
	 * issuer certificate length must equal it before decryption is attempted.
	 */
	public static class Cert {
		/**
		 * 证书的模
		 */
		public BigInteger mod=null;
		/**
		 * 证书的指数
		 */
		public int zs=0;
		/**
		 * 模长度
		 */
		public int modLen;
	}
	
	/**
	 * Holds only a back-reference to its owning PBOC.
	 */
	public static class TSIBit{
		final PBOC owner;
		
		public TSIBit(PBOC p){
			owner = p;
		}
		
	}
	
	/**
	 * Holds only a back-reference to its owning PBOC.
	 */
	public static class TVRBit {
		final PBOC owner;

		public TVRBit(PBOC p) {
			owner = p;
		}
		
	}
	
	/**
	 * These arrays are static, so every instance shares them. AddGenACReturnData overwrites them
	 * and also stores the same arrays in the map under 9F26 and 9F10, so a later GENERATE AC reply
	 * changes those map values too.
	 */
	public static class GenAcRetData {
		public static byte[] atc             = new byte[2];;
		public static byte[] appEncData      = new byte[8];;
		public static byte[] fkBankData;
		public static byte[] cvr     = new byte[4];;
	}

	/**
	 * Filled by AddInternalAuthData (or AddStaticValidData) and appended to the IC certificate
	 * hash input.
	 */
	private byte[] staticAuthData;// 静态认证数据
	/**
	 * Must have exactly the IC public key's length, because verifyDda RSA-recovers it with that
	 * key.
	 */
	private byte[] internalAuthData;// 内部认证数据


	/**
	 * Keys are uppercase hex tag names such as "9F02", and values are the raw value bytes.
	 */
	public Map<String, byte[]> tlvICCardDataMap = new HashMap<String, byte[]>();
	// 存储IC卡数据的MAP

	public static PBOC getObj() {
		if (instance == null) {
			instance = new PBOC();
		}
		return instance;
	}

	/**
	 * Resets per-transaction state. It also drops every tag stored earlier, including any added
	 * through AddBlueToothRecvDataTLVList.
	 */
	private void init() {
		tlvICCardDataMap.clear();
		for (int n = 0; n < 5; n++)
			tvr[n] = 0;
		for (int n = 0; n < 2; n++)
			tsi[n] = 0;
	}

	/**
	 * 把TVR的内容约定的比特设置为1
	 * @param p
	 */
	private void  setTvrBit(int p)
	{
		// Example: p = 11 gives i = 1 and k = 3, so tvr[1] gets 0x80>>3 = 0x10 ORed in. Other bits
		// are kept, and p must be below 40.
		int i = p/8;
		int k = p%8;
		tvr[i] = (byte)(0x80>>k | tvr[i]);
	}
	/**
	 * 把TSI的内容约定的比特设置为1
	 * @param p
	 */
	private void  setTsiBit(int p)
	{
		// Example: p = 2 gives tsi[0] |= 0x20. p must be below 16.
		int i = p/8;
		int k = p%8;
		tsi[i] = (byte)(0x80>>k | tsi[i]);
	}

	/**
	 * 比较公钥和卡中的主账号
	 * @param bcdAcNo
	 * @param card
	 * @param offset
	 * @param len	比较的长度
	 * @return	如果相等返回true
	 */
	private boolean matchAccountNo(byte[] bcdAcNo,byte[] card,int offset,int len)
	{
		// Compares the PAN from tag 5A with the PAN field in a recovered certificate, treating an
		// 'F' nibble as the end of the significant digits.
		String acount1 = null;
		String acount2 = null;
		acount1 = Util.BinToHex(bcdAcNo,0,bcdAcNo.length);
		acount2 = Util.BinToHex(card,offset,len);
		// Only the shorter hex string's length is compared, so an empty side, or a leading 'F',
		// makes the result true.
		int i,length;
		if(acount1.length() > acount2.length())
			length = acount2.length();
		else
			length = acount1.length();
		
		byte[] p1 = acount1.getBytes();
		byte[] p2 = acount2.getBytes();
		// Finds the first 0x46 ('F') in either string. When there is none, i ends at length and
		// every character is compared. Example: card "62290832" against cert "6229FFFF" stops at
		// index 4 and compares "6229".
		for(i=0;i<length;i++)
		{
			if(p1[i] == 0x46 || p2[i] == 0x46)
				break;
		}
		for(int k=0;k<i;k++)
		{
			if( p1[k] != p2[k] ) 
				return false;
		}
		return true;
	}
	
	/**
	 * 比较目的字符和源字符串是否一致,一致则返回true,否则返回false
	 * @param data 目标字符串
	 * @param card 源字符串
	 * @param offset
	 * @param len    比较的长度
	 * @return
	 */
	private boolean matchBytes(byte[] data, byte[] card, int offset,
			int len) {
		// The length of data must equal len, and card must hold offset + len bytes, or an
		// ArrayIndexOutOfBoundsException is thrown.
		if (data.length != len)
			return false;
		for (int n = 0; n < len; n++) {
			if (data[n] != card[offset + n])
				return false;
		}
		return true;
	}

	/**
	 * 从读取的数据中得到TAG
	 * 
	 * @param data
	 * @param offset
	 * @return 标签名称
	 */
	private String readTagName(byte[] data,int offset)
	{
		// Collects bytes from offset up to the first zero byte or the end of the array and returns
		// their hex form. Example: 9F 26 00 gives "9F26", and 82 00 00 gives "82".
		int len =0;
		int start = offset;
		while(offset < data.length)
		{
			if(data[offset++] == (byte)0)
				break;
			len++;
		}
		return Util.BinToHex(data, start, len);
	}
	
	/**
	 * 验证发卡行公钥
	 * 
	 * @return 验证成功返回0,否则返回-1
	 */
	private int verifyDda() {
		// Authenticates offline in order: issuer certificate (90) with the CA key, then IC
		// certificate (9F46) with the issuer key, then the internal authenticate response with the
		// IC key. Returns -1 at the first failure after setting TVR/TSI bits, and 0 otherwise.
		byte[] p90 = tlvICCardDataMap.get("90");
		// 取得发卡行公钥证书
		if (p90 == null) {
			setTvrBit(2); // IC卡数据丢失
			setTvrBit(4); // 发卡行认证失败
			setTsiBit(0); // 脱机时执行发卡行认证
			HXPos.logcat("缺少发卡行公钥证书");
			return -1;
		}

		byte[] p8F = tlvICCardDataMap.get("8F");
		if (p8F == null) {
			setTvrBit(2); // IC卡数据丢失
			HXPos.logcat("DDA 8F数据缺失");
			return -1;
		}

		// 得到4f中的rid
		byte[] p4F = tlvICCardDataMap.get("4F");
		if (p4F == null) {
			setTvrBit(2); // IC卡数据丢失
			HXPos.logcat("DDA 4F数据缺失");
			return -1;
		}

		// 索引号,rid,由此得到证书，找到模和指数
		PBOC.Cert cert = PBOC_DownPara.getObj().getCert(p4F, p8F);

		// The CA key is looked up from terminal parameters by the card's AID (4F) and CA index
		// (8F).
		if (cert == null) {
			setTsiBit(0); // 脱机时执行发卡行认证
			HXPos.logcat("没有找到根证书");
			return -1;
		}
        if(SHOWLOG)
        	HXPos.logcat("fkh cert:"+Util.BinToHex(p90, 0, p90.length));
		// 对发卡行公钥证书进行解密
		// 发卡行公钥证书长度必须和CA证书模长度一致
		if (p90.length == cert.modLen) {
			// RSA recovery: the certificate is read as an unsigned big integer and raised to the
			// CA exponent modulo the CA modulus. A valid result starts with 0x6A, whose top bit is
			// clear, so toByteArray adds no sign byte and the array keeps the modulus length the
			// later offsets assume.
			BigInteger ipkcert = new BigInteger(Util.BinToHex(p90, 0,
					p90.length), 16);
			ipkcert = ipkcert.modPow(BigInteger.valueOf(cert.zs), cert.mod);
			byte[] p = ipkcert.toByteArray();
			if(SHOWLOG)
				HXPos.logcat("发卡行证书解密:"+Util.BinToHex(p,0,p.length));

			// verifyStaticCert also stores p[13] in remainderLen, which the lines below rely on.
			if (verifyStaticCert(p) == false) {
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				HXPos.logcat("发卡行公钥校验错误");
				return -1;
			}

			// 证书验证通过,取出模，得到公钥
			int n = Util.UnB(p[13]);
			// n is the issuer key length taken from byte 13 of the recovered certificate.
			byte[] pubKey = new byte[n];

			// remainderLen equals n here. When the key is longer than the modulus minus 36
			// overhead bytes, its tail comes from tag 92. Example: n = 176, CA modLen = 176 and a
			// 36-byte tag 92 give 140 bytes from p[15..154] plus the 36 bytes of 92.
			if (remainderLen > cert.modLen - 36) {// 如果余项大于ca模-36的长度,则这个长度要从92标签里面获得
				byte[] p92 = tlvICCardDataMap.get("92");
				if (p92 == null) {
					setTvrBit(2); // IC卡数据丢失
					setTvrBit(4); // 发卡行认证失败
					setTsiBit(0); // 脱机时执行发卡行认证
					HXPos.logcat("缺少发卡行公钥与余项");
					return -1;
				}
				System.arraycopy(p, 15, pubKey, 0, n - p92.length);
				System.arraycopy(p92, 0, pubKey, n - p92.length, p92.length);
			} else {
				// The key fits inside the certificate, so all n bytes start at offset 15.
				System.arraycopy(p, 15, pubKey, 0, n);
			}
            if(SHOWLOG)
			HXPos.logcat("发卡行证书:"+Util.BinToHex(pubKey, 0,pubKey.length));
			// 发卡行公钥模
			BigInteger publicModl = new BigInteger(Util.BinToHex(pubKey, 0,
					pubKey.length), 16);
			p90 = tlvICCardDataMap.get("9F46");
			// The IC certificate is signed with the issuer key, so its length must equal the
			// issuer key length n.
			if (p90 == null || p90.length != n) {
				HXPos.logcat("IC卡公钥长度错误");
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				return -1;
			}

			byte[] p9F32 = tlvICCardDataMap.get("9F32"); // 获得发卡行公钥指数
			if (p9F32 == null) {
				HXPos.logcat("发卡行公钥指数错误");
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				return -1;
			}

			byte[] p9F4A = tlvICCardDataMap.get("9F4A");
			// Tag 9F4A is optional, but when present it must be the single byte 0x82.
			if (p9F4A != null && (p9F4A.length!=1 || p9F4A[0] != (byte) 0x82)) {
				HXPos.logcat("9F4A内容不是82错误");
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				return -1;
			}
			if(SHOWLOG)
				HXPos.logcat("ic cert:"+Util.BinToHex(p90, 0, p90.length));
			// Second RSA recovery uses the issuer exponent 9F32 as an unsigned value and the
			// issuer modulus.
			ipkcert = new BigInteger(Util.BinToHex(p90, 0, p90.length), 16);
			// 用发卡行公钥指数解密
			ipkcert = ipkcert.modPow(new BigInteger(1, p9F32), publicModl);
			p = ipkcert.toByteArray();
			// 验证ic卡公钥证书是否正确
			if (verifyIcCert(p) == false) {
				// verifyIcCert also reads 9F47, 9F48, 82, 5A and staticAuthData.
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				HXPos.logcat("IC卡公钥校验错误");
				return -1;
			}
			if(SHOWLOG)
				HXPos.logcat("解密后ic卡证书:"+Util.BinToHex(p, 0, p.length));
			// 验证通过，得到IC卡模
			n = Util.UnB(p[19]);
			// n is the IC key length from byte 19 of the recovered IC certificate.
			pubKey = new byte[n];
			// remainderLen is still the issuer key length. When the IC key exceeds the
			// certificate's capacity (length minus 42), the leading part comes from offset 21 and
			// 9F48 supplies the tail. Example: a 176-byte certificate and n = 144 give 134 bytes
			// from the certificate and 10 from 9F48. Without 9F48 the tail stays zero.
			if (n > remainderLen - 42) {// 如果IC卡的公钥比ic卡公钥余项的长度还长
				// 则用9F48的余项
				System.arraycopy(p, 21, pubKey, 0, p.length - 42);
				int rs = p.length - 42;
				p90 = tlvICCardDataMap.get("9F48");
				if(SHOWLOG && p90 != null)
					HXPos.logcat("9F48:" + Util.BinToHex(p90, 0, p90.length));
				if (p90 != null)
					System.arraycopy(p90, 0, pubKey, rs, p90.length);
			} else {
				// The IC key fits inside the certificate, so all n bytes start at offset 21.
				System.arraycopy(p, 21, pubKey, 0, n);
			}

			publicModl = new BigInteger(Util.BinToHex(pubKey, 0, pubKey.length),
					16);
			if(SHOWLOG){
			HXPos.logcat("IC卡公钥校验OK,长度=" + pubKey.length);
			HXPos.logcat("IC卡公钥="+Util.BinToHex(pubKey, 0, pubKey.length));
			}
			// The signed dynamic data must be exactly one IC-modulus long to be recovered with
			// that key.
			if (pubKey.length != internalAuthData.length) {
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				HXPos.logcat("IC卡密钥长度不等于内部认证数据长度");
				return -1;
			}
			p9F32 = tlvICCardDataMap.get("9F47");
			if(p9F32 == null)
			{
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				HXPos.logcat("IC卡公钥指数错误");
				return -1;
			}
			
			// Third RSA recovery uses the IC exponent 9F47 on the internal authenticate data.
			BigInteger field = new BigInteger(Util.BinToHex(internalAuthData, 0,
					internalAuthData.length), 16);
			field = field.modPow(new BigInteger(1, p9F32), publicModl);
			p = field.toByteArray();
			if(SHOWLOG)
				HXPos.logcat("内部认证数据解密="+Util.BinToHex(p, 0, p.length));
			// Checks the recovered dynamic data's header, format 05, trailer and hash over the
			// terminal's 9F37 random number.
			if (false == verifyInternalAuth(p)) {
				setTvrBit(2); // IC卡数据丢失
				setTvrBit(4); // 发卡行认证失败
				setTsiBit(0); // 发卡行执行脱机数据认证
				HXPos.logcat("内部认证校验错误");
				return -1;
			}
		} else {
			setTvrBit(4); // 发卡行认证失败
			setTsiBit(0); // 发卡行执行脱机数据认证
			HXPos.logcat("发卡行公钥证书长度和根证书不一致");
			return -1;
		}
		return 0;
	}

	/**
	 * Ic卡证书校验
	 * 
	 * @param b
	 *            解密后的IC卡公钥证书
	 * @return 正确返回true，错误返回false
	 */
	private boolean verifyIcCert(byte[] b) {
       // Checks a recovered IC key certificate. It validates the header 0x6A, format 04 and
       // trailer 0xBC, recomputes the hash, compares the PAN, then checks expiry.
       if(SHOWLOG)
		 HXPos.logcat("解密ic证书:"+Util.BinToHex(b, 0, b.length));
		// The hash input is built in this fixed 512-byte buffer, so inputs longer than 512 bytes
		// throw.
		byte[] verifyData = new byte[512];
		// 检验证书头
		if (b[0] != (byte) 0x6a)
			return false;
		// 校验格式
		if (b[1] != (byte) 0x04) // 证书格式为04
			return false;
		if (b[b.length - 1] != ((byte) 0xBC))
			return false;
		// icKeyLen is stored for other code, and icndate is not used here.
		icKeyLen = Util.UnB(b[19]);
		int icndate = Util.UnB(b[20]);
		// Copies the certificate body between the header and the 20-byte hash. Example: a 176-byte
		// certificate copies indexes 1..154, while the hash is at 155..174 and the trailer at 175.
		System.arraycopy(b, 1, verifyData, 0, b.length - 21 - 1);
		int kk = b.length - 22;
		if(SHOWLOG)
			HXPos.logcat("ic卡公钥SHA PART1:"+Util.BinToHex(verifyData, 0, kk));
        // The hash input order is: certificate body, IC key remainder 9F48 if present, exponent
        // 9F47, static authentication data, then the 2-byte AIP.
        byte[] hzn = tlvICCardDataMap.get("9F48");
		if(hzn != null)
		{
			if(SHOWLOG)
				HXPos.logcat("ic卡余数:"+Util.BinToHex(hzn, 0, hzn.length));
			System.arraycopy(hzn, 0 ,verifyData,kk, hzn.length);
			kk = kk + hzn.length;
			if(SHOWLOG)
				HXPos.logcat("ic卡公钥SHA PART2:"+Util.BinToHex(verifyData, 0, kk));
		}
		byte[] p9f47 = tlvICCardDataMap.get("9F47");
		if(p9f47 == null)
		 return false;
		if(SHOWLOG)
		HXPos.logcat("ic卡指数:"+Util.BinToHex(p9f47, 0, p9f47.length));
		
		System.arraycopy(p9f47, 0, verifyData, kk, p9f47.length);
		kk = kk + p9f47.length;
		if(SHOWLOG)
			HXPos.logcat("ic卡公钥SHA PART3:"+Util.BinToHex(verifyData, 0, kk));
		// staticAuthData must already be set by AddInternalAuthData or AddStaticValidData.
		System.arraycopy(staticAuthData, 0, verifyData, kk, staticAuthData.length);
		
		kk = kk + staticAuthData.length;
		if(SHOWLOG)
		System.out.println("静态认证数据:"+Util.BinToHex(staticAuthData, 0, staticAuthData.length));
		if(SHOWLOG)
			HXPos.logcat("ic卡公钥SHA PART4:"+Util.BinToHex(verifyData, 0, kk));
		aip = tlvICCardDataMap.get("82");
		// Exactly 2 bytes of the card's AIP are hashed, so tag 82 must be present with at least 2
		// bytes.
		System.arraycopy(aip, 0, verifyData, kk, 2);
		kk = kk + 2;
		if(SHOWLOG)
			HXPos.logcat("AIP:"+Util.BinToHex(aip, 0,2));
		if(SHOWLOG)
			HXPos.logcat("ic卡公钥SHA PART5:"+Util.BinToHex(verifyData, 0, kk));
		verifyData = DESede.SHA1(verifyData, 0, kk);
		if(SHOWLOG)
			HXPos.logcat("sha1:"+Util.BinToHex(verifyData, 0, verifyData.length));
		// The recomputed digest must match the 20 bytes that end just before the trailer byte.
		if (matchBytes(verifyData, b, b.length - 21, 20) == false)
				return false;
		// 取得主账号,包括卡序号
		byte[] accountNo = tlvICCardDataMap.get("5A");
		// The IC certificate carries a 10-byte PAN field starting at offset 2.
		if (matchAccountNo(accountNo, b, 2, 10)==false) {
			HXPos.logcat("比较发卡行帐号失败");
			return false;
		}

		// Bytes 12 and 13 are BCD month and year. Example: 0x12, 0x25 give 12 + 25*100 = 2512,
		// which is compared with GetYear()*100 + GetMonth(). A byte whose hex form is not decimal
		// digits makes Integer.parseInt throw.
		if (Integer.parseInt(Util.BinToHex(b, 12, 1)) + Integer.parseInt(Util.BinToHex(b, 13, 1)) * 100 < Util.GetYear() * 100
				+ Util.GetMonth()) { //过期
			HXPos.logcat("证书过期");
			return false;
		}
		
		return true;
	}

	/**
	 * 内部认证校验
	 * 
	 * @param b
	 *            解密的数据
	 * @return 正确返回true，错误返回false
	 */
	private boolean verifyInternalAuth(byte[] b) {
		// Checks recovered signed dynamic data: header 0x6A, format 05, trailer 0xBC, then a hash
		// over the body plus the first 4 bytes of 9F37.
		byte[] verifyData = new byte[512];
		// 检验证书头
		if (b[0] != (byte) 0x6a)
			return false;
		// 校验格式
		if (b[1] != (byte) 0x05) // 证书格式为05
			return false;
		if (b[b.length - 1] != ((byte) 0xBC))
			return false;
		// Byte 3 is read but not used.
		int icndate = Util.UnB(b[3]);
		// Copies the body between the header and the 20-byte hash, using the same layout as
		// verifyIcCert.
		System.arraycopy(b, 1, verifyData, 0, b.length - 21 - 1);
		int kk = b.length - 22;
		
		// 9F37 must hold at least 4 bytes, because exactly 4 are appended.
		randomNum = tlvICCardDataMap.get("9F37");
		
		HXPos.dlog("PBOC", "random="+Util.B2Hex(randomNum));
		
		System.arraycopy(randomNum, 0, verifyData, kk, 4);
		kk = kk + 4;
		verifyData = DESede.SHA1(verifyData, 0, kk);
		// The recomputed digest must equal the 20 bytes just before the trailer.
		if (matchBytes(verifyData, b, b.length - 21, 20) == false)
				return false;
		return true;
	}

	/**
	 * 静态证书校验
	 * 
	 * @param b
	 *            解密的数据
	 * @return 正确返回true，错误返回false
	 */
	private boolean verifyStaticCert(byte[] b) {
		// 检验证书头
		if (b[0] != (byte) 0x6a)
			return false;
		// 校验格式
		if (b[1] != (byte) 0x02) // 证书格式为02
			return false;
		// Checks a recovered issuer certificate: header 0x6A, format 02, trailer 0xBC, then hash,
		// PAN prefix, expiry and signature algorithm byte.
		if (b[b.length - 1] != ((byte) 0xBC))
			return false;
		// 取得发卡行公钥长度
		remainderLen = Util.UnB(b[13]);
		// Byte 14 is read but not used here.
		int expDate = Util.UnB(b[14]);
		
		// The hash input is the body, then the issuer remainder 92 if present, then the issuer
		// exponent 9F32, which is required.
		byte[] verifyData = new byte[512];
		/* 从第二字节到（请求验证项前面的）字节, 串接上发卡行公钥余项，再串接上指数 */
		System.arraycopy(b, 1, verifyData, 0, b.length - 21 - 1);
		// The body spans indexes 1..length-22, and the hash sits at length-21..length-2.
		int kk = b.length - 22;
		byte[] hzn = tlvICCardDataMap.get("92");
		if (hzn != null) {
			System.arraycopy(hzn, 0, verifyData, kk, hzn.length);
			kk = kk + hzn.length;
		}
		byte[] v = tlvICCardDataMap.get("9F32");
		
		if (v != null) {
			System.arraycopy(v, 0, verifyData, kk, v.length);
			kk = kk + v.length;
		}
		else
			return false;
		
		verifyData = DESede.SHA1(verifyData, 0, kk);
		if (matchBytes(verifyData, b, b.length - 21, 20) == false){
		HXPos.logcat("比较sha值失败");
		return false;
		}	
		// 取得主账号,包括卡序号
		byte[] accountNo = tlvICCardDataMap.get("5A");
		
		// The issuer certificate carries a 4-byte PAN prefix at offset 2, compared only up to the
		// first 'F' padding.
		if (matchAccountNo(accountNo, b, 2, 4)==false) {
			HXPos.logcat("比较发卡行帐号失败");
			return false;
		}

		// Bytes 6 and 7 are BCD month and year, combined as year*100 + month. Example: 0x06, 0x27
		// give 2706.
		if (Integer.parseInt(Util.BinToHex(b, 6, 1)) + Integer.parseInt(Util.BinToHex(b, 7, 1)) * 100 < Util.GetYear() * 100
				+ Util.GetMonth()) { //过期
			HXPos.logcat("证书过期");
			return false;
		}
		
		// Byte 11 must be 1, the only signature algorithm indicator accepted.
		if( b[11] != (byte)1 ){
			HXPos.logcat("签名算法错误");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 把YYMMDD的BCD编码转成整型数据作为日期用于比较
	 * @param p
	 * @return	返回YYMMDD类型的数据，如输入日期为null时返回0
	 */
	private int parseYYMMDD(byte[] p)
	{
		// A missing date yields 0. In checkProcessingRestrictions that makes a missing effective
		// date never "not yet effective" and a missing expiry date always expired.
		if(p==null)
			return 0;
		// Reads three BCD bytes as decimal digits. Example: 0x25 0x12 0x31 gives 25*10000 + 12*100
		// + 31 = 251231.
		int d = Integer.parseInt(Util.BinToHex(p, 0, 1)) *10000 + 
				Integer.parseInt(Util.BinToHex(p, 1, 1))*100+
				Integer.parseInt(Util.BinToHex(p, 2, 1));
		
		return d;
	}

	/**
	 * 显示CVR
	 * 
	 * @param cvr
	 */
	private void logCvr(byte[] cvr) {
		// Expects a 4-byte CVR whose first byte is 3. Only decoded bits are logged, and nothing is
		// stored.
		if (cvr[0] != 3 || cvr.length != 4) {
			HXPos.logcat("cvr格式错误");
			return;
		}
		// Bits 7-6 of byte 1 give the second GENERATE AC type. Example: cvr[1] = 0x60 gives t = 1
		// here and t = 2 on the next step.
		int t = (cvr[1] >> 6) & 0x03;
		if (t == 0) {
			HXPos.logcat("第 2 个 GENERATE AC 返回 AAC ");
		} else if (t == 1) {
			HXPos.logcat("第 2 个 GENERATE AC 返回 TC ");
		} else if (t == 2) {
			HXPos.logcat("不请求第 2 个 GENERATE AC");
		} else {
			HXPos.logcat("RFU");
		}
		// Bits 5-4 of byte 1 give the first GENERATE AC type, where value 3 is invalid.
		t = (cvr[1] >> 4) & 0x03;
		if (t == 0) {
			HXPos.logcat("第 1 个 GENERATE AC 返回 AAC");
		} else if (t == 1) {
			HXPos.logcat("第 1 个 GENERATE AC 返回 TC ");
		} else if (t == 2) {
			HXPos.logcat("第 1 个 GENERATE AC 返回 ARQC ");
		} else {
			HXPos.logcat("错误,不能返回11");
		}
		// The low four bits of byte 1 and every bit of byte 2 are independent flags.
		t = cvr[1] & 0x08;
		if (t == 0x08) {
			HXPos.logcat("发卡行认证执行但失败 ");
		}
		t = cvr[1] & 0x04;
		if (t == 0x04) {
			HXPos.logcat("脱机 PIN 执行 ");
		}
		t = cvr[1] & 0x02;
		if (t == 0x02) {
			HXPos.logcat("脱机 PIN 认证失败 ");
		}
		t = cvr[1] & 0x01;
		if (t == 0x01) {
			HXPos.logcat("不能联机 ");
		}
		t = cvr[2] & 0x80;
		if (t == 0x80) {
			HXPos.logcat("上次联机交易没有完成  ");
		}
		t = cvr[2] & 0x40;
		if (t == 0x40) {
			HXPos.logcat("PIN 锁定 ");
		}
		t = cvr[2] & 0x20;
		if (t == 0x20) {
			HXPos.logcat("超过频率检查 ");
		}
		t = cvr[2] & 0x10;
		if (t == 0x10) {
			HXPos.logcat("新卡 ");
		}
		t = cvr[2] & 0x08;
		if (t == 0x08) {
			HXPos.logcat("上次联机交易发卡行认证失败 ");
		}
		t = cvr[2] & 0x04;
		if (t == 0x04) {
			HXPos.logcat("联机授权后，发卡行认证没有执行 ");
		}
		t = cvr[2] & 0x02;
		if (t == 0x02) {
			HXPos.logcat("由于 PIN 锁卡片锁定应用 ");
		}
		t = cvr[2] & 0x01;
		if (t == 0x01) {
			HXPos.logcat("上次交易 SDA 失败交易拒绝  ");
		}
		// In byte 3 only the low four bits are decoded.
		t = cvr[3] & 0x08;
        if (t == 0x08) {
        	HXPos.logcat("上次交易发卡行脚本处理失败指针 ");
		}
        t = cvr[3] & 0x04;
        if (t == 0x04) {
        	HXPos.logcat("上次交易 DDA 失败交易拒绝 ");
		}
        t = cvr[3] & 0x02;
        if (t == 0x02) {
        	HXPos.logcat("DDA 执行 ");
		}
        t = cvr[3] & 0x01;
        if (t == 0x01) {
        	HXPos.logcat("RFU");
		}
	}
	
	/**
	 * 蓝牙接收的数据添加到MAP中
	 * @param data
	 */
	public void AddBlueToothRecvDataTLVList(byte[] data){
		// Index 5 skips a 5-byte header. Each entry after it is a fixed 3-byte tag field
		// (zero-padded, read by readTagName), a 1-byte length and the value.
		int idx = 5;
		
		while(true){
			if( idx >= data.length )
				break;
			//取TAG
			String tagName = readTagName(data,idx).toUpperCase();
			// The tag field always occupies 3 bytes, whatever the tag's real length.
			idx = idx+3;
			if( idx >= data.length )
				break;
			int len = Util.UnB( data[idx]);
			idx = idx+1;
			// A truncated entry ends parsing, and entries already read stay in the map.
			if( idx + len > data.length )
				break;
			byte[] value = new byte[len];
			System.arraycopy(data, idx, value, 0, len);
			idx = idx + len;
			// A repeated tag overwrites the earlier value.
			tlvICCardDataMap.put(tagName,value);
		     if(SHOWLOG)
			 HXPos.logcat("tag:"+tagName+" data:"+Util.BinToHex(value, 0, value.length));
		}
		
		
	}
	
	/**
	 * 第一次GEN AC的应答数据放到MAP中
	 * @param mga
	 */
	public void AddGenACReturnData(byte[] mga){
		// Sets TSI bit 2 (tsi[0] |= 0x20) whenever a GENERATE AC reply is recorded.
		setTsiBit(2);
		byte[] p9F27 = new byte[1];
		// Byte 2 of the reply is the cryptogram information data, stored as 9F27. The cryptogram
		// fields are extracted only when it is 0x80.
		p9F27[0] = mga[2];
		tlvICCardDataMap.put("9F27", p9F27);
		if( mga[2] == (byte)0x80 )
		{
			// Layout: ATC at bytes 3-4, the 8-byte cryptogram at 5-12, and the issuer application
			// data from byte 13 to the end.
			System.arraycopy(mga, 3, GenAcRetData.atc, 0, 2);
			HXPos.logcat("应用交易计数器(ATC):"+Util.BinToHex(GenAcRetData.atc, 0, 2));
			System.arraycopy(mga, 5, GenAcRetData.appEncData, 0, 8);
			HXPos.logcat("应用密文(AC):"+Util.BinToHex(GenAcRetData.appEncData, 0, 8));
			// The map holds the shared static array, not a copy.
			tlvICCardDataMap.put("9F26", GenAcRetData.appEncData);
			
			// The reply must hold at least 13 bytes, and 9F10 must be at least 7 bytes for the CVR
			// copy.
			int n = mga.length - (2+11);
			GenAcRetData.fkBankData = new byte[n];
			System.arraycopy(mga, 2+11, GenAcRetData.fkBankData, 0, n);
			HXPos.logcat("发卡行应用数据:"+Util.BinToHex(GenAcRetData.fkBankData, 0, n));
			// The CVR is bytes 3..6 of the issuer application data.
			tlvICCardDataMap.put("9F10",GenAcRetData.fkBankData);
			
			// 从发卡行应用数据中取出卡片验证结果
			System.arraycopy(GenAcRetData.fkBankData, 3, GenAcRetData.cvr, 0, 4);
			HXPos.logcat("卡片验证结果:"+ Util.BinToHex(GenAcRetData.cvr, 0, 4));
			if (SHOWLOG)
				logCvr(GenAcRetData.cvr);
		}
	}
	
	/**
	 * 读数据时的IC卡信息添加到LIST中
	 * @param data
	 */
	public void AddICData(byte[] data){
		// A fragment whose byte 2 is 0x01 starts a new record set and discards any fragments held
		// before.
		if( data[2] == (byte)0x01 ){
			HXPos.logcat("清空原有数据");
			icDataList.clear();
		}
		// The fragment is stored unmodified, and its header is checked only later in
		// AddInternalAuthData.
		icDataList.add(data);
	}
	
	/**
	 * 内部认证数据
	 * @param mga
	 */
	public void AddInternalAuthData(byte[] mga){
		// Byte 2 is the response length and the data follows from byte 3. Malformed input returns
		// before any state changes.
		if( mga == null || mga.length < 3 )
			return;
		int len = Util.UnB(mga[2]);
		if( 3 + len > mga.length )
			return;
		// Stored before init, because init does not touch internalAuthData.
		internalAuthData = new byte[len];
		System.arraycopy(mga, 3, internalAuthData, 0, len);
		if(SHOWLOG)
			HXPos.logcat("Internal Auth Data"+Util.BinToHex(internalAuthData, 0, internalAuthData.length));

		// Clears the map, so everything below rebuilds it from the fragments and terminal
		// parameters.
		init();//初始化数据,TVR,TSI
		
		//添加终端参数
		AddTermParam();	// 9F35;9F33;9F4E;9F03;5F2A;9F1A;9F1E
		//添加实时参数
		AddTermRunTimePara();	// 9A;9F21;9F34
		

		/*
		 * 组合所有数据传回结构中
		 */
			byte[] rdata = new byte[16*128];
			// Each fragment has a 16-bit length l in bytes 3-4, with its payload at offset 5. The
			// total must be l + 7. Example: l = 0x0160 = 352 needs 359 bytes. A mismatch stops the
			// whole process, with no checks run and no GENERATE AC sent.
			int idx = 0;
			// rdata holds 2048 bytes, and larger totals throw.
			for (int n = 0; n < icDataList.size(); n++) {
				byte[] one = icDataList.get(n);
				HXPos.logcat(n+":"+Util.B2Hex(one));
				int l = Util.UnB(one[3]) * 256 + Util.UnB(one[4]);
				if (l + 7 == one.length) {
					System.arraycopy(one, 5, rdata, idx, l);
					idx = idx + l;
				} else {
					HXPos.dlog("pboc", String.format("接收数据错误%d,%d", 5+l,one.length));
					return;
				}
			}
			if(SHOWLOG)
				HXPos.logcat(Util.BinToHex(rdata, 0, idx));
			// Fragments are consumed here, so the next transaction starts a fresh list.
			icDataList.clear();
			byte[] staticdata = new byte[1024];
			int sdataidx = 0;
			// Each record starts with a 2-byte header: the low nibble of the first byte and the
			// second byte form a 12-bit length dl. Example: 0x10 0x45 gives dl = 0x045 = 69 with
			// the static flag set.
			for (int kk = 0; kk + 1 < idx;) {
				int dl = (rdata[kk] & 0x0F) * 256 + Util.UnB(rdata[kk + 1]); //数据长度
				// A record that runs past the assembled data ends the loop, and records parsed so
				// far are kept.
				if( kk + 2 + dl > idx)
					break;
				// A nonzero high nibble marks a record that counts toward static authentication
				// data.
				if( (rdata[kk] & 0xF0) != 0 ){//静态认证数据
					PBOC_TLV tlv = new PBOC_TLV();
					if(!PBOCUtil.parseLength(rdata, kk, tlv)){
						HXPos.logcat("静态认证数据长度错误");
						return ;
					}
					// Skips the 2-byte header, one tag byte and the length bytes reported by
					// parseLength, so only the template's value is added to staticdata (1024 bytes
					// at most).
					System.arraycopy(rdata, kk+3+tlv.lengthBytes.length, staticdata, sdataidx, dl - 1 - tlv.lengthBytes.length);
					sdataidx = sdataidx + dl - 1 - tlv.lengthBytes.length;
				}				
				
				
				byte[] one = new byte[dl];
				System.arraycopy(rdata, kk + 2, one, 0, dl);
				if(SHOWLOG)
					HXPos.logcat(Util.B2Hex(one));
				
				// Every record is also parsed into the map, whether or not it is static.
				if (!PBOCUtil.parse2(one, 0, tlvICCardDataMap)) {	//分析ic卡交易返回数据
					HXPos.logcat("解析IC卡数据错误");
					return;
				}
				kk = kk + 2 + dl;
			}
			// Without static data, DDA and the later checks are skipped.
			if( sdataidx == 0 ){
				HXPos.logcat("缺少静态认证数据");
				return;
			}
			/*
			 * 静态数据认证
			 */
			staticAuthData = new byte[sdataidx];
			System.arraycopy(staticdata, 0, staticAuthData, 0, sdataidx);
			if(SHOWLOG)
				HXPos.logcat("静态认证数据:"+Util.B2Hex(staticAuthData));
			// Publishes the PAN from 5A and the amount from 9F02 to HXPos for display and later
			// use.
			byte[] p9F04 = getObj().tlvICCardDataMap.get("5A");
			// 取得主账号,包括卡序号
			HXPos.getObj().TradeCardNo = Util.BytesToString(PBOCUtil.delBCDRightF2Hex(p9F04));
			
			byte[] p9F02 = getObj().tlvICCardDataMap.get("9F02");
			if( p9F02 != null ){
				HXPos.getObj().TradeMoney = Util.B2Hex(p9F02);
			}else{
				HXPos.logcat("缺少9f02金额数据");
			}
			//进行动态数据认证
			if (verifyDda() != 0) {
				// The DDA result only changes TVR bits and logs, and the flow continues either
				// way.
				HXPos.logcat("DDA错误");
				setTvrBit(4); // 发卡行认证失败
			} else {
				HXPos.logcat("DDA通过");
			}
		
		// The three checks below all run regardless of earlier failures. checkTermBehavior is the
		// one that sends the first GENERATE AC, and only when its data is complete.
		setTsiBit(0);	// 脱机时执行发卡行认证
		if (checkProcessingRestrictions() != 0) {
			HXPos.logcat("处理限制错误");
		}
		if (checkTermRisk() != 0) {
			HXPos.logcat("终端风险管理错误");
		}
		if (checkTermBehavior() != 0) {
			HXPos.logcat("终端行为分析错误");
		}
	}

	/**
	 * 静态数据认证
	 * @param mga
	 */
	public void AddStaticValidData(byte[] mga){
		// Takes the length from byte 2 and the data from byte 3, like AddInternalAuthData. The
		// result is overwritten when AddInternalAuthData later rebuilds staticAuthData.
		if( mga == null || mga.length < 3 )
			return;
		int len = Util.UnB(mga[2]);
		if( 3 + len > mga.length )
			return;
		staticAuthData = new byte[len];
		System.arraycopy(mga, 3, staticAuthData, 0, len);
		// Blocks the calling thread for 200 ms before logging.
		try {
			Thread.sleep(200);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(SHOWLOG)
			HXPos.logcat("Static ValidData=:"+Util.BinToHex(staticAuthData, 0, len));
	}	
	
	/**
	 * 添加终端参数
	 */
	public void AddTermParam()
	{
		// Fills fixed terminal values that CDOL and field 55 may request.
		byte[] input;
		
		input = Util.HexToBin("22");
		tlvICCardDataMap.put("9F35",input);	//Terminal type
		input = Util.HexToBin("e0e1c8");
		tlvICCardDataMap.put("9F33",input);	//终端性能
		input = "12345678901234567890".getBytes();
		tlvICCardDataMap.put("9F4E",input);	//商户名称
		// Other amount (9F03) is six zero bytes.
		tlvICCardDataMap.put("9F03",new byte[6]);
		// 5F2A and 9F1A both reference the countryCode array itself.
		tlvICCardDataMap.put("5F2A",countryCode);
		tlvICCardDataMap.put("9F1A",countryCode);
		tlvICCardDataMap.put("9F1E","77324007".getBytes());
	}
	
	/**
	 * 添加实时参数
	 */
	public void AddTermRunTimePara()
	{
		// The current date and time are hex-decoded from their digit strings into BCD. Example:
		// "251231" gives the 3 bytes 25 12 31.
		Date d = new Date();
		SimpleDateFormat dv = new SimpleDateFormat("yyMMdd");
		tlvICCardDataMap.put("9A", Util.HexToBin(dv.format(d)));
		
		dv  = new SimpleDateFormat("HHmmss");
		tlvICCardDataMap.put("9F21",Util.HexToBin(dv.format(d)));
		
		// The CVM results value is fixed.
		tlvICCardDataMap.put("9F34",Util.HexToBin("020300"));
	}
	/**
	 * Performs no work and always returns 0.
	 */
	public int OnLineProc() {
		return 0;
	}
	
	/**
	 * Handles the first GENERATE AC reply. An ARQC (0x80) copies card data to TPos, records the
	 * reply, builds field 55 and sends a request by type 9C. Any other cryptogram type ends the
	 * transaction.
	 */
	public void OnRecvGenAc1ResultData(byte[] data)
	{
		HXPos.PosData p = HXPos.Parse(data);
		if( p.generateAcRetData[2] == (byte)0x80 )
		{
			TPos.getObj().pin = p.pin;
			TPos.getObj().desCD2 = p.cd2;
			TPos.getObj().cardType = TPos.CARD_TYPE_IC;
			TPos.getObj().pinFlag = 1;
			TPos.getObj().pan = tlvICCardDataMap.get("5A");
			TPos.getObj().cardValidDate = tlvICCardDataMap.get("5F24");
			TPos.getObj().panSeqNum = tlvICCardDataMap.get("5F34");
			
			TPos.getObj().money = tlvICCardDataMap.get("9F02");
			
			getObj().AddGenACReturnData(p.generateAcRetData);
			byte[] filed55 = getObj().makePBOC8583Field55();
			// Only types 0x01 and 0x22 start a request, and other 9C values do nothing further.
			if( getObj().getTradeType() == 0x01 ){
				TPos.getObj().YUE(filed55);
			}else if(getObj().getTradeType() == 0x22 ){
				TPos.getObj().XiaoFei(filed55);
			}
		}else{
			HXPos.logcat("结束交易");
			HXPos.getObj().SendPBOCEndDeal(null,"00".getBytes());
		}
		
	}
	
	/**
	 * Returns the live array, so a caller's changes alter the instance state.
	 */
	public byte[] getTSI(){
		return tsi;
	}

	/**
	 * Returns the live array, which is also the value stored under tag 95 after checkTermBehavior.
	 */
	public byte[] getTVR(){
		return tvr;
	}
	
	/**
	 * Returns 0 when 9C is missing, and otherwise the first byte of 9C.
	 */
	public byte getTradeType(){
		byte[] p9C = tlvICCardDataMap.get("9C");
		if(p9C == null){
			HXPos.logcat("缺少交易类型9C字段");
			return 0;
		}
		
		return p9C[0];
	}

	/**
	 * Sets TVR bits for version mismatch (bit 8, tvr[1] 0x80), usage not allowed (bit 11, 0x10),
	 * expired (bit 9, 0x40) and not yet effective (bit 10, 0x20). Returns -1 only when 4F or 9F07
	 * is missing.
	 */
	int checkProcessingRestrictions() { // 检查处理限制
		if (SHOWLOG)
			HXPos.logcat("===================处理限制开始========================");
		byte[] f4F = tlvICCardDataMap.get("4F");
		if (f4F == null) {
			HXPos.logcat("4F数据缺失");
			return -1;
		}
		// 从终端取应用版本号
		 termVersion = PBOC_DownPara.getObj().getAIDTLV(f4F, "9F08");
		// A missing terminal or card version only skips the comparison.
		if ( termVersion == null) {
			HXPos.logcat("终端缺少9F08终端版本参数");
		}
		byte[] p9F08 = tlvICCardDataMap.get("9F08");
		if (p9F08 == null) {
			HXPos.logcat("ic卡版本号数据缺失");
		}
		
		if(p9F08 != null && termVersion != null)
		if (!matchBytes(p9F08, termVersion, 0, 2)) {
			HXPos.logcat("ic卡版本号数据和终端不一致缺失");
			setTvrBit(8); // IC卡与终端应用版本不同
		}
		// 根据应用用途控制的内容确定
		byte[] p9F07 = tlvICCardDataMap.get("9F07");
		if (p9F07 == null) {
			HXPos.logcat("应用用途控制参数缺失");
			return -1;
		}
		// 只验证国际交易和国内交易决定
		byte[] pDCountry = tlvICCardDataMap.get("5F28");
		// When the issuer country 5F28 differs from countryCode, byte 0 of 9F07 needs 0x04. When
		// it matches, byte 0 needs 0x08.
		if (pDCountry!=null&&p9F07!=null) {
			if (matchBytes(pDCountry, countryCode, 0, 2) == false) {// 为失败，则为国际事务处理
				if ((p9F07[0] & 0x04) != 0x04) { // 参与国际事务
					HXPos.logcat("不允许国际交易"); // 不支持的服务
					setTvrBit(11);
				}
			} else { // 为国内交易
				if ((p9F07[0] & 0x08) != 0x08) {
					HXPos.logcat("不允许国内交易");
					setTvrBit(11);
				}
			}
		}
		if (supportsService == false) {
			if ((p9F07[0] & 0x01) == 0) {
				HXPos.logcat("卡片不支持请求服务"); // 不支持的服务
				setTvrBit(11);
			}
		} else {
			if ((p9F07[0] & 0x02) == 0) {
				HXPos.logcat("卡片不支持请求服务");
				setTvrBit(11);
			}
		}
		// Dates are compared as YYMMDD integers against the value from Util.GetIntYYMMDD.
		int d1 = parseYYMMDD(tlvICCardDataMap.get("5F25"));
		int d2 = parseYYMMDD(tlvICCardDataMap.get("5F24"));
		int d3 = Util.GetIntYYMMDD();
		if( d1 >d3 ){
			HXPos.logcat("应用尚未生效");
			setTvrBit(10);
		}
		if( d2 < d3 ){
			HXPos.logcat("应用已失效");
			setTvrBit(9);
		}
		
		return 0;
	}

	/**
	 * Flags a new card (9F13 equal to 00 00, bit 12, tvr[1] 0x08) and an amount above the terminal
	 * floor limit (bit 24, tvr[3] 0x80). Missing data sets bit 2 and returns -1.
	 */
	int checkTermRisk() {
		if (SHOWLOG)
			System.out.println("========================终端风险管理=======================");
		byte[] f9F13 = tlvICCardDataMap.get("9F13");
		if (f9F13 != null && f9F13.length == 2 && f9F13[0] == 0 && f9F13[1] == 0) {
			setTvrBit(12); // 新卡
		}

		byte[] f4F = tlvICCardDataMap.get("4F");
		if (f4F == null) {
			HXPos.logcat("TermRiskManage 4F数据缺失");
			setTvrBit(2);
			return -1;
		}
		// 终端最低限额
		byte[] p9F1B = PBOC_DownPara.getObj().getAIDTLV(f4F, "9F1B");
		if (p9F1B == null) {
			HXPos.logcat("TermRiskManage 9f1b数据缺失");
			setTvrBit(2);
			return -1;
		}
		// The floor limit 9F1B is read as an unsigned binary number.
		long limit = new BigInteger(1, p9F1B).longValue();

		byte[] p9f02 = tlvICCardDataMap.get("9F02");
		if (p9f02 == null) {
			HXPos.logcat("TermRiskManage 9f02数据缺失");
			setTvrBit(2);
			return -1;
		}
		// The amount is BCD read as decimal digits. Example: 00 00 00 01 00 00 gives
		// "000000010000", which is 10000. Amounts over Integer.MAX_VALUE make parseInt throw.
		int amount = Integer.parseInt(Util.BinToHex(p9f02, 0, p9f02.length));

		if (amount > limit) {
			setTvrBit(24);
		}

		return 0;
	}

	/**
	 * Decides online or decline from TVR against the issuer (9F0E) and terminal (DF13) action
	 * codes, then builds and sends the first GENERATE AC from CDOL1 (8C).
	 */
	int checkTermBehavior() {
		if (SHOWLOG)
			System.out.println("========================终端行为分析管理=======================");
		byte[] p8C = tlvICCardDataMap.get("8C");
		if (p8C == null) {
			HXPos.logcat("TermBehaviorAnalysis 8C数据缺失");
			return -1;
		}
		// tl holds one tag of at most 2 bytes, and datas holds the whole APDU in 256 bytes.
		byte[] tl = new byte[3];
		byte[] datas = new byte[256];

		byte[] aid = tlvICCardDataMap.get("4F");
		if (aid != null) {
			HXPos.logcat("gen ac cdol=" + Util.B2Hex(p8C));
			// 添加80 AE 80 00命令头
			System.arraycopy(Util.HexToBin("80AE8000"), 0, datas, 0, 4);

			// A missing action code defaults to all zeros, which never causes a decline.
			byte[] iac = tlvICCardDataMap.get("9F0E");
			if (iac == null) {
				HXPos.logcat("TermBehaviorAnalysis 9F0E数据缺失,取默认");
				iac = new byte[5];
			}

			byte[] tac = PBOC_DownPara.getObj().getAIDTLV(aid, "DF13");
			if (tac == null) {
				HXPos.logcat("TermBehaviorAnalysis DF13数据缺失,取默认");
				tac = new byte[5];
			}

			int iacCount = 0;
			int tacCount = 0;
			byte[] iacResult = new byte[5];
			byte[] tacResult = new byte[5];

			HXPos.dlog("PBOC", String.format("IAC_NO:%s", Util.B2Hex(iac)));
			HXPos.dlog("PBOC", String.format("TAC_NO:%s", Util.B2Hex(tac)));
			HXPos.dlog("PBOC", String.format("IVR:%s", Util.B2Hex(tvr)));

			// Any TVR bit also set in either code forces a decline. Example: tvr[1] = 0x10 with
			// iac[1] = 0x10 gives a nonzero iacCount.
			for (int n = 0; n < 5; n++) {
				iacResult[n] = (byte) (tvr[n] & iac[n]);
				iacCount = iacCount | iacResult[n];
				tacResult[n] = (byte) (tvr[n] & tac[n]);
				tacCount = tacCount | tacResult[n];
			}
			if( iacCount != 0 || tacCount != 0 ){
				//拒绝
				HXPos.logcat("脱机拒绝");
				RCode = "Z1";
				datas[2] = 0x00;
			}else{
				//联机
				HXPos.logcat("联机申请");
				// Byte 2 is P1 of the 80 AE command: 0x80 requests online and 0x00 declines.
				datas[2] = (byte) 0x80;
			}
			// Stores the live tvr array, so later TVR changes show up under 95.
			tlvICCardDataMap.put("95", tvr);

			int idx = 0;
			int dlen = 0;
			// 数据从5字节命令头之后开始
			int datalen = 5;
			// CDOL entries are a tag of 1 byte, or 2 when the low five bits of the first byte are
			// all ones, followed by a 1-byte length. Example: 9F 02 06 9C 01 appends 6 bytes of
			// 9F02 and 1 byte of 9C, giving Lc = 7.
			while (idx < p8C.length) {
				int tlen;
				if ((p8C[idx] & 0x1F) == 0x1F){
					tlen = 2;
				}else{
					tlen = 1;
				}
				System.arraycopy(p8C, idx, tl, 0, tlen);
				idx = idx + tlen;
				byte llen = p8C[idx++];
				 
				int len = Util.UnB(llen);
				byte[] tag = tlvICCardDataMap
						.get(Util.BinToHex(tl, 0, tlen));
				// Each requested tag must exist with exactly the requested length. Otherwise
				// nothing is sent and -1 is returned.
				if (tag == null || tag.length != len) {
					HXPos.logcat("缺少cdol数据" + Util.BinToHex(tl, 0, tlen) 
							+ "或长度错误");

					return -1;
				}
				HXPos.logcat("gen ac data="+Util.B2Hex(tag));
				System.arraycopy(tag, 0, datas, datalen, tag.length);
				datalen = datalen + tag.length;
				dlen = dlen + len;
			}
			// Lc is the CDOL data length, and datalen adds the 5 header bytes.
			datas[4] = (byte) dlen;
			HXPos.getObj().SendGenerateAC(datas,datalen);
			HXPos.logcat("Gen AC1:" + Util.BinToHex(datas, 0, datalen));
		} else {
			HXPos.logcat("TermBehaviorAnalysis 4F数据缺失");
			return -1;
		}

		return 0;
	}

	/**
	 * 生成CDOL命令的数据域
	 * @param tag  tag是“8D”或者是“8C”
	 * @return 返回生成的CDOL数据
	 */
	public byte[] makeCDOLData(String tag) {
		// Walks the CDOL in tag using the same rules as checkTermBehavior and returns only the
		// concatenated values. Returns null when the list or any value is missing or has the wrong
		// length.
		byte[] cdol = tlvICCardDataMap.get(tag);
		byte[] tl = new byte[3];
		byte[] cmdData = new byte[256];
		if (cdol != null) {
			int idx = 0;
			int cmdDataLen = 0;
			while (idx < cdol.length) {
				int tlen;
				if ((cdol[idx] & 0x1F) == 0x1F){
					tlen = 2;
				}else{
					tlen = 1;
				}
				System.arraycopy(cdol, idx, tl, 0, tlen);
				idx = idx + tlen;
				byte llen = cdol[idx++];
				int len = Util.UnB(llen);
				byte[] tag1 = tlvICCardDataMap.get(Util.BinToHex(tl, 0, tlen));
				if (tag1 == null || tag1.length != len) {
					HXPos.logcat("缺少cdol数据" + Util.BinToHex(tl, 0, tlen)
							+ "或长度错误");
					return null;
				}
				HXPos.logcat("gen ac " + Util.BinToHex(tl, 0, tlen) + " data="
						+ Util.B2Hex(tag1));
				System.arraycopy(tag1, 0, cmdData, cmdDataLen, tag1.length);
				cmdDataLen = cmdDataLen + tag1.length;
			}
			byte[] cmd = new byte[cmdDataLen];
			System.arraycopy(cmdData, 0, cmd, 0, cmdDataLen);

			return cmd;
		} else {
			HXPos.logcat("缺少风险管理数据对象列表数据1");
			return null;
		}
	}

	/**
	 * 生成外部认证指令
	 * @param tlvlist
	 * @return
	 */
	public  byte[] makeExternalAuthCmd(Map<String, byte[]> tlvlist) {
		// Builds an EXTERNAL AUTHENTICATE APDU, 00 82 00 00 followed by Lc and the tag 91 data.
		// Returns null when 91 is absent.
		byte[] p91 = tlvlist.get("91");
		byte[] cmd;
		if (p91 == null) {
			cmd = null;

		} else {
			cmd = new byte[5 + p91.length];
			cmd[0] = 0x00;
			cmd[1] = (byte) 0x82;
			cmd[2] = 0;
			cmd[3] = 0;
			cmd[4] = (byte) p91.length;
			System.arraycopy(p91, 0, cmd, 5, p91.length);
		}

		return cmd;
	}

	/**
	 * 生成GenAC2命令
	 * @param acMode
	 * @return
	 */
	public byte[] makeGenAC2(byte acMode) {
		// Builds the second GENERATE AC from CDOL2 (8D).
		byte[] cdol8D = makeCDOLData("8D");
		if (cdol8D == null) {
			HXPos.logcat("make gen ac2 error");
			return null;
		}
		byte[] data = new byte[5 + cdol8D.length];
		System.arraycopy(Util.HexToBin("80AE8000"), 0, data, 0, 4);
		// acMode replaces P1, so the caller picks the requested cryptogram type.
		data[2] = acMode;
		data[4] = (byte)cdol8D.length;
		System.arraycopy(cdol8D, 0, data, 5, cdol8D.length);
		return data;
	}

	
	/**
	 * 设置55域
	 * @return
	 */
	public byte[] makePBOC8583Field55()
	{
		// Tags in tag1 are required. Each is looked up in the card map, then in the AID's terminal
		// parameters, and a tag found in neither makes the method return null.
		String[] tag1 = {
				"9F26",
				"9F27",
				"9F10",
				"9F37",
				"9F36",
				"95",
				"9A",
				"9C",
				"9F02",
				"5F2A",
				"82",
				"9F1A",
				"9F03",
				"9F33"
				};
		
		// Tags in tag2 are optional and are skipped when found in neither source.
		String[] tag2 = {
				"9F34",
				"9F35",
				"9F1E",
				"9F09",
				"9F41",
				"9F63"
				};
		
		byte[] f55 = new byte[1024];
		int len = 0;
		
		byte[] f4F = tlvICCardDataMap.get("4F");
		
		if( f4F == null ){
			HXPos.logcat("没有卡片的aid数据");
			return null;
		}
		
		
		
		// Mode 0 encodes tag1 and mode 1 encodes tag2, so the loop runs exactly twice.
		int mode = 0;
		while(true){
			String[] tag;
			if( mode == 0 )
				tag = tag1;
			else
				tag = tag2;
			
			for(int n = 0;n < tag.length;n++){
				byte[] p;
				
				String sTL = tag[n];
				
				p = tlvICCardDataMap.get(sTL);
				
				if( p == null ){
					//find term data
					p = PBOC_DownPara.getObj().getAIDTLV(f4F, sTL);
					if(p==null){
						if( mode == 0 ){
							HXPos.logcat("没有找到"+sTL+"数据");
							return null;
						}else{
							continue;
						}
					}
					
				}
				// Writes the tag bytes, then the length, with a 0x81 prefix for lengths above 127,
				// then the value. Example: an 8-byte 9F26 becomes 9F 26 08 plus 8 bytes. The
				// 1024-byte buffer limits the total size.
				System.arraycopy(Util.HexToBin(sTL), 0, f55, len, sTL.length()/2);
				len = len + sTL.length()/2;
						
				if( p.length > 0x7F ){
					f55[len++] = (byte)0x81;
				}
				f55[len++] = (byte)p.length;
				System.arraycopy(p, 0, f55, len, p.length);
				len = len + p.length;
				
			}
			if( mode==0 )
				mode = 1;
			else
				break;
		}
		
		byte[] out = new byte[len];
		System.arraycopy(f55, 0, out, 0, len);
		HXPos.logcat("filed55="+Util.B2Hex(out));
		
		return out;
	}	
	
	/**
	 * 用固定的IC卡数据模拟交易进行测试
	 */
	public void test() {
	    // Replays fixed fragments through the same path a reader would use, then triggers assembly
	    // and every check. This includes sending a GENERATE AC through HXPos if the checks reach
	    // that step.
	    AddICData(Util.HexToBin("00190101F900476F458408A000000333010101A539500A50424F432044454249548701019F38099F7A019F02065F2A025F2D027A689F1101019F120A50424F43204445424954BF0C059F4D020B0A004E704C5713622908328425428512D211122003601248130F9F1F3499622908328425428512D1561569999999991001005123456110101021111D00000000000D00000000000D0123456036012481300010700E9F610220209F6201005F20022020104D704B5A096229083284254285125F3401018E0C000000000000000002031F009F0D05D8609CA8009F0E0500100000009F0F05D8689CF8005F24032111295F280201569F0702FF005F250313112900B77081B49F4681B0F9712D6305804F2649F15C83A6F734CA9A4E5753878FCD89F32D79C23D6064D30C3C872CC9942E46F02F5C67858D4D9F894AB8FABBDF0A1E16FD1D42F86CCCEACE734D15BC23B2FBB9E615067F58BC98CD39F678D3C8CC8F923DA5FEF8032EE466052844510A97E21582EA8EC461A5732B2718EB8038A37F1484A5FD7B06157642BDB397DE2ED041B1C4360EDFDB9332C8040A44384EB845EE07E298EA228B5AA8FE4DB0AFC548D1B2800652D9DCCC54001D701B9F4701039F480AFF85DF5011A3814206939F49039F37049F4A018200B67081B39381B093EFC16746361921569FEF81D4804F91D2D28B85F8C128BAE145226F60BF6F"));
	    AddICData(Util.HexToBin("00190000160206000000000001828550C6B5FCCFB9C111A2C288EB21B556C388C166710266B02B69A40277512DB57F24FF39A0DC874AB1155AFE9B4FC7EAEED2B01ECC3EDDE2D88F748E2B5501D79F704B76767FB6934AF4C4DE8B25A41085E9D148779F96E21B4A59206A5F12D37492F205AABE0F4BDB88E967656F930223FA0476C211B8E9F3D9B312A602821A36B31BB7891359C800B67081B39081B0809AD13A7E0C86E8328625035EE4EDAA76659B4C6F2A8545F19D18A13851CD4158E3E490220955AF32D4F0EB14D3B49951EBCEF083460AD0DBDA11739E2CF910E1616BA6C07BB0582B5B0C95D49CF0A292D234D8CD013448EC92234BB2C2D2B4BEB72D90D4590E5986D2E63527B884D241D7C64A4E2E24EDEF4909DD85AE865D4BC3AAF7806CA5A6FAF41DB8B667E66341D34F2BF65B506E7B170FBAC32C4AB75E2F5F06B808FE3C194DA616C5FE5352004270409F320103922480729CBEF1DE177C337DD4806BCE5AFA317AFC1F60B59813EF3981D805612CD91310AF1D8F01039F631003090000333530310000000000000000004E704C8C1B9F02069F03069F1A0295055F2A029A039C019F37049F21039F4E148D1A8A029F02069F03069F1A0295055F2A029A039C019F37049F21039F420201569F4401025F300202209F08020020000A70089F1401009F23010000249C01224F08A0000003330101019F"));
		AddInternalAuthData(Util.HexToBin("0000020001"));
	}
}
