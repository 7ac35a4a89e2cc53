/*
 * Read-only list of bank cards that shows the card-number text, bank name and cardholder name,
 * with no icon and no click handling. Views are recycled through a holder kept in the tag, and
 * each call rebinds all three texts from bankCardList at that position.
 */
package com.garvotia.wallet.adapter;

import com.garvotia.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.StringUtil;
import com.garvotia.wallet.entity.BankCard;

import java.util.List;

public class NoCardListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BankCard> bankCardList;

	/**
	 * Stores the caller's list without copying it, so changes to it show after
	 * notifyDataSetChanged.
	 */
	public NoCardListAdapter(Context context, List<BankCard> bankCardList) {
		this.mContext = context;
		this.bankCardList = bankCardList;
	}

	@Override
	public int getCount() {
		return bankCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoCardListAdapter$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_card_list, null);
			viewHolder = new NoCardListAdapter$ViewHolder();
			viewHolder.cardNoText = (TextView) convertView.findViewById(R.id.cardNo);
			viewHolder.bankNameText = (TextView) convertView.findViewById(R.id.bankName);
			viewHolder.cardholderNameText =(TextView) convertView.findViewById(R.id.cardholderName);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (NoCardListAdapter$ViewHolder) convertView.getTag();
		}

		// Puts two asterisks in front of the StringUtil.getSubString result for the card number.
		viewHolder.cardNoText.setText("**" + StringUtil.getSubString(bankCardList.get(position).cardNo));
		viewHolder.bankNameText.setText(CacheUtil.getBankName(bankCardList.get(position).bankID));
		viewHolder.cardholderNameText.setText(bankCardList.get(position).cardholderName);
		return convertView;
	}
}
