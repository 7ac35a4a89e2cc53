package com.garvotia.base.view.swipeview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

// a list whose rows slide left to show a menu that the menu creator builds for each row
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuLayout openLayout;
    private MenuLayout touchLayout;
    private float downX;
    private float downY;
    private int startScrollX;
    private boolean swiping;
    private final int touchSlop;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuLayout) {
            if (openLayout != null) {
                openLayout.smoothScrollTo(0);
            }
            openLayout = (MenuLayout) child;
            openLayout.smoothScrollTo(openLayout.menuWidth());
        }
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchLayout != null && (swiping || dx > touchSlop && dx > Math.abs(ev.getY() - downY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchLayout = child instanceof MenuLayout ? (MenuLayout) child : null;
            startScrollX = touchLayout == null ? 0 : touchLayout.getScrollX();
            if (openLayout != null && openLayout != touchLayout) {
                openLayout.smoothScrollTo(0);
                openLayout = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (isSwipe(ev)) {
                if (!swiping) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                }
                int x = (int) (startScrollX + downX - ev.getX());
                touchLayout.scrollTo(Math.max(0, Math.min(x, touchLayout.menuWidth())), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                boolean open = touchLayout.getScrollX() > touchLayout.menuWidth() / 2;
                touchLayout.smoothScrollTo(open ? touchLayout.menuWidth() : 0);
                openLayout = open ? touchLayout : null;
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout = (MenuLayout) convertView;
            View content = adapter.getView(position, layout == null ? null : layout.content, parent);
            if (layout == null || layout.content != content) {
                layout = new MenuLayout(content);
            }
            layout.position = position;
            layout.scrollTo(0, 0);
            return layout;
        }
    }

    // the row: its content at full width, the menu to the right of it, shown by scrolling
    class MenuLayout extends LinearLayout implements View.OnClickListener {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        int position;

        MenuLayout(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.title);
                itemView.setTextSize(item.titleSize);
                itemView.setTextColor(item.titleColor);
                itemView.setBackgroundDrawable(item.background);
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                menuView.addView(itemView, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                width += item.width;
            }
            addView(menuView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }

        int menuWidth() {
            return menuView.getLayoutParams().width;
        }

        void smoothScrollTo(int x) {
            ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
        }

        // a listener returning false closes the menu
        @Override
        public void onClick(View v) {
            if (!onMenuItemClickListener.onMenuItemClick(position, menu, (Integer) v.getTag())) {
                smoothScrollTo(0);
            }
        }
    }
}
