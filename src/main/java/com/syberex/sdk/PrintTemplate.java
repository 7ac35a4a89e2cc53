/*
 * Collects print lines and turns them into the byte sequence sent to the terminal. AddNewLine
 * appends one Template per call, and toBytes writes a count byte followed by each Template's
 * encoding in insertion order. Each line is encoded as a header byte, a length byte and its GB2312
 * text. If any size or range check fails, HXPos.errMsg is set and the whole result is null.
 */
package com.syberex.sdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrintTemplate {
	ArrayList<Template>templates=new ArrayList<PrintTemplate.Template>();
	/**
	 *  添加一行打印
	 * @param templateNo 模板编号，范围0--39
	 * @param printStyle 打印方式
	 * @param text 打印汉字或字母，最多48个字母或24个汉字
	 */
	public void AddNewLine(int templateNo,int printStyle,String text)
	{
		Template t=new Template();
		t.templateNo=templateNo;
		t.printStyle=printStyle;
		t.text=text;
		templates.add(t);
	}
	/**
	 * 把模板内容转换为发送到终端的字节序列
	 */
	public byte[] toBytes()
	{
		// The buffer is sized for the worst case of 50 bytes per line (2 header bytes plus 48 text
		// bytes), then trimmed to len at the end.
		byte[] data=new byte[1+templates.size()*50];
		if(templates.size()>40)
		{
			HXPos.errMsg="模板数量超过40越界";
			System.out.println("模板数量超过40越界");
			return null;
		}
		data[0]=(byte)templates.size();
		int len=1;
		//遍历所有模板
		for (int i = 0; i < templates.size(); i++) {
			byte[] b=templates.get(i).toBytes();
			if(b==null)
			{
				return null;
			}
			System.arraycopy(b, 0, data, len, b.length);
			len+=b.length;
			if(b.length-2>48)
			{
				HXPos.errMsg=templates.get(i).text+"打印字符数量超过48越界";
				System.out.println(templates.get(i).text+"打印字符数量超过48越界");
				return null;
			}
		}
		byte[] dd=new byte[len];
		System.arraycopy(data, 0, dd, 0, len);
		return dd;
	}
	public class Template
	{
		int printStyle;
		String text;
		int templateNo;//模板编号0--39
		public byte[] toBytes()
		{
			byte[] b=null;
			try {
				b = text.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return b;
			}
			if(b.length>48)
			{
				HXPos.errMsg="每行打印字符不能超过24汉字，48英文";
				System.out.println("每行打印字符不能超过24汉字，48英文");
				return null;
			}
			if(templateNo>=40)
			{
				HXPos.errMsg="模板编号越界";
				return null;
			}
			byte[] data=new byte[b.length+2];
			// templateNo takes the upper bits and printStyle the low two, so printStyle must stay
			// within 0..3; e.g. templateNo 5 with printStyle 1 gives 5<<2|1 = 21.
			data[0]=(byte)(templateNo<<2|printStyle);
			data[1]=(byte)b.length;
			System.arraycopy(b, 0, data, 2, b.length);
			return data;
		}
	};
	
}
