package com.syberex.sdk;

import java.util.HashMap;

/**
 * Background thread that handles the full POS transaction flow.
 *
 * Flow:
 *   1. Connect to the POSP via {@link TPos#sendWithRetry()}.
 *   2. On success, build the request with PIN and track data.
 *   3. Send the request packet and wait for the 8583 receive acknowledgement.
 *   4. On ACK, send the request over TCP and receive the reply.
 *   5. Verify the reply MAC.
 *   6. Increment the F11 trace number for the next transaction.
 *   7. Deliver the parsed 8583 result to the caller via HXPos callbacks.
 *
 * If the POSP connection fails (step 1), a message is logged and the transaction
 * is not performed.
 */
class PosTradeThread extends Thread {

	/** Back-reference to the parent TPos instance for accessing connection state and keys. */
	final TPos pos;

	PosTradeThread(TPos pos) {
		super();
		this.pos = pos;
	}

	@Override
	public void run() {
		if (!this.pos.sendWithRetry()) {
			HXPos.logcat("连接POSP失败");
		} else {
			ISO8583 request;
			if ((request = PosPak.buildMacRequestExtended(this.pos.pan, this.pos.buildTradeCode(), this.pos.desCD2, this.pos.desCD3, this.pos.pin, this.pos.money, this.pos.tradeData, this.pos.panSeqNum, this.pos.cardValidDate)) != null) {
				ISO8583 response = new ISO8583();
				HXPos.logcat("发送pos交易请求");
				HXPos.getObj().SendPak8583(request);
				if (!this.pos.Recv8583ReqAck(request)) {
					HXPos.logcat("没有收到8583报文接收确认");
				} else {
					if (Tcp.tcpSendAndRecv(request, response)) {
						if (!this.pos.CheckMac(response)) {
							HXPos.logcat("mac错误");
						} else {
							HXPos.logcat("recv data");
							byte[] macData;
							System.arraycopy(response.GetBuf(), 13, macData = new byte[response.GetBuf().length - 13 - 8], 0, macData.length);
							HXPos.logcat("mabuf=" + Util.B2Hex(macData));
							byte[] macResult = DESede.MacBufPad8(macData, 0, macData.length);
							HXPos.logcat("xor8=" + Util.B2Hex(macResult));
							macResult = DESede.CalPosMac(macData, 0, macData.length, TPos.getObj().macKey);
							HXPos.logcat("res1=" + Util.B2Hex(macResult));
							this.pos.incrementF11();
							HashMap fields;
							response.unpack(fields = new HashMap());
							byte[] rspCode;
							if ((rspCode = (byte[]) fields.get(39)) != null) {
								HXPos.logcat("39=" + Util.B2Hex(rspCode));
								if (this.pos.cardType == TPos.CARD_TYPE_IC) {
									byte[] icData = (byte[]) fields.get(55);
									HXPos.getObj().SendPBOCEndDeal(icData, rspCode);
								} else {
									HXPos.getObj().Send8583Result(response);
								}
							} else {
								HXPos.logcat("连接失败");
								if (this.pos.cardType == TPos.CARD_TYPE_IC) {
									HXPos.getObj().SendPBOCEndDeal((byte[]) null, "Z3".getBytes());
								}
							}
						}
					} else {
						HXPos.logcat("连接失败");
						if (this.pos.cardType == TPos.CARD_TYPE_IC) {
							HXPos.getObj().SendPBOCEndDeal((byte[]) null, "Z3".getBytes());
						}
					}
				}
			}
		}
	}
}
