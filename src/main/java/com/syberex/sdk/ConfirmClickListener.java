/*
 * Dialog button handler for the parameter test: the positive button (which == -1,
 * DialogInterface.BUTTON_POSITIVE) restores FSK settings from pos.fskParaCopy and clears testFlag.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final HXPos pos;

    ConfirmClickListener(HXPos hxpos)
    {
        pos = hxpos;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == -1)
        {
            HXPos.getObj().restoreFskPara(pos.fskParaCopy);
            HXPos.getObj().testFlag=false;
        }
        // Every button dismisses the dialog and raises quitAutoTest, which ParamTestThread polls
        // so that it stops its search.
        HXPos.getObj().mpDialog.dismiss();
        HXPos.quitAutoTest = true;
    }
}
