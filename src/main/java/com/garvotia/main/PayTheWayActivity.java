/*
 * Lists the device models from the cached server user info. On a tap it saves the chosen model
 * into the local user info and opens the activity mapped to that model, forwarding the "tradeReq"
 * and "title" extras this screen was started with. The activity registers with ExitApplication as
 * a trade activity.
 */
package com.garvotia.main;
import com.garvotia.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.wallet.adapter.PosListAdapter;
import com.garvotia.wallet.entity.WalletAccount;

public class PayTheWayActivity extends BaseActivity {
	ListView posListView;
	PosListAdapter posAdapter;
	WalletAccount walletAccount;
	TradeReq tradeReq;
	String title;
	String[] deviceModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_the_way);
		walletAccount = CacheUtil.getWalletAccount(this);
		ExitApplication.getInstance().addTradeActivity(this);
		initView();
	}

	public void initView() {
		// getExtras must return a non-null bundle here. title and tradeReq are read once and
		// passed on unchanged.
		Bundle data = getIntent().getExtras();
		posListView = (ListView) findViewById(R.id.pos_listView);
		title = data.getString("title");
		tradeReq = (TradeReq) data.get("tradeReq");
		// A blank model string gives an empty array and so an empty list. Otherwise the string is
		// split on commas, so "A,B" gives two rows in that order.
		if (StringUtil.isBlank(CacheUtil.getUserInfoFromServer(this)
				.getDeviceModel())) {
			deviceModels = new String[0];
		} else {
			deviceModels = CacheUtil.getUserInfoFromServer(this)
					.getDeviceModel().split(",");
		}
		posAdapter = new PosListAdapter(this, deviceModels);
		posListView.setAdapter(posAdapter);
		posListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserInfo userInfo = CacheUtil.getUserInfoFromLocal(PayTheWayActivity.this);
				// The choice is saved before the activity lookup, so it stays stored even when no
				// activity matches.
				userInfo.setDeviceType(deviceModels[position]);
				CacheUtil.setUserInfoFromLocal(PayTheWayActivity.this, userInfo);

				Class<?> posActivity = CacheUtil.getPosActivity(deviceModels[position]);
				if (posActivity != null) {
					Intent intent = new Intent(mContext, posActivity);
					intent.putExtra("tradeReq", tradeReq);
					intent.putExtra("title", title);
					startActivity(intent);
					// finish runs after the start, so Back from the device screen skips this list.
					// An unknown model keeps the list open and shows a toast.
					finish();
				}else{
					showToast("无此设备类型，请重新选择。");
				}
			}
		});
	}
}
