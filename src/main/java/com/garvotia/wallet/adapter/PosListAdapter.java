package com.garvotia.wallet.adapter;
import com.garvotia.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter that shows one string per row. items must be non-null, since getCount reads its length.
 */
public class PosListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    Context context;

    public PosListAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift whenever items change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PosListAdapter$ViewHolder holder;
        // When view is not null, we can reuse it
        // directly, there is no need to re-inflate it,
        // we only bind new data to it.
        if (view == null) {
            holder = new PosListAdapter$ViewHolder(this);
            // Inflating without a parent drops the layout params of the item's root view.
            view = inflater.inflate(R.layout.activity_pos_choice_item, null);
            holder.text = (TextView) view.findViewById(R.id.poschoiceitem_text);
            view.setTag(holder);
        } else {
            holder = (PosListAdapter$ViewHolder) view.getTag();
        }
        // Bind new data to the inflated view.
        holder.text.setText(getItem(position)+"");
        return view;
    }
}
