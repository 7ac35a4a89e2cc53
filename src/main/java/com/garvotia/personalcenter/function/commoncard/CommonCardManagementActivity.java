/*
 * Lists the user's saved cards and lets them add or remove one. Each onResume builds a query from
 * the server-cached user info and calls queryCard. onQueryCardSuccess sorts the result with
 * ListSortUtil, copies it into cards and builds a new adapter. The add layout and the add button
 * share PopupOrToggleManageListener, and cardClickListener turns a popup choice into
 * AddCard_InputCardNumberActivity with "isEnabled" set to true or false. Swipe menus come from
 * DeleteMenuCreator and DeleteMenuItemClickListener, and onDeleteCardSuccess removes the entry at
 * position from cards.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ListSortUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.swipeview.SwipeMenuListView;
import com.garvotia.personalcenter.function.commoncard.adapter.CommonCardAdapter;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.commoncard.util.BaseCardUtil;
import com.garvotia.personalcenter.function.commoncard.view.SelectPicPopupWindow;
import com.garvotia.personalcenter.function.listener.BaseCardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人中心 -- 常用卡管理
**/

public class CommonCardManagementActivity extends BaseActivity implements BaseCardListener {
	//添加新卡布局
	RelativeLayout addCardLayout;
	//添加新卡按钮
	CustomColorsButton addButton;
	//常用卡列表
	SwipeMenuListView cardListView;
	// 解绑使用 分别存储、更新
	List<BaseCardReq> cards;
	//常用卡基础工具
	BaseCardUtil cardUtil;
	//对话框
	MessageDialog messageDialog;
	//常用卡列表Adapter
	CommonCardAdapter cardAdapter;
	/**
	 * cardClickListener dismisses this popup before it acts on the chosen button.
	 */
	SelectPicPopupWindow popupWindow;
	// 判断是否处于编辑状态     
	boolean isEditing = false;
	// 解绑点击记录Item
	int position;
	
	/**
	 * cards is created once here and afterwards only cleared and refilled, so every adapter is
	 * constructed with this same list instance.
	 */
	public CommonCardManagementActivity() {
		cards = new ArrayList<BaseCardReq>();
	}
	
	private void initView() {
		actionBarTextView=(ActionBarTextView)findViewById(com.garvotia.R.id.action_bar);
		onConfigureActionBar(actionBarTextView);
		
		addCardLayout = (RelativeLayout) findViewById(R.id.addCardLayout);
		addButton = (CustomColorsButton) findViewById(R.id.addButton);
		cardListView = (SwipeMenuListView) findViewById(R.id.cardListView);
		
		addCardLayout.setOnClickListener(addCardClickListener);
		addButton.setOnClickListener(addCardClickListener);

		
		DeleteMenuCreator deleteMenuCreator = new DeleteMenuCreator(CommonCardManagementActivity.this);
		cardListView.setMenuCreator(deleteMenuCreator);
		cardListView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(CommonCardManagementActivity.this));
	}
	
	/**
	 * Does nothing until the first successful query has created cardAdapter.
	 */
	public void isVisibility(boolean vis){
		if(cardAdapter!=null)
		{
			cardAdapter.isVisibilityDelete = vis;
			cardAdapter.bankListView = cardListView;
		}
	}
	
	
	private View.OnClickListener addCardClickListener = new PopupOrToggleManageListener(this);
	
	// 选择框监听事件
	View.OnClickListener cardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			// btn_take_photo opens the card screen with the name and ID editable; btn_pick_photo
			// opens it locked to the user's own details.
			switch (v.getId()) {
				case R.id.btn_take_photo:
					Intent intent1 = new Intent(mContext, AddCard_InputCardNumberActivity.class);
					intent1.putExtra("isEnabled", true);
					startActivity(intent1);
					break;
				case R.id.btn_pick_photo:
					Intent intent2 = new Intent(mContext, AddCard_InputCardNumberActivity.class);
					intent2.putExtra("isEnabled", false);
					startActivity(intent2);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onAddCardSuccess() {
		//请求添加卡操作
		
	}

	@Override
	public void onDeleteCardSuccess() {
		// 请求删除卡操作
		if (position < cards.size()) {
			CacheUtil.isQueryNoCard = true;
			cards.remove(position);
			cardListView.setAdapter(cardAdapter);
			cardAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onQueryCardSuccess(List<BaseCardReq> cardReqList) {
		//申请查询卡操作
		Collections.sort(cardReqList, new ListSortUtil());
		// The add button appears only after a query has succeeded.
		addButton.setVisibility(View.VISIBLE);
		
		cards.clear();
		cards.addAll(cardReqList);
		// A new adapter is built on every query, so isVisibility must be called again to affect
		// the new one.
		cardAdapter = new CommonCardAdapter(mContext, cards);
		cardListView.setVerticalScrollBarEnabled(false);
		cardListView.setAdapter(cardAdapter);
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBaseCardFailure(String errorMessage) {
		//所有卡关联操作失败提示
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(errorMessage);
		messageDialog.setTitle("提示信息");
		messageDialog.setHideLeftButton();
		messageDialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
	}
	
	final int dpToPx(int dp)
	{
		// Converts dp to pixels using the screen density, and the cast truncates the result: at
		// density 1.5, 3 dp gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources()
				.getDisplayMetrics());
	}

	//实例ActionBarView配置项
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("常用卡认证");
		actionBarTextView.setLeftActionButton(R.drawable.header_back_selector, new FinishClickListener(this));
		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_card_main);
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		BaseCardReq req = new BaseCardReq();
		req.setpTDealerID(CacheUtil.getUserInfoFromServer(mContext).getComId());
		req.setCardOperateType("1");
		// Querying on every resume refreshes the list after returning from the add-card screens.
		cardUtil = BaseCardUtil.getBaseCardUtilInstantiation(mContext, this);
		cardUtil.queryCard(req);
	}

}
