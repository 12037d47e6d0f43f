/*
 * Custom view that shows one integer in [min, max] and changes it by dragging or tapping, drawing
 * up to two neighbouring values above and below it. Every change goes through setValue, which
 * clamps the value, redraws, and notifies the single listener only when the value really changes.
 * Row height is twice the text size, and it drives measuring, drawing and drag steps alike.
 */
package com.gartaro.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 简单的数字滚轮：在 [min, max] 中选一个值。中间一行是当前值，上下两行是前后的值。
 * 上下拖动按行改变数值；轻点上半部分减一，下半部分加一。
 */
public class WheelView extends View {

	/**
	 * 当前值改变的回调
	 */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * min and max both start at 0, so any value set before setRange is clamped to 0.
	 */
	private int min = 0;
	private int max = 0;
	private int current = 0;
	private float textSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnWheelChangedListener listener;

	private float downY;
	private float lastY;
	private boolean moved;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置取值范围（含两端），当前值会被限制在范围内
	 */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		// Re-clamps the existing value into the new range, which can fire the listener.
		setValue(current);
		invalidate();
	}

	public void setTextSize(float px) {
		textSize = px;
		requestLayout();
		invalidate();
	}

	public int getCurrentValue() {
		return current;
	}

	public void setCurrentValue(int value) {
		setValue(value);
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	private void setValue(int value) {
		// If min exceeds max, the max check runs last and wins, so the value ends at max.
		if (value < min) {
			value = min;
		}
		if (value > max) {
			value = max;
		}
		int old = current;
		current = value;
		if (old != value) {
			invalidate();
			if (listener != null) {
				listener.onChanged(this, old, value);
			}
		}
	}

	private float itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize((int) (textSize * 5), widthMeasureSpec);
		int h = resolveSize((int) (itemHeight() * 3), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the parent from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			downY = lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// Moving more than a quarter row from the down point marks the gesture as a drag, so
			// the release does not also count as a tap.
			if (Math.abs(event.getY() - downY) > itemHeight() / 4) {
				moved = true;
			}
			// 向下拖动显示更小的值，向上拖动显示更大的值
			while (Math.abs(dy) >= itemHeight()) {
				setValue(current + (dy > 0 ? -1 : 1));
				lastY += dy > 0 ? itemHeight() : -itemHeight();
				dy = event.getY() - lastY;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				// A tap in the upper half decrements; a tap exactly at the middle or below
				// increments.
				setValue(current + (event.getY() < getHeight() / 2f ? -1 : 1));
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float item = itemHeight();
		// 当前值所在行的上下分隔线
		paint.setColor(0xffdddddd);
		paint.setStrokeWidth(2);
		canvas.drawLine(0, cy - item / 2, getWidth(), cy - item / 2, paint);
		canvas.drawLine(0, cy + item / 2, getWidth(), cy + item / 2, paint);
		// Half of descent plus ascent is negative, so subtracting it moves the baseline down and
		// centres each value on its row.
		float baseline = (paint.descent() + paint.ascent()) / 2;
		for (int i = -2; i <= 2; i++) {
			int value = current + i;
			if (value < min || value > max) {
				continue;
			}
			if (i == 0) {
				paint.setTextSize(textSize);
				paint.setColor(0xff333333);
				paint.setFakeBoldText(true);
			} else {
				paint.setTextSize(textSize * 0.85f);
				paint.setColor(0xffaaaaaa);
				paint.setFakeBoldText(false);
			}
			baseline = (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(String.valueOf(value), cx, cy + i * item - baseline, paint);
		}
	}

}
