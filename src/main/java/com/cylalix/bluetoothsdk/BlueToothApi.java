/*
 * Static entry point that opens one Bluetooth connection and exchanges commands over it.
 * connectDevice hands a ConnectCallable to a one-thread executor, blocks on its Future, and on a
 * non-null socket stores a new CommThread in the shared commThread field. Every transCommand
 * variant and disconnectDevice then go through that field, and the variants differ only in which
 * bytes are sent and which receive timeout is in force.
 */
package com.cylalix.bluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.cylalix.bluetoothsdk.connect.CommThread;
import com.cylalix.bluetoothsdk.connect.ConnectCallable;
import com.cylalix.bluetoothsdk.util.Protocols;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BlueToothApi {
	/**
	 * A single worker, so connection attempts run one at a time; connectDevice rebuilds it if it
	 * has been shut down.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	private static CommThread commThread = null;
	
	/**
	 * 取消接收
	 */
	public static void cancel(){
		// CommThread.timeout is volatile and re-read on each polling pass, so a reply wait in
		// progress gives up with -3 at its next check; the next transCommand call that passes a
		// timeout sets it again.
		CommThread.timeout = 0;
	}
	
	/**
	 * 连接蓝牙设备
	 * 
	 * @param device
	 *            蓝牙设备
	 * @return 返回结果true:连接成功,false:连接失败
	 */
	public static boolean connectDevice(BluetoothDevice device) {
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(1);
		}
		try {
			Future<BluetoothSocket> result = executor
					.submit(new ConnectCallable(device));
			// Blocks the caller until the connect attempt ends; a null socket, an interrupt or an
			// exception inside the callable all lead to false.
			BluetoothSocket connSocket = result.get();
			if (connSocket != null) {
				commThread = new CommThread(connSocket);
				return true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 连接蓝牙设备
	 * 
	 * @param device
	 *            蓝牙设备
	 * @param connSocketWay
	 *            连接方式
	 * @return 返回结果true:连接成功,false:连接失败
	 */
	public static boolean connectDevice(BluetoothDevice device,
			int connSocketWay) {
		System.out.println("连接方式way:" + connSocketWay);
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(1);
		}
		try {
			Future<BluetoothSocket> result = executor
					.submit(new ConnectCallable(device, connSocketWay));
			BluetoothSocket connSocket = result.get();
			if (connSocket != null) {
				commThread = new CommThread(connSocket);
				return true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 断开连接
	 * 
	 * @return 返回是否断开true:断开成功,false:断开失败
	 */
	public static boolean disconnectDevice() {
		// Returns true whenever a CommThread has been created, even one already disconnected; the
		// field itself is kept.
		if (commThread != null) {
			commThread.disconnect();
			return true;
		}
		return false;
	}

	/**
	 * 发送指定命令不加CCID头
	 * 
	 * @param CommandTypeTag
	 *            0:关闭电源，1:打开电源 其余:设置设备参数
	 * @param response
	 *            回复数据
	 * @return 回复数据长度,-3:接收超时
	 */
	public static int transCommand(int CommandTypeTag, byte[] response) {
		byte[] command = null;
		// Tag 0 powers off, 1 powers on, and any other value, negatives included, sends the
		// device-parameter command; the 3000 ms timeout then stays in force for later calls.
		if (CommandTypeTag == 0) {
			command = Protocols.POWEROFF_CMD;
		} else if (CommandTypeTag == 1) {
			command = Protocols.POWERON_CMD;
		} else {
			command = Protocols.SETDEVICEPARAM_CMD;
		}

		// Needs a prior successful connectDevice, since commThread is null until then.
		return commThread.transCommand(command, command.length, response, 3000L);
	}

	/**
	 * 发送指定命令
	 * 
	 * @param commandTag
	 *            发送具体指令
	 * @param commandTagLen
	 *            需要发送的数据长度
	 * @param receiveTag
	 *            蓝牙返回的回执
	 * @return 回复数据长度,-3:接收超时
	 */
	public static int transCommand(byte[] commandTag, int commandTagLen,
			byte[] receiveTag) {
		// Uses whatever timeout was last set, including 0 after cancel(), because this path passes
		// none.
		return commThread.transCommand(commandTag, commandTagLen, receiveTag);
	}

	/**
	 * 发送指定命令加CCID头
	 * 
	 * @param commandTag
	 *            发送的数据
	 * @param commandTagLen
	 *            发送数据长度
	 * @param receiveTag
	 *            回复数据
	 * @param timeoutMilliseconde
	 *            无数据接收超时时间
	 * @param isCancel
	 *            true:发送取消命令,false:发送命令头为CCID的命令
	 * @return 回复数据长度,-3:接收超时
	 */
	public static int transCommand(byte[] commandTag, int commandTagLen,
			byte[] receiveTag, long timeoutMilliseconde, boolean isCancel) {
		byte[] commandTagTemp = null;
		// With isCancel set, commandTag and commandTagLen are ignored; otherwise the bytes go
		// through Protocols.CCIDProtocol and the whole returned array is sent.
		if (isCancel) {
			commandTagTemp = Protocols.CANCEL_CMD;
		} else {
			commandTagTemp = Protocols.CCIDProtocol(commandTag, commandTagLen);
		}
		return commThread.transCommand(commandTagTemp, commandTagTemp.length,
				receiveTag, timeoutMilliseconde);
	}

}
