/*
 * Feeds trade records to a PinnedHeaderExpandableListView as groups of rows: each key in the
 * groups list, looked up by position, selects its child list from the map. Child rows are inflated
 * once, and their views are cached in a holder kept as the view's tag. Each row is then rebound
 * with price, order number, time and a type label whose colour and sign depend on the trade type.
 * The same listView supplies expansion state when header state is computed, and it is told to
 * expand each group when the group list is replaced. Per-group click status is kept in a
 * SparseIntArray behind getGroupClickStatus and setGroupClickStatus.
 */
package com.garvotia.wallet.adapter;
import com.garvotia.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.PinnedHeaderExpandableListView;
import com.garvotia.base.view.PinnedHeaderExpandableListView$HeaderAdapter;
import com.garvotia.wallet.entity.TradeRecordRes;

import java.util.List;
import java.util.Map;

/**
 * 交易记录列表适配器
 */
public class TraderEcordAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView$HeaderAdapter {
	/**
	 * Group keys in display order; each one is looked up in childrenByGroup.
	 */
	private List<String> groups;
	private Map<String, List<TradeRecordRes>> childrenByGroup;
	private LayoutInflater inflater;// 视图容器
	/**
	 * Keyed by group position, not group key, so entries are not cleared when the group list is
	 * replaced.
	 */
	private SparseIntArray groupClickStatus = new SparseIntArray();
	private PinnedHeaderExpandableListView listView;
	private Context context ;
	

	public TraderEcordAdapter(Map<String, List<TradeRecordRes>> childrenByGroup, List<String> groups,
			Context context,PinnedHeaderExpandableListView listView) {
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(this.context);
	}

	private View inflateChildView() {
		return inflater.inflate(R.layout.activity_expandable_list_child_view, null);
	}

	private View inflateGroupView() {
		return inflater.inflate(R.layout.activity_expandable_list_group_view, null);
	}

	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		// Ignores childPosition and alpha and only writes the group's label into the header's
		// grouptxt view, which is the same id that group rows use.
		String group = groups.get(groupPosition);
		((TextView) header.findViewById(R.id.grouptxt)).setText(group);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group key must map to a list that contains childPosition; getChildrenCount is what
		// keeps positions in range.
		String key = (String) getGroup(groupPosition);
		return childrenByGroup.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		TraderEcordAdapter$ViewHolder holder;
		if (view == null) {
			holder = new TraderEcordAdapter$ViewHolder(this);
			view = inflateChildView();
			holder.priceView = (TextView) view.findViewById(R.id.trade_record_price);
			// Saves the layout's original price colours in the price view's tag. Rows that need
			// neutral colouring restore them, because a recycled view may still be painted red or
			// green.
			holder.priceView.setTag(holder.priceView.getTextColors());
			holder.typeView = (TextView) view.findViewById(R.id.trade_record_type);
			holder.timeView = (TextView) view.findViewById(R.id.trade_record_time);
			holder.orderNoView = (TextView) view.findViewById(R.id.trade_record_orderNO);
			view.setTag(holder);
		} else {
			// A recycled row already holds its cached views in the tag that was set on first
			// inflation.
			holder = (TraderEcordAdapter$ViewHolder) view.getTag();
		}

		TradeRecordRes data = (TradeRecordRes) getChild(groupPosition, childPosition);

		// The price is shown unsigned here; the else-branch below overwrites it with a sign.
		holder.priceView.setText(data.getTradePrice());
		holder.orderNoView.setText("订单号：" + data.getPlatformOrderNO());
		holder.timeView.setText(DateUtil.getThradeTime(data.getCreateTime()));
		//根据交易子类型获取交易名称
		String tradtype = CacheUtil.getTradeSubTypeNameByKey(context,data.getTradeSubType());
		// A lookup result of "0" gets generic labels and the saved colours. The label then comes
		// only from the trade type: for example, "18" shows 收入, and an unmatched type such as "5"
		// falls through to 手续费.
		if(tradtype.equals("0")){
			holder.priceView.setTextColor((ColorStateList) holder.priceView.getTag());
			if(data.getTradeType().equals("18")){
				holder.typeView.setText("收入");
			}else if(data.getTradeType().equals("21")){
				holder.typeView.setText("支出");
			}else if(data.getTradeType().equals("3")){
				holder.typeView.setText("退款");
			}else{
				holder.typeView.setText("手续费");
			}
		}else{
			// Otherwise the sub-type name is prefixed to the label. 收入 and 退款 show the price with
			// + in red, and 支出 and the fallback 手续费 show it with - in green. For example, type
			// "21" with price "12.00" becomes "-12.00".
			if(data.getTradeType().equals("18")){
				holder.typeView.setText(CacheUtil.getTradeSubTypeNameByKey(context,data.getTradeSubType())+"收入");
				holder.priceView.setTextColor(Color.RED);
				holder.priceView.setText("+"+data.getTradePrice());
			}else if(data.getTradeType().equals("21")){
				holder.typeView.setText(CacheUtil.getTradeSubTypeNameByKey(context,data.getTradeSubType())+"支出");
				holder.priceView.setTextColor(Color.GREEN);
				holder.priceView.setText("-"+data.getTradePrice());
			}else if(data.getTradeType().equals("3")){
				holder.typeView.setText(CacheUtil.getTradeSubTypeNameByKey(context,data.getTradeSubType())+"退款");
				holder.priceView.setTextColor(Color.RED);
				holder.priceView.setText("+"+data.getTradePrice());
			}else{
				holder.typeView.setText(CacheUtil.getTradeSubTypeNameByKey(context,data.getTradeSubType())+"手续费");
				holder.priceView.setTextColor(Color.GREEN);
				holder.priceView.setText("-"+data.getTradePrice());
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = (String) getGroup(groupPosition);
		List<TradeRecordRes> childs = childrenByGroup.get(key);
		int size = 0;
		// A group key missing from the map counts as an empty group rather than failing.
		if (childs != null) {
			size = childrenByGroup.get(key).size();
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A negative position gives null instead of indexing the list.
		return (groupPosition < 0) ? null : groups.get(groupPosition);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Only positions recorded through setGroupClickStatus have a stored value; any other
		// position reads as 0.
		if (groupClickStatus.indexOfKey(groupPosition) >= 0) {
			return groupClickStatus.get(groupPosition);
		} else {
			return 0;
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		// Group rows reuse the recycled view, but the text view is looked up on every call because
		// no holder is kept.
		if (view == null) {
			view = inflateGroupView();
		}
		TextView gview = (TextView) view.findViewById(R.id.grouptxt);
		gview.setText(groups.get(groupPosition));
		return view;
	}

	// 2: header pushed up by the next group, 0: header hidden, 1: header visible
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {

		final int childCount = getChildrenCount(groupPosition);
		// The last child returns 2: with 3 children, childPosition 2 gives 2. For an empty group,
		// childCount - 1 is -1, so a childPosition of -1 returns 2 whether or not the group is
		// expanded.
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Overwrites any earlier status stored for this position.
		groupClickStatus.put(groupPosition, status);

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void notifyDataSetChanged(List<String> groups) {
		// Only the group list is swapped. Children still come from the constructor's map, so new
		// keys missing there show as empty groups.
		this.groups = groups;
        // Loops over the group count of the new list assigned above.
        for (int updatePos = 0; updatePos < getGroupCount(); updatePos++) {
            // getGroupCount now reads the new list, so each of its groups is expanded before the
            // refresh below.
            listView.expandGroup(updatePos);
        }
		super.notifyDataSetChanged();
	}
}
