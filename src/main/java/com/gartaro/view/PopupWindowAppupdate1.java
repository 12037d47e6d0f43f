/*
 * Shows a full-screen popup with a translucent backdrop around a confirm and cancel layout. Cancel
 * dismisses it, while confirm runs only the listener the caller passes in, so closing the popup
 * after confirming is left to that listener. A finger lifted on the backdrop also closes it.
 */
package com.gartaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartaro.leqixin.R;

public class PopupWindowAppupdate1 extends PopupWindow {

	private View mMenuView;
	private TextView cancle;
	private TextView ok;

	@SuppressWarnings("deprecation")
	public PopupWindowAppupdate1(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_appupdate1, null);
		cancle = (TextView) mMenuView.findViewById(R.id.txt_appupdate_cancle);
		ok = (TextView) mMenuView.findViewById(R.id.txt_appupdate_confirm);
		// 取消按钮
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		ok.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.PopupAnimation);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The inner layout's bounds are compared with the touch point in mMenuView's
				// coordinates, and only a finger-up outside them dismisses the popup.
				int top = mMenuView.findViewById(R.id.pop_layout_appupdate).getTop();
				int bottom = mMenuView.findViewById(R.id.pop_layout_appupdate).getBottom();
				int left = mMenuView.findViewById(R.id.pop_layout_appupdate).getLeft();
				int right = mMenuView.findViewById(R.id.pop_layout_appupdate).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including down and move events
				// that never dismiss.
				return true;
			}
		});

	}

}
