/*
 * Handles taps on the card list's swipe menu. For item index 0, it fetches the BaseCardReq of the
 * swiped row, records the row position on the activity, sets the card's operate type to "1" and
 * passes the card to cardUtil.deleteCard.
 */
package com.garvotia.personalcenter.function.commoncard;

import com.garvotia.base.view.swipeview.SwipeMenu;
import com.garvotia.base.view.swipeview.SwipeMenuListView.OnMenuItemClickListener;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;

// 侧滑删除listener
class DeleteMenuItemClickListener implements OnMenuItemClickListener
{

    final CommonCardManagementActivity activity;

    DeleteMenuItemClickListener(final CommonCardManagementActivity commoncardmanagementactivity)
    {
        activity = commoncardmanagementactivity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        switch (index)
        {
            case 0:
                // The cast relies on the list's adapter supplying BaseCardReq items.
                BaseCardReq mCard = (BaseCardReq) activity.cardListView
                        .getItemAtPosition(position);
                activity.position = position;
                mCard.setCardOperateType("1");
                activity.cardUtil.deleteCard(mCard);
                break;
        }
        // Returns false for every index; what that value means is defined by SwipeMenuListView.
        return false;
    }
}
