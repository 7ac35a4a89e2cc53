/*
 * A dialog with a title, a message and one right-hand button, laid out from v_message_dialog. The
 * constructor builds and shows an inner AlertDialog at once, then finds the three text views in
 * that dialog's window. The setters and dismiss all act on the inner dialog and its views, so they
 * only work after init has run.
 */
package com.garvotia.main.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvotia.R;

public class MessageAlertDialog extends AlertDialog {
    AlertDialog alertDialog;

    TextView rightButton;
    TextView messageView;
    TextView titleView;

    public MessageAlertDialog(Context context) {
        super(context);
        init(context);

    }

    @Override
    public void dismiss() {
        alertDialog.dismiss();

    }

    public void init(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // Taps outside the dialog are ignored rather than closing it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // The window's findViewById calls below can only find the title, message and button after
        // this layout is set.
        window.setContentView(R.layout.v_message_dialog);
        rightButton = (TextView) window.findViewById(R.id.v_dialog_right_button);

        messageView = (TextView) window.findViewById(R.id.v_dialog_message);
        titleView = (TextView) window.findViewById(R.id.v_dialog_title);

    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 设置右侧按钮
     *
     * @param text     按钮文字
     * @param listener 点击监听
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


}
