/*
 * Cashier screen built around a pager of card pages: a domestic card page, a no-card page and,
 * only when abroadEnabled is true, an abroad card page. A cursor image slides under the matching
 * tab as pages change. onActivityCreated always asks the no-card page to query the card list, and
 * onResume does so only while CacheUtil.isQueryNoCard is set. onResume also loads the cached
 * notices and prepares a dialog for the unread ones. The next and close listeners drive that
 * dialog through the shared unreadNotices, unreadIndex and messageDialog fields.
 */
package com.garvotia.main.fragment;

import com.garvotia.R;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotia.base.activity.NewsRemindActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.main.view.MessageAlertDialog;
import com.garvotia.main.view.NoCardView;
import com.garvotia.main.view.SwipCardView;
import com.garvotia.system.adapter.ViewPagerAdapter;
import com.garvotia.system.entity.SystemNotice;
import com.garvotia.system.entity.SystemNoticeList;
import com.garvotia.tools.encrypt.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReceivablesFragment extends Fragment implements View.OnClickListener {
	/** 个人信息 */
	UserInfoFromServer userInfo;
	private ViewPager viewPager;
	LinearLayout tabFirst;
	TextView tabSecond;
	LinearLayout tabThird;
	ImageView cursorImage;
	/**
	 * Created in initView each time the view is built; the listener classes in this package use
	 * them directly.
	 */
	SwipCardView territoryCard, abroadCard;
	NoCardView noCard;
	View rootView;
	ActionBarTextView actionBarTextView;
	View abroadDivider;

	int screenWidth;
	private List<View> pageViews = new ArrayList<View>();
	ViewPagerAdapter pagerAdapter;
	/**
	 * While false, the abroad page is not added and the third tab is left as laid out, so the
	 * pager holds two pages.
	 */
	boolean abroadEnabled = false;
	// 动画图片宽度
	int cursorWidth = 0;
	// 偏移量
	int offset = 0;
	/**
	 * Page the cursor currently sits under. CursorPageChangeListener reads it as the animation
	 * start and then updates it.
	 */
	int currentPage = 0;
	Animation cursorAnimation;

	BigDecimal hundredDecimal = new BigDecimal("100");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused when the fragment's view is recreated.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.fragment_receivables, null);
		}

		userInfo = CacheUtil.getUserInfoFromServer(getActivity());
		// initView runs on every call and adds the pages again; onDestroyView empties pageViews so
		// the list does not collect duplicates.
		initView(rootView);
		// A non-empty warning message in the server user info opens the reminder screen on top of
		// this one.
		if (!StringUtil.isEmpty(userInfo.getWarningMessage())) {
			Intent intent = new Intent(getActivity(), NewsRemindActivity.class);
			startActivity(intent);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		queryCardList();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CacheUtil.isQueryNoCard) {
			queryCardList();
		}

		showUnreadNotices();	// 显示消息提醒
	}

	@Override
	public void onDestroyView() {
		if (pageViews != null && pageViews.size() > 0) {
			pageViews.clear();
		}
		super.onDestroyView();
	}

	/** 查询卡列表 */
	public void queryCardList() {
		noCard.queryCardList();
	}
	
	List<SystemNotice> unreadNotices;
	MessageAlertDialog messageDialog;
	SystemNoticeList noticeList;
	// 下一条未读消息的下标
	int unreadIndex = 0;
	/**
	 * Returns early when no notices are cached or the cached object has no list. It collects
	 * notices whose status is UNREAD, shows the first in a new dialog, marks it READ and saves
	 * noticeList at once. With one unread notice the button closes the dialog. With more it
	 * becomes a next button and unreadIndex points at the second. Example: with three unread,
	 * index 0 is shown here and the next listener shows 1 and 2.
	 */
	private void showUnreadNotices() {
		noticeList = CacheUtil.getSystemNotices(getActivity());
		if (noticeList == null) {
			return;
		} else {
			List<SystemNotice> list = noticeList.getList();
			if (list == null) {
				return;
			}
			unreadNotices = new ArrayList<SystemNotice>();
			for (SystemNotice notice : list) {
				// The status of every cached notice is dereferenced here, so each notice needs a
				// non-null status.
				if (notice.getNoticeStatus().equals("UNREAD")) {
					unreadNotices.add(notice);
				}
			}
			if (unreadNotices.size() > 0) {
				messageDialog = new MessageAlertDialog(getActivity());
				messageDialog.setTitle("消息提醒");
				messageDialog.setMessage(unreadNotices.get(0).getNoticeContent());
				unreadNotices.get(0).setNoticeStatus("READ");
				CacheUtil.setSystemNotices(getActivity(), noticeList);
				if (unreadNotices.size() == 1) {
					messageDialog.setRightButton("关闭", new CloseNoticeClickListener(this));
				} else if (unreadNotices.size() > 1) {
					// 第一条已显示，从第二条开始
					unreadIndex = 1;
					messageDialog.setRightButton("下一条", new NextNoticeClickListener(this));
				}
			}
		}
	}

	/**
	 * Creates the card views, wires their buttons to this package's listeners, and fills pageViews
	 * before calling initCursorPos, which divides the screen width by the page count. The
	 * page-change listener is attached last because its constructor reads offset and cursorWidth.
	 */
	private void initView(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		territoryCard = new SwipCardView(getActivity());
		abroadCard = new SwipCardView(getActivity());
		noCard = new NoCardView(getActivity());
		tabFirst = (LinearLayout) rootView.findViewById(R.id.domestic_cardTV);
		tabSecond = (TextView) rootView.findViewById(R.id.no_cardTV);
		tabThird = (LinearLayout) rootView.findViewById(R.id.overseas_cardTV);
		actionBarTextView = (ActionBarTextView) rootView.findViewById(R.id.wallteActionBar);
		abroadDivider = rootView.findViewById(R.id.overseas_cardView);
		this.onConfigureActionBar(actionBarTextView);

		/** 配置汇率计算器 */
		abroadCard.deleteButton("汇率\n计算器", new RateCalcClickListener(this));

		/** 国内卡注意事项 */
		territoryCard.territoryCardView(new TradeRemarkClickListener(this));
		/** 境外卡注意事项 */
		abroadCard.abroadCardView(new AbroadCardClickListener(this));
		/** 境外卡币种 */
		abroadCard.moneyType(new MoneyTypeClickListener(this));
		/** 境外卡所支持的银联 */
		abroadCard.supportRange(new SupportRangeClickListener(this));

		pageViews.add(territoryCard);
		pageViews.add(noCard);
		if (abroadEnabled) {
			tabThird.setVisibility(View.VISIBLE);
			abroadDivider.setVisibility(View.VISIBLE);
			pageViews.add(abroadCard);
		}

		initCursorPos(rootView);
		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new CursorPageChangeListener(this));
	}

	/** 管理设置动画 */
	public void initCursorPos(View rootView) {
		cursorImage = (ImageView) rootView.findViewById(R.id.cursor);
		// The width of the placeholder drawable's bitmap is used as the cursor width.
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.placeholder).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Centres the cursor within one tab's share of the screen: a 1080 pixel screen, three
		// pages and a 60 pixel cursor give (360 - 60) / 2 = 150.
		offset = (screenWidth / pageViews.size() - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		// With three pages the image matrix shifts the cursor by offset. Otherwise a left margin
		// of one sixth of the screen (180 pixels at 1080 wide) places it, and the matrix adds no
		// shift.
		if (abroadEnabled) {
			matrix.postTranslate(offset, 0);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorImage
					.getLayoutParams();
			layoutParams.leftMargin = screenWidth / 6;
			cursorImage.setLayoutParams(layoutParams);
			matrix.postTranslate(0, 0);
		}
		cursorImage.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to pages 0, 1 and 2; the page-change listener then moves the cursor.
		switch (v.getId()) {
		case R.id.domestic_cardTV:
			viewPager.setCurrentItem(0);
			break;
		case R.id.no_cardTV:
			viewPager.setCurrentItem(1);
			break;
		case R.id.overseas_cardTV:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Shows only the 收银台 title, with both action buttons hidden.
	 */
	protected void onConfigureActionBar(ActionBarTextView mNavBar) {
		mNavBar.hideLeftActionButton();
		mNavBar.setTitle("收银台");
		mNavBar.hideRightActionButton();
	}
}
