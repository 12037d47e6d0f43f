/*
 * Shows an explanation box that closes on any tap. Its title is a prefix of the full text.
 */
package com.gartaro.view;

import android.app.Activity;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 指标解释框：标题为 text 的前 n 个字（指标名），正文为 text；点击任意处关闭。
 */
public class PopupWindowJieShi extends PopupWindowTip {

	public PopupWindowJieShi(Activity context, int n, String text) {
		super(context, R.layout.popupwindow_jieshi);
		TextView title = (TextView) mMenuView.findViewById(R.id.txt_jieshi_title);
		TextView body = (TextView) mMenuView.findViewById(R.id.txt_jieshi_body);
		// n must lie between 0 and the text length, or substring throws. Example: n=4 on a
		// 20-character text shows its first 4 characters as the title.
		title.setText(text.substring(0, n));
		body.setText(text);
	}

}
