package com.garvotia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

// an expandable list whose current group header stays pinned at the top; tapping it folds or unfolds the group
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private View headerView;
    private boolean headerVisible;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PinnedHeaderExpandableListView$HeaderAdapter headerAdapter() {
        return (PinnedHeaderExpandableListView$HeaderAdapter) getExpandableListAdapter();
    }

    public void setHeaderView(View view) {
        headerView = view;
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    public void showHeaderView() {
        headerVisible = true;
        invalidate();
    }

    public void hideHeaderView() {
        headerVisible = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    public void configureHeaderView(int groupPosition, int childPosition) {
        if (headerView == null || headerAdapter() == null || groupPosition < 0) {
            return;
        }
        int state = headerAdapter().getHeaderState(groupPosition, childPosition);
        headerVisible = state != 0;
        if (headerVisible) {
            int height = headerView.getMeasuredHeight();
            int bottom = getChildCount() > 0 ? getChildAt(0).getBottom() : height;
            int y = state == 2 && bottom < height ? bottom - height : 0;
            headerAdapter().configureHeader(headerView, groupPosition, childPosition, 255 * (height + y) / Math.max(height, 1));
            headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible && headerView != null && ev.getY() <= headerView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                if (headerAdapter().getGroupClickStatus(group) == 1) {
                    collapseGroup(group);
                    headerAdapter().setGroupClickStatus(group, 0);
                } else {
                    expandGroup(group);
                    headerAdapter().setGroupClickStatus(group, 1);
                }
                setSelectedGroup(group);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
