/*
 * Feeds a list view from an array of bank keys, with each row showing the name and icon that
 * CacheUtil looks up for its key. Recycled rows reuse a holder kept in the view tag, so inflation
 * and findViewById happen only when no view is passed in.
 */
package com.garvotia.wallet.adapter;

import com.garvotia.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.base.tools.CacheUtil;

public class BankListAdapter extends BaseAdapter {

	private Context context;
	
	String[] bankNames;

	public BankListAdapter(Context context,String[] bankNames) {
		this.context = context;
		this.bankNames=bankNames;
	}

	@Override
	public int getCount() {
		// One row per array entry; an empty array gives an empty list.
		return bankNames.length;
	}

	@Override
	public Object getItem(int position) {
		return bankNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankListViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new BankListViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bank_list, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.bankname);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.bankicon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BankListViewHolder) convertView.getTag();
		}
		// The item is the raw key string, the same value passed to both CacheUtil lookups.
		String data = (String) getItem(position);
		viewHolder.titleView.setText(CacheUtil.getBankName(data));
		viewHolder.iconView.setImageResource(CacheUtil.getIcon(context, data));
		return convertView;
	}

}
