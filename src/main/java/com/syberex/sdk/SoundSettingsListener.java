/*
 * For any button, opens the android.settings.SOUND_SETTINGS screen through pos.mCurActivity and
 * then cancels the dialog.
 */
package com.syberex.sdk;

import android.content.DialogInterface;
import android.content.Intent;

class SoundSettingsListener implements DialogInterface.OnClickListener {
    final HXPos pos;

    SoundSettingsListener(HXPos hxPos) {
        this.pos = hxPos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent("android.settings.SOUND_SETTINGS");
        this.pos.mCurActivity.startActivity(i);
        dialog.cancel();
    }
}
