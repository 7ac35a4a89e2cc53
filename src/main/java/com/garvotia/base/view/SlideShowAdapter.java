/*
 * Backs the slideshow's ViewPager with its prebuilt ImageView list, one page per entry. Building a
 * page loads the image URL of the adList entry at the same position into the view, adds the view
 * to the pager and returns the view itself, which isViewFromObject matches by identity; destroying
 * a page removes that same view. No pager state is saved or restored.
 */
package com.garvotia.base.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garvotia.base.tools.MyImageLoaderConfig;

class SlideShowAdapter extends PagerAdapter {
    final SlideShowView slideShow;

    SlideShowAdapter(SlideShowView paramSlideShowView) {
        this.slideShow = paramSlideShowView;
    }

    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) this.slideShow.imageViews
                .get(paramInt));
    }

    public void finishUpdate(View paramView) {
    }

    public int getCount() {
        return this.slideShow.imageViews.size();
    }

    public Object instantiateItem(View paramView, int paramInt) {
        // The position indexes both imageViews and adList, so adList needs at least as many
        // entries as there are image views.
        ImageView localImageView = this.slideShow.imageViews
                .get(paramInt);
        MyImageLoaderConfig.getImageLoaderInstance(this.slideShow.context)
                .displayImage(
                        this.slideShow.adList.get(paramInt).getMenuImageUrl(),
                        localImageView);
        ((ViewPager) paramView).addView((View) this.slideShow.imageViews
                .get(paramInt));
        localImageView.setOnClickListener(new SlideShowClickListener(this));
        return this.slideShow.imageViews.get(paramInt);
    }

    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }

    public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View paramView) {
    }
}
