/*
 * Click listener that forwards a tap on the action bar's left button to the owning
 * DataProveActivity's goBack.
 */
package com.garvotia.personalcenter.function.dataprove;

import android.view.View;

class GoBackClickListener implements View.OnClickListener{

	 final DataProveActivity activity;
	 
	 GoBackClickListener(DataProveActivity activity){
		 this.activity = activity;
	 }
	 
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
	
}
