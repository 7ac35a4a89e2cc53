/*
 * List adapter over BluetoothDevice objects. Each row shows one label in its tvaddress view, and
 * the row's ButtonInItem holds the row position. DataSetChanged swaps the backing list. getCount,
 * getItem and getView read whatever list is current, so the rows change only when the list view
 * next asks for them.
 */
package com.garvotia.pay.epos.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.tools.encrypt.StringUtil;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter{

	Context context;
	
	private int layoutResId;
	private LayoutInflater mInflater;

	private List<BluetoothDevice> devices;
	
	public ButtonInItem connect;
	
	public BluetoothDeviceAdapter(Context context, int layoutResId, List<BluetoothDevice> devices) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.devices = devices;
		this.context = context;
	}

	/**
	 * Only the list reference is replaced here. No notification is sent to the list view.
	 */
	public void DataSetChanged(List<BluetoothDevice> devices){
		this.devices = devices;
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the row position, so it changes when the list is swapped or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutResId, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tvname);
		TextView address = (TextView) convertView.findViewById(R.id.tvaddress);
		ButtonInItem connect = (ButtonInItem)convertView.findViewById(R.id.bt_connect);
		final BluetoothDevice bdevice = (BluetoothDevice) getItem(position);
		// A device whose name is blank is labelled by its hardware address instead. A named device
		// shows only its name.
		if (StringUtil.isBlank(bdevice.getName())) {
			address.setText(bdevice.getAddress());
		} else {
			address.setText(bdevice.getName());
		}
		// The position is reset on every bind, because recycled rows move between positions.
		connect.setPosition(position);
		return convertView;
	}
}
