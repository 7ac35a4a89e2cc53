package com.syberex.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for messages of {@link BlueConn}.
 *
 * Dispatches by message id:
 *   2  -- Data received  -> forwards via FskEvent.onRecvData() or
 *                           routes specific payloads (alive test, 8583 request,
 *                           GenAC1 result, trade request)
 *   4  -- Connected      -> FskEvent.OnPosConnect(true)
 *   6, 7                 -> HXPos.mHnd message 21
 *   10                   -> show the Bluetooth scan dialog
 */
class BlueConnHandler extends Handler {

	/** Back-reference to the BlueConn instance that owns this handler. */
	final BlueConn conn;

	BlueConnHandler(BlueConn conn) {
		super();
		this.conn = conn;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
			case BlueConn.MESSAGE_STATE_CHANGE:
				switch (message.arg1) {
					default:
						break;
				}
				break;

			/* Data received */
			case BlueConn.MESSAGE_READ: {
				byte[] data = (byte[]) message.obj;
				if (message.arg2 == 73) { // 'I'
					BlueConn.mFskEvent.onRecvData(0, data);
				} else if (data[1] == HXPos.CMD_TEST_BLUETOOTH_ALIVE) {
					HXPos.getObj().SendTestBlueToothAlive();
				} else if (data[1] == HXPos.CMD_POS_8583_PAK) {
					TPos.getObj().onRecv8583Req(data);
				} else if (data[1] == HXPos.CMD_GENERATE_AC) {
					PBOC.getObj().OnRecvGenAc1ResultData(data);
				} else if (data[1] == HXPos.CMD_POS_TRADE_REQ_DATA) {
					TPos.getObj().onRecvTradeReqData(data);
				} else {
					BlueConn.mFskEvent.onRecvData(0, data);
				}
			}
			break;

			/* Connection established */
			case BlueConn.MESSAGE_CONNECTED:
				BlueConn.mFskEvent.OnPosConnect(true);
				break;

			case BlueConn.MESSAGE_CONNECT_FAILED: {
				HXPos hxPos = HXPos.getObj();
				hxPos.mHnd.sendEmptyMessage(HXPos.MSG_POS_UNPLUGGED);
			}
			break;

			case BlueConn.MESSAGE_DISCONNECTED: {
				HXPos hxPos = HXPos.getObj();
				hxPos.mHnd.sendEmptyMessage(HXPos.MSG_POS_UNPLUGGED);
			}
			break;

			/* Show the scan dialog */
			case BlueConn.MESSAGE_OPEN_SCAN_DLG:
				BlueScanDlg.getObj().showScanDlg(this.conn.context);
				break;

			default:
				break;
		}
	}
}
