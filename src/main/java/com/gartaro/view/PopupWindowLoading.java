/*
 * Shows a wrap-content loading popup that stays up until the caller dismisses it. Unlike
 * PopupWindowTip, it is neither full screen nor given the dimmed background.
 */
package com.gartaro.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gartaro.leqixin.R;

/**
 * 加载中提示框。不获取焦点，点击外部和返回键都不会关闭它，只能由调用者 dismiss()。
 */
public class PopupWindowLoading extends PopupWindow {

	private View mMenuView;

	public PopupWindowLoading(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the window size comes from the wrap-content
		// values set below.
		mMenuView = inflater.inflate(R.layout.popupwindow_loading, null);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
	}

}
