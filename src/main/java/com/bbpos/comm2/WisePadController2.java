/*
 * Drives a card reader over an audio link or a Bluetooth 2.0 or 4.0 link, or, when externalMode is
 * set, hands each public request to a BBDeviceController held in device. Public commands check
 * their input, build a Packet from a one-byte command tag and a payload, and pass it to sendFrame,
 * which picks AudioController or the DeviceConstants handler from commMode. Replies come back
 * through dispatchPacket and handleResponse, and results leave through the forward* methods, each
 * of which posts a task object to a Handler on the main looper. All state is static and shared:
 * the link mode, the pending transaction fields, the batch buffer and several flags. The static
 * block picks cardModeByte from Build.MODEL and fills the currency decimal table, and getInstance
 * must run before any command because its constructor creates the parser and the Bluetooth handler
 * that the commands use.
 */
package com.bbpos.comm2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.controller.BBDeviceController;
import com.bbpos.controller.GattCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every field is static, so the process holds one set of link and transaction state; getInstance
 * keeps a single instance and later calls only swap the listener.
 */
public class WisePadController2 {
  protected static final byte[] keyBytes = new byte[] {
      (byte) 0x00,
      (byte) 0x00,
      (byte) 0x00,
      (byte) 0x00 };

  protected static byte[] nameBytes = new byte[] {
      (byte) 0x43,
      (byte) 0x42,
      (byte) 0x2f,
      (byte) 0x4e,
      (byte) 0x6f, //o
      (byte) 0x50,
      (byte) 0x61 //a
                  };

  /**
   * Maps four-character, zero-padded currency code strings to their number of decimal places (0, 2
   * or 3). startTransaction rejects any code that is not a key here; sendTransaction falls back to
   * 2 decimals when a code is absent.
   */
  protected static final Hashtable<String, Integer> currencyDecimals = new Hashtable<String, Integer>();

  /**
   * Set once by the constructor and read by the Bluetooth 4.0 paths to reach the package manager
   * for the BLE feature check.
   */
  static Context context;
  /**
   * Created on the first getInstance call; the context passed to any later call is ignored.
   */
  protected static WisePadController2 instance;
  protected static WisePadControllerListener listener;
  /**
   * Target of every externalMode branch; resetDevice sets it to null.
   */
  protected static BBDeviceController device;

  /**
   * Created by the constructor with this controller; most commands call reset() on it before
   * sending, and dispatchPacket compares its last tag with each incoming packet.
   */
  private static ResponseParser responseParser;

  /**
   * Cleared whenever a Packet is sent and at the start of each handleResponse; set only when a
   * response frame carries status -16 or -14.
   */
  protected static boolean errorFlag = false;

  /**
   * Handles the Bluetooth 2.0 and 4.0 links: connect, send, clear pending, timeout and disconnect
   * all go through it when commMode is BLUETOOTH_2 or BLUETOOTH_4.
   */
  static DeviceConstants bluetoothHandler;

  /**
   * Bound to the main looper, so every task posted by a forward* method runs on the main thread,
   * even when the caller is a worker thread such as the one sendNextChunk starts; tasks run in the
   * order they were posted.
   */
  static Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Starts as NONE in the constructor; the connect methods move it from NONE to BLUETOOTH_2 or
   * BLUETOOTH_4, and disconnect and onDisconnect set it back to NONE; sendFrame uses it to choose
   * the link.
   */
  private static CommMode commMode;
  /**
   * Compared with the bytes of "0338" in startEmvTransaction to choose the long TLV form of the
   * EMV start command; while it is null, compareBytes returns -1 and the short two-byte form is
   * sent.
   */
  protected static byte[] sessionKey = null;
  /**
   * While true, public commands call device instead of sending packets; onDisconnect and
   * abortOperation set it to false.
   */
  protected static boolean externalMode = false;

  /**
   * Chooses which task forwardBooleanText posts; disableSwipe sets it to false and enableSwipe
   * sets it to true, each only after its frame was sent.
   */
  private static boolean clearFlag;
  private static boolean pendingFlag = false;

  /**
   * Size of the last list passed to forwardDeviceList; selectItem accepts indexes 0 to itemCount -
   * 1, so while it is -1 every index is rejected.
   */
  private static int itemCount = -1;
  /**
   * Set by handleAmountRequest when the reader asks for the amount before startTransaction has
   * stored one; startTransaction then sends the amount straight away instead of command 124.
   */
  private static boolean pendingGoods = false;
  /**
   * amountText, cashbackText, currencyCode and transactionType hold the checked input from
   * startTransaction until sendTransaction packs it; resetTransactionState puts these four back to
   * the defaults shown here, but it leaves currencyChars as it is.
   */
  private static String amountText = "0";
  private static String cashbackText = "0";
  private static String currencyCode = "";
  private static TransactionType transactionType = null;
  private static CurrencyCharacter[] currencyChars = null;
  /**
   * sendTransaction appends the decimal count and the currency characters only when this is true
   * and currencyChars is not null.
   */
  protected static boolean busyFlag = false;
  /**
   * Holds the decoded bytes from sendBatchData; sendNextChunk copies from it the slice that starts
   * at chunkIndex times the chunk size.
   */
  static byte[] dataBuffer;
  /**
   * Index of the next chunk to send; sendBatchData sets it to 0 and sendNextChunk only reads it,
   * so whoever calls sendNextChunk for later chunks must advance it first.
   */
  static int chunkIndex = 0;

  protected static boolean flagL = false;
  private static boolean flagNf = false;
  protected static boolean flagM = false;

  /**
   * Set to 2000, 4000 or 7350 from the model lists in the static block; in this file it is read
   * only to choose cardModeByte.
   */
  private static int modelLimit;
  /**
   * First payload byte of commands 124, 122, 8 and 44 and of the EMV start command -122, chosen
   * once per process from the phone model.
   */
  protected static byte cardModeByte;

