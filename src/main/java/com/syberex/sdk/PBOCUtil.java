/*
 * Decodes card responses and BER-TLV data. MakeEndDealTLVData and ParseGenAC2 read fixed offsets
 * from a response whose first byte must equal the count of bytes after it, and GenAC2Res carries
 * what ParseGenAC2 extracts. parse and parse2 walk TLV data with a small state machine, both using
 * parseLength for lengths. parse2Map copies parse's list into a map.
 */
package com.syberex.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PBOCUtil {

	public static class GenAC2Res
	{

		public GenAC2Res(){
			atc=new byte[2];
			tc=new byte[8];
			cvr=new byte[4];
		}
		public byte cid; 
		public byte[] atc;
		public byte[] tc;
		public byte KeyIndex;//密钥索引
		public byte MiWenVer;//密文版本号
		public byte[] cvr;//CVR
		public byte SuanFa; //算法标识
		public byte[] FaKaHangData;//发卡行自定义数据
	}

	/**
	 * 生成结束交易的TLV数据，包括9F36，9F26，9F10
	 * @param ResaultData
	 * @return 首字节与长度不符时返回null
	 */
	public static String MakeEndDealTLVData(byte[] ResaultData)
	{
		// Builds a hex string of three TLVs: 9F36 with bytes 2-3, 9F26 with bytes 4-11, and 9F10
		// with everything from byte 12 on, its length written as two hex digits. A 20-byte
		// response gives 9F10 08 followed by bytes 12-19.
		GenAC2Res genAC2Res=new GenAC2Res();
		String tlvData = null;
			if(ResaultData.length<12)
				return null;
			if(ResaultData[0]!=ResaultData.length-1)
				return null;
			genAC2Res.cid=ResaultData[1];
			System.arraycopy(ResaultData, 2, genAC2Res.atc, 0, 2);
			tlvData="9F3602"+Util.BinToHex(genAC2Res.atc, 0, 2);
			System.arraycopy(ResaultData, 4, genAC2Res.tc, 0, 8);
			tlvData+="9F2608"+Util.BinToHex(genAC2Res.tc, 0, 8);
			tlvData+="9F10"+String.format("%02x", ResaultData.length-12)+Util.BinToHex(ResaultData, 12, ResaultData.length-12);

		return tlvData;
	}
	
	public static GenAC2Res ParseGenAC2(byte[] ResaultData)
	{
		GenAC2Res genAC2Res=new GenAC2Res();
		// Needs at least 21 bytes and a first byte equal to the length minus one. Byte 20, read
		// unsigned, counts the trailing FaKaHangData bytes, and all of them must be present.
		if(ResaultData.length<21)
			return null;
		if(ResaultData[0]!=ResaultData.length-1)
			return null;
		int faKaHangLen = Util.UnB(ResaultData[20]);
		if(21+faKaHangLen>ResaultData.length)
			return null;
		// Uses fixed offsets: cid 1, atc 2-3, tc 4-11, KeyIndex 13, MiWenVer 14, cvr 15-18, SuanFa
		// 19; byte 12 is not read. For a 24-byte response with byte 20 equal to 3, FaKaHangData is
		// bytes 21-23.
		genAC2Res.cid=ResaultData[1];
		System.arraycopy(ResaultData, 2, genAC2Res.atc, 0, 2);
		System.arraycopy(ResaultData, 4, genAC2Res.tc, 0, 8);
		genAC2Res.KeyIndex = ResaultData[13];
		genAC2Res.MiWenVer = ResaultData[14];
		System.arraycopy(ResaultData, 15, genAC2Res.cvr, 0, 4);
		genAC2Res.SuanFa = ResaultData[19];
		genAC2Res.FaKaHangData = new byte[faKaHangLen];
		System.arraycopy(ResaultData, 21, genAC2Res.FaKaHangData, 0, genAC2Res.FaKaHangData.length);

		return genAC2Res;
	}
	
	/**
	 * Keeps the raw length encoding in lengthBytes and its value in valueLength. A first byte
	 * below 0x80 is the length itself. 0x81, 0x82 and 0x83 mean 1, 2 or 3 following big-endian
	 * bytes, so 82 01 2C gives 300. Other forms, or a field running past the buffer, return false.
	 */
	static boolean parseLength(byte[] buffer,
			int index,PBOC_TLV tlv2)
	{
		if(index<0 || index>=buffer.length)
			return false;
		if((buffer[index]&0x80) ==0)
		{
			tlv2.lengthBytes=new byte[1];
			if(index+tlv2.lengthBytes.length>buffer.length)
				return false;
			tlv2.lengthBytes[0] = buffer[index];
			tlv2.valueLength = tlv2.lengthBytes[0];
		}else{
			int n = buffer[index]& 0x7f;
			if(n == 1)
			{
				tlv2.lengthBytes=new byte[2];
				if(index+tlv2.lengthBytes.length>buffer.length)
					return false;
				tlv2.valueLength = Util.UnB( buffer[index+1]);
				System.arraycopy(buffer, index, tlv2.lengthBytes, 0, 2);
			}
			else if(n==2)
			{
				tlv2.lengthBytes=new byte[3];
				if(index+tlv2.lengthBytes.length>buffer.length)
					return false;
				tlv2.valueLength = Util.UnB( buffer[index+1])*256+Util.UnB( buffer[index+2]);
				System.arraycopy(buffer, index, tlv2.lengthBytes, 0, 3);
			}
			else if(n==3)
			{
				tlv2.lengthBytes=new byte[4];
				if(index+tlv2.lengthBytes.length>buffer.length)
					return false;
				tlv2.valueLength = Util.UnB( buffer[index+1])*65536+Util.UnB( buffer[index+2])*256+
						Util.UnB( buffer[index+3]);
				System.arraycopy(buffer, index, tlv2.lengthBytes, 0, 4);
			}
			else
				return false;
		}
		return true;
	}
	
	/**
	 * 转为大写十六进制字符后，去掉右侧所有的'F'
	 */
	public static byte[] delBCDRightF2Hex(byte[] atrBin){
		// For example, {0x12, 0x5F, 0xFF} becomes "125FFF" and then the ASCII bytes of "125";
		// all-F input yields an empty array.
		byte[] data = Util.B2Hex(atrBin).toUpperCase().getBytes();
		int f_count = 0;
		for(int i = data.length-1; i >= 0; i--){
			if(data[i] == 'F')
				f_count++;
			else if(data[i] != 'F'){
				break;
			}
		}
		byte[] data_new = new byte[data.length-f_count];
		System.arraycopy(data, 0, data_new, 0, data_new.length);
		
		return data_new;
	}
	
	/**
	 * 解析TLV数据，遇到结构类型的标签时返回false
	 */
	public static boolean parse(byte[] buffer,int index,List<PBOC_TLV> tlvLists){
		
		if(buffer==null)
			return false;
		
		// Two states alternate. state_tag sizes the tag from its first byte without moving index,
		// taking low five bits all set as a two-byte tag. state_tag_value then consumes the tag,
		// length and value.
		int tagLen = 0;
		final int state_tag = 20;
		final int state_tag_value = 30;
		int state = state_tag;
		PBOC_TLV tlv2 = null;

		// Succeeds only when the last value ends exactly at the buffer end; an empty remainder
		// returns true with nothing added. On false, entries already appended stay in tlvLists.
		while(index<=buffer.length)
		{
			if(index==buffer.length)
			{
				return true;
			}

			switch (state)
			{
				case state_tag:
				{
					tlv2 = new PBOC_TLV();
					if((buffer[index]&0x1f)==0x1f )
						tagLen=2;
					else
						tagLen=1;

					if((buffer[index]&0x20)==0) // 0x20位为结构类型（模板）
						state = state_tag_value;
					else
						return false;
					break;
				}

				case state_tag_value:
					{
						tlv2.tag = new byte[tagLen];
						if(index + tagLen > buffer.length)
							return false;

						System.arraycopy(buffer, index,tlv2.tag, 0,tagLen);
						index+=tagLen;
						if(parseLength(buffer, index,tlv2)==false)
							return false;

						index+=tlv2.lengthBytes.length;

						if(index+tlv2.valueLength > buffer.length)
							return false;
						// 分配一个长数据缓存空间
						tlv2.value = new byte[tlv2.valueLength];

						// 将tlv数据拷贝到value中
						System.arraycopy(buffer, index, tlv2.value, 0, tlv2.valueLength);
						index+=tlv2.valueLength;

						// 将TLV依次加入到数组中
						tlvLists.add(tlv2);
					    state = state_tag;
						break;
					}

				default:
					break;
			}
		}
		
		return false;
	}

	public static boolean parse2(byte[] buffer, int index, Map<String, byte[]> tlvMap)
	{
		// Unlike parse, a constructed tag is stepped over. Its tag and length bytes are skipped,
		// its length must reach exactly to the buffer end, and parsing continues inside it,
		// flattening the children. For example, 70 05 5A 03 11 22 33 yields {"5A": 11 22 33}.
		int tagLen = 0;
		final int state_tag = 20;
		final int state_tag_len = 30;
		final int state_tag_value = 40;
		int state = state_tag;
		// One PBOC_TLV is reused, but tag and value are new arrays per element, so map entries
		// share no storage; a repeated tag overwrites the earlier value.
		PBOC_TLV tlv2 =new PBOC_TLV();

		if(buffer==null)
			return false;

		while(index<=buffer.length)
		{
			if(index==buffer.length)
			{
				return true;
			}

			switch (state)
			{
				case state_tag:
				{
					if((buffer[index]&0x1f)==0x1f )
						tagLen=2;
					else
						tagLen=1;

					if((buffer[index]&0x20)==0) // 0x20位为结构类型（模板）
						state = state_tag_len;
					else{
						state = state_tag_value;
					}
					break;
				}

				case state_tag_len:
					{
						tlv2.tag = new byte[tagLen];
						if(index + tagLen > buffer.length)
							return false;

						System.arraycopy(buffer, index,tlv2.tag, 0,tagLen);
						index+=tagLen;
						if(parseLength(buffer, index,tlv2)==false)
							return false;

						index+=tlv2.lengthBytes.length;

						if(index+tlv2.valueLength > buffer.length)
							return false;
						// 分配一个长数据缓存空间
						tlv2.value = new byte[tlv2.valueLength];

						// 将tlv数据拷贝到value中
						System.arraycopy(buffer, index, tlv2.value, 0, tlv2.valueLength);
						index+=tlv2.valueLength;

						String tag = Util.B2Hex(tlv2.tag).toUpperCase();

						//将TLV依次加入到Map中
						tlvMap.put(tag, tlv2.value);
						if(PBOC.SHOWLOG)
							tlv2.show();
					    state = state_tag;
						break;
					}

				case state_tag_value:
					{
						// 跳过模板标签，其长度须覆盖剩余的全部数据
						index+=tagLen;
						if(parseLength(buffer, index,tlv2)==false)
							return false;
						if(tlv2.valueLength != (buffer.length - (index+tlv2.lengthBytes.length)))
							return false;
						index+= tlv2.lengthBytes.length;
						state = state_tag;
						break;
					}
			}
		}

		return false;
	}

	public static boolean parse2Map(byte[] buffer,int index,Map<String, byte[]> tvMaps){

		// Any constructed tag fails through parse, leaving tvMaps untouched. Keys are Util.B2Hex
		// of the tag without the upper-casing parse2 applies.
		List<PBOC_TLV> tlvs=new ArrayList<PBOC_TLV>();
		if(PBOCUtil.parse(buffer,index,tlvs)){
			for(PBOC_TLV tlv:tlvs){
				tvMaps.put(Util.B2Hex(tlv.tag), tlv.value);
			}
			return true;
		}
		return false;
	}
}
