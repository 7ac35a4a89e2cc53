/*
 * Passes the pin typed in the password dialog to the pay-card activity's requestPin, linking the
 * dialog callback to the activity.
 */
package com.garvotia.pay.epos.activity.typos;

import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog.BasePosInputPassWordDialogListener;

class PinInputListener implements BasePosInputPassWordDialogListener {
     final TYPosPayCardActivity payCardActivity;

     PinInputListener(TYPosPayCardActivity payCardActivity) {
          this.payCardActivity = payCardActivity;
     }

     @Override
     public void refreshActivity(String pin) {
          payCardActivity.requestPin(pin);
     }
}
