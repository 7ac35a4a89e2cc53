package com.garvotia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;

/**
 * @类名 ActionBar
 *       <p/>
 *       <p/>
 *       这是一个自定义的 ActionBar
 *       <p/>
 *       <b>用法:</b>将ActionBar对象作为一个模块添加到xml布局文件中,然后通过以下方法操作:<br>
 *       <li><b>左部和右部</b>:<p>
 *       通过 {@link #setLeftActionButton(int, OnClickListener)}
 *       设置左部显示图片</p> <p>
 *       通过 {@link #setRightActionButton(String, OnClickListener)}
 *       设置右部显示文字</p></li> <li><b>名称显示</b>: 通过 {@link #setTitle(int)} 设置ID对应的文字
 *       <p/>
 *       通过 {@link #setTitle(String)}设置文本的内容</li>
 */
public class ActionBar extends FrameLayout {
    //actionbar背景
    private View backgroundView;
    //左边按钮
    public ImageView mLeftActionButton;
    //右边按钮

    private TextView rightActionButton;

    // actionBar的标题
    private TextView titleView;

    // ActionBar的标题上的点击事件
    private TextView titleClickView;

    /**
     * @param context
     */
    public ActionBar(Context context) {
        // This constructor skips init(), so the child views stay unset. Only views built with
        // attributes, as from XML, get the layout.
        super(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public ActionBar(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so XML inflation still goes through init().
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 获取右边按钮布局
     */
    public View getRightActionButtonView() {
        return rightActionButton;
    }

    /**
     * 初始化操作
     */
    @SuppressLint("CutPasteId")
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.actionbar, this);
        // titleView and titleClickView are looked up by the same id, so they are the same
        // TextView.
        titleView = (TextView) findViewById(R.id.action_bar_title);
        // Here the left button is an ImageView, so it shows only an image and any text passed in
        // is ignored.
        mLeftActionButton = (ImageView) findViewById(R.id.action_bar_left_action);
        titleClickView = (TextView) findViewById(R.id.action_bar_title);
        rightActionButton = (TextView) findViewById(R.id.action_bar_right_action_gifts);

        backgroundView = findViewById(R.id.action_bar_bg);

        // The theme color comes from the app config. A missing or unparseable value is caught and
        // the layout's background stays; Color.parseColor accepts forms like "#RRGGBB" or
        // "#AARRGGBB".
        try {
            //获取颜色码
            String color = CacheUtil.getAppConfig(getContext()).getThemeColor();
            //转换颜色码并设置背景颜色
            backgroundView.setBackgroundColor(Color.parseColor(color));

        } catch (Exception e) {
            // 颜色码无效时保留默认背景
        }
        // Does nothing in this class.
        hideLeftActionButtonText();
    }

    /**
     * 隐藏 ActionBar本身的标题
     *
     * @param
     */
    public void hideActionBarTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边的按钮 [不显示左边的按钮]
     *
     * @param
     */
    public void hideLeftActionButton() {
        mLeftActionButton.setVisibility(View.GONE);
    }

    /**
     * 左边按钮为图片按钮,没有文字,此处不做处理
     *
     * @param
     */
    public void hideLeftActionButtonText() {
    }

    /**
     * 隐藏右边的按钮 [不显示右边的按钮]
     *
     * @param
     */
    public void hideRightActionButton() {
        rightActionButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏右边按钮的图标
     *
     * @param
     */
    public void hideRightActionButtonImage() {
        // Clears only compound drawables; a background drawable set on the view stays.
        rightActionButton.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 隐藏右边按钮的文字
     *
     * @param
     */
    public void hideRightActionButtonText() {
        // The button stays visible and clickable with empty text.
        rightActionButton.setText("");
    }

    /**
     * 基于 ActionBar 中间标题文字按钮的点击
     *
     * @param l
     */
    public void setActionBarTitleClickListener(OnClickListener l) {
        titleClickView.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 左边点击事件[传入图标ID与点击事件]
     *
     * @param l
     */
    @SuppressLint("NewApi")
    public void setLeftActionButton(int drawableid, OnClickListener l) {
        if (drawableid != R.drawable.whiteshell_detail_mobile) {
            hideLeftActionButtonText();
        }
        // Id 0 keeps the current background and only replaces the listener.
        if (drawableid != 0) {

            Drawable drawable = getResources().getDrawable(drawableid);
            // A background is stretched to the view, so these bounds do not set its drawn size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // 设置为左边按钮背景图标
            mLeftActionButton.setBackgroundDrawable(drawable);
        }

        mLeftActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 左边点击事件[传入文字与点击事件,文字不显示]
     *
     * @param l
     */
    public void setLeftActionButton(String lefttext, OnClickListener l) {
        // lefttext is not shown; only the listener is set.
        mLeftActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 右边点击事件[传入文字与点击事件]
     *
     * @param lefttext 按钮文字
     */
    public void setRightActionButton(final String lefttext, OnClickListener l) {
        rightActionButton.setText(lefttext); // 设置按钮文字
        rightActionButton.setOnClickListener(l);
    }

    /**
     * @param l
     */
    public void setRightActionButtonMain(OnClickListener l) {

        // Sets the listener only; text and drawables stay as they are.
        rightActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 标题文字[传入文字资源ID]
     *
     * @param resid
     */
    public void setTitle(int resid) {
        // resid must be a string resource id.
        titleView.setText(resid);
    }

    /**
     * 设置 ActionBar 标题文字[传入文字]
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置 ActionBar 标题的文字颜色[传入文字颜色ID]
     *
     * @param colorres
     */
    public void setTitleTextColor(int colorres) {
        // colorres is a color resource id, not an ARGB value; an unknown id throws
        // Resources.NotFoundException.
        titleView.setTextColor(getResources().getColor(colorres));
    }

}
