/*
 * Builds a full-screen prompt for a new visitor on PopupWindowTip, boxed by pop_layout_qd, so only
 * taps outside the box close it. The constructor fills the source and IP labels. The close button
 * dismisses, while grab goes straight to the caller's listener.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 新访客抢单提示框：显示访客来源和IP。“抢单”只调用调用者的监听（由它关闭弹窗），“关闭”直接关闭；点击提示框外面关闭。
 */
public class PopupWindowQD extends PopupWindowTip {

	private TextView txt_from;
	private TextView txt_ip;
	private TextView close;
	private TextView grab;

	public PopupWindowQD(Activity context, String from, String ip, View.OnClickListener onGrab) {
		super(context, R.layout.popupwindow_qd, R.id.pop_layout_qd);
		txt_from = (TextView) mMenuView.findViewById(R.id.txt_qd_from);
		txt_ip = (TextView) mMenuView.findViewById(R.id.txt_qd_ip);
		close = (TextView) mMenuView.findViewById(R.id.txt_qd_close);
		grab = (TextView) mMenuView.findViewById(R.id.txt_qd_grab);
		// A null source or IP shows only the label prefix, never the word null.
		txt_from.setText("来源：" + (from == null ? "" : from));
		txt_ip.setText("IP：" + (ip == null ? "" : ip));
		// 关闭按钮
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 抢单按钮
		grab.setOnClickListener(onGrab);
	}

}
