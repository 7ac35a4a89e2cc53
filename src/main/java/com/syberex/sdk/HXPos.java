/*
 * Drives a card terminal over an audio link through the headphone jack (FSK tones played with
 * AudioTrack, replies recorded with AudioRecord) or over Bluetooth through BlueConn. Each command
 * is built as a packet whose byte 0 is zero and byte 1 is a command code, then handed to
 * SendPakWithOutConfirm. In voice mode that method adds a 5-byte header, starts the recording
 * thread and plays the samples; in Bluetooth mode it wraps the packet with makeBlueToothPak.
 * Replies are fetched through getReceivedData and decoded into PosData by Parse. One shared
 * instance, created by init or init2 and returned by getObj, owns the audio devices; static fields
 * hold the comm mode, listeners and flags that worker threads and the HxMessageHandler read. Audio
 * parameters in fskPara come first from a per-model table, then from a config file, else from
 * probing threads.
 */
package com.syberex.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syberex.sdk.listener.BigDataListener;
import com.syberex.sdk.listener.OnReadNoFail;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.OnUpdatePBOCParaListener;
import com.syberex.sdk.listener.OnWarnAndHint;
import com.syberex.sdk.listener.PosEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HXPos{
	/**
	 * Value of byte 0 in every command packet built by the Send methods; it sits in front of the
	 * command code at byte 1.
	 */
	private static final byte PRE_RECV_COMMAND = 0;
	private static final String TAG = "hxpos";

	/**
	 * Type codes for BigBufSend; UpdatePBOCAddBankPara puts BIGBUF_BANKPARA in front of each bank
	 * parameter, and UploadPBOCPara sends with that type.
	 */
	public static final int BIGBUF_PROG = 0;
	public static final int BIGBUF_CERT = 1;
	public static final int BIGBUF_BANKPARA = 2;

	/**
	 * Values held in bigBufSendStatus; BigBufSend sets SENDING before starting its sender thread,
	 * and BigBufGetSendStatus reports the current one.
	 */
	public static final int BIG_DATA_SENDOK 	= 0;
	public static final int BIG_DATA_SENDING	= 1;
	public static final int BIG_DATA_SENDFAIL	= 2;

	public static final int  CARD_TYPE_IC 			= 1; //卡类型之“IC卡”
	public static final int  CARD_TYPE_MAG 			= 2; //卡类型之“磁条卡”

	/**
	 * Command codes written at packet byte 1 and read back from reply byte 1 by Parse; RecControl
	 * uses a few of them to decide whether to keep listening.
	 */
	public static final byte CMD_TEST_BLUETOOTH_ALIVE = 1;
	public static final byte CMD_BLUETOOTH_CONNECTD = 2;
	public static final byte CMD_SWIPECARD = 3;
	public static final byte CMD_INPUTPASS = 5;
	public static final byte CMD_INPUTMONEY = 6;
	public static final byte CMD_USER_INPUT = 7;
	public static final byte CMD_FKEY = 8;
	public static final byte CMD_ZUHE = 9;
	public static final byte CMD_SHOWMONEY = 10;
	public static final byte CMD_SHOWINFO = 11;
	public static final byte CMD_PRINT = 12;
	public static final byte CMD_SAVE_PRINT_TEMPLATE = 13;
	public static final byte CMD_READ_NO = 14;
	public static final byte CMD_UPDATE_KEY = 15;
	public static final byte CMD_READ_MECH_TERM_NO = 16;
	public static final byte CMD_SAVE_MECH_TERM_NO = 17;
	public static final byte CMD_SHOW_MONEY = 18;
	public static final byte CMD_CAL_MAC = 19;
	public static final byte CMD_IC_RESET = 20;
	public static final byte CMD_IC_CMD = 21;
	public static final byte CMD_CAL_MAC2 = 22;
	public static final byte CMD_UPDATE_TMK_GETRANDOM = 23;
	public static final byte CMD_UPDATE_TMK = 24;
	public static final byte CMD_PBOC_ICDATA = 25;
	public static final byte CMD_PBOC_STATIC_VALID_DATA = 26;
	public static final byte CMD_INTERNAL_AUTH_RET_DATA = 27;
	public static final byte CMD_GENERATE_AC = 28;
	public static final byte CMD_PBOC_END_DEAL = 31;
	public static final byte CMD_TEST_BLUETOOTH_ALIVE_ACK = 32;
	public static final byte CMD_POS_REQUREST_TRANS = 34;
	public static final byte CMD_ALLOW_TRANS = 35;
	public static final byte CMD_REJECT_TRANS = 36;
	public static final byte CMD_POS_TRADE_REQ_DATA = 37;
	public static final byte CMD_POS_TRADE_RESULT_DATA = 38;
	public static final byte CMD_POS_8583_PAK_ACK = 39;
	public static final byte CMD_POS_8583_PAK = 40;
	public static final byte CMD_POS_8583_RES = 41;
	public static final byte CMD_SAVE_POS_PARA = 42;
	public static final byte CMD_GET_POS_PARA = 43;
	public static final byte CMD_UPDATE_MAIN_INTERFACE = 44;
	public static final byte CMD_SAVE_TMK_IN_CPU = 45;
	public static final byte CMD_SAVE_GENERAL_DATA = 46;
	public static final byte CMD_READ_GENERAL_DATA = 47;
	public static final byte CMD_CLEAR_FLASH_DATA = 48;
	public static final byte CMD_SAVE_BIG_DATA = 49;
	public static final byte CMD_BATCH_SAVE	 = 50;
	public static final byte CMD_SELECT_AID = 51;
	public static final byte CMD_DES = 52;
	public static final byte CMD_UPDATE_PBOC_PARA = 53;
	public static final byte CMD_CHECK_PROG_CODE = 54;
	public static final byte CMD_RESERVE_PROG_CODE = 55;
	public static final byte CMD_GET_MEMORY = 100;
	public static final byte CMD_UPDATE_HARDNO = 101;
	public static final byte CMD_ENABLE_TAMPER_DETECT = 103;
	public static final byte CMD_FKEY_RECV_CONFIRM		 = 104;
	public static final byte CMD_BEEP			 = 105;
	public static final byte CMD_RESEND			 = 106;
	public static final byte CMD_STOP_SWIPER = 107;
	public static final byte CMD_TEST_PAK = 107;

	/**
	 * Negative results from the send paths: playFskData returns -2 when the headset is out, and
	 * SendReadNo returns -2 or -3.
	 */
	public static final int CMD_ERR_PARAM_ERROR = -1;
	public static final int CMD_ERR_SWIPER_NOT_PLUGEED = -2;
	public static final int CMD_ERR_READ_NO_THREAD_ALREADY_RUNNING = -3;

	public static final int COMM_VOC = 0;
	public static final int COMM_BLUE = 1;

	public static final byte DES_TRACK_NONE				= 0;
	public static final byte DES_TRACK23_IC_LAST8_BYTES	= 1;
	public static final byte DES_TRACK23_ALL			= 2;
	public static final byte DES_TRACK23_IC_ALL			= 4;
	public static final byte DES_TRACK23_LAST8_BYTES	= 5;

	public static final byte DLG_SHOWINFO_NOTCLOSE		= 0;
	public static final byte DLG_SHOWINFO_KEYCLOSE		= 1;
	public static final byte DLG_SHOWINFO_SHOWSEC		= 2;
	public static final byte DLG_SHOWINFO_CANCEL_CLOSE	= 3;
	public static final byte DLG_SHOWINFO_SECOND_CLOSE	= 4;

	/**
	 * Result codes; SendZuHe returns ERR_CMD_NOT_SURPPORT_IN_ZUHE (10) and UpdatePBOCPara reports
	 * ERR_NO_CERT_DATA (32) through the handler when no parameters are queued.
	 */
	public static final int ERR_CONFIRM 		= 1;
	public static final int ERR_NO_PAPER 		= 2; //错误码之“无纸”
	public static final int ERR_WRONG_CMD_PARAM 	= 4;
	public static final int ERR_TIME_OUT 		= 5;
	public static final int ERR_USER_CANCEL 		= 6; //错误码之“用户取消”
	public static final int ERR_PRINT_TEMPLATE_INDEX_OVERFLOW 	= 7;
	public static final int ERR_PRINT_TEMP_LINE_NOTMATCH 	= 8;
	public static final int ERR_RPINT_LEN_OVER_FLOW = 9;
	public static final int ERR_CMD_NOT_SURPPORT_IN_ZUHE 	= 10;
	public static final int ERR_ZUHE_RETDATA_OVERFLOW = 11;
	public static final int ERR_BUSY = 12;
	public static final int ERR_LOW_MEMORY = 13;
	public static final int ERR_WRONG_IC_STATE = 14;
	public static final int ERR_LOGIC = 15;
	public static final int ERR_SAVE_GEN_DATA_ERROR = 16;
	public static final int ERR_READ_GEN_DATA_ERROR = 17;
	public static final int ERR_NOT_SURPPORT_CMD	= 18;
	public static final int ERR_WRONG_CMD_PARA = 19;
	public static final int ERR_IC_TIMEOUTC = 20;
	public static final int ERR_IC_RETURN_DATA = 21;
	public static final int ERR_SWIPE_CARD = 22;
	public static final int ERR_IC_CARD_OUT = 23;
	public static final int ERR_IC_NOT_SUPPORT_FKH_AUTH = 24;
	public static final int ERR_WRONG_FLASH_DATA_TYPE = 25;
	public static final int ERR_KEY_INDEX_OVER_FLOW = 26;
	public static final int ERR_WRONG_RANDOM_LEN = 27;
	public static final int ERR_TMK_INDEX = 28;
	public static final int ERR_KEY_CNT = 29;
	public static final int ERR_FLASH_LOW_ON_SPACE = 30;
	public static final int ERR_BIG_DATA_SEQ_OVERFLOW = 31;
	public static final int ERR_NO_CERT_DATA = 32;
	public static final int ERR_BIG_DATA_CRC = 33;
	public static final int ERR_POS_PULL_OUT = 34;

	public static final int EVT_ERR_CONNECT_POSP					= 1000;
	public static final int EVT_ERR_RECV_POSP_DATA_TIMEOUT			= 1001;
	public static final int EVT_ERR_DOWNLOAD_PBOC_PARA				= 1002;

	public static final int F2F_AUTOTEST_OK = 1;
	public static final int F2F_AUTOTEST_FAIL = 3;
	public static final int F2F_AUTOTEST_MSG = 4;
	public static final int F2F_ERROR = 5;

	/**
	 * Field tags read by Parse: each record is a tag, a length (two bytes for FIELD_POS_PARA, one
	 * byte for all others) and that many data bytes.
	 */
	public static final int FIELD_CARD_MINGWEN = 1;
	public static final int FIELD_PASS_ENCRYPT = 2;
	public static final int FIELD_MONEY = 3;
	public static final int FIELD_CD2 = 4;
	public static final int FIELD_CD3 = 5;
	public static final int FIELD_CD1 = 6;
	public static final int FIELD_RANDOM = 7;
	public static final int FIELD_HARDNO = 8;
	public static final int FIELD_PSAMNO = 9;
	public static final int FIELD_USER_INPUT = 10;
	public static final int FIELD_CARD_VALID_DATE = 11;
	public static final int FIELD_FKEY = 12;
	public static final int FIELD_MAC = 13;
	public static final int FIELD_TERMNO = 14;
	public static final int FIELD_MERCHNO = 15;
	public static final int FILED_IC_RETURN_DATA = 16;
	public static final int FIELD_MAC2 = 17;
	public static final int FIELD_UPDATE_TMK_RANDOM = 18;
	public static final int FIELD_GENERATEAC_RET = 19;
	public static final int FIELD_8583_55 = 20;
	public static final int FIELD_GEN_AC2_RET = 21;
	public static final int FIELD_PAN = 22;
	public static final int FIELD_TRADE_TYPE = 23;
	public static final int FIELD_TRADE_CARD_TYPE = 24;
	public static final byte FIELD_8583_PAK = 25;
	public static final byte FIELD_8583_MAC = 26;
	public static final byte FIELD_POS_PARA = 27;
	public static final byte FIELD_MEMORY = 28;
	public static final byte FIELD_TERMNO2 = 29;
	public static final byte FIELD_MERCHNO2 = 30;
	public static final byte FIELD_PBOC_CERT = 31;
	public static final byte FIELD_PBOC_AID = 32;
	public static final byte FIELD_BIGDATA 	= 33;
	public static final byte FIELD_MISS_PAK	= 34;
	public static final byte FIELD_BIGDATA_ID = 35;
	public static final byte FIELD_BIGDATA_CRC = 36;
	public static final byte FIELD_BAT_LEFT = 37;
	public static final byte FIELD_USER_PDNO = 38;				//用户设备编号
	public static final byte FIELD_TMK = 40;
	public static final byte FIELD_WORK_KEY = 41;
	public static final byte FIELD_9F1E_DEVICE_NO = 42;
	public static final byte FIELD_9F4E_MERCH_NO = 43;
	public static final byte FIELD_AID = 44;
	public static final byte FIELD_T5F34 = 45;
	public static final byte FIELD_RANDOM_PIN = 46;
	public static final byte FIELD_DES_DATA = 47;
	public static final byte FIELD_USER_KEY	= 48;
	public static final byte FIELD_PROG_CHECK_VALUE = 49;

	/**
	 * Message codes posted to mHnd: Log3, dlog and info post FSK_LOG, and sendFskSendRecvLog posts
	 * FSK_SEND_RECV_LOG.
	 */
	public static final int FSK_LOG = 2;
	public static final int FSK_SEND_OK = 7;
	public static final int FSK_SEND_RECV_LOG = 8;

	public static final int IC_SRC_LKT = 0;
	public static final int IC_SRC_IC = 1;
	public static final int IC_SRC_PSAM = 2;
	public static final int IC_SRC_CPU = 4;

	public static final byte INPUTPASS_WITHOUT_PAN 	= 0;
	public static final byte INPUTPASS_WITH_PAN_FROM_SWIPE_CARD = 1;
	public static final byte INPUTPASS_WITH_PAN_FROM_VCMD_PARAM = 2;

	/**
	 * Start compares its argument to COMM_VOC, MODE_BLUE and MODE_BLUE_RUN_IN_SERVICE; MODE_BLUE
	 * has the same value as COMM_BLUE, so the mode Start stores is one DataReceived and the send
	 * paths recognise.
	 */
	public static final int MODE_VOC = 0;
	public static final int MODE_BLUE = 1;
	public static final int MODE_BLUE_CLEARCONNECITON_THEN_CONNECT = 2;
	public static final int MODE_BLUE_RUN_IN_SERVICE = 3;

	/**
	 * Message codes for mHnd: notifyBigDataFinish posts MSG_BIG_DATA_FINSIH, notifyPbocCertUpdate
	 * posts MSG_UPDATE_PBOC_CERT and SendReadNo posts MSG_READ_KSN_FAIL with a text reason.
	 */
	public static final int MSG_RECV_STATUS_OK = 0;
	public static final int MSG_BIG_DATA_FINSIH = 9;
	public static final int MSG_BIG_DATA_PROGRESS = 10;
	public static final int MSG_UPDATE_PBOC_CERT = 11;
	public static final int MSG_RECV_FSK_ERROR = 12;
	public static final int MSG_POS_PLUGGED = 20;
	public static final int MSG_POS_UNPLUGGED = 21;
	public static final int MSG_SAVE_5S_REC_OK = 22;
	public static final int MSG_READ_KSN_FAIL = 24;
	public static final int MSG_START_REC_FAIL = 25;
	public static final int MSG_SHOW_TEST_VOC_DLG					= 1003;
	public static final int MSG_CLOSE_VOC_DEVICE					= 1004;
	public static final int NOTIFY_DOWNLOAD_PBOC_PARA_SUCC			= 2000;
	public static final int NO_INTERNET = 1;

	public static final int PRT_FONT_SIZE_0 = 0;
	public static final int PRT_FONT_SIZE_1 = 1;
	public static final int PRT_FONT_SIZE_2 = 2;
	public static final int PRT_FONT_SIZE_3 = 3;
	public static final int PRT_FONT_SIZE_4 = 4;

	public static final int PRT_LINE_NORMAL = 1;
	public static final int PRT_LINE_TITLE1 = 2;
	public static final int PRT_LINE_TITLE2 = 3;
	public static final int PRT_LINE_ENDNOTE1 = 4;
	public static final int PRT_LINE_ENDNOTE2 = 5;
	public static final int PRT_LINE_BITMAP = 6;
	public static final int PRT_LINE_HEAD = 7;

	public static final int RESULT_OK = 0;
	public static final int RESULT_IC_GET_PAN = 3;
	public static final int SUCC = 0;

	public static final int SUCC_SAVE_CERT_PARA = 200;
	public static final int SUCC_SAVE_BIG_DATA 	= 201;
	public static final int SUCC_SAVE_BANK_PARA = 202;

	public static final int TESTED		= 0;
	public static final int UNTESTED	= 2;

	public static final byte TRADE_YUE 				= 1; //交易类型之“余额”
	public static final byte TRADE_XIAOFEI 			= 34;//交易类型之“消费”

	/*--------------------静态变量-----------------------*/
	static BigDataListener bigDataListener;
	/**
	 * Listener stored by UpdatePBOCPara; bigDataListener on the line above is stored by
	 * UploadPBOCPara.
	 */
	static OnUpdatePBOCParaListener pbocParaListener;
	static int savedTestVoc;
	static int minPlayBufSize;
	public static boolean ContPlay55Flag;
	/**
	 * Reply bytes of the last voice exchange; ResetRecvStatus clears it before each send and
	 * getReceivedData returns it in voice mode.
	 */
	public	static byte[] curRecvedVocData;
	public static String mAndroidVer;  //发行版本号
	public static PosEvent mFskEvent;
	public static String mPhoneCmp;	//品牌
	public static String mPhoneMod;	//型号
	public static boolean isDataWaveReceived = false;
	/**
	 * Shared comm mode, voice by default; SendPakWithOutConfirm, DataReceived, ResetRecvStatus,
	 * getReceivedData and close all branch on it, so it must be set before sending.
	 */
	static int commMode = COMM_VOC;
	public final static byte[] gVocDataMacKey	= {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	/**
	 * Looked up by isPhoneInProgramTestList with the key "MANUFACTURER_MODEL" in upper case.
	 */
	private static HashMap<String, fskPara> testedPhoneParas = new HashMap<String, fskPara>();
	public static OnWarnAndHint fskSendEvt = null;
	public static OnReadNoFail onRecrodThreadQuit = null;
	public static OnStartRecordFail evt_startRecordFail = null;
	static HeadPhoneService headPhoneService = null;
	/**
	 * Singleton created on the first init or init2 call; getObj returns null until then, and
	 * static helpers such as waitDataReceived and sendCommand dereference it.
	 */
	static HXPos instance = null;
	public static PBOC pboc = PBOC.getObj();
	/**
	 * Every log line and notification in this class goes through this handler, so worker threads
	 * never touch the UI directly.
	 */
	public static final Handler mHnd = new HxMessageHandler();
	public static boolean 	debug 			= true;
	public static boolean 	debugRec 		= true;
	public static boolean testFlag = false;
	public static boolean EnableReSend = false;
	/**
	 * Extra short slots added to recShortBuf beyond the recorder buffer size in OpenRecDev.
	 */
	public static int 		PRE_BUF_SIZE 	= 20;
	public static boolean askForResend = true;
	public static int askForReSendCnt = 0;
	public static RecordPCM rpcm		= new RecordPCM();
	static boolean recordEnabled = true;
	static boolean stopRequested = false;
	/**
	 * Recomputed from fskPara.makeOneByt before each voice send and written as byte 2 of the
	 * 5-byte voice header.
	 */
	public static byte PHZ = 2;
	public static boolean quitAutoTest = false;
	public  static boolean snNoRecved = false;
	public static boolean resendFlag = false;
	static OnReadNoFail readNoFailListener = null;
	public static String errMsg = "";
	public static boolean recvedSwipeCardAck = false;
	/**
	 * Set by BigBufStop and cleared by BigBufSend; waitDataReceived ends its wait as soon as it
	 * sees true.
	 */
	static boolean bigBufStopped = false;
	/**
	 * Bluetooth frame sequence number; makeBlueToothPak writes it and then increments it for every
	 * frame except heartbeats, so getSendSeqNo returns sendSeq - 1.
	 */
	static int sendSeq = 0;
	public static boolean blockRecv = false;
	static boolean autoRecClose = false;
	public static int recordingBytes = 0;
	static int bufferCount;

	/*--------------------普通成员变量-------------------------*/
	public String TradeCardNo;
	public String TradeMoney;
	/**
	 * Twice the platform minimum recorder buffer for fskPara.recHZ, set by OpenRecDev.
	 */
	int recBufSize;
	short[] recShortBuf;
	int bigBufType;
	private int savedVolume;
	private boolean volumeSaved = false;
	int sendTimeout;
	private long startTime;
	byte updateType;
	byte[] bigBufData;
	int bigBufProgress;
	private int bigBufTotalPakCnt;
	int bigBufSendStatus;
	public Context mCurActivity;
	public ProgressDialog mpDialog;
	public ISO8583 req;
	public ISO8583 ret;
	public boolean testSpeedFlag = true;
	/**
	 * Size of every command packet allocated here; a payload that does not fit makes
	 * System.arraycopy throw before anything is sent.
	 */
	private final int bufferSize = 512;
	AudioRecord audioRecord = null;
	AudioTrack audioTrack = null;
	boolean vocRecvRunning = false;
	/**
	 * Ensures Start launches only one RecordingThread: compareAndSet(false, true) succeeds only
	 * for the first caller.
	 */
	AtomicBoolean recStarted = new AtomicBoolean(false);
	public F2fen2 mFskEncode = new F2fen2();
	public F2fFskDecoder mFskDecode = new F2fFskDecoder();
	public boolean headPhonePluged = false;
	public final int OK = 0;
	public final int FAIL = 1;
	public boolean showHintDlg = true;
	public boolean swithCloseBlue = true;
	private Thread recThread = null;
	/**
	 * Recording timeout in milliseconds: SendReadNo sets 30000, SendSwipeCard2 derives it from its
	 * timeout, close sets 10000, CloseDev and releaseRecord set 120000.
	 */
	private int recvTimeout = 10000;					//接收超时时间
	public final byte USER_INPUT_CELLPHONE 	= 1;//用户输入类型之“手机号码”
	public final byte USER_INPUT_BANKCARD 	= 0;//用户输入类型之“输银行卡号”
	Handler readNoHandler = new Handler();
	Runnable readNoRunnable = new AutoTestRetryTask(this);
	boolean readNoRunning = false;
	int readNoTimeout = 5000;
	/**
	 * 用来保存上一次发送的数据
	 */
	byte[] lastSentBuf = new byte[512];
	/**
	 * Length of the packet held in lastSentBuf; only SendSwipeCard2 writes both.
	 */
	int lastSentLen = 0;
	Handler resendHandler = new Handler();
	Runnable resendRunnable = new ResendTask(this);
	/**
	 * Queued PBOC parameters: filled by the UpdatePBOCAdd methods, emptied by UpdatePBOCClear,
	 * framed and sent by UploadPBOCPara, or handed to UpdateCertThread by UpdatePBOCPara.
	 */
	ArrayList<byte[]> pbocParaList = new ArrayList<byte[]>();
	byte[] bigDataCRC = new byte[8];
	/**
	 * Chunk size for big-data upload; BigBufSend rounds up, so 1000 bytes give 1000/304 = 3 with
	 * remainder 88, which makes 4 packets.
	 */
	final int bigBufPakSize = 304;
	public  final int ERR_BLUETOOTH_NOT_CONNECTED = -8;
	public  final int ERR_DEVICE_NOT_PLUGIN = -9;
	/**
	 * Holder filled by backupFskPara and read by restoreFskPara so a probe run can return to the
	 * earlier parameters.
	 */
	fskPara2 fskParaCopy = new fskPara2();
	boolean swipeCardDone = false;
	int recvRetryCount = 0;
	Handler timerHandler = new Handler();
	Runnable timerRunnable = new RecordingWatchdog(this);

	public HXPos() {
		// Creates the PCM dump, debug and config directories before any recording or config write
		// needs them.
		RecordPCM.createDir("//mnt//sdcard//hxerrpcm");
		RecordPCM.createDir("//mnt//sdcard//hxdebug");
		RecordPCM.createDir(fskPara.getCfgDir());
	}

	public static int GetMinPlayBufSize() {
		// Set by initAudioTrack for the sample rate it settled on; 0 until an AudioTrack has been
		// built.
		return minPlayBufSize;
	}

    public static void Log3(String tag, String st) {
		// Does nothing unless debug is set; the handler gets at most the first 80 characters while
		// logcat gets the full text.
		if (debug == true) {
			Log.i(tag, st);
			
			Message msg = new Message();
			msg.what = FSK_LOG;
			msg.obj = st.substring(0,st.length() <=80?st.length():80);
			mHnd.sendMessage(msg);
		}
    }

	/**
	 * 对接收到的POS信息进行解析
	 * @param buf 接收到的数据
	 * @return 相应POS消息的结构体，无法解析时返回null
	 */
	public static PosData Parse(byte buf[]) {
		// Reply layout: byte 0 unused, byte 1 command, byte 2 result, then either an error block
		// or a record count and records; a null buffer or one shorter than 3 bytes yields null.
		if (buf == null) {
			return null;
		}

		PosData obj = new PosData();
		obj.rawData = buf;

		if (buf.length < 3) {
			return null;
		}

		obj.cmdType = buf[1];
		obj.result = buf[2];

		// Result 0x16 means byte 3 is the error-info length and the info starts at byte 4; it is
		// copied to errinfo and written to the log file, and no records are read.
		if (buf[2] == (byte)0x16) {
			int pLen = Util.UnB(buf[3]);

			obj.errinfo = new byte[pLen];
			System.arraycopy(buf, 4, obj.errinfo, 0, pLen);
			Util.WriteLog2File(Util.B2Hex(obj.errinfo));
		} else if (buf.length >= 4) {
			// The count is a signed byte, so 0x80 and above give a negative count and no records
			// are read.
			int recCount = buf[3];
			int offset = 4;

			for (int i = 0; i < recCount; i++) {
				// A tag needs at least one byte after it for its length, so a record whose length
				// byte would be the final byte of the buffer is rejected, even with length 0.
				if (offset + 1 >= buf.length) {
					return null;
				}
				byte f = buf[offset++];
				int len;

				// POS参数字段的长度为2字节，其余字段为1字节
				if (f == FIELD_POS_PARA) {
					if (offset + 2 >= buf.length) {
						return null;
					}
					// Big-endian two-byte length, so 01 2C gives 1 * 256 + 44 = 300 bytes of POS
					// parameters.
					len = Util.UnB(buf[offset]) * 256 + Util.UnB(buf[offset + 1]);
					offset += 2;
				} else {
					if (offset + 1 >= buf.length) {
						return null;
					}
					len = Util.UnB(buf[offset]);
					offset += 1;
				}

				// Each record must fit completely inside the buffer; any overrun makes the whole
				// parse return null instead of a partial object.
				if (offset + len > buf.length) {
					return null;
				}

				switch (f) {
				case FIELD_CARD_MINGWEN:
					obj.cardMingWen = new byte[len];
					System.arraycopy(buf, offset, obj.cardMingWen, 0, len);
					dlog("voc", "PosData.cardMingWen len:" + len);
					break;

				case FIELD_PASS_ENCRYPT:
					if (len > 0) {
						obj.pin = new byte[len];
						System.arraycopy(buf, offset, obj.pin, 0, len);
						dlog("voc", "PosData.pin len:" + len);
					}
					break;

				case FIELD_MONEY:
					obj.money = new byte[len];
					System.arraycopy(buf, offset, obj.money, 0, len);
					dlog("voc", "PosData.money:" + Util.BytesToString(obj.money));
					break;

				case FIELD_CD2:
					obj.cd2 = new byte[len];
					System.arraycopy(buf, offset, obj.cd2, 0, len);
					dlog("voc", "PosData.cd2 len:" + len);
					break;

				case FIELD_CD3:
					obj.cd3 = new byte[len];
					System.arraycopy(buf, offset, obj.cd3, 0, len);
					dlog("voc", "PosData.cd3 len:" + len);
					break;

				case FIELD_RANDOM:
					obj.random = new byte[len];
					System.arraycopy(buf, offset, obj.random, 0, len);
					dlog("voc", "PosData.random:" + Util.B2Hex(obj.random));
					break;

				case FIELD_HARDNO:
					obj.hardNo = new byte[len];
					System.arraycopy(buf, offset, obj.hardNo, 0, len);
					dlog("voc", "PosData.hardNo:" + Util.B2Hex(obj.hardNo));
					break;

				case FIELD_PSAMNO:
					// Copies a fixed 8 bytes whatever the declared length, yet the offset still
					// moves by the declared length afterwards.
					obj.psamNo = new byte[8];
					System.arraycopy(buf, offset, obj.psamNo, 0, 8);
					dlog("voc", "PosData.psamNo:" + Util.B2Hex(obj.psamNo));
					break;

				case FIELD_USER_INPUT:
					obj.userInput = new byte[len];
					System.arraycopy(buf, offset, obj.userInput, 0, len);
					dlog("voc", "PosData.userInput:" + Util.BytesToString(obj.userInput));
					break;

				case FIELD_CARD_VALID_DATE:
					obj.cardValidDate = new byte[len];
					System.arraycopy(buf, offset, obj.cardValidDate, 0, len);
					dlog("voc", "PosData.cardValidDate:" + Util.BytesToString(obj.cardValidDate));
					break;

				case FIELD_FKEY:
					// Takes one byte and forces len to 1, so the offset always moves by one byte
					// here whatever the length byte said.
					obj.fkey = new byte[1];
					obj.fkey[0] = buf[offset];
					dlog("voc", "PosData.fkey:" + Util.B2Hex(obj.fkey));
					len = 1;
					break;

				case FIELD_MAC:
					obj.mac = new byte[len];
					System.arraycopy(buf, offset, obj.mac, 0, len);
					dlog("voc", "PosData.mac:" + Util.B2Hex(obj.mac));
					break;

				case FIELD_TERMNO:
					// Terminal and merchant numbers are copied at fixed sizes of 8 and 15 bytes,
					// independent of the declared length.
					obj.TermNo = new byte[8];
					System.arraycopy(buf, offset, obj.TermNo, 0, 8);
					dlog("voc", "PosData.TermNo:" + Util.BytesToString(obj.TermNo));
					break;

				case FIELD_MERCHNO:
					obj.MerchNo = new byte[15];
					System.arraycopy(buf, offset, obj.MerchNo, 0, 15);
					dlog("voc", "PosData.MerchNo:" + Util.BytesToString(obj.MerchNo));
					break;

				case FILED_IC_RETURN_DATA:
					obj.icReturnData = new byte[len];
					System.arraycopy(buf, offset, obj.icReturnData, 0, len);
					dlog("voc", "PosData.icReturnData:" + Util.B2Hex(obj.icReturnData));
					break;

				case FIELD_MAC2:
					obj.mac2 = new byte[len];
					System.arraycopy(buf, offset, obj.mac2, 0, len);
					dlog("voc", "PosData.mac2:" + Util.B2Hex(obj.mac2));
					break;

				case FIELD_UPDATE_TMK_RANDOM:
					obj.updateTMK_Random = new byte[len];
					System.arraycopy(buf, offset, obj.updateTMK_Random, 0, len);
					dlog("voc", "PosData.updateTMK_Random:" + Util.B2Hex(obj.updateTMK_Random));
					break;

				case FIELD_GENERATEAC_RET:
					obj.generateAcRetData = new byte[len];
					System.arraycopy(buf, offset, obj.generateAcRetData, 0, len);
					dlog("voc", "PosData.generateAcRetData:" + Util.B2Hex(obj.generateAcRetData));
					// Besides storing the raw data, this feeds the PBOC singleton and builds field
					// 55 from it; a later FIELD_8583_55 record in the same reply replaces that
					// value.
					PBOC.getObj().AddGenACReturnData(obj.generateAcRetData);
					obj.field55 = PBOC.getObj().makePBOC8583Field55();
					break;

				case FIELD_8583_55:
					obj.field55 = new byte[len];
					System.arraycopy(buf, offset, obj.field55, 0, len);
					dlog("voc", "PosData.field55:" + Util.B2Hex(obj.field55));
					break;

				case FIELD_GEN_AC2_RET:
					obj.gen_ac2_retData = new byte[len];
					System.arraycopy(buf, offset, obj.gen_ac2_retData, 0, len);
					dlog("voc", "PosData.gen_ac2_retData:" + Util.B2Hex(obj.gen_ac2_retData));
					break;

				case FIELD_PAN:
					obj.pan = new byte[len];
					System.arraycopy(buf, offset, obj.pan, 0, len);
					dlog("voc", "PosData.pan len:" + len);
					break;

				case FIELD_TRADE_TYPE:
					obj.tradeType = new byte[1];
					obj.tradeType[0] = buf[offset];
					dlog("voc", "PosData.tradeType:" + Util.B2Hex(obj.tradeType));
					break;

				case FIELD_TRADE_CARD_TYPE:
					obj.cardType = new byte[1];
					obj.cardType[0] = buf[offset];
					dlog("voc", "PosData.cardType:" + Util.B2Hex(obj.cardType));
					break;

				case FIELD_8583_PAK:
					obj.pak8583 = new byte[len];
					System.arraycopy(buf, offset, obj.pak8583, 0, len);
					dlog("voc", "PosData.pak8583:" + Util.B2Hex(obj.pak8583));
					break;

				case FIELD_8583_MAC:
					obj.mac8583 = new byte[len];
					System.arraycopy(buf, offset, obj.mac8583, 0, len);
					dlog("voc", "PosData.mac8583:" + Util.B2Hex(obj.mac8583));
					break;

				case FIELD_POS_PARA:
					obj.posPara = new byte[len];
					System.arraycopy(buf, offset, obj.posPara, 0, len);
					dlog("voc", "PosData.posPara:" + Util.B2Hex(obj.posPara));
					break;

				case FIELD_MEMORY:
					obj.memory = new byte[len];
					System.arraycopy(buf, offset, obj.memory, 0, len);
					// Logs the first four bytes as a little-endian count, so 00 10 00 00 shows
					// 4096 bytes; fewer than four data bytes would throw here.
					dlog("voc",
							"PosData.memory:" + (Util.UnB(obj.memory[0]) + Util.UnB(obj.memory[1]) * 256
							+ Util.UnB(obj.memory[2]) * 256 * 256
							+ Util.UnB(obj.memory[3]) * 256 * 256 * 256) + " bytes");
					break;

				case FIELD_TERMNO2:
					obj.TermNo2 = new byte[8];
					System.arraycopy(buf, offset, obj.TermNo2, 0, 8);
					dlog("voc", "PosData.TermNo2:" + Util.BytesToString(obj.TermNo2));
					break;

				case FIELD_MERCHNO2:
					obj.MerchNo2 = new byte[15];
					System.arraycopy(buf, offset, obj.MerchNo2, 0, 15);
					dlog("voc", "PosData.MerchNo2:" + Util.BytesToString(obj.MerchNo2));
					break;

				case FIELD_MISS_PAK:
					obj.MissPakNo = new byte[len];
					System.arraycopy(buf, offset, obj.MissPakNo, 0, len);
					dlog("BIGDATA", "MISS PAK:" + Util.B2Hex(obj.MissPakNo));
					dlog("voc", "PosData.MissPakNo:" + Util.B2Hex(obj.MissPakNo));
					break;

				case FIELD_BIGDATA_ID:
					obj.bigDataId = new byte[len];
					System.arraycopy(buf, offset, obj.bigDataId, 0, len);
					dlog("voc", "PosData.bigDataId:" + Util.BytesToString(obj.bigDataId));
					break;

				case FIELD_BIGDATA_CRC:
					obj.bigDataCRC = new byte[len];
					System.arraycopy(buf, offset, obj.bigDataCRC, 0, len);
					dlog("voc", "PosData.bigDataCRC:" + Util.B2Hex(obj.bigDataCRC));
					break;

				case FIELD_BAT_LEFT:
					obj.batLeft = new byte[len];
					System.arraycopy(buf, offset, obj.batLeft, 0, len);
					dlog("batLeft", "PosData.batLeft:" + Util.B2Hex(obj.batLeft));
					break;

				case FIELD_USER_PDNO:
					obj.userPDNo = new byte[len];
					System.arraycopy(buf, offset, obj.userPDNo, 0, len);
					dlog("userPDNo", "PosData.userPDNo:" + Util.B2Hex(obj.userPDNo));
					break;

				case FIELD_9F1E_DEVICE_NO:
					obj.pboc_9f1e = new byte[len];
					System.arraycopy(buf, offset, obj.pboc_9f1e, 0, len);
					dlog("pboc_9f1e", "PosData.pboc_9f1e:" + Util.B2Hex(obj.pboc_9f1e));
					break;

				case FIELD_9F4E_MERCH_NO:
					obj.pboc_9f4e = new byte[len];
					System.arraycopy(buf, offset, obj.pboc_9f4e, 0, len);
					dlog("pboc_9f4e", "PosData.pboc_9f4e:" + Util.B2Hex(obj.pboc_9f4e));
					break;

				case FIELD_AID:
					obj.aids = new byte[len];
					System.arraycopy(buf, offset, obj.aids, 0, len);
					dlog("aids", "PosData.aids:" + Util.BytesToString(obj.aids));
					break;

				case FIELD_T5F34:
					obj.t5f34 = new byte[len];
					System.arraycopy(buf, offset, obj.t5f34, 0, len);
					dlog("t5f34", "PosData.t5f34:" + Util.B2Hex(obj.t5f34));
					break;

				case FIELD_RANDOM_PIN:
					obj.pinRandom = new byte[len];
					System.arraycopy(buf, offset, obj.pinRandom, 0, len);
					dlog("pinRandom", "PosData.pinRandom:" + Util.B2Hex(obj.pinRandom));
					break;

				case FIELD_DES_DATA:
					obj.desData = new byte[len];
					System.arraycopy(buf, offset, obj.desData, 0, len);
					dlog("desData", "PosData.desData:" + Util.B2Hex(obj.desData));
					break;

				case FIELD_PROG_CHECK_VALUE:
					obj.progcrc = new byte[len];
					System.arraycopy(buf, offset, obj.progcrc, 0, len);
					dlog("voc", "PosData.progcrc:" + Util.B2Hex(obj.progcrc));
					break;

				// Any unknown tag makes the whole reply unreadable, because record lengths cannot
				// be skipped without knowing the tag.
				default:
					dlog("voc", "无法识别的字段类型");
					return null;
				}

				// Moves past the data; len already reflects the one-byte override for FIELD_FKEY.
				offset += len;
				if (offset > buf.length) {
					return null;
				}
			}
		}

		return obj;
	}

	/**
	 * 把当前的通信参数保存到para
	 */
	final void backupFskPara(fskPara2 para) {
		// Copies the current fskPara values into para; GuDingZero and ZeroValue are static on
		// fskPara2, so every holder shares one saved copy of those two.
		para.DevSendBit0Cnt = fskPara.DevSendBit0Cnt;
		para.LBCnt = fskPara.LBCnt;
		para.MaxMinCnt = fskPara.MaxMinCnt;
		para.PhoneSendBit0Cnt = fskPara.PhoneSendBit0Cnt;
		para.posQDMLen = fskPara.posQDMLen;
		para.posWMLen = fskPara.posWMLen;
		para.QdmLen = fskPara.QdmLen;
		para.volumn = fskPara.volumn;
		para.wmLen = fskPara.wmLen;
		para.boxing = fskPara.boxing;
		fskPara2.GuDingZero = fskPara.GuDingZero;
		fskPara2.ZeroValue = fskPara.ZeroValue;
	}

	/**
	 * 用para恢复通信参数
	 */
	final void restoreFskPara(fskPara2 para) {
		// Reverse of backupFskPara; the two zero-point values come from the shared static fields,
		// not from para.
		fskPara.DevSendBit0Cnt = para.DevSendBit0Cnt;
		fskPara.LBCnt = para.LBCnt;
		fskPara.MaxMinCnt = para.MaxMinCnt;
		fskPara.PhoneSendBit0Cnt = para.PhoneSendBit0Cnt;
		fskPara.posQDMLen = para.posQDMLen;
		fskPara.posWMLen = para.posWMLen;
		fskPara.QdmLen = para.QdmLen;
		fskPara.volumn = para.volumn;
		fskPara.wmLen = para.wmLen;
		fskPara.boxing = para.boxing;
		fskPara.GuDingZero = fskPara2.GuDingZero;
		fskPara.ZeroValue = fskPara2.ZeroValue;
	}

	// 转为4字节小端序
	private byte[] intToBytes( int value )  
	{   
		// %08x gives eight hex digits, HexToBin turns them into four big-endian bytes, and the
		// loop reverses them: 0x12345678 becomes 78 56 34 12, and -1 becomes FF FF FF FF.
		String st = String.format("%08x", value);
		byte b[] = Util.HexToBin(st);
	    byte[] src = new byte[4];
	    for (int i=0;i<4;i++) {
	    	src[3-i] = b[i];
	    }
	    return src;   
	}

	/**
	 * 等待接收数据，超时、停止或耳机拔出时返回false
	 */
	static boolean waitDataReceived(int timeout) {
		// Polls every 10 ms while the headset is reported as plugged in; it returns false at once
		// if it is unplugged, and stops early on BigBufStop or when the timeout in milliseconds is
		// exceeded.
		boolean received = false;
		long startTime = System.currentTimeMillis();

		while (getObj().headPhonePluged) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (bigBufStopped) {
				break;
			}
			if (System.currentTimeMillis() - startTime > timeout) {
				logcat("\u7b49\u5f85\u63a5\u6536\u6570\u636e\u8d85\u65f6");
				break;
			}
			// DataReceived depends on the comm mode, so this same wait serves both voice and
			// Bluetooth replies.
			if (getObj().DataReceived()) {
				received = true;
				break;
			}
		}
		return received;
	}

	static void notifyBigDataFinish(int ret) {
		// Posted through the handler so the finish result arrives on the handler's thread, not on
		// the sender thread.
		Message msg = new Message();
		msg.what = MSG_BIG_DATA_FINSIH;
		msg.arg1 = ret;
		
		mHnd.sendMessage(msg);
	}

	static void notifyPbocCertUpdate(int ret) {
		Message msg = new Message();
		msg.what = MSG_UPDATE_PBOC_CERT;
		msg.arg1 = ret;

		mHnd.sendMessage(msg);
	}

	final void sendInfoMessage(String st) {
		// F2F_AUTOTEST_MSG carries progress text for the auto-test dialog.
		Message msg = new Message();
		msg.what = F2F_AUTOTEST_MSG;
		msg.obj = st;
		mHnd.sendMessage(msg);
	}

	final void postMessage(int what, String st) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = st;
		mHnd.sendMessage(msg);
	}

    public static void dlog(String tag, String st) {

		if (debug == true) {
			// Logs under the class TAG rather than the tag argument; the handler copy puts the
			// millisecond time in front, drops its first six digits and keeps 40 characters.
			Log.i(TAG, st);
			String temp = String.valueOf(System.currentTimeMillis())
					+ st;
			// With a 13-digit millisecond value the last 7 digits stay, which leaves 33 characters
			// of the message after the 40-character cut.
			temp = temp.substring(6);

			Message msg = new Message();
			msg.what = FSK_LOG;
			msg.obj = temp.substring(0,temp.length() <= 40 ? temp.length() : 40);
			mHnd.sendMessage(msg);
		}
	}

    public static HXPos getObj() {
		return instance;
	}

	public static String getPhoneType(){
		// Also caches the manufacturer, model and release in the static fields used elsewhere; the
		// result looks like MANUFACTURER~MODEL~release.
		mPhoneCmp = Build.MANUFACTURER.toUpperCase(); //品牌
		mPhoneMod = Build.MODEL.toUpperCase();	  //型号
		mAndroidVer = Build.VERSION.RELEASE;

		return mPhoneCmp+"~"+mPhoneMod+"~"+mAndroidVer;
	}

    public static int getVer() {
    	return 0x0802;
    }

	public static void info(String st) {
		Message msg = new Message();
		msg.what = FSK_LOG;
		msg.obj = st;
		mHnd.sendMessage(msg);

	}

    /**
     * 实例化HXPos引擎
     * @param cntx 上下文
     * @param commMode 通信方式
     * @return HXPos引擎实例，打开录音设备失败时返回null
     */
    public static HXPos init(Context cntx, int commMode) {

        // Only the first call creates the instance, loads the default PBOC parameters and hands
        // the context to TPos; later calls reuse the same object.
        if (instance == null) {
        	instance = new HXPos();
        	PBOC_DownPara.getObj().ReadDefaultPara();
        	TPos.getObj().mCtx = cntx;
        }
        
        // setWnd casts the context to PosEvent, so the context must implement it; it hooks headset
        // detection or Bluetooth according to the mode from before setCommMode below.
        instance.setWnd(cntx);
        instance.MaxVolumn(cntx);
		// Parameter order: the per-model table first, then the config file; if neither applies,
		// fskPara keeps its current values.
		if (!setTestedPhoneVocPara()) {
			if(fskPara.isCfgFileExists()){
				fskPara.readCfgFile();
				logcat("vcommpara is read from cfgfile");
			}
		}
		else{
			logcat("vcommpara is set in sdk");
		}
		logcat("vcommpara:"+fskPara.getStrCommPara());
		
		getPhoneType();
        
        setCommMode(commMode);
        if (HXPos.commMode==COMM_BLUE) {
    		BlueConn.getObj().setWnd(cntx);
    	}
		try {
		  // A failed recorder open returns null, but the instance stays created, so getObj still
		  // returns it.
		  if (instance.OpenRecDev() == false) {
		    	return null;
		  }
		} catch (Exception e) {
			return null;
		}
        // Only this entry point resets the retry counter; init2 leaves it as it was.
        instance.recvRetryCount = 0;
		return instance;
	}


	public static HXPos init2(PosEvent e,Context cnt, int commMode) {

		if (instance == null) {
			instance = new HXPos();
			PBOC_DownPara.getObj().ReadDefaultPara();
		}

		// Takes the listener explicitly, so unlike init the context does not have to implement
		// PosEvent.
		instance.mCurActivity = cnt;
		mFskEvent = e;
		if (!setTestedPhoneVocPara()) {
			if(fskPara.isCfgFileExists()){
				fskPara.readCfgFile();
				logcat("vcommpara is read from cfgfile");
			}
		}
		else{
			logcat("vcommpara is set in sdk");
		}
		logcat("vcommpara:"+fskPara.getStrCommPara());
		instance.MaxVolumn(cnt);
		// 按之前的通信方式进行初始化
		if (HXPos.commMode==COMM_BLUE) {
    		BlueConn.getObj().setWnd(cnt);
    	}
		else if(HXPos.commMode==COMM_VOC){
			instance.hookMicPlugDetext(cnt);
		}

		getPhoneType();

		setCommMode(commMode);

		try {
			if (instance.OpenRecDev() == false) {
				return null;
			}
		} catch (Exception exx) {
			return null;
		}

		return instance;
	}

	private void startReadNoThread() {
		new ReadDeviceNoThread(this).start();
	}

	static boolean isAndroid5(){
		// Compares the first three characters of the release string, so 5.0.2 counts as 5.0 while
		// 5.1 or 5 do not.
		mAndroidVer = Build.VERSION.RELEASE;
		return (mAndroidVer.length()>=3) && (mAndroidVer.substring(0, 3).equals("5.0"));
	}

	private boolean initAudioTrack() {
		// Tries 44100 Hz and then 32000 Hz, and records in fskPara.playHZ the first rate whose
		// track initialises.
		int hz[]={44100,32000};
		for (int i=0;i<hz.length;i++) {
			minPlayBufSize = AudioTrack.getMinBufferSize(hz[i], AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, hz[i], AudioFormat.CHANNEL_CONFIGURATION_MONO,
	                AudioFormat.ENCODING_PCM_16BIT, minPlayBufSize, AudioTrack.MODE_STREAM);
			if (audioTrack.getState()==AudioTrack.STATE_INITIALIZED) {
				fskPara.playHZ = hz[i];
				return true;
			}
		}
		
		// On failure audioTrack still points at the last track built, which is not initialised.
		return false;
	}

	/**
	 * 释放录音设备
	 */
	final void releaseRecord() {
		try {
			// Sets the long receive timeout before releasing; exceptions during stop or release
			// are swallowed, and audioTrack is left alone.
			recvTimeout = 120000;

			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					logcat("停止录音设备");
					audioRecord.stop();
				}

				if (audioRecord != null)
					audioRecord.release();
				audioRecord = null;
			}
		} catch (Exception e) {
		}
	}

	public static void logcat(String st) {
		if (debug == true) {
			Log.i(TAG, st);
		}
	}

	/**
	 * 组合密钥索引
	 */
	public static byte makeKeyIndex(int kType, int index1, int index2) {
		// Packs kType into bits 7-6, index1 into bits 5-4 and index2 into bits 3-0: 1, 2, 3 give
		// 0x40 | 0x20 | 0x03 = 0x63; inputs are not masked, so index2 above 15 spills into
		// index1's bits.
		return (byte) ((kType << 6) | (index1 << 4) | index2);
	}

    static int sendCommand(byte b[]){
    	// Puts two bytes in front, a zero and CMD_SAVE_BIG_DATA, so a 304-byte chunk becomes a
    	// 306-byte packet; SendRawCmd then copies it into a 512-byte buffer.
    	byte b2[] = new byte[b.length+2];
    	b2[1] = CMD_SAVE_BIG_DATA;
    	System.arraycopy(b, 0, b2, 2, b.length);
    	return getObj().SendRawCmd(b2);
    }

    public static void sendFskSendRecvLog(String st){
    	// Logs to logcat and also posts the text for on-screen send/receive logging.
    	Message msg = new Message();
    	msg.what=FSK_SEND_RECV_LOG;
    	msg.obj = st; 
    	HXPos.logcat(st);
    	mHnd.sendMessage(msg);
    }

    public static void setCommMode(int m) {
    	commMode = m;
    }

    /**
     * 按品牌和型号设置已测试过的通信参数
     * @return 已设置返回true
     */
    public static boolean setTestedPhoneVocPara() {
    	// Reads the release, manufacturer and model each time, so it can be called before
    	// getPhoneType.
    	boolean success=true;

    	mAndroidVer = Build.VERSION.RELEASE; 
    	dlog("voc","android ver="+mAndroidVer);
		mPhoneCmp = Build.MANUFACTURER.toUpperCase(); // 品牌
		mPhoneMod = Build.MODEL.toUpperCase(); // 型号
		dlog("voc", mPhoneCmp + "_" + mPhoneMod);
		
		// The model table is used only when the release is not 5.0; each matching branch writes a
		// few fskPara fields and returns true, and all other fields keep their earlier values.
		if(!isAndroid5()){
			if (mPhoneCmp.equals("MEIZU")) {

				if (mPhoneMod.equals("M030")) {
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 8;
					fskPara.posQDMLen = 1600;
					return success;
				} else if (mPhoneMod.equals("M1")) {
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 12;
					fskPara.posQDMLen = 800;
					return success;
				}

			} else if (mPhoneCmp.equals("GIONEE")) {

				if (mPhoneMod.equals("GN709L")) {
					fskPara.PhoneSendBit0Cnt = 12;
					fskPara.DevSendBit0Cnt = 24;
					return success;
				}

			} else if (mPhoneCmp.equals("SAMSUNG")) {

				if (mPhoneMod.equals("SM-N9100")) {

					fskPara.QdmLen = 800;
					return success;

				} else if (mPhoneMod.length() > 8
						&& mPhoneMod.substring(0, 8).equals("GT-I9082")) {
					fskPara.DevSendBit0Cnt = 8;
					return success;

				} else if (mPhoneMod.equals("SM-G7108")) {
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 8;
					return success;

				} else if (mPhoneMod.equals("SM-G9200")) {
					fskPara.PhoneSendBit0Cnt = 16;
					fskPara.QdmLen = 800;
					fskPara.DevSendBit0Cnt = 8;
					fskPara.posQDMLen = 500;
					return success;

				} else if (mPhoneMod.length() > 6
						&& mPhoneMod.substring(0, 6).equals("GT-N71")) {
					fskPara.QdmLen = 1600;
					fskPara.DevSendBit0Cnt = 12;
					return success;

				} else if (mPhoneMod.length() > 6
						&& mPhoneMod.substring(0, 6).equals("GT-I95")) {
					fskPara.QdmLen = 1600;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.length() >= 9
						&& mPhoneMod.substring(0, 8).equals("SM-N9108")) {
					fskPara.posQDMLen = 50;
					fskPara.QdmLen = 800;

					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 8;

					fskPara.LBCnt = 0;
					fskPara.GuDingZero = 1;
					fskPara.ZeroValue = 0;

					fskPara.bit0_five_bit1_ten = 1;
					return success;
				}

			} else if (mPhoneCmp.equals("XIAOMI")) {

				// Set for every model of this manufacturer before the model checks; if no model
				// matches, the value stays even though the method then returns false.
				fskPara.DevSendBit0Cnt = 16;

				if (mPhoneMod.equals("MI 3")) {
					fskPara.DevSendBit0Cnt = 16;
					fskPara.PhoneSendBit0Cnt = 16;
					return success;

				} else if (mPhoneMod.equals("MI 3W")) {
					fskPara.DevSendBit0Cnt = 16;
					return success;

				} else if (mPhoneMod.length() > 5 && mPhoneMod.substring(0, 5).equals("HM 1S")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.equals("2014811")|| mPhoneMod.equals("2014812") || mPhoneMod.equals("2014813")
						| mPhoneMod.equals("HM 2A")) {
					fskPara.DevSendBit0Cnt = 24;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.QdmLen = 1200;
					fskPara.posQDMLen = 800;
					return success;
				} else if (mPhoneMod.length() >= 7 && mPhoneMod.substring(0, 7).equals("HM NOTE")) {
					fskPara.DevSendBit0Cnt = 24;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.QdmLen = 1600;
					fskPara.posQDMLen = 800;
					return success;
				}

			} else if (mPhoneCmp.equals("LENOVO")) {

				if (mPhoneMod.equals("LENOVO A560")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.equals("LNV-LENOVO A780E")) {
					fskPara.PhoneSendBit0Cnt = 12;
					fskPara.boxing = 1;
					return success;

				} else if (mPhoneMod.equals("LENOVO S650")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.equals("LENOVO A770E")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.length() > 11) {
					if (mPhoneMod.substring(0, 11).equals("LENOVO K30")) {
					}
				}

			} else if (mPhoneCmp.equals("HTC")) {

				if (mPhoneMod.equals("HTC D516T")) {
					fskPara.QdmLen = 300;
					return success;

				} else if (mPhoneMod.equals("HTC T327T")) {
					fskPara.PhoneSendBit0Cnt = 12;
					return success;

				} else if (mPhoneMod.equals("HTC DESIRE CDMA")) {
					fskPara.DevSendBit0Cnt = 8;
					return success;

				} else if (mPhoneMod.equals("HTC M8SD") || mPhoneMod.equals("HTC M8W") || mPhoneMod.equals("HTC D816T")) {
					
					fskPara.QdmLen = 1600;
					fskPara.posQDMLen = 1200;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.equals("HTC M8ST")) {

					fskPara.QdmLen = 800;
					fskPara.posQDMLen = 800;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else {
					fskPara.QdmLen = 1600;
					fskPara.posQDMLen = 1200;
					fskPara.PhoneSendBit0Cnt = 24;
					fskPara.DevSendBit0Cnt = 24;
					return success;
				}

			} else if (mPhoneCmp.equals("HUAWEI")) {
				if (mPhoneMod.equals("HUAWEI C8826D")) {
					fskPara.DevSendBit0Cnt = 8;
					fskPara.posQDMLen = 800;
					return success;

				} else if (mPhoneMod.equals("HUAWEI G510-0010")) {
					fskPara.DevSendBit0Cnt = 12;
					fskPara.PhoneSendBit0Cnt = 6;
					return success;

				} else if (mPhoneMod.length() > 11 && mPhoneMod.substring(0, 11).equals("HUAWEI P7-L")) {
					fskPara.PhoneSendBit0Cnt = 16;
					return success;

				} else if (mPhoneMod.equals("G620-L75") || mPhoneMod.equals("HUAWEI Y516-T00") || mPhoneMod.equals("HUAWEI C8816")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;

				} else if (mPhoneMod.equals("HUAWEI HN3-U01")) {
					fskPara.PhoneSendBit0Cnt = 12;
					return success;

				}

			} else if (mPhoneCmp.equals("YULONG")) {
				if (mPhoneMod.equals("COOLPAD8720Q")) {
					fskPara.GuDingZero = 1;
					fskPara.DevSendBit0Cnt = 16;
					fskPara.ZeroValue = -15000;
					return success;

				} else {
					// Writes a value without returning, so the method goes on to the release check
					// and returns false with this change still in place.
					fskPara.DevSendBit0Cnt = 16;

				}

			} else if (mPhoneCmp.equals("COOLPAD")) {

				if (mPhoneMod.equals("COOLPAD 9976A")) {
					fskPara.DevSendBit0Cnt = 16;
					fskPara.PhoneSendBit0Cnt = 12;
					fskPara.volumn = 0.8f;
					return success;
				}

				else if (mPhoneMod.equals("COOLPAD 8297")) {
					fskPara.DevSendBit0Cnt = 16;
					return success;
				}

				else if (mPhoneMod.equals("COOLPAD 8675-FHD")) {
					fskPara.DevSendBit0Cnt = 24;
					return success;
				}

				else if (mPhoneMod.equals("COOLPAD 8720L")) {
					fskPara.GuDingZero = 1;
					fskPara.DevSendBit0Cnt = 16;
					fskPara.ZeroValue = -15000;
					return success;

				}
			}

			else if (mPhoneCmp.equals("ZTE")) {

				if (mPhoneMod
						.equals("ZTE N799D")) {
					fskPara.DevSendBit0Cnt = 12;
					fskPara.PhoneSendBit0Cnt = 6;
					fskPara.volumn = 2f / 3;
					return success;

				} else if (mPhoneMod
						.equals("ZTE Q705U")) {
					fskPara.DevSendBit0Cnt = 16;
					fskPara.PhoneSendBit0Cnt = 12;
					fskPara.volumn = 2f / 3;
					return success;

				}

			} else if (mPhoneCmp.equals("NUBIA")) {

				if (mPhoneMod.equals("NX40X")) {
					fskPara.DevSendBit0Cnt = 12;
					return success;

				}

			} else if (mPhoneCmp.equals("OPPO")) {

				if (mPhoneMod.equals("R809T")) {
					fskPara.DevSendBit0Cnt = 16;
					return success;
				}

			} else if (mPhoneCmp.equals("BBK")) {

				// Two manufacturers match on the manufacturer alone, whatever the model.
				fskPara.DevSendBit0Cnt = 16;
				fskPara.posQDMLen = 800;
				return success;

			} else if (mPhoneCmp.equals("ALPS")) {
				fskPara.DevSendBit0Cnt = 16;
				fskPara.posQDMLen = 800;
				return success;

			} else if (mPhoneCmp.equals("OPPO") && mPhoneMod.equals("R830")) {

				fskPara.DevSendBit0Cnt = 8;
				fskPara.posQDMLen = 300;
				return success;
			}
		}

		// 安卓5.0 使用统一参数
		if (isAndroid5()) {
			// The same uniform values are used for every phone on 5.0, including
			// bit0_five_bit1_ten = 1 for the alternating waveform.
			fskPara.posQDMLen = 50;
			fskPara.QdmLen = 800;
			fskPara.PhoneSendBit0Cnt = 24;
			fskPara.DevSendBit0Cnt = 8;
			fskPara.LBCnt = 0;
			fskPara.GuDingZero = 1;
			fskPara.ZeroValue = 0;

			fskPara.bit0_five_bit1_ten = 1;// 波形是5对1对5对1...，否则是1对1对1对1...
		} else {
			//未检索到适配参数
			success = false;
		}
		
		return success;
    }

    public void AdjustVolumn(){
    	// Sets the music stream to the maximum times fskPara.volumn, truncated: a maximum of 15
    	// with volumn 2/3 gives 10.
    	if (getObj().mCurActivity != null) {
	   		AudioManager audioManager =(AudioManager)getObj().mCurActivity.getSystemService(Context.AUDIO_SERVICE);
	   		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*fskPara.volumn), 0);
    	}
    }

	public int BigBufGetProgress() {
		return bigBufProgress;
	}
	
	public int BigBufGetSendStatus() {
		return bigBufSendStatus;
	}
	
	public int BigBufGetTotaoPakCnt() {
		return bigBufTotalPakCnt;
	}

	/**
	 * 上传大数据包
	 * @param data 大数据内容
	 * @param type 大数据类型
     * @return
     */
	public int BigBufSend(byte [] data,int type) {
		// Needs non-null data; the packet count rounds up, so 608 bytes give 2 packets and 609
		// give 3.
		bigBufData = data;
		bigBufType = type;
		
		if (bigBufData.length%bigBufPakSize==0) {
			bigBufTotalPakCnt = bigBufData.length/bigBufPakSize;
		} else {
			bigBufTotalPakCnt = bigBufData.length/bigBufPakSize+1;
		}
		bigBufStopped = false;
		bigBufSendStatus = BIG_DATA_SENDING;
		bigBufProgress = 0;
		
		// Returns 0 straight away; progress and the final status come from BigDataSender through
		// the getters and MSG_BIG_DATA_FINSIH.
		new BigDataSender(this).start();
		
		return 0;
	}

	public void BigBufStop() {
		bigBufStopped = true;
	}

    /**
     * 释放音频设备资源
     */
	public void CloseDev() {
		// Releases both the recorder and the player; OpenRecDev and initAudioTrack rebuild them on
		// the next use.
		try {
			recvTimeout = 120000;

			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					logcat("停止录音设备");
					audioRecord.stop();
				}

				if (audioRecord != null)
					audioRecord.release();
				audioRecord = null;
			}

			if (audioTrack != null) {
				if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
					audioTrack.stop();
				}
				audioTrack.release();
				audioTrack = null;
			}
		} catch (Exception e) {
		}

	}

	public void ContPlay(int flag) {

		try {
			// Exceptions are swallowed, so a track that cannot be built simply yields no tone.
			if (audioTrack == null) {
				initAudioTrack();
			}
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				audioTrack.stop();
			}

			byte[] pak = new byte[10];
			
			for (int i=0;i<10;i++) {
				pak[i] = (byte)0x55;
			}

			mFskEncode.setPara();
			
			// Flag 0 or 1 generates 100 bits of that value and 10 generates the alternating
			// pattern; any other flag leaves the encoder with whatever setPara produced.
			if (flag==0) {
				mFskEncode.MakeBit(100,0);
			} else if (flag==1){
				mFskEncode.MakeBit(100,1);
			} else if (flag==10) {
				mFskEncode.MakeBit10(100);
			}

			audioTrack.play();
			// PlaybackThread2 plays while this flag is set; close and closeRec clear it.
			ContPlay55Flag = true;
			new PlaybackThread2(this).start();
		} catch (Exception e) {
		}
	}

    public boolean DataReceived() {
		// Voice mode counts a reply as received when the decoder's recvData is 0; ResetRecvStatus
		// sets it to 1 before each send.
		boolean ret = true;
		
    	if (commMode == COMM_BLUE) {
	    	if (BlueConn.getObj().dataReceived == false) {
	    		ret = false;
	    	}
    	} else {
        	if ( mFskDecode.recvData != 0) {
        		ret = false;
        	} 
    	}
    	
    	return ret;
	}

	public void DownLoadICParaFromPOSP(Context ctx) {
		PBOC_DownPara.getObj().Start(ctx);
	}

	public int GetRecvStatus() {
		return mFskDecode.recvData;
	}

    public boolean IsBluePosBonded() {
    	return BlueConn.getObj().findBondedPos();
    }

    public void MaxVolumn(Context mCnt) {
		AudioManager audioManager = (AudioManager) mCnt.getSystemService(Context.AUDIO_SERVICE);
		// Saves the user's volume only once, until restoreVolum clears the flag, so repeated calls
		// do not overwrite the original level.
		if (!volumeSaved) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSaved = true;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*fskPara.volumn), 0);

	}

    /**
     * 打开录音设备
     */
	public boolean OpenRecDev() {

		boolean ret = true;
		// Reuses an initialised recorder; otherwise it builds a new one at fskPara.recHZ with
		// twice the minimum buffer, e.g. a 2048 minimum gives 4096 and a short buffer of 4116.
		if ((audioRecord == null) || (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)) {
			recBufSize = AudioRecord.getMinBufferSize(fskPara.recHZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			recBufSize=recBufSize*2;
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, fskPara.recHZ,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);
			recShortBuf = new short[recBufSize+PRE_BUF_SIZE];
			
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				logcat("OpenRecDev error,state!=AudioRecord.STATE_INITIALIZED");
				ret=false;
			}
		}
		return ret;

	}

	public boolean ReadICParam(Context cnt) {
		return PBOC_DownPara.getObj().ReadParaFromPhone(cnt);
	}

	/**
	 * 根据收到的指令和结果决定是否关闭接收
	 */
	public void RecControl(byte cmd, byte result) {
		// Swipe results 1, 22 and 100 keep listening and 0 closes with swipeCardDone set; input
		// commands stay open only for result 1; any other command closes.
		switch (cmd) {
		case CMD_SWIPECARD:
			switch (result) {
			case 0:
				close();
				swipeCardDone = true;
				break;
			case 1:
			case 22:
			case 100:
				break;
			default:
				close();
				break;
			}
			break;
		case CMD_INPUTPASS:
		case CMD_INPUTMONEY:
		case CMD_USER_INPUT:
			switch (result) {
			case 1:
				break;
			default:
				close();
				break;
			}
			break;
		default:
			close();
			break;
		}
	}

    /**
     * 复位接收状态
     */
    public void ResetRecvStatus() {

    	// Called before each voice send so that a reply left over from an earlier command is not
    	// taken as the answer to the new one.
    	if (commMode==COMM_VOC) {
        	mFskDecode.recvData = 1;
			mFskDecode.recvBuf = null ;
        	curRecvedVocData = null;
    	} else {
    		BlueConn.getObj().dataReceived = false;
    	}
    	
    	resendFlag = false;
	}

	public void Send8583Result(ISO8583 msg) {
		
		// Copies the 8583 buffer right after the command byte with no length field, unlike
		// SendPak8583, which puts a two-byte length in front.
		byte b[] = new byte[bufferSize];
		
		b[0] = 0;
		b[1] = CMD_POS_8583_RES;
		
		byte b2[] = msg.GetBuf();
		
		System.arraycopy(b2, 0, b, 2, b2.length);
		
		SendPakWithOutConfirm(b, b2.length+2);
	}

	public void SendBlueToothConnected() {
		byte[] pak = new byte[bufferSize];

		pak[0] = 0;
		pak[1] = CMD_BLUETOOTH_CONNECTD;

		SendPakWithOutConfirm(pak, 2);
	}

	/**
	 * 计算MAC值
	 * @param index  计算Mac使用的密钥索引
	 * @param data   参与计算的数据
	 */
	public int SendCalMac(int index,byte[] data) {
		// The data length goes in a single byte, and the method returns 0 whatever the send
		// returned.
		byte[] pak = new byte[bufferSize];

		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_CAL_MAC2;
		pak[2] = (byte)index;
		pak[3] = (byte)data.length;
		System.arraycopy(data, 0, pak, 4, data.length);

		SendPakWithOutConfirm(pak, data.length+4);
		return 0;
	}

	public int SendCalProgCRC(int crc[],int crc2[]) {
		// Each pair takes eight bytes, crc then crc2, both little-endian: two pairs give 3 + 16 =
		// 19 bytes; arrays of different length return -1 without sending.
		if (crc.length == crc2.length) {
			byte pak[] = new byte[bufferSize];
			
			pak[0] = PRE_RECV_COMMAND;
			pak[1] = CMD_CHECK_PROG_CODE;
			pak[2] = (byte)crc.length;
			
			int offset=3;
			for (int i=0;i<crc.length;i++) {
				byte b[] = intToBytes(crc[i]);
				byte b2[] = intToBytes(crc2[i]);
				System.arraycopy(b, 0, pak, offset, 4);
				offset+= 4;
				System.arraycopy(b2, 0, pak, offset, 4);
				offset+=4;
			}
			
			return SendPakWithOutConfirm(pak, offset);
		} else {
			return -1;
		}
		
	}

	public int SendClearFlashData(int dataType) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_CLEAR_FLASH_DATA;
		pak[2] = (byte)dataType;
		return SendPakWithOutConfirm(pak, 3);
	}

	/**
	 * 向POS终端发送命令,无返回数据
	 * @param cmd 指令号
	 */
	public void SendCmd(byte cmd) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = cmd;
		SendPakWithOutConfirm(pak, 2);
	}

	/**
	 * DES加密
	 * @param type 0-1
	 * @param index 0-5
	 * @param key 加密密钥，可为空，不为空时必须8字节
	 * @param data 需要加密的数据，长度为8的倍数且不超过255
	 * @return 参数错误返回-1
	 */
    public int SendDES(int type, int index, byte[] key, byte[] data) {
    	byte[] pak = new byte[bufferSize];
    	int ret=0,offset;
    	short keyLen=0;
    	
    	// Checks type 0-1, index 0-5, an 8-byte key or none, and data that is non-null, a multiple
    	// of 8 and at most 255 bytes; any failure returns -1 and sends nothing.
    	if ((type<0)||(type>1)) {
    		ret = -1;
    	} else if ((index<0)||(index>5)) {
    		ret = -1;
    	} else if ((key!=null)&&(key.length!=8)) {
    		ret = -1;
    	} else if (data == null) {
    		ret = -1;
    	} else if (data.length%8!=0) {
    		ret = -1;
    	} else if (data.length>255) {
    		ret = -1;
    	} else {
		    pak[0] = PRE_RECV_COMMAND;
		    pak[1] = CMD_DES;
		    pak[2] = (byte)type;
		    pak[3] = (byte)index;
			offset = 4;
			
			if (key==null) {
				keyLen = 0;
			} else {
				keyLen = 8;
			}
			
			// Layout after the index: key length (0 or 8), the key, data length, the data; 16 data
			// bytes with a key give 4 + 1 + 8 + 1 + 16 = 30 bytes.
			pak[offset++] = (byte)keyLen;
			
			if (keyLen!=0) {
				System.arraycopy(key, 0, pak, offset, keyLen);
				offset+=keyLen;
			}
			
		    pak[offset++] = (byte)data.length;
		    System.arraycopy(data, 0, pak, offset, data.length);
		    ret= SendPakWithOutConfirm(pak, offset+data.length);
		}
		
		return ret;
    }

	public int SendGenerateAC(byte[] field55, int ReturnCode) {

		byte[] buf = new byte[bufferSize];
		buf[0] = PRE_RECV_COMMAND;
		buf[1] = CMD_GENERATE_AC;
		// ReturnCode serves both as byte 2 and as the number of field55 bytes copied, and the
		// packet length is ReturnCode + 3, so field55 must hold at least ReturnCode bytes.
		buf[2] = (byte) ReturnCode;
		if (field55 != null) {
			System.arraycopy(field55, 0, buf, 3, ReturnCode);
		}

		int bytesSent = 0;

		bytesSent = SendPakWithOutConfirm(buf, ReturnCode + 3);

		return bytesSent;
	}

	/**
	 * IC卡指令
	 * @param src IC卡源
	 * @param aheType 报文类型
	 * @param pak apdu数据
     */
	public int SendICCmd(int src, int aheType, byte[] pak) {
		byte[] buf = new byte[bufferSize];

		buf[0] = PRE_RECV_COMMAND;
		buf[1] = CMD_IC_CMD;
		buf[2] = (byte) src;
		buf[3] = (byte) aheType;
		// Layout: source, message type, one-byte APDU length, then the APDU.
		buf[4] = (byte) (pak.length);
		System.arraycopy(pak, 0, buf, 5, pak.length);

		int bytesSent = 0;
		bytesSent = SendPakWithOutConfirm(buf, 5 + pak.length);

		return bytesSent;
	}

	public int SendICReset() {
		byte b[] = new byte[bufferSize];

		b[0] = PRE_RECV_COMMAND;
		b[1] = CMD_IC_RESET;
		// Always resets the IC slot source.
		b[2] = IC_SRC_IC;

		int bytesSent = 0;
		bytesSent = SendPakWithOutConfirm(b, 3);

		return bytesSent;
	}

	public int SendInputMoney(byte timeOut, byte moneyFlag) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_INPUTMONEY;

		// OpPara builds the parameter block; a null result means invalid parameters and returns -1
		// without sending.
		byte b[] = OpPara.NewInputMeonyParam(timeOut, moneyFlag);
		if (b == null) {
			return -1;
		}
		System.arraycopy(b, 0, pak, 2, b.length);
		return SendPakWithOutConfirm(pak, 2 + b.length);
	}

	/**
	 * 输入密码
	 * @param random 随机数，长度只能是0,3,8
	 * @param money 金额，不超过12个数字
	 * @param pan 8字节PAN
	 */
	public int SendInputPass(byte timeOut, byte keyIndex, byte[] random, byte panSource, byte[] money, byte[] pan) {
		int ret = -1;

		// The random value must be 0, 3 or 8 bytes, the money at most 12 bytes and the PAN exactly
		// 8 bytes; a failure only logs and returns -1.
		if (random != null && random.length != 0 && random.length != 3 && random.length != 8) {
			dlog("voc", "\u968f\u673a\u6570\u957f\u5ea6\u53ea\u80fd\u662f0,3,8");
		} else if (money != null && money.length > 12) {
			dlog("voc", "\u91d1\u989d\u8d85\u8fc712\u4e2a\u6570\u5b57");
		} else if (pan != null && pan.length != 8) {
			dlog("voc", "Pan\u957f\u5ea6\u4e0d\u662f8\u5b57\u8282");
		} else {
			byte[] pak = new byte[bufferSize];
			pak[0] = PRE_RECV_COMMAND;
			pak[1] = CMD_INPUTPASS;

			// An empty random array goes to OpPara as null, the same as passing none.
			byte b[] = OpPara.NewInputPassParam(timeOut, keyIndex, (random != null && random.length == 0) ? null : random, panSource, money, pan);
			if (b != null) {
				System.arraycopy(b, 0, pak, 2, b.length);
				ret = SendPakWithOutConfirm(pak, 2 + b.length);
			}
		}
		return ret;
	}

	public int SendPBOCEndDeal(byte[] ARPC,byte[] field62) {

		byte b[] = new byte[bufferSize];
		b[0] = 0x00;
		b[1] = CMD_PBOC_END_DEAL;
		int len = 2;

		// A missing ARPC is sent as a single zero length byte; otherwise its length and bytes
		// follow.
		if (ARPC == null) {
			b[2] = 0;
			len++;
		} else {
			b[2] = (byte) ARPC.length;
			System.arraycopy(ARPC, 0, b, 3, ARPC.length);
			len += ARPC.length + 1;
		}
		// field62 is copied raw only when it is exactly 2 bytes; anything else becomes one zero
		// byte. A 10-byte ARPC with a 2-byte field62 gives 2 + 11 + 2 = 15 bytes.
		if ((field62 == null) || (field62.length != 2)) {
			b[len] = 0;
			len++;
		} else {
			System.arraycopy(field62, 0, b, len, field62.length);
			len += field62.length;
		}

		return SendPakWithOutConfirm(b, len);
	}

	public int SendPak8583(ISO8583 msg) {
		byte b[] = new byte[bufferSize];
		
		b[0] = 0;
		b[1] = CMD_POS_8583_PAK;
		
		byte b2[] = msg.GetBuf();
		int len = b2.length;
		
		// Big-endian two-byte length: 300 bytes become 01 2C.
		b[2] = (byte)(len/256);
		b[3] = (byte)(len%256);
		
		System.arraycopy(b2, 0, b, 4, b2.length);
		
		return SendPakWithOutConfirm(b, len+4);
	}

	public int SendPakWithOutConfirm(byte[] p, int len) {
		byte[] pak;
		int ret = 0;
		
		// Voice path: the header is two fixed bytes, the current PHZ, then posQDMLen/50 and
		// posWMLen/50, so posQDMLen 800 is sent as 16; the command follows from byte 5.
		if (getCommMode()==COMM_VOC) {

			if (audioTrack == null) {
				initAudioTrack();
			}
			
			PHZ = fskPara.makeOneByt();

			pak = new byte[len + 5];

			pak[0] = (byte) 0x50;
			pak[1] = (byte) 0x46;
			pak[2] = PHZ;
			pak[3] = (byte)(fskPara.posQDMLen/50);
			pak[4] = (byte)(fskPara.posWMLen/50);
			System.arraycopy(p, 0, pak, 5, len);

			// Clears the receive state before playback so that DataReceived waits for the reply to
			// this packet.
			ResetRecvStatus();

			// Returns the sample length from playFskData, or a negative or -1 failure value.
			ret = playFskData(pak, 50);
		} else {
			if (BlueConn.getObj().Connected() == false) {
				dlog("voc", "blue not connected,send failed");
				ret = ERR_BLUETOOTH_NOT_CONNECTED;
			} else {
				// Bluetooth path returns 0 after writing, or ERR_BLUETOOTH_NOT_CONNECTED when the
				// link is down; the logged pak2[7] is the command code, since the payload starts
				// at frame byte 6.
				byte head[] = new byte[] { 0x1f, 0x53 };
				byte pak2[] = makeBlueToothPak(head, p, len, "PD".getBytes());

				logcat("send blue cmd" + (int) pak2[7] + ":" + Util.B2Hex(pak2));
				BlueConn.getObj().write(pak2);
				BlueConn.getObj().dataReceived = false;
			}
		}
		return ret;
	}

	/**
	 * 打印
	 * @param lines 打印内容
	 * @param copies 页数，不能超过2页
	 */
	public int SendPrint(PrintLines lines,int copies) {
		byte b[];
		int offset=0;
		b = lines.toBytes();
		
		if (b!=null) {
			// More than 2 copies sets errMsg and returns -1; a null line buffer also returns -1.
			if (copies>2) {
				errMsg = "打印页数不能超过2页";
				return -1;
			}
			byte[] pak = new byte[bufferSize];
			pak[offset++] = PRE_RECV_COMMAND;
			pak[offset++] = CMD_PRINT;
			pak[offset++] = (byte)copies;
			// Layout: copies, a two-byte big-endian length, then the line data.
			pak[offset++] = (byte)(b.length/256);
			pak[offset++] = (byte)(b.length%256);
			
			System.arraycopy(b, 0, pak, offset, b.length);
			return SendPakWithOutConfirm(pak, offset+b.length);
		} else {
			return -1;
		}
	}

	/**
	 * 向POS终端发送原始命令
	 */
	public int SendRawCmd(byte[] pak) {
		byte[] pak2;
		pak2=new byte[bufferSize];
		// pak must already hold the leading zero and the command code; it is copied into a
		// 512-byte buffer, so anything longer throws.
		System.arraycopy(pak, 0, pak2, 0, pak.length);
		return SendPakWithOutConfirm(pak2, pak.length);
	}
	
	public int SendRawCmd2(byte[] pak,int off,int len) {
		// Sends len bytes of pak starting at off, with the same layout rules as SendRawCmd.
		byte[] pak2 = new byte[len];
		System.arraycopy(pak, off, pak2, 0, len);
		return SendRawCmd(pak2);
	}

	/**
	 * 根据类型读取指定的内容
	 * @param types 要读取的内容
	 */
	public int SendReadData(byte[] types) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_READ_GENERAL_DATA;

		// Sends a count and then the list of types; SendReadGeneralData uses the same command with
		// a single type byte and no count.
		pak[2] = (byte) types.length;
		System.arraycopy(types, 0, pak, 3, types.length);

		return SendPakWithOutConfirm(pak, types.length + 3);
	}

	public int SendReadGeneralData(byte Type) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_READ_GENERAL_DATA;
		pak[2] = Type;
		return SendPakWithOutConfirm(pak, 3);
	}

	/**
	 * 读取SN序列号
	 * @return 操作结果
	 */
	public int SendReadNo() {
		int result = 0;
		
		// Bluetooth sends the request at once; voice mode first checks the headset and whether a
		// read is already running, then starts a thread.
		if (commMode==COMM_BLUE) {
			byte[] b = new byte[bufferSize];
			b[0] = 0;
			b[1] = CMD_READ_NO;
			b[2] = 0;
			getObj().SendPakWithOutConfirm(b, 3);
		} else {
			recvTimeout = 30000;
			
			if (getObj().headPhonePluged == false) {
				postMessage(MSG_READ_KSN_FAIL,"设备未插入");
				result = CMD_ERR_SWIPER_NOT_PLUGEED;
			} else if (readNoRunning) {
				logcat("读取序号线程还未退出");
				postMessage(MSG_READ_KSN_FAIL,"正在读取KSN");
				
				result = CMD_ERR_READ_NO_THREAD_ALREADY_RUNNING;
			} else {
				// A shorter 3000 ms wait applies when the device sends 12 or fewer zero bits and
				// the alternating waveform is off; otherwise 4000 ms.
				if (fskPara.DevSendBit0Cnt<=12 && fskPara.bit0_five_bit1_ten==0) {
					readNoTimeout = 3000;
				} else {
					readNoTimeout = 4000;
				}
				
				// Parameters come from the model table, else the config file; with neither,
				// ParamProbeThread searches for them.
				if (setTestedPhoneVocPara()) {
					startReadNoThread();
				} else if (fskPara.isCfgFileExists()) {
					fskPara.readCfgFile();
					
					startReadNoThread();
				} else {
					new ParamProbeThread(this).start();
				}
			}
		}
		
		// 0 only means the read was started; the serial number or failure arrives asynchronously,
		// failures as MSG_READ_KSN_FAIL.
		return result;
	}

	public int SendReadNo2() {
		byte[] b = new byte[bufferSize];
		b[0] = 0;
		b[1] = CMD_READ_NO;
		b[2] = 0;
		getObj().SendPakWithOutConfirm(b, 3);
		
		// The flags are cleared after the send, with no headset or thread checks as in SendReadNo.
		snNoRecved = false;
		resendFlag = false;

		return 0;
	}

	public int SendReadNo3(OnReadNoFail listener){
		// Stores the failure listener before starting the normal read.
		readNoFailListener = listener;
		return SendReadNo();
	}

	public int SendReadTermAndMerchNo(int DukptIndex,int bMercNo,int bTermNo) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_READ_MECH_TERM_NO;
		pak[2] = (byte)DukptIndex;
		pak[3] = (byte)bMercNo;
		pak[4] = (byte)bTermNo;
		
		return SendPakWithOutConfirm(pak, 5);
	}

	/**
	 * 保存普通数据
	 * @param DataType 数据类型
	 * @param Data 内容
	 */
	public int SendSaveGeneralData(byte DataType, byte[] Data) {
		byte pak[] = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_SAVE_GENERAL_DATA;
		pak[2] = DataType;
		
		// Only the user device number is length-checked, to 20 bytes; the data length goes in two
		// big-endian bytes.
		if ((DataType == FIELD_USER_PDNO) && (Data.length > 20)) {
			logcat("用户设备编号长度不能超过20个数字");
			return -1;
		}
		pak[3] = (byte)(Data.length/256);
		pak[4] = (byte)(Data.length%256);

		System.arraycopy(Data, 0, pak, 5, Data.length);
		return SendPakWithOutConfirm(pak, 5 + Data.length);
	}

	/**
	 * 更新商户号和终端号
	 * @param MercNo 15位
	 * @param TermNo 8位
	 * @param DukptIndex
	 */
	public int SendSaveMerchAndTermNo(String MercNo, String TermNo, int DukptIndex) {
		// Requires exactly 15 characters of merchant number and 8 of terminal number, otherwise
		// errMsg is set and -1 returned.
		if (TermNo.length() != 8 || MercNo.length() != 15) {
			errMsg = "终端号码必须是15位，商户号码必须是8位";
			dlog("voc", "终端号码必须是15位，商户号码必须是8位");
			return -1;
		} else {
			byte[] pak = new byte[bufferSize];
			int offset=0;
			byte b3[] = Util.HexToBin("00D69800100F313233343536373839303132333435");
			byte b4[] = Util.HexToBin("00D699000d0c313034303132333435343333");
			pak[offset++] = PRE_RECV_COMMAND;
			pak[offset++] = CMD_SAVE_MECH_TERM_NO;
			pak[offset++] = (byte)DukptIndex;
			pak[offset++] = (byte)b3.length;
			
			// Bytes 6 onward of each fixed template are overwritten with the number's bytes in the
			// platform default charset; each template goes out with its length byte in front.
			System.arraycopy(MercNo.getBytes(), 0, b3, 6, 15);
			System.arraycopy(b3, 0, pak, offset, b3.length);
			offset += b3.length;
			
			pak[offset++] = (byte)b4.length;

			System.arraycopy(TermNo.getBytes(), 0, b4, 6, 8);
			System.arraycopy(b4, 0, pak, offset, b4.length);
			offset += b4.length;
			
			return SendPakWithOutConfirm(pak, offset);
		}

	}

	public int SendSavePosPara(PosPara.PosParams params) {
		byte b[] = new byte[bufferSize];

		b[0] = 0;
		b[1] = CMD_SAVE_POS_PARA;

		byte b2[] = params.GetBuf();

		// Two-byte big-endian length of the parameter buffer, then the buffer.
		b[2] = (byte)(b2.length/256);
		b[3] = (byte)(b2.length%256);

		System.arraycopy(b2, 0, b, 4, b2.length);

		return SendPakWithOutConfirm(b, b2.length+4);
	}

	/**
	 * 保存打印模板
	 */
	public int SendSavePrintTemplate(PrintTemplate pt) {
		byte b[] = pt.toBytes();
		
		if (b==null) {
			return -1;
		} else if (4 + b.length > bufferSize) {
			errMsg = "模板数据超长";
			return -1;
		} else {
			byte[] pak = new byte[bufferSize];
			pak[0] = PRE_RECV_COMMAND;
			pak[1] = CMD_SAVE_PRINT_TEMPLATE;
			pak[2] = (byte)(b.length/256);
			pak[3] = (byte)(b.length%256);
			
			System.arraycopy(b, 0, pak, 4, b.length);
			return SendPakWithOutConfirm(pak, 4+b.length);
		}
		
	}

	public int SendSaveTMKInPos(byte[] tmk, int index) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_SAVE_TMK_IN_CPU;
		pak[2] = (byte)index;
		// Byte 3 is four less than the key array length while all of tmk is copied: a 20-byte tmk
		// gives byte 3 = 16 and a 24-byte packet.
		pak[3] = (byte)(tmk.length - 4);
		System.arraycopy(tmk, 0, pak, 4, tmk.length);
		return SendPakWithOutConfirm(pak, tmk.length + 4);
	}

	/**
	 * 在POS终端上显示信息
	 * @param dlgShowType 显示方式
	 * @param lastSecond 显示时间
	 * @param temp 提示信息
	 * @return 操作结果
	 */
	public int SendShowInfo(byte dlgShowType,byte lastSecond,String temp) {
		int offset =0;
		byte[] pak = new byte[bufferSize];
		pak[offset++] = PRE_RECV_COMMAND;
		pak[offset++] = CMD_SHOWINFO;
		pak[offset++] = dlgShowType;
		pak[offset++] = lastSecond;
		
		byte b[];
		// Text is encoded as gb2312; an unsupported encoding returns 2 rather than -1.
		try {
			b = temp.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 2;
		}
		
		// The text must be under 64 bytes, so at most 31 two-byte characters fit; a countdown
		// close with 0 seconds is rejected.
		if (b.length>=64) {
			errMsg="最多显示32个汉字,64个英文";
			dlog("voc", errMsg);
			return -1;
		} else if((lastSecond==0)&&(dlgShowType==DLG_SHOWINFO_SECOND_CLOSE)){
			errMsg="倒计时关闭时，时间不能为0";
			dlog("voc", errMsg);
			return -1;
		} else {
			pak[offset++] = (byte)b.length;
			System.arraycopy(b, 0, pak, offset, b.length);
			return SendPakWithOutConfirm(pak, offset+b.length);
		}
	}

    public int SendStopSwiper() {
		// Goes through the singleton, which is the same object as this one.
		getObj().SendCmd(CMD_STOP_SWIPER);
		return 0;
	}

    /**
     * 请求POS直接刷卡
     * @param TimeOut POS刷卡的超时时间，以秒为单位
     * @param keyIndex 密钥索引
     * @param pbocPara PBOC参数
     * @param Money 金额
     */
	public int SendSwipeCard(int TimeOut, int keyIndex, byte[] pbocPara,String Money) {
		
		// Each random byte comes from nextInt(255), so it lies in 0..254.
		Random random = new SecureRandom();
		byte b[] = new byte[8];
		for (int i=0;i<8;i++) {
			b[i] = (byte)random.nextInt(255);
		}
		// Builds the key index with type 0 and first index 0, turns on the PBOC and blacklist
		// checks, turns off quick-card support, and passes 2 as the after-PBOC money flag.
		return SendSwipeCard2((byte)TimeOut, makeKeyIndex(0, 0, keyIndex), b, true, true, false, pbocPara, (byte)2, Money);
	}

	/**
	 * 请求POS直接刷卡
	 * @param TimeOut POS刷卡的超时时间，以秒为单位
	 * @param Key 用于加密卡号、密码等数据的密钥索引
	 * @param randomData 随机数
	 * @param money 金额
	 * @return 参数错误返回-1
	 */
	public int SendSwipeCard2(byte TimeOut, byte Key, byte[] randomData,	boolean bCheckPBOC, boolean CheckBlackList, boolean SupportPBOCQuickCard, byte pbocPara[], byte MoneyAfterPBOC, String money) {

		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_SWIPECARD;

		byte b[] = OpPara.NewSwipeCardOpParam(TimeOut, Key, randomData, bCheckPBOC, CheckBlackList, SupportPBOCQuickCard, pbocPara, MoneyAfterPBOC, money);
		if (b == null) {
			dlog("voc", "参数错误");
			return -1;
		} else {
			System.arraycopy(b, 0, pak, 2, b.length);
			int len = 2+b.length;
			// The ack flag is cleared before sending so the receive side can record a fresh
			// acknowledgement.
			recvedSwipeCardAck = false;
			int ret = SendPakWithOutConfirm(pak, len);
			// The packet is kept in lastSentBuf after sending.
			System.arraycopy(pak,0,lastSentBuf,0,len);
			lastSentLen = len;
			
			// Recording timeout is the swipe timeout plus 15 seconds: 60 seconds gives 75000 ms.
			recvTimeout = TimeOut*1000 + 15000;
			logcat("录音超时时间:"+recvTimeout+"毫秒");
			
			return ret;
		}
	}

	/**
	 * 测试刷卡器与APP是否连接正常
	 */
	public void SendTestBlueToothAlive() {
		byte[] pak = new byte[bufferSize];

		pak[0] = 0;
		// Uses command 1, for which makeBlueToothPak leaves the sequence number unchanged.
		pak[1] = CMD_TEST_BLUETOOTH_ALIVE;

		SendPakWithOutConfirm(pak, 2);
	}

	public void SendTestBlueToothAliveAck() {
		byte[] pak = new byte[bufferSize];

		pak[0] = 0;
		pak[1] = CMD_TEST_BLUETOOTH_ALIVE_ACK;

		SendPakWithOutConfirm(pak, 2);
	}

	/**
	 * 发送测试数据
	 * @param dataBytesCount 数据字节数
	 * @param typeFlag 数据包类型标记
	 * @param asc_int true时数据为递增序列，否则全为0x55
	 */
	public int SendTestData(int dataBytesCount, char typeFlag, boolean asc_int) {
		int ret = 0;
		byte[] p = new byte[dataBytesCount];

		// With asc_int, byte 1 of the data is 1, the heartbeat code, so over Bluetooth the frame
		// does not advance the sequence number.
		if (asc_int) {
			for (int i = 0; i < dataBytesCount; i++) {
				p[i] = (byte) i;
			}
		} else {
			for (int i = 0; i < dataBytesCount; i++) {
				p[i] = (byte) 0x55;
			}
		}

		// The voice header matches SendPakWithOutConfirm except that byte 1 is typeFlag;
		// ResetRecvStatus is not called here.
		if (getCommMode()==COMM_VOC) {

			if (audioTrack == null) {
				initAudioTrack();
			}

			PHZ = fskPara.makeOneByt();

			byte[] pak = new byte[dataBytesCount + 3 + 2];

			pak[0] = (byte) 0x50;
			pak[1] = (byte) typeFlag;
			pak[2] = PHZ;
			pak[3] = (byte)(fskPara.posQDMLen/50);
			pak[4] = (byte)(fskPara.posWMLen/50);
			System.arraycopy(p, 0, pak, 5, dataBytesCount);

			ret = playFskData(pak, 50);

		} else {
			
			if (BlueConn.getObj().Connected()==false) {
				ret = ERR_BLUETOOTH_NOT_CONNECTED;
			} else {
				// Bluetooth test frames use their own head and tail bytes and carry the raw test
				// data rather than a command packet.
				byte pak2[] = makeBlueToothPak("AT".getBytes(), p, dataBytesCount, "PT".getBytes());
				
				BlueConn.getObj().write(pak2);
			}
		}
		return ret;
	}

	public int SendUpdateHardNo(String hardNo) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_HARDNO;
		// The hex string becomes bytes, with one count byte in front.
		byte b[] = Util.HexToBin(hardNo);
		pak[2] = (byte)b.length;
		System.arraycopy(b, 0, pak, 3, b.length);
		return SendPakWithOutConfirm(pak, b.length + 3);
	}

	public int SendUpdateKey(int keyId, byte[] keyData, int kType, int index1, int index2) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_KEY;
		// Same bit packing as makeKeyIndex, inlined.
		pak[2] = (byte)((kType << 6) | (index1 << 4) | index2);
		pak[3] = (byte)keyId;
		System.arraycopy(keyData, 0, pak, 4, keyData.length);
		return SendPakWithOutConfirm(pak, keyData.length + 4);
	}

	/**
	 * 更新主界面上显示的信息
	 * @param isIc_UI true表示插入IC卡图标，false表示插入磁卡图标
	 * @param temp 显示内容
	 */
	public int SendUpdateMainInterface(boolean isIc_UI, String temp) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_MAIN_INTERFACE;
		// Byte 2 selects the IC icon (1) or the magnetic-card icon (0); the text follows with the
		// same 64-byte gb2312 limit as SendShowInfo.
		pak[2] = isIc_UI == true ? (byte) 1 : (byte) 0;

		byte[] b;
		try {
			b = temp.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}


		if (b.length >= 64) {
			dlog("voc", "最多显示32个汉字,64个英文");
			return -1;
		} else {
			pak[3] = (byte) b.length;
			System.arraycopy(b, 0, pak, 4, b.length);
			return SendPakWithOutConfirm(pak, 4 + b.length);
		}

	}

	public int SendUpdatePBOCPara(int paraType, int operation, byte[] data) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_PBOC_PARA;
		pak[2] = (byte)paraType;
		pak[3] = (byte)operation;
		// Layout: parameter type, operation, two-byte big-endian length, data.
		pak[4] = (byte)(data.length/256);
		pak[5] = (byte)(data.length%256);
		System.arraycopy(data, 0, pak, 6, data.length);
		return SendPakWithOutConfirm(pak, data.length + 6);
	}

	/**
	 * 更新TMK
	 * @param kType 密钥类型
	 * @param index 密钥索引
	 * @param encryTMK 密文TMK
	 */
	public int SendUpdateTMK(int kType, int index, byte[] encryTMK) {
		byte[] pak = new byte[bufferSize];

		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_TMK;

		// The key index has index2 set to 0, so kType 1 with index 2 gives 0x60.
		pak[2] = makeKeyIndex(kType, index, 0);
		pak[3] = (byte) encryTMK.length;
		System.arraycopy(encryTMK, 0, pak, 4, encryTMK.length);

		return SendPakWithOutConfirm(pak, 4 + encryTMK.length);
	}

	/**
	 * 获取更新TMK用的随机数
	 * @param kType 密钥类型
	 * @param index 密钥索引
	 */
	public int SendUpdateTMK_GetRandom(int kType, int index) {
		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_UPDATE_TMK_GETRANDOM;
		pak[2] = makeKeyIndex(kType, index,	0);
		// Asks the terminal for the random value used in the TMK update; it comes back as
		// FIELD_UPDATE_TMK_RANDOM.
		return SendPakWithOutConfirm(pak, 3);
	}

	/**
	 * 用户输入
	 * @param inputType 输入类型
	 * @param lowLen 最小长度
	 * @param hiLen 最大长度
	 * @param ScreenFlashTip 提示信息，不超过16字节
	 * @return 操作结果
	 */
	public int SendUserInput(byte inputType, byte lowLen, byte hiLen,
			boolean bEnterPressAvailable, boolean bESC_PressAvailable,
			String ScreenFlashTip) {

		byte[] pak = new byte[bufferSize];
		pak[0] = PRE_RECV_COMMAND;
		pak[1] = CMD_USER_INPUT;
		pak[2] = inputType;
		pak[3] = lowLen;
		pak[4] = hiLen;
		pak[5] = (bEnterPressAvailable == true ? (byte) 0x01 : (byte) 0x00);
		pak[6] = (bESC_PressAvailable == true ? (byte) 0x01 : (byte) 0x00);

		byte b3[];
		// A null tip gives a zero length byte and an 8-byte packet; otherwise the gb2312 tip may
		// take at most 16 bytes.
		if (ScreenFlashTip == null) {
			pak[7] = (byte) 0x00;
			return SendPakWithOutConfirm(pak, 8);
		} else {
			try {
				b3 = ScreenFlashTip.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				errMsg = e.getMessage();
				return -1;
			}
			if (b3.length > 16) {
				errMsg = "提示信息超过一行8个汉字";
				return -1;
			} else {
				pak[7] = (byte) b3.length;
				System.arraycopy(b3, 0, pak, 8, b3.length);
				return SendPakWithOutConfirm(pak, 8 + b3.length);
			}

		}

	}

	/**
	 * 组合命令，最多5条
	 * @param paras 命令组合内容
	 */
	public int SendZuHe(OpPara[] paras) {
		byte[] pak = new byte[bufferSize];

		// More than five operations return -1 without building anything.
		if (paras.length <= 5) {
			pak[0] = PRE_RECV_COMMAND;
			pak[1] = CMD_ZUHE;
			pak[2] = (byte)paras.length;
			int offset = 3;
			
			for (int i=0;i<paras.length;i++) {
				pak[offset++] = paras[i].cmdCode;
				
				// Only swipe, PIN, money entry, money display, user input and MAC can be combined;
				// any other code returns 10, a positive value distinct from -1.
				if((paras[i].cmdCode != CMD_SWIPECARD)
						&&(paras[i].cmdCode != CMD_INPUTPASS)
						&&(paras[i].cmdCode != CMD_INPUTMONEY)
						&&(paras[i].cmdCode != CMD_SHOWMONEY)
						&&(paras[i].cmdCode != CMD_USER_INPUT)
						&&(paras[i].cmdCode != CMD_CAL_MAC)
						) {
					return ERR_CMD_NOT_SURPPORT_IN_ZUHE;
				}
				
				if (paras[i].paramData == null) {
					errMsg = String.format("指令%d参数错误", paras[i].cmdCode);
					dlog("voc", errMsg);
					return -1;
				} else {
					// Each operation is its code followed by its parameter bytes with no length
					// field; ops with 5 and 7 bytes give 3 + 1 + 5 + 1 + 7 = 17 bytes.
					System.arraycopy(paras[i].paramData, 0, pak, offset, paras[i].paramData.length);
				}

				offset += paras[i].paramData.length;
			}
			return SendPakWithOutConfirm(pak, offset);
		} else {
			return -1;
		}
	}

    public boolean Start(int commMode) {

		// Voice mode opens the recorder and starts the recording thread; Bluetooth first stops the
		// voice receiver and then connects; service mode starts BlueConnService without changing
		// commMode.
		stopRequested = false;
		if (commMode==COMM_VOC) {
			setCommMode(commMode);
			startTime = System.currentTimeMillis();
		} else if(commMode == MODE_BLUE){ 
			setCommMode(commMode);
			closeRec();

    		BlueConn.getObj().setWnd(mCurActivity);

			return BlueConn.getObj().StartConnect3();
		}
		else if(commMode == MODE_BLUE_RUN_IN_SERVICE)
		{
			Intent i = new Intent(mCurActivity, BlueConnService.class);
			mCurActivity.startService(i);
			return true;
		}
		
		// Any other mode value, such as MODE_BLUE_CLEARCONNECITON_THEN_CONNECT, also reaches this
		// point and opens the recorder without changing commMode.
		if (OpenRecDev() == false) {
			return false;
		}

        // A second Start while recording is active returns true without a new thread.
        if (recStarted.compareAndSet(false, true) == false) {
        	logcat("录音已打开");
            return true;
        }

		vocRecvRunning = true;

        recThread = new RecordingThread(this);
		recThread.setPriority(Thread.MAX_PRIORITY);
        recThread.start();

		return true;
	}

	public void StartAutoTest() {
		// The dialog cannot be cancelled; its exit button is handled by ConfirmQuitListener while
		// AutoTestThread runs.
		mpDialog = new ProgressDialog(mCurActivity);
		mpDialog.setTitle("\u97f3\u9891\u901a\u4fe1\u6d4b\u8bd5");
		mpDialog.setMessage("");
		mpDialog.setCancelable(false);
		mpDialog.setButton(-1, "\u9000\u51fa", new ConfirmQuitListener(this));
		mpDialog.show();
		new AutoTestThread(this).start();
	}

	public void StartAutoTest2() {
		mpDialog = new ProgressDialog(mCurActivity);
		mpDialog.setTitle("\u97f3\u9891\u901a\u4fe1\u6d4b\u8bd5");
		mpDialog.setMessage("");
		mpDialog.setCancelable(false);
		mpDialog.setButton(-1, "\u9000\u51fa", new ConfirmClickListener(this));
		mpDialog.show();
		new ParamTestThread(this).start();
	}

	public void StartAutoTest3() {
		// Runs DefaultParamTestThread with no dialog.
		new DefaultParamTestThread(this).start();
	}

	public void UpdatePBOCAddBankPara(byte[] para) {
		// Puts the bank-parameter type byte in front before queueing.
		byte[] b = new byte[para.length + 1];
		b[0] = BIGBUF_BANKPARA;
		System.arraycopy(para, 0, b, 1, para.length);
		pbocParaList.add(b);
	}

	public void UpdatePBOCAddPara(byte[] para) {
		pbocParaList.add(para);
	}

	public void UpdatePBOCClear() {
		pbocParaList.clear();
	}

	public void UpdatePBOCPara(byte type, OnUpdatePBOCParaListener listener) {
		// The listener is stored even when nothing is queued; an empty list is reported as
		// ERR_NO_CERT_DATA through the handler.
		pbocParaListener = listener;
		if (pbocParaList == null) {
			notifyPbocCertUpdate(ERR_NO_CERT_DATA);
		} else if (pbocParaList.size() == 0) {
			notifyPbocCertUpdate(ERR_NO_CERT_DATA);
		} else {
			updateType = type;
			new UpdateCertThread(this).start();
		}
	}

	/**
	 * 上传PBOC参数
	 * @param CB 回调
	 */
	public void UploadPBOCPara(BigDataListener CB) {
		bigDataListener = CB;
		
		int len = 0;

		// Each entry takes two length bytes plus its data: entries of 3 and 300 bytes give 307
		// bytes, which go out as 2 chunks of 304.
		for (byte[] b : pbocParaList) {
			len += 2 + b.length;
		}

		byte[] paraData = new byte[len];
		int offset = 0;
		
		// 每个参数前加2字节长度
		for (byte[] d : pbocParaList) {
			// The entry length is written big-endian in front of each entry.
			paraData[offset++] = (byte)(d.length / 256);
			paraData[offset++] = (byte)(d.length % 256);
			System.arraycopy(d, 0, paraData, offset, d.length);
			offset += d.length;
		}

		BigBufSend(paraData, BIGBUF_BANKPARA);
	}

	/**
	 * 停止数据接收
	 */
    public void close() {
    	// Sets stopRequested and the default 10-second timeout; voice mode clears the run flags
    	// and waits for the recording thread to end.
    	logcat("close called");
    	recvTimeout = 10000;
    	stopRequested=true;
    	
    	if (commMode == COMM_BLUE) {
    		BlueConn.getObj().close();
    	} else {
	    	vocRecvRunning = false;
	    	ContPlay55Flag = false;
	    	logcat("start close");
	    	try {
	        	if (recThread!=null)
					recThread.join();
			} catch (InterruptedException e) {
				logcat("\u7b49\u5f85\u5f55\u97f3\u7ebf\u7a0b\u9000\u51fa\u9519\u8bef1");
			}

    	}
   }

    /**
     * 关闭接收并取消耳机插拔监听
     */
    public void close2() {
		// Also removes the headset receiver, so hookMicPlugDetext must run again before voice use.
		close();
		unHookMicPlugDetect();
	}

    public void closeRec() {
		// Stops only the voice receiver and tone loop; it leaves stopRequested and recvTimeout as
		// they are.
		vocRecvRunning = false;
		try {
			if (recThread!=null)
				recThread.join();
		} catch (InterruptedException e) {
			logcat("\u7b49\u5f85\u5f55\u97f3\u7ebf\u7a0b\u9000\u51fa\u9519\u8bef2");
		}
		ContPlay55Flag = false;
    }

	public void deleParaConfig() {
		// Clears the stored parameters and sets showHintDlg again.
		mCurActivity.getSharedPreferences("hxfskpara", 0).edit().clear().commit();
		showHintDlg = true;
	}

	/**
	 * 播放FSK数据
	 * @return 采样数组长度，失败返回负数
	 */
	int playFskData(byte[] pak,int cnt) {
		int bytesSent = -1;
		
		// Failures return -1, or -2 when the headset is out; Start(COMM_VOC) runs first so the
		// reply can be recorded.
		if (pak == null) {
			sendFskSendRecvLog("失败:数据为空，发送失败");
		} else if (getObj().headPhonePluged != true) {
			sendFskSendRecvLog("失败:耳机未插入，发送失败");
			bytesSent = CMD_ERR_SWIPER_NOT_PLUGEED;
		} else if (Start(COMM_VOC)==false) {
			logcat("启动录音错误");
		} else {
			int sampleLen = mFskEncode.MakeFskBufSampleBuf(pak);
			if (sampleLen<0) {
				sendFskSendRecvLog("失败:组发送采样数组失败");
				dlog("voc", "MakeFskBufSampleBuf error");
			} else {
				stopRequested=false;
				try {
					// cnt is stored in sendTimeout; callers in this class pass 50.
					sendTimeout = cnt;
					if (audioTrack == null) {
						logcat("mDevTrk is null,play failed");
						sendFskSendRecvLog("失败:mDevTrk指针空失败");
						return bytesSent;
					}
					if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
						sendFskSendRecvLog("警告:mDevTrk未停止,停止");
						audioTrack.stop();
					}
				  
					audioTrack.play();
				  
					// pak[6] is the command code (byte 1 of the command after the 5-byte header);
					// a resend command turns off asking for a resend.
					if (pak[6]!=CMD_RESEND) {
						askForResend = true;
					} else {
						askForResend = false;
					}
				  
					Thread ts = new AudioPlayThread(this);
					ts.setPriority(Thread.MAX_PRIORITY);
					ts.start();
				} catch (Exception e) {
					sendFskSendRecvLog("失败:播放启动异常 " + e.toString());
					return bytesSent;
				}
				// On success the result is the sample count built by the encoder.
				bytesSent = sampleLen;
			}
		}
		
		return bytesSent;
	}

	public String getCardNo() {
		return TradeCardNo;
	}

    public int getCommMode() {
    	return commMode;
    }

	public String getMoney() {
		return TradeMoney;
	}

	public byte[] getReceivedData() {
		if (commMode==COMM_BLUE) {
    		return BlueConn.getObj().getRecvData();
		} else {
			return curRecvedVocData;
		}
	}

	public int getRecvSeqNo() {
		if (commMode==COMM_VOC) {
			return mFskDecode.getRecvSeqNo();
		} else {
			return BlueConn.getObj().getRecvSeqNo();
		}
	}

	public ISO8583 getRequest8583() {
		return req;
	}
	
	public ISO8583 getReturn8583() {
		return ret;
	}

	public int getSendSeqNo() {
		// Number of the last frame sent; -1 before any Bluetooth frame.
		return sendSeq - 1;
	}

    public int getSendVocMSecDur() {
    	return mFskEncode.getSendBufMSecond();
    }

	public boolean haveVocCommParaConfigFile() {
		// 99999 is the default when the key is missing, so any stored value counts as present.
		return mCurActivity.getSharedPreferences("hxfskpara", 0).getInt("phoneBit", 99999) != 99999;
	}

	/**
	 * 注册耳机插拔监听
	 * @param cnt
	 */
	public void hookMicPlugDetext(Context cnt){
		// Registers once on the application context; the static registed flag stops duplicate
		// registration across calls.
		if (headPhoneService == null) {
			headPhoneService = new HeadPhoneService();
			HeadPhoneService.registed = false;
		}

		if (HeadPhoneService.registed == false) {
			IntentFilter ift = new IntentFilter();
			ift.addAction(Intent.ACTION_HEADSET_PLUG);
			cnt.getApplicationContext().registerReceiver(headPhoneService, ift);
			HeadPhoneService.registed = true;
		}
	}

    public boolean isMusicPlaying(){
    	boolean ret=false;
    	if (mCurActivity != null) {
	   		// Reads the music state through the singleton's context; false when no context is set.
	   		AudioManager audioManager =(AudioManager)getObj().mCurActivity.getSystemService(Context.AUDIO_SERVICE);
	   		ret = audioManager.isMusicActive();
    	}
   		return ret;
    }

	public boolean isPhoneInProgramTestList() {
		// Key is "MANUFACTURER_MODEL" built from the cached fields, so setTestedPhoneVocPara or
		// getPhoneType must have filled them.
		return testedPhoneParas.get(mPhoneCmp + "_" + mPhoneMod) != null;
	}

	public boolean isVocOrBlueRecvThreadStillRun() {
		boolean ret = true;

		// Bluetooth counts as running only while BlueConn.mainThreadRun is 1.
		if (commMode == COMM_VOC) {
			ret = vocRecvRunning;
		} else if (BlueConn.getObj().mainThreadRun != 1) {
			ret = false;
		}

		return ret;
	}

	/**
	 * 组织蓝牙数据包：包头2字节、长度2字节、类型2字节、数据、序号4字节、校验1字节、包尾2字节
	 */
	public byte[]  makeBlueToothPak(byte head[],byte p[],int len,byte tail[])
	{
		// Frame size is len + 13; the length field counts type, data and sequence (len + 6) and is
		// little-endian, so len 2 gives 08 00 in a 15-byte frame.
		byte ret[] = new byte[len + 6 + 4 + 1 + 2];
		
		ret[0] = head[0];
		ret[1] = head[1];
		ret[2] = (byte)((len + 2 + 4) % 256);
		ret[3] = (byte)((len + 2 + 4) / 256);
		ret[4] = tail[0];
		ret[5] = tail[1];
		
		byte xor;
		
		// The XOR starts over the length and type bytes, then takes in the data and the four
		// sequence bytes; the head and tail bytes are left out.
		xor = (byte) (ret[2] ^ ret[3] ^ tail[0] ^ tail[1]);		

		if (p != null) {
			for (int i = 0; i < len; i++) {
				xor = (byte) (xor ^ p[i]);
			}
			System.arraycopy(p, 0, ret, 6, len);
		}
		
		if (p[1]==CMD_TEST_BLUETOOTH_ALIVE) { // 蓝牙心跳不增加序号
			// The sequence is written big-endian through %08x; p[1] is read even when p is null.
			System.arraycopy(Util.HexToBin(String.format("%08x", sendSeq)), 0, ret, len + 6, 4);
		} else {
			System.arraycopy(Util.HexToBin(String.format("%08x", sendSeq++)), 0, ret, len + 6, 4);
		}

		for (int i=len+6;i<len+10;i++) {
			xor =(byte) (xor^ret[i]);
		}
		
		ret[len+10] = xor;
		ret[len+11] = 0x1f;
		ret[len+12] = 0x45;
		
		return ret;
	}

    public void onStart(Context cnt) {
		this.mCurActivity = cnt;
        // The context must implement PosEvent; volume is raised only in voice mode.
        mFskEvent = (PosEvent) cnt;
        if (getObj().getCommMode() == COMM_VOC) {
        	getObj().MaxVolumn(cnt);
        }
	}
    
    public void onStop() {
    	// Closes receiving, removes the headset receiver and puts back the saved volume.
    	getObj().close2();
    	getObj().restoreVolum();
	}

	public void readParaFromIni() {
		// Replaces the current fskPara values with the config file's values.
		fskPara.readCfgFile();
	}

	public int readParaFromInternet() {
		// Returns 0 when the first line is SUCC, 2 for any other first line, and 1 on any
		// exception.
		int ret = 0;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			String url = String.format("%sLogIn?user=%s&pass=%s");
			get.setURI(new URI(url));
			HttpResponse response = client.execute(get);
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			System.getProperty("line.seperator");
			String line = reader.readLine();
			if (line != null && line.equals("SUCC")) {
				// Lines come in pairs: one line is only checked for null and the next is parsed as
				// an int, giving receive rate, play rate, the two zero-bit counts and QdmLen.
				if (reader.readLine() != null) {
					fskPara.recHZ = Integer.parseInt(reader.readLine());
				}
				if (reader.readLine() != null) {
					fskPara.playHZ = Integer.parseInt(reader.readLine());
				}
				if (reader.readLine() != null) {
					fskPara.DevSendBit0Cnt = Integer.parseInt(reader.readLine());
				}
				if (reader.readLine() != null) {
					fskPara.PhoneSendBit0Cnt = Integer.parseInt(reader.readLine());
				}
				if (reader.readLine() != null) {
					fskPara.QdmLen = Integer.parseInt(reader.readLine());
				}
				reader.readLine();
				reader.close();
			} else {
				reader.close();
				ret = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 1;
		}
		return ret;
	}

    public void restoreVolum(){
		// Requires mCurActivity; clearing volumeSaved lets the next MaxVolumn capture the level
		// again.
		AudioManager audioManager =(AudioManager)this.mCurActivity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume*10/10, 0);
		volumeSaved = false;
    }

	public void saveParaToIni() {
		fskPara.saveCfgFile();
	}

	public int saveParaToInternet() {
		// Returns 0 when the first reply line is SUCC and 1 otherwise or on any exception.
		int ret = 0;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			String url = String.format("%sLogIn?user=%s&pass=%s");
			get.setURI(new URI(url));
			HttpResponse response = client.execute(get);
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			System.getProperty("line.seperator");
			String line = reader.readLine();
			if (line != null && line.equals("SUCC")) {
				reader.close();
			} else {
				reader.close();
				ret = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 1;
		}
		return ret;
	}

	/**
	 * 保存以“-”分隔的9个通信参数
	 */
	public boolean saveVocPara(String para) {
		// Order: phone zero bits, device zero bits, QdmLen, wmLen, posQDMLen, posWMLen, LBCnt,
		// MaxMinCnt, volume; for example 24-8-800-400-50-100-0-2-0.8.
		boolean ret = false;
		String[] ss = para.split("-");
		if (ss.length == 9) {
			// A bad number throws part-way, after the earlier fields are already set and before
			// anything is saved.
			fskPara.PhoneSendBit0Cnt = Integer.parseInt(ss[0]);
			fskPara.DevSendBit0Cnt = Integer.parseInt(ss[1]);
			fskPara.QdmLen = Integer.parseInt(ss[2]);
			fskPara.wmLen = Integer.parseInt(ss[3]);
			fskPara.posQDMLen = Integer.parseInt(ss[4]);
			fskPara.posWMLen = Integer.parseInt(ss[5]);
			fskPara.LBCnt = Integer.parseInt(ss[6]);
			fskPara.MaxMinCnt = Integer.parseInt(ss[7]);
			fskPara.volumn = (float) Double.parseDouble(ss[8]);
			// Only a full 9-part string is written to the config file.
			saveParaToIni();
			ret = true;
		}
		return ret;
	}

	/**
	 * 保存以“@”分隔的零点参数
	 */
	public boolean saveVocPara2(String para) {
		boolean ret = false;
		String[] ss = para.split("@");
		if (ss.length == 2) {
			// Two numbers such as 1@-15000 set GuDingZero and ZeroValue; they are not written to
			// the config file.
			fskPara.GuDingZero = Integer.parseInt(ss[0]);
			fskPara.ZeroValue = Integer.parseInt(ss[1]);
			ret = true;
		}
		return ret;
	}

	/**
	 * 配置耳机拔出时是否自动关闭接收
	 * @param stop
	 */
	public void setAutoRecClose(boolean stop) {
		autoRecClose = stop;
	}

	public void setBlockRecv(boolean block){
		blockRecv = block;
	}

	public void setListener(PosEvent e) {
		mFskEvent = e;
	}

	/**
	 * 设置银行IP地址和端口号
	 * @param ip 银行ip
	 * @param port 银行端口
	 */
	public void setPosP(String ip,int port) {
		// Stored in static PosPara fields, shared by every user of PosPara.
		PosPara.BankIP = ip;
		PosPara.BankPort = port;
	}

	public void setTPDU(String tpdu) {
		ISO8583.setHead(tpdu);
	}

	public void setTermAndMerchNo(String merchNo,String termNo) {
		PosPara.MerchNo = merchNo;
		PosPara.TermNo = termNo;
	}

	public void setWnd(Context cnt) {
		// Sets the context on the singleton; the cast requires the context to implement PosEvent,
		// and headset detection or Bluetooth is set up by the current mode.
		instance.mCurActivity = cnt;
		mFskEvent = (PosEvent) cnt;
		TPos.getObj().mCtx = cnt;
		if (getCommMode() == COMM_VOC) {
			hookMicPlugDetext(cnt);
		} else {
			BlueConn.getObj().setWnd(cnt);
		}
	}

	public void showAutoTestHintDlg() {
		// The dialog cannot be cancelled; confirm starts the auto test, and the neutral button
		// goes to the sound-settings listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(mCurActivity);
		builder.setTitle("IC\u5237\u5361\u5668\u901a\u4fe1\u6d4b\u8bd5");
		builder.setMessage("\u60a8\u7684\u624b\u673a\u9700\u8981\u8fdb\u884c\u81ea\u52a8\u901a\u4fe1\u6d4b\u8bd5\u624d\u80fd\u548c\u5237\u5361\u5668\u901a\u4fe1\u3002\u53ef\u80fd\u9700\u89811-2\u5206\u949f\u65f6\u95f4\uff0c\u8bf7\u6d4b\u8bd5\u8fc7\u7a0b\u4e2d\u4e0d\u8981\u9000\u51fa\u3002\n\u8bf7\u68c0\u67e5:\n1.\u62d4\u51fa\u5145\u7535\u7ebf\u4ee5\u907f\u514d\u5e72\u6270\u3002\n2.\u5982\u679c\u60a8\u7684\u624b\u673a\u6709\u97f3\u6548\u8bbe\u5b9a\uff0c\u8bf7\u70b9\u51fb<\u97f3\u6548>\u6309\u94ae\uff0c\u5173\u95ed\u7c7b\u4f3cDTS\u3001\u73af\u7ed5\u7acb\u4f53\u58f0\u3001\u91cd\u4f4e\u97f3\u3001\u7c73\u97f3\u4e4b\u7c7b\u7684\u97f3\u6548\u8bbe\u5b9a\u3002\n3.\u8bf7\u4e0d\u8981\u62d4\u4e0b\u5237\u5361\u5668\u3002\n\u8bf7\u6309 <\u786e\u5b9a>\u8fdb\u884c\u81ea\u52a8\u9002\u914d\u3002");
		builder.setCancelable(false);
		builder.setPositiveButton("\u786e\u5b9a", new StartAutoTestListener(this));
		builder.setNegativeButton("\u53d6\u6d88", new CancelDialogListener(this));
		builder.setNeutralButton("\u97f3\u6548", new SoundSettingsListener(this));
		builder.create().show();
	}

	public void showAutoTestHintDlg2() {
		// Second-stage dialog; confirm starts StartAutoTest2 through its listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(mCurActivity);
		builder.setTitle("IC\u5237\u5361\u5668\u901a\u4fe1\u6d4b\u8bd5");
		builder.setMessage("\u60a8\u7684\u624b\u673a\u7b2c\u4e00\u6b21\u81ea\u52a8\u901a\u4fe1\u6d4b\u8bd5\u6ca1\u6709\u627e\u5230\u5408\u9002\u7684\u53c2\u6570\uff0c\u9700\u8981\u8fdb\u884c\u7b2c\u4e8c\u6b21\u6d4b\u8bd5\uff0c\u7b2c\u4e8c\u6b21\u6d4b\u8bd5\u53ef\u80fd\u9700\u89813-5\u5206\u949f\u7684\u65f6\u95f4\u3002\n1.\u8bf7\u786e\u8ba4\u60a8\u62d4\u4e0b\u4e86\u5145\u7535\u7ebf\u3002\n2.\u8bf7\u786e\u8ba4\u60a8\u5173\u95ed\u4e86\u624b\u673a\u7684\u97f3\u6548\u8bbe\u5b9a\u3002\n\u8bf7\u6309 <\u786e\u5b9a>\u8fdb\u884c\u3002");
		builder.setCancelable(false);
		builder.setPositiveButton("\u786e\u5b9a", new StartAutoTest2Listener(this));
		builder.setNeutralButton("\u97f3\u6548", new SoundSettingsDialogListener(this));
		builder.setNegativeButton("\u53d6\u6d88", new DismissDialogListener(this));
		builder.create().show();
	}

    /**
	 * 执行签到
	 */
	public void singIn(String termId,String memo) {
		// Delegates to the TPos singleton.
		TPos.getObj().SingIn();
	}

	public void stopReadNo() {
		// Only clears the flag.
		readNoRunning = false;
	}

	public void unHookMicPlugDetect(){
		// Unregisters only if registered, then drops the receiver so the next hook creates a new
		// one.
		if (headPhoneService != null) {
			if (HeadPhoneService.registed == true) {	
				mCurActivity.getApplicationContext().unregisterReceiver(headPhoneService);
			}
			headPhoneService = null;
			HeadPhoneService.registed = false;
		}
	}

	public void warmUpPlay() {
		// Like ContPlay(1) but without calling setPara first, and it runs PlaybackThread;
		// exceptions are swallowed.
		try {
			if (audioTrack == null) {
				initAudioTrack();
			}
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				audioTrack.stop();
			}

			byte[] pak = new byte[10];
			for (int i=0;i<10;i++) {
				pak[i] = (byte)0x55;
			}

			mFskEncode.MakeBit(100,1);
			audioTrack.play();
			ContPlay55Flag = true;
			new PlaybackThread(this).start();
		} catch (Exception e) {
		}
	}

	/**
	 * 刷卡器返回数据，各字段由Parse填写
	 */
	public static class PosData {
		/**
		 * Fields stay null unless Parse met a record for them; rawData always holds the whole
		 * reply and errinfo is set only for result 0x16.
		 */
		public byte cmdType, result;
		public byte[] rawData, errinfo, cardMingWen, pin, money, cd2, cd3, random, hardNo, psamNo, userInput, cardValidDate,
				fkey, mac, TermNo, MerchNo, icReturnData, mac2, updateTMK_Random, generateAcRetData, field55, gen_ac2_retData,
				pan, tradeType, cardType, pak8583, mac8583, posPara, memory, TermNo2, MerchNo2, MissPakNo, bigDataId, bigDataCRC,
				batLeft, userPDNo, pboc_9f1e, pboc_9f4e, aids, t5f34, pinRandom, desData, progcrc;
	}
}
