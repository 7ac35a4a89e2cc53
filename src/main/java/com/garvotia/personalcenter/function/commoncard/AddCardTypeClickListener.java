/*
 * Handles taps on the two buttons of the add-card popup owned by CommonCardManagementActivity: it
 * closes the popup and opens AddCard_InputCardNumberActivity, passing a boolean "isEnabled" extra
 * that is false for the debit card button and true for the credit button.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.content.Intent;
import android.view.View;

import com.garvotia.R;

class AddCardTypeClickListener implements View.OnClickListener
{

    final CommonCardManagementActivity activity;

    AddCardTypeClickListener(final CommonCardManagementActivity commoncardmanagementactivity)
    {
        activity = commoncardmanagementactivity;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.debit_card_button:// 调用添加储蓄卡Activity
                // popupWindow is assigned by PopupOrToggleManageListener when the add-card layout
                // is tapped, so this dismiss relies on that tap having come first.
                activity.popupWindow.dismiss();
                Intent intent1 = new Intent(activity.mContext,
                        AddCard_InputCardNumberActivity.class);
                intent1.putExtra("isEnabled", false);
                activity.startActivity(intent1);
                break;
            case R.id.credit_button:// 调用添加信用卡Activity
                activity.popupWindow.dismiss();
                Intent intent2 = new Intent(activity.mContext,
                        AddCard_InputCardNumberActivity.class);
                intent2.putExtra("isEnabled", true);
                activity.startActivity(intent2);
                break;

            // Any other view id is ignored.
            default:
                break;
        }
    }
}
