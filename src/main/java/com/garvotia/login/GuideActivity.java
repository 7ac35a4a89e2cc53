/*
 * Shows three guide images in a ViewPager with a row of indicators, then leads the user on to
 * login. Page swipes and indicator taps both go through updateIndicator, which keeps the current
 * page's indicator disabled. Selecting the last page attaches a click listener that calls
 * clickExperience. With a remembered password, clickExperience logs in through BaseLoginUtil,
 * whose callbacks open MainActivity on success or LoginActivity with the error message on failure.
 */
package com.garvotia.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.listener.LoginCallbackListener;
import com.garvotia.login.util.BaseLoginUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.system.adapter.ViewPagerAdapter;
import com.garvotia.system.entity.LoginEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,LoginCallbackListener {

	/**
	 * The length of this array, 3, sets both the page count and the indicator count.
	 */
	private static final int [] guideImages = {R.drawable.guide_first,R.drawable.guide_second,R.drawable.guide_third};
	private ViewPager viewPager;
	private List<View> pageViews;
	private ImageView[] indicators;
	private int currentIndex;
	ViewPagerAdapter pagerAdapter;
	BaseLoginUtil loginUtil;

	//页面指针移动跳转
	private void scrollToPage(int pageIndex){
		// Indexes outside 0 to 2 are ignored.
		if(pageIndex >= 0 && pageIndex < guideImages.length){
			viewPager.setCurrentItem(pageIndex);
		}
	}

	/**根据当前所指引导图片的变化更新页面指示器**/
	private void updateIndicator(int selectedIndex){
		// Example: with the current page at 0, a tap on the third indicator disables indicator 2,
		// re-enables indicator 0 and sets currentIndex to 2. Passing the same index does nothing,
		// so when onClick and onPageSelected both handle one move, the second call is a no-op.
		if(selectedIndex >= 0 && selectedIndex <= guideImages.length-1 && currentIndex != selectedIndex){
			indicators[selectedIndex].setEnabled(false);
			indicators[currentIndex].setEnabled(true);
			currentIndex = selectedIndex;
		}
	}

	private void initIndicators(){
		LinearLayout indicatorGroup = (LinearLayout) findViewById(R.id.viewPager_indicator);
		indicators = new ImageView[guideImages.length];
		for (int i= 0; i < guideImages.length; i++) {
			// The indicator layout must have at least as many ImageView children as there are
			// guide images; the tag holds the index that onClick reads back.
			indicators[i] = (ImageView)indicatorGroup.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}
		currentIndex = 0;
		indicators[currentIndex].setEnabled(false);
	}

	public static Bitmap readBitMap(Context context, int resId){

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, which halves memory
		// for these full-screen images.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);

		try {
			return BitmapFactory.decodeStream(is,null,opt);
		} finally {
			// The stream is closed even if decoding throws; a failure while closing is ignored.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	public void clickExperience(View view){
		String password = null;
		String userName = null;
		
		// Logs in automatically only when remember-password is set and the stored password is not
		// blank; otherwise it opens LoginActivity.
		if(CacheUtil.getUserInfoFromLocal(GuideActivity.this).isRememberPassword() && !StringUtil.isBlank(CacheUtil.getUserInfoFromLocal(GuideActivity.this).getPassword())){
			if(CacheUtil.getUserInfoFromLocal(mContext).rememberPassword && !StringUtil.isBlank(CacheUtil.getUserInfoFromLocal(mContext).getPassword())){
				//填充本地缓存的用户名密码
				password = CacheUtil.getUserInfoFromLocal(mContext).getPassword();
				userName = CacheUtil.getUserInfoFromLocal(mContext).getUserName();
			}
			
			LoginEntityReq loginEntityReq = new LoginEntityReq();
			
			loginEntityReq.setPassWord(password);
			loginEntityReq.setUserName(userName);
			loginEntityReq.setDeviceKey("Android_10000");
			//刷新后重新登录置空SessionID
			loginEntityReq.setSessionID("");
			// Brand and model are joined with no separator.
			loginEntityReq.setMobileModel(new StringBuilder(String.valueOf(Build.BRAND)).append(Build.MODEL).toString());
			loginEntityReq.setSystemVersion(Build.VERSION.RELEASE);
			
			loginUtil.requestLogin(loginEntityReq);
			// onLoginSuccess and onLoginFailure both dismiss this dialog.
			showProgressDialog();
			
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		int pageIndex = (Integer)view.getTag();
		scrollToPage(pageIndex);
		updateIndicator(pageIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		updateIndicator(pageIndex);
		if(pageIndex == guideImages.length - 1){
			// The listener is attached each time the last page is selected; earlier pages never
			// get it.
			pagerAdapter.setViewPagerClickListener(new GuideExperienceClickListener(this), pageIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加此Activity到集合
		ExitApplication.getInstance().addTradeActivity(this);

		setContentView(R.layout.activity_guide);
		
		// Must be set before the last page can be reached, because clickExperience calls
		// requestLogin on it.
		loginUtil = BaseLoginUtil.getLoginUtilInstantiation(mContext, this);

		pageViews = new ArrayList<View>();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView imageView = null;
		for (int i=0; i < guideImages.length; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Decodes through readBitMap to keep memory low.
			imageView.setImageBitmap(readBitMap(this, guideImages[i]));
			pageViews.add(imageView);
		}

		viewPager = (ViewPager)findViewById(R.id.viewPager_guideImages);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initIndicators();
	}

	@Override
	public void onLoginSuccess() {

		cancleProgressDialog();
		startActivity(new Intent(mContext, MainActivity.class));
		finish();
	}

	@Override
	public void onLoginFailure(String mess) {

		cancleProgressDialog();
		//当登录失败时跳转到登录页面
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("message", mess);
		startActivity(intent);
		finish();
	}
}
