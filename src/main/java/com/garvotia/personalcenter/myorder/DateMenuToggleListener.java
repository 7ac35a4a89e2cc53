/*
 * Click handler that toggles the date range popup. It shows datePopup below the clicked view when
 * the popup is hidden, and dismisses it when it is showing.
 */
package com.garvotia.personalcenter.myorder;

import android.view.View;
import android.view.View.OnClickListener;

class DateMenuToggleListener implements OnClickListener {
	
	final MyOrderListActivity orderActivity;
	
	DateMenuToggleListener(MyOrderListActivity activity){
		this.orderActivity = activity;
	}

	@Override
	public void onClick(View v) {
			if(!orderActivity.datePopup.isShowing())
				orderActivity.datePopup.showAsDropDown(v);
			else
				orderActivity.datePopup.dismiss();
	}

}
