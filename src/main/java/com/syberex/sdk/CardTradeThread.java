package com.syberex.sdk;

import java.util.HashMap;

/**
 * Background thread that handles the card-transaction flow over TCP:
 *
 *   1. Build the request via {@link PosPak#buildMacRequest}
 *      with PIN, track 2/3 data, etc.
 *   2. Send the request via TCP and wait for the reply.
 *   3. Increment the F11 trace number for the next transaction.
 *   4. Parse the reply fields (response code in field 39, IC data in field 55).
 *   5. Deliver results to the caller via SendPBOCEndDeal (IC card) or SendShowInfo.
 *
 * On failure, SendPBOCEndDeal (IC card) or SendShowInfo with an error text is sent.
 */
class CardTradeThread extends Thread {

	/** Back-reference to the parent TPos instance for accessing session state. */
	final TPos pos;

	CardTradeThread(TPos pos) {
		super();
		this.pos = pos;
	}

	@Override
	public void run() {
		ISO8583 request;
		if ((request = PosPak.buildMacRequest(this.pos.pan, this.pos.buildTradeCode(), this.pos.desCD2, this.pos.desCD3, this.pos.tradeData, this.pos.pin, this.pos.cardValidDate, this.pos.panSeqNum)) != null) {
			HXPos.getObj().req = request;
			ISO8583 response = new ISO8583();
			if (!Tcp.tcpSendAndRecv(request, response)) {
				if (this.pos.cardType == TPos.CARD_TYPE_IC) {
					HXPos.getObj().SendPBOCEndDeal((byte[]) null, "Z3".getBytes());
				} else {
					HXPos.getObj().SendShowInfo((byte) 60, (byte) 4, "\n    连接失败");
				}
			} else {
				HXPos.logcat("recv data");
				this.pos.incrementF11();
				HashMap fields;
				response.unpack(fields = new HashMap());
				HXPos.getObj().ret = response;
				byte[] rspCode;
				if ((rspCode = (byte[]) fields.get(39)) != null) {
					HXPos.logcat("39=" + Util.B2Hex(rspCode));
					byte[] icData = (byte[]) fields.get(55);
					TPos.YuEInfo = "";
					if (rspCode[0] != 48 || rspCode[1] != 48) {
						TPos.YuEInfo = this.pos.formatErrorMessage(rspCode);
					} else {
						TPos.YuEInfo = ISO8583.formatField54((byte[]) fields.get(54));
					}

					if (this.pos.cardType == TPos.CARD_TYPE_IC) {
						HXPos.getObj().SendPBOCEndDeal(icData, rspCode);
					} else {
						HXPos.getObj().SendShowInfo((byte) 60, (byte) 1, TPos.YuEInfo);
					}

				} else {
					if (this.pos.cardType == TPos.CARD_TYPE_IC) {
						HXPos.getObj().SendPBOCEndDeal((byte[]) null, "Z3".getBytes());
					} else {
						HXPos.getObj().SendShowInfo((byte) 60, (byte) 4, "\n    连接失败");
					}

				}
			}
		}
	}
}
