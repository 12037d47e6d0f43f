package com.gartaro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 单行输入框：预填 target 的文字；确定时写回 target，发送 what（obj 为输入的字符串）并关闭；取消只关闭。
 */
public class PopupWindowInput extends PopupWindow {

	private View mMenuView;
	private EditText edit;

	public PopupWindowInput(Activity context, int inputType, final int what, final Handler handler,
			String title, final TextView target) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_input, null);
		((TextView) mMenuView.findViewById(R.id.txt_input_title)).setText(title);
		edit = (EditText) mMenuView.findViewById(R.id.et_input_content);
		// 只给了标志位时补上文本类型
		if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
			inputType |= InputType.TYPE_CLASS_TEXT;
		}
		edit.setInputType(inputType);
		edit.setText(target.getText().toString());
		edit.setSelection(edit.getText().length());
		// 取消按钮
		mMenuView.findViewById(R.id.txt_input_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 确定按钮
		mMenuView.findViewById(R.id.txt_input_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = edit.getText().toString();
				target.setText(value);
				Message msg = new Message();
				msg.what = what;
				msg.obj = value;
				handler.sendMessage(msg);
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 点击框外关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout_input);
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
