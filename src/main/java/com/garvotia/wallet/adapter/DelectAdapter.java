/*
 * Shows bank cards with a delete action on each row. Each row gets the card-number text from
 * StringUtil, the bank name and icon looked up by bankID, and the cardholder name. A new
 * DeleteClickListener is attached on every bind, so a recycled row's delete action refers to its
 * current position. The isDelete flag and the listener are only stored here; getView does not read
 * them directly.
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
import com.garvotia.base.tools.StringUtil;
import com.garvotia.base.view.OnDeleteListioner;
import com.garvotia.wallet.entity.BankCard;

import java.util.List;

/**
 * 主要用于删除界面的适配器
 */
public class DelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<BankCard> bankCardList;

	private boolean isDelete = false;
	/**
	 * Package-private, so classes in this package can reach it through the adapter.
	 */
	OnDeleteListioner listener;

	public DelectAdapter(Context context, List<BankCard> bankCardList) {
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
		DelectAdapter$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_delect_card, null);
			viewHolder = new DelectAdapter$ViewHolder();
			viewHolder.cardNoText = (TextView) convertView.findViewById(R.id.cardNoText);
			viewHolder.delete_action = (TextView) convertView.findViewById(R.id.delete_action);
			viewHolder.bankNameText = (TextView) convertView.findViewById(R.id.bankNameText);
			viewHolder.cardholderNameText = (TextView) convertView.findViewById(R.id.cardholderNameText);
			viewHolder.bankImage = (ImageView) convertView.findViewById(R.id.bankImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DelectAdapter$ViewHolder) convertView.getTag();
		}
		// A fresh listener per bind replaces the one left by the row's previous position.
		DeleteClickListener click = new DeleteClickListener(this, position);
		viewHolder.delete_action.setOnClickListener(click);
		viewHolder.cardNoText.setText("尾号" + StringUtil.getSubString(bankCardList.get(position).cardNo));
		viewHolder.bankNameText.setText(CacheUtil.getBankName(bankCardList.get(position).bankID));
		viewHolder.cardholderNameText.setText(bankCardList.get(position).cardholderName);
		// The icon is set as the background, not as the image content.
		viewHolder.bankImage.setBackgroundResource(CacheUtil.getIcon(mContext, bankCardList.get(position).bankID));
		return convertView;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setOnDeleteListioner(OnDeleteListioner listener) {
		this.listener = listener;
	}
}
