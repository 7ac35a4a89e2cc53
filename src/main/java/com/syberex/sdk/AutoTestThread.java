/*
 * Searches for working FSK link parameters by writing candidate values into the static fskPara
 * fields and trying a test exchange with each. Phase one sweeps volume, phone preamble length,
 * phone bit-0 count and boxing until two sendAndWaitForHead calls in a row see
 * F2fFskDecoder.findHead. Phase two sweeps filter count, device preamble length and device bit-0
 * count until two sendAndWaitForData calls succeed. Phase three sends three more packets through
 * tallyTestResults and grades the link. The original values are backed up into pos.fskParaCopy
 * first, saved with saveParaToIni on a stable or unstable result, and restored on failure;
 * progress text goes out through pos.sendInfoMessage.
 */
package com.syberex.sdk;

import com.syberex.sdk.listener.PosEvent;

class AutoTestThread extends Thread {
    /**
     * Taken from HXPos.instance when run starts; the search only runs when it is non-null.
     */
    HXPos activePos;
    PosEvent lastEvent = null;
    /**
     * Both counters are filled by tallyTestResults and shown in the final result message.
     */
    int receivedCount = 0;
    int attemptCount = 0;

    final HXPos pos;

    AutoTestThread(HXPos hxPos) {
        super();
        this.pos = hxPos;
    }

    /**
     * Resets both counters and then sends three 1-byte packets. attemptCount ends at 3 unless an
     * InterruptedException escapes, and receivedCount ends between 0 and 3.
     */
    private void tallyTestResults() throws InterruptedException {
        receivedCount = 0;
        attemptCount = 0;

        // 3次验证参数效果
        for(int i = 0; i < 3; i++) {
            if(this.sendAndWaitForData(1)) {
                receivedCount = receivedCount + 1;
            }

            attemptCount = attemptCount + 1;
        }
    }

    // 发送signal号数据 等待接收数据
    public boolean sendAndWaitForHead(int signal) throws InterruptedException {
        // findHead is cleared before sending, so only a header the decoder sees after this send
        // counts as success.
        boolean dataReceived = false;
        F2fFskDecoder.findHead = false;

        this.pos.sendInfoMessage("发送数据P" + fskPara.PhoneSendBit0Cnt + "," + fskPara.QdmLen + "," + fskPara.volumn + "bx:" + fskPara.boxing);
        HXPos.getObj().SendTestData(signal, 'T', true);
        HXPos.getObj().ResetRecvStatus();
        long startTime = System.currentTimeMillis();
        int dataLen = HXPos.getObj().getSendVocMSecDur();
        // For example, a send lasting 800 ms gives a 3100 ms timeout, with the wait tip shown once
        // after 1550 ms; the loop also returns false at once if quitAutoTest is set.
        int timeout = dataLen * 2 + 1500;
        int showWaitTip = 0;
        while(!HXPos.quitAutoTest) {
            long now = System.currentTimeMillis();
            sleep(100);
            if(F2fFskDecoder.findHead) {
                this.pos.sendInfoMessage("接收成功");
                sleep(500);
                dataReceived = true;
                break;
            }
            else if(now - startTime > timeout) {
                this.pos.sendInfoMessage("接收超时失败");
                sleep(500);
                break;
            }
            else if(showWaitTip == 0 && now - startTime > timeout / 2) {
                this.pos.sendInfoMessage("等待接收");
                showWaitTip = 1;
            }
        }

        return dataReceived;
    }

