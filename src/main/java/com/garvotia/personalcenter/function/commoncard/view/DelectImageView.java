/*
 * ImageView that carries an int position, so a click handler can tell which card list row a tapped
 * image belongs to. The constructors pass straight through for code and layout inflation.
 */
package com.garvotia.personalcenter.function.commoncard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description ImageView扩展
 */
public class DelectImageView extends ImageView {
	/**
	 * 卡列表中的位置
	 */
	public int position;

	public DelectImageView(Context context) {
		super(context);
	}

	public DelectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DelectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
