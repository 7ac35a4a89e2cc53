/*
 * Receives the password typed in the PIN dialog and stores it RSA-encrypted in tradeReq; a blank
 * password is stored as null. What happens next depends on the swipe activity's transactionState.
 * In the idle state it calls sign. In the PIN-entry state it shows progress and answers the
 * reader's PIN request, bypassing it when the password is blank. Any other state ignores the
 * input.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog.BasePosInputPassWordDialogListener;
import com.garvotia.tools.encrypt.RSACoder;
import com.garvotia.tools.encrypt.StringUtil;

class PinInputListener implements BasePosInputPassWordDialogListener {
    final EmvAudioPosSwingCardActivity activity;

    PinInputListener(EmvAudioPosSwingCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void refreshActivity(String password)
    {
        String modlus = "<RSAKeyValue><Modulus>x6HVpKwiPSIaBxvWd1s5wejI+a/A8d3APGMSvfKF5zD6j+ZZ0Igw6EPpvnM9ZlbOOFdfzOfFZwF/afE4FXljL9qLRODf9/cZOsATqQTdaMfA6ML3GOFrpizMkOLqBiPNyPkoe2OPflQiIPqMlrv6HIIC1Ru82l3RGPWMQCB7l2U=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
        if (this.activity.transactionState == this.activity.stateIdle)
        {
            if (StringUtil.isBlank(password))
            {
                this.activity.tradeReq.setPinData(null);
            }
            else
            {
                String tradeNumber = RSACoder.encryptByXMLPublicKey(password, modlus);
                // An empty ciphertext aborts the trade with a dialog before sign is reached.
                if (StringUtil.isBlank(tradeNumber))
                {
                    this.activity.startActivityAfterShowDialog("交易异常，请重新下单并刷卡");
                    return;
                }
                this.activity.tradeReq.setPinData(tradeNumber);
            }
            this.activity.sign(null);
        }
        else if (this.activity.transactionState == this.activity.statePinEntry)
        {
            this.activity.showProgressDialog();
            if (StringUtil.isBlank(password))
            {
                this.activity.tradeReq.setPinData(null);
                // A blank password tells the reader to skip PIN entry.
                this.activity.emvSwipeController.bypassPinEntry();
            }
            else
            {
                String tradeNumber = RSACoder.encryptByXMLPublicKey(password, modlus);
                this.activity.tradeReq.setPinData(tradeNumber);
                // The reader receives this fixed value, and the real PIN travels only in encrypted
                // form inside tradeReq.
                this.activity.emvSwipeController.sendPinEntryResult("000000");
            }
        }
    }
}