    // 发送 signal号数据 等待接收数据
    public boolean sendAndWaitForData(int signal) throws InterruptedException {
        // Starts true and is cleared only on timeout; unlike the header variant, this loop does
        // not watch quitAutoTest and runs until data arrives or the timeout passes.
        boolean dataReceived = true;
        this.pos.sendInfoMessage("发送数据P" + fskPara.PhoneSendBit0Cnt + ",D" + fskPara.DevSendBit0Cnt + "," + fskPara.QdmLen + "," + fskPara.posQDMLen + "," + fskPara.volumn + "bx:" + fskPara.boxing + "\n长度" + signal + "字节");

        HXPos.getObj().SendTestData(signal, 'T', true);
        HXPos.getObj().ResetRecvStatus();
        long startTime  = System.currentTimeMillis();
        int dataLen = HXPos.getObj().getSendVocMSecDur();
        // For example, a 600 ms send gives a 2200 ms timeout, with the wait tip shown after 1100
        // ms.
        int timeout = dataLen * 2 + 1000;
        int showWaitTip = 0;
        while(true) {
            long now = System.currentTimeMillis();
            sleep(100);
            if(HXPos.getObj().DataReceived()) {
                this.pos.sendInfoMessage("接收成功");
                sleep(500);
                break;
            }
            else if(now - startTime > timeout) {
                this.pos.sendInfoMessage("接收超时失败");
                sleep(500);
                dataReceived = false;
                break;
            }
            else if(showWaitTip == 0 && now - startTime > timeout / 2) {
                // 等一半也没收到，才提示等待接收
                this.pos.sendInfoMessage("等待接收");
                showWaitTip = 1;
            }
        }

        return dataReceived;
    }

