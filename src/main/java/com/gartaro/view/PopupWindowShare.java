/*
 * Builds a full-screen share panel on PopupWindowTip, boxed by pop_layout_share. Five share
 * targets go to one caller listener, and cancel only closes.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;

import com.gartaro.leqixin.R;

/**
 * 底部分享面板：微信好友、朋友圈、QQ好友、QQ空间、新浪微博交给调用者的监听（由它关闭弹窗），取消直接关闭；点击面板外关闭。
 */
public class PopupWindowShare extends PopupWindowTip {

	public PopupWindowShare(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.popupwindow_share, R.id.pop_layout_share);
		// All five targets share itemsOnClick, which receives the clicked view and can branch on
		// its id. The panel stays open until that listener dismisses it.
		mMenuView.findViewById(R.id.ps_layout_weixinfriend).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ps_layout_pengyouquan).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ps_layout_qqfriend).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ps_layout_qqkongjian).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.ps_layout_sinaweibo).setOnClickListener(itemsOnClick);
		// 取消按钮
		mMenuView.findViewById(R.id.txt_share_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
