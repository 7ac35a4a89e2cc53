// Stands in for the payment backend's terminal side: card readers by SN, TMS keys, and the ISO 8583 fields carried in
// JSON by /EOSTrade (sign-in, sale, timeout query, EMV parameter query and download), plus the risk check.
package com.garvotia.backend;

import static com.garvotia.backend.Backend.M;
import static com.garvotia.backend.Backend.dealer;
import static com.garvotia.backend.Backend.dec;
import static com.garvotia.backend.Backend.need;
import static com.garvotia.backend.Backend.now;
import static com.garvotia.backend.Backend.ok;
import static com.garvotia.backend.Backend.pick;
import static com.garvotia.backend.Backend.s;

import com.bbpos.TestCard;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

final class Eos {
	static int terminals;

	static JsonNode post(String path, JsonNode r) throws Exception {
		switch (path) {
		case "/QueryDeviceBySN": {
			ObjectNode d = device(s(r, "SNID"));
			return ok(M.createObjectNode().put("SNID", s(d, "SN")).put("DeviceMode", s(d, "Model")));
		}
		case "/DeviceDeclare": {
			String id = s(r, "PTDealerID");
			dealer(id);
			ObjectNode d = device(s(r, "SNID"));
			need(s(d, "Owner").isEmpty() || s(d, "Owner").equals(id), "2002", "该设备已被其他商户绑定");
			d.put("Owner", id).put("BindDate", now("yyyy-MM-dd"));
			return ok(null);
		}
		case "/QueryDeviceList": {
			String id = s(r, "PTDealerID"), sign = s(r, "TermSignStatus");
			dealer(id);
			ArrayNode a = M.createArrayNode();
			for (ObjectNode d : Backend.devices.values()) {
				String st = d.path("Signed").asBoolean() ? "1" : "0";
				if (s(d, "Owner").equals(id) && (sign.isEmpty() || sign.equals(st)))
					a.add(M.createObjectNode().put("SNID", s(d, "SN")).put("Model", s(d, "Model")).put("Status", "1").put("TermSignStatus", st)
							.put("PTDeviceID", s(d, "PTDeviceID")).put("ExtendTime", s(d, "BindDate")));
			}
			need(a.size() > 0, "2003", "暂无设备");
			return ok(a);
		}
		case "/QueryTmsMasterKey": {
			ObjectNode d = device(r.asText());
			need(!s(d, "Owner").isEmpty(), "2004", "设备未绑定商户");
			if (s(d, "PTDeviceID").isEmpty()) d.put("PTDeviceID", String.format("9%07d", ++terminals));
			String mk = Crypt.key(), ek = Crypt.key();
			d.put("MasterKey", mk).put("EncKey", ek).put("Signed", false);
			return ok(M.createObjectNode().put("PTDeviceID", s(d, "PTDeviceID")).put("MasterKey", mk).put("MasterKeyMac", Crypt.kcv(mk))
					.put("EncKey", ek).put("EncKeyMac", Crypt.kcv(ek)));
		}
		case "/QueryCardRule": {
			BigDecimal amt = dec(r, "TradeMoney");
			JsonNode k = Backend.seed.get("Risk");
			dealer(s(r, "PTDealerID"));
			int st = amt.compareTo(dec(k, "VerifyAbove")) > 0 && !Backend.checkedCards.contains(s(r, "PTDealerID") + "|" + s(r, "CardNo")) ? 6
					: "0".equals(s(r, "ICStatus")) && amt.compareTo(dec(k, "PhotoAbove")) > 0 ? 7 : 0;
			return ok(M.createObjectNode().put("DangerStatus", st));
		}
		case "/EOSTrade":
			return trade(r);
		default:
			return null;
		}
	}

	static ObjectNode device(String sn) {
		ObjectNode d = Backend.devices.get(sn);
		need(d != null, "2001", "设备不存在，请核对SN号");
		return d;
	}

	static ObjectNode terminal(JsonNode r) {
		dealer(s(r, "B42"));
		for (ObjectNode d : Backend.devices.values())
			if (s(d, "PTDeviceID").equals(s(r, "B41"))) {
				need(s(d, "Owner").equals(s(r, "B42")), "A001", "终端未绑定本商户");
				return d;
			}
		return null;
	}

	static ObjectNode find(JsonNode r) {
		for (ObjectNode o : Backend.orders)
			if (s(o, "B41").equals(s(r, "B41")) && s(o, "B602").equals(s(r, "B602")) && s(o, "B11").equals(s(r, "B11"))) return o;
		return null;
	}

	static String tlv(String tag, String v) {
		int n = v.length() / 2;
		return tag + (n > 127 ? "81" : "") + String.format("%02X", n) + v;
	}

