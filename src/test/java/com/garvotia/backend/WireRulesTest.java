package com.garvotia.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvotia.AppTest;
import com.garvotia.base.entity.AppConfig;
import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.ByteUtils;
import com.garvotia.base.tools.ISOException;
import com.garvotia.base.tools.ISOUtil;
import com.garvotia.base.tools.MD5Util;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.tools.encrypt.AESUtils;
import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.json.JacksonMapper;

import org.junit.Test;

/** The rules the app's requests and replies rest on, checked against the backend replacement's own implementation. */
public class WireRulesTest extends AppTest {

	@Test
	public void replyEnvelopeIsRead() {
		String ok = "{\"Code\":\"0000\",\"Detail\":{\"VersionNo\":\"2\",\"CorpName\":\"c\"}}";
		assertEquals("0000", JacksonMapper.getResultCode(ok, "Code"));
		BaseEntity<AppConfig> config = JacksonMapper.json2BaseEneity(ok, BaseEntity.class, AppConfig.class.getName());
		assertEquals("2", config.detail.getVersionNo());
		String error = "{\"Code\":\"1003\",\"m_sMessage\":\"no\"}";
		assertEquals("no", JacksonMapper.getErrorInfoByKey(error, "m_sMessage"));
		assertEquals("", JacksonMapper.getResultCode(error, "Detail"));
	}

	@Test
	public void cryptoAgreesWithTheServer() throws Exception {
		String text = "{\"Req\":\"商户13800138000\"}";
		assertEquals(Crypt.des(true, text), DesEncrypter.encrypt(text));
		assertEquals(text, DesEncrypter.decrypt(Crypt.des(true, text)));
		String key = "0123456789abcdef";
		assertEquals(text, Crypt.aes(false, key, AESUtils.encrypt(text, key)));
		assertEquals(text, AESUtils.decrypt(Crypt.aes(true, key, text), key));
		assertTrue(Crypt.md5("123456").equalsIgnoreCase(MD5Util.getMD5Str("123456")));
	}

	@Test
	public void versionsCompareByNumber() {
		assertTrue(VersionUtil.compareVersion("1.2", "1.10"));
		assertFalse(VersionUtil.compareVersion("10", "9"));
		assertFalse(VersionUtil.compareVersion("1", "1.0"));
		assertFalse(VersionUtil.compareVersion("1", ""));
	}

	@Test
	public void pinBlockAndPaddingForTheTrade() {
		assertEquals("06122456FFFFFFFE", ISOUtil.hexString(ByteUtils.process(ByteUtils.getPinBlock("123456"),
				ByteUtils.getPanInfo("6222021000000000017"))));
		assertEquals("000012", ISOUtil.zeropad(12, 6));
		try {
			ISOUtil.zeropad(1234567, 6);
			fail();
		} catch (ISOException expected) {
		}
	}
}
