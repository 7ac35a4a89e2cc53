/*
 * Tries three preset FSK parameter sets in order, each loaded by fskPara.loadParam, and keeps the
 * first one for which a 20-byte test packet gets a reply. On success it calls SendReadNo, clears
 * testFlag and writes the set with saveCfgFile. If all three fail, it restores the values backed
 * up in pos.fskParaCopy.
 */
package com.syberex.sdk;

class DefaultParamTestThread extends Thread {
    final HXPos pos;

    DefaultParamTestThread(HXPos hxPos) {
        super();
        this.pos = hxPos;
    }

    public boolean sendAndWaitForAck(int length) throws InterruptedException {
        boolean ackReceived = true;

        HXPos.getObj().SendTestData(length, 'T', true);
        HXPos.getObj().ResetRecvStatus();
        long startTime = System.currentTimeMillis();
        // Waits for DataReceived up to twice the send duration plus 1000 ms, polling every 100 ms;
        // for example, a 600 ms send gives 2200 ms. It pauses 500 ms before returning either way.
        int toutMS = HXPos.getObj().getSendVocMSecDur() * 2 + 1000;
        int showWaitTip = 0;
        while(true) {
            long now = System.currentTimeMillis();
            sleep(100);
            if(HXPos.getObj().DataReceived()) {
                sleep(500);
                return ackReceived;
            }
            else if(now - startTime > toutMS) {
                sleep(500);
                ackReceived = false;
                return ackReceived;
            }
            else if(showWaitTip == 0 && now - startTime > toutMS / 2) {
                showWaitTip = 1;
            }
        }
    }

    @Override
    public void run() {
        try {
            HXPos.getObj().backupFskPara(this.pos.fskParaCopy);
            HXPos.testFlag = true;
            // 3套默认参数，逐个测试，有返回再跳出
            for(int i = 0; i < 3; i++) {
                HXPos.dlog("hxpos", "默认参数通信失败,测试方案" + i);
                fskPara.loadParam(i);
                // 取默认参数后，马上发送测试数据
                if(this.sendAndWaitForAck(20)) {
                    HXPos.dlog("hxpos", "方案" + i + "成功，保存方案,下次发送生效");
                    HXPos.getObj().SendReadNo();
                    HXPos.testFlag = false;
                    fskPara.saveCfgFile();
                    return;
                }
            }

            HXPos.getObj().restoreFskPara(this.pos.fskParaCopy);
            HXPos.testFlag = false;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
