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

/**
 * 确认框：显示标题和内容。“确定”只调用调用者的监听（由它关闭弹窗），“取消”直接关闭。
 */
public class PopupWindowsAlert extends PopupWindow {

	private View mMenuView;
	private TextView cancle;
	private TextView ok;

	public PopupWindowsAlert(Activity context, String title, String msg, View.OnClickListener onConfirm) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_alert, null);
		((TextView) mMenuView.findViewById(R.id.txt_alert_title)).setText(title);
		((TextView) mMenuView.findViewById(R.id.txt_alert_msg)).setText(msg);
		cancle = (TextView) mMenuView.findViewById(R.id.txt_alert_cancle);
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
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		// 点击框外关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout_alert);
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < box.getTop() || y > box.getBottom() || x < box.getLeft() || x > box.getRight()) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
