/*
 * Screen where the fee rate for a POS trade is chosen. onCreate takes the TradeReq and title from
 * the intent and stamps both the cache and the trade with a new random UUID as its unique mark. It
 * then asks QueryDealerPoundageUtil for the rates for the trade amount and shows the progress
 * dialog. The util reports back through the QueryDealerPoundageListener callbacks: a result list
 * fills the ListView. A failure skips rate selection and moves on to either the POS device screen
 * or the payment-method screen.
 */
package com.garvotia.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garvotia.R;
import com.garvotia.base.entity.QueryDealerPoundage;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.listener.QueryDealerPoundageListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.QueryDealerPoundageUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.main.PayTheWayActivity;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.wallet.adapter.DealerPoundageAdapter;

import java.util.List;
import java.util.UUID;

/**
 * POS交易手续费选择页面
 *
 */
public class DealerPoundageActivity extends BaseActivity implements QueryDealerPoundageListener {
	DealerPoundageAdapter adapter;
	List<QueryDealerPoundage> poundageList;
	QueryDealerPoundage poundage;
	QueryDealerPoundageUtil queryUtil;

	TradeReq tradeReq;		
	ListView listView;
	String title;	
	
	/**
	 * 通过View的id配置ActionBar
	 * 
	 * @param actionBarTextView
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("POS交易费率选择");
		actionBarTextView.hideLeftActionButton();
		actionBarTextView.hideRightActionButton();
    }		

	/**
	 * BaseActivity生命周期初始化方法，用于初始化一些控件
	 */
    public void initView(){  
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBar);						
		onConfigureActionBar(actionBarTextView);
		listView = (ListView) findViewById(R.id.listView);	
		listView.setOnItemClickListener(new PoundageItemClickListener(this));     	
    }
    
	/*
	 * Activity生命周期 (non-Javadoc)
	 * 
	 * @see com.garvotia.base.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dealer_poundage); 
		Bundle bundle = getIntent().getExtras();
		tradeReq = (TradeReq)bundle.get("tradeReq");
		title = bundle.getString("title"); 
		
		initView();
		// A fresh mark is made on each visit, and the same value is written to the cache and to
		// the request.
		String tradeOnlyMark = UUID.randomUUID().toString();
		CacheUtil.setTradeOnlyMark(mContext, tradeOnlyMark);
		tradeReq.setTradeOnlyMark(tradeOnlyMark);
		// This activity serves as both the context and the listener that receives the result.
		queryUtil = QueryDealerPoundageUtil.getInstance(this,this);
		//请求交易费率
		queryUtil.loadQueryDealerPoundage(tradeReq.getTradeMoney().toString());				
		// The dialog is shown after the request is started; both callbacks cancel it.
		showProgressDialog();
	}
	
	/**
	 * 交易费率加载失败
	 */
	@Override
	public void onDataLoadingFailure() {
		cancleProgressDialog();
		posList();
	}
	
	/**
	 * 交易费率加载成功
	 */
	@Override
	public void onReloadView( List<QueryDealerPoundage> poundageList_) {
		cancleProgressDialog();
		poundageList = poundageList_;
		adapter = new DealerPoundageAdapter(poundageList,mContext);		
		// A new adapter is built on each result, so a repeated callback replaces the list
		// contents.
		listView.setAdapter(adapter);
	}

	/**
	 * 显示选择支付方式界面
	 * @param payment
	 */
	public void payTheWay(String payment){
		Intent intent = new Intent(mContext, PayTheWayActivity.class);
		intent.putExtra("payment", payment);
		intent.putExtra("tradeReq", tradeReq);
		intent.putExtra("title",title);  
		startActivity(intent);
		// Finishing removes this screen from the back stack, so going back from the payment screen
		// skips it.
		finish();
	}

	/**
	 * 获取终端列表
	 */
	public void posList() {
         UserInfoFromServer userInfo = CacheUtil.getUserInfoFromServer(mContext);

         String payDevices = userInfo.getDeviceModel();
         // The device model is a comma-separated list: "A" gives one entry and opens that device's
         // activity directly, while "A,B" gives two and goes to payment-method selection with
         // "SWIPE".
         String array[] = payDevices.split(",");
         if (array.length == 1) {
             // CacheUtil maps the model name to the activity class to open.
             Class clz = CacheUtil.getPosActivity(array[0]);
             Intent intent = new Intent(mContext, clz);
             intent.putExtra("tradeReq", tradeReq);
             intent.putExtra("title", title);
             startActivity(intent);
             finish();
         } else {
            payTheWay("SWIPE");
         }

    }	 
}
