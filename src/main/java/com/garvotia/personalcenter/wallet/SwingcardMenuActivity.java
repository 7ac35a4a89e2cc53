/*
 * Shows a paged list of trades grouped into sections, filtered by a date range and a product
 * number. Each filter handler first calls search() to reset paging and empty the list, then calls
 * queryTrades. queryTrades posts a JSON request on a background thread, and a SwingcardMenuHandler
 * built for each query receives the reply. dataMap and mSections are the same objects the adapter
 * holds, so clearing them and notifying the adapter empties the list. Scroll callbacks pin the
 * header of the first visible group and request another page once the user stops at the bottom.
 */
package com.garvotia.personalcenter.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.PinnedHeaderExpandableListView;
import com.garvotia.personalcenter.adapter.SwingcardMenuAdapter;
import com.garvotia.personalcenter.entity.SwingcardMenuReq;
import com.garvotia.personalcenter.entity.SwingcardMenuRes;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷卡收单明细 页面
 */
public class SwingcardMenuActivity extends BaseActivity implements AbsListView.OnScrollListener {

	//结果提示文本
	TextView emptyText;
	//记录产品编号
	String productNo;

	//交易明细视图
	PinnedHeaderExpandableListView expandableListView;
	/**
	 * Replaced by a new SwingcardMenuHandler on every query.
	 */
	Handler handler;
	//筛选条件-开始日期
	String startDate;
	//筛选条件-结束日期
	String endDate;
	//适配器
	SwingcardMenuAdapter adapter;

	//时间筛选检索框
	LinearLayout dateFilterLayout;
	//状态筛选检索框
	LinearLayout statusFilterLayout;
	//状态筛选
	TextView statusText;
	//时间筛选
	TextView dateText;
	//时间筛选标识
	ImageView dateArrow;
	//状态筛选标识
	ImageView statusArrow;
	//时间打开弹出框
	PopupWindow datePopup;
	//状态打开弹出框
	PopupWindow statusPopup;
	//分页数据
	int pageCount;
	/**
	 * curPage and pageCount are only reset to zero in this class, by search().
	 */
	int curPage;

	View view;
	int width;

	/**
	 * Sent as the page index of each query and reset to 1 by search(); this class never advances
	 * it.
	 */
	public int pageNo = 1;


	/**
	 * Section keys for the grouped list, shared by reference with the adapter.
	 */
	public List<String> mSections = new ArrayList<String>();
	//记录交易数据
	Map<String, List<SwingcardMenuRes>> dataMap = new HashMap<String, List<SwingcardMenuRes>>();
	/**
	 * Set by onScroll when the last row is visible and cleared by onScrollStateChanged once it has
	 * requested the next page.
	 */
	private boolean reachedEnd;

	/**
	 * Set to true by every query; onScrollStateChanged loads more only while it is true.
	 */
	boolean canLoadMore = true;


