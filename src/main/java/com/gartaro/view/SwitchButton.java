/*
 * Draws a pill-shaped switch whose track colour and thumb side follow isChecked. Toggling on click
 * is left to CompoundButton.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮。点击时先切换状态再调用 onClick（CompoundButton.performClick 的行为），
 * 所以监听里读到的 isChecked() 已是新状态。开为绿色，关为灰色。
 */
public class SwitchButton extends CompoundButton {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52x30dp. resolveSize caps this under an at-most spec and replaces it under
		// an exact spec.
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws so that a setChecked call from code also updates the picture.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		// 轨道
		paint.setColor(isChecked() ? 0xff4cd964 : 0xffcccccc);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块
		paint.setColor(0xffffffff);
		// Example: 104x60px gives r=30, a thumb centre at 30 or 74, and radius 27. super.onDraw is
		// not called, so no text or button drawable appears.
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, paint);
	}

}
