/*
 * Builds a full-screen confirm box on PopupWindowTip, boxed by pop_layout_alert, and fills in its
 * title and message. Cancel closes the box; confirm is handed to the caller.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 确认框：显示标题和内容。“确定”只调用调用者的监听（由它关闭弹窗），“取消”直接关闭；点击框外关闭。
 */
public class PopupWindowsAlert extends PopupWindowTip {

	private TextView cancle;
	private TextView ok;

	public PopupWindowsAlert(Activity context, String title, String msg, View.OnClickListener onConfirm) {
		super(context, R.layout.popupwindow_alert, R.id.pop_layout_alert);
		((TextView) mMenuView.findViewById(R.id.txt_alert_title)).setText(title);
		((TextView) mMenuView.findViewById(R.id.txt_alert_msg)).setText(msg);
		cancle = (TextView) mMenuView.findViewById(R.id.txt_alert_cancle);
		// ok is given the caller's listener unchanged, so the box stays open after confirm unless
		// that listener dismisses it.
		ok = (TextView) mMenuView.findViewById(R.id.txt_alert_confirm);
		// 取消按钮
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 确定按钮
		ok.setOnClickListener(onConfirm);
	}

}
