/*
 * Screen that lists the merchant's orders for a chosen date range, grouped under date headers in a
 * pinned-header expandable list. Each range choice (today, yesterday, the last seven days, or a
 * custom range from SelectDateActivity) first calls search to clear the paging state and the
 * grouped data. It then sets startDate and endDate, and loadOrders sends a paged QueryOrder
 * request. OrderListHandler merges each page into mSections and ordersByDate, which the adapter
 * was given, and advances pageNo. When the list is scrolled to the bottom and stops, the next page
 * is loaded while hasMorePages is true.
 */
package com.garvotia.personalcenter.myorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.BitmapUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.PinnedHeaderExpandableListView;
import com.garvotia.personalcenter.adapter.MyOrderListAdapter;
import com.garvotia.personalcenter.entity.SwingcardMenuReq;
import com.garvotia.personalcenter.entity.SwingcardMenuRes;
import com.garvotia.personalcenter.wallet.SelectDateActivity;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************
 * 功能：订单列表
 */

public class MyOrderListActivity extends BaseActivity implements OnScrollListener {
	
	/**
	 * Popup holding the date range choices. It is built in initView, toggled by
	 * DateMenuToggleListener, and dismissed before any range change.
	 */
	PopupWindow datePopup;
	
	//无更多页面的提示信息
	
	TextView noMoreText;
	
	//选则日期的文本
	
	TextView dateRangeText;
	
	//订单列表
	
	PinnedHeaderExpandableListView orderListView;
	/**
	 * Root layout of the popup, tinted with the theme color from the app config.
	 */
	LinearLayout popupLayout;
	
	//主线程消息处理
	
	Handler orderHandler;
	
	//适配器
	
	MyOrderListAdapter orderAdapter;

	/**
	 * Set by onScroll when the last row is visible. onScrollStateChanged loads the next page only
	 * while this flag is set.
	 */
	private boolean reachedBottom;
	private View view;
	/**
	 * Page index sent with the next request. It starts at 1, search resets it, and
	 * OrderListHandler increases it after each successful page.
	 */
	public int pageNo = 1; // 分页用
	/**
	 * Distinct trade dates in the order they were first seen; each one is a key into ordersByDate.
	 * The adapter is given this list in initView, and search clears it in place, so the same
	 * object stays in use.
	 */
	public List<String> mSections = new ArrayList<String>();

	/**
	 * Orders for each date in mSections, kept in the order the replies delivered them.
	 */
	Map<String, List<SwingcardMenuRes>> ordersByDate = new HashMap<String, List<SwingcardMenuRes>>();

	// 起始日期与截止日期

	String startDate;
	String endDate;

	/**
	 * Page number and page total from the last successful reply. OrderListHandler compares them on
	 * a failing reply to decide whether the list has ended.
	 */
	int curPage;
	int pageCount;
	/**
	 * Cleared by OrderListHandler when a failing reply arrives while curPage equals pageCount,
	 * which stops scroll paging. Every loadOrders call sets it back to true.
	 */
	boolean hasMorePages = true;


	/**
	 * Shows the progress dialog and requests page pageNo of the given days, 10 orders per page,
	 * with order-by value "1". Each call stores a new OrderListHandler in orderHandler, so a reply
	 * that arrives for an earlier request no longer matches it.
	 */
	private void loadOrders(String fromDay, String toDay) {
		showProgressDialog();
		hasMorePages = true;
		orderHandler = new OrderListHandler(this);

		SwingcardMenuReq req = new SwingcardMenuReq();
		req.setPTDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());
		req.setPageSize(10);
		req.setPageIndex(pageNo);
		req.setTradeDateFrom(fromDay);
		req.setTradeDateTo(toDay);
		req.setOrderBy("1");
		BaseRequest<SwingcardMenuReq> baseReq = new BaseRequest<SwingcardMenuReq>(req);
		String json = JacksonMapper.object2json(baseReq);

