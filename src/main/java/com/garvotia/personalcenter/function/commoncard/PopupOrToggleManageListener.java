/*
 * One click listener shared by two controls of CommonCardManagementActivity. The add-card layout
 * builds a SelectPicPopupWindow wired to the activity's cardClickListener and shows it at the
 * bottom, centred horizontally. The manage button flips isEditing, passes the new state to
 * isVisibility, swaps its label between 管理 and 完成, and rebinds the card adapter.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.Gravity;
import android.view.View;

import com.garvotia.R;
import com.garvotia.personalcenter.function.commoncard.view.SelectPicPopupWindow;

//显示下方菜单和管理/完成button监听
class PopupOrToggleManageListener implements View.OnClickListener
{

	final CommonCardManagementActivity activity;

	PopupOrToggleManageListener(final CommonCardManagementActivity commoncardmanagementactivity)
	{
		activity = commoncardmanagementactivity;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.addCardLayout:// 显示添加银行卡下方菜单
				// A new popup is created on every tap and stored on the activity, where
				// AddCardTypeClickListener later dismisses it.
				activity.popupWindow = new SelectPicPopupWindow(activity, activity.cardClickListener);
				activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.card_add_bankCard_button), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.addButton:
				if (activity.isEditing)
				{
					activity.isEditing = false;
					activity.isVisibility(activity.isEditing);
					activity.addButton.setText("管理");
				} else
				{
					activity.isEditing = true;
					activity.isVisibility(activity.isEditing);
					activity.addButton.setText("完成");

				}
				// Setting the adapter again and then notifying it makes every visible row rebind
				// with the new editing state.
				activity.cardListView.setAdapter(activity.cardAdapter);
				activity.cardAdapter.notifyDataSetChanged();
				break;

			default:
				break;
		}
	}
}
