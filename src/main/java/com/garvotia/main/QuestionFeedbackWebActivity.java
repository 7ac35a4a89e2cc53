/*
 * Loads a web page in a WebView, taking the URL and title from intent extras and adding the cached
 * user's sign data as a "jsdata" parameter. It also lets the page pick an image to upload. When
 * the page asks for a file, WebChromeClient stores the callback in mUploadMessage and calls
 * selectImage, which offers the camera or the gallery. onActivityResult, the dialog's cancel paths
 * and Back then pass a Uri or null to the callback and clear the field. The URL "kspay:close"
 * closes the screen.
 */
package com.garvotia.main;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ProgressWebView;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class QuestionFeedbackWebActivity extends BaseActivity {

	ProgressWebView webView;
	/**
	 * This field holds the page's pending file callback between the request and the result. Each
	 * completion path passes a value and then nulls the field, so every request is answered once.
	 */
	public ValueCallback mUploadMessage;
	String pageTitle;
	String url;
	Uri photoUri;

	
	public void setUploadMessage(ValueCallback valueCallback){
		mUploadMessage = valueCallback;
	}
	
	public void initView(){

		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
		onConfigureActionBar(actionBarTextView);
		webView = (ProgressWebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// WebView uses GBK only for pages that declare no charset of their own.
		webSettings.setDefaultTextEncodingName("GBK");
		// 设置WebView缓存模式为 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		String loadurl ="";
		// When the URL already has a query, the replace turns "?jsdata=" into "&jsdata=", so
		// "a?x=1" becomes "a?x=1&jsdata=…". A URL "a" with no query becomes "a?jsdata=…".
		if (url.indexOf("?") > -1) {
			loadurl = url + "?jsdata=".replace('?', '&')
					+ CacheUtil.getUserInfoFromServer(this).getSignData();
		} else {
			loadurl =  url + "?jsdata=" + CacheUtil.getUserInfoFromServer(this).getSignData();
		}

		webView.loadUrl(loadurl);
		/*
		 * 解决调用系统浏览器问题，并且确保自己的网页依然在当前的webview中显示
		 */
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "kspay:close" closes the screen through onBackPressed. Any other URL loads in
				// this same WebView, and the method returns true.
				if(url.equals("kspay:close")){
					onBackPressed();
					return false;
				}else{
					view.loadUrl(url);
					return true;
				}
			}
		});
		// The chrome client gets this activity so it can route the page's file requests to
		// selectImage.
		webView.setWebChromeClient(new WebChromeClient(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Request code 0 is the camera. The camera returns no data, so the photoUri chosen in
		// selectImage is sent on RESULT_OK. Code 1 is the gallery, which sends the intent's data,
		// or null when the pick is cancelled or no intent arrives. Any other code answers null and
		// gives focus back to the WebView.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				mUploadMessage.onReceiveValue(photoUri);
			} else {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = null;
			break;
		case 1:
			if (null != mUploadMessage) {
				Uri result = i == null || resultCode != RESULT_OK ? null: i.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			break;
		default:
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
			webView.requestFocus();
			webView.setFocusable(true);
			break;
		}

	}

	// 返回键监听
	@Override
	public void onBackPressed() {
		// After the default Back handling, a pending callback is answered with null so the page is
		// not left waiting.
		super.onBackPressed();
		// 释放文件回调
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(pageTitle);
		actionBar.setLeftActionButton(R.drawable.ks_title_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack(v);
					}
				});
		actionBar.hideRightActionButton();
	}


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_feedback_web);
		Bundle data = getIntent().getExtras();
		// Both extras are read before initView, because initView uses url and pageTitle.
		this.pageTitle = data.getString("title");
		this.url = data.getString("WEBVIEW_BASE_URL");
		initView();
	}

	// 文件上传
	protected void selectImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(new String[] { "拍照上传", "选择图片" }, new DialogInterface.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The file name is the current time in milliseconds under ks/Images on
					// external storage. The parent folders are created when the file does not
					// exist; a file that already has this name is deleted first.
					File photo = new File(Environment
							.getExternalStorageDirectory()
							.getPath()
							+ "/ks"
							+ "/Images/"
							+ System.currentTimeMillis()+".jpg");
					if (!photo.exists()) {
						photo.getParentFile().mkdirs();
					} else if (photo.exists()) {
						photo.delete();
					}
					photoUri = Uri.fromFile(photo);
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					// Request code 0 matches the camera branch in onActivityResult.
					startActivityForResult(intent1, 0);
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					// Request code 1 matches the gallery branch, which reads the picked Uri from
					// the returned intent.
					startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
					break;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The Cancel button answers null. onCancel covers closing the dialog with Back or
				// an outside touch, which do not reach this listener.
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		});
		AlertDialog imagedDialog = builder.create();
		imagedDialog.show();
	}

	public static class WebChromeClient extends android.webkit.WebChromeClient {

		final QuestionFeedbackWebActivity activity;

		public WebChromeClient(QuestionFeedbackWebActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {

			super.onProgressChanged(view, progress);

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			activity.setUploadMessage(uploadMsg);
			activity.selectImage();
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			activity.setUploadMessage(valueCallback);
			activity.selectImage();
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback,String acceptType) {
			activity.setUploadMessage(valueCallback);
			activity.selectImage();
		}

	}

}
