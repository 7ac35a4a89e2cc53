/*
 * Notice dialog that creates and shows an inner AlertDialog during construction and fills its
 * window with the complete_alert_dialog layout. Callers then set an icon, a message and one
 * button. Dismissing this object dismisses the inner dialog, which is the one on screen.
 */
package com.garvotia.personalcenter.function.commoncard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;

/**
 * @Description:提示Dialog
 */
public class CompleteDialog extends AlertDialog {
	AlertDialog dialog;
	ImageView messageIcon;
	TextView messageText, leftButtonText;

	/**
	 * 创建提示Dialog的实例
	 * @param context
	 */
	public CompleteDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Forwards to the inner dialog, because this outer AlertDialog is never shown by this class.
	 */
	@Override
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 构造Dialog
	 * @param context
	 */
	public void init(Context context) {
		dialog = new Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		// Showing first lets the AlertDialog install its own content. The setContentView below
		// then replaces it, and the views are looked up from that layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.complete_alert_dialog);

		leftButtonText = (TextView) window.findViewById(R.id.tvComplete);

		messageText = (TextView) window.findViewById(R.id.tvCompleteText);
		messageIcon = (ImageView) window.findViewById(R.id.ivIcon);
	}
	/**
	 * 设置左边按钮的文字和监听事件
	 * @param text 按钮文字
	 * @param listener 监听器
	 */
	public void setLeftButton(String text,View.OnClickListener listener){
		leftButtonText.setText(text);
		leftButtonText.setOnClickListener(listener);
	}


	/**
	 * 设置Dialog上提示图片和提示信息
	 * @param id 图片资源id
	 * @param message 提示信息
	 */
	public void setMessage(int id, String message) {
		messageIcon.setBackgroundResource(id);
		messageText.setText(message);
	}

}
