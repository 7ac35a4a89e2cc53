/*
 * Supplies grouped SwingcardMenuRes records to a PinnedHeaderExpandableListView. The group order
 * comes from groups, and each group's rows come from childrenMap under the same string key. Child
 * rows are inflated from item_swingcard_cell and show trade money, trace number and formatted
 * trade time, while group rows and the pinned header show the group string. getHeaderState and
 * configureHeader answer the list view's header queries, and click statuses are remembered per
 * group position. Callers refresh through notifyDataSetChanged(List), which expands groups,
 * replaces the group list and notifies observers.
 */
package com.garvotia.personalcenter.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.PinnedHeaderExpandableListView;
import com.garvotia.base.view.PinnedHeaderExpandableListView$HeaderAdapter;
import com.garvotia.personalcenter.entity.SwingcardMenuRes;

import java.util.List;
import java.util.Map;

public class SwingcardMenuAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView$HeaderAdapter {

    private Map<String, List<SwingcardMenuRes>> childrenMap;
    private List<String> groups;
    private Context context;
    private PinnedHeaderExpandableListView listView;
    /**
     * Shared by getGroupClickStatus and setGroupClickStatus; it is keyed by position and is never
     * cleared when groups change.
     */
    private SparseIntArray groupClickStatuses = new SparseIntArray();
    private  LayoutInflater inflater;
    
    public SwingcardMenuAdapter(Map<String, List<SwingcardMenuRes>> childrenMap,
            List<String> groups, Context context, PinnedHeaderExpandableListView listView) {
            this.groups = groups;
            this.childrenMap = childrenMap;
            this.context = context;
            this.listView = listView;
            inflater = LayoutInflater.from(this.context);
            
    }
    
    private View createChildView() {
    	// Inflated with a null root, so the layout's root layout_ attributes are not applied.
    	return inflater.inflate(R.layout.item_swingcard_cell, null);
    }
    
    private View createGroupView() {
    	return inflater.inflate(R.layout.item_group_swingcard_list, null);
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Only the group title is written into the pinned header view.
        String groupData = this.groups.get(groupPosition);
        ((TextView)header.findViewById(R.id.group_name)).setText(groupData);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupData = (String)getGroup(groupPosition);
        // childrenMap is expected to hold a list for this group, since there is no null guard
        // here.
        return childrenMap.get(groupData).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	SwingcardMenuAdapter$ViewHolder holder;
		// First use inflates the cell and caches its views in a holder tagged on the view;
		// recycled cells reuse that holder.
		if (null == convertView) {
			holder = new SwingcardMenuAdapter$ViewHolder(this);
			convertView = this.createChildView();
			holder.tradeMoneyText = (TextView) convertView
					.findViewById(R.id.tradeMoney);
			holder.tradeTimeText = (TextView) convertView
					.findViewById(R.id.tradeTime);
			holder.traceNoText = (TextView) convertView
					.findViewById(R.id.traceNO);
			holder.poundageText = (TextView) convertView
					.findViewById(R.id.tradeState);
			convertView.setTag(holder);
		} else {
			holder = (SwingcardMenuAdapter$ViewHolder) convertView.getTag();
		}
        SwingcardMenuRes swingcardMenu = (SwingcardMenuRes) getChild(groupPosition, childPosition);
        holder.tradeMoneyText.setText(swingcardMenu.getTradeMoney());
        holder.traceNoText.setText(swingcardMenu.getTraceNO());
        // The raw trade time goes through DateUtil before display.
        holder.tradeTimeText.setText(DateUtil.getFormatTimeHHmmss(swingcardMenu.getTradeTime()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupData = (String)getGroup(groupPosition);
        List<SwingcardMenuRes> child = childrenMap.get(groupData);
        // A group key missing from childrenMap reads as zero children.
        if(null == child){
        	return 0;
        }else{
        	return childrenMap.get(groupData).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Negative positions map to null, which getChildrenCount then uses as the map key.
        return groupPosition < 0? null:this.groups.get(groupPosition);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Status 0 is the default for positions never set.
        if (groupClickStatuses.indexOfKey(groupPosition)>=0) {
            return groupClickStatuses.get(groupPosition);
        }else{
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView = this.createGroupView();
        }
        String groupData = this.groups.get(groupPosition);
        ((TextView)convertView.findViewById(R.id.group_name)).setText(groupData);
        return convertView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        // Example with 4 children: childPosition 3 gives 2. The group row (-1) gives 0 when
        // collapsed and 1 when expanded, and positions 0 to 2 give 1. An empty group has
        // childCount-1 of -1, so its group row gives 2.
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void notifyDataSetChanged(List<String> groupList) {
        // getGroupCount still reads the old list here, so the old group count sets how many groups
        // are expanded.
        for(int i=0; i<this.getGroupCount(); i++)
            listView.expandGroup(i);
        this.groups = groupList;
        super.notifyDataSetChanged();
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupClickStatuses.put(groupPosition, status);
    }

}
