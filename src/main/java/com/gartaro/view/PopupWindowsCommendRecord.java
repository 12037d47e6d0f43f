/*
 * Builds a full-screen filter menu on PopupWindowTip, boxed by pop_layout_commend_record, so only
 * taps outside the menu close it.
 */
package com.gartaro.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.gartaro.leqixin.R;

/**
 * 评论记录筛选菜单：全部、通过、垃圾。选项只调用调用者的监听（由它关闭弹窗），点击菜单外关闭。
 */
public class PopupWindowsCommendRecord extends PopupWindowTip {

	public PopupWindowsCommendRecord(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.popupwindow_commend_record, R.id.pop_layout_commend_record);
		// The three options share one listener, which receives the clicked view and can tell the
		// options apart by id.
		mMenuView.findViewById(R.id.quanbu_ly).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.tongguo_ly).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.laji_ly).setOnClickListener(itemsOnClick);
		// 菜单的背景比其他弹窗浅
		this.setBackgroundDrawable(new ColorDrawable(0x50000000));
	}

}
