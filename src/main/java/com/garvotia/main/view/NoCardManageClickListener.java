/*
 * Toggles NoCardView's manage mode, switching the button label between 管理 and 完成 and passing the
 * new mode to the adapter's delete visibility.
 */
package com.garvotia.main.view;

import android.view.View;

class NoCardManageClickListener implements View.OnClickListener {
    final NoCardView noCardView;

    NoCardManageClickListener(NoCardView view) {
        noCardView = view;
    }


    @Override
    public void onClick(View v) {

        if (noCardView.manageMode) {
            noCardView.manageMode = false;
            noCardView.manageButton.setText("管理");
            noCardView.isVisibility(noCardView.manageMode);
        } else {
            noCardView.manageMode = true;
            noCardView.manageButton.setText("完成");
            noCardView.isVisibility(noCardView.manageMode);
        }
        // Both branches reattach and refresh the adapter, so every row redraws with the new delete
        // visibility.
        noCardView.bankListView.setAdapter(noCardView.cardAdapter);
        noCardView.cardAdapter.refresh(noCardView.cardList);
    }


}
