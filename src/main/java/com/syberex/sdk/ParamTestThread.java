/*
 * Searches for FSK audio link settings that work with the attached reader and keeps them. run()
 * backs up the current fskPara values, sweeps phone-side settings until sendAndWaitHead succeeds,
 * then sweeps device-side settings until sendAndWaitData succeeds, and finally grades stability
 * with probeRoundTrips. It then either saves the settings to the ini or restores the backup.
 * Progress goes to the user through pos.sendInfoMessage, and the static HXPos.quitAutoTest flag is
 * polled between trials; on quit, run() restores the backup and clears HXPos.testFlag.
 */
package com.syberex.sdk;

class ParamTestThread extends Thread
{
	final HXPos pos;
	HXPos testPos;

	/**
	 * Successes out of the five short (1-byte) and five long (300-byte) exchanges in the latest
	 * probeRoundTrips; run() grades on them and prints them.
	 */
	int shortReplyCount, longReplyCount;

	ParamTestThread(HXPos hxpos)
	{
		shortReplyCount = 0;
		longReplyCount = 0;
		pos = hxpos;
	}

	/**
	 * Resets both counters, then runs five rounds of one short and one long exchange with a
	 * one-second pause between them, so each counter ends between 0 and 5.
	 */
	private void probeRoundTrips() throws InterruptedException {
		shortReplyCount = 0;
		longReplyCount = 0;
		int i;
		for (i = 0; i < 5; i++) {
			if (sendAndWaitData(1)) {
				shortReplyCount = shortReplyCount + 1;
			}
			Thread.sleep(1000);
			if (sendAndWaitData(300)) {
				longReplyCount = longReplyCount + 1;
			}
		}
	}

	public boolean sendAndWaitHead(int waitSize)
			throws InterruptedException {
		// Cleared before sending, so only a head found after this transmission counts.
		F2fFskDecoder.findHead = false;
		pos.sendInfoMessage("发送数据" + "P" + fskPara.PhoneSendBit0Cnt + ","
				+ fskPara.QdmLen + "," + fskPara.volumn + "bx:"
				+ fskPara.boxing);
		HXPos.getObj().SendTestData(waitSize, 'T', true);
		HXPos.getObj().ResetRecvStatus();

		long startTime = System.currentTimeMillis();
		// The wait is twice the send duration plus 1.5 s; a 400 ms send gives 2300 ms, with the
		// waiting hint after 1150 ms. Polls every 100 ms and returns false early if quitAutoTest
		// is raised.
		int timeoutWindow = HXPos.getObj().getSendVocMSecDur() * 2 + 1500;
		boolean shownListeningHint = false;
		boolean produceResult = false;

		while (!HXPos.quitAutoTest) {
			long curTime = System.currentTimeMillis();
			Thread.sleep(100L);
			if (F2fFskDecoder.findHead) {
				pos.sendInfoMessage("接收成功");
				Thread.sleep(500L);
				produceResult = true;
				break;
			}

			if (curTime - startTime > timeoutWindow) {
				pos.sendInfoMessage("接收超时失败");
				Thread.sleep(500L);
				break;
			}

			if (!shownListeningHint) {
				if (curTime - startTime > timeoutWindow / 2) {
					pos.sendInfoMessage("等待接收");
					shownListeningHint = true;
				}
			}
		}

		return produceResult;
	}

