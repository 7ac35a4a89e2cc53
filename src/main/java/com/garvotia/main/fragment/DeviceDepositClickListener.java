/*
 * Opens DeviceDepositActivity from the personal center fragment, keeping the launch intent in the
 * fragment's shared intent field.
 */
package com.garvotia.main.fragment;

import android.content.Intent;
import android.view.View;

import com.garvotia.personalcenter.account.DeviceDepositActivity;

class DeviceDepositClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	DeviceDepositClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.intent = new Intent(fragment.getActivity(), DeviceDepositActivity.class);
		fragment.startActivity(fragment.intent);
	}
}
