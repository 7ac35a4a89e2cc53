/*
 * Binds a list of BaseCardReq items to bank card rows. getView inflates layout_bankcard_item only
 * when no recycled view is supplied, and keeps its child views in a ViewHolder stored as the
 * view's tag. It then fills in the masked card number, the debit or credit label, the holder name,
 * the bank icon and name, and a short authentication date. The public isVisibilityDelete flag
 * decides whether each row's delete image is shown, and a change takes effect only when rows are
 * next rebound. Tapping that image asks bankListView to open the row's swipe menu.
 */
package com.garvotia.personalcenter.function.commoncard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.swipeview.SwipeMenuListView;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.view.DelectImageView;

import java.util.List;

public class CommonCardAdapter extends BaseAdapter

{
    private Context mContext;
    /**
     * The caller's list is held by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<BaseCardReq> bankCardList;
    public boolean isVisibilityDelete = false;
    /**
     * Not set by the constructor; callers must assign it before a delete image is tapped, because
     * DeleteImageClickListener calls it directly.
     */
    public SwipeMenuListView bankListView;
    /**
     * A single field reused by every getView call; it holds only the holder of the row currently
     * being bound.
     */
    ViewHolder viewHolder;

    public CommonCardAdapter(Context mContext, List<BaseCardReq> bankCardList)
    {
        this.mContext = mContext;
        this.bankCardList = bankCardList;

    }

    @Override
    public int getCount()
    {
        return bankCardList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bankCardList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position also serves as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            // The row is inflated with a null parent, so the list supplies no layout parameters
            // for its root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bankcard_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cardNoText = (TextView) convertView.findViewById(R.id.bankcard_no_item);
            viewHolder.cardholderNameText = (TextView) convertView.findViewById(R.id.bankcard_name_item);
            viewHolder.bankImage = (ImageView) convertView.findViewById(R.id.bankcard_icon_item);
            viewHolder.bankName = (TextView) convertView.findViewById(R.id.bankcard_showname_item);
            viewHolder.delete_action = (TextView) convertView.findViewById(R.id.delete_action);
            viewHolder.delectImage = (DelectImageView) convertView.findViewById(R.id.card_delete);
            viewHolder.cardType = (TextView) convertView.findViewById(R.id.bankcard_type_item);
            viewHolder.authenticationTime = (TextView) convertView.findViewById(R.id.bankcard_authentication_time_item);

            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.cardNoText.setText(SeqNoTools.getCardString(bankCardList.get(position).getCardNO()));
        // A card type of "1" shows 借记卡 (debit), and any other value shows 信用卡 (credit); a null
        // card type throws here.
        if (bankCardList.get(position).getCardType().equals("1"))
        {
            viewHolder.cardType.setText("借记卡");
        } else
        {
            viewHolder.cardType.setText("信用卡");
        }
        viewHolder.cardholderNameText.setText(bankCardList.get(position).getCardholderName());
        viewHolder.bankImage.setImageResource(CacheUtil.getIcon(mContext, bankCardList.get(position).getBankId()));
        viewHolder.bankName.setText(CacheUtil.getBankName(bankCardList.get(position).getBankId()));
        // The log date is parsed as a full date string by DateUtil and then formatted in its short
        // form.
        viewHolder.authenticationTime.setText(DateUtil.shortDate(DateUtil.parseFullDate(bankCardList.get(position).getLogDate())));
        if (isVisibilityDelete)
        {
            viewHolder.delectImage.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.delectImage.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind because a recycled view still carries the
        // listener for its previous position.
        viewHolder.delectImage.setOnClickListener(new DeleteImageClickListener(this, position));
        viewHolder.delectImage.setPosition(position);
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView cardNoText, delete_action, cardholderNameText, cardType, bankName, authenticationTime;
        public ImageView bankImage;
        public DelectImageView delectImage;

    }
}
