/*
 * Serves a fixed list of prebuilt views as the pages of a ViewPager, attaching a page when it is
 * instantiated and detaching it when it is destroyed. Each page view is also its own key object,
 * which is why isViewFromObject compares by identity.
 */
package com.garvotia.system.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	// pages shown by the pager
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Inserts the page at child index 0 and returns the same view as the key that destroyItem and
	 * isViewFromObject receive.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	/**
	 * position indexes the views list directly and must lie between 0 and getCount() - 1.
	 */
	public void setViewPagerClickListener(View.OnClickListener listen, int position){
		views.get(position).setOnClickListener(listen);
	}

}
