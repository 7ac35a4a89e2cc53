/*
 * Feeds a ListView with one row per device in a DeviceList, showing each device's snid, model and
 * extend time. getView inflates item_deposit_device_list for the first row view and caches its
 * three TextViews in a DeviceDopositViewHolder stored as the view's tag. Recycled views read that
 * holder back instead of searching the layout again.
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

public class DeviceDopositAdapter extends BaseAdapter{

	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Read on every call, so both it and its getList() must be non-null; the list size is what
	 * getCount reports.
	 */
	DeviceList deviceList;
	
	public DeviceDopositAdapter(Context context, DeviceList deviceList) {
		super();
		this.mContext = context;
		this.deviceList = deviceList;
		this.mInflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceDopositViewHolder deviceDopositViewHolder;
		if (convertView == null) {
			deviceDopositViewHolder = new DeviceDopositViewHolder(this);
			// Passing parent with attachToRoot false applies the parent's layout params to the row
			// without adding it, since the ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.item_deposit_device_list, parent,
					false);
			deviceDopositViewHolder.snidText = (TextView) convertView
					.findViewById(R.id.tv_snId);
			deviceDopositViewHolder.modelText = (TextView) convertView
					.findViewById(R.id.tv_money);
			deviceDopositViewHolder.extendTimeText = (TextView) convertView
					.findViewById(R.id.extendTime);
			convertView.setTag(deviceDopositViewHolder);
		} else {
			deviceDopositViewHolder = (DeviceDopositViewHolder) convertView
					.getTag();
		}
		deviceDopositViewHolder.snidText.setText(deviceList.getList().get(position).getSnid());
		deviceDopositViewHolder.modelText.setText(deviceList.getList().get(position).getModel());
		deviceDopositViewHolder.extendTimeText.setText(deviceList.getList().get(position).getExtendTime());
		return convertView;
	}
}
