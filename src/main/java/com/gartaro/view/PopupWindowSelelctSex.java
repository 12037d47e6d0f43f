/*
 * Builds a full-screen sex picker on PopupWindowTip, boxed by pop_layout_selectsex. It marks the
 * current value before wiring both options to one caller listener.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 性别选择框：男、女交给调用者的监听（由它关闭弹窗）；sex 为当前值（0 女，1 男），当前项打勾；点击框外关闭。
 */
public class PopupWindowSelelctSex extends PopupWindowTip {

	public PopupWindowSelelctSex(Activity context, View.OnClickListener itemsOnClick, int sex) {
		super(context, R.layout.popupwindow_selectsex, R.id.pop_layout_selectsex);
		TextView boy = (TextView) mMenuView.findViewById(R.id.txt_boy);
		TextView girl = (TextView) mMenuView.findViewById(R.id.txt_girl);
		// 标记当前性别
		TextView current = sex == 1 ? boy : girl;
		current.setText(current.getText() + "  ✓");
		current.setTextColor(0xffff6600);
		boy.setOnClickListener(itemsOnClick);
		girl.setOnClickListener(itemsOnClick);
	}

}
