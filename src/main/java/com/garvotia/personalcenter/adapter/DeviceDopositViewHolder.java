/*
 * Caches one deposit row's three TextViews, plus the adapter that created it, for reuse.
 */
package com.garvotia.personalcenter.adapter;

import android.widget.TextView;

class DeviceDopositViewHolder {

	final DeviceDopositAdapter adapter;
	
	DeviceDopositViewHolder(DeviceDopositAdapter adapter) {
		this.adapter = adapter;
	}
	TextView snidText;
	TextView modelText;
	TextView extendTimeText;
}
