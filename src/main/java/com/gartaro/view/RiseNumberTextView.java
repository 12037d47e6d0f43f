/*
 * Counts a TextView up from 0 to a stored target with a ValueAnimator. Callers set the target with
 * withNumber, which also picks integer or two-decimal display, plus an optional duration, suffix
 * and end listener. They then call start. Each animation step formats the current value through
 * show.
 */
package com.gartaro.view;

import java.text.DecimalFormat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 增长到目标值的 TextView，数字后面接 setString 设置的后缀（如 "%"）。
 * 时长为 0 时直接显示目标值。
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/**
	 * 增长结束的回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private static final int TYPE_INT = 1;
	private static final int TYPE_FLOAT = 2;

	/**
	 * The target value. Int targets are stored as float too, and numberType records how to print
	 * them.
	 */
	private float number;
	private int numberType = TYPE_INT;
	private long duration = 1000;
	private String suffix = "";
	private EndListener endListener;
	private ValueAnimator animator;
	private DecimalFormat floatFormat = new DecimalFormat("##0.00");

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		numberType = TYPE_FLOAT;
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		numberType = TYPE_INT;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		endListener = callback;
	}

	/**
	 * 数字后面的后缀
	 */
	public void setString(String suffix) {
		this.suffix = suffix == null ? "" : suffix;
	}

	@Override
	public void start() {
		// A repeated start cancels the running animation first, so two animators never write the
		// text at the same time.
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (duration <= 0) {
			show(number);
			if (endListener != null) {
				endListener.onEndFinish();
			}
			return;
		}
		// The animation always begins at 0; a negative target counts down from 0.
		animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				show((Float) animation.getAnimatedValue());
				// The last update has fraction 1. Showing number again makes the final text
				// exactly the target before the end listener runs.
				if (animation.getAnimatedFraction() >= 1f) {
					show(number);
					if (endListener != null) {
						endListener.onEndFinish();
					}
				}
			}
		});
		animator.start();
	}

	private void show(float value) {
		if (numberType == TYPE_INT) {
			// The cast truncates toward zero, e.g. 41.7 shows as 41.
			setText((int) value + suffix);
		} else {
			// Example: 3.14159 with suffix "%" shows as 3.14%.
			setText(floatFormat.format(value) + suffix);
		}
	}

}
