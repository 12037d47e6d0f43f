/*
 * Shows the popupwindow_yj layout full screen through PopupWindowTip. With no box id, any tap
 * closes it.
 */
package com.gartaro.view;

import android.app.Activity;

import com.gartaro.leqixin.R;

/**
 * 预警灯说明框：少于5为绿灯，5-9蓝灯，10-14黄灯，15及以上红灯；点击任意处关闭。
 */
public class PopupWindowYJ extends PopupWindowTip {

	public PopupWindowYJ(Activity context) {
		super(context, R.layout.popupwindow_yj);
	}

}
