/*
 * Shows the popupwindow_charge layout full screen through PopupWindowTip. No box id is passed, so
 * any tap closes it.
 */
package com.gartaro.view;

import android.app.Activity;

import com.gartaro.leqixin.R;

/**
 * 未购买服务的提示框，点击任意处关闭。
 */
public class PopupWindowCharge extends PopupWindowTip {

	public PopupWindowCharge(Activity context) {
		super(context, R.layout.popupwindow_charge);
	}

}
