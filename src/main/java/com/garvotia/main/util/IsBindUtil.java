/*
 * Decides from a merchant's bind status whether to prompt for bank-card binding or to go ahead.
 * isBind returns one shared instance and overwrites the static context and listener on every call,
 * so it must run before isBindCard, and the latest caller gets all callbacks. isBindCard builds a
 * MessageDialog whose two buttons are handled by IsBindDismissListener and
 * IsBindStartActivityListener. Both read the dialog field and the static context and listener.
 */
package com.garvotia.main.util;

import android.content.Context;
import android.content.Intent;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.login.BindCardActivity;
import com.garvotia.main.listener.IsBindListener;
import com.garvotia.personalcenter.function.dataprove.DataProveActivity;
import com.garvotia.tools.encrypt.StringUtil;

public class IsBindUtil {
    private static IsBindUtil isBindUtil;
    static IsBindListener listener;
    static Context context;

    private IsBindUtil() {
    }

    public static IsBindUtil isBind(Context ctx, IsBindListener val) {
        if (isBindUtil == null) {
            isBindUtil = new IsBindUtil();
        }
        context = ctx;
        listener = val;
        return isBindUtil;
    }

    /**
     * status must not be null. For example, "1" with a blank msg opens the bind-now prompt and "1"
     * with any text opens the under-review prompt. "2" opens the rebind prompt, and "0" caches the
     * bound state and calls onBound. Any other value does nothing.
     */
    public void isBindCard(String status, String msg) {
        if (status.equals("1")) {
            if (StringUtil.isBlank(msg)) {
                Intent bindCard = new Intent(context, BindCardActivity.class);
                bindCard.putExtra("flag", "bindcardonce");
                bindCard.putExtra("CheckStatus", "tobeCheck");

                showBindDialog("立即绑定",
                        "您需要完成交易提现卡的绑定与认证,才可进行正常的交易操作！", bindCard);
            } else {
                showBindDialog("查看", "您申请绑定的提现银行卡正在审核中，请耐心等待",
                        new Intent(context, DataProveActivity.class));
            }
        } else if (status.equals("2")) {
            Intent mainIntent = new Intent(context, BindCardActivity.class);
            mainIntent.putExtra("flag", "bindcardonce");
            mainIntent.putExtra("CheckStatus", "failCheck");
            showBindDialog("重新绑定", "您提交的信息有误，请核对后重新提交", mainIntent);
        } else if (status.equals("0")) {
            CacheUtil.setBindStatus(context, true);
            listener.onBound();
        }
    }

    MessageDialog dialog;

    private void showBindDialog(String btn, String msg, Intent intent) {
        dialog = new MessageDialog(context);
        dialog.setMessage(msg);
        dialog.setTitle("提示信息");
        dialog.setRightButton("稍后再说", new IsBindDismissListener(this));
        dialog.setLeftButton(btn, new IsBindStartActivityListener(this, intent));
    }
}
