/*
 * Carries the parameters of a device input-and-display command: a timeout, an input mode, the
 * accepted length range, the format and text of the first line, further text and a tag of up to 3
 * bytes. The constructor only stores its arguments. Each field's CommandField annotation gives its
 * index, its length bounds and its codec. The class annotation names InputResponse as the reply
 * type, and getResponseHandler supplies the handler used for that reply.
 */
package com.newland.me.command;

import com.newland.me.protocol.ResponseFactory;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.DispTypeCodec;
import com.newland.me.codec.Int32Codec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.ResponseHandler;
import com.newland.mtypex.request.ResponseHandlingRequest;

/**
 * 输入信息的请求
 * 
 */
@CommandEntity(code = { (byte) 0b10110001, (byte) 0x04 }, responseClass = InputResponse.class)
public class InputDisplayRequest extends ResponseHandlingRequest {

	// These are candidate values for mode, but the constructor accepts any int, so nothing here
	// limits mode to these three.
	public static final int MODE_ONE = 0x01;

	public static final int MODE_TWO = 0x02;

	public static final int MODE_THREE = 0x03;

	/**
	 * 超时时间
	 * 
	 */
	@CommandField(name = "超时时间", index = 0, maxLen = 4, minLen = 4, codec = Int32Codec.class)
	private int timeout;

	/**
	 * 数据输入格式
	 * 
	 */
	@CommandField(name = "数据输入格式", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int mode;

	/**
	 * 字符输入最小长度
	 * 
	 */
	@CommandField(name = "字符输入最小长度", index = 2, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int minLength;

	/**
	 * 字符输入最大长度
	 * 
	 */
	@CommandField(name = "字符输入最大长度", index = 3, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int maxLength;

	/**
	 * 首行显示的内容格式
	 * 
	 */
	@CommandField(name = "首行显示内容格式", index = 4, maxLen = 1, minLen = 1, codec = DispTypeCodec.class)
	private DispType firstLineFormat;

	/**
	 * 首行显示内容
	 * 
	 */
	@CommandField(name = "首行显示内容", index = 5, maxLen = 20, codec = StringCodec.class)
	private String title;

	/**
	 * 其余显示内容
	 * 
	 */
	@CommandField(name = "其余显示内容", index = 6, maxLen = 512, codec = StringCodec.class)
	private String otherContent;

	/**
	 * 设备内部保存的标签值
	 * 
	 */
	@CommandField(name = "设备内部保存的标签值", index = 7, maxLen = 3, codec = ByteArrayCodec.class)
	private byte[] internalTag;


	/**
	 * 构造方法
	 * 
	 * @param timeout 超时时间
	 * @param mode 数据输入格式
	 * @param minLength 字符输入最小长度
	 * @param maxLength 字符输入最大长度
	 * @param firstLineFormat 首行显示的内容格式
	 * @param title 首行显示内容
	 * @param otherContent 其余显示内容
	 * @param internalTag 设备内部保存的标签值
	 */
	public InputDisplayRequest(int timeout, int mode, int minLength, int maxLength,
	                           DispType firstLineFormat, String title, String otherContent, byte[] internalTag) {
		// No checks are made: a null title, otherContent or internalTag is stored as null, and the
		// array argument is kept by reference.
		this.timeout = timeout;
		this.mode = mode;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.firstLineFormat = firstLineFormat;
		this.title = title;
		this.otherContent = otherContent;
		this.internalTag = internalTag;
	}

	@Override
	public ResponseHandler getResponseHandler() {
		// A new ResponseFactory is created on each call rather than shared.
		return new ResponseFactory();
	}

}
