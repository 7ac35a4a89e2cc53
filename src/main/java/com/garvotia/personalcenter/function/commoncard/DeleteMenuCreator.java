/*
 * Builds the swipe menu for each card row with a single delete item: a red background, a width of
 * 65 dp, and a white title at size 18. Because it is the only item added, it is the one that
 * DeleteMenuItemClickListener handles as index 0.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.garvotia.base.view.swipeview.SwipeMenu;
import com.garvotia.base.view.swipeview.SwipeMenuCreator;
import com.garvotia.base.view.swipeview.SwipeMenuItem;

// 侧滑创建删除button
class DeleteMenuCreator implements SwipeMenuCreator
{

	final CommonCardManagementActivity activity;

	DeleteMenuCreator(final CommonCardManagementActivity commoncardmanagementactivity)
	{
		activity = commoncardmanagementactivity;
	}

	@Override
	public void create(SwipeMenu menu)
	{

		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.mContext);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));// 背景
		// The 65 dp width is converted to pixels through the activity's dpToPx before it is set.
		deleteItem.setWidth(activity.dpToPx(65));
		deleteItem.setTitle("删除");// 标题
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
