/*
 * Captures a handwritten signature for a card payment, takes a location fix, saves the signature
 * as an image and uploads it. okClick hides the OK button and, if anything was drawn, starts a
 * Baidu location request. onReceiveLocation stops that client, saves the bitmap, stores its path
 * and a "longitude;latitude" string in tradeReq, then starts the upload, whose result goes to
 * SignServerPathHandler. latitude and longitude are static, so every instance shares them.
 * QueryDanger builds a card-rule query from the swipe result, location, dealer and device id.
 */
package com.garvotia.pay.epos.activity.wisepad;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.BaiDuLocation;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.PaintView;
import com.garvotia.pay.epos.entity.QueryDangerReq;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.UploadImageThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 电子签名
 */
public class SignatureActivity extends BaseActivity implements BDLocationListener {
	PaintView paintView;
	FrameLayout paintContainer;
	TextView moneyTextView;
	CustomColorsButton okButton;
	public TradeReq tradeReq;
	MessageDialog messageDialog;
    // 经纬度记录
    static double latitude = 0.0d;
    static double longitude = 0.0d;
    String title;
    private Bitmap signBitmap;
    String signPath;
	
	

    public void QueryDanger(){
    	DangerQueryHandler dangerHandler = new DangerQueryHandler(this);
    	QueryDangerReq queryDangerReq = new QueryDangerReq();
    	queryDangerReq.setCardNo(tradeReq.getPmSwipResult().getCardNo());
    	// The swipe type must be non-null; "ICCARD" sets IC status 1 and any other type sets 0.
    	if(tradeReq.getPmSwipResult().getSwipType().equals("ICCARD")){
    		queryDangerReq.setIcStatus(1);
    	}else{
    		queryDangerReq.setIcStatus(0);
    	}
    	// The coordinates are sent as decimal strings; for example, 0.0 becomes "0.0".
    	queryDangerReq.setLatitude(latitude+"");
    	queryDangerReq.setLongitude(longitude+"");
    	queryDangerReq.setPtDealerID(CacheUtil.getUserInfoFromLocal(mContext).getComId());
    	queryDangerReq.setPtDeviceID(tradeReq.getDeviceID());
    	queryDangerReq.setTradeMoney(tradeReq.getTradeMoney());
    	BaseRequest<QueryDangerReq> baseReq = new BaseRequest<QueryDangerReq>(queryDangerReq);
    	String pap = JacksonMapper.object2json(baseReq);
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl()+"/QueryCardRule",dangerHandler, pap));
    }
    
    
    
	/*
	 * 取消收款
	 */
	public void cancelClick(View view) {
		showAlertDialog(SignatureActivity.this, "是否放弃收款，返回首页");
		
	}
	
	/*清除签名
	 */
	public void clearClick(View view) {
		paintView.clear();
		// clear() alone does not reset the flag that okClick checks, so it is reset here.
		paintView.isPainted = false;
	}


	/**
	 * 初始化界面元素
	 */
	public void initView() {
		actionBarTextView = (ActionBarTextView)this.findViewById(R.id.action_bar);
		onConfigureActionBar(actionBarTextView);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenHeight = displayMetrics.heightPixels;
		int mScreenWidth = displayMetrics.widthPixels;
		paintContainer = (FrameLayout) findViewById(R.id.container);
		moneyTextView = (TextView)SignatureActivity.this.findViewById(R.id.totalTextView);
		moneyTextView.setText("￥"+tradeReq.getTradeMoney().toString()); // 初次加载
		
		// The drawing area is the screen minus 32 px of width and 144 px of height, so a 1080x1920
		// screen gives 1048x1776.
		paintView = new PaintView(SignatureActivity.this, mScreenWidth -32, mScreenHeight -144);
		paintContainer.addView(paintView);
		paintView.requestFocus();
		okButton = (CustomColorsButton)this.findViewById(R.id.ok_button);
	}
	 public void okClick(View view) {
		 // While the button is hidden it cannot start another location request; it is shown again
		 // only when nothing was drawn.
		 okButton.setVisibility(View.GONE);
	    	if(!paintView.isPainted){
				UIUtils.toast(this, "请确认是否签字~!!!");
				okButton.setVisibility(View.VISIBLE);
			}else{ // 地理位置信息 
				BaiDuLocation.initBaiduLocClient(this, this);
				BaiDuLocation.initLocClient();
			}
	    	
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_sign);
    	ExitApplication.getInstance().addTradeActivity(SignatureActivity.this);
		Bundle args = getIntent().getExtras();
		tradeReq = (TradeReq)args.get("tradeReq");
		title = args.getString("title");
		initView();
	}
	

	 @Override
	 protected void onDestroy() {
	     try{
	    	 if(signBitmap != null){
	    		 signBitmap.recycle();
	    	 }
	     }catch(Exception e){
	    	 LogTools.debug("SignatureActivity onDestroy "+String.valueOf(e.getCause() != null ? e.getCause() : e));
	     }
	     super.onDestroy();
	 }



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) // 屏蔽返回键
	{
		// Back is consumed by returning true; every other key returns false without calling super.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	protected void onConfigureActionBar(ActionBarTextView customActionBar) {
		customActionBar.setTitle("签名确认");
        customActionBar.setLeftActionButtonText("取消交易",new DiscardReceiptListener(this));
        customActionBar.setRightActionButton("重新签名",new ClearSignatureListener(this));
    }
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Further location updates are stopped before this fix is handled.
		BaiDuLocation.stopClient();
		if (null != location) {
		       latitude = location.getLatitude();
		       longitude = location.getLongitude();
		} else {
		       latitude = 0.0d;
		       longitude = 0.0d;
		}
		signBitmap = paintView.getCacheBitmap();
		signPath = FileUtils.saveImage(signBitmap, 10);
		// A blank path means the image could not be saved, so nothing is uploaded.
		if(StringUtil.isBlank(signPath)){
			messageDialog = new MessageDialog(mContext);
    		messageDialog.setMessage("保存签名失败,请重试!");
    		messageDialog.setTitle("提示信息");
    		messageDialog.setHideLeftButton();
    		messageDialog.setRightButton("确定", new CancelProgressListener(this));
		}else{
			tradeReq.setSignPath(signPath);
			// Zero or Double.MIN_VALUE in either coordinate counts as no fix: the image path is
			// kept, but nothing is uploaded.
			if(latitude == 0.0 || longitude == 0.0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE){
				cancleProgressDialog();
				startActivityAfterShowDialog("获取不到定位信息,请确认是否开启定位服务");
			}else{
				// Longitude comes first, so 121.5 and 31.2 give "121.5;31.2".
				tradeReq.setLocationb45(longitude+";"+latitude);
				uploadImageHandler();
			}
		}
		
	}
	
	 public Handler imageHandler;
		@SuppressLint("HandlerLeak")
	    public void uploadImageHandler() {
	    	showProgressDialog(); // 上传图片
	    	// The upload thread posts its result to this handler, which is kept in the
	    	// imageHandler field.
	    	imageHandler = new SignServerPathHandler(this);
	          ThreadUtil.submit(new UploadImageThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl()+"/SetPic", signPath, imageHandler));
	    }
}
