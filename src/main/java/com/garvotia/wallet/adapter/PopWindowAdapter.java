/*
 * Shows a list of KeyValuePair items as single text rows, each displaying the pair's value string
 * in item_pop_window's groupItem view. Recycled views reuse a TextViewHolder kept in their tag.
 */
package com.garvotia.wallet.adapter;

import com.garvotia.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.base.entity.KeyValuePair;

import java.util.List;

public class PopWindowAdapter extends BaseAdapter {

	private Context context;

	private List<KeyValuePair> items;

	public PopWindowAdapter(Context context, List<KeyValuePair> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_window, null);

			holder = new TextViewHolder();

			// The tag holds a reference to this same holder object, so filling textView on the
			// next line still reaches the tagged holder.
			convertView.setTag(holder);

			holder.textView = (TextView) convertView.findViewById(R.id.groupItem);

		} else {

			holder = (TextViewHolder) convertView.getTag();

		}

		holder.textView.setText(items.get(position).getValueString());

		return convertView;
	}

}
