/*
 * Lists QueryDealerPoundage entries and shows each entry's poundage name in a single TextView.
 * getView inflates item_dealer_poundage only when no recycled view is passed and stores a
 * ListItemView holder in its tag, so later calls only rebind the text.
 */
package com.garvotia.wallet.adapter;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvotia.base.entity.QueryDealerPoundage;

import java.util.ArrayList;
import java.util.List;

public class DealerPoundageAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, without copying it, so
	 * later changes to that list show after notifyDataSetChanged.
	 */
	private List<QueryDealerPoundage> poundages = new ArrayList<QueryDealerPoundage>();
	private LayoutInflater mInflater;
	private Context context;

	public DealerPoundageAdapter(List<QueryDealerPoundage> poundages,
			Context context) {
		this.context = context;
		this.poundages = poundages;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return poundages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return poundages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final DealerPoundageAdapter$ListItemView listItemView;
		if (view == null) {
			listItemView = new DealerPoundageAdapter$ListItemView(this);
			view = mInflater.inflate(R.layout.item_dealer_poundage,
					null);
			listItemView.nameText = (TextView) view
					.findViewById(R.id.posTextview);

			view.setTag(listItemView);
		} else {
			// A recycled view already carries its holder in the tag, set when it was first
			// inflated.
			listItemView = (DealerPoundageAdapter$ListItemView) view.getTag();
		}
		QueryDealerPoundage poundage = poundages.get(position);
		listItemView.nameText.setText(poundage.getPoundageName());

		return view;
	}

}
