/*
 * Bottom popup inflated from popupwindow_selectpic with two action buttons and a cancel button,
 * where cancel only dismisses the popup. It spans the full width, sizes its height to the content,
 * takes focus and slides in with the AnimBottom style over a semi-transparent dark background.
 */
package com.garvotia.personalcenter.function.commoncard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garvotia.R;

/**
 * 弹框
 */
@SuppressLint("ViewConstructor")
public class SelectPicPopupWindow extends PopupWindow{

	private Button firstButton, secondButton, cancelButton;
	private View contentView;
	
	/**
	 * The layout inflater comes from the Activity. Inflating with a null parent leaves the popup's
	 * bounds to the width and height set below.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_selectpic, null);
		
		firstButton = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		secondButton = (Button) contentView
				.findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) contentView
				.findViewById(R.id.btn_cancel);
		// 取消按钮
		cancelButton.setOnClickListener(new DismissClickListener(this));
		// 设置按钮监听
		firstButton.setOnClickListener(listener);
		// Both action buttons share one caller listener, so it must distinguish them by view ID:
		// btn_take_photo or btn_pick_photo.
		secondButton.setOnClickListener(listener);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
