/*
 * List adapter for TradeReq records that shows each trade's sequence number, amount and status. It
 * uses a view holder. When a row is first inflated, its three TextViews are stored in a
 * ListItemView set as the view's tag, and recycled rows read them back instead of looking them up
 * again.
 */
package com.garvotia.pay.epos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.pay.epos.entity.TradeReq;

import java.util.List;

public class PosListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<TradeReq> trades;
	private Context context;
	private int layoutResId;

	public PosListAdapter(Context context, int resource, List<TradeReq> trades) {
		this.inflater = LayoutInflater.from(context);
		this.trades = trades;
		this.layoutResId = resource;
		this.context = context;
	}

	@Override
	public int getCount() {
		return trades.size();
	}

	@Override
	public Object getItem(int position) {
		return trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView itemView;
		if (convertView == null) {
			itemView = new ListItemView();
			// Rows are always inflated from R.layout.positem with no parent, whatever resource the
			// constructor was given.
			convertView = inflater.inflate(R.layout.positem, null);
			itemView.seqNoView = (TextView) convertView
					.findViewById(R.id.seqNo);
			itemView.moneyView = (TextView) convertView
					.findViewById(R.id.amount);
			itemView.statusView = (TextView) convertView
					.findViewById(R.id.status);
			convertView.setTag(itemView);
		} else {
			itemView = (ListItemView) convertView.getTag();
		}

		TradeReq trade = (TradeReq) getItem(position);

		itemView.seqNoView.setText(trade.getSeqNo());
		// getTradeMoney must not be null. Its toString text is shown exactly as it is, with no
		// formatting.
		itemView.moneyView.setText(trade.getTradeMoney().toString());
		itemView.statusView.setText(trade.getStatus());
		return convertView;
	}

	/**
	 * Holds one row's TextViews so that recycled rows can skip findViewById. There is one instance
	 * per inflated row.
	 */
	public final class ListItemView { // 自定义控件集合
		TextView seqNoView;
		TextView moneyView;
		TextView statusView;

	}

}
