/*
 * Collects a withdrawal card's account number, bank and card photos for a merchant, then submits
 * them to the service. The "flag" extra picks one of three layouts and decides how many photos are
 * required. A camera result is uploaded through uploadimage, the bank comes back from
 * BankListActivity, and next validates the form before updateDealer posts it. For a failed review
 * the form is prefilled from cached merchant data, and existing photos are fetched through
 * QueryDealerAttchUtil, whose callbacks QueryOnSuccess and QueryOnFailure land here. Network calls
 * run through ThreadUtil and report to handler objects that receive this activity.
 */
package com.garvotia.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.ImageCount;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.BitmapUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MyImageLoaderConfig;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.pay.epos.thread.UploadImageThread;
import com.garvotia.personalcenter.entity.AttchRes;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.personalcenter.listener.QueryDealerAttchListener;
import com.garvotia.personalcenter.util.QueryDealerAttchUtil;
import com.garvotia.system.entity.BindCardEntityReq;
import com.garvotia.system.entity.CreateDealerAttchEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.garvotia.wallet.entity.MerchantInformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SdCardPath", "HandlerLeak" })
public class BindCardActivity extends BaseActivity implements QueryDealerAttchListener {
	ActionBarTextView actionBar;
	/** 从提现卡管理界面和资料认证管理界面获取的变量 */
	Intent intent;
	String merchantNum;
	/** 判断从哪条路径进入的提现卡管理界面标记 */
	String flag;// bandcard、bindcardonce 或 correctcard
	private String username;
	TextChangedListenerUtil textChangedListenerUtil;
	// Static, so shared by every instance; knowbank stores its request thread and handler here,
	// and onDestroy clears both.
	static NetWorkPostThread netWorkThread;
	static Handler handler;
	/** 资料审核状态 */
	private String checkStatus;
	/** 当前拍照对应的图片位置 */
	int index;
	private String imagePath;
	MerchantInformation merchantInfo;
	// One flag per photo slot, all created false in onCreate; next counts the true ones, and
	// QueryOnSuccess sets a slot true for each fetched attachment.
	List<ImageCount> imageStates = new ArrayList<ImageCount>(); // 状态
	// Slots 0 to 3 follow the first to fourth card images; in the correctcard layout only slot 3
	// gets a view and the others stay null.
	ImageView[] imageViews = new ImageView[4];
	Bitmap bitmap;
	BitmapDrawable bitmapDrawable;
	/** 调用摄像功能的变量 */
	private File tempImageFile;
	/** 确定按钮 */
	CustomColorsButton submitButton;
	/** 四张图片的ImageView组件 */
	private ImageView cardImageFirst;
	private ImageView cardImageSecond;
	private ImageView cardImageThird;
	private ImageView cardImageFourth;
	/** textwatch监听的类 */
	private TextWatcher textWatcher = new BindCardTextWatcher(this);
	private TextView nameText;
	private TextView tipText;	
	private TextView statusText;
	private TextView protocolText;
	EditText accountEdit;
	TextView errorText;
	TextView bankNameText;

	/** 卡BIN、银行编号、银行名称和图片地址 */
	String cardBin;
	String bankNumber;
	// next refuses to submit while this is empty; it is filled from the bank list result or from
	// cached merchant info.
	String bankName;
	String imageUrl;
	/** 其他 */
	MessageDialog messageDialog;
	QueryDealerAttchUtil queryAttchUtil;
	Intent bankListIntent;
	Intent cardIntent;
	LinearLayout statusLayout;
	CompleteDialog completeDialog;
	// next rejects the form with the agreement error while this is 0; it starts at 1, so the
	// agreement counts as accepted until the value changes.
	int state = 1;
	ImageView agreementImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加此Activity到集合
		ExitApplication.getInstance().addTradeActivity(this);
		
		intent = getIntent();
		merchantNum = intent.getStringExtra("merchantnum");
		flag = intent.getStringExtra("flag");
		// Used as-is only for bandcard; the other two flags replace it, and merchantNum, with
		// values from the cached user info.
		username = intent.getStringExtra("username");

		// Four slots exist for every flag, so next can count over them even when the layout shows
		// a single image.
		for (int i = 0; i < 4; i++) {
			imageStates.add(i, new ImageCount(false));
		}

