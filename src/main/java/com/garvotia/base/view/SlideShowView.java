package com.garvotia.base.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvotia.system.entity.MenuInfo;

import java.util.ArrayList;
import java.util.List;

// an image pager of adverts (adList, one ImageView and one dot each)
public class SlideShowView extends FrameLayout {
    Context context;
    List<MenuInfo> adList = new ArrayList<MenuInfo>();
    List<ImageView> imageViews = new ArrayList<ImageView>();
    List<View> dotViews = new ArrayList<View>();
    ViewPager viewPager;
    int currentIndex;
    Handler handler = new SlideShowHandler(this);

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewPager = new ViewPager(context);
        addView(viewPager);
        viewPager.setAdapter(new SlideShowAdapter(this));
        viewPager.setOnPageChangeListener(new SlideShowPageChangeListener(this));
    }
}
