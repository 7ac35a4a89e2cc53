/*
 * Keeps one shared Bluetooth link to a card reader. getObj creates the instance lazily, setWnd
 * stores a Context and registers a device-found receiver once, and findBondedPos or SetPosDevice
 * choose the static device. StartConnect3 starts a connection thread, guarded by mainThreadRun.
 * Incoming bytes pass through parseStream, a byte-at-a-time state machine that rebuilds framed
 * packets across calls, checks an XOR checksum, answers some commands directly and posts the
 * payload to mHandler as MESSAGE_READ. write sends only while state is 60, and close unregisters
 * the receiver, closes the streams and asks a running thread to stop.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.syberex.sdk.listener.PosEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BlueConn {

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_CONNECTED = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_CONNECT_FAILED = 6;
	public static final int MESSAGE_DISCONNECTED = 7;
	public static final int MESSAGE_FINDPOS=8;
	public static final int MESSAGE_FINDPOS_FAILED=9;
	public static final int MESSAGE_OPEN_SCAN_DLG=10;
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static PosEvent mFskEvent;
	private static BlueConn instance = null;

	// sdk扩展可配置项
	public static String BLUEPOSNAME = "RGB12"; // 蓝牙刷卡器标记名，可设置为\"RGB\"或\"RGB12\"
	public final static String strPsw = "1234";// 蓝牙刷卡器连接密码

	public static final String DEVICE_NAME = "device_name";
	public static final int REQUEST_ENABLE_BT = 1;
	static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	static BluetoothDevice device = null;
	Context context = null;
	/**
	 * Values set here: 0 idle, 1 thread running, 3 stop requested; StartConnect3 refuses to start
	 * while it is 1 or 3.
	 */
	public int mainThreadRun = 0;
	int state = STATE_NONE;
	InputStream inputStream = null;
	OutputStream outputStream = null;
	BluetoothSocket socket = null;
	int connectAttempts = 0;
	boolean closing = false;
	/**
	 * Static so registration happens once across calls; receiverContext records which Context to
	 * unregister from.
	 */
	private static boolean receiverHooked = false;
	private static Context receiverContext = null;
	private static BroadcastReceiver scanReceiver = new BlueFoundReceiver();
	static int sessionFlag = 0;
	Map<String, BluetoothDevice> devicesByName = new HashMap<>();
	public boolean dataReceived = false;

	public static final int BTPOS_NOT_SUPPORT_BLUETOOTH = 0x0; // 设备不支持蓝牙

	public static final int BTPOS_BLUETOOTH_CONNECTED = 0x1;// 蓝牙设备已连接

	public static final int BTPOS_BLUETOOTH_SEARCHING = 0x2;// 正在搜索蓝牙设备

	public static final int BTPOS_BLUETOOTH_CONNECTING = 0x4;// 正在连接蓝牙设备

	public static final int BTPOS_BLUETOOTH_OPENNING = 0x5;// 正在初始化蓝牙设备
	/**
	 * 蓝牙连接状态
	 * */
	public int mState;

	public BlueConn() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		mState = STATE_NONE;
	}

	/**
	 * Frame layout: 0x1F, 'S', length low byte, length high byte, then length bytes into
	 * recvBuffer; the XOR of every byte, header included, must come to 0. Parser state lives in
	 * fields, so one call can end mid-frame and the next continues it.
	 */
	final void parseStream(byte[] data, int len) {
		for (int i = 0; i < len; i++) 
		{
			switch (parseState) 
			{
			case 0:
				// Reset on every byte seen in state 0, so stray bytes before a header never enter
				// the checksum.
				checksum = 0;
				if (data[i] == '\u001F') {
					parseState = 10;
					checksum ^= data[i];
				}
				break;
			case 10:
				if (data[i] == 'S') {
					checksum ^= data[i];
					parseState = 20;
				} else {
					parseState = 0;
				}
				break;

			case 20:
				lenLow = Util.UnB(data[i]);
				checksum ^= data[i];
				parseState = 30;

				break;

			case 30:
				lenHigh = Util.UnB(data[i]);
				checksum ^= data[i];
				// Little-endian: low 0x0A and high 0x00 give 10; only 7 to 1023 are accepted, and
				// 1023 fits the 1024-byte buffer.
				int frameLen = lenLow + lenHigh * 256;
				if (frameLen < 3 + 4 || frameLen >= 1024) {
					HXPos.logcat("blue recv data lenth error");
					parseState = 0;
				} else {
					recvDataLen = frameLen;
					HXPos.logcat("recvDataLen is set to:" + recvDataLen);
					parseState = 40;
					recvIndex = 0;
				}
				break;
			case 40:

				if (recvIndex < 1024) {
					recvBuffer[recvIndex++] = data[i];
					checksum ^= data[i];

					if (recvIndex >= recvDataLen) 
					{
						if (checksum == 0) 
						{
							// Keep-alive frames are answered or dropped without a MESSAGE_READ;
							// break leaves only the switch, so the loop carries on with the next
							// byte.
							if (recvBuffer[3] == HXPos.CMD_TEST_BLUETOOTH_ALIVE) 
							{
								HXPos.logcat("received blue conn alive test");
								HXPos.getObj().SendTestBlueToothAliveAck();
								parseState = 0;
								break;
							} 
							else if (recvBuffer[3] == HXPos.CMD_TEST_BLUETOOTH_ALIVE_ACK) 
							{

								parseState = 0;
								break;
							} 
							else if (recvBuffer[3] == HXPos.CMD_FKEY) 
							{
								// Unlike the keep-alive cases, no break here, so an FKEY frame is
								// still posted below.
								HXPos.getObj().SendCmd(HXPos.CMD_FKEY_RECV_CONFIRM);
								parseState = 0;
							}
							if (recvBuffer[3] == HXPos.CMD_SWIPECARD && recvBuffer[4] == 1) {
								HXPos.recvedSwipeCardAck = true;
							}
							// For a 10-byte frame, bytes 5..8 form the big-endian sequence number,
							// and the payload is bytes 2..4 (10 - 7 = 3 bytes).
							long recvSeqNo = Util.UnB(recvBuffer[recvDataLen - 5]) * 256 * 256 * 256 + Util.UnB(recvBuffer[recvDataLen - 4]) * 256 * 256
									+ Util.UnB(recvBuffer[recvDataLen - 3]) * 256 + Util.UnB(recvBuffer[recvDataLen - 2]);
							HXPos.logcat("recv pak seq:" + recvSeqNo);
							byte[] reInfo = new byte[recvDataLen - 3 - 4];
							System.arraycopy(recvBuffer, 2, reInfo, 0, reInfo.length);
							HXPos.logcat("Recv Blue data(" + reInfo.length + "):" + Util.B2Hex(reInfo));
							// arg1 and arg2 carry the first two frame bytes; the payload array
							// goes in obj.
							mHandler.obtainMessage(MESSAGE_READ, recvBuffer[0], recvBuffer[1], reInfo).sendToTarget();
							HXPos.logcat("dataReceived=true");
							dataReceived = true;
							parseState = 0;
						} else {
							HXPos.logcat("Recv Blue Buf=" + Util.BinToHex(recvBuffer, 0, recvDataLen - 1));
							HXPos.logcat("blue recv data crc error1");
							parseState = 0;
						}
					}
					break;
				} else
				{
					parseState = 0;
				}
				return;
			}
		}
	}

	/**
	 * Creates the instance on the first call; later calls return the same one.
	 */
	public static BlueConn getObj() {
		if (instance == null) {
			instance = new BlueConn();
		}
		return instance;

	}

	public boolean Connected() {
		return this.state == 60;
	}

	/**
	 * Looks up by exact name and only when no device has been chosen yet; an unknown name leaves
	 * device null.
	 */
	public void SetPosDevice(String posName) {
		if (BlueConn.device == null) {
			BlueConn.device = this.devicesByName.get(posName);
		}
	}

	/**
	 * Returns true only when a new thread is started; it re-reads the adapter and re-registers the
	 * receiver through setWnd if a Context was stored.
	 */
	public synchronized boolean StartConnect3() {
		boolean res = false;
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (context != null) {
			setWnd(context);
		}
		if (adapter == null) {
			HXPos.logcat("bluetooth device don't exists");
		} else if (this.mainThreadRun == 3) {
			HXPos.logcat("\u4e0a\u4e2a\u84dd\u7259\u8fde\u63a5\u7ebf\u7a0b\u8fd8\u672a\u9000\u51fa");
		} else if (this.mainThreadRun == 1) {
			HXPos.logcat("\u84dd\u7259\u8fde\u63a5\u7ebf\u7a0b\u5df2\u5728\u8fd0\u884c");
		} else {
			this.mainThreadRun = 1;
			new BlueConnThread(this).start();
			HXPos.logcat("\u84dd\u7259\u542f\u52a8\u6210\u529f");
			res = true;
		}

		return res;
	}

	public void close() {
		// The receiver goes first, then the input stream and socket; mainThreadRun moves only from
		// 1 to 3, and sessionFlag drops back to 0.
		getObj().unHookReceiver();
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (this.mainThreadRun == 1)
			this.mainThreadRun = 3;
		BlueConn.sessionFlag = 0;
	}

	BluetoothAdapter adapter;
	private final boolean initialized = true;

	Handler mHandler = new BlueConnHandler(this);

	// 寻找配对过的蓝牙刷卡器
	public boolean findBondedPos() {
		// Takes the first bonded device whose name contains BLUEPOSNAME anywhere and, unlike
		// SetPosDevice, replaces any device already chosen; with several matches, the Set's
		// iteration order decides.
		BluetoothAdapter fadapter = BluetoothAdapter.getDefaultAdapter();
		if (fadapter == null)
			return false;
		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = fadapter.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String name = device.getName();
				if (name != null && name.indexOf(BLUEPOSNAME) >= 0) {
					BlueConn.device = device;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Slices the same payload as parseStream from the last frame; recvDataLen changes as soon as
	 * the next frame's length bytes arrive.
	 */
	public byte[] getRecvData() {
		byte[] data = null;
		if (recvDataLen == 0) {
			HXPos.logcat("getRecvData recvDataLen=0 null");
		} else {
			HXPos.logcat("len" + recvDataLen);
			data = new byte[recvDataLen - 3 - 4];
			System.arraycopy(recvBuffer, 2, data, 0, data.length);
		}
		return data;
	}

	public int getRecvSeqNo() {
		// Big-endian over the four bytes before the last: 00 00 01 02 gives 258.
		return Util.UnB(recvBuffer[recvDataLen - 5]) * 256 * 256 * 256 + Util.UnB(recvBuffer[recvDataLen - 4]) * 256 * 256 + Util.UnB(recvBuffer[recvDataLen - 3]) * 256
				+ Util.UnB(recvBuffer[recvDataLen - 2]);
	}

	public void setWnd(Context wnd) {
		// Writes through the static instance rather than this, so getObj must have been called
		// first; only the first registering Context is used for the receiver.
		instance.context = wnd;
		mFskEvent = HXPos.mFskEvent;
		if (!receiverHooked) {
			HXPos.logcat("hook scan receiver");
			IntentFilter filter = new IntentFilter(
					"android.bluetooth.device.action.FOUND");
			wnd.registerReceiver(scanReceiver, filter);
			receiverContext = wnd;
			receiverHooked = true;
		}
	}

	/**
	 * An exception from unregistering is ignored and the flag is cleared anyway, so the next
	 * setWnd registers again.
	 */
	public void unHookReceiver() {
		if (receiverHooked) {
			HXPos.logcat("unhook scan receiver");
			try {
				receiverContext.unregisterReceiver(scanReceiver);
			} catch (Exception e) {

			}
			receiverHooked = false;
		}
	}

	private int lenLow, lenHigh;
	private int checksum, recvIndex;
	private byte[] recvBuffer = new byte[1024];

	private int recvDataLen = 0;
	private int parseState = 0;
	ArrayList<byte[]> pendingPackets = new ArrayList<byte[]>();
	long unusedLong = 0;

	/**
	 * An IOException is only logged, so the caller gets no signal that the send failed.
	 */
	public void write(byte[] sendData) {
		if (state == 60 && outputStream != null) {
			try {
				outputStream.write(sendData);
				if (sendData.length > 1 && sendData[7] == 0x20) {

				}
			} catch (IOException e) {
				HXPos.logcat("blue send failed,reason:" + e.getMessage());
			}
		} else {
			HXPos.logcat("bluetooth not connected.send fail");
		}
	}
}