	/** 查询交易信息 */
	private void queryTrades(final String starDate, final String endDate, final String status) {
		// The progress dialog opens before the request is built, so even paging requests show it.
		showProgressDialog();//显示加载对话框
		canLoadMore = true;
		// Each query gets its own handler, which is passed to the network thread below.
		handler = new SwingcardMenuHandler(this);//初始化交易信息查询Handler
		SwingcardMenuReq querytrade = new SwingcardMenuReq();//初始化交易信息查询请求
		querytrade.setPTDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());//直营管理商账号
		// Pages hold 10 records, and pageNo picks which page is returned.
		querytrade.setPageSize(10);//设置每页显示记录数
		querytrade.setPageIndex(pageNo);//设置查询频页码
		querytrade.setTradeDateFrom(starDate);//设置交易查询开始日期
		querytrade.setTradeDateTo(endDate);//设置交易查询结束日期
		querytrade.setOrderBy("1");//设置交易查询排序方式
		// The status argument is sent as the product number; callers pass productNo.
		querytrade.setProductNO(status);//设置产品标识
		//请求内容
		String json = JacksonMapper.object2json(new BaseRequest<SwingcardMenuReq>(querytrade));
		//启动另外线程详细查询交易信息
		ThreadUtil.submit(new NetWorkPostThread(
				com.garvotia.base.tools.CacheUtil.getAppConfig(mContext).getEosServiceUrl()
						+ "/QueryTradeInfo", handler, json));
	}

	/**
	 * Only resets paging and clears the shown data; it sends no request, so each caller follows it
	 * with queryTrades.
	 */
	public void search() {
		//重置查询频页码
		pageNo = 1;
		curPage = 0;
		pageCount = 0;
		reachedEnd = false;
		dataMap.clear();
		mSections.clear();
		// A fresh pinned header is inflated and then hidden, so a header left from the old results
		// does not stay over the emptied list.
		expandableListView.setHeaderView(getLayoutInflater().inflate(R.layout.layout_view_swingcard_menu_head,
				expandableListView, false));
		expandableListView.hideHeaderView();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 今日
	 * 
	 * @param view
	 */
	public void todayOnClick(View view) {
		// 修改时间选择框的内容。
		dateText.setText("今日");
		if (datePopup != null) {
			if (datePopup.isShowing()) {
				datePopup.dismiss();
			}

		}
		// search() reads no dates, so calling it before the new dates are set is fine.
		search();
		//设置时间筛选开始、结束日期为当前日期
		startDate = DateUtil.shortDate(new Date());
		// Start and end are both today, giving a one-day range.
		endDate = DateUtil.shortDate(new Date());
		queryTrades(startDate, endDate, productNo);
	}

	/**
	 * 昨日
	 * 
	 * @param view
	 */
	public void yesterdayOnClick(View view) {
		dateText.setText("昨日");
		if (datePopup != null) {
			if (datePopup.isShowing()) {
				datePopup.dismiss();
			}

		}
		search();
		// Start and end are both the previous day.
		startDate = DateUtil.getpreviousDay(new Date());//获取前一天日期
		endDate = DateUtil.getpreviousDay(new Date());//获取前一天日期
		queryTrades(startDate, endDate, productNo);
	}

	/**
	 * 自定义日期
	 * 
	 * @param view
	 */
	public void customTimeOnClick(View view) {
		// 关闭弹出框
		if (datePopup != null && datePopup.isShowing()) {
			// The picker activity is started with request code 2, but onActivityResult branches
			// only on the result code.
			datePopup.dismiss();
		}
		// 调入一个activity进行选择时间。
		Intent i = new Intent(SwingcardMenuActivity.this, SelectDateActivity.class);
		// 返回的通道在onActivityResult()方法里面处理。
		startActivityForResult(i, 2);
	}

	/**
	 * 待结算
	 * 
	 * @param view
	 */
	public void successOnClick(View view) {
		// The date range stays as it is; only the product number changes.
		statusText.setText("待结算账户");
		if (statusPopup != null) {
			if (statusPopup.isShowing()) {
				statusPopup.dismiss();
			}
		}
		search();
		// Product number used for the "待结算账户" filter, while allOnClick uses 0000000B.
		productNo = "0000000A";
		queryTrades(startDate, endDate, productNo);
	}

	/**
	 * 结算账户
	 * 
	 * @param view
	 */
	public void allOnClick(View view) {
		// Also the default filter, since initView starts with the same product number.
		statusText.setText("结算账户");
		if (statusPopup != null) {
			if (statusPopup.isShowing()) {
				statusPopup.dismiss();
			}
		}
		search();
		productNo = "0000000B";
		queryTrades(startDate, endDate, productNo);
	}

	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionbar_wallet);
		onConfigureActionBar(actionBarTextView);
		dateText = (TextView) findViewById(R.id.select_date_text);
		statusText = (TextView) findViewById(R.id.select_trades_status_text);
		dateArrow = (ImageView) findViewById(R.id.select_date_arrow);
		statusArrow = (ImageView) findViewById(R.id.select_trades_status_arrow);
		emptyText = (TextView) findViewById(R.id.emptylist_txt);
		//时间筛选检索框
		dateFilterLayout = (LinearLayout) findViewById(R.id.query_date);
		//状态筛选检索框
		statusFilterLayout = (LinearLayout) findViewById(R.id.query_status_linear);
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.list1);
		//设置日期筛选框默认值为当前日期
		startDate = DateUtil.shortDate(new Date());
		// The first query uses today for both start and end and the default product number.
		endDate = DateUtil.shortDate(new Date());
		//设置产品标识默认值为结算账户
		productNo = "0000000B";
		//调入查询方法查询当前日期交易信息
		queryTrades(startDate, endDate, productNo);
		// The scroll listener drives the pinned header and the paging in onScroll and
		// onScrollStateChanged.
		expandableListView.setOnScrollListener(this);
		expandableListView.setHeaderView(getLayoutInflater().inflate(R.layout.layout_view_swingcard_menu_head,
				expandableListView, false));
		// The adapter is given the same map and list that search() clears and the query results
		// fill.
		adapter = new SwingcardMenuAdapter(dataMap, mSections, mContext, expandableListView);
		expandableListView.setAdapter(adapter);
		dateFilterLayout.setOnClickListener(new SwingcardMenuPopupListener(this));
		statusFilterLayout.setOnClickListener(new SwingcardMenuAltPopupListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 1 comes from SelectDateActivity: the returned range replaces the current
			// one and the product filter is kept.
			if (resultCode == 1) {// 返回的日期选择.
				search();
				Bundle res = data.getExtras();
				startDate = res.getString("startdate");
				endDate = res.getString("enddate");
				queryTrades(startDate, endDate, productNo);
				dateText.setText(startDate + "/" + endDate);
				// The arrow is hidden once a custom range is shown in place of the filter label.
				dateArrow.setVisibility(View.GONE);
			}

			// Result code 3 reruns the current filters from the first page.
			if (resultCode == 3) {
				search();
				queryTrades(startDate, endDate, productNo);
			}
		}
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("收支明细");
		actionBar.setLeftActionButton(R.drawable.select_return_background, new SwingcardMenuBackListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_swingcard_menu);
		// 加入待关闭界面队列.
		ExitApplication.getInstance().addTradeActivity(this);
		initView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Converts the flat position of the first visible row into a packed position, so the
		// header can show that row's group and child.
		long firstGroup = expandableListView.getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(firstGroup);
		int child = ExpandableListView.getPackedPositionChild(firstGroup);
		expandableListView.configureHeaderView(group, child);
		// reachedEnd is set only when the last row is visible and the list is not empty.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
			reachedEnd = true;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so the next page is requested only after
		// scrolling stops at the bottom.
		if (reachedEnd && scrollState == 0 && canLoadMore) {
			queryTrades(startDate, endDate, productNo);
			reachedEnd = false;
		}

	}
}