	public boolean sendAndWaitData(int waitSize)
			throws InterruptedException {
		boolean received = false;
		boolean shownListeningHint = false;
		pos.sendInfoMessage("发送数据" + "P" + fskPara.PhoneSendBit0Cnt + ",D"
				+ fskPara.DevSendBit0Cnt + "," + fskPara.QdmLen + ","
				+ fskPara.posQDMLen + "," + fskPara.volumn + "bx:"
				+ fskPara.boxing + "\n长度" + waitSize + "字节");
		HXPos.getObj().SendTestData(waitSize, 'T', true);
		HXPos.getObj().ResetRecvStatus();
		long startTime = System.currentTimeMillis();
		int sendDur = HXPos.getObj().getSendVocMSecDur();
		// Same scheme as sendAndWaitHead but with a 1 s margin, and success comes from
		// DataReceived(); this loop ends only on receipt or timeout.
		int timeoutWindow = sendDur * 2 + 1000;
		long curTime;
		do {
			curTime = System.currentTimeMillis();
			Thread.sleep(100L);
			if (HXPos.getObj().DataReceived()) {
				pos.sendInfoMessage("接收成功");
				Thread.sleep(500L);
				received = true;
				break;
			}
			if (curTime - startTime > (long) timeoutWindow) {
				pos.sendInfoMessage("接收超时失败");
				Thread.sleep(500L);
				received = false;
				break;
			}
			if (!shownListeningHint && curTime - startTime > (long) (timeoutWindow / 2)) {
				pos.sendInfoMessage("等待接收");
				shownListeningHint = true;
			}
		} while (true);
		return received;
	}