  static {
    // True when Build.MODEL equals one of these names, ignoring case.
    boolean cr100 =
        Build.MODEL.equalsIgnoreCase("mb860")
            || Build.MODEL.equalsIgnoreCase("droid2")
            || Build.MODEL.equalsIgnoreCase("LG-P920")
            || Build.MODEL.equalsIgnoreCase("DROIDX")
            || Build.MODEL.equalsIgnoreCase("MB525")
            || Build.MODEL.equalsIgnoreCase("ME722")
            || Build.MODEL.equalsIgnoreCase("MT870")
            || Build.MODEL.equalsIgnoreCase("XT800")
            || Build.MODEL.equalsIgnoreCase("XT882")
            || Build.MODEL.equalsIgnoreCase("ME600")
            || Build.MODEL.equalsIgnoreCase("HTC T528w")
            || Build.MODEL.equalsIgnoreCase("milestone")
            || Build.MODEL.equalsIgnoreCase("MB855")
            || Build.MODEL.equalsIgnoreCase("DROID RAZR HD")
            || Build.MODEL.equalsIgnoreCase("MT680")
            || Build.MODEL.equalsIgnoreCase("GT-P3110")
            || Build.MODEL.equalsIgnoreCase("XT702")
            || Build.MODEL.equalsIgnoreCase("ST25i")
            || Build.MODEL.equalsIgnoreCase("Q10")
            || Build.MODEL.equalsIgnoreCase("ME525+")
            || Build.MODEL.equalsIgnoreCase("MB612")
            || Build.MODEL.equalsIgnoreCase("XT1058")
            || Build.MODEL.equalsIgnoreCase("DROID Pro")
            || Build.MODEL.equalsIgnoreCase("DROID X2")
            || Build.MODEL.equalsIgnoreCase("Motorola Electrify")
            || Build.MODEL.equalsIgnoreCase("MT620");
    // Same exact, case-insensitive match as above on a second list; a model may appear in more
    // than one list, and "MT620" is in both this one and the first.
    boolean cr200 =
        Build.MODEL.equalsIgnoreCase("L39H")
            || Build.MODEL.equalsIgnoreCase("C6902")
            || Build.MODEL.equalsIgnoreCase("C6903")
            || Build.MODEL.equalsIgnoreCase("C6906")
            || Build.MODEL.equalsIgnoreCase("GT-I8268")
            || Build.MODEL.equalsIgnoreCase("vivo S3")
            || Build.MODEL.equalsIgnoreCase("G17")
            || Build.MODEL.equalsIgnoreCase("GHONG W100")
            || Build.MODEL.equalsIgnoreCase("Lenovo A65")
            || Build.MODEL.equalsIgnoreCase("Lenovo A366t")
            || Build.MODEL.equalsIgnoreCase("Lenovo A520")
            || Build.MODEL.equalsIgnoreCase("Lenovo A500")
            || Build.MODEL.equalsIgnoreCase("XT390")
            || Build.MODEL.equalsIgnoreCase("VS930 4G")
            || Build.MODEL.equalsIgnoreCase("GT-S6102")
            || Build.MODEL.equalsIgnoreCase("SCH-R680")
            || Build.MODEL.equalsIgnoreCase("MT620")
            || Build.MODEL.equalsIgnoreCase("Huawei-M835")
            || Build.MODEL.equalsIgnoreCase("VS840 4G")
            || Build.MODEL.equalsIgnoreCase("LG-LS840")
            || Build.MODEL.equalsIgnoreCase("LG-P999")
            || Build.MODEL.equalsIgnoreCase("SCH-I200")
            || Build.MODEL.equalsIgnoreCase("SGH-T769")
            || Build.MODEL.equalsIgnoreCase("HUAWEI T8950")
            || Build.MODEL.equalsIgnoreCase("YUSUN--W 800")
            || Build.MODEL.equalsIgnoreCase("ZTE-T U830")
            || Build.MODEL.equalsIgnoreCase("IM-A850K");
    // Mixes exact matches with substring checks on the upper-cased model; Locale.ENGLISH keeps
    // upper-casing independent of the device locale, which could otherwise change letters such as
    // i and make a contains() check fail.
    boolean cr300 =
        Build.MODEL.equalsIgnoreCase("Lenovo A360")
            || Build.MODEL.equalsIgnoreCase("Lenovo A690")
            || Build.MODEL.equalsIgnoreCase("Lenovo A789")
            || Build.MODEL.equalsIgnoreCase("Lenovo A798T")
            || Build.MODEL.equalsIgnoreCase("Lenovo S720")
            || Build.MODEL.equalsIgnoreCase("Lenovo S880")
            || Build.MODEL.equalsIgnoreCase("Nexus One")
            || Build.MODEL.equalsIgnoreCase("HTC One X")
            || Build.MODEL.equalsIgnoreCase("HTC X920e")
            || Build.MODEL.equalsIgnoreCase("TOOKY T1982")
            || Build.MODEL.equalsIgnoreCase("TOOKY T85")
            || Build.MODEL.equalsIgnoreCase("Hyundai H6")
            || Build.MODEL.equalsIgnoreCase("HUAWEI T8951")
            || Build.MODEL.equalsIgnoreCase("R801")
            || Build.MODEL.equalsIgnoreCase("XT800")
            || Build.MODEL.equalsIgnoreCase("MI 1SC")
            || Build.MODEL.equalsIgnoreCase("MI-One Plus")
            || Build.MODEL.equalsIgnoreCase("MI 2")
            || Build.MODEL.equalsIgnoreCase("MI 2S")
            || Build.MODEL.equalsIgnoreCase("LG-LS970")
            || Build.MODEL.equalsIgnoreCase("LG-E975")
            || Build.MODEL.equalsIgnoreCase("ST25i")
            || Build.MODEL.equalsIgnoreCase("LT22i")
            || Build.MODEL.equalsIgnoreCase("K-Touch W619")
            || Build.MODEL.equalsIgnoreCase("U705T")
            || Build.MODEL.equalsIgnoreCase("HTC One X+")
            || Build.MODEL.equalsIgnoreCase("C771")
            || Build.MODEL.equalsIgnoreCase("ADR6400L")
            || Build.MODEL.equalsIgnoreCase("VS920 4G")
            || Build.MODEL.equalsIgnoreCase("LG-E739")
            || Build.MODEL.equalsIgnoreCase("LG-MS840")
            || Build.MODEL.equalsIgnoreCase("7260A")
            || Build.MODEL.equalsIgnoreCase("Lenovo P700i")
            || Build.MODEL.equalsIgnoreCase("R811")
            || Build.MODEL.equalsIgnoreCase("GT-I9082i")
            || Build.MODEL.equalsIgnoreCase("R821T")
            || Build.MODEL.equalsIgnoreCase("2013022")
            || Build.MODEL.equalsIgnoreCase("Lenovo A750")
            || Build.MODEL.equalsIgnoreCase("H30-T00")
            || Build.MODEL.equalsIgnoreCase("HTC S720t")
            || Build.MODEL.equalsIgnoreCase("GT-I9082")
            || Build.MODEL.equalsIgnoreCase("S36h")
            || Build.MODEL.equalsIgnoreCase("SAMSUNG-SGH-I717")
            || Build.MODEL.equalsIgnoreCase("SM-N9009")
            || Build.MODEL.equalsIgnoreCase("SM-N9005")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("GT-I9300")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("GT-I9305")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SHV-E210")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SGH-T999")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SGH-I747")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCH-R530")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCH-I535")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SPH-L710")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("GT-I9308")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCH-I939")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SGH-N064")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SC-06D")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SGH-N035")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SC-03E")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCH-J021")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCL21")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("GT-P7500")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("GT-P7510")
            || Build.MODEL.toUpperCase(Locale.ENGLISH).contains("SCH-I905");

    // The second list is tested before the third, so a model in both gets 2000; a model in neither
    // gets 7350.
    if (cr200) {
      modelLimit = 2000;
    } else if (cr300) {
      modelLimit = 4000;
    } else {
      modelLimit = 7350;
    }

    // The byte comes from two choices: the limit picks the base value 0x02, 0x00 or 0x10, and
    // membership in the first list sets the low bit. For example "MT620" (first and second lists)
    // gives 2000 and 0x03, "XT800" (first and third lists) gives 4000 and 0x01, and a model in no
    // list gives 7350 and 0x10.
    if (cr100) {
      if (modelLimit == 2000)
        cardModeByte = (byte) 0x03;
      else if (modelLimit == 4000)
        cardModeByte = (byte) 0x01;
      else
        cardModeByte = (byte) 0x11;
    } else {
      if (modelLimit == 2000)
        cardModeByte = (byte) 0x02;
      else if (modelLimit == 4000)
        cardModeByte = (byte) 0x00;
      else
        cardModeByte = (byte) 0x10;
    }

    // Codes with no decimal places: amounts for them must be whole numbers, because
    // startTransaction then allows up to 12 integer digits and no fraction.
    currencyDecimals.put("0108", 0);
    currencyDecimals.put("0152", 0);
    currencyDecimals.put("0174", 0);
    currencyDecimals.put("0262", 0);
    currencyDecimals.put("0324", 0);
    currencyDecimals.put("0352", 0);
    currencyDecimals.put("0392", 0);
    currencyDecimals.put("0410", 0);
    currencyDecimals.put("0548", 0);
    currencyDecimals.put("0600", 0);
    currencyDecimals.put("0646", 0);
    currencyDecimals.put("0704", 0);
    currencyDecimals.put("0800", 0);
    currencyDecimals.put("0940", 0);
    currencyDecimals.put("0950", 0);
    currencyDecimals.put("0952", 0);
    currencyDecimals.put("0953", 0);
    currencyDecimals.put("0974", 0);
    currencyDecimals.put("0990", 0);

    // Codes with two decimal places, giving up to 10 integer digits and 1 or 2 fraction digits in
    // startTransaction.
    currencyDecimals.put("0008", 2);
    currencyDecimals.put("0012", 2);
    currencyDecimals.put("0032", 2);
    currencyDecimals.put("0036", 2);
    currencyDecimals.put("0044", 2);
    currencyDecimals.put("0050", 2);
    currencyDecimals.put("0051", 2);
    currencyDecimals.put("0052", 2);
    currencyDecimals.put("0060", 2);
    currencyDecimals.put("0064", 2);
    currencyDecimals.put("0068", 2);
    currencyDecimals.put("0072", 2);
    currencyDecimals.put("0084", 2);
    currencyDecimals.put("0090", 2);
    currencyDecimals.put("0096", 2);
    currencyDecimals.put("0104", 2);
    currencyDecimals.put("0116", 2);
    currencyDecimals.put("0124", 2);
    currencyDecimals.put("0132", 2);
    currencyDecimals.put("0136", 2);
    currencyDecimals.put("0144", 2);
    currencyDecimals.put("0156", 2);
    currencyDecimals.put("0170", 2);
    currencyDecimals.put("0188", 2);
    currencyDecimals.put("0191", 2);
    currencyDecimals.put("0192", 2);
    currencyDecimals.put("0203", 2);
    currencyDecimals.put("0208", 2);
    currencyDecimals.put("0214", 2);
    currencyDecimals.put("0222", 2);
    currencyDecimals.put("0230", 2);
    currencyDecimals.put("0232", 2);
    currencyDecimals.put("0238", 2);
    currencyDecimals.put("0242", 2);
    currencyDecimals.put("0270", 2);
    currencyDecimals.put("0292", 2);
    currencyDecimals.put("0320", 2);
    currencyDecimals.put("0328", 2);
    currencyDecimals.put("0332", 2);
    currencyDecimals.put("0340", 2);
    currencyDecimals.put("0344", 2);
    currencyDecimals.put("0348", 2);
    currencyDecimals.put("0356", 2);
    currencyDecimals.put("0360", 2);
    currencyDecimals.put("0364", 2);
    currencyDecimals.put("0376", 2);
    currencyDecimals.put("0388", 2);
    currencyDecimals.put("0398", 2);
    currencyDecimals.put("0404", 2);
    currencyDecimals.put("0408", 2);
    currencyDecimals.put("0417", 2);
    currencyDecimals.put("0418", 2);
    currencyDecimals.put("0422", 2);
    currencyDecimals.put("0426", 2);
    currencyDecimals.put("0428", 2);
    currencyDecimals.put("0430", 2);
    currencyDecimals.put("0440", 2);
    currencyDecimals.put("0446", 2);
    currencyDecimals.put("0454", 2);
    currencyDecimals.put("0458", 2);
    currencyDecimals.put("0462", 2);
    currencyDecimals.put("0478", 2);
    currencyDecimals.put("0480", 2);
    currencyDecimals.put("0484", 2);
    currencyDecimals.put("0496", 2);
    currencyDecimals.put("0498", 2);
    currencyDecimals.put("0504", 2);
    currencyDecimals.put("0516", 2);
    currencyDecimals.put("0524", 2);
    currencyDecimals.put("0532", 2);
    currencyDecimals.put("0533", 2);
    currencyDecimals.put("0554", 2);
    currencyDecimals.put("0558", 2);
    currencyDecimals.put("0566", 2);
    currencyDecimals.put("0578", 2);
    currencyDecimals.put("0586", 2);
    currencyDecimals.put("0590", 2);
    currencyDecimals.put("0598", 2);
    currencyDecimals.put("0604", 2);
    currencyDecimals.put("0608", 2);
    currencyDecimals.put("0634", 2);
    currencyDecimals.put("0643", 2);
    currencyDecimals.put("0654", 2);
    currencyDecimals.put("0678", 2);
    currencyDecimals.put("0682", 2);
    currencyDecimals.put("0690", 2);
    currencyDecimals.put("0694", 2);
    currencyDecimals.put("0702", 2);
    currencyDecimals.put("0706", 2);
    currencyDecimals.put("0710", 2);
    currencyDecimals.put("0728", 2);
    currencyDecimals.put("0748", 2);
    currencyDecimals.put("0752", 2);
    currencyDecimals.put("0756", 2);
    currencyDecimals.put("0760", 2);
    currencyDecimals.put("0764", 2);
    currencyDecimals.put("0776", 2);
    currencyDecimals.put("0780", 2);
    currencyDecimals.put("0784", 2);
    currencyDecimals.put("0807", 2);
    currencyDecimals.put("0818", 2);
    currencyDecimals.put("0826", 2);
    currencyDecimals.put("0834", 2);
    currencyDecimals.put("0840", 2);
    currencyDecimals.put("0858", 2);
    currencyDecimals.put("0860", 2);
    currencyDecimals.put("0882", 2);
    currencyDecimals.put("0886", 2);
    currencyDecimals.put("0901", 2);
    currencyDecimals.put("0931", 2);
    currencyDecimals.put("0932", 2);
    currencyDecimals.put("0934", 2);
    currencyDecimals.put("0936", 2);
    currencyDecimals.put("0937", 2);
    currencyDecimals.put("0938", 2);
    currencyDecimals.put("0941", 2);
    currencyDecimals.put("0943", 2);
    currencyDecimals.put("0944", 2);
    currencyDecimals.put("0946", 2);
    currencyDecimals.put("0947", 2);
    currencyDecimals.put("0948", 2);
    currencyDecimals.put("0949", 2);
    currencyDecimals.put("0951", 2);
    currencyDecimals.put("0967", 2);
    currencyDecimals.put("0968", 2);
    currencyDecimals.put("0969", 2);
    currencyDecimals.put("0970", 2);
    currencyDecimals.put("0971", 2);
    currencyDecimals.put("0972", 2);
    currencyDecimals.put("0973", 2);
    currencyDecimals.put("0975", 2);
    currencyDecimals.put("0976", 2);
    currencyDecimals.put("0977", 2);
    currencyDecimals.put("0978", 2);
    currencyDecimals.put("0979", 2);
    currencyDecimals.put("0980", 2);
    currencyDecimals.put("0981", 2);
    currencyDecimals.put("0984", 2);
    currencyDecimals.put("0985", 2);
    currencyDecimals.put("0986", 2);
    currencyDecimals.put("0997", 2);
    currencyDecimals.put("0998", 2);

    // Codes with three decimal places, giving up to 9 integer digits and 1 to 3 fraction digits in
    // startTransaction.
    currencyDecimals.put("0048", 3);
    currencyDecimals.put("0368", 3);
    currencyDecimals.put("0400", 3);
    currencyDecimals.put("0414", 3);
    currencyDecimals.put("0434", 3);
    currencyDecimals.put("0512", 3);
    currencyDecimals.put("0788", 3);
  }

  /**
   * Constructor
   * 
   * @param context
   *            application context
   * @param listener
   *            the WisePadControllerListener object
   */
  private WisePadController2(Context context, WisePadControllerListener listener) {
    // Assigns the static fields through this; since both are static, the values are shared by the
    // whole class.
    this.context = context;
    this.listener = listener;
    // DebugLog is set up before the parser and the Bluetooth handler are created, which both
    // receive this controller while the constructor is still running.
    DebugLog.init();

    // Gives HexUtil a static reference to this controller.
    HexUtil.controller = this;
    responseParser = new ResponseParser(this);

    bluetoothHandler = new DeviceConstants(context, this);

    // NONE is the only mode in which connectBluetoothSocket and connectBluetoothGatt open a link.
    commMode = CommMode.NONE;
  }

  /**
   * Get WisePadController instance.
   * 
   * @param context
   *            application context
   * @param wisePadControllerListener
   *            the WisePadControllerListener object
   * @return WisePadController instance
   */
  public static WisePadController2 getInstance(Context context,
      WisePadControllerListener wisePadControllerListener) {
    // The listener is checked on every call, but the context only when the instance is first made,
    // so a null context is accepted once an instance exists.
    if (wisePadControllerListener == null)
      throw new IllegalArgumentException("WisePadControllerListener cannot be null");

    if (instance == null) {
      if (context == null)
        throw new IllegalArgumentException("Context cannot be null");

      instance = new WisePadController2(context, wisePadControllerListener);
    } else {
      // Later calls keep the first context and the existing parser and handler, and only replace
      // the listener.
      listener = wisePadControllerListener;
    }
    return instance;
  }

  /**
   * Routes a decoded packet to the parser. When the packet's tag differs from the parser's last
   * tag, or its status is 0, the active link's pending command is stopped first:
   * AudioController.stop() for audio, clearPending() for Bluetooth. Only a packet with a non-zero
   * status and the same tag leaves the pending command in place.
   */
  protected static void dispatchPacket(Packet packet) {
    if (responseParser.getLastTag() != packet.getTag() || packet.getStatus() == 0) {
      if (commMode == CommMode.AUDIO)
        AudioController.stop();
      else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.clearPending();
      }
    }

    responseParser.dispatchResponse(packet);
  }

  protected static void setCommMode(CommMode mode) {
    commMode = mode;
  }

  protected static CommMode getCommModeValue() {
    return commMode;
  }

  /**
   * Compares unsigned bytes in order over the length of bytes1 and returns 1, -1 or 0 at the first
   * difference; masking with 0xFF makes 0x80 to 0xFF rank above 0x7F rather than below zero. For
   * example {0x03, 0x40} against {0x03, 0x38} gives 1. bytes2 must be at least as long as bytes1,
   * and a null bytes1 gives -1.
   */
  private static int compareBytes(byte[] bytes1, byte[] bytes2) {
    if (bytes1 != null) {
      for (int i = 0; i < bytes1.length; i++) {
        if ((bytes1[i] & 0xFF) > (bytes2[i] & 0xFF)) {
          return 1;
        } else if ((bytes1[i] & 0xFF) < (bytes2[i] & 0xFF)) {
          return -1;
        }
      }
      return 0;
    }
    return -1;
  }

  /**
   * Leaves pendingGoods and currencyChars unchanged; cancelTransaction clears pendingGoods itself.
   */
  protected static void resetTransactionState() {
    amountText = "0";
    cashbackText = "0";
    transactionType = null;
    currencyCode = "";
  }

  public static CommMode getCommMode() {
    return commMode;
  }

  /**
   * Disconnect the Bluetooth 2.0 or Bluetooth 4.0 link.
   */
  public final void disconnect() {
    if (commMode == CommMode.AUDIO) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else if (commMode == CommMode.BLUETOOTH_2) {
      if (commMode == CommMode.BLUETOOTH_2) {
        if (externalMode)
          device.startBluetooth2();
        // commMode goes back to NONE only after the handler's disconnect call returns, so a later
        // connect call is accepted.
        bluetoothHandler.disconnectBluetooth2();
        commMode = CommMode.NONE;
      } else if (commMode == CommMode.AUDIO) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else if (commMode == CommMode.BLUETOOTH_4) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else if (commMode == CommMode.SERIAL) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else {
        forwardErrorCode(ErrorCode.COMM_LINK_UNINITIALIZED, "");
      }
    } else if (commMode == CommMode.BLUETOOTH_4) {
      if (commMode == CommMode.BLUETOOTH_4) {
        // Without API level 18 or the BLE system feature, the link is not closed, commMode stays
        // BLUETOOTH_4, and BTV4_NOT_SUPPORTED is reported.
        if (Build.VERSION.SDK_INT >= 18) {
          if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (externalMode)
              device.stopBluetooth4();
            bluetoothHandler.disconnectBluetooth4();
            commMode = CommMode.NONE;
          } else {
            forwardErrorCode(ErrorCode.BTV4_NOT_SUPPORTED, "");
          }
        } else {
          forwardErrorCode(ErrorCode.BTV4_NOT_SUPPORTED, "");
        }
      } else if (commMode == CommMode.AUDIO) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else if (commMode == CommMode.BLUETOOTH_2) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else if (commMode == CommMode.SERIAL) {
        forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
      } else {
        forwardErrorCode(ErrorCode.COMM_LINK_UNINITIALIZED, "");
      }
    } else if (commMode == CommMode.SERIAL) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else {
      forwardErrorCode(ErrorCode.COMM_LINK_UNINITIALIZED, "");
    }
  }

  /**
   * Cached table from EmvOption ordinal to the case number used by the switch in
   * startEmvTransaction; built on first use by emvOptionSwitchMap.
   */
  private static int[] emvOptionMap;

  private static int[] emvOptionSwitchMap() {
    if (emvOptionMap != null) {
      return emvOptionMap;
    }

    // Any EmvOption other than the two set below keeps the value 0, which falls to the switch
    // default and reports INPUT_INVALID. Each catch of NoSuchFieldError lets the table still be
    // built if a constant is absent from the EmvOption class loaded at run time.
    int[] emvOptions = new int[EmvOption.values().length];
    try {
      emvOptions[EmvOption.START.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      emvOptions[EmvOption.START_WITH_FORCE_ONLINE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}

    emvOptionMap = emvOptions;
    return emvOptions;
  }

  /**
   * Parse device response and return a Hashtable object containing the result.
   * 
   * @param tlv
   *            the device response
   * @return a Hashtable object containing the device response information
   */
  public static Hashtable<String, String> parseTlvHashtable(String tlv) {
    // Delegates to TlvParser.parse.
    return TlvParser.parse(tlv);
  }

  /**
   * Drops the external device; on a Bluetooth 2.0 link it also marks the socket as no longer open
   * before ClearDeviceTask is posted.
   */
  protected final void resetDevice() {
    device = null;
    if (commMode == CommMode.BLUETOOTH_2) {
      bluetoothHandler.socketOpen = false;
    }

    mainHandler.post(new ClearDeviceTask(this));
  }

  /**
   * Like every forward* method, this only posts a task to mainHandler and returns at once; the
   * task runs later on the main thread, in posting order.
   */
  protected final void forwardStatus(int resultCode) {
    mainHandler.post(new ForwardStatusTask(this, resultCode));
  }

  protected final void forwardStatusFlag(int value, boolean flag) {
    mainHandler.post(new StatusFlagTask(this, value, flag));
  }

  protected final void forwardDeviceFound(BluetoothDevice device) {
    mainHandler.post(new DeviceFoundTask(this, device));
  }

  // Bluetooth 2.0
  /**
   * Connect to bluetooth 2.0 device using BluetoothSocket object.
   * 
   * @param bluetoothDevice
   *            bluetooth device
   * @param socket
   *            the BluetoothSocket object
   */
  public final void connectBluetoothSocket(BluetoothDevice bluetoothDevice, BluetoothSocket socket) {
    // A socket link is opened only from NONE. commMode is set before connectSocket is called, so
    // any frame sent while connecting is already routed to the Bluetooth handler. In SERIAL and
    // the other modes the link is refused with an error.
    if (commMode == CommMode.NONE) {
      commMode = CommMode.BLUETOOTH_2;
      bluetoothHandler.connectSocket(bluetoothDevice, socket);
    } else if (commMode == CommMode.AUDIO) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else if (commMode == CommMode.BLUETOOTH_2) {
      forwardErrorCode(ErrorCode.BTV2_ALREADY_STARTED, "");
    } else if (commMode == CommMode.BLUETOOTH_4) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else if (commMode == CommMode.SERIAL) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    }
  }

  // Bluetooth 4.0
  /**
   * Connect to bluetooth 4.0 device using BluetoothGatt, BluetoothGattCharacteristic and
   * GattCallback objects.
   * 
   * @param bluetoothGatt
   *            the BluetoothGatt object
   * @param bluetoothGattCharacteristic
   *            the BluetoothGattCharacteristic object
   * @param gattCallback
   *            the GattCallback object
   * @param bluetoothDevice
   *            bluetooth device
   */
  public final void connectBluetoothGatt(BluetoothGatt bluetoothGatt,
      BluetoothGattCharacteristic bluetoothGattCharacteristic, GattCallback gattCallback,
      Object bluetoothDevice) {
    // BluetoothGatt needs API level 18, and the device must also report the BLE system feature; if
    // either check fails, commMode stays NONE and BTV4_NOT_SUPPORTED is reported.
    if (commMode == CommMode.NONE) {
      if (Build.VERSION.SDK_INT >= 18) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
          commMode = CommMode.BLUETOOTH_4;
          bluetoothHandler.connectGatt(bluetoothGatt, bluetoothGattCharacteristic, gattCallback,
              bluetoothDevice);
        } else {
          forwardErrorCode(ErrorCode.BTV4_NOT_SUPPORTED, "");
        }
      } else {
        forwardErrorCode(ErrorCode.BTV4_NOT_SUPPORTED, "");
      }
    } else if (commMode == CommMode.AUDIO) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else if (commMode == CommMode.BLUETOOTH_2) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    } else if (commMode == CommMode.BLUETOOTH_4) {
      forwardErrorCode(ErrorCode.BTV4_ALREADY_STARTED, "");
    } else if (commMode == CommMode.SERIAL) {
      forwardErrorCode(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
    }
  }

  protected final void forwardBatteryLevel(BatteryLevel batteryLevel) {
    mainHandler.post(new BatteryLevelTask(this, batteryLevel));
  }

  protected final void forwardCheckCardMode(CheckCardMode checkCardMode) {
    mainHandler.post(new CheckCardModeTask(this, checkCardMode));
  }

  protected final void forwardResultCode(ResultCode resultCode) {
    // The cast to Hashtable picks the two-argument overload, so the task is posted with a null
    // list.
    forwardResultCode(resultCode, (Hashtable<String, String>) null);
  }

  protected final void forwardResultCodeText(ResultCode resultCode, String result) {
    mainHandler.post(new ResultCodeTextTask(this, resultCode, result));
  }

  protected final void forwardResultCode(ResultCode resultCode, Hashtable<String, String> list) {
    mainHandler.post(new ResultCodeDataTask(this, resultCode, list));
  }

  protected final void forwardResponseCode(ResponseCode responseCode) {
    mainHandler.post(new ResponseCodeTask(this, responseCode));
  }

  /**
   * Before posting the error, some codes are also passed to
   * BBDeviceOTAController.internalFunction1: COMM_ERROR, CRC_ERROR, DEVICE_BUSY, INPUT_INVALID and
   * UNKNOWN with an empty message, CMD_NOT_AVAILABLE and TIMEOUT with a text. Every Throwable from
   * that side, including one thrown by getInstance with null arguments, is caught, so the error
   * task is still posted.
   */
  protected final void forwardErrorCode(ErrorCode errorCode, String result) {
    if (errorCode == ErrorCode.COMM_ERROR || errorCode == ErrorCode.CRC_ERROR
        || errorCode == ErrorCode.DEVICE_BUSY || errorCode == ErrorCode.INPUT_INVALID
        || errorCode == ErrorCode.UNKNOWN) {
      try {
        BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
      } catch (Throwable t) {}
    }
    if (errorCode == ErrorCode.CMD_NOT_AVAILABLE) {
      try {
        BBDeviceOTAController.getInstance(null, null).internalFunction1(true,
            "Device cannot support OTA");
      } catch (Throwable t) {}
    }
    if (errorCode == ErrorCode.TIMEOUT) {
      try {
        BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "Device timeout");
      } catch (Throwable t) {}
    }

    mainHandler.post(new ErrorCodeTask(this, errorCode, result));
  }

  protected final void forwardExtraData(ExtraData extraData, String result) {
    mainHandler.post(new ExtraDataTask(this, extraData, result));
  }

  protected final void forwardInfoData(InfoData infoData, Hashtable<String, String> list) {
    mainHandler.post(new InfoDataTask(this, infoData, list));
  }

  protected final void forwardKeyInfo(KeyInfo keyInfo) {
    mainHandler.post(new KeyInfoTask(this, keyInfo));
  }

  protected final void forwardStatusInfo(StatusInfo statusInfo) {
    mainHandler.post(new StatusInfoTask(this, statusInfo));
  }

  protected final void forwardConnectionState(ConnectionState connectionState) {
    forwardConnectionStateText(connectionState, "");
  }

  protected final void forwardConnectionStateText(ConnectionState connectionState, String result) {
    mainHandler.post(new ConnectionStateTask(this, connectionState, result));
  }

  protected final void forwardCardEvent(CardEvent cardEvent) {
    mainHandler.post(new CardEventTask(this, cardEvent));
  }

  protected final void forwardCardEventText(CardEvent cardEvent, String result) {
    mainHandler.post(new CardEventTextTask(this, cardEvent, result));
  }

  protected final void forwardDeviceInfo(DeviceInfo deviceInfo, Hashtable<String, String> list) {
    mainHandler.post(new DeviceInfoTask(this, deviceInfo, list));
  }

  protected final void forwardBatchData(String text) {

    // Batch data is written to the debug log before it is posted.
    DebugLog.log("onReturnBatchData: " + text);
    mainHandler.post(new BatchDataTask(this, text));
  }

  protected final void forwardDeviceList(ArrayList<String> bluetoothDevices) {
    // itemCount is updated on the calling thread before the list task is posted, so selectItem
    // already checks against the new size before the listener receives the list.
    itemCount = bluetoothDevices.size();
    mainHandler.post(new DeviceListTask(this, bluetoothDevices));
  }

  protected final void forwardHashtable(Hashtable<String, String> list) {
    mainHandler.post(new HashtableTask(this, list));
  }

  protected final void forwardFlag(boolean flag) {
    mainHandler.post(new FlagTask(this, flag));
  }

  protected final void forwardFlagText(boolean flag, String result) {
    mainHandler.post(new FlagTextTask(this, flag, result));
  }

  protected final void forwardFlagTextInt(boolean flag, String result, int errorCode) {
    mainHandler.post(new FlagTextIntTask(this, flag, result, errorCode));
  }

  protected final void forwardFlagTextTextInt(boolean flag, String result, String hashtableData,
      int errorCode) {
    mainHandler.post(new FlagTextTextIntTask(this, flag, result, hashtableData, errorCode));
  }

  protected final void forwardFlagData(boolean flag, Hashtable<String, String> list) {
    mainHandler.post(new FlagDataTask(this, flag, list));
  }

  protected final void forwardTextArray(String[] texts) {
    mainHandler.post(new TextArrayTask(this, texts));
  }

  /**
   * Sorts a response frame by status and tag. Status -16 or -14 sets errorFlag and cancels the
   * link without forwarding anything. -15 is handled only when the link's pending command has the
   * same tag. -13 reports TIMEOUT. -12 is dropped and not even passed to the link. -11 and -10
   * report a low or critically low battery. All other statuses count as success. Every branch but
   * -16, -14 and -12 ends by passing the frame to the active link's handleResponse.
   */
  protected final void handleResponse(ResponseFrame responseFrame) {
    errorFlag = false;
    if (responseFrame.getStatus() == -16 || responseFrame.getStatus() == -14) {
      errorFlag = true;
      if (commMode == CommMode.AUDIO) {
        responseFrame.getTag();
        AudioController.cancel();
      } else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.handleTimeout();
      }
    } else if (responseFrame.getStatus() == -15) {
      if (commMode == CommMode.AUDIO) {
        if (AudioController.getPendingCommand() == responseFrame.getTag()) {
          // Tag 126 is the command abortCard sends, so a refusal becomes forwardFlag(false); tag
          // 92 becomes forwardEmvFlag(false). On the audio link every other tag, 80 included,
          // reports CMD_NOT_AVAILABLE.
          if (responseFrame.getTag() == (byte) 126)
            forwardFlag(false);
          else if (responseFrame.getTag() == (byte) 92)
            forwardEmvFlag(false);
          else
            forwardErrorCode(ErrorCode.CMD_NOT_AVAILABLE, "");
          AudioController.handleResponse(responseFrame);
        }
      } else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        // A -15 frame whose tag is not the pending command is dropped and not passed to the
        // handler.
        if (bluetoothHandler.getPendingCommand() == responseFrame.getTag()) {
          if (responseFrame.getTag() == (byte) 126) {
            forwardFlag(false);
          } else if (responseFrame.getTag() == (byte) 92) {
            forwardEmvFlag(false);
          } else if (responseFrame.getTag() == (byte) 80) {
            // For tag 80 the reply goes to DeviceConstants.lastCommandTag: a status 0 frame on
            // Bluetooth 2.0 and a status -14 frame on Bluetooth 4.0, instead of an error to the
            // listener.
            if (commMode == CommMode.BLUETOOTH_2)
              sendResponseFrame(DeviceConstants.lastCommandTag);
            else if (commMode == CommMode.BLUETOOTH_4)
              sendErrorFrame(DeviceConstants.lastCommandTag);
          } else {
            forwardErrorCode(ErrorCode.CMD_NOT_AVAILABLE, "");
          }

          bluetoothHandler.handleResponse(responseFrame);
        }
      }
    } else if (responseFrame.getStatus() == -13) {
      // The timeout is posted to the listener before the link handler sees the frame.
      forwardErrorCode(ErrorCode.TIMEOUT, "");
      if (commMode == CommMode.AUDIO)
        AudioController.handleResponse(responseFrame);
      else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.handleResponse(responseFrame);
      }
    } else if (responseFrame.getStatus() == -12) {
      // This status is ignored.
    } else if (responseFrame.getStatus() == -11) {
      // The low-battery status still counts as success for tags 126 and 92; the battery warning is
      // posted after the flag, so the listener gets them in that order.
      if (responseFrame.getTag() == (byte) 126)
        forwardFlag(true);
      else if (responseFrame.getTag() == (byte) 92)
        forwardEmvFlag(true);

      forwardBatteryLevel(BatteryLevel.LOW);
      if (commMode == CommMode.AUDIO)
        AudioController.handleResponse(responseFrame);
      else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.handleResponse(responseFrame);
      }
    } else if (responseFrame.getStatus() == -10) {
      forwardBatteryLevel(BatteryLevel.CRITICALLY_LOW);
      if (commMode == CommMode.AUDIO)
        AudioController.handleResponse(responseFrame);
      else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.handleResponse(responseFrame);
      }
    } else {
      // Success for the abort command (tag 126) and for tag 92 turns into a true flag; other tags
      // reach the listener only through the link handler.
      if (responseFrame.getTag() == (byte) 126)
        forwardFlag(true);
      else if (responseFrame.getTag() == (byte) 92)
        forwardEmvFlag(true);

      if (commMode == CommMode.AUDIO)
        AudioController.handleResponse(responseFrame);
      else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
        bluetoothHandler.handleResponse(responseFrame);
      }
    }
  }

  protected static void onNoop() {

  }

  /**
   * Only a Packet clears pendingFlag and errorFlag; ResponseFrame replies from sendErrorFrame and
   * sendResponseFrame leave them as they are.
   */
  protected final boolean sendFrame(Frame frame) {
    boolean success = true;
    if (frame instanceof Packet) {
      pendingFlag = false;
      errorFlag = false;
    }

    if (commMode == CommMode.AUDIO) {
      success = AudioController.sendFrame(frame);
    } else if (commMode == CommMode.BLUETOOTH_2 || commMode == CommMode.BLUETOOTH_4) {
      success = bluetoothHandler.sendFrame(frame);
    } else {
      forwardErrorCode(ErrorCode.COMM_LINK_UNINITIALIZED, "");
    }

    return success;
  }

  /**
   * Packs the stored transaction into the payload of command 4: a 6-byte amount, a 6-byte
   * cashback, the 2-byte currency code and one type byte, then optionally the currency characters.
   * It runs either from startTransaction, when pendingGoods is set, or from handleAmountRequest,
   * when a type is already stored.
   */
  private void sendTransaction() {
    String amount = amountText;
    String cashbackAmount = cashbackText;
    String currency = currencyCode;
    TransactionType tranxType = transactionType;

    // Two decimals is the fallback; startTransaction only stores codes that are keys in the table,
    // so the lookup normally finds one.
    int decimals = 2;
    if (currencyDecimals.containsKey(currencyCode)) {
      decimals = currencyDecimals.get(currencyCode).intValue();
    }

    // Splits at the dot, left-pads the integer part to 12 - decimals digits and right-pads the
    // fraction to decimals digits, giving 12 digits. For example, "12.5" with 2 decimals gives
    // "0000000012" + "50" = "000000001250", six bytes 00 00 00 00 12 50. "1500" with 0 decimals
    // gives "000000001500".
    int index;
    String a = amount;
    index = a.indexOf(".");
    String b = "";
    if (index != -1) {
      b = a.substring(index + 1);
      a = a.substring(0, index);
    }
    while (a.length() < 12 - decimals) {
      a = "0" + a;
    }
    while (b.length() < decimals) {
      b = b + "0";
    }

    amount = a + b;
    // Two decimal digits per byte; the regex check in startTransaction keeps the text digits-only
    // and no longer than 12 digits, so this gives 6 bytes.
    byte[] amt = HexUtil.toBytes(amount);

    // The cashback text goes through the same padding, so "0" becomes twelve zeros.
    a = cashbackAmount;
    index = a.indexOf(".");
    b = "";
    if (index != -1) {
      b = a.substring(index + 1);
      a = a.substring(0, index);
    }
    while (a.length() < 12 - decimals) {
      a = "0" + a;
    }
    while (b.length() < decimals) {
      b = b + "0";
    }

    cashbackAmount = a + b;
    byte[] csb = HexUtil.toBytes(cashbackAmount);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // This local shadows the currencyCode field; the field was already copied into currency above
    // and is cleared later by resetTransactionState.
    byte[] currencyCode = HexUtil.toBytes(currency);

    // Each type writes the same layout and differs only in the last byte: GOODS 0x04, SERVICES
    // 0x08, CASHBACK 0x02, INQUIRY 0x06, TRANSFER 0x10, PAYMENT 0x12, REFUND 0x14, VOID 0x5A,
    // REVERSAL 0x5B. A type not listed writes nothing here.
    if (tranxType == TransactionType.GOODS) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x04);
    } else if (tranxType == TransactionType.SERVICES) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x08);
    } else if (tranxType == TransactionType.CASHBACK) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x02);
    } else if (tranxType == TransactionType.INQUIRY) {
      // An inquiry sends six zero bytes for the amount and six for the cashback, whatever amounts
      // were given.
      baos.write(new byte[6], 0, 6);
      baos.write(new byte[6], 0, 6);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x06);
    } else if (tranxType == TransactionType.TRANSFER) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x10);
    } else if (tranxType == TransactionType.PAYMENT) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x12);
    } else if (tranxType == TransactionType.REFUND) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x14);
    } else if (tranxType == TransactionType.VOID) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x5A);
    } else if (tranxType == TransactionType.REVERSAL) {
      baos.write(amt, 0, amt.length);
      baos.write(csb, 0, csb.length);
      baos.write(currencyCode, 0, currencyCode.length);
      baos.write(0x5B);
    }

    // Optional tail: one byte with the decimal count, one with the number of characters (1 to 3
    // after startTransaction's check), then each character's bytes from
    // CurrencyCharTable.currencyBytes.
    if (busyFlag && currencyChars != null) {
      baos.write((byte) decimals);
      baos.write((byte) currencyChars.length);
      for (int i = 0; i < currencyChars.length; i++) {
        byte[] bytes = CurrencyCharTable.currencyBytes.get(currencyChars[i]);
        baos.write(bytes, 0, bytes.length);
      }
    }

    byte[] bytes = baos.toByteArray();
    sendFrame(new Packet((byte) 4, bytes));

    // The pending state is cleared whether or not sendFrame succeeded, so a failed send also needs
    // a new startTransaction.
    pendingGoods = false;
    resetTransactionState();
  }

  protected final void sendErrorFrame(byte tag) {
    // A reply frame with status -14 for the given tag; handleResponse sends it for tag 80 on
    // Bluetooth 4.0.
    sendFrame(new ResponseFrame(tag, (byte) -14));
  }

  protected final void sendResponseFrame(byte tag) {
    // A reply frame with status 0 for the given tag; handleResponse sends it for tag 80 on
    // Bluetooth 2.0.
    sendFrame(new ResponseFrame(tag, (byte) 0));
  }

  /**
   * Used by every public command when commMode is AUDIO and AudioConfig.enabled is false; the
   * command then returns without sending anything.
   */
  private void notifyAudioBusy() {
    mainHandler.post(new NotifyAudioBusyTask(this));
  }

  /**
   * Set the amount, cash back amount, currency code, transaction type and currency characters
   * and start the transaction.
   * 
   * @param amount
   *            the authorized amount
   * @param cashbackAmount
   *            the cash back amount
   * @param currencyCode
   *            currency code (ISO 4217)
   * @param txnType
   *            the TransactionType object representing the transaction type
   * @param currencyCharacters
   *            currency characters, at most three
   * @return false if the input is invalid, otherwise true.
   */
  public final boolean startTransaction(String amount, String cashbackAmount, String currencyCode,
      TransactionType txnType, CurrencyCharacter[] currencyCharacters) {
    // In external mode only the transaction type is checked; the amount strings and the currency
    // code are passed on unchanged, and the result of device.startPayment is returned.
    if (externalMode) {
      Hashtable<String, Object> h = new Hashtable<String, Object>();
      h.put("amount", amount);
      h.put("cashbackAmount", cashbackAmount);
      h.put("currencyCode", currencyCode);
      BBDeviceController.TransactionType type = CodecUtil.toTransactionType(txnType);
      if (type == null) {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return false;
      } else {
        h.put("transactionType", type);
      }

      if (currencyCharacters != null) {
        h.put("currencyCharacters", CodecUtil.toCurrencyCharacters(currencyCharacters));
      }

      return device.startPayment(h);
    } else {
      // The audio-busy case returns true, as for valid input, although nothing was sent.
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return true;
      }

      // A null or empty amount or cashback counts as zero.
      if (amount == null || amount.equals(""))
        amount = "0";
      if (cashbackAmount == null || cashbackAmount.equals(""))
        cashbackAmount = "0";

      // A comma decimal separator is accepted: "12,50" becomes "12.50" before the format check.
      amount = amount.replaceAll(",", ".");
      cashbackAmount = cashbackAmount.replaceAll(",", ".");

      // currencyCode must not be null; shorter codes are left-padded to four characters, so "840"
      // becomes "0840", the same key format the decimal table uses.
      while (currencyCode.length() < 4) {
        currencyCode = "0" + currencyCode;
      }

      boolean currencyCodeFlag = false;
      // The code must turn into exactly two bytes; a code longer than four characters gives more
      // bytes, and a conversion that throws is caught here, and both cases report INPUT_INVALID.
      try {
        byte[] bytes = HexUtil.toBytes(currencyCode);
        if (bytes.length == 2) {
          currencyCodeFlag = true;
        }
      } catch (Exception e) {}

      if (!currencyCodeFlag) {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return false;
      }

      if (txnType == null) {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return false;
      }

      // The code must be a key in currencyDecimals; the initial 2 is overwritten or the method
      // returns.
      int maxDecimalpart = 2;
      if (currencyDecimals.containsKey(currencyCode)) {
        maxDecimalpart = currencyDecimals.get(currencyCode);
      } else {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return false;
      }

      // A null currencyCharacters array is allowed; otherwise it must hold 1 to 3 entries.
      if (currencyCharacters != null) {
        if (currencyCharacters.length <= 0 || currencyCharacters.length > 3) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return false;
        }
      }

      // The integer and decimal digits together are at most 12, to fit the 6-byte field built in
      // sendTransaction. With 2 decimals the pattern is \d{1,10}(\.\d{1,2})?, so "12.345" and ".5"
      // both fail; with 0 decimals it is \d{1,12} and no fraction is allowed.
      int maxIntpart = 12 - maxDecimalpart;

      String regex = "\\d{1," + maxIntpart + "}";
      if (maxDecimalpart > 0)
        regex += "(\\.\\d{1," + maxDecimalpart + "})?";

      if (!Pattern.matches(regex, amount)) {
        forwardErrorCode(ErrorCode.INPUT_INVALID_FORMAT, "");
        return false;
      }
      // The values are parsed only after the regex check, so parseDouble gets digits with at most
      // one dot.
      double amountDouble = Double.parseDouble(amount);

      if (!Pattern.matches(regex, cashbackAmount)) {
        forwardErrorCode(ErrorCode.INPUT_INVALID_FORMAT, "");
        return false;
      }
      double cashbackDouble = Double.parseDouble(cashbackAmount);

      // Goods, services, transfer, payment and refund need a positive amount and no cashback, and
      // report CASHBACK_NOT_SUPPORTED for any cashback above 0. Cashback needs a positive
      // cashback. Inquiry, void and reversal skip these checks.
      if (txnType == TransactionType.GOODS || txnType == TransactionType.SERVICES
          || txnType == TransactionType.TRANSFER || txnType == TransactionType.PAYMENT
          || txnType == TransactionType.REFUND) {
        if (amountDouble <= 0) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return false;
        } else if (cashbackDouble > 0) {
          forwardErrorCode(ErrorCode.CASHBACK_NOT_SUPPORTED, "");
          return false;
        }
      } else if (txnType == TransactionType.CASHBACK) {
        if (cashbackDouble <= 0) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return false;
        }
      }

      // A zero value such as "0.00" is stored as plain "0", the same text resetTransactionState
      // uses.
      if (amountDouble == 0) {
        amount = "0";
      }
      if (cashbackDouble == 0) {
        cashbackAmount = "0";
      }

      amountText = amount;
      cashbackText = cashbackAmount;
      // this is needed because the parameter of the same name shadows the field; the padded
      // four-character code is stored.
      this.currencyCode = currencyCode;
      transactionType = txnType;
      currencyChars = currencyCharacters;
      // If the reader has already asked for the amount, it is sent now. Otherwise command 124 is
      // sent with cardModeByte, and the stored values wait for handleAmountRequest.
      if (pendingGoods) {
        sendTransaction();
      } else {
        responseParser.reset();
        if (!sendFrame(new Packet((byte) 124, new byte[] {cardModeByte}))) {
          // A failed send is reported as DEVICE_BUSY, but the method still returns true because
          // the input was valid.
          forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
        }
      }

      return true;
    }
  }

  /**
   * Sends one slice of dataBuffer: 80 bytes per chunk on Bluetooth 4.0, 240 otherwise; the last
   * slice is shorter. For example, a 600-byte buffer on Bluetooth 2.0 gives 240 for chunk 0, 240
   * for chunk 1, 120 for chunk 2 (480 + 240 > 600, so 600 - 480), and nothing for chunk 3, where
   * the length would be negative. dataBuffer must already be set by sendBatchData.
   */
  protected final void sendNextChunk() {
    int byteUpLimit = 0;
    if (commMode == CommMode.BLUETOOTH_4) {
      byteUpLimit = 80;
    } else {
      byteUpLimit = 240;
    }

    int length = 0;
    if (byteUpLimit * chunkIndex + byteUpLimit > dataBuffer.length)
      length = dataBuffer.length - byteUpLimit * chunkIndex;
    else
      length = byteUpLimit;

    // A zero or negative length means the buffer is used up, and nothing is sent.
    if (length > 0) {
      byte[] bytes = new byte[length];
      System.arraycopy(dataBuffer, byteUpLimit * chunkIndex, bytes, 0, length);

      responseParser.reset();
      // The chunk goes out on a new thread through ChunkSendTask, so the caller is not blocked;
      // both chunk sizes are multiples of 8, which keeps each chunk in whole 8-byte blocks because
      // sendBatchData only accepts whole blocks.
      new Thread(new ChunkSendTask(this, byteUpLimit, bytes, length)).start();
    }
  }

  protected final void forwardDisplayText(String text) {
    mainHandler.post(new DisplayTextTask(this, text));
  }

  protected final void forwardDisplayData(Hashtable<String, String> list) {
    mainHandler.post(new DisplayDataTask(this, list));
  }

  protected final void forwardDisplayFlag(boolean flag) {
    mainHandler.post(new DisplayFlagTask(this, flag));
  }

  /**
   * Handles a lost link: OTA errors are caught as in forwardErrorCode, externalMode and commMode
   * are reset so a new connect is accepted, and the stored transaction is cleared before ResetTask
   * is posted. pendingGoods is left unchanged.
   */
  protected final void onDisconnect() {
    try {
      BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
    } catch (Throwable t) {}

    externalMode = false;
    commMode = CommMode.NONE;
    resetTransactionState();

    mainHandler.post(new ResetTask(this));
  }

  protected final void forwardOnlineRequest(String tlv) {

    // The online request TLV is written to the debug log before it is posted.
    DebugLog.log("onRequestOnlineProcess: " + tlv);
    mainHandler.post(new OnlineRequestTask(this, tlv));
  }

  /**
   * Set the transaction parameters such as amount, cash back amount, currency code, transaction
   * type, timeouts, card mode and currency characters, and start the EMV transaction.
   * 
   * @param h
   *            the transaction parameters
   */
  public final void startEmvTransaction(Hashtable<String, Object> h) {
    // In external mode the options are translated for BBDeviceController: emvOption is normalised,
    // selected keys are copied, currency characters, transaction type and card mode are converted,
    // and INSERT is used when no checkCardMode is given. Then device.setEmvOption runs.
    if (externalMode) {
      Hashtable<String, Object> hArray = new Hashtable<String, Object>();

      EmvOption emvOpt = null;
      // emvOption may be absent or "" (START), an EmvOption value, or the text "START" or
      // "START_WITH_FORCE_ONLINE"; any other value or type reports INPUT_INVALID and nothing is
      // sent.
      if (h.get("emvOption") == null) {
        emvOpt = EmvOption.START;
      } else if (h.get("emvOption") instanceof EmvOption) {
        emvOpt = (EmvOption) h.get("emvOption");
      } else if (h.get("emvOption") instanceof String) {
        if (h.get("emvOption").equals("") || h.get("emvOption").equals("START"))
          emvOpt = EmvOption.START;
        else if (h.get("emvOption").equals("START_WITH_FORCE_ONLINE"))
          emvOpt = EmvOption.START_WITH_FORCE_ONLINE;
        else {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
      } else {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return;
      }

      // Goes through the ordinal table from emvOptionSwitchMap; an option with no entry reads 0
      // and falls to the default case.
      switch (emvOptionSwitchMap()[emvOpt.ordinal()]) {
        case 1:
          hArray.put("emvOption", BBDeviceController.EmvOption.START);
          break;
        case 2:
          hArray.put("emvOption", BBDeviceController.EmvOption.START_WITH_FORCE_ONLINE);
          break;
        default:
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
      }

      // These keys are copied unchanged; Hashtable holds no null values, so each copied key has a
      // non-null value.
      if (h.containsKey("orderID"))
        hArray.put("orderID", h.get("orderID"));
      if (h.containsKey("randomNumber"))
        hArray.put("randomNumber", h.get("randomNumber"));
      if (h.containsKey("checkCardTimeout"))
        hArray.put("checkCardTimeout", h.get("checkCardTimeout"));
      if (h.containsKey("pinEntryTimeout"))
        hArray.put("pinEntryTimeout", h.get("pinEntryTimeout"));
      if (h.containsKey("selectApplicationTimeout"))
        hArray.put("selectApplicationTimeout", h.get("selectApplicationTimeout"));
      if (h.containsKey("setAmountTimeout"))
        hArray.put("setAmountTimeout", h.get("setAmountTimeout"));
      if (h.containsKey("onlineProcessTimeout"))
        hArray.put("onlineProcessTimeout", h.get("onlineProcessTimeout"));
      if (h.containsKey("finalConfirmTimeout"))
        hArray.put("finalConfirmTimeout", h.get("finalConfirmTimeout"));
      if (h.containsKey("amount"))
        hArray.put("amount", h.get("amount"));
      if (h.containsKey("cashbackAmount"))
        hArray.put("cashbackAmount", h.get("cashbackAmount"));
      if (h.containsKey("currencyCode"))
        hArray.put("currencyCode", h.get("currencyCode"));
      if (h.containsKey("currencyCharacters")) {
        Object obj = h.get("currencyCharacters");
        // Anything other than a CurrencyCharacter array is rejected before it is converted.
        if (!(obj instanceof CurrencyCharacter[])) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }

        hArray.put("currencyCharacters", CodecUtil.toCurrencyCharacters((CurrencyCharacter[]) obj));
      }
      if (h.containsKey("encPinKey"))
        hArray.put("encPinKey", h.get("encPinKey"));
      if (h.containsKey("encDataKey"))
        hArray.put("encDataKey", h.get("encDataKey"));
      if (h.containsKey("encMacKey"))
        hArray.put("encMacKey", h.get("encMacKey"));
      if (h.containsKey("transactionType")) {
        TransactionType txnType = null;
        // A value of the wrong type makes the cast throw ClassCastException, which is caught and
        // reported as INPUT_INVALID; the same applies to checkCardMode below.
        try {
          txnType = (TransactionType) h.get("transactionType");
        } catch (Exception e) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
        BBDeviceController.TransactionType type = CodecUtil.toTransactionType(txnType);
        if (type == null) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        } else {
          hArray.put("transactionType", type);
        }
      }
      if (h.containsKey("terminalTime"))
        hArray.put("terminalTime", h.get("terminalTime"));
      if (h.containsKey("checkCardMode")) {
        CheckCardMode checkCardMode = null;
        try {
          checkCardMode = (CheckCardMode) h.get("checkCardMode");
        } catch (Exception e) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
        BBDeviceController.CheckCardMode mode = CodecUtil.toCheckCardMode(checkCardMode);
        if (mode == null) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        } else {
          hArray.put("checkCardMode", mode);
        }
      } else {
        // With no checkCardMode given, the external path asks for INSERT.
        hArray.put("checkCardMode", BBDeviceController.CheckCardMode.INSERT);
      }
      if (h.containsKey("enableDisplayText"))
        hArray.put("enableDisplayText", h.get("enableDisplayText"));
      if (h.containsKey("systemRef"))
        hArray.put("systemRef", h.get("systemRef"));
      if (h.containsKey("transactionNo"))
        hArray.put("transactionNo", h.get("transactionNo"));
      if (h.containsKey("transactionDate"))
        hArray.put("transactionDate", h.get("transactionDate"));
      if (h.containsKey("voidType"))
        hArray.put("voidType", h.get("voidType"));
      if (h.containsKey("authCode"))
        hArray.put("authCode", h.get("authCode"));

      device.setEmvOption(hArray);
    } else {
      // In direct mode the command is -122, with payload cardModeByte, then 0 for START or 1 for
      // START_WITH_FORCE_ONLINE, and, for a sessionKey that compares at or above "0338", a TLV
      // block after those two bytes.
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      String tlvPre = "";

      // The parser is reset before the options are checked, so even input that is later rejected
      // clears its state.
      responseParser.reset();

      boolean r = false;
      EmvOption emvOpt = null;
      if (h.get("emvOption") == null) {
        emvOpt = EmvOption.START;
      } else if (h.get("emvOption") instanceof EmvOption) {
        emvOpt = (EmvOption) h.get("emvOption");
      } else if (h.get("emvOption") instanceof String) {
        if (h.get("emvOption").equals("") || h.get("emvOption").equals("START"))
          emvOpt = EmvOption.START;
        else if (h.get("emvOption").equals("START_WITH_FORCE_ONLINE"))
          emvOpt = EmvOption.START_WITH_FORCE_ONLINE;
        else {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
      } else {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
        return;
      }

      // The long form always begins with DF39 holding 100, then adds each option that is present
      // in a fixed order: DF60, DF61, DF64, DF65, DF67, DF68, DF8236, DF826C, DF826D, DF8234,
      // DF8235, DF0E, the amount TLV and DF32. The first value that CodecUtil.toTlv cannot encode
      // stops the call, and nothing is sent.
      if (compareBytes(sessionKey, HexUtil.toBytes("0338")) >= 0) {
        tlvPre = tlvPre + CodecUtil.toTlv(Integer.valueOf(100), "DF39");

        try {
          Object val = h.get("checkCardTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF60");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("pinEntryTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF61");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("selectApplicationTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF64");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("setAmountTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF65");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("onlineProcessTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF67");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("finalConfirmTimeout");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF68");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("systemRef");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF8236");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            // Besides encoding, systemRef must be a String of exactly 24 characters; the check
            // comes after toTlv, so a non-String value that encodes is still rejected.
            if (!(val instanceof String) || ((String) val).length() != 24) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            tlvPre = tlvPre + t;
          }

          val = h.get("transactionNo");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF826C");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("transactionDate");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF826D");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            // transactionDate must be a String of exactly 4 characters.
            if (!(val instanceof String) || ((String) val).length() != 4) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            tlvPre = tlvPre + t;
          }

          val = h.get("voidType");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF8234");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("authCode");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF8235");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            // authCode must be a String of exactly 12 characters.
            if (!(val instanceof String) || ((String) val).length() != 12) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }

            tlvPre = tlvPre + t;
          }

          val = h.get("checkCardMode");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF0E");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          Object amountVal = h.get("amount");
          Object cashbackVal = h.get("cashbackAmount");

          // An amount TLV is built when either the amount or the cashback is given, and
          // currencyCode and transactionType are passed along; unlike startTransaction, no regex
          // or per-type check runs here.
          if (amountVal != null || cashbackVal != null) {
            String t =
                CodecUtil.toAmountTlv(amountVal, cashbackVal, h.get("currencyCode"),
                    h.get("transactionType"));
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }

          val = h.get("currencyCharacters");
          if (val != null) {
            String t = CodecUtil.toTlv(val, "DF32");
            if (t == null) {
              forwardErrorCode(ErrorCode.INPUT_INVALID, "");
              return;
            }
            tlvPre = tlvPre + t;
          }
        } catch (Exception e) {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }

        byte[] message = CodecUtil.hexToBytes(tlvPre);
        // The first two bytes are kept for cardModeByte and the option byte, and the TLV bytes are
        // copied after them.
        byte[] bytes = new byte[message.length + 2];
        System.arraycopy(message, 0, bytes, 2, message.length);

        bytes[0] = cardModeByte;
        if (emvOpt == EmvOption.START) {
          bytes[1] = 0x00;
          r = sendFrame(new Packet((byte) -122, bytes));
        } else if (emvOpt == EmvOption.START_WITH_FORCE_ONLINE) {
          bytes[1] = 0x01;
          r = sendFrame(new Packet((byte) -122, bytes));
        } else {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
      } else {
        // Below that level only the two-byte payload is sent, and every timeout, amount and
        // reference option in h is ignored.
        if (emvOpt == EmvOption.START) {
          r = sendFrame(new Packet((byte) -122, new byte[] {cardModeByte, (byte) 0x00}));
        } else if (emvOpt == EmvOption.START_WITH_FORCE_ONLINE) {
          r =
              sendFrame(new Packet((byte) -122, new byte[] {cardModeByte,
                  (byte) 0x01}));
        } else {
          forwardErrorCode(ErrorCode.INPUT_INVALID, "");
          return;
        }
      }

      // Failed sends from either form are reported as DEVICE_BUSY.
      if (!r) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardEmvFlag(boolean flag) {
    mainHandler.post(new EmvFlagTask(this, flag));
  }

  protected final void forwardFinish() {
    mainHandler.post(new FinishTask(this));
  }

  protected final void forwardText(String text) {
    mainHandler.post(new TextTask(this, text));
  }

  /**
   * Send command 12 to the card reader. The flag is not used.
   * 
   * @param bypassPin
   *            unused
   */
  public final void sendPinCommand(boolean bypassPin) {
    // Sends command 12 with one zero byte; in external mode nothing happens.
    if (!externalMode) {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      if (!sendFrame(new Packet((byte) 12, new byte[] {0x00}))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardStart() {
    mainHandler.post(new StartTask(this));
  }

  protected final void forwardStatusText(String text) {
    mainHandler.post(new StatusTextTask(this, text));
  }

  /**
   * Set the audio option; true sends 0, false sends 1.
   * 
   * @param audio
   *            the option value
   */
  public final void setAudioOption(boolean audio) {
    if (externalMode) {
      device.setAudioBoolean(audio);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      boolean r;
      // new byte[1] is a single zero byte, so true sends 0 and false sends 1 with command 36.
      if (audio)
        r = sendFrame(new Packet((byte) 36, new byte[1]));
      else
        r = sendFrame(new Packet((byte) 36, new byte[] {(byte) 0x01}));
      if (!r) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardHold() {
    mainHandler.post(new HoldTask(this));
  }

  protected final void forwardHoldText(String text) {
    mainHandler.post(new HoldTextTask(this, text));
  }

  /**
   * Set the Bluetooth option; true sends 0, false sends 1.
   * 
   * @param bv4
   *            the option value
   */
  public final void setBluetoothOption(boolean bv4) {
    if (externalMode) {
      device.setBluetoothBoolean(bv4);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      boolean r;
      // Same encoding as setAudioOption, using command 68.
      if (bv4) {
        r = sendFrame(new Packet((byte) 68, new byte[1]));
      } else {
        r = sendFrame(new Packet((byte) 68, new byte[] {(byte) 0x01}));
      }

      if (!r) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardResume() {
    mainHandler.post(new ResumeTask(this));
  }

  /**
   * Send a hex string option to the card reader.
   * 
   * @param option
   *            the hex string, or null
   */
  public final void setStringOption(String option) {
    if (externalMode) {
      device.setStringOption3(option);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      boolean r = true;
      // The hex string becomes the payload of command 18; null sends the command with a null
      // payload.
      if (option != null)
        r = sendFrame(new Packet((byte) 18, HexUtil.toBytes(option)));
      else
        r = sendFrame(new Packet((byte) 18, null));
      if (!r) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  /**
   * Called when the reader asks for the amount. If startTransaction has already stored a type, the
   * amount is sent now; otherwise pendingGoods is set and AmountRequestTask is posted, and the
   * next valid startTransaction then sends the amount directly. Either order ends in
   * sendTransaction.
   */
  protected final void handleAmountRequest() {
    if (transactionType != null) {
      sendTransaction();
    } else {
      pendingGoods = true;
      mainHandler.post(new AmountRequestTask(this));
    }
  }

  /**
   * Send a 12 digit time string to the card reader; each pair of digits becomes one byte.
   * 
   * @param terminalTime
   *            12 decimal digits
   */
  public final void sendTerminalTime(String terminalTime) {
    if (externalMode) {
      device.sendTerminalTime(terminalTime);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // The length is checked before the digits, so any string that is not 12 characters is
      // refused without parsing.
      if (terminalTime.length() != 12) {
        forwardErrorCode(ErrorCode.INPUT_INVALID_FORMAT, "");
        return;
      }

      byte[] bytes;
      try {
        // Each pair of characters is read as a decimal number and stored as the byte value, not as
        // packed digits: "123456789012" gives 12, 34, 56, 78, 90, 12 (0x0C, 0x22, ...). A pair
        // that is not a number throws, which is caught and reported as INPUT_INVALID_FORMAT.
        bytes = new byte[terminalTime.length() / 2];
        for (int i = 0; i < terminalTime.length() - 1; i += 2) {
          bytes[i / 2] = (byte) Integer.parseInt(terminalTime.substring(i, i + 2));
        }
      } catch (Exception e) {
        forwardErrorCode(ErrorCode.INPUT_INVALID_FORMAT, "");
        return;
      }

      if (!sendFrame(new Packet((byte) -128, bytes))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardStop() {
    mainHandler.post(new StopTask(this));
  }

  /**
   * Send batch data to the card reader
   * 
   * @param hexedData
   *            the batch data to be sent to the card reader.
   */
  public final void sendBatchData(String hexedData) {

    if (externalMode) {
      Hashtable<String, Object> h = new Hashtable<String, Object>();
      h.put("data", hexedData);
      device.setDataOption(h);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // The parser is reset even when the data is then rejected.
      responseParser.reset();
      // The hex text must be a multiple of 16 characters, so it decodes into whole 8-byte blocks.
      if (hexedData.length() % 16 != 0) {
        forwardErrorCode(ErrorCode.INPUT_INVALID, "");
      } else {
        dataBuffer = HexUtil.toBytes(hexedData);
        // A new batch always starts again at chunk 0, and only the first chunk is sent here.
        chunkIndex = 0;

        sendNextChunk();
      }
    }
  }

  protected final void forwardPause() {
    mainHandler.post(new PauseTask(this));
  }

  protected final void forwardIdle() {
    mainHandler.post(new IdleTask(this));
  }

  protected final void forwardConnect() {
    mainHandler.post(new ConnectTask(this));
  }

  protected final void forwardClose() {
    mainHandler.post(new CloseTask(this));
  }

  protected final void forwardOpen() {
    mainHandler.post(new OpenTask(this));
  }

  /**
   * Stops the audio link whatever commMode is, and turns off externalMode before AbortTask is
   * posted.
   */
  protected final void abortOperation() {
    externalMode = false;
    AudioController.stop();
    mainHandler.post(new AbortTask(this));
  }

  /**
   * Start card reading with the card mode chosen for this phone model.
   */
  public final void startCardRead() {
    if (externalMode) {
      device.cancelOperation();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // Sends command 8 with cardModeByte and clears flagNf first; the send result is not checked,
      // so a failed send reports no DEVICE_BUSY.
      responseParser.reset();
      flagNf = false;
      sendFrame(new Packet((byte) 8, new byte[] {cardModeByte}));
    }
  }

  /**
   * Cancel current transaction operation.
   */
  public final void cancelTransaction() {
    if (externalMode) {
      device.stopPolling();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // The pending amount state and pendingGoods are cleared before command 4 is sent with the
      // single byte 0xF4. This is the same tag sendTransaction uses, but with a one-byte payload
      // instead of the amount layout, and the state stays cleared even if the send fails.
      pendingGoods = false;
      amountText = "0";
      cashbackText = "0";
      currencyCode = "";
      transactionType = null;
      if (!sendFrame(new Packet((byte) 4, new byte[] {(byte) 0xF4}))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  /**
   * Check for a card; in external mode swipe or insert is allowed.
   */
  public final void checkCard() {
    if (externalMode) {
      Hashtable<String, Object> h = new Hashtable<String, Object>();
      h.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT);
      device.setCheckCardMode(h);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      responseParser.reset();
      // Command 122 with cardModeByte.
      if (!sendFrame(new Packet((byte) 122, new byte[] {cardModeByte}))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  /**
   * Abort a still ongoing card reading request.
   */
  public final void abortCard() {
    if (externalMode) {
      device.stopCardReader();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      responseParser.reset();
      // Command 126 with no payload; handleResponse turns the reader's reply to this tag into
      // forwardFlag(true) or forwardFlag(false).
      if (!sendFrame(new Packet((byte) 126, null))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  /**
   * Select menu item.
   * 
   * @param index
   *            index of item.
   */
  public final void selectItem(int index) {
    if (externalMode) {
      device.setIntOption(index);
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // index is zero-based and must be below the size of the last list from forwardDeviceList. An
      // out-of-range index reports INPUT_OUT_OF_RANGE and then sends the menu command again
      // through selectMenuItem.
      if (index < 0 || index >= itemCount) {
        forwardErrorCode(ErrorCode.INPUT_OUT_OF_RANGE, "");
        selectMenuItem();
      } else {
        // The reader's item numbers start at 1, so index 2 is sent as byte 3.
        byte[] b = new byte[] {(byte) (index + 1)};
        if (!sendFrame(new Packet((byte) 6, b))) {
          forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
        }
      }
    }
  }

  /**
   * Sends the menu command to the card reader with no item selected.
   */
  public final void selectMenuItem() {
    if (externalMode) {
      device.startPolling();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // Same command 6 as selectItem, but with byte 0, which no valid selection sends because
      // items start at 1.
      if (!sendFrame(new Packet((byte) 6, new byte[1]))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      }
    }
  }

  protected final void forwardDeviceLost(BluetoothDevice device) {
    mainHandler.post(new DeviceLostTask(this, device));
  }

  protected final void forwardReversalData(String reversalData) {

    // Reversal data is written to the debug log before it is posted.
    DebugLog.log("onReturnReversalData: " + reversalData);
    mainHandler.post(new ReversalDataTask(this, reversalData));
  }

  public final void forwardData(Hashtable<String, String> data) {
    mainHandler.post(new HashtableDataTask(this, data));
  }

  protected final void forwardBoolean(boolean bool) {
    mainHandler.post(new BooleanTask(this, bool));
  }

  protected final void forwardBooleanText(boolean bool, String result) {
    // The result goes to the primary task after disableSwipe and to the secondary task after
    // enableSwipe; before either has run, clearFlag is false and the primary task is used.
    if (!clearFlag)
      mainHandler.post(new FlagTextPrimaryTask(this, bool, result));
    else
      mainHandler.post(new FlagTextSecondaryTask(this, bool, result));
  }

  protected final void forwardBooleanData(boolean bool, Hashtable<String, String> data) {
    mainHandler.post(new BooleanDataTask(this, bool, data));
  }

  protected final void forwardStringArray(String[] result) {
    mainHandler.post(new StringArrayTask(this, result));
  }

  /**
   * Send command 44 to the card reader; results go to the primary callback.
   */
  public final void disableSwipe() {
    if (externalMode) {
      device.getSerialNumber();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // Sends the same command 44 with cardModeByte as enableSwipe; only clearFlag differs, and it
      // is changed only after a successful send, so a failed send keeps the earlier routing.
      responseParser.reset();
      if (!sendFrame(new Packet((byte) 44,
          new byte[] {cardModeByte}))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      } else {
        clearFlag = false;
      }
    }
  }

  /**
   * Send command 44 to the card reader; results go to the secondary callback.
   */
  public final void enableSwipe() {
    if (externalMode) {
      device.getKeyInfo();
    } else {
      if (commMode == CommMode.AUDIO && !AudioConfig.enabled) {
        notifyAudioBusy();
        return;
      }

      // Same frame as disableSwipe; setting clearFlag to true sends the reply through
      // FlagTextSecondaryTask in forwardBooleanText.
      responseParser.reset();
      if (!sendFrame(new Packet((byte) 44,
          new byte[] {cardModeByte}))) {
        forwardErrorCode(ErrorCode.DEVICE_BUSY, "");
      } else {
        clearFlag = true;
      }
    }
  }

  protected final void forwardBooleanStatus(boolean status) {
    mainHandler.post(new BooleanStatusTask(this, status));
  }

  protected final void forwardBooleanStatusData(boolean status, Hashtable<String, String> data) {
    mainHandler.post(new BooleanStatusDataTask(this, status, data));
  }

  protected final void forwardIntegerMap(Hashtable<Integer, String> result) {
    mainHandler.post(new IntegerMapTask(this, result));
  }

  protected final void forwardString(String result) {
    // As with the other forward methods, the result string is delivered later on the main thread
    // by the posted StringTask.
    mainHandler.post(new StringTask(this, result));
  }
}
