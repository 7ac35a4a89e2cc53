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
			case 1:
				switch (message.arg1) {
					default:
						break;
				}
				break;

			/* Data received */
			case 2: {
				byte[] data = (byte[]) message.obj;
				if (message.arg2 == 73) { // 'I'
					BlueConn.mFskEvent.onRecvData(0, data);
				} else if (data[1] == 1) {
					HXPos.getObj().SendTestBlueToothAlive();
				} else if (data[1] == 40) {
					TPos.getObj().onRecv8583Req(data);
				} else if (data[1] == 28) {
					PBOC.getObj().OnRecvGenAc1ResultData(data);
				} else if (data[1] == 37) {
					TPos.getObj().onRecvTradeReqData(data);
				} else {
					BlueConn.mFskEvent.onRecvData(0, data);
				}
			}
			break;

			/* Connection established */
			case 4:
				BlueConn.mFskEvent.OnPosConnect(true);
				break;

			case 6: {
				HXPos hxPos = HXPos.getObj();
				hxPos.mHnd.sendEmptyMessage(21);
			}
			break;

			case 7: {
				HXPos hxPos = HXPos.getObj();
				hxPos.mHnd.sendEmptyMessage(21);
			}
			break;

			/* Show the scan dialog */
			case 10:
				BlueScanDlg.getObj().showScanDlg(this.conn.context);
				break;

			default:
				break;
		}
	}
}
