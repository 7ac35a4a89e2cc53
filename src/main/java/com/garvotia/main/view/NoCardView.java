/*
 * Shows the merchant's saved cards for card-not-present payment in a swipe list with add and
 * manage controls. queryCardList asks BaseCardUtil for the cards; this view, as the
 * BaseCardListener, sorts the result into cardList and builds a fresh NoCardManageAdapter over it.
 * The click, swipe-menu and delete listeners share state through its package-private fields. Only
 * the one-argument constructor inflates the layout and wires those listeners.
 */
package com.garvotia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ListSortUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.swipeview.SwipeMenuListView;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.util.BaseCardUtil;
import com.garvotia.personalcenter.function.listener.BaseCardListener;
import com.garvotia.wallet.adapter.NoCardManageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoCardView extends FrameLayout implements BaseCardListener {
    RelativeLayout addCardLayout;
    CustomColorsButton manageButton;
    SwipeMenuListView bankListView;
    BaseCardUtil cardUtil;
    NoCardManageAdapter cardAdapter;
    /**
     * The same list instance is handed to the adapter and indexed by the item click listener, so
     * it is cleared and refilled, never replaced.
     */
    List<BaseCardReq> cardList = new ArrayList<BaseCardReq>();
    BaseCardListener cardListener;
    boolean manageMode = false;
    /**
     * Row of the card awaiting deletion, set before the delete request and read when it succeeds.
     */
    int position;
    BaseCardReq selectedCard;

    public NoCardView(Context context) {
        super(context);
        init();
    }

    public NoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, 65 dp at display density 2.0 gives 130 px; any fractional result is truncated
     * by the int cast.
     */
    final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_no_card, this);

        bankListView = (SwipeMenuListView) findViewById(R.id.no_card_list_view);
        manageButton = (CustomColorsButton) findViewById(R.id.no_card_btn_manage);
        addCardLayout = (RelativeLayout) findViewById(R.id.no_card_lyt_add);

        // 去掉滑动条
        bankListView.setVerticalScrollBarEnabled(false);

        cardListener = this;

        // 添加卡片
        addCardLayout.setOnClickListener(new NoCardAddCardClickListener(this));
        // 管理
        manageButton.setOnClickListener(new NoCardManageClickListener(this));

        // 点击item进行支付
        bankListView.setOnItemClickListener(new NoCardItemClickListener(this));

        // 管理页面菜单
        NoCardDeleteMenuCreator deleteMenuCreator = new NoCardDeleteMenuCreator(this);

        // Set creator
        bankListView.setMenuCreator(deleteMenuCreator);

        // Edit listener
        bankListView.setOnMenuItemClickListener(new NoCardMenuItemClickListener(this));
    }

    /**
     * Before the first successful query cardAdapter is null, so this does nothing until cards have
     * loaded.
     */
    public void isVisibility(boolean manageMode) {
        if (cardAdapter != null) {
            cardAdapter.isVisibilityDelete = manageMode;
            cardAdapter.bankListView = bankListView;
        }
    }

    @Override
    public void onAddCardSuccess() {

    }

    @Override
    public void onBaseCardFailure(String msg) {
        UIUtils.toast(getContext(), msg);
    }

    @Override
    public void onDeleteCardSuccess() {
        // The bound check skips removal when position no longer falls inside cardList, for example
        // after a query returned fewer cards.
        if (position < cardList.size()) {
            cardList.remove(position);
            bankListView.setAdapter(cardAdapter);
            cardAdapter.refresh(cardList);
        }

    }

    @Override
    public void onQueryCardSuccess(List<BaseCardReq> baseCardList) {
        CacheUtil.isQueryNoCard = false;
        // The incoming list is sorted in place before being copied, so the caller's list is
        // reordered too.
        Collections.sort(baseCardList, new ListSortUtil());
        manageButton.setVisibility(View.VISIBLE);
        cardList.clear();
        cardList.addAll(baseCardList);
        // Each successful query makes a new adapter; the listeners reach it through this field, so
        // they always use the latest one.
        cardAdapter = new NoCardManageAdapter(getContext(), cardList);
        bankListView.setAdapter(cardAdapter);
        cardAdapter.refresh(cardList);
    }

    public void queryCardList() {
        BaseCardReq cardReq = new BaseCardReq();
        cardReq.setpTDealerID(CacheUtil.getUserInfoFromServer(getContext()).getComId());
        cardReq.setCardOperateType("2");
        cardUtil = BaseCardUtil.getBaseCardUtilInstantiation(getContext(), cardListener);
        cardUtil.queryCard(cardReq);
    }
}
