/*
 * Lists BaseCardReq cards, showing each card's number formatted by SeqNoTools, a type label, the
 * holder name, and the bank name and icon from CacheUtil. A delete image appears on every row
 * while isVisibilityDelete is true and is hidden otherwise; on each bind it gets a fresh
 * MenuOpenClickListener and the row position. refresh swaps in a new list and redraws.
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
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.swipeview.SwipeMenuListView;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.view.DelectImageView;

import java.util.List;

public class NoCardManageAdapter extends BaseAdapter {
	private Context mContext;
	public SwipeMenuListView bankListView;
	private List<BaseCardReq> cards;

	/**
	 * Shared field, overwritten on each getView call, so it refers to the most recently bound row.
	 */
	NoCardManageAdapter$ViewHolder holder;
	/**
	 * Read on every bind, so a change takes effect on all rows once notifyDataSetChanged or
	 * refresh redraws them.
	 */
	public boolean isVisibilityDelete = false;

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public NoCardManageAdapter(Context context, List<BaseCardReq> cards) {
		this.mContext = context;
		this.cards = cards;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_card_manage, null);
			holder = new NoCardManageAdapter$ViewHolder();
			holder.cardNoText = (TextView) convertView.findViewById(R.id.cardNo);
			holder.cardholderNameText = (TextView) convertView.findViewById(R.id.cardholderName);
			holder.bankImage = (ImageView) convertView.findViewById(R.id.bankImage);
			holder.bankName =(TextView) convertView.findViewById(R.id.bankName);
			holder.delete_action = (TextView) convertView.findViewById(R.id.delete_action);
			holder.delectImage = (DelectImageView) convertView.findViewById(R.id.delectImageView);
			holder.cardType = (TextView) convertView.findViewById(R.id.cardType);
			convertView.setTag(holder);
		} else {
			holder = (NoCardManageAdapter$ViewHolder) convertView.getTag();
		}

		holder.cardNoText.setText(SeqNoTools.getCardString(cards.get(position).getCardNO()));
		// Only the exact value 1 gets the debit-card label; any other value gets the credit-card
		// label.
		if(cards.get(position).getCardType().equals("1")){
			holder.cardType.setText("借记卡");
		}else{
			holder.cardType.setText("信用卡");
		}
		holder.cardholderNameText.setText(cards.get(position).getCardholderName());
		holder.bankImage.setImageResource(CacheUtil.getIcon(mContext, cards.get(position).getBankId()));
		holder.bankName.setText(CacheUtil.getBankName(cards.get(position).getBankId()));
		if (isVisibilityDelete) {
			holder.delectImage.setVisibility(View.VISIBLE);
		} else {
			holder.delectImage.setVisibility(View.GONE);
		}

		// Rebuilt per bind so a recycled row's delete image refers to its current position.
		MenuOpenClickListener menu = new MenuOpenClickListener(this, position);
		holder.delectImage.setOnClickListener(menu);
		holder.delectImage.setPosition(position);
		return convertView;
	}

	/**
	 * Replaces the list reference without copying it and triggers a redraw with the new data.
	 */
	public void refresh(List<BaseCardReq> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}
}
