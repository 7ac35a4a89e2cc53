/*
 * Lists devices from a DeviceList, one row each with snid and model. The first use of a row view
 * inflates item_device_list and caches its TextViews in a DeviceListViewHolder kept as the view's
 * tag. Recycled rows then skip the lookups.
 */
package com.garvotia.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.personalcenter.entity.DeviceList;
import com.garvotia.personalcenter.entity.DevicelistRes;

public class DeviceListAdapter extends BaseAdapter {
	Context context;

	DeviceList deviceList;

	public DeviceListAdapter(Context context, DeviceList deviceList) {
		this.context = context;
		this.deviceList = deviceList;
	}

	@Override
	public int getCount() {
		return deviceList.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DeviceListViewHolder deviceListViewHolder;

		if (convertView == null) {

			deviceListViewHolder = new DeviceListViewHolder(this);

			// With a null root, the layout's root layout_ attributes are not applied, unlike the
			// deposit adapter, which passes parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_device_list, null);

			deviceListViewHolder.snidText = (TextView) convertView
					.findViewById(R.id.tv_sn);

			deviceListViewHolder.modelText = (TextView) convertView
					.findViewById(R.id.tv_model);

			convertView.setTag(deviceListViewHolder);
		} else {

			// A recycled view is assumed to come from this adapter, so its tag is a
			// DeviceListViewHolder.
			deviceListViewHolder = (DeviceListViewHolder) convertView.getTag();
		}

		deviceListViewHolder.snidText.setText(deviceList.getList()
				.get(position).getSnid());
		deviceListViewHolder.modelText.setText(deviceList.getList()
				.get(position).getModel());
		return convertView;
	}

}
