// Stands in for the payment backend the app talks to: JDK HTTP server on the loopback port 8110, state in memory seeded
// from seed.json (merchants, SMS codes, cards, devices, trades, orders, notices, uploads, web pages); keeps crash reports and feedback.
package com.garvotia.backend;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Backend {
	static final ObjectMapper M = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
			.setNodeFactory(JsonNodeFactory.withExactBigDecimals(true));
	static final Map<String, ObjectNode> merchants = new LinkedHashMap<>();
	static final Map<String, ObjectNode> devices = new LinkedHashMap<>();
	static final List<ObjectNode> orders = new ArrayList<>();
	static final Map<String, String[]> codes = new HashMap<>();
	static final Map<String, String> lastCodes = new HashMap<>();
	static final Map<String, Long> verified = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Map<String, Set<Integer>> delivered = new HashMap<>();
	static final Set<String> checkedCards = new HashSet<>();
	static final List<JsonNode> crashes = new ArrayList<>();
	static final List<JsonNode> feedback = new ArrayList<>();
	static HttpServer server;
	static JsonNode seed;
	static String base;
	static JsonNode body;
	static int seq;

	/** Starts the server with the seeded state, once per class loader; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		seed = M.readTree(Backend.class.getResourceAsStream("seed.json"));
		for (JsonNode j : seed.get("Merchants")) {
			ObjectNode m = seed.get("Merchant").deepCopy();
			m.setAll((ObjectNode) j);
			m.put("LoginPwd", md5(s(j, "LoginPwd"))).put("PayPwd", md5(s(j, "PayPwd"))).put("NCMasterKey", masterKey());
			merchants.put(s(m, "ComID"), m);
		}
		for (JsonNode d : seed.get("Devices")) devices.put(s(d, "SN"), d.deepCopy());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("config.payment.example"), 8110), 0);
		server.createContext("/", Backend::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		log("listening on " + server.getAddress());
	}

	/** The last SMS verify code sent to this phone (no SMS gateway here), or null. */
	public static synchronized String lastSmsCode(String mobile) {
		return lastCodes.get(mobile);
	}

	/** The crash reports received so far. */
	public static synchronized List<JsonNode> crashes() {
		return new ArrayList<>(crashes);
	}

	/** The feedback received so far through the question page's form. */
	public static synchronized List<JsonNode> feedback() {
		return new ArrayList<>(feedback);
	}

	/** Sets the app version the config offers (a newer one than the app's starts its update). */
	public static synchronized void versionNo(String version) {
		((ObjectNode) seed.get("AppConfig")).put("VersionNo", version);
	}

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static void need(boolean ok, String code, String msg) {
		if (!ok) throw new Fail(code, msg);
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}

	static String s(JsonNode n, String k) {
		JsonNode v = n == null ? null : n.get(k);
		return v == null || v.isNull() ? "" : v.asText();
	}

	static BigDecimal dec(JsonNode n, String k) {
		String v = s(n, k);
		return new BigDecimal(v.isEmpty() ? "0" : v);
	}

	static String now(String fmt) {
		return new SimpleDateFormat(fmt).format(new Date());
	}

	static String md5(String s) {
		try {
			return Crypt.md5(s);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String masterKey() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	static ObjectNode ok(Object detail) {
		ObjectNode o = M.createObjectNode().put("Code", "0000");
		if (detail != null) o.set("Detail", M.valueToTree(detail));
		return o;
	}

	static ObjectNode pick(JsonNode from, String... keys) {
		ObjectNode o = M.createObjectNode();
		for (String k : keys) o.put(k, s(from, k));
		return o;
	}

	static ObjectNode dealer(String id) {
		ObjectNode m = merchants.get(id);
		need(m != null, "1001", "商户不存在");
		return m;
	}

	static ObjectNode byPhone(String phone) {
		for (ObjectNode m : merchants.values()) if (s(m, "LinkPhone").equals(phone)) return m;
		return null;
	}

	static boolean luhn(String pan) {
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int d = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return pan.matches("\\d{13,19}") && sum % 10 == 0;
	}

	/** Sends (logs) a 4-digit code and returns its Sid. */
	static String sms(String mobile, String purpose, String minutes) {
		need(mobile.matches("1\\d{10}"), "1005", "手机号码格式有误");
		String code = String.format("%04d", Crypt.RND.nextInt(10000)), sid = UUID.randomUUID().toString().replace("-", "");
		long until = System.currentTimeMillis() + 60000L * (minutes.isEmpty() ? 30 : Integer.parseInt(minutes));
		codes.put(sid, new String[] {mobile, code, String.valueOf(until)});
		lastCodes.put(mobile, code);
		log("SMS to " + mobile + " [" + purpose + "]: verify code " + code);
		return sid;
	}

	static void checkCode(String sid, String code, String mobile) {
		String[] c = codes.get(sid);
		need(c != null && c[0].equals(mobile) && c[1].equals(code), "1004", "验证码错误");
		need(System.currentTimeMillis() <= Long.parseLong(c[2]), "1006", "验证码已过期，请重新获取");
		codes.remove(sid);
		verified.put(mobile, System.currentTimeMillis() + 1800000L);
	}

	static boolean verified(String mobile) {
		Long t = verified.get(mobile);
		return t != null && t >= System.currentTimeMillis();
	}

	static String models(String comId) {
		Set<String> l = new LinkedHashSet<>();
		for (ObjectNode d : devices.values()) if (s(d, "Owner").equals(comId)) l.add(s(d, "Model"));
		return String.join(",", l);
	}

	static BigDecimal fee(ObjectNode m, BigDecimal amt, String kind) {
		return amt.multiply(dec(m, kind + "PTRate")).movePointLeft(2).add(dec(m, kind + "AddPoundage")).setScale(2, RoundingMode.HALF_UP);
	}

	static void credit(ObjectNode m, BigDecimal amt) {
		for (String k : new String[] {"CurrBalPrice", "CurrAvailPrice"}) m.put(k, dec(m, k).add(amt).setScale(2));
	}

	static ObjectNode order(ObjectNode m, String type, BigDecimal amt, BigDecimal fee) {
		ObjectNode o = M.createObjectNode().put("ComID", s(m, "ComID")).put("OrderNO", now("yyyyMMddHHmmss") + String.format("%04d", ++seq))
				.put("BusinessType", type).put("TradeMoney", amt.setScale(2).toPlainString()).put("Poundage", fee.toPlainString())
				.put("TradeDate", now("yyyyMMdd")).put("TradeTime", now("HHmmss")).put("TraceNO", String.format("%06d", seq))
				.put("Status", "00").put("RefCode", "00").put("CardImgPath", "");
		orders.add(o);
		return o;
	}

	/** A saved card's key: its number and CardOperateType. */
	static String card(JsonNode c) {
		return s(c, "CardNO") + s(c, "CardOperateType");
	}

	static ObjectNode findOrder(String comId, String orderNo) {
		for (ObjectNode o : orders) if (s(o, "ComID").equals(comId) && s(o, "OrderNO").equals(orderNo)) return o;
		throw new Fail("1009", "订单不存在");
	}

	static JsonNode aesReq() throws Exception {
		return M.readTree(Crypt.aes(false, s(dealer(s(body, "PTDealerID")), "NCMasterKey"), s(body, "Req")));
	}

	static ObjectNode userInfo(ObjectNode m) throws Exception {
		ObjectNode u = seed.get("UserInfo").deepCopy();
		u.setAll(pick(m, "ComID", "ComName", "Status", "CheckStatus", "SettlementAccount", "SettlementName", "UserIdentityCard", "NCMasterKey", "WarningMessage"));
		for (String k : new String[] {"TradeLimit", "WithdrawMinLimit", "WithdrawMaxLimit"}) u.put(k, dec(m, k).setScale(2));
		return u.put("SignData", Crypt.des(true, s(m, "ComID"))).put("Mobile", s(m, "LinkPhone")).put("DeviceModel", models(s(m, "ComID")))
				.put("Sid", UUID.randomUUID().toString());
	}

	static ObjectNode info(ObjectNode m) {
		ObjectNode i = pick(m, "Status", "CheckStatus", "SettlementAccount", "SettlementName", "SettlementBank", "SettlementBankNO",
				"LinkPhone", "CorpAddress", "CorpAddressCN", "BCPTRate", "NCPTRate").put("IdentityCard", s(m, "UserIdentityCard")).put("CorpName", s(m, "ComName"));
		for (String k : new String[] {"CurrAvailPrice", "CurrBalPrice", "EnterPrice", "EquipPrice", "FrozenPrice", "InvestPrice", "LoanPrice",
				"BCAddPoundage", "NCAddPoundage"}) i.put(k, dec(m, k).setScale(2));
		ArrayNode a = i.putArray("UserImgArr");
		for (JsonNode x : m.get("Attch")) a.add("@/files/" + s(x, "AttchUrl"));
		return i;
	}

	static ObjectNode trades(JsonNode r, boolean swipes) {
		String id = s(r, "PTDealerID"), from = s(r, "TradeDateFrom").replace("-", ""), to = s(r, "TradeDateTo").replace("-", "");
		String prod = s(r, "ProductNO"), today = now("yyyyMMdd");
		int size = Math.max(1, r.path("PageSize").asInt(10)), num = Math.max(1, r.path("PageNum").asInt(1));
		dealer(id);
		List<ObjectNode> l = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			ObjectNode o = orders.get(i);
			String d = s(o, "TradeDate");
			if (!s(o, "ComID").equals(id) || !s(o, "RefCode").equals("00") || !from.isEmpty() && d.compareTo(from) < 0
					|| !to.isEmpty() && d.compareTo(to) > 0) continue;
			if (swipes && !prod.isEmpty() && !prod.equals(d.compareTo(today) < 0 || s(o, "BusinessType").equals("03") ? "0000000B" : "0000000A")) continue;
			l.add(o);
		}
		int pages = (l.size() + size - 1) / size;
		need(num <= pages, "1002", "没有更多记录");
		ObjectNode p = M.createObjectNode().put("CurPage", num).put("PageCount", pages);
		ArrayNode a = p.putArray("List");
		for (ObjectNode o : l.subList((num - 1) * size, Math.min(l.size(), num * size))) {
			ObjectNode x = pick(o, "BusinessType", "CardImgPath", "OrderNO", "Poundage", "Status", "TraceNO", "TradeDate", "TradeMoney", "TradeTime");
			a.add(swipes && s(o, "BusinessType").equals("03") ? x.put("TradeMoney", "-" + s(o, "TradeMoney")) : x);
		}
		return ok(p);
	}

	static ObjectNode ncRes(ObjectNode o, String code, String msg) {
		o.put("RefCode", code).put("RefMsg", msg);
		return ok(pick(o, "OrderNO", "OutOrderNO", "RefCode", "RefMsg"));
	}

	static JsonNode post(String path) throws Exception {
		JsonNode r = body.path("Req");
		switch (path) {
		case "/QueryAppConfig":
			need(r.asText().equals(s(seed, "AppKey")), "1001", "未知的应用");
			return ok(seed.get("AppConfig"));
		case "/AppLogin": {
			JsonNode l = M.readTree(Crypt.des(false, r.asText()));
			ObjectNode m = byPhone(s(l, "LoginID"));
			need(m != null && s(m, "LoginPwd").equalsIgnoreCase(s(l, "Pwd")), "1003", "用户名或密码错误");
			return ok(Crypt.des(true, abs(M.writeValueAsString(userInfo(m)))));
		}
		case "/Logout":
			dealer(r.asText());
			return ok(null);
		case "/DealerIsExist":
			need(byPhone(s(r, "LinkPhone")) != null, "1002", "该手机号尚未注册");
			return ok(null);
		case "/GetVerifyCode":
			return ok(sms(s(r, "Mobile"), s(r, "Msg"), s(r, "FailureMinutes")));
		case "/CheckVerifyCode":
			checkCode(s(r, "Sid"), s(r, "Code"), s(r, "Mobile"));
			return ok(null);
		case "/CreateDealer": {
			String phone = s(r, "LinkPhone");
			need(byPhone(phone) == null, "1007", "该手机号已注册");
			need(verified(phone), "1008", "请先验证手机号");
			ObjectNode m = seed.get("Merchant").deepCopy();
			m.setAll(pick(r, "LinkMan", "LinkPhone", "UserIdentityCard", "LoginPwd", "PayPwd"));
			m.put("ComID", String.format("8001%08d", merchants.size() + 1)).put("ComName", s(r, "LinkMan")).put("SettlementName", s(r, "LinkMan")).put("NCMasterKey", masterKey());
			merchants.put(s(m, "ComID"), m);
			return ok(M.createObjectNode().put("PTDealerID", s(m, "ComID")));
		}
		case "/CreateDealerAttch": {
			ObjectNode m = dealer(s(r, "PTDealerID"));
			need(files.containsKey(s(r, "AttchUrl")), "1010", "图片不存在，请重新上传");
			ArrayNode a = (ArrayNode) m.get("Attch");
			for (int i = a.size() - 1; i >= 0; i--) if (s(a.get(i), "AttchType").equals(s(r, "AttchType"))) a.remove(i);
			a.add(pick(r, "AttchState", "AttchType", "AttchUrl", "PTDealerID"));
			return ok(null);
		}
		case "/UpdateDealer": {
			ObjectNode m = dealer(s(r, "PTDealerID"));
			need(s(r, "SettlementAccount").matches("\\d{16,19}"), "1011", "结算卡号有误");
			m.setAll(pick(r, "SettlementAccount", "SettlementBank", "SettlementBankNO", "SettlementName"));
			Set<String> types = new HashSet<>();
			for (JsonNode x : m.get("Attch")) types.add(s(x, "AttchType"));
			boolean pass = types.containsAll(Arrays.asList("08", "09", "10"));
			m.put("Status", pass ? "0" : "2").put("CheckStatus", pass ? "" : "证件照片不全");
			return ok(null);
		}
		case "/GetCardBin": {
			JsonNode best = null;
			for (JsonNode b : seed.get("CardBins"))
				if (r.asText().startsWith(s(b, "CardBin")) && (best == null || s(b, "CardBin").length() > s(best, "CardBin").length())) best = b;
			need(best != null, "1012", "无法识别该卡，请核对卡号");
			return ok(best);
		}
		case "/QueryDealerAll":
			return ok(info(dealer(s(r, "PTDealerID"))));
		case "/QueryDealerAttch":
			return ok(M.createObjectNode().set("List", dealer(s(r, "PTDealerID")).get("Attch")));
		case "/UpdateDealerLinkPhone": {
			ObjectNode m = dealer(s(r, "PTDealerID")), other = byPhone(s(r, "LinkPhone"));
			need(other == null || other == m, "1007", "该手机号已注册");
			need(verified(s(r, "LinkPhone")), "1008", "请先验证手机号");
			m.put("LinkPhone", s(r, "LinkPhone"));
			return ok(null);
		}
		case "/QuerySystemNotice": {
			dealer(s(r, "PTDealerID"));
			Set<Integer> got = delivered.computeIfAbsent(s(r, "PTDealerID"), k -> new HashSet<>());
			ArrayNode a = M.createArrayNode();
			for (int i = 0; i < seed.get("Notices").size(); i++) if (got.add(i)) a.add(seed.get("Notices").get(i));
			return ok(a);
		}
		case "/HeartBeat":
			return ok(null);
		case "/SubmitException":
			crashes.add(r);
			log("crash report from " + s(r, "PTDealerID") + ": " + s(r, "Exception").split("\n")[0]);
			return ok(null);
		case "/QueryTradeInfo":
			return trades(r, true);
		case "/QueryOrder":
			return trades(r, false);
		case "/Consume": {
			JsonNode w = aesReq();
			ObjectNode m = dealer(s(body, "PTDealerID"));
			BigDecimal amt = dec(w, "Amount");
			need(s(m, "PayPwd").equalsIgnoreCase(s(w, "PayPWD")), "1013", "支付密码错误");
			need(s(w, "BalanceAccountID").equals(s(m, "SettlementAccount")), "1014", "提现卡不是结算卡");
			need(amt.compareTo(dec(m, "WithdrawMinLimit")) >= 0 && amt.compareTo(dec(m, "WithdrawMaxLimit")) <= 0, "1015", "提现金额超出限额");
			need(amt.compareTo(dec(m, "CurrAvailPrice")) <= 0, "1016", "可用余额不足");
			credit(m, amt.negate());
			order(m, "03", amt, BigDecimal.ZERO.setScale(2));
			return ok(M.createObjectNode().put("Status", "00"));
		}
		case "/AddCard": {
			JsonNode c = aesReq();
			ArrayNode a = (ArrayNode) dealer(s(body, "PTDealerID")).get("Cards");
			need(luhn(s(c, "CardNO")), "1017", "卡号有误");
			for (JsonNode x : a) need(!card(x).equals(card(c)), "1018", "该卡已添加");
			a.add(pick(c, "BankID", "CardType", "CardNO", "CardholderName", "CertificateNO", "CardholderMobile", "ValidityDate",
					"CardOperateType", "PTDealerID").put("IsSelf", c.path("IsSelf").asBoolean()).put("LogDate", now("yyyy-MM-dd HH:mm:ss")));
			return ok(null);
		}
		case "/QueryCard": {
			JsonNode c = aesReq();
			ObjectNode m = dealer(s(body, "PTDealerID"));
			ArrayNode a = M.createArrayNode();
			for (JsonNode x : m.get("Cards")) if (s(x, "CardOperateType").equals(s(c, "CardOperateType"))) a.add(x);
			return ok(Crypt.aes(true, s(m, "NCMasterKey"), M.writeValueAsString(a)));
		}
		case "/DeleteCard": {
			JsonNode c = aesReq();
			ArrayNode a = (ArrayNode) dealer(s(body, "PTDealerID")).get("Cards");
			for (int i = 0; i < a.size(); i++)
				if (card(a.get(i)).equals(card(c))) {
					a.remove(i);
					return ok(null);
				}
			throw new Fail("1019", "卡片不存在");
		}
		case "/QueryDealerPoundage": {
			dealer(s(r, "PTDealerID"));
			ArrayNode a = M.createArrayNode();
			for (JsonNode p : seed.get("Poundage")) {
				BigDecimal f = dec(r, "TradeMoney").multiply(dec(p, "Rate")).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
				a.add(M.createObjectNode().put("PoundageID", s(p, "PoundageID")).put("PoundageName", s(p, "PoundageName") + " " + s(p, "Rate") + "%，手续费" + f + "元"));
			}
			return ok(a);
		}
		case "/QueryActInfoVAS": {
			ObjectNode m = dealer(s(r, "PTDealerID"));
			BigDecimal avail = dec(m, "CurrAvailPrice").setScale(2), bal = dec(m, "CurrBalPrice").setScale(2);
			return ok(M.createObjectNode().put("T0WithdrawAvailableAmount", avail).put("T0AvailableAmount", avail)
					.put("T1AvailableAmount", bal.subtract(avail)).put("BasicAvailableAmount", bal).put("IsChangedDeafaultPwd", "1"));
		}
		case "/QueryCardValidity4": {
			dealer(s(r, "PTDealerID"));
			need(luhn(s(r, "CardNo")), "1017", "卡号有误");
			need(s(r, "CertNo").length() == 18 && !s(r, "CertName").isEmpty(), "1020", "身份信息有误");
			need(verified(s(r, "Mobile")), "1008", "请先验证手机号");
			checkedCards.add(s(r, "PTDealerID") + "|" + s(r, "CardNo"));
			return ok(null);
		}
		case "/NCSale": {
			JsonNode q = aesReq();
			ObjectNode m = dealer(s(body, "PTDealerID"));
			BigDecimal amt = dec(q, "TradeMoney");
			need(amt.signum() > 0 && amt.compareTo(dec(m, "TradeLimit")) <= 0, "1021", "交易金额超出限额");
			need(luhn(s(q, "CardNO")), "1017", "卡号有误");
			String sid = sms(s(q, "TradeMobile"), "无卡支付 " + amt + "元", "5");
			ObjectNode o = order(m, "02", amt, fee(m, amt, "NC")).put("Sid", sid).put("Mobile", s(q, "TradeMobile")).put("B02", s(q, "CardNO"));
			o.put("OutOrderNO", s(q, "OutOrderNO").isEmpty() ? "NC" + s(o, "OrderNO") : s(q, "OutOrderNO"));
			return ncRes(o, "01", "验证码已发送");
		}
		case "/NCVerifySale": {
			JsonNode q = aesReq();
			ObjectNode m = dealer(s(body, "PTDealerID")), o = findOrder(s(m, "ComID"), s(q, "OrderNO"));
			if (s(o, "RefCode").equals("00")) return ncRes(o, "00", "交易成功");
			try {
				checkCode(s(o, "Sid"), s(q, "VerifyCode"), s(o, "Mobile"));
			} catch (Fail f) {
				return ncRes(o, "02", f.getMessage());
			}
			credit(m, dec(o, "TradeMoney").subtract(dec(o, "Poundage")));
			ArrayNode a = (ArrayNode) m.get("Cards");
			boolean saved = false;
			for (JsonNode x : a) saved |= card(x).equals(s(q, "CardNO") + "2");
			if (!saved) // the card paid with is kept for the next no-card payment
				a.add(pick(q, "BankID", "CardType", "CardNO", "CVV").put("CardholderName", s(q, "CardByName")).put("CertificateNO", s(q, "CredNO"))
						.put("CardholderMobile", s(q, "TradeMobile")).put("ValidityDate", s(q, "ExpireDate")).put("CardOperateType", "2")
						.put("PTDealerID", s(m, "ComID")).put("LogDate", now("yyyy-MM-dd HH:mm:ss")));
			return ncRes(o, "00", "交易成功");
		}
		case "/NCQueryOrder": {
			ObjectNode o = findOrder(s(body, "PTDealerID"), s(body, "OrderNO"));
			return ok(pick(o, "OrderNO", "OutOrderNO", "RefCode", "RefMsg"));
		}
		default:
			return Eos.post(path, r);
		}
	}

	static Object[] html(String title, String body) {
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "<p><a href=\"kspay:close\">关闭</a></p></body></html>";
		return new Object[] {"text/html;charset=utf-8", abs(h).getBytes(StandardCharsets.UTF_8)};
	}

	static Object[] page(String name, Map<String, String> q) throws Exception {
		String comId;
		try {
			comId = Crypt.des(false, q.getOrDefault("jsdata", ""));
		} catch (Exception e) {
			comId = "";
		}
		ObjectNode m = merchants.get(comId);
		String who = m == null ? "" : "<p>商户：" + s(m, "ComName") + "（" + comId + "）</p>";
		switch (name) {
		case "slip": {
			need(m != null, "1001", "商户不存在");
			ObjectNode o = findOrder(comId, q.getOrDefault("OrderNo", ""));
			String pan = s(o, "B02"), sign = s(o, "SignPath");
			return html("电子签购单", "<h3>电子签购单</h3>" + who + "<p>订单号：" + s(o, "OrderNO") + "</p><p>金额：" + s(o, "TradeMoney")
					+ "元</p><p>卡号：" + (pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : pan)
					+ "</p><p>时间：" + s(o, "TradeDate") + " " + s(o, "TradeTime") + "</p><p>终端：" + s(o, "B41") + " 批次：" + s(o, "B602")
					+ " 凭证：" + s(o, "B11") + "</p><p>参考号：" + s(o, "B37") + " 授权码：" + s(o, "B38") + "</p>"
					+ (sign.isEmpty() ? "" : "<img src=\"@/files/" + sign + "\">"));
		}
		case "question":
			need(m != null, "1001", "商户不存在");
			return html("问题反馈", "<h3>问题反馈</h3>" + who + "<p>请描述您遇到的问题，客服将在一个工作日内回复。</p><form method=\"post\" action=\"feedback\" "
					+ "enctype=\"multipart/form-data\"><input type=\"hidden\" name=\"jsdata\" value=\"" + q.get("jsdata") + "\"><p><textarea name=\"Content\">"
					+ "</textarea></p><p><input type=\"file\" name=\"Photo\" accept=\"image/*\"></p><input type=\"submit\" value=\"提交\"></form>");
		case "share":
			need(m != null, "1001", "商户不存在");
			return html("推荐好友", "<h3>推荐好友</h3>" + who + "<p>推荐码：" + comId + "</p><p><a href=\"@/apk/update.apk\">下载客户端</a></p>");
		case "reset": {
			boolean pay = "pay".equals(q.get("type"));
			String title = pay ? "找回支付密码" : "找回登录密码", mob = q.getOrDefault("Mobile", ""), sid = q.getOrDefault("Sid", ""), msg = "";
			ObjectNode t = byPhone(mob);
			if (t != null && !q.getOrDefault("Pwd", "").isEmpty()) {
				try {
					checkCode(sid, q.getOrDefault("Code", ""), mob);
					t.put(pay ? "PayPwd" : "LoginPwd", md5(q.get("Pwd")));
					return html("Web4App_FinalPage", "<h3>" + title + "</h3><p>密码已重置，请使用新密码。</p>");
				} catch (Fail f) {
					msg = f.getMessage();
				}
			} else if (t != null) {
				sid = sms(mob, title, "30");
				msg = "验证码已发送至" + mob;
			} else if (!mob.isEmpty()) msg = "该手机号尚未注册";
			return html(title, "<h3>" + title + "</h3><p>" + msg + "</p><form action=\"reset\"><input type=\"hidden\" name=\"type\" value=\""
					+ (pay ? "pay" : "login") + "\"><input type=\"hidden\" name=\"Sid\" value=\"" + sid + "\"><p>手机号 <input name=\"Mobile\" value=\""
					+ mob + "\"></p><p>验证码 <input name=\"Code\"></p><p>新密码 <input type=\"password\" name=\"Pwd\"></p><input type=\"submit\" value=\"提交\"></form>");
		}
		default:
			JsonNode p = seed.get("Pages").get(name);
			need(p != null, "404", "页面不存在");
			return html(p.get(0).asText(), "<h3>" + p.get(0).asText() + "</h3>" + who + p.get(1).asText());
		}
	}

	static Object[] get(String path, Map<String, String> q) throws Exception {
		String name = path.substring(path.indexOf('/', 1) + 1);
		if (path.startsWith("/web/")) return page(name, q);
		if (path.startsWith("/files/")) {
			byte[] f = files.get(name);
			need(f != null, "404", "文件不存在");
			return new Object[] {name.endsWith(".png") ? "image/png" : "image/jpeg", f};
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (path.startsWith("/img/")) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, name.hashCode() & 0xFFFFFF);
			ImageIO.write(img, "png", out);
			return new Object[] {"image/png", out.toByteArray()};
		}
		need(path.startsWith("/apk/"), "404", "页面不存在");
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(s(seed.get("AppConfig"), "VersionNo").getBytes(StandardCharsets.UTF_8));
		}
		return new Object[] {"application/vnd.android.package-archive", out.toByteArray()};
	}

	static String abs(String text) {
		return text.replace("\"@", "\"" + base);
	}

	static JsonNode upload(byte[] f) {
		need(f.length > 0, "1010", "图片为空");
		String p = "upload/" + now("yyyyMMdd") + "/" + (++seq) + (f[0] == (byte) 0x89 ? ".png" : ".jpg");
		files.put(p, f);
		return ok(p);
	}

	/** The question page's form (multipart): the merchant from its jsdata, the text and the photo are kept. */
	static Object[] feedback(byte[] in, String type) throws Exception {
		String all = new String(in, StandardCharsets.ISO_8859_1), sep = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		Map<String, String> f = new HashMap<>();
		for (String part : all.split(Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head >= 0) f.put(part.substring(0, head).replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1"), part.substring(head + 4, part.length() - 2));
		}
		String comId = Crypt.des(false, f.getOrDefault("jsdata", "")), text = new String(f.getOrDefault("Content", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		dealer(comId);
		need(!text.trim().isEmpty(), "1022", "请填写问题描述");
		byte[] photo = f.getOrDefault("Photo", "").getBytes(StandardCharsets.ISO_8859_1);
		feedback.add(M.createObjectNode().put("PTDealerID", comId).put("Content", text).put("Photo", photo.length == 0 ? "" : s(upload(photo), "Detail")));
		log("feedback from " + comId + ": " + text);
		return html("问题反馈", "<h3>提交成功</h3><p>感谢您的反馈，客服将在一个工作日内回复。</p>");
	}

	static void serve(HttpExchange ex) throws IOException {
		String[] uri = ex.getRequestURI().toString().split("\\?", 2);
		String path = uri[0].replaceAll("/+", "/"), host = ex.getRequestHeaders().getFirst("Host"), enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
		Map<String, String> q = new HashMap<>();
		if (uri.length > 1)
			for (String kv : uri[1].split("&"))
				q.put(URLDecoder.decode(kv.replaceAll("=.*", ""), "UTF-8"), URLDecoder.decode(kv.replaceAll("^[^=]*=?", ""), "UTF-8"));
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		InputStream is = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;) in.write(buf, 0, n);
		boolean get = ex.getRequestMethod().equals("GET"), form = path.equals("/web/feedback");
		Object[] res = null;
		JsonNode json = null;
		int status = 200;
		synchronized (Backend.class) {
			base = "http://" + host;
			try {
				if (form) res = feedback(in.toByteArray(), ex.getRequestHeaders().getFirst("Content-Type"));
				else if (get) res = get(path, q);
				else if (path.equals("/SetPic")) json = upload(in.toByteArray());
				else {
					body = M.readTree(in.toByteArray());
					json = post(path);
				}
			} catch (Exception e) {
				Fail f = e instanceof Fail ? (Fail) e : new Fail("1000", "请求数据有误");
				if (!(e instanceof Fail)) log(path + ": " + e);
				status = f.code.equals("404") ? 404 : 200;
				res = html("提示", "<h3>" + f.getMessage() + "</h3>");
				if (!get && !form) json = M.createObjectNode().put("Code", f.code).put("m_sMessage", f.getMessage()).put("Message", f.getMessage());
			}
			if (json != null) res = new Object[] {"application/json;charset=utf-8", abs(M.writeValueAsString(json)).getBytes(StandardCharsets.UTF_8)};
		}
		byte[] out = res == null ? new byte[0] : (byte[]) res[1];
		if (json != null && enc != null && enc.contains("gzip")) {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (GZIPOutputStream g = new GZIPOutputStream(z)) {
				g.write(out);
			}
			out = z.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		if (res != null) ex.getResponseHeaders().set("Content-Type", res[0].toString());
		ex.sendResponseHeaders(res == null ? 404 : status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
