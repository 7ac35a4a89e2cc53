/*
 * Builds the personal center tab: account fields, a row of entry statistics, and entries leading
 * to wallet, device, card, password, rate, proof, help and a "more" popup. onCreateView wires
 * views and click handlers and reads cached user info. refresh asks LoadDataUtil for merchant
 * details with this fragment as listener. onReloadTasView then reads the cached merchant
 * information, fills the account texts and rebuilds the statistics row. merchantLoaded records
 * whether that load succeeded and is passed on to several screens.
 */
package com.garvotia.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.LoadDataUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.BadgeView;
import com.garvotia.login.BindCardActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.password.PassWordManagementActivity;
import com.garvotia.personalcenter.account.AccountActivity;
import com.garvotia.personalcenter.function.cardmanager.CardManagerActivity;
import com.garvotia.personalcenter.function.commoncard.CommonCardManagementActivity;
import com.garvotia.personalcenter.function.dataprove.DataProveActivity;
import com.garvotia.personalcenter.function.devicemanager.DeviceListActivity;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;
import com.garvotia.personalcenter.function.traderate.TradeRateActivity;
import com.garvotia.personalcenter.myorder.MyOrderListActivity;
import com.garvotia.personalcenter.wallet.WalletActivity;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.MerchantInformation;

import java.math.RoundingMode;

