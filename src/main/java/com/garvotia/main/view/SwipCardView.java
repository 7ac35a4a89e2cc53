/*
 * Swipe-card checkout screen: a numeric keypad builds an amount, and a confirmed amount leads to a
 * card-reader payment. inputMoney appends digits to moneyBuffer and mirrors them into moneyText,
 * which posList later parses as the trade amount. The view registers itself with IsBindUtil and
 * LoadDataUtil. When merchant data reloads, onReloadTasView passes the cached bind status to
 * IsBindUtil, whose onBound callback runs posList. posList either prompts to bind a device or
 * starts the reader activity with a new TradeReq, then clears the amount.
 */
package com.garvotia.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.LoadDataUtil;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.main.PayTheWayActivity;
import com.garvotia.main.listener.IsBindListener;
import com.garvotia.main.util.IsBindUtil;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.MerchantInformation;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * 刷卡首页View
 */
public class SwipCardView extends FrameLayout implements LoadDataListener,
        IsBindListener {
    LoadDataUtil loadDataUtil;
    UserInfoFromServer userInfo;
    TextView noticeText;
    TextView overseasText;

    // 类型图标
    LinearLayout moneyTypeContainer;
    LinearLayout moneyTypeSwitcher;
    ImageView moneyTypeView;
    ImageView moneyTypeIcon;

    // 数字按键
    Button digitKey1;
    Button digitKey2;
    Button digitKey3;
    Button digitKey4;
    Button digitKey5;
    Button digitKey6;
    Button digitKey7;
    Button digitKey8;
    Button digitKey9;
    Button extraButton;
    Button digitKey0;
    Button deleteButton;
    /**
     * Holds the typed digits, which moneyText shows as they are; every reset empties this buffer
     * and sets the text to 0.00.
     */
    StringBuffer moneyBuffer;
    TextView moneyText;
    CustomColorsButton confirmButton;
    LinearLayout keypadLayout;
    TradeReq tradeReq;

    MessageDialog dialog;

    IsBindUtil isBindUtil;
    MerchantInformation merchantInfo;

    BigDecimal hundred = new BigDecimal("100");

    /**
     * Only this constructor inflates the layout and wires the keypad; the attribute-set
     * constructors leave every view field unset.
     */
    public SwipCardView(Context context) {
        super(context);
        init();
    }

    public SwipCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // View初始化相关
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_swip_card, this);

        // IsBindUtil keeps one shared context and listener, so the SwipCardView created last
        // receives the bind callbacks.
        userInfo = CacheUtil.getUserInfoFromServer(getContext());
        isBindUtil = IsBindUtil.isBind(getContext(), this);

        // Loading
        loadDataUtil = LoadDataUtil.getInstance(getContext(), this);

        // Notice
        noticeText = (TextView) findViewById(R.id.v_swip_text_notice);

        // Overseas
        overseasText = (TextView) findViewById(R.id.v_swip_text_info);

        // 货币类型

        moneyTypeIcon = (ImageView) findViewById(R.id.v_swip_icon_money_type);
        moneyTypeIcon
                .setBackgroundResource(R.drawable.actionbar_icon_money_cny);
        moneyTypeView = (ImageView) findViewById(R.id.v_swip_icon_switch_money_type);
        moneyTypeContainer = (LinearLayout) findViewById(R.id.v_swip_container_money_type);
        moneyTypeSwitcher = (LinearLayout) findViewById(R.id.v_swip_container_switch_money_type);

        // Underlines the notice label so it reads as a link.
        noticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeText.setText("注意事项");
        moneyBuffer = new StringBuffer();

        digitKey1 = (Button) findViewById(R.id.number_one);
        // 数字键盘监听事件
        digitKey1.setOnClickListener(new SwipCardDigitKeyOneListener(this));

        digitKey2 = (Button) findViewById(R.id.number_two);

        digitKey2.setOnClickListener(new InputDigitKey2Listener(this));

        digitKey3 = (Button) findViewById(R.id.number_three);

        digitKey3.setOnClickListener(new InputDigitKey3Listener(this));

        digitKey4 = (Button) findViewById(R.id.number_four);

        digitKey4.setOnClickListener(new InputDigitKey4Listener(this));

        digitKey5 = (Button) findViewById(R.id.number_five);

        digitKey5.setOnClickListener(new InputDigitKey5Listener(this));

        digitKey6 = (Button) findViewById(R.id.number_six);

        digitKey6.setOnClickListener(new InputDigitKey6Listener(this));

        digitKey7 = (Button) findViewById(R.id.number_seven);

        digitKey7.setOnClickListener(new InputDigitKey7Listener(this));

        digitKey8 = (Button) findViewById(R.id.number_eight);

        digitKey8.setOnClickListener(new InputDigitKey8Listener(this));

        digitKey9 = (Button) findViewById(R.id.number_nine);

        digitKey9.setOnClickListener(new InputDigitKey9Listener(this));

        // 数字键0
        digitKey0 = (Button) findViewById(R.id.number_zero);

        digitKey0.setOnClickListener(new SwipCardDigitKeyZeroListener(this));

        // deleteButton
        deleteButton = (Button) findViewById(R.id.number_delete);
        // This key empties the whole amount rather than one digit; deleteButton() can replace both
        // its label and its handler.
        deleteButton.setOnClickListener(new SwipCardClearListener(this));

        extraButton = (Button) findViewById(R.id.number_point);
        extraButton.setOnClickListener(new BackspaceClickListener(this));

        keypadLayout = (LinearLayout) findViewById(R.id.lyt_keypad);

        // 显示金额
        moneyText = (TextView) findViewById(R.id.v_swip_text_money);

        moneyText.addTextChangedListener(new AmountDivideWatcher(this));

        // 确认
        confirmButton = (CustomColorsButton) findViewById(R.id.btn_swip_confirm);
        confirmButton.setOnClickListener(new VerifyAmountClickListener(this));

    }

    /**
     * Underlines and labels the overseas text and sends notice taps to the given listener.
     */
    public void abroadCardView(OnClickListener onClickListener) {
        overseasText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        overseasText.setText("境外卡支持范围");
        noticeText.setOnClickListener(onClickListener);
    }

    /**
     * Leaves the buffer empty and the display at 0.00, the same reset the clear key performs.
     */
    public void cleanStringBuffer() {
        moneyBuffer.delete(0, moneyBuffer.length());
        moneyText.setText("0.00");
    }

    public void deleteButton(String msg, OnClickListener listener) {
        deleteButton.setText(msg);
        deleteButton.setOnClickListener(listener);
    }

    /**
     * Builds a one-button notice: the left button is hidden, and 确定 on the right is handled by
     * CancelDialogListener.
     */
    public void dialogMatterString(String message, String title) {
        dialog = new MessageDialog(getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setHideLeftButton();
        dialog.setRightButton("确定", new CancelDialogListener(this));
    }

    // 数字输入
    public void inputMoney(StringBuffer moneyBuffer, Button totalButton) {
        // 首位不能输入0
        if (moneyBuffer.toString().equals("")
                && totalButton.getText().toString().equals("0")) {

        } else {
            // A leading 0 never reaches here because of the empty-buffer check. Appending only
            // while the length is at most 8 keeps at most 9 digits: with 8 digits a ninth is
            // added, and with 9 further keys are ignored.
            if (moneyBuffer.length() <= 8) {
                moneyBuffer.append(totalButton.getText().toString().trim());
                moneyText.setText(moneyBuffer.toString().trim());
            }
        }
    }

    public void moneyType(OnClickListener onClickListener) {
        moneyTypeView.setOnClickListener(onClickListener);
    }

    @Override
    public void onBound() {
        // 绑卡成功 直接进行交易
        posList();
    }

    @Override
    public void onDataLoadingFailure(String msg, int fail) {

    }

    @Override
    public void onDialogDismiss() {
        // 放弃交易 拒绝绑卡

    }

    @Override
    public void onReloadTasView() {
        // 根据最新商户信息判断是否已绑卡
        merchantInfo = CacheUtil.getMerchantInformation(getContext());
        // The card number is passed as isBindCard's msg: under status "1" a blank number gives the
        // bind-now prompt and a non-blank one gives the under-review prompt.
        isBindUtil.isBindCard(merchantInfo.getStatus(),
                merchantInfo.getCardNO());

    }

    @Override
    public void onReloadVasView() {
    }

    public void posList() {
        // Reloads the user info from the cache so that a device bound since init is picked up.
        userInfo = CacheUtil.getUserInfoFromServer(getContext());
        // A blank device model leads to clearing the amount and offering a bind-device dialog
        // instead of starting a trade.
        if (StringUtil.isBlank(userInfo.getDeviceModel())) {
            cleanStringBuffer();
            dialog = new MessageDialog(getContext());
            dialog.setMessage("请先绑定刷卡设备!");
            dialog.setTitle("消息提醒:");
            dialog.setRightButton("稍后再说", new CloseDialogListener(this));
            dialog.setLeftButton("立即绑定", new JumpToSnCodeListener(this));
        } else {
            // A fresh UUID for each trade is both cached and set on the request, so the two can be
            // matched.
            String tradeOnlyMark = UUID.randomUUID().toString();
            CacheUtil.setTradeOnlyMark(getContext(), tradeOnlyMark);

            tradeReq = new TradeReq();
            // The displayed text is parsed as the amount, so it must be a decimal string; text
            // such as an empty string makes the BigDecimal constructor throw
            // NumberFormatException.
            tradeReq.setTradeMoney(new BigDecimal(moneyText.getText()
                    .toString()));

            tradeReq.setMsgType("0200");
            tradeReq.setTradeOnlyMark(tradeOnlyMark);
            tradeReq.setPoundageID("");
            // deviceModel may list several models separated by commas. A single entry is trimmed
            // and opens the activity that CacheUtil maps it to; several entries open
            // PayTheWayActivity instead. For example, "A" starts A's activity, while "A, B" opens
            // PayTheWayActivity.
            String[] posNames = userInfo.getDeviceModel().split(",");
            // 防止后台逗号后多出空格
            if (posNames.length == 1) {
                Class<?> forName = CacheUtil.getPosActivity(posNames[0].trim());
                Intent payWay = new Intent(getContext(), forName);
                payWay.putExtra("tradeReq", tradeReq);
                payWay.putExtra("title", "刷卡收款");
                getContext().startActivity(payWay);
            } else {
                Intent payWay = new Intent(getContext(),
                        PayTheWayActivity.class);
                payWay.putExtra("tradeReq", tradeReq);
                payWay.putExtra("title", "刷卡收款");
                getContext().startActivity(payWay);
            }
            // Cleared after startActivity so the keypad is empty when the user returns.
            cleanStringBuffer();
        }
    }

    public void setMenoyTypeTextView(int img) {
        moneyTypeIcon.setBackgroundResource(img);
        moneyTypeSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * The switcher is hidden once the given switch layout is added to the container.
     */
    public void setMoneyType(View switchLayout) {
        moneyTypeContainer.addView(switchLayout);
        moneyTypeSwitcher.setVisibility(View.GONE);
    }

    public void supportRange(OnClickListener onClickListener) {
        overseasText.setOnClickListener(onClickListener);
    }

    /**
     * Hides the currency switch icon, blanks the overseas text and sends notice taps to the given
     * listener.
     */
    public void territoryCardView(OnClickListener onClickListener) {
        moneyTypeView.setVisibility(View.GONE);
        overseasText.setText("");
        noticeText.setOnClickListener(onClickListener);
    }

    /**
     * Returns an error message, or null when the amount is valid. Blank text fails first; the
     * minimum is compared as doubles and the maximum as BigDecimal, so an amount equal to either
     * bound passes. For example, with bounds 10 and 5000, "9.99" fails the minimum and "5000"
     * passes.
     */
    public String verificationMoney(BigDecimal minValue, BigDecimal maxMoney) {

        String money = moneyText.getText().toString();

        if (StringUtil.isBlank(money)) {
            return "金额不能为空,请重新输入.";
        } else if (Double.parseDouble(money) < minValue.doubleValue())
            return "金额不能小于" + minValue.toString() + "元，请重新输入.";
        else if (maxMoney.compareTo(new BigDecimal(money)) == -1) {
            return "金额最大" + maxMoney + ",请重新输入.";
        }
        return null;
    }
}
