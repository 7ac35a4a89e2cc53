/*
 * Takes the PIN typed into the password dialog and stores it on the trade request before calling
 * the activity's sign step. A non-blank PIN is first RSA-encrypted with an XML-encoded public key,
 * and the ciphertext replaces it. A blank PIN skips encryption and is stored as given.
 */
package com.garvotia.pay.epos.activity.hxpos;

import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog.BasePosInputPassWordDialogListener;
import com.garvotia.tools.encrypt.RSACoder;
import com.garvotia.tools.encrypt.StringUtil;

class PinInputListener implements BasePosInputPassWordDialogListener {

    final HXPosSwipeCardActivity activity;

    PinInputListener(HXPosSwipeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshActivity(String pwd) {
        if (!StringUtil.isBlank(pwd)) {
            String modulesAndExponent = "<RSAKeyValue><Modulus>x6HVpKwiPSIaBxvWd1s5wejI+a/A8d3APGMSvfKF5zD6j+ZZ0Igw6EPpvnM9"
                    + "ZlbOOFdfzOfFZwF/afE4FXljL9qLRODf9/cZOsATqQTdaMfA6ML3GOFrpizMkOLqBiPNyPkoe2OPflQiIPqMlrv6HIIC1Ru8"
                    + "2l3RGPWMQCB7l2U=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
            String pwdEncrypt = RSACoder.encryptByXMLPublicKey(pwd,
                    modulesAndExponent);

            // An empty cipher result stops here with a retry dialog, before setPinData, so an
            // entered PIN is never stored unencrypted.
            if (StringUtil.isBlank(pwdEncrypt)) {
                activity.startActivityAfterShowDialog("输入密码失败,请重试");
                return;
            }
            pwd = pwdEncrypt;
        }

        // Reached with either the ciphertext or the original blank value; sign(null) runs only
        // after the PIN data is set.
        activity.tradeReq.setPinData(pwd);
        activity.sign(null);
    }

}
