/*
 * Base class for the full-screen popups. It inflates a layout, fills the window with a dimmed
 * background and dismisses on a finished tap. Subclasses pass an optional box id, then find and
 * wire their views through mMenuView after this constructor returns.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gartaro.leqixin.R;

/**
 * 全屏弹窗的基类：显示给定布局（半透明背景、PopupAnimation 动画、可获得焦点）。
 * box 为框的 id 时，点击框外关闭；box 为 0 时，点击任意处关闭。
 */
public class PopupWindowTip extends PopupWindow {

	/**
	 * Root of the inflated layout; subclasses look up their views in it.
	 */
	protected View mMenuView;

	public PopupWindowTip(Context context, int layout) {
		this(context, layout, 0);
	}

	public PopupWindowTip(Context context, int layout, final int box) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// box, when non-zero, must name a view in the layout, since findViewById must
					// find it.
					if (box == 0 || isOutside(mMenuView.findViewById(box), event)) {
						dismiss();
					}
				}
				// Returning true consumes the DOWN, so the matching UP also reaches this listener.
				// Child views that handle clicks take their own touches first.
				return true;
			}
		});
	}

	// 触点是否在框外
	private static boolean isOutside(View box, MotionEvent event) {
		// Event coordinates are relative to mMenuView, while the box edges are relative to the
		// box's parent. The test therefore matches only when the box sits directly in the root.
		// Example: a box spanning y 100..500 treats a tap at y=520 as outside.
		int y = (int) event.getY();
		int x = (int) event.getX();
		return y < box.getTop() || y > box.getBottom() || x < box.getLeft() || x > box.getRight();
	}

}