	public void run() {
		fskPara2 savedPara;
		int headFound;
		int dataFound;
		int result;

		try {
			savedPara = new fskPara2();
			HXPos.getObj().backupFskPara(savedPara);
			testPos = HXPos.instance;
			HXPos.quitAutoTest = false;
			if (testPos != null) {
				Thread.sleep(500L);
				HXPos.testFlag = true;
				headFound = 0;
				int volIdx = 0;

				// search phone-side parameters until the device hears us
				while (volIdx < fskPara.volList2.length && headFound == 0) {
					fskPara.volumn = fskPara.volList2[volIdx];
					HXPos.getObj().AdjustVolumn();
					int qdmIdx = 0;

					while (qdmIdx < fskPara.qdmTestList2.length && headFound == 0) {
						fskPara.QdmLen = fskPara.qdmTestList2[qdmIdx];
						int pbitIdx = 0;
						while (pbitIdx < fskPara.pbitTestList2.length && headFound == 0) {
							fskPara.PhoneSendBit0Cnt = fskPara.pbitTestList2[pbitIdx];
							int boxingMode = 0;
							while (boxingMode <= 1 && headFound == 0) {
								fskPara.boxing = boxingMode;
								if (HXPos.quitAutoTest) {
									HXPos.getObj().restoreFskPara(savedPara);
									HXPos.testFlag = false;
									return;
								}

								// && short-circuits, so the 300-byte test runs only after the
								// 1-byte one passes.
								if (sendAndWaitHead(1) && sendAndWaitHead(300)) {
									headFound = 1;
									break;
								}
								boxingMode++;
							}

							if (HXPos.quitAutoTest) {
								HXPos.getObj().restoreFskPara(savedPara);
								HXPos.testFlag = false;
								return;
							}
							pbitIdx++;
						}

						qdmIdx++;
					}
					volIdx++;
				}

				// search device-side parameters until we hear the device
				if (headFound != 0) {
					dataFound = 0;
					int filterIdx = 0;
					while (filterIdx < fskPara.FilterCnt2.length && dataFound == 0) {
						fskPara.LBCnt = fskPara.FilterCnt2[filterIdx];
						int dqdmIdx = 0;
						while (dqdmIdx < fskPara.DqdmTestList2.length && dataFound == 0) {
							fskPara.posQDMLen = fskPara.DqdmTestList2[dqdmIdx];
							int dbitIdx = 0;
							while (dbitIdx < fskPara.dbitTestList2.length && dataFound == 0) {
								fskPara.DevSendBit0Cnt = fskPara.dbitTestList2[dbitIdx];
								if (sendAndWaitData(1) && sendAndWaitData(300)) {
									dataFound = 1;
									Thread.sleep(500L);
									pos.sendInfoMessage("测试稳定性");
									break;
								}

								// Here quit is checked after each trial, so the current trial
								// still finishes.
								if (HXPos.quitAutoTest) {
									HXPos.getObj().restoreFskPara(savedPara);
									HXPos.testFlag = false;
									return;
								}
								dbitIdx++;
							}
							dqdmIdx++;
						}
						filterIdx++;
					}
				} else {
					dataFound = 0;
				}
				// 0 = stable, 1 = unstable, 2 = failed
				if (headFound != 0 && dataFound != 0 && !HXPos.quitAutoTest) {
					Thread.sleep(1000L);
					if (HXPos.quitAutoTest) {
						HXPos.getObj().restoreFskPara(savedPara);
						HXPos.testFlag = false;
						return;
					}
					probeRoundTrips();
					if (shortReplyCount == 5 && longReplyCount == 5) {
						result = 0;
					} else if (shortReplyCount < 4 && longReplyCount == 5) {
						fskPara.posQDMLen = 1200;
						if (HXPos.quitAutoTest) {
							HXPos.getObj().restoreFskPara(savedPara);
							HXPos.testFlag = false;
							return;
						}
						probeRoundTrips();
						if (shortReplyCount == 5 && longReplyCount == 5) {
							result = 0;
						} else if (shortReplyCount == 4 && longReplyCount == 4) {
							result = 1;
						} else {
							result = 2;
						}
					} else {
						fskPara.DevSendBit0Cnt += 4;
						if (fskPara.PhoneSendBit0Cnt < 16) {
							fskPara.PhoneSendBit0Cnt += 4;
						}
						if (HXPos.quitAutoTest) {
							HXPos.getObj().restoreFskPara(savedPara);
							HXPos.testFlag = false;
							return;
						}
						probeRoundTrips();
						if (shortReplyCount == 5 && longReplyCount == 5) {
							result = 0;
						} else if (shortReplyCount == 4 && longReplyCount == 4) {
							result = 1;
						} else {
							result = 2;
						}
					}
				} else {
					result = 2;
				}
				if (HXPos.quitAutoTest) {
					pos.sendInfoMessage("close");
					HXPos.getObj().restoreFskPara(savedPara);
					HXPos.testFlag = false;
					return;
				}
				// Results 0 and 1 persist the current fskPara with saveParaToIni; result 2 reports
				// the values tried and puts the backup back.
				if (result == 0) {
					HXPos.getObj().saveParaToIni();
					pos.sendInfoMessage((new StringBuilder()).append(
							"通信成功\n").append(fskPara.PhoneSendBit0Cnt)
							.append(",D").append(fskPara.DevSendBit0Cnt)
							.append(",").append(fskPara.QdmLen).append(",")
							.append(fskPara.posQDMLen).append(",")
							.append(fskPara.volumn).append("参数已保存\n短数据收到:")
							.append(shortReplyCount).append("个,长数据收到:")
							.append(longReplyCount).append("个").toString());
				} else if (result == 1) {
					HXPos.getObj().saveParaToIni();
					pos.sendInfoMessage((new StringBuilder()).append(
							"通信不稳定\n参数已保存\n短数据收到:").append(shortReplyCount)
							.append("个,长数据收到:").append(longReplyCount)
							.append("个").toString());
				} else {
					pos.sendInfoMessage((new StringBuilder()).append("通信不成功\n")
							.append(fskPara.PhoneSendBit0Cnt).append(",D")
							.append(fskPara.DevSendBit0Cnt).append(",")
							.append(fskPara.QdmLen).append(",")
							.append(fskPara.posQDMLen).append(",")
							.append(fskPara.volumn).append("\n短数据收到:")
							.append(shortReplyCount).append("个,长数据收到:")
							.append(longReplyCount).append("个\n您的手机厂家是:")
							.append(HXPos.mPhoneCmp).append("\n您的手机型号是:")
							.append(HXPos.mPhoneMod).append("\n请联系QQ:12345678")
							.toString());
					HXPos.getObj().restoreFskPara(savedPara);
				}
				HXPos.rpcm.saveLoop();
				HXPos.testFlag = false;
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
