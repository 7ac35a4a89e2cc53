/*
 * Binds a list of SystemNotice entries to a list view, each row showing the notice title and its
 * log date reformatted through DateUtil. Rows are recycled through a ListItemView holder kept in
 * the view tag. setData swaps the backing list without notifying the adapter, so the caller must
 * call notifyDataSetChanged for the list view to redraw.
 */
package com.garvotia.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.system.entity.SystemNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面 闪现通知适配器
 * 
 */
public class MessageListAdapter extends BaseAdapter {
	Context context;
	List<SystemNotice> list = new ArrayList<SystemNotice>();
	private LayoutInflater mInflater;
	/**
	 * Holds one false flag per item in the list given to the constructor; setData leaves it
	 * unchanged.
	 */
	List<Boolean> selected;

	public MessageListAdapter(List<SystemNotice> items, Context context) {
		this.list = items;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		selected = new ArrayList<Boolean>();
		for (int i = 0; i < items.size(); i++) {
			selected.add(false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = mInflater.inflate(R.layout.message_list_item, null);
			listItemView.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			listItemView.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		/* 文字内容 */
		Object obj = getItem(position);
		SystemNotice notice = (SystemNotice) obj;
		listItemView.titleView.setText(notice.getNoticeTitle());
		// LogDate is first parsed as a full date string and then formatted in short form; both
		// formats are defined in DateUtil.
		listItemView.dateView.setText(DateUtil.shortDate(DateUtil.parseFullDate(notice.getLogDate())));
		return convertView;
	}

	/**
	 * Replaces the reference only; the list is not copied.
	 */
	public void setData(List<SystemNotice> list) {
		this.list = list;
	}

	public final class ListItemView {
		TextView titleView;
		TextView dateView;
	}

}
