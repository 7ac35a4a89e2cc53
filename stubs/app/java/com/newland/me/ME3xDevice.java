// Stands in for the ME30/ME15 reader (Bluetooth) behind ME3xDriver: one device whose modules (PIN pad,
// swiper, card reader, EMV kernel, screen) answer at once. Keys, IC parameters and device parameters
// stay for the whole process in each reader's (SN's) memory. Tests may change the card, the PIN, the
// model and the SN, and garble keys. Check values are 3DES-ECB of 8 zero bytes under the key bytes
// loaded; PIN blocks (ISO 9564 format 0) are 3DES-ECB encrypted under the working key of the index asked for.
package com.newland.me;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ME3xDevice implements Device, PinInput, Swiper, CardReader, EmvModule, EmvTransController, LCD {
	/** Track 2 of the card presented. */
	public static String track2 = "6222021000000000017=30122011234500000";
	/** How the card is presented: COMMON_SWIPER (swiped) or COMMON_ICCARD (inserted); null: the user cancels. */
	public static ModuleType card = ModuleType.COMMON_SWIPER;
	/** An error the reader reports instead of a card; null: none. */
	public static Exception error;
	/** The PIN typed on the reader's keypad. */
	public static String pin = "123456";
	public static DeviceType model = DeviceType.ME31;
	/** true: the reader garbles the keys it loads, so their check values come out wrong. */
	public static boolean badKeys;
	public static String sn = "ME30000000000001";
	private static final String AID = "A000000333010101";
	private static final Map<String, Memory> memories = new HashMap<String, Memory>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final DeviceEventListener<ConnectionCloseEvent> closeListener;
	private final Memory memory;
	private EmvControllerListener emvListener;

	ME3xDevice(DeviceEventListener<ConnectionCloseEvent> closeListener) {
		this.closeListener = closeListener;
		memory = memories.computeIfAbsent(sn, k -> new Memory());
	}

	/** What one reader (by SN) keeps; it leaves the factory with one AID and one CA public key. */
	private static final class Memory {
		final TLVPackage params = ISOUtils.newTlvPackage();
		final Map<Integer, byte[]> workingKeys = new HashMap<Integer, byte[]>();
		final List<AIDConfig> aids = new ArrayList<AIDConfig>();
		final Map<CAPublicKey, String> caKeys = new LinkedHashMap<CAPublicKey, String>();
		int atc;

		Memory() {
			AIDConfig aid = new AIDConfig();
			aid.setAid(ISOUtils.hex2byte(AID));
			aids.add(aid);
			caKeys.put(new CAPublicKey(1, 1, 1, new byte[128], new byte[20], new byte[] { 1, 0, 1 }, "20301231"), AID.substring(0, 10));
		}
	}

	@Override
	public Object getStandardModule(ModuleType type) {
		return this;
	}

	/** Answers getSN and getPID; the reader's other details are not given. */
	@Override
	public DeviceInfo getDeviceInfo() {
		return (DeviceInfo) Proxy.newProxyInstance(DeviceInfo.class.getClassLoader(), new Class<?>[] { DeviceInfo.class },
				(proxy, method, args) -> method.getName().equals("getSN") ? sn : method.getName().equals("getPID") ? model : null);
	}

	/** The reader answers an extended tag (0xFFxx, 0xFFxxxx) under the tag without its 0xFF prefix. */
	@Override
	public TLVPackage getDeviceParams(int tag) {
		TLVPackage answer = ISOUtils.newTlvPackage();
		answer.append(tag > 0xFFFF ? tag & 0xFFFF : (tag & 0xFF00) == 0xFF00 ? tag & 0xFF : tag, memory.params.getValue(tag));
		return answer;
	}

	@Override
	public void setDeviceParams(TLVPackage pkg) {
		memory.params.unpack(pkg.pack());
	}

	@Override
	public void reset() {
	}

	@Override
	public void destroy() {
		closeListener.onEvent(new ConnectionCloseEvent(null), null);
	}

	@Override
	public byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] key) {
		return checkValue(key);
	}

	@Override
	public byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] key, int transferKeyIndex) {
		return loadMainKey(kekUsingType, index, key);
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] key) {
		memory.workingKeys.put(workingKeyIndex, key);
		return checkValue(key);
	}

	@Override
	public byte[] encrypt(WorkingKey key, EncryptType type, byte[] data, byte[] iv) {
		return des3(memory.workingKeys.get(key.getIndex()), data);
	}

	/** XOR of the 8-byte blocks, encrypted under the working key. */
	@Override
	public MacResult calcMacWithBigData(MacAlgorithm algorithm, PinManageType pinManageType, WorkingKey key, byte[] data) {
		byte[] block = new byte[8];
		for (int i = 0; i < data.length; i++) {
			block[i % 8] ^= data[i];
		}
		return new MacResult(encrypt(key, EncryptType.ECB, block, null));
	}

	@Override
	public PinInputEvent startStandardPinInput(WorkingKey key, PinManageType pinManageType, AccountInputType accountInputType,
			String account, int maxPinLength, byte[] appendInput, boolean enterKeyEnabled, String displayText, long timeout, TimeUnit unit) {
		String pan = pan();
		byte[] block = ISOUtils.hex2byte(String.format("0%X%-14s", pin.length(), pin).replace(' ', 'F'));
		byte[] panBlock = ISOUtils.hex2byte("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
		for (int i = 0; i < 8; i++) {
			block[i] ^= panBlock[i];
		}
		return new PinInputEvent(encrypt(key, EncryptType.ECB, block, null), false, null);
	}

	@Override
	public SwipResult readEncryptResult(SwiperReadModel[] readModels, WorkingKey key, String algorithm) {
		String pan = pan();
		return new SwipResult(SwipResultType.SUCCESS, track2.getBytes(), null, new Account(pan, ISOUtils.hexString(digest(pan))));
	}

	@Override
	public void openCardReader(String message, ModuleType[] types, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener) {
		listener.onEvent(new OpenCardReaderEvent(card == null ? null : new ModuleType[] { card }, card == null && error == null, error), null);
	}

	@Override
	public void closeCardReader() {
	}

	@Override
	public boolean addAID(AIDConfig config) {
		return memory.aids.add(config);
	}

	@Override
	public boolean clearAllAID() {
		memory.aids.clear();
		return true;
	}

	@Override
	public List<AIDConfig> fetchAllAID() {
		return new ArrayList<AIDConfig>(memory.aids);
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey key) {
		memory.caKeys.put(key, ISOUtils.hexString(rid));
		return true;
	}

	@Override
	public boolean clearAllCAPublicKey(byte[] rid) {
		memory.caKeys.values().removeAll(Collections.singleton(ISOUtils.hexString(rid)));
		return true;
	}

	@Override
	public List<CAPublicKey> fetchAllCAPublicKey() {
		return new ArrayList<CAPublicKey>(memory.caKeys.keySet());
	}

	@Override
	public void setOnlinePinConfig(Object config) {
	}

	@Override
	public EmvTransController getEmvTransController(EmvControllerListener listener) {
		this.emvListener = listener;
		return this;
	}

	/** Reads the inserted card and asks to go online a moment after returning, as the kernel does. */
	@Override
	public void startEmv(BigDecimal amount, BigDecimal otherAmount, boolean isForceOnline) {
		EmvTransInfo info = new EmvTransInfo(emvData(amount, otherAmount, ++memory.atc));
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			emvListener.onRequestOnline(this, info);
			emvListener.onEmvFinished(true, info);
		}).start();
	}

	@Override
	public void clearScreen() {
	}

	private static byte[] checkValue(byte[] key) {
		return des3(badKeys ? new byte[key.length] : key, new byte[8]);
	}

	private static String pan() {
		return track2.substring(0, track2.indexOf('='));
	}

	private static TLVPackage emvData(BigDecimal amount, BigDecimal otherAmount, int atc) {
		String expiry = track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5);
		byte[] cryptogram = new byte[8], unpredictable = new byte[4];
		RANDOM.nextBytes(cryptogram);
		RANDOM.nextBytes(unpredictable);
		String[] values = { "5A", padF(pan()), "57", padF(track2.replace('=', 'D')), "5F24", expiry + "31", "5F34", "01",
				"4F", AID, "84", AID, "50", ISOUtils.hexString("PBOC DEBIT".getBytes()), "9F12", ISOUtils.hexString("UnionPay Debit".getBytes()),
				"82", "7C00", "95", "0000000000", "9B", "6800", "9A", new SimpleDateFormat("yyMMdd").format(new Date()), "9C", "00",
				"9F02", String.format("%012d", amount.movePointRight(2).longValue()), "9F03", String.format("%012d", otherAmount.movePointRight(2).longValue()),
				"5F2A", "0156", "9F1A", "0156", "9F26", ISOUtils.hexString(cryptogram), "9F27", "80", "9F10", "07010103A00000",
				"9F37", ISOUtils.hexString(unpredictable), "9F36", String.format("%04X", atc), "9F41", String.format("%08d", atc),
				"9F33", "E0E1C8", "9F34", "420300", "9F35", "22", "9F40", "6000F0A001", "9F09", "0020",
				"9F1E", ISOUtils.hexString(sn.substring(sn.length() - 8).getBytes()) };
		TLVPackage data = ISOUtils.newTlvPackage();
		for (int i = 0; i < values.length; i += 2) {
			data.append(Integer.parseInt(values[i], 16), ISOUtils.hex2byte(values[i + 1]));
		}
		return data;
	}

	private static String padF(String digits) {
		return digits.length() % 2 == 0 ? digits : digits + "F";
	}

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(text.getBytes());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 3DES-ECB; a single or double length key is repeated to three parts. */
	private static byte[] des3(byte[] key, byte[] data) {
		byte[] k = new byte[24];
		for (int i = 0; i < k.length; i++) {
			k[i] = key[i % key.length];
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
