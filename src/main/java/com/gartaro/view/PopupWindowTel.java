package com.gartaro.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gartaro.leqixin.R;

/**
 * 电话号码操作框：呼叫发送 53，复制发送 54，然后关闭；取消只关闭。
 */
public class PopupWindowTel extends PopupWindow {

	private View mMenuView;

	public PopupWindowTel(Context context, final Handler handler) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_tel, null);
		// 呼叫
		mMenuView.findViewById(R.id.txt_tel_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		// 点击框外关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout_tel);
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