		// 开启线程查询订单
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/QueryOrder", orderHandler, json));

	}

	/****************************
	 * 功能：弹出自定义日期选择窗口
	 * 
	 * @param view
	 */

	public void customTimeOnClick(View view) {

		// The range popup is closed before the picker opens. Request code 2 is passed, but
		// onActivityResult switches only on the result code.
		if ((datePopup != null) && (datePopup.isShowing()))
			datePopup.dismiss();
		
		Intent intent = new Intent();
		intent.setClass(MyOrderListActivity.this, SelectDateActivity.class);
		startActivityForResult(intent, 2);

	}

	/**
	 * Binds the views, sets the default range to today and starts loading it. It then attaches the
	 * scroll listener, the pinned header and the adapter, and builds the date popup. loadOrders
	 * runs before the adapter is set, but its reply is handled on the main thread only after
	 * onCreate returns, when the adapter already exists.
	 */
	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.action_bar);
		onConfigureActionBar(actionBarTextView);

		noMoreText = (TextView) findViewById(R.id.no_more_text);
		dateRangeText = (TextView) findViewById(R.id.date_range_text);
		orderListView = (PinnedHeaderExpandableListView) this.findViewById(R.id.order_list);
		// 默认加载当天交易明细

		startDate = DateUtil.shortDate(new Date());
		endDate = DateUtil.shortDate(new Date());

		loadOrders(startDate, endDate);

		orderListView.setOnScrollListener(this);

		orderListView.setHeaderView(getLayoutInflater().inflate(R.layout.list_item_order_group, orderListView, false));
		orderAdapter = new MyOrderListAdapter(ordersByDate, mSections, mContext, orderListView);
		orderListView.setAdapter(orderAdapter);

		// 日期范围选择弹窗

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

		view = mLayoutInflater.inflate(R.layout.activity_query_time_range, null);
		popupLayout = (LinearLayout) view.findViewById(R.id.layout);
		popupLayout.setBackgroundColor(Color.parseColor(CacheUtil.getAppConfig(mContext).getThemeColor()));

		// The popup width is 101 dp converted to pixels for the screen density.
		int width = BitmapUtil.dip2px(mContext, 101);

		datePopup = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);
		// A transparent background (color 0), together with outside touch and focus enabled, lets
		// a tap outside the popup close it.
		ColorDrawable dw = new ColorDrawable(0);
		datePopup.setBackgroundDrawable(dw);

		datePopup.update();
		datePopup.setOutsideTouchable(true);
		datePopup.setFocusable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Switches on the result code, not the request code. Code 1 carries a custom range in the
		// "startdate" and "enddate" extras, and code 3 reloads the current range from page 1. Any
		// other code, such as a cancelled picker, changes nothing.
		switch (resultCode) {

		case 1:

			if (data != null) {

				// search runs before the new dates are read, so the custom range starts at page 1
				// with empty groups.
				search();

				startDate = data.getExtras().getString("startdate");
				endDate = data.getExtras().getString("enddate");
				loadOrders(startDate, endDate);

				actionBarTextView.setRightActionButtonText("自定义");
				dateRangeText.setVisibility(View.VISIBLE);
				dateRangeText.setText(startDate + "至" + endDate);

			}

			break;

		case 3:
			if (data != null) {
				search();
				loadOrders(startDate, endDate);
			}
			
			break;
		}

	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("我的订单");
		actionBarTextView.setLeftActionButton(R.drawable.back, new MyOrderBackListener(this));
		actionBarTextView.setRightActionButton("今日", new DateMenuToggleListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_order_list);

		
		ExitApplication.getInstance().addTradeActivity(this);
		
		initView();

	}


	/**
	 * Keeps the pinned header in step with the group of the first visible row. It sets
	 * reachedBottom when the last row is visible: for example, first 5 plus visible 5 equals total
	 * 10. An empty list (total 0) never sets the flag.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		long pos = orderListView.getExpandableListPosition(firstVisibleItem);

		int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

		int childPosition = ExpandableListView.getPackedPositionChild(pos);

		orderListView.configureHeaderView(groupPosition, childPosition);

		if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {

			reachedBottom = true;

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging waits until scrolling goes idle with reachedBottom set. The flag is cleared only
		// when a request is actually sent, so while hasMorePages is false it stays set.
		if (reachedBottom && (SCROLL_STATE_IDLE == scrollState)) {
			if (hasMorePages) {
				loadOrders(startDate, endDate);
				reachedBottom = false;
			}

		}

	}

	/**
	 * Sets the range from DateUtil.getBeforeSevenDay of today through today, after closing the
	 * popup and clearing the old results.
	 */
	public void recentlyOnClick(View view) {
		dateRangeText.setVisibility(View.GONE);
		actionBarTextView.setRightActionButtonText("最近七天");
		
		if((datePopup != null) && (datePopup.isShowing()))
			datePopup.dismiss();
		
		search();

		startDate = DateUtil.getBeforeSevenDay(new Date());
		endDate = DateUtil.shortDate(new Date());
		loadOrders(startDate, endDate);

	}

	
	/**
	 * Resets the paging state and empties mSections and ordersByDate in place, then refreshes the
	 * adapter so the old rows disappear. Callers set the dates and call loadOrders afterwards.
	 */
	public void search(){
		pageNo = 1;
		curPage = 0;
		pageCount = 0;
		reachedBottom = false;
		ordersByDate.clear();
		mSections.clear();
		// A fresh header view is inflated and kept hidden until OrderListHandler shows it after
		// data arrives.
		orderListView.setHeaderView(getLayoutInflater().inflate(R.layout.list_item_order_group, orderListView, false));
		orderListView.hideHeaderView();
		orderAdapter.notifyDataSetChanged();
	}
	
	public void todayOnClick(View view) {
		dateRangeText.setVisibility(View.GONE);
		actionBarTextView.setRightActionButtonText("今日");
		
		if((datePopup != null) && (datePopup.isShowing()))
			datePopup.dismiss();
		 
		search();

		startDate = DateUtil.shortDate(new Date());
		endDate = DateUtil.shortDate(new Date());
		loadOrders(startDate, endDate);
		
	}

	/**
	 * Uses the previous day as both the start and the end of the range.
	 */
	public void yesterdayOnClick(View view) {

		dateRangeText.setVisibility(View.GONE);
		actionBarTextView.setRightActionButtonText("昨日");
		
		if((datePopup != null) && (datePopup.isShowing()))
			datePopup.dismiss();
		
		search();

		startDate = DateUtil.getpreviousDay(new Date());
		endDate = DateUtil.getpreviousDay(new Date());
		loadOrders(startDate, endDate);
	}

}
