/*
 * List adapter that shows one row per BlueToothBean, with its name and address and a fixed label
 * prefix on each. Rows are inflated from the layout resource given to the constructor, and a
 * recycled view from the list is reused when one is offered.
 */
package com.garvotia.pay.epos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.pay.epos.entity.BlueToothBean;

import java.util.List;

public class BlueAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private int layoutResId;
	private List<BlueToothBean> beans;

	public BlueAdapter(Context context, int resource, List<BlueToothBean> beans) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = resource;
		// The list is kept by reference, so getCount and getView always read the caller's current
		// contents.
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
		// The row position doubles as the item id, so an id follows the position and not the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation. Both text fields are rewritten on every bind, so no text
		// from an earlier position remains.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutResId, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tvname);
		TextView address = (TextView) convertView.findViewById(R.id.tvaddress);
		final BlueToothBean bean = (BlueToothBean) getItem(position);
		name.setText("蓝牙名称：" + bean.getName());
		address.setText("蓝牙地址：" + bean.getAddres());
		return convertView;
	}
}
