/*
 * Shows the popupwindow_expire layout full screen through PopupWindowTip. No box id is passed, so
 * any tap closes it.
 */
package com.gartaro.view;

import android.app.Activity;

import com.gartaro.leqixin.R;

/**
 * 账户过期的提示框，点击任意处关闭。
 */
public class PopupWindowExpire extends PopupWindowTip {

	public PopupWindowExpire(Activity context) {
		super(context, R.layout.popupwindow_expire);
	}

}
