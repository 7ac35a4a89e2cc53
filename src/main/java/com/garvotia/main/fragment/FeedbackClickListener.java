/*
 * Opens the feedback web activity with a fixed 问题反馈 title. The page address is the question URL
 * from the fragment's userInfo, passed under the WEBVIEW_BASE_URL extra key.
 */
package com.garvotia.main.fragment;

import android.content.Intent;
import android.view.View;

import com.garvotia.main.QuestionFeedbackWebActivity;

class FeedbackClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	FeedbackClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), QuestionFeedbackWebActivity.class);
		intent.putExtra("title", "问题反馈");
		intent.putExtra("WEBVIEW_BASE_URL", fragment.userInfo.getQuestionUrl());
		fragment.startActivity(intent);
	}
}
