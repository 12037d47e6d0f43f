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
 * 指标解释框：标题为 text 的前 n 个字（指标名），正文为 text；点击任意处关闭。
 */
public class PopupWindowJieShi extends PopupWindow {

	private View mMenuView;

	public PopupWindowJieShi(Activity context, int n, String text) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_jieshi, null);
		TextView title = (TextView) mMenuView.findViewById(R.id.txt_jieshi_title);
		TextView body = (TextView) mMenuView.findViewById(R.id.txt_jieshi_body);
		title.setText(text.substring(0, n));
		body.setText(text);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

}
