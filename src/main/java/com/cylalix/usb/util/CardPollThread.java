/*
 * Background loop that, every 1.5 seconds while its USBUtil is listening and a connection is open,
 * asks the reader whether a card is present and posts the result to the handler.
 */
package com.cylalix.usb.util;

class CardPollThread extends Thread {
    final USBUtil usbUtil;

    CardPollThread(USBUtil util) {
        usbUtil = util;
    }

    public void run() {
        super.run();
        while (usbUtil.listening) {
            try {
                if (usbUtil.usbConnected) {
                    synchronized (USBUtil.lock) {

                        // The outer lock spans the check and the power-on, so no other thread's
                        // command slips between them; the inner synchronized blocks re-enter the
                        // same monitor. 0, -1 and other codes post nothing.
                        int retCard = USBUtil.checkCard();
                        if (retCard == 0) {

                        } else if (retCard == 1) {
                            byte[] data = new byte[50];
                            usbUtil.powerOnIcc(data, 3000);
                            usbUtil.handler.obtainMessage(6).sendToTarget();
                        } else if (retCard == 2) {
                            usbUtil.handler.obtainMessage(7).sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure stops polling until the connect path sets usbConnected again.
                usbUtil.usbConnected = false;
            }
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
