/*
 * Implements the BluetoothPos contract on top of a card-terminal SDK. It connects over Bluetooth,
 * loads and checks keys in the terminal's PIN pad, stores EMV application and CA public-key
 * settings, reads magnetic-stripe or chip cards, captures encrypted PINs and computes MACs. Every
 * hardware call goes through the shared deviceManager, so ConectSpp has to succeed before the
 * other device methods can work. swingCard stores the card's account hash in accountHashId, which
 * inputPayPassWord then hands to the PIN pad, so a swipe must come before PIN entry. Many methods
 * catch failures and report them as a return value plus a message in lastErrorMsg.
 */
package com.garvotia.pay.epos.bluetooth;

import android.content.Context;

import com.garvotia.base.tools.ByteUtils;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISOException;
import com.garvotia.base.tools.ISOUtil;
import com.garvotia.base.tools.TlvUtils;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.log.LogTools;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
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
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.garvotia.base.tools.TagConstants;

public class NewlandBluetoothPos
  implements BluetoothPos
{
  public static final int CARDTEYR_COMMON = 0;
  public static final int CARDTEYR_ICCARD = 1;
  /**
   * Lazily filled by getModuleTypeOrdinals; maps each ModuleType ordinal to the small case numbers
   * that swingCard switches on.
   */
  private static int[] moduleTypeSwitchTable;
  /**
   * Fixed list of numeric product IDs, filled once by the static initializer below and visible to
   * the whole package.
   */
  static List supportedPids = new ArrayList();

  /**
   * Set only by a successful magnetic-stripe read in swingCard and passed to the PIN pad by
   * inputPayPassWord, so PIN entry depends on the last swipe.
   */
  String accountHashId;
  /**
   * Holds 64 after a cancelled or failed PIN entry or card-reader open, and is otherwise changed
   * only through setLastError. No method here clears lastErrorMsg, so an old message stays until
   * the next failure overwrites it.
   */
  private int lastError = 0;
  private String lastErrorMsg;
  private byte[] payPasswordBytes = null;
  private Context context;
  /**
   * Set to null at the start of every swingCard call and filled only when a magnetic-stripe read
   * succeeds.
   */
  PmSwipResult pmSwipResult;

  /**
   * Flags polled by the IC branch of swingCard. They are package-private, and the polling loop
   * ends early only if other code sets emvFinished to true or emvContinue to false.
   */
  boolean emvFinished = false;
  boolean emvContinue = true;
  private final byte[] paddingBytes = { 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34 };
  private String posType = "";
  private DeviceEventListener<ConnectionCloseEvent> connCloseListener = new ConnectionCloseListener(this);
  /**
   * A single device manager obtained at construction; each method reaches the terminal through it.
   */
  DeviceManager deviceManager = ConnUtils.getDeviceManager();

  static {
    // The list is built once when the class loads, and its order is the order of these calls.
    supportedPids.add(Integer.valueOf(40742));
    supportedPids.add(Integer.valueOf(40743));
    supportedPids.add(Integer.valueOf(40720));
    supportedPids.add(Integer.valueOf(40759));
    supportedPids.add(Integer.valueOf(40758));
    supportedPids.add(Integer.valueOf(149));
    supportedPids.add(Integer.valueOf(154));
    supportedPids.add(Integer.valueOf(156));
    supportedPids.add(Integer.valueOf(40706));
    supportedPids.add(Integer.valueOf(24362));
    supportedPids.add(Integer.valueOf(130));
    supportedPids.add(Integer.valueOf(40730));
    supportedPids.add(Integer.valueOf(40707));
    supportedPids.add(Integer.valueOf(40755));
    supportedPids.add(Integer.valueOf(40756));
    supportedPids.add(Integer.valueOf(40757));

    supportedPids.add(Integer.valueOf(40734));
    supportedPids.add(Integer.valueOf(132));
    supportedPids.add(Integer.valueOf(40713));

    supportedPids.add(Integer.valueOf(40769));
    supportedPids.add(Integer.valueOf(40803));
  }

  /**
   * Loads the PIN working key into slot 2, the same slot inputPayPassWord encrypts with. A
   * terminal whose PID reads "ME15" gets the key loaded as a MAC-type key instead of a PIN-input
   * key. The result is "0" on success or a check-failure message.
   */
  private String loadPinKey(String paramString1, String paramString2)
  {
    int i = 2;
    WorkingKeyType localWorkingKeyType = WorkingKeyType.PININPUT;
    if (getPosTypeNo().equals("ME15")) {
      localWorkingKeyType = WorkingKeyType.MAC;
    }
    return loadWorkingKeyAndCheck(paramString1, paramString2, localWorkingKeyType, i);
  }

  /**
   * Encrypted track read with the working key at slot paramInt and the mode string paramString.
   * The plain swiper reads tracks 2 and 3; any other module type reads only the IC second track.
   */
  SwipResult readSwipResult(Swiper paramSwiper, int paramInt, String paramString, ModuleType paramModuleType)
  {
    SwipResult localSwipResult = null;
    if (paramModuleType.equals(ModuleType.COMMON_SWIPER))
    {
      localSwipResult = paramSwiper.readEncryptResult(new SwiperReadModel[] { SwiperReadModel.READ_SECOND_TRACK, 
        SwiperReadModel.READ_THIRD_TRACK }, new WorkingKey(
        paramInt), paramString);
    }
    else
      localSwipResult = paramSwiper.readEncryptResult(new SwiperReadModel[] { SwiperReadModel.READ_IC_SECOND_TRACK }, 
        new WorkingKey(paramInt), 
        paramString);
    return localSwipResult;
  }

  /**
   * Decodes the hex key and the hex check value, loads the key into working slot paramInt, then
   * compares the first four bytes the device returns with the expected check value. Returns "0" on
   * a match and a failure message otherwise. Bad hex or a device error propagates to the caller.
   */
  private String loadWorkingKeyAndCheck(String paramString1, String paramString2, WorkingKeyType paramWorkingKeyType, int paramInt)
  {
    byte[] arrayOfByte1 = StringUtil.HexString2Bytes(paramString1);
    byte[] arrayOfByte2 = StringUtil.HexString2Bytes(paramString2);

    PinInput localPinInput = (PinInput)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
    byte[] arrayOfByte3 = localPinInput.loadWorkingKey(paramWorkingKeyType, 
      1, paramInt, 
      arrayOfByte1);
    // Arrays.equals also compares lengths, so the expected check value must decode to exactly four
    // bytes (eight hex digits, for example "1A2B3C4D"). A longer value never matches.
    byte[] arrayOfByte4 = new byte[4];
    System.arraycopy(arrayOfByte3, 0, arrayOfByte4, 0, arrayOfByte4.length);
    LogTools.debug("failed to check kcv!:[" + StringUtil.Bytes2HexString(arrayOfByte4) + "," + 
      StringUtil.Bytes2HexString(arrayOfByte2) + "]");
    String str = "0";
    if (!Arrays.equals(arrayOfByte4, arrayOfByte2)) {
      str = "更新工作密钥校验失败";
    }
    return str;
  }

  /**
   * Reads one TLV parameter from the device. The request uses the full tag, but the value is
   * looked up under the shortened tag from normalizeParamTag.
   */
  private byte[] getDeviceParam(int paramInt)
  {
    return deviceManager.getDevice().getDeviceParams(paramInt).getValue(normalizeParamTag(paramInt));
  }

  // Strips the 0xFF prefix bytes from extended parameter tags
  private int normalizeParamTag(int paramInt)
  {
    // Examples: 0xFF9F61 has 0xFF in its top byte and becomes 0x9F61. 0xFF01 has 0xFF in its
    // second byte and becomes 0x01. 0x9F1C matches neither mask and is returned unchanged.
    if ((paramInt & 0xFF0000) == 16711680) {
      paramInt &= 65535;
    }
    else {
      if ((paramInt & 0xFF00) != 65280) {
        return paramInt;
      }
      paramInt &= 255;
    }
    return paramInt;
  }

  private void setLastErrorMsg(String paramString)
  {
    this.lastErrorMsg = paramString;
  }

  /**
   * Wraps a single tag/value pair in a new TLV package and writes it to the device. Device errors
   * propagate to the caller.
   */
  private void setDeviceParam(int paramInt, byte[] paramArrayOfByte)
  {
    TLVPackage localTLVPackage = ISOUtils.newTlvPackage();
    localTLVPackage.append(paramInt, paramArrayOfByte);
    deviceManager.getDevice().setDeviceParams(localTLVPackage);
  }

  private void clearScreen()
  {
    LCD localLCD = (LCD)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
    if (localLCD != null)
      localLCD.clearScreen();
  }

  private EmvModule getEmvModule()
  {
    return (EmvModule)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
  }

  /**
   * Returns the stored sequence number as a hex string of its raw bytes. The default "0" is
   * returned both when the device has no value and when the read throws; in the second case
   * lastErrorMsg is also set.
   */
  private String readSeqNoRaw()
  {
    String str = "0";
    try {
      byte[] arrayOfByte = getDeviceParam(TagConstants.SeqNo_0XFF9F61);
      if (arrayOfByte != null)
        str = ISOUtil.hexString(arrayOfByte);
    }
    catch (Exception localException)
    {
      String str2 = "获取流水号失败" + localException.getMessage();
      LogTools.debug(str2);
      setLastErrorMsg(str2);
    }
    return str;
  }

  /**
   * Every slot starts at 0, so module types not listed here fall to the default branch of
   * swingCard's switch. Each assignment is guarded by NoSuchFieldError, so a constant missing from
   * the runtime enum is skipped instead of failing the whole table.
   */
  static int[] getModuleTypeOrdinals()
  {
    int[] arrayOfInt = moduleTypeSwitchTable;
    if (arrayOfInt != null) {
      return arrayOfInt;
    }
    arrayOfInt = new int[ModuleType.values().length];
    try {
      arrayOfInt[ModuleType.COMMON_BUZZER.ordinal()] = 13; } catch (NoSuchFieldError localNoSuchFieldError1) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_CARDREADER.ordinal()] = 15; } catch (NoSuchFieldError localNoSuchFieldError2) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_EMV.ordinal()] = 10; } catch (NoSuchFieldError localNoSuchFieldError3) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_FILEIO.ordinal()] = 4; } catch (NoSuchFieldError localNoSuchFieldError4) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_ICCARD.ordinal()] = 6; } catch (NoSuchFieldError localNoSuchFieldError5) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_INDICATOR_LIGHT.ordinal()] = 14; } catch (NoSuchFieldError localNoSuchFieldError6) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_KEYBOARD.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError7) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_LCD.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError8) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_NCCARD.ordinal()] = 7; } catch (NoSuchFieldError localNoSuchFieldError9) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_PININPUT.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError10) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_PRINTER.ordinal()] = 9; } catch (NoSuchFieldError localNoSuchFieldError11) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_QPBOC.ordinal()] = 11; } catch (NoSuchFieldError localNoSuchFieldError12) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_SCANNER.ordinal()] = 12; } catch (NoSuchFieldError localNoSuchFieldError13) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_SECURITY.ordinal()] = 8; } catch (NoSuchFieldError localNoSuchFieldError14) {
    }
    try {
      arrayOfInt[ModuleType.COMMON_SWIPER.ordinal()] = 5; } catch (NoSuchFieldError localNoSuchFieldError15) {
    }
    // Cached once built. Concurrent first calls may each build a table, but all of them would hold
    // the same values.
    moduleTypeSwitchTable = arrayOfInt;
    return arrayOfInt;
  }

  /**
   * Writes the decimal digits as hex bytes; for example, "42" becomes the single byte 0x42, which
   * readSeqNoRaw reads back as "42". Failures only log and set lastErrorMsg.
   */
  private void setSeqNo(String paramString)
  {
    try {
      byte[] arrayOfByte = ISOUtil.hex2byte(paramString);
      setDeviceParam(TagConstants.SeqNo_0XFF9F61, arrayOfByte);
    }
    catch (Exception localException)
    {
      String str = "设置流水号失败" + localException.getMessage();
      LogTools.debug(str);
      setLastErrorMsg(str);
    }
  }

  /**
   * Always returns true; a disconnect error is only logged.
   */
  @Override
  public boolean CloseSpp()
  {
    try {
      this.deviceManager.disconnect();
    } catch (Exception localException) {
      LogTools.debug("CloseSpp" + localException.getMessage());
    }

    return true;
  }

  /**
   * Returns "0" on success or a failure message. Any existing link is closed first so the manager
   * can be initialised again with the new Bluetooth address and the close listener.
   */
  @Override
  public String ConectSpp(String paramString)
  {
    String str = "0";
    try {
      CloseSpp();
      BlueToothV100ConnParams localBlueToothV100ConnParams = new BlueToothV100ConnParams(paramString);
      this.deviceManager.init(this.context, "com.newland.me.ME3xDriver", 
        localBlueToothV100ConnParams, 
        this.connCloseListener);
      this.deviceManager.connect();
    } catch (Exception localException) {
      LogTools.debug("ConectSpp" + paramString + localException.getMessage());
      str = "连接失败";
      setLastErrorMsg("连接失败");
    }
    return str;
  }

  /**
   * Builds an AID configuration from a TLV hex string and adds it to the EMV module, returning the
   * module's result. There is no try/catch here, so a missing tag makes a parse call throw to the
   * caller.
   */
  @Override
  public boolean addIcAid(String paramString)
  {
    EmvModule localEmvModule = getEmvModule();
    Map localMap = TlvUtils.builderTlvMap(paramString);
    byte[] arrayOfByte1 = ISOUtil.hex2byte((String)localMap.get("9F06"));
    // Tags DF01, DF16, DF17 and DF18 are parsed as decimal integers; all other tags are converted
    // from hex to bytes.
    int i = Integer.parseInt((String)localMap.get("DF01"));
    byte[] arrayOfByte2 = ISOUtil.hex2byte((String)localMap.get("9F09"));
    byte[] arrayOfByte3 = ISOUtil.hex2byte((String)localMap.get("DF11"));
    byte[] arrayOfByte4 = ISOUtil.hex2byte((String)localMap.get("DF12"));
    byte[] arrayOfByte5 = ISOUtil.hex2byte((String)localMap.get("DF13"));
    byte[] arrayOfByte6 = ISOUtil.hex2byte((String)localMap.get("9F1B"));
    byte[] arrayOfByte7 = ISOUtil.hex2byte((String)localMap.get("DF15"));
    int j = Integer.parseInt((String)localMap.get("DF16"));
    byte[] arrayOfByte8 = ISOUtil.hex2byte((String)localMap.get("DF14"));
    int k = Integer.parseInt((String)localMap.get("DF17"));
    int l = Integer.parseInt((String)localMap.get("DF18"));
    byte[] arrayOfByte9 = ISOUtil.hex2byte((String)localMap.get("DF19"));
    byte[] arrayOfByte10 = ISOUtil.hex2byte((String)localMap.get("DF20"));
    byte[] arrayOfByte11 = ISOUtil.hex2byte((String)localMap.get("DF21"));

    AIDConfig localAIDConfig = new AIDConfig();
    localAIDConfig.setAid(arrayOfByte1);
    localAIDConfig.setAppSelectIndicator(i);
    localAIDConfig.setAppVersionNumberTerminal(arrayOfByte2);
    localAIDConfig.setTacDefault(arrayOfByte3);
    localAIDConfig.setTacOnLine(arrayOfByte4);
    localAIDConfig.setTacDenial(arrayOfByte5);
    localAIDConfig.setTerminalFloorLimit(arrayOfByte6);
    localAIDConfig.setThresholdValueForBiasedRandomSelection(arrayOfByte7);

    localAIDConfig.setMaxTargetPercentageForBiasedRandomSelection(j);
    localAIDConfig.setTargetPercentageForRandomSelection(k);
    localAIDConfig.setDefaultDDOL(arrayOfByte8);
    localAIDConfig.setOnLinePinCapability(l);

    // The electronic-cash limit is fixed at six zero bytes, EC capability at 0 and core config
    // type at 2, whatever the input string contains.
    localAIDConfig.setEcTransLimit(new byte[6]);
    localAIDConfig.setNciccOffLineFloorLimit(arrayOfByte9);
    localAIDConfig.setNciccTransLimit(arrayOfByte10);
    localAIDConfig.setNciccCVMLimit(arrayOfByte11);
    localAIDConfig.setEcCapability(0);
    localAIDConfig.setCoreConfigType(2);
    return localEmvModule.addAID(localAIDConfig);
  }

  /**
   * Builds a CA public key from TLV tags and registers it under the RID taken from 9F06. Parse
   * errors propagate to the caller.
   */
  @Override
  public boolean addIcCardPK(String paramString)
  {
    EmvModule localEmvModule = getEmvModule();
    Map localMap = TlvUtils.builderTlvMap(paramString);
    // The key index in 9F22 is parsed as hex (radix 16), unlike DF06 and DF07, which are parsed as
    // decimal.
    int i = Integer.parseInt((String)localMap.get("9F22"), 16);
    byte[] arrayOfByte1 = ISOUtil.hex2byte((String)localMap.get("9F06"));
    byte[] arrayOfByte2 = ISOUtil.hex2byte((String)localMap.get("DF02"));
    byte[] arrayOfByte3 = ISOUtil.hex2byte((String)localMap.get("DF03"));
    byte[] arrayOfByte4 = ISOUtil.hex2byte((String)localMap.get("DF04"));
    String str = (String)localMap.get("DF05");
    int j = Integer.parseInt((String)localMap.get("DF06"));
    int k = Integer.parseInt((String)localMap.get("DF07"));

    // Constructor argument order is 9F22, DF06, DF07, DF02, DF04, DF03, then DF05, which is not
    // the order of the tags read above.
    CAPublicKey localCAPublicKey = new CAPublicKey(i, j, k, arrayOfByte2, arrayOfByte4, arrayOfByte3, str);
    return localEmvModule.addCAPublicKey(arrayOfByte1, localCAPublicKey);
  }

  /**
   * Checks only that a manager and a device object exist; it does not probe the link.
   */
  @Override
  public boolean autoLink()
  {
    return (this.deviceManager != null) && (this.deviceManager.getDevice() != null);
  }

  /**
   * The argument is ignored; every AID on the device is removed.
   */
  @Override
  public boolean clearAllIcCardAid(String paramString)
  {
    EmvModule localEmvModule = getEmvModule();
    return localEmvModule.clearAllAID();
  }

  /**
   * Only the 9F06 tag is used: it removes every CA public key stored under that RID.
   */
  @Override
  public boolean clearIcCardPK(String paramString)
  {
    EmvModule localEmvModule = getEmvModule();
    Map localMap = TlvUtils.builderTlvMap(paramString);
    String str = (String)localMap.get("9F06");
    LogTools.debug("RID_AID_9F06" + str);
    byte[] arrayOfByte = ISOUtil.hex2byte(str);
    return localEmvModule.clearAllCAPublicKey(arrayOfByte);
  }

  /**
   * Combines the PIN block from paramString1 with the PAN data from paramString2, then encrypts
   * the result in ECB mode under the given working key, passing an eight-byte zero array as the
   * last argument.
   */
  @Override
  public byte[] encrypt(WorkingKey paramWorkingKey, String paramString1, String paramString2)
  {
    byte[] arrayOfByte1 = ByteUtils.getPinBlock(paramString1);
    byte[] arrayOfByte2 = ByteUtils.getPanInfo(paramString2);
    byte[] arrayOfByte3 = ByteUtils.process(arrayOfByte1, arrayOfByte2);
    PinInput localPinInput = (PinInput)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
    byte[] arrayOfByte4 = localPinInput.encrypt(paramWorkingKey, EncryptType.ECB, arrayOfByte3,
      new byte[8]);
    return arrayOfByte4;
  }

  public Context getContext()
  {
    return this.context;
  }

  @Override
  public int getLastError()
  {
    return this.lastError;
  }

  @Override
  public String getLastErrorMsg()
  {
    return this.lastErrorMsg;
  }
  @Override
  public String getPayPassword() {
    return "";
  }
  @Override
  public byte[] getPayPasswordByte() {
    return this.payPasswordBytes;
  }
  @Override
  public PmSwipResult getPmSwipResult() {
    return this.pmSwipResult;
  }
  @Override
  public String getPosType() {
    return this.posType;
  }
  /**
   * Returns the device PID as text, or "" if there is no connection or the lookup throws. The ME15
   * checks then fall back to the default key types.
   */
  @Override
  public String getPosTypeNo() {
    String str = "";
    try {
      str = this.deviceManager.getDevice().getDeviceInfo().getPID().toString();
    } catch (Exception localException) {
    }
    return str;
  }
  /**
   * Reads the current number, increments it, stores it back and returns it padded with zeros to
   * six digits. Example: a stored "41" gives 42, which is saved and returned as "000042". When
   * 999999 is stored, it wraps to 0 and then to 1, giving "000001".
   */
  @Override
  public String getSeqNo() {
    StringBuilder localStringBuilder = new StringBuilder();

    int i = 999999;
    // A read failure yields "0", so the result becomes "000001". Raw bytes whose hex contains the
    // letters A–F make parseInt throw, and that exception propagates.
    int j = Integer.parseInt(readSeqNoRaw());
    if (j == i)
      j = 0;
    // A value above 999999 is neither incremented nor stored. In that case k below is negative,
    // the padding loop does not run, and the number is returned as read.
    if (j < i) {
      j++;
      setSeqNo(String.valueOf(j));
    }
    int k = String.valueOf(i).length() - String.valueOf(j).length();

    localStringBuilder.append(String.valueOf(j));
    for (int l = 0; l < k; l++) {
      localStringBuilder.insert(0, "0");
    }

    return localStringBuilder.toString();
  }

  @Override
  public String getSn()
  {
    String str = (String)null;
    try {
      str = this.deviceManager.getDevice().getDeviceInfo().getSN();
    } catch (Exception localException) {
      LogTools.debug("getSnException" + localException.getMessage());
    }
    return str;
  }

  /**
   * Returns the terminal ID as hex. If the device has no value, "12345678" is returned. If the
   * read throws, "" is returned and lastErrorMsg is set.
   */
  @Override
  public String getTermId()
  {
    String str = "";
    try {
      byte[] arrayOfByte = getDeviceParam(TagConstants.TerminalIdentification_0X9F1C);
      if (arrayOfByte == null) {
        str = "12345678";
      }
      else
        str = ISOUtil.hexString(arrayOfByte);
    }
    catch (Exception localException) {
      LogTools.debug("获取终端号失败" + localException.getMessage());
      setLastErrorMsg("获取终端号失败");
    }
    return str;
  }

  /**
   * Prompts for a six-digit PIN, adding the amount to the prompt when one is given, and keeps the
   * encrypted block in payPasswordBytes. It returns true only when the PIN pad reports success.
   * The device is reset in every case.
   */
  @Override
  public boolean inputPayPassWord(BigDecimal paramBigDecimal)
  {
    // Cleared first so that a failed or cancelled entry never leaves the previous PIN block
    // available through getPayPasswordByte.
    this.payPasswordBytes = null;

    String str = "请输入交易密码";
    if (paramBigDecimal != null) {
      str = str + ",金额:" + paramBigDecimal.toString();
    }

    try
    {
      PinInput localPinInput = (PinInput)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
      // Uses working key slot 2, loaded by register, together with the account hash from the last
      // magnetic-stripe swipe. Input times out after 30 seconds.
      PinInputEvent localPinInputEvent = localPinInput.startStandardPinInput(
        new WorkingKey(2), PinManageType.MKSK, 
        AccountInputType.USE_ACCT_HASH, 
        this.accountHashId, 6, 
        new byte[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 
        70 }, true, str, 
        30L, TimeUnit.SECONDS);
      if ((localPinInputEvent == null) || (!localPinInputEvent.isSuccess())) {
        String str2 = "";
        if ((localPinInputEvent != null) && localPinInputEvent.isUserCanceled()) {
          str2 = "用户取消";
        }
        setLastError(64);
        setLastErrorMsg(localPinInputEvent == null ? "获取信息失败,请重试" : (localPinInputEvent.getException() != null ? localPinInputEvent.getException().getMessage() : "") + str2);
      }
      else if (localPinInputEvent.isSuccess()) {
        this.payPasswordBytes = localPinInputEvent.getEncrypPin();
        // An eight-byte all-zero block is treated as no PIN: payPasswordBytes becomes null even
        // though the method still returns true.
        int j = 8;
        byte[] arrayOfByte = new byte[j];
        if (Arrays.equals(this.payPasswordBytes, arrayOfByte)) {
          this.payPasswordBytes = null;
        }
      }

      return (localPinInputEvent != null) && localPinInputEvent.isSuccess();
    } catch (Exception localException) {
      setLastErrorMsg("获取信息失败,请重试");
      return false;
    } finally {
      // Runs after both successful and failed entry, so the terminal is always returned to its
      // idle state.
      reset();
    }
  }

  /**
   * True only when the device holds at least one AID and at least one CA public key. Any error
   * counts as false.
   */
  @Override
  public boolean isIcAidAndPkFinish() {
    try {
      List localList1 = getEmvModule().fetchAllAID();
      List localList2 = getEmvModule().fetchAllCAPublicKey();
      if ((localList1 != null) && (localList1.size() > 0) && (localList2 != null) && (localList2.size() > 0))
        return true;
    } catch (Exception localException) {
      LogTools.debug("isIcAidAndPkFinish" + localException.getMessage());
    }

    return false;
  }
  /**
   * Computes a MAC over the whole buffer with the working key in slot 4. On any failure it sets
   * the disconnect message and returns null.
   */
  @Override
  public byte[] mac(byte[] paramArrayOfByte) {
    try {
      PinInput localPinInput = (PinInput)this.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);

      LogTools.debug("source" + StringUtil.Bytes2HexString(paramArrayOfByte));
      MacResult localMacResult = localPinInput.calcMacWithBigData(MacAlgorithm.MAC_ECB, 
        PinManageType.MKSK, new WorkingKey(
        4), paramArrayOfByte);
      LogTools.debug("mac" + Dump.getHexDump(localMacResult.getMac()));
      paramArrayOfByte = localMacResult.getMac();
    }
    catch (Exception localException)
    {
      // The ISOException is thrown and caught right away, so it only produces a stack trace; the
      // caller just sees null.
      try {
        throw new ISOException("设备断开连接,请重试");
      }
      catch (ISOException localISOException) {
        localISOException.printStackTrace();
        setLastErrorMsg("设备断开连接,请重试");
      }
      return null;
    }

    return paramArrayOfByte;
  }

  /**
   * Loads the PIN key, repeated twice to form the key material, into slot 2 and checks it. Returns
   * "0" on success, the check-failure message on a mismatch, or the message of any exception
   * thrown.
   */
  @Override
  public String register(RegisterRes paramRegisterRes)
  {
    String str2 = "0";
    try {
      String str1 = paramRegisterRes.getPinKey() + paramRegisterRes.getPinKey();
      str2 = loadPinKey(str1, paramRegisterRes.getPinKeyCkeckNo());
    }
    catch (Exception str1)
    {
      str2 = str1.getMessage();
      LogTools.debug("register" + str1.getMessage());
    }

    return str2;
  }

  /**
   * True only if the device reset call does not throw; a missing device counts as failure.
   */
  @Override
  public boolean reset()
  {
    int i = 0;
    try {
      this.deviceManager.getDevice().reset();
      i = 1;
    }
    catch (Exception localException)
    {
    }
    return i != 0;
  }

  @Override
  public void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public void setLastError(int paramInt)
  {
    this.lastError = paramInt;
  }

  @Override
  public void setPosType(String paramString)
  {
    this.posType = paramString;
  }

  /**
   * Converts the hex terminal ID to bytes and writes it. Any exception, such as bad hex or no
   * connection, gives false.
   */
  @Override
  public boolean setTermId(String paramString)
  {
    int i = 0;
    try {
      byte[] arrayOfByte = ISOUtil.hex2byte(paramString);
      setDeviceParam(TagConstants.TerminalIdentification_0X9F1C, arrayOfByte);
      i = 1;
    }
    catch (Exception localException)
    {
    }
    return i == 1;
  }

  /**
   * Opens the card reader for both swipe and chip, waits up to 60 seconds for a card, then handles
   * whichever reader was used. A magnetic stripe fills pmSwipResult and accountHashId. A chip
   * starts an EMV flow and waits for it to finish. The card reader is closed on every exit.
   */
  @Override
  public boolean swingCard() {
    // Cleared first so getPmSwipResult cannot return card data from an earlier call when this one
    // fails.
    this.pmSwipResult = null;

    CardReader localCardReader = null;
    EmvListener localEmvListener = null;
    int i = 60;
    try {
      localCardReader = (CardReader)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
      if (localCardReader == null) {
        setLastErrorMsg("不支持读取该卡,请换卡重试");
        return false;
      }
      SyncEventListener localSyncEventListener = new SyncEventListener(this);
      // The listener's awaitEvent blocks this thread until the reader reports an event. The screen
      // is cleared afterwards whether the wait succeeded or failed.
      localCardReader.openCardReader("请刷卡或插入IC卡", 
        new ModuleType[] { ModuleType.COMMON_SWIPER, 
        ModuleType.COMMON_ICCARD }, 
        60L, TimeUnit.SECONDS, 
        localSyncEventListener);
      try {
        localSyncEventListener.awaitEvent();
      }
      catch (Exception localException1) {
        setLastErrorMsg("不支持读取该卡,请换卡重试" + localException1.getMessage());
        return false;
      }
      finally {
        clearScreen();
      }
      Object localObject1 = (OpenCardReaderEvent)localSyncEventListener.event;
      if (!((OpenCardReaderEvent)localObject1).isSuccess()) {
        String str = "";
        if (((OpenCardReaderEvent)localObject1).isUserCanceled()) {
          str = "用户取消";
        }
        if (((OpenCardReaderEvent)localObject1).getException() != null) {
          str = str + ((OpenCardReaderEvent)localObject1).getException().getMessage();
        }
        setLastErrorMsg("刷卡失败");
        return false;
      }
      // An empty result means no reader was triggered and is reported as a cancellation with code
      // 64. More than one reader is rejected below.
      ModuleType[] arrayOfModuleType = ((OpenCardReaderEvent)localObject1).getOpenedCardReaders();
      if ((arrayOfModuleType == null) || (arrayOfModuleType.length <= 0)) {
        setLastErrorMsg("用户取消操作");
        setLastError(64);
        return false;
      }
      if (arrayOfModuleType.length > 1) {
        setLastErrorMsg("应该只返回一种类型的读卡方式！但是 " + arrayOfModuleType.length);
        return false;
      }
      // The values come from getModuleTypeOrdinals: 5 is the plain swiper and 6 is the IC card
      // reader. Any other reader falls through to the unsupported-module message.
      switch (NewlandBluetoothPos.getModuleTypeOrdinals()[arrayOfModuleType[0].ordinal()]) {
      case 5:
        // The encrypted read uses working key slot 3, the slot updateEncKey loads, with the mode
        // string "BY_UNIONPAY_MODEL".
        SwipResult localSwipResult = readSwipResult((Swiper)deviceManager.getDevice().
          getStandardModule(ModuleType.COMMON_SWIPER), 3, "BY_UNIONPAY_MODEL", 
          ModuleType.COMMON_SWIPER);
        if (localSwipResult.getRsltType() == SwipResultType.SUCCESS) {
          this.pmSwipResult = new PmSwipResult();
          this.pmSwipResult.setSwipType("MAGCARD");
          String str2 = new String(localSwipResult
            .getSecondTrackData());
          LogTools.debug("swipRslttrk2Str length" + str2.length());
          // The track text has "=" replaced by "D" before it is stored; track 3 gets the same
          // treatment when it is present.
          str2 = str2.replace("=", "D");
          this.pmSwipResult.setTrk2Str(str2);
          this.pmSwipResult.setCardNo(localSwipResult.getAccount()
            .getAcctNo());
          if (localSwipResult.getThirdTrackData() != null)
          {
            String str3 = new String(localSwipResult
              .getThirdTrackData());
            str3 = str3.replace("=", "D");
            this.pmSwipResult.setTrk3Str(str3);
          }
          // Kept so a following inputPayPassWord can tie the PIN to this card.
          this.accountHashId = localSwipResult.getAccount().getAcctHashId();
          return true;
        }
        LogTools.debug("swipRslt getRsltType" + localSwipResult.getRsltType().toString());
        setLastErrorMsg(CacheUtil.getSwipResultTypeCode(localSwipResult.getRsltType().toString()));
        return false;
      case 6:
        localEmvListener = new EmvListener(this);
        EmvModule localEmvModule = getEmvModule();
        // The EMV flow is started with an amount of zero. The flags are reset afterwards, and the
        // loop below waits at most i (60) one-second sleeps.
        localEmvModule.setOnlinePinConfig(null);
        localEmvModule.getEmvTransController(localEmvListener)
          .startEmv(BigDecimal.valueOf(0L), new BigDecimal("0"), true);
        this.emvFinished = false;
        this.emvContinue = true;
        // Poll once per second until the EMV flow finishes, is stopped, or times out
        for (int j = 0; (!this.emvFinished) && (j < i) && (this.emvContinue); j++)
          Thread.sleep(1000L);
        // Running out of time or being stopped without emvFinished both return false with a retry
        // message.
        if (!this.emvFinished) {
          setLastErrorMsg("读卡失败,请重试");
        }
        LogTools.debug("emvFinished" + this.emvFinished);

        return this.emvFinished;
      }
      setLastErrorMsg("不支持读卡器模块：" + arrayOfModuleType[0]);
      return false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      setLastErrorMsg("设备异常,请重试");
      return false;
    } finally {
      // Close errors are ignored, so an earlier return value or error message is never replaced by
      // a close failure.
      try {
        localCardReader.closeCardReader(); } catch (Exception localException2) {
      }
    }
  }
  @Override
  public boolean unLink() {
    return true;
  }
  /**
   * Loads the data-encryption key into working slot 3 and checks it against the given check value.
   * A terminal with PID "ME15" gets a MAC-type key instead. Returns "0" or the check-failure
   * message.
   */
  @Override
  public String updateEncKey(String paramString1, String paramString2) {
    int i = 3;
    WorkingKeyType localWorkingKeyType = WorkingKeyType.DATAENCRYPT;
    if (getPosTypeNo().equals("ME15")) {
      localWorkingKeyType = WorkingKeyType.MAC;
    }
    return loadWorkingKeyAndCheck(paramString1, paramString2, localWorkingKeyType, i);
  }

  /**
   * Loads the master key, repeated twice to form the key material, and compares the first four
   * bytes the device returns with the first four bytes of the expected check value. Returns "0" on
   * a match; otherwise it returns the message of the exception thrown.
   */
  @Override
  public String updateMasterKey(String paramString1, String paramString2)
  {
    String str = "0";
    try {
      String str1 = paramString1 + paramString1;
      byte[] arrayOfByte1 = StringUtil.HexString2Bytes(str1);
      PinInput localPinInput = (PinInput)deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);

      // The "ME15" terminal uses the main-key form with an extra argument of 9; other terminals
      // load the key as an encrypted TMK.
      byte[] arrayOfByte2 = getPosTypeNo().equals("ME15") ? localPinInput.loadMainKey(KekUsingType.MAIN_KEY, 1, 
        arrayOfByte1, 9) : localPinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, arrayOfByte1);
      // Only the first four bytes of each side are compared, so the expected value may be longer
      // than four bytes here, unlike in loadWorkingKeyAndCheck. A value shorter than four bytes
      // makes arraycopy throw, and that error's message is returned.
      byte[] arrayOfByte3 = new byte[4];
      System.arraycopy(arrayOfByte2, 0, arrayOfByte3, 0, arrayOfByte3.length);
      byte[] arrayOfByte4 = StringUtil.HexString2Bytes(paramString2);
      byte[] arrayOfByte5 = new byte[4];
      System.arraycopy(arrayOfByte4, 0, arrayOfByte5, 0, arrayOfByte5.length);
      LogTools.debug("failed to check kcv!:[" + StringUtil.Bytes2HexString(arrayOfByte3) + "," + 
        StringUtil.Bytes2HexString(arrayOfByte5) + "]");

      // A mismatch throws inside the try, so the catch turns it into the return value.
      if (!Arrays.equals(arrayOfByte3, arrayOfByte5))
        throw new RuntimeException("更新主密钥校验失败");
    } catch (Exception localException) {
      str = localException.getMessage();
      LogTools.debug("e.getMessage()" + localException.getMessage());
    }
    return str;
  }
}