    @Override
    public void run() {
        try {
            // The backup happens before any fskPara value changes, so a failure here, or
            // ConfirmQuitListener, can put the old values back.
            HXPos.getObj().backupFskPara(this.pos.fskParaCopy);

            this.activePos = HXPos.instance;
            HXPos.quitAutoTest = false;
            if(this.activePos != null) {
                // testFlag is cleared at the end of the search, but the early returns on
                // quitAutoTest skip that step.
                HXPos.testFlag = true;
                int succ1 = 0;
                int succ2 = 0;

                // The succ1 check at each nesting level unwinds every loop once a combination
                // works, so the first working combination in list order is kept in fskPara.
                for(int i = 0; i < fskPara.volList.length; i++) {
                    if(succ1 != 0) {
                        break;
                    }

                    fskPara.volumn = fskPara.volList[i];
                    // 音量是全局变量，已设置
                    HXPos.getObj().AdjustVolumn();

                    // 手机发送给设备的前导码个数
                    for(int j = 0; j < fskPara.qdmTestList.length; j++) {
                        if(succ1 != 0) {
                            break;
                        }

                        fskPara.QdmLen = fskPara.qdmTestList[j];

                        // 手机发送给设备，0是多少个
                        for(int k = 0; k < fskPara.pbitTestList.length; k++) {
                            if(succ1 != 0) {
                                break;
                            }

                            fskPara.PhoneSendBit0Cnt = fskPara.pbitTestList[k];
                            // Each volume, preamble and bit-0 combination is tried with boxing 0
                            // and then boxing 1.
                            for(int kk = 0; kk <= 1; kk++) {
                                fskPara.boxing = kk;
                                if(HXPos.quitAutoTest) {
                                    return;
                                }

                                // 必须连续两次发送都能收到
                                if(this.sendAndWaitForHead(1)) {
                                    if(this.sendAndWaitForHead(1)) {
                                        succ1 = 1;
                                        break;
                                    }
                                }
                            }

                            if(HXPos.quitAutoTest) {
                                return;
                            }
                        }
                    }
                }

                // 2已经成功发送signal，开始测试滤波和解码门限了
                if(succ1 != 0) {
                    // Runs only if phase one found phone-side values; those values are kept while
                    // the device-side values are varied.
                    for(int i = 0; i < fskPara.FilterCnt.length; i++) {
                        if(succ2 != 0) {
                            break;
                        }

                        // 滤波个数
                        fskPara.LBCnt = fskPara.FilterCnt[i];

                        for(int j = 0; j < fskPara.DqdmTestList.length; j++) {
                            if(succ2 != 0) {
                                break;
                            }

                            fskPara.posQDMLen = fskPara.DqdmTestList[j];
                            // 测试fLBCnt和fPosQDMLen组合的稳定性
                            for(int k = 0; k < fskPara.dbitTestList.length; k++) {
                                if(succ2 != 0) {
                                    break;
                                }

                                fskPara.DevSendBit0Cnt = fskPara.dbitTestList[k];
                                if(this.sendAndWaitForData(1)) {
                                    if(this.sendAndWaitForData(1)) {
                                        sleep(500);
                                        this.pos.sendInfoMessage("测试稳定性");
                                        succ2 = 1;
                                        break;
                                    }
                                }

                                if(HXPos.quitAutoTest) {
                                    return;
                                }
                            }
                        }
                    }
                }

                // From here succ1 holds the grade: 0 stable, 1 unstable, 2 failed. The default of
                // 2 covers a failed sweep in either phase and a quit request.
                succ1 = 2;
                // 3 已经测试出best fsk参数，
                if(succ2 != 0 && !HXPos.quitAutoTest) {
                    // 测试通信的稳定性 同样的数据包发3次
                    sleep(1000);

                    if(HXPos.quitAutoTest) {
                        return;
                    }

                    // 测试3次数据
                    this.tallyTestResults();
                    // 成功
                    if(this.receivedCount == 3 && this.attemptCount == 3) {
                        succ1 = 0;
                    }
                    else if(this.receivedCount >= 2 || this.attemptCount != 3) {
                        // 不稳定 成功2次
                        fskPara.DevSendBit0Cnt += 4;
                        if(fskPara.PhoneSendBit0Cnt < 16) {
                            fskPara.PhoneSendBit0Cnt += 4;
                        }

                        if(HXPos.quitAutoTest) {
                            return;
                        }

                        this.tallyTestResults();
                        if(this.receivedCount == 3 && this.attemptCount == 3) {
                            succ1 = 0;
                        }
                        else {
                            if(this.receivedCount == 2 && this.attemptCount == 3) {
                                // 不稳定
                                succ1 = 1;
                            }
                            else {
                                // 不成功
                                succ1 = 2;
                            }
                        }
                    }
                    else {
                        // 成功不到2次
                        fskPara.posQDMLen = 1200;
                        if(HXPos.quitAutoTest) {
                            return;
                        }

                        // Reached with fewer than two received, after posQDMLen was forced to
                        // 1200; grading follows the same rules as the branch above.
                        this.tallyTestResults();
                        if(this.receivedCount == 3 && this.attemptCount == 3) {
                            succ1 = 0;
                        }
                        else {
                            if(this.receivedCount == 2 && this.attemptCount == 3) {
                                // 不稳定
                                succ1 = 1;
                            }
                            else {
                                succ1 = 2;
                            }
                        }
                    }
                }

                if(HXPos.quitAutoTest) {
                    this.pos.sendInfoMessage("close");
                    return;
                }

                // Stable and unstable results both save the current values; only a failure
                // restores from fskParaCopy and sends "fail".
                if(succ1 == 0) {
                    HXPos.getObj().saveParaToIni();
                    this.pos.sendInfoMessage("通信成功\n" + fskPara.PhoneSendBit0Cnt + ",D" + fskPara.DevSendBit0Cnt + "," + fskPara.QdmLen + "," + fskPara.posQDMLen + "," + fskPara.volumn + "参数已保存\n数据收到:" + this.receivedCount + "/3个");
                    }
                    else if(succ1 == 1){
                        HXPos.getObj().saveParaToIni();
                        this.pos.sendInfoMessage("通信不稳定\n参数已保存\n数据收到:" + this.receivedCount + "/3个");
                    }
                    else {
                        this.pos.sendInfoMessage("通信不成功\n" + fskPara.PhoneSendBit0Cnt + ",D" + fskPara.DevSendBit0Cnt + "," + fskPara.QdmLen + "," + fskPara.posQDMLen + "," + fskPara.volumn + "\n数据收到:" + this.receivedCount + "/5个\n您的手机厂家是:" + HXPos.mPhoneCmp + "\n您的手机型号是:" + HXPos.mPhoneMod);
                        HXPos.getObj().restoreFskPara(this.pos.fskParaCopy);
                        this.pos.sendInfoMessage("fail");
                    }

                    HXPos.testFlag = false;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