	static String aid(String aid, boolean full) {
		StringBuilder b = new StringBuilder(tlv("9F06", aid));
		if (full) for (Iterator<Map.Entry<String, JsonNode>> i = Backend.seed.get("AidParams").fields(); i.hasNext();) {
			Map.Entry<String, JsonNode> e = i.next();
			b.append(tlv(e.getKey(), e.getValue().asText()));
		}
		return b.toString();
	}

	static String capk(JsonNode k, boolean full) throws Exception {
		String id = tlv("9F06", s(k, "RID")) + tlv("9F22", s(k, "Index"));
		if (!full) return id;
		return id + tlv("DF05", s(k, "Expiry")) + tlv("DF06", "01") + tlv("DF07", "01") + tlv("DF02", s(k, "Modulus")) + tlv("DF04", s(k, "Exponent"))
				+ tlv("DF03", Crypt.digest("SHA-1", s(k, "RID") + s(k, "Index") + s(k, "Modulus") + s(k, "Exponent")));
	}

	static JsonNode trade(JsonNode r) throws Exception {
		String type = s(r, "BF01"), p = s(r, "B603");
		ObjectNode d = terminal(r), a = pick(r, "B11", "B41");
		a.put("BF01", type.equals("0820") ? "0830" : type.equals("0800") ? "0810" : "0210").put("B13", now("MMdd")).put("B12", now("HHmmss"));
		if (type.equals("0800") && p.equals("001")) {
			if (d == null) return ok(a.put("B57", "02"));
			String pin = Crypt.key(), batch = String.format("%06d", d.path("Batch").asInt() + 1);
			d.put("PinKey", pin).put("Batch", batch).put("Signed", true);
			return ok(a.put("B57", "00").put("B602", batch).put("B621", pin).put("B622", Crypt.kcv(pin)).put("B63", s(dealer(s(r, "B42")), "ComName")));
		}
		need(d != null, "A002", "终端未下载密钥，请先签到");
		if (type.equals("0820") || type.equals("0800")) {
			need(p.matches("37[0-2]|38[0-2]"), "A003", "不支持的参数类型");
			StringBuilder b = new StringBuilder();
			for (JsonNode x : Backend.seed.get(p.startsWith("38") ? "Aids" : "Capks")) {
				String tag = p.startsWith("38") ? aid(x.asText(), false) : capk(x, false);
				if (type.equals("0820")) b.append(p.equals("372") ? tag + tlv("DF05", s(x, "Expiry")) : tag);
				else if (tag.equals(s(r, "B62"))) b.append(p.startsWith("38") ? aid(x.asText(), true) : capk(x, true));
			}
			need(b.length() > 0 || type.equals("0820") || p.endsWith("1"), "A004", "参数不存在");
			a.put("B603", p);
			return ok(p.endsWith("1") ? a : a.put("B62", (b.length() > 0 ? "31" : "30") + b));
		}
		ObjectNode o = find(r);
		if (type.equals("0480")) need(o != null, "A005", "原交易不存在");
		else {
			need(type.equals("0200"), "A003", "不支持的交易类型");
			ObjectNode m = dealer(s(r, "B42"));
			need(d.path("Signed").asBoolean() && s(d, "Batch").equals(s(r, "B602")), "A006", "终端未签到，请先签到");
			need(o == null, "A007", "重复交易");
			need(s(m, "Status").equals("0"), "A008", "商户未通过审核");
			BigDecimal amt = dec(r, "B04");
			need(amt.signum() > 0 && amt.compareTo(dec(m, "TradeLimit")) <= 0, "A009", "交易金额超出限额");
			String pan = s(r, "B02");
			if (pan.contains("*")) // a masked PAN (BBPOS chip): read it from track 2 under the reader's session key
				pan = Crypt.hex(Crypt.des3(false, Crypt.des3(true, Crypt.unhex(TestCard.READER_KEY), Crypt.unhex(s(r, "EnckeyRoundNumber"))), Crypt.unhex(s(r, "B35")))).split("D")[0];
			need(Backend.luhn(pan), "A010", "无效卡号");
			BigDecimal fee = Backend.fee(m, amt, "BC");
			String img = s(r, "B51").startsWith("{") ? s(M.readTree(s(r, "B51")), "TradeCardImg") : "";
			o = Backend.order(m, "01", amt, fee).put("CardImgPath", img).put("SignPath", s(r, "B47"));
			o.setAll(pick(r, "B02", "B04", "B11", "B41", "B602"));
			o.put("B37", now("yyMMdd") + s(o, "TraceNO")).put("B38", String.format("%06d", Crypt.RND.nextInt(1000000)));
			o.put("B13", s(a, "B13")).put("B12", s(a, "B12"));
			Backend.credit(m, amt.subtract(fee));
		}
		return ok(pick(o, "B02", "B04", "B11", "B12", "B13", "B37", "B38", "B41", "B602").put("BF01", "0210").put("B601", "22").put("B51", s(o, "OrderNO")));
	}
}
