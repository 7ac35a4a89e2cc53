/*
 * A title bar made by inflating actionbar_text_view into this FrameLayout, with a left button, a
 * title and a right button, each a TextView. init looks up the views, sets the background from the
 * cached theme color and clears the left text. The setters then change text, drawables and click
 * listeners on those views. The views come only from init, so the setters work only after the
 * constructor taking attributes has run.
 */
package com.garvotia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;

/**
 * @类名 ActionBarTextView
 *       <p/>
 *       <p/>
 *       这是一个自定义的 ActionBarTextView
 *       <p/>
 *       <b>用法:</b>将ActionBar对象作为一个模块添加到xml布局文件中,然后通过以下方法操作:<br>
 *       <li><b>左部</b><p>
 *       通过 {@link #setLeftActionButtonText(String, OnClickListener)}
 *       设置左部显示文字</p></li>
 *       <li><b>右部</b><p>
 *       通过 {@link #setRightActionButton(int, OnClickListener)}
 *       设置右部显示图标</p> <p>
 *       通过 {@link #setRightActionButton(String, OnClickListener)}
 *       设置右部显示文字</p> </li> <li><b>名称显示</b>: 通过 {@link #setTitle(int)}
 *       设置ID对应的文字
 *       <p/>
 *       通过 {@link #setTitle(String)}设置文本的内容</li>
 */
public class ActionBarTextView extends FrameLayout {
    //actionbar背景
    private View backgroundView;
    //左边按钮
    private TextView leftActionButton;
    //右边按钮
    private TextView rightActionButton;

    // actionBar的标题
    private TextView titleView;

    // ActionBar的标题上的点击事件
    private TextView titleClickView;

    /**
     * @param context
     */
    public ActionBarTextView(Context context) {
        // Only super is called here, so init never runs and every view field stays null.
        super(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public ActionBarTextView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute applies.
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ActionBarTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // Inflating with this as root attaches the layout's children to this FrameLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.actionbar_text_view, this);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        leftActionButton = (TextView) findViewById(R.id.action_bar_left_action);
        // It has the same id as titleView, so both fields point at one TextView, and a click
        // listener set through this field sits on the title itself.
        titleClickView = (TextView) findViewById(R.id.action_bar_title);
        rightActionButton = (TextView) findViewById(R.id.action_bar_right_action_gifts);

        backgroundView = findViewById(R.id.action_bar_bg);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read. Any
        // exception here, including one from reading the config, keeps the layout's own
        // background.
        try {
            //获取颜色码
            String color = CacheUtil.getAppConfig(getContext()).getThemeColor();
            //转换颜色码并设置背景颜色
            backgroundView.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            // 颜色码无效时保留默认背景
        }
        hideLeftActionButtonText();
    }

    /**
     * 隐藏左边的按钮 [不显示左边的按钮]
     *
     * @param
     */
    public void hideLeftActionButton() {
        leftActionButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边的文字
     *
     * @param
     */
    public void hideLeftActionButtonText() {
        leftActionButton.setText(""); //这里设置左边按钮的上的文字为空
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
        rightActionButton.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 隐藏右边按钮的文字
     *
     * @param
     */
    public void hideRightActionButtonText() {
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
     * 设置 ActionBar 左边点击事件[传入图标与点击事件]
     *
     * @param l
     */
    public void setLeftActionButton(int drawableid, OnClickListener l) {
        // Any drawable except whiteshell_detail_mobile clears the left text first; with that one
        // drawable, existing text stays beside the icon.
        if (drawableid != R.drawable.whiteshell_detail_mobile) {
            hideLeftActionButtonText();
        }
        if (drawableid != 0) {
            Drawable drawable = getResources().getDrawable(drawableid);
            // setCompoundDrawables needs bounds already set, so the minimum size is used as the
            // bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            leftActionButton.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.actionbar_back_ty);
            leftActionButton.setBackgroundDrawable(drawable);
        }

        // The listener is set in both branches and replaces any earlier one.
        leftActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 左边点击事件[传入文字与点击事件]
     *
     * @param l
     */
    public void setLeftActionButtonText(String lefttext, OnClickListener l) {
        // Removing compound drawables first leaves only the text; a background set by a 0 id
        // remains.
        leftActionButton.setCompoundDrawables(null, null, null, null);
        leftActionButton.setText(lefttext);
        leftActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 右边点击事件[传入图标与点击事件]
     *
     * @param l
     */
    public void setRightActionButton(int drawableid, OnClickListener l) {
        // Same scheme as the left button: a nonzero id shows the icon to the left of the right
        // button's text, with its minimum size as bounds.
        if (drawableid != 0) {

            Drawable drawable = getResources().getDrawable(drawableid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rightActionButton.setCompoundDrawables(drawable, null, null, null);
        } else {
            // For id 0, the right side falls back to the same back drawable as the left.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.actionbar_back_ty);
            rightActionButton.setBackgroundDrawable(drawable);
        }

        rightActionButton.setOnClickListener(l);
    }

    /**
     * 设置 ActionBar 右边点击事件[传入文字与点击事件]
     *
     * @param
     */
    public void setRightActionButton(String lefttext, OnClickListener l) {
        // Clears any icon so the right button shows text only.
        rightActionButton.setCompoundDrawables(null, null, null, null);
        rightActionButton.setText(lefttext); // 设置按钮文字
        rightActionButton.setOnClickListener(l); // 设置监听
    }

    /**
     * 设置 ActionBar 右边按钮文字
     *
     * @param resid
     */
    public void setRightActionButtonText(String resid) {
        // resid here is the text itself, not a resource id; the click listener is left unchanged.
        rightActionButton.setText(resid);
    }

    /**
     * 设置 ActionBar 标题文字[传入文字资源ID]
     *
     * @param resid
     */
    public void setTitle(int resid) {
        // The int is a string resource id, resolved by TextView.setText(int).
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
        // colorres must be a color resource id, because getResources().getColor throws
        // Resources.NotFoundException for a raw color value.
        titleView.setTextColor(getResources().getColor(colorres));
    }

}
