/*
 * Owns one Bluetooth socket and moves bytes over it: the constructor takes its streams and starts
 * a CcidThread and a ReceiveThread on this object, and send writes commands out. transCommand
 * clears the shared queues, sends, and polls Protocols.getNextCCID until a reply length arrives or
 * the timeout passes. receiveResponse rebuilds a reply from chunks in receiveQueue, dropping wait
 * frames and a 10-byte header. The queues and the timeout are static, so all instances share them.
 */
package com.cylalix.bluetoothsdk.connect;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.usbsdk.util.CCID;
import com.cylalix.bluetoothsdk.util.Protocols;
import com.cylalix.bluetoothsdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class CommThread extends Thread {
	/*******************蓝牙SDK*******************/
	public final static long TIME_UNIT_IN_SLEEP = 1000L;
	public final static long TIME_UNIT_DELAY_IN_COMM = 10L;

	private static LinkedList<byte[]> cachedPackets = new LinkedList<byte[]>();
	static LinkedBlockingQueue<byte[]> receiveQueue = new LinkedBlockingQueue<byte[]>();
	public static LinkedBlockingQueue<byte[]> ccidCache = new LinkedBlockingQueue<byte[]>();
	public static Handler handler;
	/**
	 * Reply timeout in milliseconds, shared by every instance; written by the four-argument
	 * transCommand and by BlueToothApi.cancel.
	 */
	public static volatile long timeout = 3000;
	static long commDelay = TIME_UNIT_DELAY_IN_COMM;
	private boolean alive = true;
	volatile boolean connected = false;

	private BluetoothSocket socket;
	private InputStream in;
	private OutputStream out;
	private long lastActivityTime;

	public CommThread(BluetoothSocket socket) {
		this.socket = socket;
		try {
			// If either stream cannot be obtained, connected stays false and neither helper thread
			// is started.
			this.in = socket.getInputStream();
			this.out = socket.getOutputStream();
			connected = true;
			new CcidThread(this).start();

			new ReceiveThread(this).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		// Cleared before the socket closes; socket is then nulled, so a second call does nothing.
		this.connected = false;
		if (socket != null) {
			try {
				if (socket != null) {
					socket.close();
				}
				socket = null;
				Log.d("CommThread", "bluetooth socket closed!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			disconnect();
		} finally {
			super.finalize();
		}
	}

	private int waitForResponse(byte[] buffer) {
		// Returns the first positive length from getNextCCID, or -3 once the shared timeout has
		// passed.
		this.lastActivityTime = SystemClock.elapsedRealtime();
		while (SystemClock.elapsedRealtime() - this.lastActivityTime <= timeout) {
			int responseLen = Protocols.getNextCCID(buffer);
			if (responseLen > 0) {
				return responseLen;
			}
		}
		return -3;
	}

	public int receive(byte[] buffer) {
		return receiveToResult(buffer, 0, false);
	}

	public int receiveBytes(byte[] buffer) {
		try {
			// An end-of-stream result of -1 is reported as 0, and an IOException escapes unchecked
			// through sneakyThrow.
			int recvLen = this.in.read(buffer);
			if (recvLen > 0) {
				Log.d("CommThread", "receive:"
						+ Utils.bytesToHexString(buffer, recvLen));
			} else {
				recvLen = 0;
			}
			return recvLen;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public int receiveToResult(byte[] buffer, int offset, boolean bWaitThread) {
		synchronized (receiveQueue) {
			// Copies whole chunks only, stopping at the first one that would overflow the buffer
			// and leaving it queued; with a 20-byte buffer, offset 0 and chunks of 8, 8 and 8, two
			// are copied and 16 is returned.
			for (; receiveQueue.size() > 0;) {
				byte[] recvData = receiveQueue.peek();
				if ((recvData == null)
						|| (recvData.length + offset > buffer.length)) {
					break;
				}
				System.arraycopy(recvData, 0, buffer, offset, recvData.length);
				offset += recvData.length;
				receiveQueue.remove();
			}
		}
		return offset;
	}

	/**
	 * Writes in pieces of at most 106 bytes, each flushed; 250 bytes go out as 106, 106, 38.
	 * Returns 0, or -1 if a write fails.
	 */
	public int send(byte[] buffer, int offset, int count) {
		try {
			// write in chunks of at most 106 bytes
			for (; count >= 106; count -= 106) {
				this.out.write(buffer, offset, 106);
				this.out.flush();
				offset += 106;
			}
			if (count > 0) {
				this.out.write(buffer, offset, count);
				this.out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**
	 * Like Arrays.copyOfRange, the part past the source end is zero-filled: for length 4, from 2,
	 * to 6, two bytes are copied and two zeros follow.
	 */
	static byte[] copyRange(byte[] original, int from, int to) {
		if (from > to) {
			throw new IllegalArgumentException();
		}
		int originalLength = original.length;
		if (from < 0 || from > originalLength) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int newLength = to - from;
		int copyLength = Math.min(newLength, originalLength - from);
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0, copyLength);
		return copy;
	}

	@Override
	public void run() {
	}

	/**
	 * 取回复数据
	 * @param buffer
	 * @return -3:接收超时,-1:数据长度计算错误,>0:接收到的数据长度
	 */
	final int receiveResponse(byte[] buffer) {
		byte[] cache = new byte[1024];
		int cacheLen = 0;
		synchronized (receiveQueue) {
			// When nothing is queued, blocks without a time limit until another thread notifies
			// receiveQueue.
			if (receiveQueue.size() == 0) {
				try {
					receiveQueue.wait();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		Long time = SystemClock.elapsedRealtime();
		while (SystemClock.elapsedRealtime() - time <= 3000L) {
			cacheLen = receiveToResult(buffer, cacheLen, false);
			// Each leading 10-byte wait frame, with 0x80 at index 0 and 7, is dropped and
			// refreshes lastActivityTime; 25 bytes starting with one leave 15.
			while (cacheLen >= 10 && buffer[0] == (byte) 0x80 && buffer[7] == (byte) 0x80) {
				Log.d("CommThread", "处理等待帧!");
				cacheLen -= 10;
				System.arraycopy(buffer, 10, buffer, 0, cacheLen);
				this.lastActivityTime = SystemClock.elapsedRealtime();
			}
			// Fewer than 10 bytes cannot hold a header, so polling repeats until the 3000 ms
			// window ends.
			if (cacheLen < 10) {
				continue;
			}
			
			if (cacheLen == 10 && buffer[0] == (byte) 0x80
					&& buffer[7] == (byte) 0x80) {
				Log.d("CommThread", "comeWaitData:"
						+ Utils.bytesToHexString(buffer, cacheLen));
				Log.d("CommThread", "处理等待帧!");
				return 10;
			}

			// A 10-byte buffer starting with 0x81 is a stop frame and is returned whole.
			if (cacheLen == 10 && buffer[0] == (byte) 0x81) {
				Log.d("CommThread", "comeStopData:"
						+ Utils.bytesToHexString(buffer, cacheLen));
				Log.d("CommThread", "处理停止帧!");
				return 10;
			}
			
			int responseDL = CCID.calDataLen(cacheLen, cache, buffer);

			// Payload still missing after the header: responseDL 20 with 15 bytes held gives 20 -
			// 5 = 15.
			int dataRemain = responseDL - (cacheLen - 10);
			Log.d("CommThread", "responseDL:" + responseDL + "   dataRemain:"
					+ dataRemain + "  index:" + cacheLen);
			while (dataRemain > 0) {
				synchronized (receiveQueue) {
					try {
						if (receiveQueue.size() == 0) {
							receiveQueue.wait(3000L);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				cacheLen = receiveToResult(buffer, cacheLen, true);
				dataRemain = responseDL - (cacheLen - 10);
				Log.d("CommThread", "responseDL:" + responseDL
						+ "   dataRemain:" + dataRemain + "  index:" + cacheLen);

				// The 3000 ms limit counts from lastActivityTime, set by waitForResponse or the
				// last wait frame, not from the start of this loop.
				if (SystemClock.elapsedRealtime() - this.lastActivityTime >= 3000L) {
					Log.d("CommThread", "接收数据3S超时");
					return -3;
				}
			}
			if (dataRemain < 0) {
				Log.e("CommThread", "Calculate dataRemain error!");
				return -1;
			}
			Log.d("CommThread", "comeData:"
					+ Utils.bytesToHexString(buffer, cacheLen));
			cacheLen -= 10;
			System.arraycopy(buffer, 10, buffer, 0, cacheLen);
			Log.d("CommThread", "RecvData3: "
					+ Utils.bytesToHexString(buffer, cacheLen) + " Len: "
					+ cacheLen);
			return cacheLen;
		}
		return -3;
	}

	public synchronized int transCommand(byte[] command,
			int length, byte[] response, long timeoutMillis) {
		// Writes the shared static timeout, so it also applies to later three-argument calls on
		// any instance.
		this.timeout = timeoutMillis;
		return transCommand(command, length, response);
	}
	
	public synchronized int transCommand(byte[] command,
			int length, byte[] response) {
		// Discards data still queued from earlier traffic before sending; a failed send returns -1
		// without waiting.
		this.receiveQueue.clear();
		this.ccidCache.clear();
		Log.d("CommThread", "sendData:" + Utils.bytesToHexString(command, length));
		if (send(command, 0, length) < 0) {
			return -1;
		}
		return waitForResponse(response);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
