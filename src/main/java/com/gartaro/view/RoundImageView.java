/*
 * Adds a white ring on top of the circle drawn by RoundImageNoShadowView, sized from the same
 * padded content area.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形头像，外加一圈白色描边（侧滑菜单头部用）。setImageBitmap(null) 显示默认图标 ic_logo。
 */
public class RoundImageView extends RoundImageNoShadowView {

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		// A 2dp stroke. The radius is pulled in by half the stroke so the ring's outer edge meets
		// the circle; e.g. density 2 and a 100px area give a 4px ring at radius 48. The ring is
		// drawn even when there is no drawable.
		float stroke = 2 * getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(stroke);
		borderPaint.setColor(0xffffffff);
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f,
				Math.min(w, h) / 2f - stroke / 2, borderPaint);
	}

}
