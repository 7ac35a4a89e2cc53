/*
 * Shows the equipment price, a deposit notice and a list of devices with deposit details for the
 * current merchant. onCreate caches the merchant information before initView runs. initView
 * formats the price, shows the notice and starts a device-list query, and a successful result
 * attaches a new adapter to the list.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.personalcenter.adapter.DeviceDopositAdapter;
import com.garvotia.personalcenter.entity.DeviceList;
import com.garvotia.personalcenter.listener.QueryDeviceListListener;
import com.garvotia.personalcenter.util.QueryDeviceListUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.entity.MerchantInformation;
import java.math.RoundingMode;

/**
 * 机具押金
 */
public class DeviceDepositActivity extends BaseActivity implements
		QueryDeviceListListener {

	// 标签
	ActionBarTextView actionBar;
	// 用户信息
	UserInfoFromServer userInfo;
	// 商户信息
	MerchantInformation merchantInfo;
	// ListView
	ListView deviceListView;
	// Adapter
	DeviceDopositAdapter depositAdapter;
	// 获取机具信息
	QueryDeviceListUtil queryDeviceListUtil;

	// 机具原价
	TextView priceView;
	// 机具押金标语
	TextView remarkView;
	// 机具押金标语标签
	TextView emptyRemarkView;

	/**
	 * merchantInfo must already be set, because the price is read from it right after the views
	 * are bound. The price is rounded half up to two places, so 199.995 shows as 200.00.
	 */
	private void initView() {
		actionBar = (ActionBarTextView) findViewById(R.id.issue_account);
		onConfigureActionBar(actionBar);
		userInfo = CacheUtil.getUserInfoFromServer(mContext);
		priceView = (TextView) findViewById(R.id.equipPrice);
		remarkView = (TextView) findViewById(R.id.foregiftRemark);
		emptyRemarkView = (TextView) findViewById(R.id.foregiftRemark_empty);
		deviceListView = (ListView) findViewById(R.id.deviceListView);
		//原价
		priceView.setText(merchantInfo.getEquipPrice().setScale(2, RoundingMode.HALF_UP).toString());
		//标语
		if (StringUtil.isEmpty(CacheUtil.getUserInfoFromServer(mContext).getForegiftRemark())) {
			// When the notice is empty, only the foregiftRemark_empty view is hidden and
			// remarkView keeps its layout text. Otherwise underscores become line breaks, so "A_B"
			// shows on two lines.
			emptyRemarkView.setVisibility(View.GONE);
		} else {
			remarkView.setText(CacheUtil.getUserInfoFromServer(mContext)
				.getForegiftRemark().replaceAll("_", "\n"));
		}
		//获取机具信息
		queryDeviceListUtil = QueryDeviceListUtil.getQueryDeviceListUtil(mContext,this);
		// Results come back through onQuerySuccess or onQueryFailure.
		queryDeviceListUtil.QueryDeviceListHandler("1");
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("机具押金");
		actionBar.setLeftActionButton(R.drawable.back,
				new DeviceDepositBackClickListener(this));
		actionBar.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_deposit);
		ExitApplication.getInstance().addTradeActivity(this);
		// This must come before initView, which reads the equipment price from merchantInfo.
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		initView();
	}

	@Override
	public void onQueryFailure(String error) {
		// On failure the list keeps whatever it showed before, and only a toast appears.
		showToast(error);
	}

	@Override
	public void onQuerySuccess(DeviceList deviceList) {
		
		// Each successful result replaces the adapter with a new one built from the whole device
		// list.
		depositAdapter = new DeviceDopositAdapter(mContext, deviceList);
		deviceListView.setAdapter(depositAdapter);
		depositAdapter.notifyDataSetChanged();
	}
}
