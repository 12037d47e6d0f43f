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
 * 性别选择框：男、女交给调用者的监听（由它关闭弹窗）；sex 为当前值（0 女，1 男），当前项打勾。
 */
public class PopupWindowSelelctSex extends PopupWindow {

	private View mMenuView;

	public PopupWindowSelelctSex(Activity context, View.OnClickListener itemsOnClick, int sex) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_selectsex, null);
		TextView boy = (TextView) mMenuView.findViewById(R.id.txt_boy);
		TextView girl = (TextView) mMenuView.findViewById(R.id.txt_girl);
		// 标记当前性别
		TextView current = sex == 1 ? boy : girl;
		current.setText(current.getText() + "  ✓");
		current.setTextColor(0xffff6600);
		boy.setOnClickListener(itemsOnClick);
		girl.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		// 点击框外关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout_selectsex);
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
