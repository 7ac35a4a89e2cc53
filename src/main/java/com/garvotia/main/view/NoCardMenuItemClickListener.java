/*
 * Deletes a saved card when its swipe-menu item is tapped. Only index 0, the delete item from
 * NoCardDeleteMenuCreator, is handled. The row position is stored on NoCardView so
 * onDeleteCardSuccess can later remove that entry. The card is then sent to BaseCardUtil with
 * NoCardView's listener receiving the result.
 */
package com.garvotia.main.view;

import com.garvotia.base.view.swipeview.SwipeMenu;
import com.garvotia.base.view.swipeview.SwipeMenuListView;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.util.BaseCardUtil;

class NoCardMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final NoCardView noCardView;

    NoCardMenuItemClickListener(NoCardView view) {
        noCardView = view;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // delete
                noCardView.position = position;

                BaseCardReq cardReq = (BaseCardReq) noCardView.bankListView.getItemAtPosition(position);
                cardReq.setCardOperateType("2");
                noCardView.cardUtil = BaseCardUtil
                        .getBaseCardUtilInstantiation(noCardView.getContext(),
                                noCardView.cardListener);
                noCardView.cardUtil.deleteCard(cardReq);
                break;

        }
        // Returns false for every tap, including the delete case.
        return false;
    }
}
