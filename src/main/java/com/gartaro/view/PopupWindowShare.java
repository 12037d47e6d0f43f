package com.gartaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gartaro.leqixin.R;

/**
 * 底部分享面板：微信好友、朋友圈、QQ好友、QQ空间、新浪微博交给调用者的监听（由它关闭弹窗），取消直接关闭。
 */
public class PopupWindowShare extends PopupWindow {

	private View mMenuView;

	public PopupWindowShare(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_share, null);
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
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		// 点击面板外关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout_share).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
