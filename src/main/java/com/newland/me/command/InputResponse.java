/*
 * Holds the device's reply to an input command: a function key byte and the entered characters as
 * raw bytes. It offers the characters decoded as GBK text, as a plain number or as an amount.
 * getAmount and getNumber both build on getText, so all three return null when no characters came
 * back.
 */
package com.newland.me.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * 输入信息的返回
 * 
 */
@ResponseEntity
public class InputResponse extends CommandResponse {

	/**
	 * 返回字符串
	 * 
	 */
	@CommandField(name = "字符内容", index = 1, maxLen = 512, codec = ByteArrayCodec.class)
	private byte[] textBytes;

	@CommandField(name = "返回的功能键", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte funcKey;

	/**
	 * @return the funcKey
	 */
	public byte getFuncKey() {
		return funcKey;
	}

	/**
	 * 
	 * @return 金额
	 */
	public BigDecimal getAmount() {
		// The text is read as a count of cents, so "12345" becomes 12345 / 100 = 123.45, held at
		// two decimals.
		return this.getText() == null ? null : new BigDecimal(this.getText()).divide(
				new BigDecimal("100")).setScale(2);
	}

	/**
	 * 
	 * @return 正常数字
	 */
	public BigDecimal getNumber() {
		String text = this.getText();
		return text == null ? null : new BigDecimal(text);
	}

	/**
	 * 
	 * @return 字符串
	 */
	public String getText() {
		String text;
		if (this.textBytes == null) {
			text = null;
		} else {
			try {
				// The bytes are decoded as GBK; on a JVM lacking that charset this throws a
				// DeviceRTException with code -100.
				text = new String(this.textBytes, "gbk");
			} catch (UnsupportedEncodingException e) {
				throw new DeviceRTException(-100, "encoding failed!", e);
			}
		}
		return text;
	}

}
