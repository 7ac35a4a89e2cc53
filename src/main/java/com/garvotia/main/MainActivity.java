/*
 * Shows a three-page swipeable pager with a bottom bar of three tabs, and keeps the current page
 * and the tab icons in step. onCreate reads the saved page index, defaulting to the category page,
 * and builds the views through initViews, which picks the starting tab; it then attaches the page
 * listener. onSaveInstanceState stores the pager item under "CurrentItem" so the next onCreate can
 * reopen that page. Tab clicks call selectTab and refresh the fragment on that page, and the
 * needRefresh flag limits how often page 2 is refreshed. onResume redraws a count badge over
 * carIcon from a cached number.
 */
package com.garvotia.main;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.BadgeView;
import com.garvotia.main.adapter.CustomViewPager;
import com.garvotia.main.adapter.GuideFragmentAdapter;
import com.garvotia.main.fragment.ApplicationPlazaFragment;
import com.garvotia.main.fragment.PersonalCenterFragment;
import com.garvotia.main.listener.IsBindListener;
import com.garvotia.main.util.IsBindUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener,IsBindListener {
     /*底部导航*/
	
	RelativeLayout homeTab;
	RelativeLayout categoryTab;
	RelativeLayout carTab;
	private ImageView homeIcon;
	private ImageView carIcon;
	private ImageView categoryIcon;
	private CustomViewPager viewPager;
	GuideFragmentAdapter pagerAdapter;
	BadgeView badgeView;
	UserInfoFromServer userInfo;
	IsBindUtil isBindUtil;
	
	//标记是否需要刷新UI
	boolean needRefresh=true;
	
	
	
	
	/**
	 * The tab constants equal pager positions: selectTab passes 0, 1 and 2 to setCurrentItem for
	 * TAB_HOME, TAB_CATAGORY and TAB_CAR.
	 */
	public static final int TAB_CATAGORY=1;
	public static final int TAB_HOME=0;
	public static final int TAB_CAR=2;
	/**
	 * 初始化view
	 * @param positon 当前应该显示的tab
	 */
	private void initViews(int positon){
		categoryTab=(RelativeLayout) findViewById(R.id.category_tab);
		homeTab=(RelativeLayout) findViewById(R.id.mine_tab);
		carTab=(RelativeLayout) findViewById(R.id.shop_car_tab);
		
		viewPager=(CustomViewPager) findViewById(R.id.viewpager);
		
		categoryIcon=(ImageView) findViewById(R.id.category_icon);
		homeIcon=(ImageView) findViewById(R.id.mine_icon);
		carIcon=(ImageView) findViewById(R.id.car_icon);
		
		
		categoryTab.setOnClickListener(this);
		carTab.setOnClickListener(this);
		homeTab.setOnClickListener(this);
		
		pagerAdapter=new GuideFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// selectTab calls setImageResource on the three icons, so it must run after they are
		// looked up above, and after setAdapter so the requested page exists.
		selectTab(positon);
		// A limit of three keeps all three fragments alive on either side of the current page, so
		// switching tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(3);
	}
	/**
	 * 跳转指定页卡
	 * @param position
	 */
	private void selectTab(int position){
		// The chosen tab gets its "down" drawable and the other two get their unselected
		// drawables. An unknown position, such as a bad saved value, leaves both the page and the
		// icons unchanged.
		switch (position) {
		case TAB_HOME:
			viewPager.setCurrentItem(0);
			homeIcon.setImageResource(R.drawable.mine_down);
			categoryIcon.setImageResource(R.drawable.category_normal);
			carIcon.setImageResource(R.drawable.main_quick_entry_icon);
			break;
		case TAB_CATAGORY:
			viewPager.setCurrentItem(1);
			categoryIcon.setImageResource(R.drawable.category_down);
			homeIcon.setImageResource(R.drawable.mine_normal);
			carIcon.setImageResource(R.drawable.main_quick_entry_icon);
			break;
		case TAB_CAR:
			viewPager.setCurrentItem(2);
			carIcon.setImageResource(R.drawable.car_down);
			categoryIcon.setImageResource(R.drawable.category_normal);
			homeIcon.setImageResource(R.drawable.mine_normal);
			break;
		
		default:
			break;
		}
	}
	
	
	/**
	 * 初始化页卡滑动的监听器.
	 */
	private void initPageListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				// Swiping only makes a tab clickable: page 0 enables categoryTab, page 1 homeTab
				// and page 2 carTab. The icons are not swapped here the way selectTab swaps them.
				switch (arg0) {
				case 0:
					categoryTab.setClickable(true);
					break;
				case 1:
					homeTab.setClickable(true);
					break;
				case 2:
					carTab.setClickable(true);
					break;
				
				default:
					break;
				}

				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}
	/**
     * 刷新购物车徽章.
     */
    private void refreshBadge(){
    	// The badge is created on the first positive count and then reused. For example, a count
    	// of 3 shows a red badge with a white "3". A count of zero or less hides an existing badge
    	// and never creates one.
    	int count=CacheUtil.getSystemNoticeRenewCount(mContext);
    	if(count>0){
    		if(badgeView==null){
    			badgeView= new BadgeView(mContext,carIcon);
    		}
    		badgeView.setText(count+"");
    		badgeView.setBadgePosition(2);
    		badgeView.setTextColor(Color.WHITE);
    		badgeView.setBadgeBackgroundColor(Color.RED);
    		badgeView.setBadgeMargin(0, 20);
    		badgeView.setTextSize(10);
    		
    		// toggle runs only while the badge is not visible, so a later refresh with a positive
    		// count keeps a badge that is already shown.
    		if(badgeView.getVisibility()!=View.VISIBLE){
    			badgeView.toggle();
    		}
    	}
    	else if(badgeView!=null){
    		badgeView.setVisibility(View.GONE);
    		badgeView.hide();
    	}
    }

	
	
	@Override
	public void onClick(View v) {
		// Clicking the mine or category tab sets needRefresh, so the next shop_car_tab click
		// refreshes page 2 exactly once. For example, category, car, car refreshes once, while
		// car, category, car refreshes twice.
		switch (v.getId()) {
		case R.id.mine_tab:
			selectTab(TAB_HOME);
			((ApplicationPlazaFragment)pagerAdapter.getItem(0)).refresh();
			needRefresh=true;
			break;
		case R.id.category_tab:
			selectTab(TAB_CATAGORY);
			needRefresh=true;
			break;
		case R.id.shop_car_tab:
			selectTab(TAB_CAR);
			// The cast relies on the adapter returning a PersonalCenterFragment for position 2.
			PersonalCenterFragment fragment=(PersonalCenterFragment)pagerAdapter.getItem(2);
			if(needRefresh){
				fragment.refresh(this);
			}
			needRefresh=false;
			break;
		
		default:
			break;
		}

		
	}
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	  	// The default start page is TAB_CATAGORY (1). A restored state replaces it, and
	  	// Bundle.getInt returns 0 (TAB_HOME) when the key is absent.
	  	int checkedPosition =TAB_CATAGORY;
		if (savedInstanceState != null) {
		   checkedPosition = savedInstanceState.getInt("CurrentItem");
	  	} 
		ExitApplication.getInstance().addSingleTaskActivity(this);
		setContentView(R.layout.main);
		initViews(checkedPosition);
       
        initPageListener();
        // The bind check runs only while the cached bind status is false. isBindCard is called
        // only when the status is "1" and the settlement account is blank. This activity's onBound
        // and onDialogDismiss are empty, so the callbacks change nothing here.
        if(!CacheUtil.getBindStatus(mContext)){
         userInfo=CacheUtil.getUserInfoFromServer(mContext);
         isBindUtil=IsBindUtil.isBind(mContext, this);	
		if(userInfo.getStatus().equals("1") &&StringUtil.isBlank(userInfo.getSettlementAccount())){	
			isBindUtil.isBindCard(userInfo.getStatus(), userInfo.getSettlementAccount());
		  }		
          }
		
	}
	
	/**
	 * Before the first layout pass a view reports a height of 0.
	 */
	public int getHeight(){
		return carTab.getHeight();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	 	if (viewPager != null && outState != null) {
	 		outState.putInt("CurrentItem", viewPager.getCurrentItem());
	 	}
	 	super.onSaveInstanceState(outState);
 	}
	@Override
	public void onBackPressed() {
		// Back does not call super.onBackPressed; it goes to BaseActivity.exit instead.
		super.exit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes a count changed elsewhere show when the user returns.
		refreshBadge();
		
	}
	@Override
	public void onBound() {
	}
	@Override
	public void onDialogDismiss() {
		
	}

}
