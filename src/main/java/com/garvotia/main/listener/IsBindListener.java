package com.garvotia.main.listener;

/**
 * 是否绑定接口
 */
public interface IsBindListener {
    // 绑定银行卡成功
    public void onBound();

    // 对话框被驳回,不绑定
    public void onDialogDismiss();
}
