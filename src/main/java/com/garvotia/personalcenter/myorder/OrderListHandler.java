/*
 * Main-thread handler for order page replies. It closes the progress dialog and, on message 291
 * with code "0000", appends each order to the group for its trade date. It then advances pageNo
 * and records curPage and pageCount. A reply with any other code either ends paging or shows the
 * server's message as a toast.
 */
package com.garvotia.personalcenter.myorder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.personalcenter.entity.SwingcardMenuList;
import com.garvotia.personalcenter.entity.SwingcardMenuRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

import java.util.ArrayList;
import java.util.List;

class OrderListHandler extends Handler {
	
	final MyOrderListActivity orderActivity;
	
	OrderListHandler(MyOrderListActivity activity){
		super();
		orderActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A reply to a request that a later search or page has replaced is left out.
		if (orderActivity.orderHandler != this)
			return;
		orderActivity.cancleProgressDialog();
		switch (msg.what) {

		// Only what 291 carries a reply; other codes do nothing beyond closing the dialog.
		case 291:
			List<SwingcardMenuRes> orders;
			String strResult = (String)msg.obj;

			if (!StringUtil.isEmpty(strResult)) {

				String mStrCode = JacksonMapper.getResultCode(strResult, "Code");

				if (mStrCode.equals("0000")) {

					orderActivity.noMoreText.setVisibility(View.GONE);

					// 返回对象
					BaseEntity baseEntity = JacksonMapper.json2BaseEneity(strResult, BaseEntity.class, "com.garvotia.personalcenter.entity.SwingcardMenuList");

					// 按交易日期分组
					
					for (int i = 0; i < ((SwingcardMenuList) baseEntity.detail).swingcardMenuList.size(); i++) {

						SwingcardMenuRes temp = ((SwingcardMenuList) baseEntity.detail).swingcardMenuList.get(i);
						String date = DateUtil.getFormatDayYYYYMMDD(temp.getTradeDate());
						
						// A date already in mSections reuses its list, and a new date is appended,
						// so groups keep the order in which their dates first appear. For example,
						// orders dated A, B, A give sections [A, B], with A holding two orders.
						if (orderActivity.mSections.contains(date)) 
							orders = orderActivity.ordersByDate.get(date);
						
						else {
							
							orderActivity.mSections.add(date);
							orders = new ArrayList<SwingcardMenuRes>();
						
						}
						
						orders.add(temp);
						orderActivity.ordersByDate.put(date, orders);

					}
					// pageNo grows only on success, so a page that failed is requested again on
					// the next scroll.
					orderActivity.pageNo++;
					orderActivity.orderListView.showHeaderView();
					orderActivity.orderAdapter.notifyDataSetChanged(orderActivity.mSections);
					orderActivity.curPage = ((SwingcardMenuList) baseEntity.detail).getCurPage();
					orderActivity.pageCount = ((SwingcardMenuList) baseEntity.detail).getPageCount();

				} else {
					// A failing reply counts as the end of the list when the last good page
					// equalled the page total (for example 3 of 3), or when both are still 0 after
					// search. In that case the no-more text shows and paging stops.
					if (orderActivity.curPage == orderActivity.pageCount) {
						orderActivity.noMoreText.setVisibility(View.VISIBLE);
						orderActivity.hasMorePages = false;
					}else {
						UIUtils.toast(orderActivity,
								JacksonMapper.getResultCode(strResult, "m_sMessage"));
					}
				}
			}
			break;

		default:
			break;
		}

	}
	

}
