/*
 * List adapter for BlueToothBean rows, each showing the bean's name and a ButtonInItem. Rows are
 * inflated from the given layout only when no recycled view is offered. Every bind stores the
 * row's position in its ButtonInItem.
 */
package com.garvotia.pay.epos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.pay.epos.entity.BlueToothBean;

import java.util.List;

public class BlueToothAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;
	private int layoutResId;
	private List<BlueToothBean> beans;
	public ButtonInItem connect;

	public BlueToothAdapter(Context context, int resource,
			List<BlueToothBean> beans) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = resource;
		// The list is kept by reference, so the row count follows later changes the caller makes
		// to it.
		this.beans = beans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutResId, parent, false);
		}
		// The bean's name is written into the view with id tvaddress.
		TextView name = (TextView) convertView.findViewById(R.id.tvaddress);
		ButtonInItem address = (ButtonInItem) convertView
				.findViewById(R.id.bt_connect);
		final BlueToothBean bean = (BlueToothBean) getItem(position);
		name.setText(bean.getName());

		// The position is set again on every bind, because a recycled row may have shown a
		// different bean before.
		address.setPosition(position);
		return convertView;
	}
}
