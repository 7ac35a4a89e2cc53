/*
 * Opens the new-card payment flow. It first leaves manage mode if it is on, then starts
 * NoCardInputMoneyActivity with an empty NCSaleReq and the class name of the activity to continue
 * to.
 */
package com.garvotia.main.view;

import android.content.Intent;
import android.view.View;

import com.garvotia.nocardpay.activity.NoCardInputMoneyActivity;
import com.garvotia.nocardpay.entity.NCSaleReq;

class NoCardAddCardClickListener implements View.OnClickListener {
    final NoCardView noCardView;

    NoCardAddCardClickListener(NoCardView view) {
        noCardView = view;
    }


    @Override
    public void onClick(View v) {
        // Leaving manage mode resets the button label, turns off delete controls in the adapter
        // and reattaches the adapter, so the list redraws before the screen changes.
        if (noCardView.manageMode) {
            noCardView.manageMode = false;
            noCardView.manageButton.setText("管理");
            noCardView.isVisibility(noCardView.manageMode);
            noCardView.bankListView.setAdapter(noCardView.cardAdapter);
            noCardView.cardAdapter.refresh(noCardView.cardList);

        }
        NCSaleReq ncSaleReq = new NCSaleReq();
        Intent intent = new Intent(noCardView.getContext(),
                NoCardInputMoneyActivity.class);
        intent.putExtra("ncSaleReq", ncSaleReq);
        intent.putExtra(
                "startActivityClass",
                "com.garvotia.nocardpay.activity.NewCardInputInformationActivity");
        noCardView.getContext().startActivity(intent);
    }

}
