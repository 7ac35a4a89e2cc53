/*
 * Builds a status-filter drop-down on each click. It inflates status_filter_popupview into a new
 * PopupWindow as wide as statusFilterLayout, stores the view and popup on SwingcardMenuActivity's
 * view and statusPopup fields, and shows it below the clicked view.
 */
package com.garvotia.personalcenter.wallet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garvotia.R;

class SwingcardMenuAltPopupListener implements OnClickListener {

	final SwingcardMenuActivity activity;

	SwingcardMenuAltPopupListener(SwingcardMenuActivity swingcardMenuActivity) {
		this.activity = swingcardMenuActivity;
	}

	@Override
	public void onClick(View v) {
		// getMeasuredWidth is only meaningful once the layout has been measured; a width of 0 here
		// gives a popup of width 0.
		activity.width = activity.statusFilterLayout.getMeasuredWidth();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// activity.view is also written by the date popup listener, so it holds whichever popup
		// content was inflated last.
		activity.view = inflater.inflate(R.layout.status_filter_popupview, null);
		// 初始化PopupWindow, 其中的参数是用于配置PopupWindow的显示大小, 可以使用LayoutParams.Fill_Parent等.
		activity.statusPopup = new PopupWindow(activity.view, activity.width, LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow的内容是我们自定义的View,有了View,PopupWindow就可以对他通过View来进行控制了.
		// 设置PopupWindow可获得焦点,这样按反回键才能够,退出PopupWindow窗口显示
		activity.statusPopup.setFocusable(true);

		// 这个是为了点击"返回Back"也能使其消失，并且并不会影响你的背景
		activity.statusPopup.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable set above, this lets a touch outside the popup
		// dismiss it.
		activity.statusPopup.setOutsideTouchable(true);
		// 获取显示控制状态,一般是用于监听多个按钮都能打开相同PopupWindow窗口时可以防止Window没有及时改变显示状态的情况，可以通过这两个按钮同时拥有PopupWindow来测试是否有这种情况产生
		if (activity.statusPopup.isShowing()) {
			if (activity.statusPopup != null) {
				activity.statusPopup.dismiss();
			}
		} else {
			// 以下拉的方式显示，并且可以设置显示的位置
			activity.statusPopup.showAsDropDown(v);
		}
	}
}
