package com.syberex.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Worker thread that downloads PBOC (IC card) parameters.
 *
 * Message flow:
 *   1. Certificate download:
 *      - Loop: request "372" batches until field 62 byte 2 reports the end.
 *      - For each index/info pair, request the key data and store it in certMap.
 *      - Send "371" and await the response.
 *   2. AID download:
 *      - Loop: request "382" batches until field 62 byte 2 reports the end.
 *      - For each AID, request its parameters and store them in aidMap.
 *      - Send "381" and await the response.
 *   3. Save all parameters to local storage and notify the handler.
 *
 * On failure, posts an error message to the Handler and returns.
 */
class ParaDownloadThread extends Thread {

	/** Reference to the enclosing download orchestrator (holds handler and maps). */
	final PBOC_DownPara downPara;
	/** Response data map from the most recent ISO8583 round-trip (field 62 at index [62]). */
	Map<Integer, byte[]> respMap;
	/** Accumulated certificate TLV list from potentially multiple "372" rounds. */
	ArrayList<PBOC_TLV> certList;
	/** Accumulated AID TLV list from potentially multiple "382" rounds. */
	ArrayList<PBOC_TLV> aidList;

	ParaDownloadThread(PBOC_DownPara para) {
		this.respMap = new HashMap();
		this.certList = new ArrayList();
		this.aidList = new ArrayList();
		this.downPara = para;
	}

