/*
 * Builds a full-screen photo-source panel on PopupWindowTip, boxed by pop_layout_selectpic, so
 * only taps outside the panel close it.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;

import com.gartaro.leqixin.R;

/**
 * 底部头像来源选择：拍照、从相册选择交给调用者的监听（由它关闭弹窗），取消直接关闭；点击面板外关闭。
 */
public class PopupWindowSelectPic extends PopupWindowTip {

	public PopupWindowSelectPic(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.popupwindow_selectpic, R.id.pop_layout_selectpic);
		// Both buttons share one listener. It receives the clicked view and can tell the two apart
		// by id.
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// 取消按钮
		mMenuView.findViewById(R.id.btn_pic_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
