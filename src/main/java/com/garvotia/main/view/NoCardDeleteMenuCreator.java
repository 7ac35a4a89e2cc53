/*
 * Builds the swipe menu for every card row with a single red delete item; as the only item, it has
 * index 0, which NoCardMenuItemClickListener treats as delete.
 */
package com.garvotia.main.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.garvotia.base.view.swipeview.SwipeMenu;
import com.garvotia.base.view.swipeview.SwipeMenuCreator;
import com.garvotia.base.view.swipeview.SwipeMenuItem;

class NoCardDeleteMenuCreator implements SwipeMenuCreator {
    final NoCardView noCardView;

    NoCardDeleteMenuCreator(NoCardView view) {
        noCardView = view;
    }


    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(noCardView.getContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // 65 dp goes through dpToPx so the item keeps the same physical width on every screen
        // density.
        deleteItem.setWidth(noCardView.dpToPx(65));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);

        menu.addMenuItem(deleteItem);

    }
}