@SuppressLint("NewApi")
public class PersonalCenterFragment extends Fragment implements View.OnClickListener, LoadDataListener {
	/*账户*/
	TextView  corpNameView, comIdView, linkPhoneView, availablePriceView, enterPriceView;
	/*订单*/
	LinearLayout orderLayout;
	/*钱包*/
	LinearLayout walletLayout;
	/*机具管理*/
	LinearLayout deviceLayout, accountLayout;
	ImageView  settingsImageView, avatarImageView;
	LinearLayout passwordLayout, tradeRateLayout, proveLayout, statItemLayout,helpLayout, moreLayout;
	LinearLayout cardLayout, commonCardLayout, statsContainer;
	LinearLayout popupItemOne, popupItemTwo, popupItemThree;
	HorizontalScrollView statsScrollView;
	LayoutInflater inflater;
	/**
	 * Set false whenever a load starts or fails, and set true only in onReloadTasView. So it tells
	 * whether merchantInfo holds loaded data.
	 */
	private boolean merchantLoaded = false;
	View rootView, anchorView;
	UserInfoFromServer userInfo;// 用户服务器验证的所有信息
	/**
	 * Null until the first onReloadTasView; the proof entry checks merchantLoaded before reading
	 * it.
	 */
	MerchantInformation merchantInfo;// 商户信息
	//消息推送
	BadgeView badge;
	ActionBarTextView actionBar;
	/**
	 * Replaced each time the "more" entry is tapped; onResume dismisses the last one if it is
	 * still showing.
	 */
	PopupWindow popupWindow;
	LoadDataUtil loadDataUtil;
	/**
	 * Shared by several onClick branches, each of which overwrites it before starting an activity.
	 */
	Intent intent;
	/**
	 * Looks up every view in the inflated layout and registers this fragment as the click listener
	 * for the eleven entry layouts, so onClick can dispatch them by id.
	 */
	private void initViews(View view) {
		actionBar = (ActionBarTextView) view.findViewById(R.id.c_actionBar);
		onConfigureActionBar(actionBar);
		//账户
		corpNameView = (TextView) view.findViewById(R.id.c_corp_name);
		comIdView=(TextView) view.findViewById(R.id.c_com_id);
		linkPhoneView=(TextView) view.findViewById(R.id.c_link_phone);
		availablePriceView=(TextView) view.findViewById(R.id.c_available_price);
		enterPriceView=(TextView) view.findViewById(R.id.c_toatal_entry);
		anchorView = view.findViewById(R.id.c_anchorView);
		avatarImageView = (ImageView) view.findViewById(R.id.c_moveLeft);
		settingsImageView = (ImageView) view.findViewById(R.id.c_moveRight);

		/*账户布局*/
		accountLayout =(LinearLayout) view.findViewById(R.id.c_accountLayout);
		orderLayout =(LinearLayout) view.findViewById(R.id.c_orderLayout);
		deviceLayout =(LinearLayout) view.findViewById(R.id.c_deviceLayout);
		moreLayout =(LinearLayout) view.findViewById(R.id.c_moreLayout);
		cardLayout=(LinearLayout) view.findViewById(R.id.c_cardLayout);
		passwordLayout=(LinearLayout) view.findViewById(R.id.c_passwordLayout);
		tradeRateLayout=(LinearLayout) view.findViewById(R.id.c_tradeRateLayout);
		commonCardLayout=(LinearLayout) view.findViewById(R.id.c_commonCardLayout);
		tradeRateLayout=(LinearLayout) view.findViewById(R.id.c_tradeRateLayout);
		walletLayout=(LinearLayout) view.findViewById(R.id.c_walletLayout);
		proveLayout=(LinearLayout) view.findViewById(R.id.c_proveLayout);
		helpLayout=(LinearLayout) view.findViewById(R.id.c_helpLayout);
		/*入账信息*/
		statsContainer = (LinearLayout) view.findViewById(R.id.c_lineEntry);
		statsScrollView = (HorizontalScrollView) view.findViewById(R.id.c_scrollViewEntry);
		//设置监听器
		accountLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		deviceLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		tradeRateLayout.setOnClickListener(this);
		commonCardLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		proveLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}
	/**
	 * Each call with a positive cached count builds a new BadgeView on the right action button.
	 * Any earlier badge is hidden first, so only the newest, kept in badge, is shown.
	 */
	private void updateBadge() {
		int count = CacheUtil.getSystemNoticeRenewCount(getActivity());
		if (count > 0) {
			if (badge != null)
				badge.hide();
			badge = new BadgeView(getActivity(), actionBar.getRightActionButtonView());
			badge.setText(count + "");
			badge.setBadgePosition(2);
			badge.setTextColor(Color.RED);
			badge.setBadgeBackgroundColor(Color.WHITE);
			badge.setBadgeMargin(0, 20);
			badge.setTextSize(10);
			badge.toggle();
		} else {
			if (badge != null)
				badge.hide();
		}
	}
	/**
	 * 设置popWindow背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.c_walletLayout:
				intent=new Intent(getActivity(), WalletActivity.class);
				intent.putExtra("loadMerchantDataSuccess", merchantLoaded);
				startActivity(intent);
				break;
			case R.id.c_deviceLayout:
				// With no device model cached, the user is sent to enter a serial number first;
				// otherwise they go straight to the device list. Both intents carry JumpLabel set
				// to DeviceList.
				if(StringUtil.isEmpty(CacheUtil.getUserInfoFromServer(getActivity()).getDeviceModel())){
					intent =new Intent(getActivity(), InputSNCodeActivity.class);
					intent.putExtra("JumpLabel", "DeviceList");
					startActivity(intent);
				}else{
					intent =new Intent(getActivity(), DeviceListActivity.class);
					intent.putExtra("JumpLabel", "DeviceList");
					startActivity(intent);
				}
				break;
			case R.id.c_accountLayout:
				intent = new Intent(getActivity(), AccountActivity.class);
				intent.putExtra("loadMerchantDataSuccess", merchantLoaded);
				startActivity(intent);
				break;
			case R.id.c_orderLayout:
				intent = new Intent(getActivity(), MyOrderListActivity.class);
				startActivity(intent);
				break;
			case R.id.c_cardLayout:
				intent = new Intent(getActivity(), CardManagerActivity.class);
				intent.putExtra("loadMerchantDataSuccess", merchantLoaded);
				startActivity(intent);
				break;
			case R.id.c_passwordLayout:
				intent = new Intent(getActivity(), PassWordManagementActivity.class);
				startActivity(intent);
				break;
			case R.id.c_tradeRateLayout:
				intent = new Intent(getActivity(), TradeRateActivity.class);
				startActivity(intent);
				break;
			case R.id.c_commonCardLayout:
				intent = new Intent(getActivity(), CommonCardManagementActivity.class);
				startActivity(intent);
				break;
			case R.id.c_proveLayout:
				// Without loaded merchant data there is no merchantInfo to check, so the user is
				// asked to retry and a reload starts.
				if(!merchantLoaded){
					UIUtils.toast(getActivity(),"请稍后再试！");
					refresh(getActivity());
					break;
				}
				// Status "2" opens card binding in failCheck mode. Status "1" with an empty card
				// number opens it in tobeCheck mode. Any other case falls through to the proof
				// screen.
				if(merchantInfo.getStatus().equals("2")){
					// This local intent shadows the field, so the shared intent field keeps its
					// previous value in this branch.
					Intent intent=new Intent(getActivity(),BindCardActivity.class);
					intent.putExtra("CheckStatus", "failCheck");
					intent.putExtra("flag", "bindcardonce");
					startActivity(intent);
					break;
				}
				if(merchantInfo.getStatus().equals("1")&& StringUtil.isEmpty(merchantInfo.getCardNO())){
					Intent intent=new Intent(getActivity(),BindCardActivity.class);
					intent.putExtra("CheckStatus", "tobeCheck");
					intent.putExtra("flag", "bindcardonce");
					startActivity(intent);
					break;
				}
				intent = new Intent(getActivity(), DataProveActivity.class);
				intent.putExtra("loadMerchantDataSuccess", merchantLoaded);
				startActivity(intent);
				break;

			case R.id.c_helpLayout:
				Intent objIntent = new Intent(getActivity(), BaseWebView.class);
                objIntent.putExtra("title", "帮助说明");
                // userInfo is read in onCreateView, so this branch depends on the view having been
                // created first.
                objIntent.putExtra("WEBVIEW_BASE_URL", userInfo.getHelpUrl());
				startActivity(objIntent);
				break;
			case R.id.c_moreLayout:
				View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout, null);
				contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// 初始化弹出窗口
				popupWindow = new PopupWindow(contentView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// 给背景添加点击事件
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置背景半透明
				backgroundAlpha(0.5f);
				// Casts the host to MainActivity, so this fragment must be hosted by that
				// activity.
				int height=((MainActivity)getActivity()).getHeight();
				// With bottom gravity, the y offset lifts the popup above the window's bottom
				// edge. For example, a height of 100 plus a view of 60 plus an anchor of 40 places
				// it 200 pixels up.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, height+v.getHeight()+anchorView.getHeight());
				popupWindow.setOnDismissListener(new PopupDismissListener(this));
				// The popup items are looked up in the new content view each time, and each item
				// gets its own listener object holding this fragment.
				popupItemOne=(LinearLayout)contentView.findViewById(R.id.lin_serviceQQ);
				popupItemOne.setOnClickListener(new ServiceQqClickListener(this));
				popupItemTwo=(LinearLayout)contentView.findViewById(R.id.lin_custom_phone);
				popupItemTwo.setOnClickListener(new NoOpClickListener(this));
				popupItemThree=(LinearLayout)contentView.findViewById(R.id.lin_contact_us);
				popupItemThree.setOnClickListener(new FeedbackClickListener(this));
				break;
		}
	}
	/**
	 * Both action buttons get listener objects that hold this fragment. updateBadge later attaches
	 * its badge to the right button's view, so this setup must come first.
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("个人中心");
		actionBar.hideRightActionButtonText();
		actionBar.setLeftActionButton(R.drawable.ic_action_settings, new SettingClickListener(this));
		actionBar.setRightActionButton(R.drawable.ic_action_message,new MessageClickListener(this));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once and reused on later view creations, but views are looked up
		// and listeners set again on each call.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.fragment_personal_center, null);
		}
		initViews(rootView);
		// userInfo is re-read from the cache on every view creation.
		userInfo = CacheUtil.getUserInfoFromServer(getActivity());
		return rootView;
	}

	@Override
	public void onDataLoadingFailure(String msg, int requestCode) {
		merchantLoaded = false;
		UIUtils.toast(getActivity(), msg);
	}
	@Override
	public void onReloadTasView() {
		merchantLoaded=true;
		merchantInfo = CacheUtil.getMerchantInformation(getActivity());
		//账户信息
		corpNameView.setText(merchantInfo.getCorpName());
		comIdView.setText(userInfo.getComId());
		linkPhoneView.setText(merchantInfo.getLinkPhone());
		// Amounts are rounded half up to two decimals. For example, 12.5 shows as "12.50".
		availablePriceView.setText(merchantInfo.getCurrAvailPrice().setScale(2, RoundingMode.HALF_UP).toString());
		enterPriceView.setText(merchantInfo.getEnterPrice().setScale(2, RoundingMode.HALF_UP).toString());

		//入账信息
		String equipPrice = merchantInfo.getEquipPrice().setScale(2, RoundingMode.HALF_UP).toString();
		String investPrice = merchantInfo.getInvestPrice().setScale(2, RoundingMode.HALF_UP).toString();
		String loanPrice =merchantInfo.getLoanPrice().setScale(2, RoundingMode.HALF_UP).toString();
		final String[] texts = new String[] {"投资金额", "贷款金额", "机具押金"};
		final String[] proportions = new String[] {investPrice, loanPrice, equipPrice};
		inflater = LayoutInflater.from(getActivity());
		// Clearing first stops repeated loads from stacking duplicate rows; each reload inflates
		// fresh entries.
		statsContainer.removeAllViews();
		for (int i = 0; i < texts.length; i++) {
			View statsItemLayout = inflater.inflate(R.layout.personal_stats_entry, null);
			// After the loop, statItemLayout points at the last inflated entry's inner layout.
			statItemLayout=(LinearLayout)statsItemLayout.findViewById(R.id.lin_statItme);
			TextView statText = ((TextView) statsItemLayout.findViewById(R.id.priceValue));
			TextView statValue = ((TextView) statsItemLayout.findViewById(R.id.moneyPriceText));
			statText.setText(texts[i]);
			statValue.setText(proportions[i]);
			statsContainer.addView(statsItemLayout);
			// Index 2 is the equipment deposit entry, given the order of texts.
			if(i == 2){
				statItemLayout.setOnClickListener(new DeviceDepositClickListener(this));
			}
			if(i==3){
				statItemLayout.setOnClickListener(new ForeignAccountClickListener(this));
			}
		}
		// The avatar and settings images get their listeners only after a successful load.
		avatarImageView.setOnClickListener(new ScrollLeftClickListener(this));
		settingsImageView.setOnClickListener(new ScrollRightClickListener(this));
	}
	@Override
	public void onReloadVasView() {
	}
	@Override
	public void onResume() {
		super.onResume();
		updateBadge();
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		if (CacheUtil.needQueryDealerAll) {
			refresh(this.getActivity());
		}
	}

	/**
	 * 从服务器端获取商户信息
	 */
	public void refresh(Activity activity) {
		try {
			merchantLoaded = false;
			loadDataUtil = LoadDataUtil.getInstance(getActivity(), this);
			loadDataUtil.loadMerchantDetails();
		} catch (Exception e) {
			try {
				// If starting the load throws, this reads the global always-finish-activities
				// setting. Every outcome of this path, including a Settings.Global class that is
				// missing on older systems, leaves merchantLoaded false.
				int mode = Settings.Global.getInt(activity.getContentResolver(),
						Settings.Global.ALWAYS_FINISH_ACTIVITIES);
				if (mode == 0) {
					merchantLoaded = false;
				}
			} catch (NoClassDefFoundError error) {
				merchantLoaded = false;
			} catch (Exception ex) {
				merchantLoaded = false;
			}
		}
	}
}
