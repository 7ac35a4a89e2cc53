/*
 * Feeds a list of MenuInfo entries to an Android list view, one row per entry showing its name and
 * an image loaded from its image URL. Rows are recycled through a ListItemView holder stored as
 * the view's tag, so inflating and looking up child views happen only when no old row is offered.
 * Binding the entry whose menu ID is "10" also copies its menu URL into the locally cached
 * UserInfo.
 */
package com.garvotia.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MyImageLoaderConfig;
import com.garvotia.system.entity.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面适配器
 * 
 */
public class MainListMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list reference, not a copy; the empty default is replaced in the
	 * constructor.
	 */
	List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
	private LayoutInflater mInflater;

	public MainListMenuAdapter(List<MenuInfo> items, Context context) {
		this.menuInfos = items;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menuInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return menuInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		MenuInfo menuInfo = menuInfos.get(position);
		// This read-modify-write of the cached user runs on every bind of that row, before any
		// view work, so scrolling it back into view repeats it.
		if (menuInfo.getMenuID().equals("10")) {
			UserInfo user = CacheUtil.getUserInfoFromLocal(context);
			user.setInvestUrl(menuInfo.getMenuUrl());
			CacheUtil.setUserInfoFromLocal(context, user);
		}
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = mInflater.inflate(R.layout.main_menu_item, null);
			listItemView.menuNameView = (TextView) convertView
					.findViewById(R.id.menuNameView);
			listItemView.menuImageView = (ImageView) convertView
					.findViewById(R.id.menuImageView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.menuNameView.setText(menuInfo.getMenuName());
		MyImageLoaderConfig.getImageLoaderInstance(context).displayImage(
				menuInfo.getMenuImageUrl(), listItemView.menuImageView);
		return convertView;
	}

	/**
	 * Holder for one row's two child views, filled once at inflation and read back from the tag on
	 * reuse.
	 */
	public final class ListItemView {
		TextView menuNameView;
		ImageView menuImageView;
	}

}
