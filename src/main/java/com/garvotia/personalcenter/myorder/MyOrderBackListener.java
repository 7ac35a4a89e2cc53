/*
 * Click handler that passes a tap on the order list's back button, with the tapped view, to the
 * activity's goBack.
 */
package com.garvotia.personalcenter.myorder;

import android.view.View;
import android.view.View.OnClickListener;

class MyOrderBackListener implements OnClickListener {
	
	final MyOrderListActivity orderActivity;
	
	MyOrderBackListener(MyOrderListActivity activity){
		this.orderActivity = activity;
	}

	@Override
	public void onClick(View v) {
		orderActivity.goBack(v);
	}

	

}
