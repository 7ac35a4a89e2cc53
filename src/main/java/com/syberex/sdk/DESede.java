/*
 * Provides static DES and triple-DES helpers on the JCE ECB no-padding ciphers, plus XOR folding
 * of data into one 8-byte block. CalPosMac and calVocCRC fold their input this way, then pass the
 * result through encrypt or encrypt3. DesPin builds an 8-byte PIN block, XORs it with digits taken
 * from a card value and encrypts the result. Cipher errors are printed and give a null result
 * instead of being thrown.
 */
package com.syberex.sdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESede {
	/**
	 * Zero-pads the inlen bytes at dataIndex to a multiple of 8 and XORs every block into xor82;
	 * for inlen 10, tlen is 2 and bytes 10..15 are zero. The hex text of that fold is split into
	 * its first 8 and next 8 characters. The first half is encrypted, XORed with the second half
	 * and encrypted again, and the first 8 hex characters of the final ciphertext are returned as
	 * ASCII bytes.
	 */
	public static byte[] CalPosMac(byte[] inbuf,int dataIndex,int inlen,byte[] mkey){
		int i,j;
		int tlen;
		
		byte[] xor82=new byte[8];
		
		
		if (inlen % 8 != 0)
			tlen = inlen / 8 + 1;
		else
			tlen = inlen / 8;
		
		//根据 8字节的对应进行异或运算
		byte[] tmpbuf=new byte[tlen*8];
		System.arraycopy(inbuf, dataIndex, tmpbuf, 0, inlen);
		for (i = 0; i < tlen; i++)
		{
			for (j = 0; j < 8; j++) {
				xor82[j] ^= tmpbuf[i * 8 + j];
			}
		}
		System.out.println("xor82="+Util.B2Hex(xor82));
		
		String str2 = Util.BinToHex(xor82,0,8);  //将字节转为16进制字符串
		
		byte[] ptmpbuf82=new byte[8];
		
		System.arraycopy(str2.getBytes(), 0, ptmpbuf82, 0, 8);  //得到前8字节
		
		//单倍长密钥进行des加密还是双倍长密钥进行3des加密
		byte[] tmpenc=new byte[8];
		// An 8-byte key selects single DES; any other length goes to encrypt3, which copies 16 key
		// bytes and so needs at least that many.
		if(mkey.length==8)
			tmpenc= encrypt(ptmpbuf82,mkey); //后的结果在tmpenc里
		else
			tmpenc=encrypt3(ptmpbuf82,mkey);
		
	
		System.out.println("前8字节加密="+Util.B2Hex(tmpenc));
				
		// The first ciphertext is already in tmpenc, so reusing ptmpbuf82 for the second half
		// leaves it intact.
		System.arraycopy(str2.getBytes(), 8, ptmpbuf82, 0, 8);  //得到后8字节
		
		byte[] ptmpbuf90=new byte[8];
		for (i = 0; i < 8; i++) {
			ptmpbuf90[i] =(byte) (tmpenc[i] ^ ptmpbuf82[i]);  //加密结果与后8字节异或
		}

		System.out.println("与后8字节异或="+Util.B2Hex(ptmpbuf90));
		byte[] tmpenc2=new byte[8];
		if(mkey.length==8)
			 tmpenc2= encrypt(ptmpbuf90,mkey); 
		else
			tmpenc2=encrypt3(ptmpbuf90,mkey);
			
		System.out.println(" 再加密="+Util.B2Hex(tmpenc2));
		
		String encHex = Util.B2Hex(tmpenc2);
		System.out.println("再转十六进制="+encHex);

		byte[] returnmac=new byte[8];
		
		System.arraycopy(encHex.getBytes(), 0, returnmac, 0, 8);
	    return returnmac;
	}
	
	/**
	 * Builds the PIN field as two decimal length digits, then the PIN, then F up to 16 characters;
	 * PIN 1234 gives 041234FFFFFFFFFF, which HexToBin turns into 8 bytes. This is XORed with 0000
	 * followed by 12 digits from desPinKey's hex text. The result is encrypted with encrypt3 for a
	 * 16-byte deskey, otherwise with encrypt.
	 */
	public static byte[] DesPin(String pinstr,byte[] desPinKey,byte[] deskey)//获取pinblock
	{
		int i;
		
		String pinblockStr="";
		int j=0;
		int ccnt,tlen;
		
		String ptmpbuf=String.format("%02d%s", pinstr.length(),pinstr);
		tlen=ptmpbuf.length();
		for(i=0;i<16-tlen;i++) ptmpbuf+="F";	
		byte[] pin8=Util.HexToBin(ptmpbuf);
		
		//获取卡片PIN块
		String pinkeyStr = Util.B2Hex(desPinKey);
		j=0;
		ccnt=0;
		// Scans from the end: trailing F characters are passed over, and the first non-F character
		// only sets j and is not kept. Each character after that is prepended until 12 are
		// collected. For 6222001234567890123F this yields 123456789012.
		for (i = pinkeyStr.length() - 1; i >= 0; i--)
		{
			if (pinkeyStr.getBytes()[i] != 'F' && j == 0) {
				j = 1;
			}
		    else if (j == 1) {
		    	ccnt++;
				if (ccnt < 1)
					continue;
				
				pinblockStr =String.format("%c%s", pinkeyStr.getBytes()[i], pinblockStr);
				if (ccnt == 12) {
					break;
				}
			}
				
		}
		
		// The XOR loop reads 8 bytes, which cardPin8 holds only when all 12 digits were collected.
		byte[] cardPin8 = Util.HexToBin("0000"+pinblockStr);
		
		
		byte[] tmpenc=new byte[8];
		for (i = 0; i < 8; i++) {
			tmpenc[i] =(byte) (cardPin8[i] ^ pin8[i]);
		}
		
		if (deskey.length == 16) {
			tmpenc= encrypt3(tmpenc,deskey);
		} else {
			tmpenc= encrypt(tmpenc,deskey);
		}
		
		
		return tmpenc;
	}
		
	//补8函数
   public static byte[] MacBufPad8(byte[] inbuf,int index,int inlen){
	   // Same zero-padded XOR fold as CalPosMac, returned raw with no encryption; inlen 0 yields
	   // eight zero bytes.
	   int i,j;
	   int tlen;
	   
	   byte[] retmac=new byte[8];
		
		if (inlen % 8 != 0)
			tlen = inlen / 8 + 1;
		else
			tlen = inlen / 8;
		//根据 8字节的对应进行异或运算
		byte[] tmpbuf=new byte[tlen*8];
		System.arraycopy(inbuf, index, tmpbuf, 0, inlen);
		for (i = 0; i < tlen; i++)
		{
			for (j = 0; j < 8; j++) {
				retmac[j] ^= tmpbuf[i * 8 + j];
			}
		}
		return retmac;
   }
   
   //SHA1
   public static byte[] SHA1(byte[] databuf,int index,int inlen){
	   // Copies the inlen bytes from index and returns their 20-byte SHA-1 digest, or null if the
	   // algorithm lookup fails.
	   byte[] tmpbuf=new byte[inlen];
	   System.arraycopy(databuf, index, tmpbuf, 0, inlen);
	   
	   MessageDigest md=null;
	   byte[] result=null;
	   
	   try {
		   md= MessageDigest.getInstance("SHA-1");
		   
		   result= md.digest(tmpbuf);
		   
	   }catch (Exception e) {
           e.printStackTrace();
       }
	   return result;
   }
   
   /**
    * Folds like CalPosMac, then encrypts the raw 8-byte fold once with single DES under
    * HXPos.gVocDataMacKey and returns all 8 ciphertext bytes; a failed encrypt returns null.
    */
   public static byte[] calVocCRC(byte[] inbuf,int index,int inlen)  //用于语音数据校验
	{
		int i, j;
		int tlen;
		byte[] returnmac=null;
		byte[] xor82=new byte[8];
		
		if (inlen % 8 == 0)  //根据8字节的块数和长度进行异或操作
			tlen = inlen / 8;
		else
			tlen = inlen / 8 + 1;
		//根据 8字节的对应进行异或运算
		byte[] tmpbuf=new byte[tlen*8];
		System.arraycopy(inbuf, index, tmpbuf, 0, inlen);
		for (i = 0; i < tlen; i++)
		{
			for (j = 0; j < 8; j++) {
				xor82[j] ^= tmpbuf[i * 8 + j];
			}
		}

		try {
			returnmac = encrypt(xor82, HXPos.gVocDataMacKey);
		} catch (Exception e) {
		}
		return returnmac;
	}

   
   
   
   
	/**
	 * Uses only the first 8 bytes of key, so the second half of a 16-byte key is ignored. The key
	 * copy sits outside the try, so a shorter key throws to the caller. Data whose length is not a
	 * multiple of 8 makes the cipher throw, which returns null.
	 */
	public static byte[] decrypt(byte[] data, byte[] key)// 16-> 8
	{
		byte[] buf=null;
		byte[] ebuf = new byte[8]; // 16->8
		System.arraycopy(key, 0, ebuf, 0, 8);
		SecretKeySpec deskey = new SecretKeySpec(ebuf, "DES");
	    try {
	    	Cipher cipher =Cipher.getInstance("DES/ECB/NOPADDING");
	    	cipher.init(Cipher.DECRYPT_MODE, deskey);
	    	// getOutputSize sizes the buffer for update plus doFinal together; the length counters
	    	// only track how many bytes were written.
	    	buf=new byte[cipher.getOutputSize(data.length)];
	    	int ctLength = cipher.update(data,0,data.length,buf,0);
	    	int ptLength = cipher.doFinal(buf,ctLength);
	    	ctLength += ptLength;
	    } catch (Exception e) {
           e.printStackTrace();
           buf=null;
        }
		
		return buf;
	}
	
	/**
	 * Expands a 16-byte key K1K2 into the 24-byte K1K2K1 form that DESede requires, which acts as
	 * two-key triple DES. Here the copy is inside the try, so a key shorter than 16 bytes yields
	 * null.
	 */
	public static byte[] decrypt3(byte[] data, byte[] deskey)// 解密
	{
		byte[] buf=null;
		
		try {
			byte[] ebuf = new byte[24]; // 16->24
			System.arraycopy(deskey, 0, ebuf, 0, 16);
			System.arraycopy(deskey, 0, ebuf, 16, 8);
			SecretKeySpec deskey2 = new SecretKeySpec(ebuf, "DESede");
			
			Cipher cipher =Cipher.getInstance("DESede/ECB/NOPADDING");
	        cipher.init(Cipher.DECRYPT_MODE, deskey2);
	        
            buf=new byte[cipher.getOutputSize(data.length)];     
            
	        int ctLength = cipher.update(data,0,data.length,buf,0);
            int ptLength = cipher.doFinal(buf,ctLength);
            ctLength += ptLength;
            
		} catch (Exception e) {
			e.printStackTrace();
			buf=null;
		}
		
		return buf;
	}
	
	/**
	 * Single-DES ECB encryption with the first 8 key bytes; a key under 8 bytes throws to the
	 * caller, while cipher errors return null.
	 */
	public static byte[] encrypt(byte[] data, byte[] key)// 16-> 8
	{
		byte[] buf=null;
		byte[] ebuf = new byte[8]; // 16->8

		System.arraycopy(key, 0, ebuf, 0, 8);

		SecretKeySpec deskey = new SecretKeySpec(ebuf, "DES");
	    try {
	    	Cipher cipher =Cipher.getInstance("DES/ECB/NOPADDING");
	    	cipher.init(Cipher.ENCRYPT_MODE, deskey);
	    	
            buf=new byte[cipher.getOutputSize(data.length)];
            
	    	int ctLength = cipher.update(data,0,data.length,buf,0);
	    	
            int ptLength = cipher.doFinal(buf,ctLength);
            ctLength += ptLength;
	    } catch (Exception e) {
           e.printStackTrace();
           buf=null;
        }
		
		return buf;
	}
	
	/**
	 * Encrypting counterpart of decrypt3 with the same K1K2K1 expansion; the key copy is outside
	 * the try, so a key under 16 bytes throws instead of returning null.
	 */
	public static byte[] encrypt3(byte[] data, byte[] deskey)// 加密
	{
		byte[] buf=null;

		byte[] ebuf = new byte[24]; // 16->24

		System.arraycopy(deskey, 0, ebuf, 0, 16);
		System.arraycopy(deskey, 0, ebuf, 16, 8);

		SecretKeySpec deskey2 = new SecretKeySpec(ebuf, "DESede");
				
		try {
			Cipher cipher =Cipher.getInstance("DESede/ECB/NOPADDING");
	        cipher.init(Cipher.ENCRYPT_MODE, deskey2);
	        
            buf=new byte[cipher.getOutputSize(data.length)];
            
            int ctLength = cipher.update(data,0,data.length,buf,0);
			
            int ptLength =cipher.doFinal(buf,ctLength);
            ctLength += ptLength;
		} catch (Exception e) {
			e.printStackTrace();
			buf=null;
		}
		
		return buf;
	}
	
    /**
     * Cubes M3 modulo N with BigInteger and prints the result in hex.
     */
    public static void testrsa(){
    	
    	
    	BigInteger N=new BigInteger("B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33D",16);
    	
		BigInteger M2=new BigInteger("3",10);
		
		BigInteger M3=new BigInteger("65012046010DF6718050311B695E48E07380FCBBFBE0E6922F37C8E2BB5A02B3C76707D786E1BE47E6BDF4DD9AF032BA0426519E88A10C6AD4240F513A47077E07B4F1BCD51DD6BB57E63692C989A7B195EACA662D0E8729596E623A0CE82C4A1AC54122A7C008604929E3527DCD9AA6192AB80B667B6E503824C222BEA8939AF192D05042E22777746638CD513EB382E72FE8124D52ECABD92FE153E989CE8C3D3862520DD013C19D4A796FCCE5FE48",16);
		
		M3 = M3.pow(3).mod(N);
		
		System.out.println(M3.toString(16));
    }
	
}
