/*
 * Content observer that, on each reported change in the SMS store, queries the inbox for unread
 * messages from one fixed sender address, newest first. It writes the code that
 * SeqNoTools.getDynamicPassword extracts from the newest body into the activity's code field.
 */
package com.garvotia.personalcenter.account;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.garvotia.base.tools.SeqNoTools;

class SmsCodeObserver extends ContentObserver {

	final NewPhoneNumberActivity activity;
	
	private Cursor cursor = null;
	
	public SmsCodeObserver(NewPhoneNumberActivity newPhoneNumberActivity, Handler handler) {
		super(handler);
		this.activity = newPhoneNumberActivity;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// managedQuery hands the cursor to the activity, which manages it along its own lifecycle.
		cursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
					new String[]{ "_id", "address", "read", "body" },
					" address=? and read=?",
					new String[]{ "106903356020", "0" },
					"_id desc");//按id排序
		
			// With no unread match nothing is written, so the field keeps whatever the user typed.
			if (cursor!=null && cursor.getCount()>0){
			ContentValues values = new ContentValues();
			values.put("read", "1");
			// Moves from before the first row onto the first, which has the highest _id because of
			// the descending sort.
			cursor.moveToNext();
			int smsbodyColumn = cursor.getColumnIndex("body");
			String smsBody = cursor.getString(smsbodyColumn);
			activity.codeEditText.setText(SeqNoTools.getDynamicPassword(smsBody));
		}
		
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			cursor.close();
		}
	}

}