	/**
	 * Send an ISO8583 request and unpack the response.
	 *
	 * Sends the message buffer, copies the received buffer into the iso object,
	 * unpacks into outMap and checks the response through downPara.
	 *
	 * @param iso      Outgoing request message.
	 * @param outMap   Map to receive all unpacked fields (including field 62).
	 * @return true if the exchange, the unpacking and the response check succeeded.
	 */
	private boolean sendAndVerify(ISO8583 iso, Map<Integer, byte[]> outMap) {
		boolean result = false;
		if (this.downPara.transceive(iso.GetBuf())) {
			byte[] recvBuffer = this.downPara.recvBuffer;
			iso.CopyData(recvBuffer, 0);
			boolean unpacked = iso.unpack(outMap);
			if (unpacked && this.downPara.isResponseCodeOk(outMap)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Request the key data for every certificate index/info pair and store it
	 * in downPara.certMap, keyed by the concatenated hex values of the pair.
	 *
	 * The list holds triples; the first two entries of each triple form the pair.
	 *
	 * @param certTlvs  Certificate TLVs downloaded from the "372" batches.
	 * @return true if every pair was stored successfully.
	 */
	private boolean saveCertPairs(ArrayList<PBOC_TLV> certTlvs) {
		boolean result = false;
		int index;
		if (certTlvs.size() % 3 == 0) {
			this.downPara.certMap.clear();
			index = 0;

			while (true) {
				if (index >= certTlvs.size() / 3) {
					result = true;
					break;
				}

				PBOC_TLV indexTlv = certTlvs.get(index * 3);
				PBOC_TLV infoTlv = certTlvs.get(index * 3 + 1);
				if (!sendAndVerify(PosPak.buildCombinedTlvMessage(indexTlv, infoTlv), this.respMap)) {
					return false;
				}

				ArrayList<PBOC_TLV> keyTlvs = new ArrayList<>();
				if (!PBOCUtil.parse(this.respMap.get(62), 3, keyTlvs)) {
					return false;
				}

				StringBuilder keyBuilder = (new StringBuilder(String.valueOf(Util.B2Hex(indexTlv.value))));
				String infoHex = Util.B2Hex(infoTlv.value);
				String key = keyBuilder.append(infoHex).toString();
				this.downPara.certMap.put(key, keyTlvs);
				++index;
			}
		}

		return result;
	}

	/**
	 * Save downloaded AID parameters to the local storage map.
	 *
	 * For each AID entry:
	 *   1. Send the AID TLV and wait for the response.
	 *   2. Parse field 62 from the response into a TLV list.
	 *   3. Store the list in downPara.aidMap keyed by the hex value.
	 *
	 * The response's field 62 byte 2 must be '1' (0x31).
	 *
	 * @param aidTlvs  List of AID TLVs downloaded from the "382" batches.
	 * @return true if every AID was stored successfully.
	 */
	private boolean saveAidParams(ArrayList<PBOC_TLV> aidTlvs) {
		boolean result = false;
		this.downPara.aidMap.clear();

		for(int i = 0; i < aidTlvs.size(); ++i) {
			PBOC_TLV aidTlv = aidTlvs.get(i);
			if (!sendAndVerify(PosPak.buildTlvUploadMessage(aidTlv), this.respMap)) {
				return result;
			}

			ArrayList<PBOC_TLV> tlvList = new ArrayList<>();
			byte[] data = this.respMap.get(62);
			if (!PBOCUtil.parse(data, 3, tlvList)) {
				return result;
			}

			if (data[2] != 49) {
				HXPos.logcat("AID 62域的第三字节必须是0x31");
				return result;
			}

			String aidKey = Util.B2Hex(aidTlv.value);
			HXPos.logcat("saved index=" + aidKey);
			this.downPara.aidMap.put(aidKey, tlvList);
		}

		result = true;
		return result;
	}

	/**
	 * Request certificate batches ("372") until field 62 byte 2 is '1' or '3',
	 * accumulating the parsed TLVs in certList.
	 */
	private boolean downloadCertInfo() {
		boolean result = false;
		this.certList.clear();

		byte[] respData;
		int status;
		while (true) {
			int received = this.certList.size() / 3;

			// Send "372" with the number of triples received so far
			ISO8583 req = PosPak.buildBatchDataMessage("372".getBytes(), received);
			boolean sent = sendAndVerify(req, this.respMap);

			if (!sent) {
				break;
			}

			respData = this.respMap.get(62);
			if (respData == null) {
				break;
			}

			PBOCUtil.parse(respData, 3, this.certList);

			if (respData.length <= 2) {
				HXPos.logcat("请求证书数量62域错误");
				break;
			}

			status = respData[2];

			switch (status) {
				case 0x32: // '2': request the next batch while the list holds whole triples
					if ((this.certList.size() % 3) != 0) {
						return false;
					}
					break;

				case 0x31: // '1'
					return true;

				case 0x33: // '3'
					return (this.certList.size() % 3) == 0;

				default:
					break;
			}
		}

		return result;
	}

	/**
	 * Request AID batches ("382") until field 62 byte 2 is '1' or '3',
	 * accumulating the parsed TLVs in aidList.
	 */
	private boolean downloadAidInfo() {
		boolean result = false;
		this.aidList.clear();

		byte[] respData;
		int status;
		do {
			int received = this.aidList.size();

			// Send "382" with the number of AIDs received so far
			ISO8583 req = PosPak.buildBatchDataMessage("382".getBytes(), received);
			boolean sent = sendAndVerify(req, this.respMap);

			if (!sent) {
				break;
			}

			respData = this.respMap.get(62);
			if (respData == null) {
				break;
			}

			PBOCUtil.parse(respData, 3, this.aidList);

			if (respData.length <= 2) {
				HXPos.logcat("请求AID数量62域错误");
				break;
			}

			status = respData[2];

			switch (status) {
				case 0x31: // '1'
					return true;

				case 0x32: // '2': request the next batch
					break;

				case 0x33: // '3'
					return true;

				default:
					break;
			}
		} while (true);

		return result;
	}

	/**
	 * Main download sequence: certificates -> AIDs -> save -> notify.
	 *
	 * Steps:
	 *   1. downloadCertInfo()  -- Iterative certificate download loop.
	 *   2. saveCertPairs()     -- Fetch and store the key data of each pair.
	 *   3. Send "371"          -- Await the certificate end response.
	 *   4. downloadAidInfo()   -- Iterative AID download loop.
	 *   5. saveAidParams()     -- Store AID TLV lists.
	 *   6. Send "381"          -- Await the AID parameter end response.
	 *   7. printmap + SaveParaToPhone() -- Persist all downloaded data to local storage.
	 *   8. Post the success message (2000).
	 *
	 * Each failure posts an error message to the Handler and returns.
	 */
	@Override
	public void run() {
		if (!this.downloadCertInfo()) {
			HXPos.logcat("下载证书信息失败");
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "下载证书信息失败").sendToTarget();
			this.downPara.mHandler.obtainMessage(PBOC_DownPara.serial).sendToTarget();
		} else if (!this.saveCertPairs(this.certList)) {
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "下载证书失败").sendToTarget();
			HXPos.logcat("下载证书失败");
		} else if (!this.sendAndVerify(PosPak.buildBatchInfoMessage("371".getBytes()), this.respMap)) {
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "等待证书结束响应失败").sendToTarget();
			HXPos.logcat("下载证书结束响应失败");
		} else if (!this.downloadAidInfo()) {
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "下载AID信息失败").sendToTarget();
			HXPos.logcat("下载AID信息失败");
		} else if (!this.saveAidParams(this.aidList)) {
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "下载AID参数失败").sendToTarget();
			HXPos.logcat("下载AID参数失败");
		} else if (!this.sendAndVerify(PosPak.buildBatchInfoMessage("381".getBytes()), this.respMap)) {
			this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "等待AID参数结束响应失败").sendToTarget();
			HXPos.logcat("等待AID参数结束响应失败");
		} else {
			this.downPara.printmap(this.downPara.aidMap);
			if (!this.downPara.SaveParaToPhone()) {
				this.downPara.mHandler.obtainMessage(HXPos.EVT_ERR_DOWNLOAD_PBOC_PARA, "保存参数错误").sendToTarget();
				HXPos.logcat("保存参数错误");
			} else {
				HXPos.logcat("下载IC卡参数成功");
				this.downPara.mHandler.obtainMessage(HXPos.NOTIFY_DOWNLOAD_PBOC_PARA_SUCC, "下载IC卡参数成功").sendToTarget();
			}
		}
	}
}
