/*
 * List item handler for DealerPoundageActivity: the tapped row's poundage becomes the selected
 * one, its ID goes into the pending trade request, then posList runs.
 */
package com.garvotia.base.activity;

import android.view.View;
import android.widget.AdapterView;

class PoundageItemClickListener implements AdapterView.OnItemClickListener {

    final DealerPoundageActivity activity;


    PoundageItemClickListener(DealerPoundageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes poundageList directly, so the adapter's rows must follow that list's
        // order.
        activity.poundage = activity.poundageList.get(position);
        activity.tradeReq.setPoundageID(activity.poundage.getPoundageID());
        activity.posList();
    }

}