		// -----初始化不同的layout-----
		if (flag.equals("bandcard")) {
			setContentView(R.layout.activity_bind_credit_card);
			cardImageFirst = (ImageView) findViewById(R.id.img_first);
			cardImageSecond = (ImageView) findViewById(R.id.img_second);
			cardImageThird = (ImageView) findViewById(R.id.img_third);
			cardImageFourth = (ImageView) findViewById(R.id.img_fourth);
		}
		if (flag.equals("bindcardonce")) {

			setContentView(R.layout.activity_ecredentials_audit);

			tipText = (TextView)findViewById(R.id.bindCard_status);
			statusText = (TextView) findViewById(R.id.TV_status);
			statusLayout = (LinearLayout) findViewById(R.id.ll_ecredentials_status);
			checkStatus = intent.getStringExtra("CheckStatus");
			// For bindcardonce the "CheckStatus" extra must be present; "tobeCheck" and
			// "failCheck" show the status row, and any other value shows the tip instead.
			if(checkStatus.equals("tobeCheck")){
				statusLayout.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.GONE);
				statusText.setText("待完善");
			}else if(checkStatus.equals("failCheck")){
				statusLayout.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.GONE);
				statusText.setText("审核失败");
				// Only the failed case loads cached merchant info, which later prefills the form.
				merchantInfo = CacheUtil.getMerchantInformation(mContext);
			}else{
				statusLayout.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
			}

			cardImageFirst = (ImageView) findViewById(R.id.img_first);
			cardImageSecond = (ImageView) findViewById(R.id.img_second);
			cardImageThird = (ImageView) findViewById(R.id.img_third);
			cardImageFourth = (ImageView) findViewById(R.id.img_fourth);
			username = CacheUtil.getUserInfoFromServer(mContext).getSettlementName();
			merchantNum = CacheUtil.getUserInfoFromLocal(mContext).getComId();
		}
		if (flag.equals("correctcard")) {

			setContentView(R.layout.activity_correct_information);

			// The correctcard layout has only the fourth image, and createDealerAttch always types
			// its upload as "11".
			checkStatus = intent.getStringExtra("CheckStatus");

			cardImageFourth = (ImageView) findViewById(R.id.img_fourth);
			username = CacheUtil.getUserInfoFromServer(mContext).getSettlementName();
			merchantNum = CacheUtil.getUserInfoFromLocal(mContext).getComId();
		}

		imageViews[0] = cardImageFirst;
		imageViews[1] = cardImageSecond;
		imageViews[2] = cardImageThird;
		imageViews[3] = cardImageFourth;

		actionBar = (ActionBarTextView) findViewById(R.id.actionBar_creditCard_activity);
		// Must run after flag, and for the other two flags checkStatus, are set, because
		// onConfigureActionBar reads them.
		onConfigureActionBar(actionBar);

		errorText = (TextView) findViewById(R.id.TV_bind_error);
		bankNameText = (TextView) findViewById(R.id.TV_bank_name);
		nameText = (TextView) findViewById(R.id.TV_bind_nameid);

		accountEdit = (EditText) findViewById(R.id.ET_bind_accountid);

		protocolText = (TextView) findViewById(R.id.TV_register_protocol);

		submitButton = (CustomColorsButton) findViewById(R.id.btn_submit);

		nameText.setText(username);

		accountEdit.addTextChangedListener(textWatcher);
		// -----确定按钮的监听-----
		textChangedListenerUtil = new TextChangedListenerUtil(submitButton);
		textChangedListenerUtil.addEditText(accountEdit);

		agreementStatue();
		// -----设置从认证失败页认证失败传的数据-----
		if (flag.equals("bindcardonce") && checkStatus.equals("failCheck") && merchantInfo != null) {
			// Prefill runs only for a failed review with cached info; the flag test comes first,
			// so checkStatus, never set for bandcard, is not read in that case.
			accountEdit.setText(merchantInfo.getCardNO());
			bankNameText.setText(merchantInfo.getWithdrawalsCardBank());
			bankNumber = merchantInfo.getWithdrawalsCardBankNO();
			bankName = merchantInfo.getWithdrawalsCardBank();
			// ---查询图片
			queryAttchUtil = QueryDealerAttchUtil.onQuery(mContext, this);
			queryAttchUtil.queryDealerAttch();
			// The progress dialog is dismissed by QueryOnSuccess or QueryOnFailure.
			showProgressDialog();
		}

		// -----《服务协议》TextView监听协议-----
		protocolText.setOnClickListener(new BindCardServiceProtocolClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any message left by an earlier next attempt whenever the screen comes back, for
		// example from the camera or the bank list.
		errorText.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static fields stops them from referencing this instance's handler after it
		// is destroyed.
		handler = null;
		netWorkThread = null;
		super.onDestroy();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		if (flag.equals("bandcard")) {
			actionBar.setTitle(R.string.T_credit);
			actionBar.setLeftActionButton(R.drawable.arrow, new BindCardBackClickListener(this));
		} else {
			// Only reached for bindcardonce and correctcard, both of which set checkStatus from
			// the extras.
			if (checkStatus.equals("neverStatus")) {
				actionBar.setTitle("提现卡管理");
			} else {
				actionBar.setTitle("资料认证管理");
			}
			actionBar.setLeftActionButton(R.drawable.arrow, new BindCardHideInputBackListener(this));

		}
		actionBar.hideRightActionButton();

	}

	// -----显示确认对话框-----
	final void showConfirmDialog(String message, final int i) {
		// The right button passes i on to BindCardUploadClickListener; uploadimage passes 0 when
		// saving fails.
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage(message);
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new BindCardDismissClickListener2(this));
		messageDialog.setRightButton("确定", new BindCardUploadClickListener(this, i));
	}

	// -----图片上传-----
	public void uploadimage() {

		showProgressDialog();

		// Saves the decoded bitmap through FileUtils with 100 as the second argument and replaces
		// imagePath with the returned path; a blank result means saving failed.
		imagePath = FileUtils.saveImage(bitmap, 100);

		if (StringUtil.isBlank(imagePath)) {
			cancleProgressDialog();
			System.out.println("保存图片失败，请重试！");
			showConfirmDialog("保存图片失败，请重试！", 0);
		} else {
			System.out.println("retryDialogretryDialog");
			BindCardDealerHandler bindCardDealerHandler = new BindCardDealerHandler(BindCardActivity.this);

			// Posts the saved file to the configured service URL plus "/SetPic"; the answer
			// arrives on BindCardDealerHandler.
			ThreadUtil.submit(new UploadImageThread(new StringBuilder(String.valueOf(CacheUtil.getAppConfig(mContext).getEosServiceUrl())).append("/SetPic").toString(), imagePath,
					bindCardDealerHandler));
		}
	}

	// -----查询资料认证管理图片-----
	@Override
	public void QueryOnSuccess(List<AttchRes> list) {
		cancleProgressDialog();

		// Base URL for the images; each attachment's own URL is appended to it before loading.
		String listAttachUrl = CacheUtil.getAppConfig(mContext).getAccessoryImageUrl();
		// At most four attachments are used. Both the slot state and the target view depend on
		// the type. For example, two entries of types "10" and "11" mark states 2 and 3 and fill
		// the third and fourth views.
		for (int i = 0; i < Math.min(4, list.size()); i++) {

			String AttProperty = list.get(i).getAttchType();
			// Type "08" maps to slot 0, "09" to 1, "10" to 2 and any other type to 3, the same
			// rule the view choice below uses.
			imageStates.get(AttProperty.equals("08") ? 0 : AttProperty.equals("09") ? 1 : AttProperty.equals("10") ? 2 : 3).setImageState(true);
			if (AttProperty.equals("08")) {
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(new StringBuilder(String.valueOf(listAttachUrl)).append(list.get(i).getAttchUrl()).toString(), cardImageFirst);
			} else if (AttProperty.equals("09")) {
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(new StringBuilder(String.valueOf(listAttachUrl)).append(list.get(i).getAttchUrl()).toString(), cardImageSecond);
			} else if (AttProperty.equals("10")) {
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(new StringBuilder(String.valueOf(listAttachUrl)).append(list.get(i).getAttchUrl()).toString(), cardImageThird);
			} else {
				MyImageLoaderConfig.getImageLoaderInstance(this).displayImage(new StringBuilder(String.valueOf(listAttachUrl)).append(list.get(i).getAttchUrl()).toString(), cardImageFourth);
			}
		}
	}
	@Override
	public void QueryOnFailure(String mess) {
		cancleProgressDialog();
		showToast(mess);
	}

	/************************************** 以下为监听事件 *****************************************/

	// -----初始化《我已阅读并同意按钮》-----
	public void agreementStatue() {

		agreementImage = (ImageView) findViewById(R.id.ImageView_account_statue);

		// 设置选取按钮背景图片
		agreementImage.setBackgroundResource(R.drawable.opened);
		agreementImage.setOnClickListener(new BindCardToggleClickListener(this));

	}

	// -----点击图片进行拍照-----
	public void takephoto(View view) {
		// Every shot reuses one file name; deleting and recreating the file leaves it empty for
		// the camera to write to.
		tempImageFile = FileUtils.createKsFile("kstempimg.jpg");
		if (tempImageFile == null) {
			Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG).show();
			return;
		}
		tempImageFile.delete();
		if (!tempImageFile.exists()) {
			try {
				tempImageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// A view id that is not one of the four image ids leaves index at its previous value.
		switch (view.getId()) {
		case R.id.img_first:
			index = 0;
			break;
		case R.id.img_second:
			index = 1;
			break;
		case R.id.img_third:
			index = 2;
			break;
		case R.id.img_fourth:
			index = 3;
			break;
		default:
			break;
		}
		Intent intent = null;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
		// onActivityResult treats request code 1 as a capture.
		startActivityForResult(intent, 1);

	}

	// -----点击银行列表获取银行详细-----
	public void banklist(View view) {
		UIUtils.hideInputMethod(view);
		bankListIntent = new Intent(this, BankListActivity.class);
		// REORDER_TO_FRONT brings an existing BankListActivity forward instead of stacking a new
		// one.
		bankListIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
		startActivityForResult(bankListIntent, 2);
	}

	// -----点击确定进行下一步-----
	public void next(View view) {
		int i = 0;
		String account = accountEdit.getText().toString();
		// ---按钮与键盘对立---
		UIUtils.hideInputMethod(view);
		// Counts the filled slots; for example, bandcard with three photos gives 3, fails the i >=
		// 4 test and shows the missing-content error.
		for (int q = 0; q < imageStates.size(); q++) {
			if (imageStates.get(q).isImageState()) {
				i++;
			}
		}

		// correctcard needs one photo and the other flags need all four; after that, the bank
		// name, an account of at least 16 characters and a state other than 0 are checked in that
		// order.
		if (flag.equals("correctcard")) {
			if (i >= 1 && !StringUtil.isEmpty(bankName)) {
				// Length of the raw text: 15 characters are rejected and 16 pass.
				if (account.length() < 16) {

					errorText.setVisibility(View.VISIBLE);
					errorText.setText("请绑定有效的银行卡");
				} else if (state == 0) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("请勾选提现卡使用服务协议");
				} else {
					updateDealer();
				}
			} else {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("请提供页面所需内容");
			}
		} else {
			if (i >= 4 && !StringUtil.isEmpty(bankName)) {
				if (account.length() < 16) {

					errorText.setVisibility(View.VISIBLE);
					errorText.setText("请绑定有效的银行卡");
				} else if (state == 0) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("请勾选提现卡使用服务协议");
				} else {
					updateDealer();
				}
			} else {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("请提供页面所需内容");
			}
		}
	}

	// -----返回值拍照和银行列表-----
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// When external storage is not mounted, the photo is dropped without a message.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			// Without a file from takephoto, the same file name is requested again so the camera's
			// output can still be read.
			if (tempImageFile == null) {
				tempImageFile = FileUtils.createKsFile("kstempimg.jpg");
				if (tempImageFile == null) {
					Toast.makeText(getApplication(), "照片创建失败!", Toast.LENGTH_LONG).show();
					return;
				}
			}

			imagePath = tempImageFile.getAbsolutePath();
			// This bitmap is what uploadimage saves and uploads.
			bitmap = BitmapUtil.getBitmapFromFile(imagePath);
			bitmapDrawable = new BitmapDrawable(bitmap);
			uploadimage();
		}

		// Only the result code is checked here; 2 is the code BankListActivity sets.
		if (resultCode == 2) {
			if (data != null) {
				bankNumber = data.getExtras().getString("banknumber");
				bankName = data.getExtras().getString("bankname");
				bankNameText.setText(bankName);
			}
		}
	}

	// -----自定义返回键弹出信息-----
	public void BackDialog() {
		messageDialog = new MessageDialog(mContext);
		messageDialog.setMessage("您填写的内容尚未提交及保存,您确定要返回吗？");
		messageDialog.setTitle("提示信息");
		messageDialog.setLeftButton("取消", new BindCardDismissClickListener(this));
		messageDialog.setRightButton("确定", new BindCardFinishClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// For bandcard this method does nothing and the key is consumed; leaving goes through the
		// action-bar arrow.
		if (flag.equals("correctcard") || flag.equals("bindcardonce")) {
			BackDialog();
		}
	}

	// -----创建商户图片-----
	@SuppressWarnings("unchecked")
	public void createDealerAttch() {
		showProgressDialog();

		BindCardUploadHandler bindCardUploadHandler = new BindCardUploadHandler(BindCardActivity.this);
		CreateDealerAttchEntityReq createDealerAttchEntityReq = new CreateDealerAttchEntityReq();
		createDealerAttchEntityReq.setPtDealerID(merchantNum);
		createDealerAttchEntityReq.setAttchUrl(imageUrl);
		// The attachment is created with state "0" for the dealer in merchantNum.
		createDealerAttchEntityReq.setAttchState("0");
		if (flag.equals("bandcard") || flag.equals("bindcardonce")) {
			// ---根据传回来的下标确定照片附件类型---
			switch (index) {
			case 0:
				createDealerAttchEntityReq.setAttchType("08");
				break;
			case 1:
				createDealerAttchEntityReq.setAttchType("09");
				break;
			case 2:
				createDealerAttchEntityReq.setAttchType("10");
				break;
			case 3:
				createDealerAttchEntityReq.setAttchType("11");
				break;
			}

		} else {
			createDealerAttchEntityReq.setAttchType("11");
		}
		String json = JacksonMapper.object2json(new BaseRequest<CreateDealerAttchEntityReq>(createDealerAttchEntityReq));
		String url = new StringBuilder(String.valueOf(CacheUtil.getAppConfig(this).getEosServiceUrl())).append("/CreateDealerAttch").toString();
		ThreadUtil.submit(new NetWorkPostThread(url, bindCardUploadHandler, json));
	}

	// -----获取银行的详细信息-----
	@SuppressWarnings({ "unchecked" })
	public void knowbank() {
		// The handler and thread go into the static fields; cardBin alone is wrapped in
		// BaseRequest as the request body.
		handler = new BindCardBankInfoHandler(this);
		String json = JacksonMapper.object2json(new BaseRequest<String>(cardBin));
		String url = new StringBuilder(String.valueOf(CacheUtil.getAppConfig(this).getEosServiceUrl())).append("/GetCardBin").toString();
		netWorkThread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(netWorkThread);
	}

	// -----更新商户信息-----
	public void updateDealer() {
		showProgressDialog();

		BindCardSubmitHandler bindCardSubmitHandler = new BindCardSubmitHandler(BindCardActivity.this);

		BindCardEntityReq updateDealerEntityReq = new BindCardEntityReq();
		updateDealerEntityReq.setPtDealerID(merchantNum);
		updateDealerEntityReq.setSettlementaccount(accountEdit.getText().toString());
		updateDealerEntityReq.setSettlementbank(bankName);
		updateDealerEntityReq.setSettlementbankno(bankNumber);
		// The settlement name is the same username shown in nameText.
		updateDealerEntityReq.setSettlementName(username);

		String json = JacksonMapper.object2json(new BaseRequest<BindCardEntityReq>(updateDealerEntityReq));
		String url = new StringBuilder(String.valueOf(CacheUtil.getAppConfig(BindCardActivity.this).getEosServiceUrl())).append("/UpdateDealer").toString();
		// The response is handled by BindCardSubmitHandler.
		ThreadUtil.submit(new NetWorkPostThread(url, bindCardSubmitHandler, json));

	}

}
