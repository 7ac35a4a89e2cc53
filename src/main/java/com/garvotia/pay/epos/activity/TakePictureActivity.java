/*
 * Captures a photo for a trade and uploads it. takePicture recreates a temp file and starts the
 * camera with that file as its output. onActivityResult then loads the file into a bitmap and
 * shows it as the signView background. okClick refuses to continue without a bitmap; otherwise it
 * locks and hides the confirm button and calls uploadImageHandler, which saves the bitmap, posts
 * it to SetPic on a worker thread and routes the reply to TradeCardImgHandler. The trade request
 * and title come from the launching intent, the back key is ignored and the bitmap is recycled on
 * destroy.
 */
package com.garvotia.pay.epos.activity;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.BitmapUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.UploadImageThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.thread.ThreadUtil;

import java.io.File;
import java.io.IOException;

public class TakePictureActivity extends BaseActivity {
	private TextView signView;
	private String signPath;
	CustomColorsButton okButton;
	private TextView amountView;
	private File tempPhotoFile;
	String title;
	public TradeReq tradeReq;
	private Bitmap bitmap;

	/**
	 * Locks both the photo view and the confirm button so that no new photo or second upload
	 * starts mid-request.
	 */
	final void setButtonsClickable(boolean clickable){
		signView.setClickable(clickable);
		okButton.setClickable(clickable);
	}

	/**
	 * 签名点击事件
	 */
	public void okClick(View v) {
		// The bitmap stays null until the camera returns a result, so pressing confirm first only
		// shows a prompt.
		if(bitmap==null){
			UIUtils.toast(TakePictureActivity.this, "请确认是否拍照");
			setButtonsClickable(true);
		}else{
			setButtonsClickable(false);
			// The button keeps its place in the layout but can no longer be pressed.
			okButton.setVisibility(View.INVISIBLE);
			uploadImageHandler();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; only RESULT_OK with mounted external storage loads a
		// photo, and any other result keeps the previous bitmap.
		if (resultCode == Activity.RESULT_OK) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// When the field is null, the same file name is looked up again so the path points
				// at the file the camera was told to write.
				if (tempPhotoFile == null) {
					tempPhotoFile = FileUtils.createKsFile("kstempimg.jpg");
					if (tempPhotoFile == null) {
						Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				signPath = tempPhotoFile.getAbsolutePath();
				bitmap = BitmapUtil.getBitmapFromFile(signPath);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				signView.setBackgroundDrawable(bd);
			}
		}
	}

	
	/**
	 * 拍照
	 */
	public void takePicture(View v) {
		// The file is deleted and then recreated empty, so the camera writes into a fresh file and
		// an older photo cannot be shown instead.
		tempPhotoFile = FileUtils.createKsFile("kstempimg.jpg");
		if (tempPhotoFile == null) {
			Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG)
					.show();
			return;
		}
		tempPhotoFile.delete();
		if (!tempPhotoFile.exists()) {
			try {
				tempPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onDestroy() {
		// The check keeps a bitmap that was already recycled from being recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("交易验证");
		actionBar.setLeftActionButton(R.drawable.back,
				new DiscardReceiptClickListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		// Window features are requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_take_picture);
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
		onConfigureActionBar(actionBarTextView);
		signView = (TextView) findViewById(R.id.signImage);
		amountView = (TextView) findViewById(R.id.amount);
		okButton = (CustomColorsButton) findViewById(R.id.sign_ok_btn);
		// The intent must carry "tradeReq" and "title"; without extras, bundle is null and the
		// next line throws.
		Bundle bundle = getIntent().getExtras();
		tradeReq = (TradeReq) bundle.get("tradeReq");
		title = bundle.getString("title");
		// If getTradeMoney prints as 12.50, the view reads "金额： ￥12.50", with the amount in red
		// through the HTML font tag.
		String str = "￥" + tradeReq.getTradeMoney().toString();
		amountView.setText(Html.fromHtml("金额： <font color = 'red'>" + str
				+ "</font>"));
	}

	@SuppressLint("HandlerLeak")
	public void uploadImageHandler() {   
		showProgressDialog();
		// signPath is overwritten with the path saveImage returns, so the upload sends that saved
		// file rather than the camera temp file.
		signPath = FileUtils.saveImage(bitmap, 100);
		Handler tradeCardImgHandler = new TradeCardImgHandler(TakePictureActivity.this);
		String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/SetPic";
		ThreadUtil.submit(new UploadImageThread(url,signPath, tradeCardImgHandler));
	}

	@Override
	public void onBackPressed() {
	}
}
