/*
 * Builds a full-screen phone action box on PopupWindowTip, boxed by pop_layout_tel. Each action
 * only posts a message code to handler, which does the actual work.
 */
package com.gartaro.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.gartaro.leqixin.R;

/**
 * 电话号码操作框：呼叫发送 53，复制发送 54，然后关闭；取消只关闭；点击框外关闭。
 */
public class PopupWindowTel extends PopupWindowTip {

	public PopupWindowTel(Context context, final Handler handler) {
		super(context, R.layout.popupwindow_tel, R.id.pop_layout_tel);
		// 呼叫
		mMenuView.findViewById(R.id.txt_tel_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// handler must not be null. The message carries no number or obj, so the handler
				// must already know which number the box was opened for.
				handler.sendEmptyMessage(53);
				dismiss();
			}
		});
		// 复制
		mMenuView.findViewById(R.id.txt_tel_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(54);
				dismiss();
			}
		});
		// 取消
		mMenuView.findViewById(R.id.txt_tel_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
