package com.garvotia.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

// a signature pad drawing black strokes on a white bitmap
public class PaintView extends View {
    public boolean isPainted;
    private final Bitmap cacheBitmap;
    private final Canvas cacheCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX;
    private float lastY;

    public PaintView(Context context, int width, int height) {
        super(context);
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        clear();
    }

    public void clear() {
        cacheCanvas.drawColor(Color.WHITE);
        path.reset();
        invalidate();
    }

    public Bitmap getCacheBitmap() {
        return cacheBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.moveTo(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            isPainted = true;
            break;
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            cacheCanvas.drawPath(path, paint);
            path.reset();
            break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
