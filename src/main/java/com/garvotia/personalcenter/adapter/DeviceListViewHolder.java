/*
 * Holds the snid and model TextViews of one device row, and its owning adapter.
 */
package com.garvotia.personalcenter.adapter;

import android.widget.TextView;

class DeviceListViewHolder {

	// ViewHolder界面控件的封装

	final DeviceListAdapter adapter;

	DeviceListViewHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView snidText;

	TextView modelText;

}
