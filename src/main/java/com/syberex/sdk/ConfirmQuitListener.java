/*
 * On the positive button (-1) it restores the FSK values saved in pos.fskParaCopy and clears
 * testFlag. Any button then dismisses mpDialog and sets quitAutoTest so a running search stops.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class ConfirmQuitListener implements DialogInterface.OnClickListener {
    final HXPos pos;

    ConfirmQuitListener(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == -1) {
            HXPos.getObj().restoreFskPara(this.pos.fskParaCopy);
            HXPos.testFlag = false;
        }

        HXPos.getObj().mpDialog.dismiss();
        HXPos.quitAutoTest = true;
    }
}
