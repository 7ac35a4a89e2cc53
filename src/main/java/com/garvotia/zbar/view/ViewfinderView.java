package com.garvotia.zbar.view;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
	/**
	 * Static, so every instance shares it and the most recently constructed view's display density
	 * wins.
	 */
	private static float density;
	private Paint framePaint;
	private Bitmap resultBitmap;
	private int maskColor, resultColor, scanLineY, cornerLength, viewWidth, viewHeight;
	/**
	 * Makes the scan-line bounds get copied from frameRect only once, at the first draw.
	 */
	boolean rectInitialized = false;
	private Rect frameRect = new Rect();
	private int cornerColor = Color.rgb(0, 221, 0);
	private Paint textPaint;
	private int scanLineBottom;

	public ViewfinderView(Context context) {
		super(context);
		init(context);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		// 遮罩颜色与结果颜色
		maskColor = context.getResources().getColor(R.color.viewfinder_mask);
		resultColor = context.getResources().getColor(R.color.result_view);

		// 20 dp in pixels, e.g. density 3.0 gives 60 px; the bar thickness of 10 px used in onDraw
		// is not scaled.
		cornerLength = (int) (20 * density);
		framePaint = new Paint();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(40.0f);
		textPaint.setTypeface(Typeface.SANS_SERIF);
	}

	/**
	 * The reference is only kept, not copied; the redraw takes the result branch, which posts no
	 * delayed redraw, so the scan animation stops.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/**
	 * The field is cleared before recycle, so onDraw never sees a freed bitmap; the bitmap given
	 * to drawResultBitmap must not be used after this call.
	 */
	public void drawViewfinder() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		invalidate();
	}

	/**
	 * 获取扫描框中的实际图像位置矩形
	 * 
	 * @param sourceWidth
	 * @param sourceHeight
	 * @return
	 */
	public Rect getScanImageRect(int sourceWidth, int sourceHeight) {
		Rect rect = new Rect();
		// Each axis is scaled on its own: view 1080x1920 at density 3 gives frame
		// (60,640)-(1020,1280), and a 1920x1080 source gives (106,360)-(1813,720). Before the
		// first onMeasure the widths and frameRect are 0, the float maths yields NaN, and every
		// edge casts to 0.
		float scaleX = (float) sourceWidth / viewWidth;
		rect.left = (int) (frameRect.left * scaleX);
		rect.right = (int) (scaleX * frameRect.right);
		float scale = (float) sourceHeight / viewHeight;
		rect.top = (int) (frameRect.top * scale);
		rect.bottom = (int) (scale * frameRect.bottom);
		return rect;
	}

	@SuppressLint({ "DrawAllocation" })
	@Override
	public void onDraw(Canvas canvas) {
		if (frameRect != null) {
			if (!rectInitialized) {
				rectInitialized = true;
				scanLineY = frameRect.top;
				scanLineBottom = frameRect.bottom;
			}

			int width = canvas.getWidth();
			int height = canvas.getHeight();

			// 绘制非扫描区域色块
			// Draw the exterior (i.e. outside the framing rect) darkened
			if (resultBitmap != null) {
				framePaint.setColor(resultColor);
			} else {
				framePaint.setColor(maskColor);
			}
			// Four strips (top, left, right, bottom) surround the frame; the +1 offsets leave the
			// column at frameRect.right and the row at frameRect.bottom unpainted along with the
			// interior.
			canvas.drawRect(0, 0, width, frameRect.top, framePaint);
			canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, framePaint);
			canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, framePaint);
			canvas.drawRect(0, frameRect.bottom + 1, width, height, framePaint);

			if (resultBitmap != null) {
				// Draw the opaque result bitmap over the scanning rectangle
				framePaint.setAlpha(255);
				// Drawn at its own size from the frame's top-left corner, not scaled to fit the
				// frame.
				canvas.drawBitmap(resultBitmap, frameRect.left, frameRect.top, framePaint);
			} else {
				// 绘制角
				framePaint.setColor(cornerColor);
				// Each corner is two bars: one cornerLength wide and 10 px tall, and one 10 px
				// wide and cornerLength tall.
				canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top + 10,
						framePaint);
				canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + 10, frameRect.top + cornerLength,
						framePaint);

				canvas.drawRect(frameRect.right - cornerLength, frameRect.top, frameRect.right, frameRect.top + 10,
						framePaint);
				canvas.drawRect(frameRect.right - 10, frameRect.top, frameRect.right, frameRect.top + cornerLength,
						framePaint);

				canvas.drawRect(frameRect.left, frameRect.bottom - 10, frameRect.left + cornerLength, frameRect.bottom,
						framePaint);
				canvas.drawRect(frameRect.left, frameRect.bottom - cornerLength, frameRect.left + 10, frameRect.bottom,
						framePaint);

				canvas.drawRect(frameRect.right - cornerLength, frameRect.bottom - 10, frameRect.right, frameRect.bottom,
						framePaint);
				canvas.drawRect(frameRect.right - 10, frameRect.bottom - cornerLength, frameRect.right, frameRect.bottom,
						framePaint);

				// 绘制扫描线
				scanLineY += 5;
				// With frame top 640 and bottom 1280, the line steps 645, 650 … 1275, then reaches
				// 1280 and restarts at 640.
				if (scanLineY >= scanLineBottom)
					scanLineY = frameRect.top;

				Rect scanRect = new Rect();
				scanRect.left = frameRect.left;
				scanRect.right = frameRect.right;
				scanRect.top = scanLineY;
				scanRect.bottom = scanLineY + 18;

				// The cast requires the scan_line resource to be a bitmap drawable; the bitmap is
				// stretched to the frame width and 18 px height.
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.scan_line);
				canvas.drawBitmap(drawable.getBitmap(), null, scanRect, framePaint);

				Rect tipsrc = new Rect();
				String temStr = getResources().getString(R.string.scan_tip);
				textPaint.getTextBounds(temStr, 0, temStr.length(), tipsrc);
				// The measured text width centres the tip over the frame; the baseline sits 80 px
				// below it, and the 40 px text size is not density-scaled.
				canvas.drawText(temStr, (frameRect.left + frameRect.right - tipsrc.width()) / 2, frameRect.bottom
						+ 80, textPaint);

				// 只刷新扫描框的内容，其他地方不刷新
				postInvalidateDelayed(10, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 设置扫描框的位置
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 宽度为View宽度-40dp,高度为View高度的三分之一，然后居中显示
		int frameWidth = (int) (viewWidth - 40 * density);
		int frameHeight = viewHeight / 3;

		int left = (viewWidth - frameWidth) / 2;
		int top = (viewHeight - frameHeight) / 2;
		frameRect.set(left, top, frameWidth + left, frameHeight + top);
	}
}
