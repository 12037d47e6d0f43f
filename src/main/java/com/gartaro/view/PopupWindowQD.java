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
 * 新访客抢单提示框：显示访客来源和IP。“抢单”只调用调用者的监听（由它关闭弹窗），“关闭”直接关闭。
 */
public class PopupWindowQD extends PopupWindow {

	private View mMenuView;
	private TextView txt_from;
	private TextView txt_ip;
	private TextView close;
	private TextView grab;

	public PopupWindowQD(Activity context, String from, String ip, View.OnClickListener onGrab) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_qd, null);
		txt_from = (TextView) mMenuView.findViewById(R.id.txt_qd_from);
		txt_ip = (TextView) mMenuView.findViewById(R.id.txt_qd_ip);
		close = (TextView) mMenuView.findViewById(R.id.txt_qd_close);
		grab = (TextView) mMenuView.findViewById(R.id.txt_qd_grab);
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
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		// 点击提示框外面关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout_qd);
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
