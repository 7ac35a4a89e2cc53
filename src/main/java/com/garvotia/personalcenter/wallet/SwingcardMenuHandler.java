/*
 * Handles a list page response: for message 291 it parses the JSON string. On code 0000 it groups
 * each record by formatted trade date into the activity's mSections and dataMap, advances pageNo,
 * refreshes the expandable list, and stores curPage and pageCount. On any other code it either
 * shows the empty text and stops loading when curPage equals pageCount, or toasts the server
 * message.
 */
package com.garvotia.personalcenter.wallet;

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

class SwingcardMenuHandler extends Handler {
	final SwingcardMenuActivity activity;

	SwingcardMenuHandler(SwingcardMenuActivity swingcardMenuActivity) {
		this.activity = swingcardMenuActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The progress dialog is dismissed for every message, before the what code is checked.
		activity.cancleProgressDialog();
		switch (msg.what) {
		case 291:
			String data = (String) msg.obj;
			if (!StringUtil.isEmpty(data)) {
				if (JacksonMapper.getResultCode(data, "Code").equals("0000")) {
					activity.emptyText.setVisibility(View.GONE);
					BaseEntity baseEntity = JacksonMapper.json2BaseEneity(data, BaseEntity.class, "com.garvotia.personalcenter.entity.SwingcardMenuList");
					for (int i = 0; i < ((SwingcardMenuList) baseEntity.detail).swingcardMenuList.size(); i++) {
						SwingcardMenuRes swingcardMenuRes = ((SwingcardMenuList) baseEntity.detail).swingcardMenuList.get(i);
						// 按交易日期分组
						String formateDateStr = DateUtil.getFormatDayYYYYMMDD(swingcardMenuRes.getTradeDate());
						// 判断数据Mapkey中是否已经存在
						if (activity.mSections.contains(formateDateStr)) {
							// mSections and dataMap share keys, so a date already in mSections has
							// a list to append to; e.g. two records on the same day end up in one
							// list under one section.
							List<SwingcardMenuRes> swingcardMenuResList = activity.dataMap.get(formateDateStr);
							swingcardMenuResList.add(swingcardMenuRes);
							activity.dataMap.put(formateDateStr, swingcardMenuResList);
						} else {
							// New dates are appended in arrival order, which sets the order of the
							// sections.
							activity.mSections.add(formateDateStr);
							List<SwingcardMenuRes> swingcardMenuResList = new ArrayList<SwingcardMenuRes>();
							swingcardMenuResList.add(swingcardMenuRes);
							activity.dataMap.put(formateDateStr, swingcardMenuResList);
						}
					}
					// 请求成功后页面加一
					activity.pageNo++;
					activity.expandableListView.showHeaderView();
					activity.adapter.notifyDataSetChanged(activity.mSections);
					// 获取当前的页
					activity.curPage = ((SwingcardMenuList) baseEntity.detail).getCurPage();
					// 获取总页数；
					activity.pageCount = ((SwingcardMenuList) baseEntity.detail).getPageCount();
				} else {
					// On a failure code, curPage equal to pageCount is treated as the end of the
					// data rather than as an error.
					if (activity.curPage == activity.pageCount) {
						activity.emptyText.setVisibility(View.VISIBLE);
						activity.canLoadMore = false;
					} else {
						UIUtils.toast(activity, JacksonMapper.getResultCode(data, "m_sMessage"));
					}
				}
			}
		default:
			break;
		}
	}
}
