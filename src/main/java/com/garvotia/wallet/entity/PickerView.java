/*
 * Draws a vertical wheel of strings centred on one selected entry, sizing and fading each row by
 * its distance from the middle, and lets the user drag it. Measuring fixes the text sizes and sets
 * ready, after which onDraw paints. Touch moves add to scrollOffset and rotate the shared list by
 * one entry whenever the offset passes half a row, so selectedIndex itself stays put. On release a
 * ScrollTimerTask is scheduled on the view's Timer every 10 ms with the handler, and a new touch
 * cancels it.
 */
package com.garvotia.wallet.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PickerView extends View {
    public static final String TAG = "PickerView";
    public static final float SPEED = 2;
    /**
     * Row pitch in multiples of minTextSize: with minTextSize 50, rows sit 140 pixels apart and a
     * drag past 70 rotates the list.
     */
    public static final float MARGIN_ALPHA = 2.8f;
    /** 文字大小的上下限 */
    private float maxTextSize = 80;
    /**
     * Both text-size bounds are replaced in onMeasure from the view height, so these starting
     * values only hold before the first measure.
     */
    private float minTextSize = 40;

    /** 透明度0-255 */
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int textColor = 0x333333;

    private onSelectListener selectListener;
    /**
     * One timer per view; every scroll task created on release runs on it.
     */
    private Timer timer;
    /**
     * Starts empty and later becomes the caller's own list, rotated in place while scrolling.
     */
    private List<String> items;
    private Paint paint;

    /**
     * Vertical shift in pixels applied to every row, kept within about half a row pitch by the
     * rotation in handleTouchMove.
     */
    float scrollOffset = 0;
    /**
     * False until the first onMeasure, so onDraw skips drawing while sizes are unknown.
     */
    private boolean ready = false;
    ScrollTimerTask scrollTask;


    private float lastTouchY;
    private int viewHeight;
    private int viewWidth;

    /**
     * Index of the centred row; scrolling rotates the list around it instead of changing it.
     */
    private int selectedIndex;


    Handler handler = new ScrollHandler(this);

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors route here so the timer, list and paint exist before any measure or touch.
     */
    private void init() {
        timer = new Timer();// 计时器
        items = new ArrayList<String>();// 选项集合
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
        paint.setStyle(Paint.Style.FILL);// 填充
        paint.setTextAlign(Paint.Align.CENTER);// 居中
        paint.setColor(textColor);// 画笔颜色

    }

    /** 得到控件的高度，根据这个高度计算字体的大小 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Example: a 400-pixel-high view gets text sizes 100 and 50.
        maxTextSize = (float) (viewHeight / 4.0);
        minTextSize = maxTextSize / 2f;
        ready = true;
        invalidate(); // 触发重绘
    }


    @Override
    /** 选中的item居中显示而且字体明显较大，绘制见drawContent()方法 */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ready) {
            // 绘制内容文字
            drawContent(canvas);
        }


    }

    /**
     * Keeps the list by reference, so it must allow remove and add and must not be empty when
     * drawn, since the centre row is read by index. The centre starts at size/2: both 5 and 4
     * items select index 2.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 2;
        invalidate();
    }


    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }


    /**
     * Reports whatever entry now sits at selectedIndex after rotation; does nothing without a
     * listener.
     */
    final void notifySelect() {
        if (selectListener != null)
            selectListener.onSelect(items.get(selectedIndex));
    }

    /**
     * Moving the last entry to the front shifts every entry up one index, so the row above the
     * centre becomes the selected one.
     */
    private void scrollPrevious() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    /**
     * Moving the first entry to the end shifts every entry down one index, so the row below the
     * centre becomes the selected one.
     */
    private void scrollNext() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    /** 用来从数据源中计算出合适的字体大小和颜色的透明度 */
    private void drawContent(Canvas canvas) {
        float tmp;
        // 画中间选中的
        // 由scrollOffset来计算字体大小和透明度,起到渐变的效果
        // 绘制选中item，居中显示,字体明显较大
        tmp = computeWeight(viewHeight / 4.0f, scrollOffset);
        // Weight 1 gives maxTextSize and weight 0 gives minTextSize. Example with sizes 100 and
        // 50, height 400 and offset 30: weight 1 − 0.3² = 0.91, size 95.5, alpha 242.
        float size = (maxTextSize - minTextSize) * tmp + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * tmp + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        // 计算文字基线，使文字垂直居中
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Font top is negative and bottom positive, so subtracting their mean puts the middle of
        // the glyph box on y rather than the baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        // 循环绘制上面的
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Draws every lower index above the centre, one row pitch apart.
            drawItem(canvas, i, -1);
        }

        // 循环绘制下面的.
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }

    }

    /** 绘制与选中项相隔beta个位置的item，flag为-1时在上方，为1时在下方 */
    private void drawItem(Canvas canvas, int beta, int flag) {
        // With pitch 140, offset 30 and beta 1, a row below has d = 170 and a row above d = 110;
        // both land at centre + flag·140 + 30, so the whole column shifts by scrollOffset.
        float d = MARGIN_ALPHA * minTextSize * beta + flag * scrollOffset;
        // Any d beyond a quarter of the height gives weight 0, so such rows render at minTextSize
        // and minAlpha.
        float tmp = computeWeight(viewHeight / 4.0f, d);
        float size = (maxTextSize - minTextSize) * tmp + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * tmp + minAlpha));
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float y = (float) (viewHeight / 2.0 + d * flag);
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + beta * flag),
                (float) (viewWidth / 2.0), baseline, paint);
    }

    /** 根据与中心的距离v2计算缩放比例，超出范围v1时为0 */
    private float computeWeight(float v1, float v2) {
        // Falls off with the square of v2/v1 and is clamped to 0 once |v2| reaches v1; the sign of
        // v2 does not matter.
        float tmp = (float) (1.0 - Math.pow(v2 / v1, 2));
        return tmp < 0 ? 0 : tmp;
    }


    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
        }

        // 消费了事件请返回true
        return true;
    }

    private void handleTouchDown(MotionEvent event) {
        // A new touch stops any running scroll task so the finger takes over mid-animation.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void handleTouchMove(MotionEvent event) {
        float currentY = event.getY();
        float offset = currentY - lastTouchY;
        scrollOffset += offset;

        // 边界处理
        if (scrollOffset > minTextSize * MARGIN_ALPHA / 2) {// 下滑超出范围
            // Passing half a pitch rotates one entry in and subtracts a full pitch: with pitch
            // 140, an offset of 75 becomes −65, leaving the rows where they were on screen.
            scrollPrevious();
            scrollOffset -= minTextSize * MARGIN_ALPHA;
        } else if (scrollOffset < -MARGIN_ALPHA * minTextSize / 2) {// 上滑超出范围
            // Mirror case: −75 becomes 65 after moving the first entry to the end.
            scrollNext();
            scrollOffset += minTextSize * MARGIN_ALPHA;
        }
        lastTouchY = currentY;
        invalidate();
    }

    private void handleTouchUp(MotionEvent event) {
        // An offset already near zero needs no settling, so no task is scheduled.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            // 已经被取消就不能再使用了
            scrollTask.cancel();
            scrollTask = null;
        }
        // Each release builds a fresh task, since a TimerTask that was cancelled cannot be
        // scheduled again.
        scrollTask = new ScrollTimerTask(this, handler);
        // Runs at once and then every 10 ms on the timer's background thread.
        timer.schedule(scrollTask, 0, 10);
    }

    /** 设置选中第几个 */
    public void setSelected(int index) {
        // Only stores the index, with no range check or redraw, so it must lie within the list and
        // shows on the next draw.
        selectedIndex = index;
    }

    /**
     * 选中回调
     *
     */
    public interface onSelectListener {


        /**
         * Receives the text of the centred entry.
         */
        public void onSelect(String text);
    }
}
