/*
 * Builds a full-screen input box on PopupWindowTip, boxed by pop_layout_input, so only taps
 * outside the box close it. The constructor fills the title and seeds the editor from target.
 * Confirm copies the text back into target, posts it to handler and closes.
 */
package com.gartaro.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 单行输入框：预填 target 的文字；确定时写回 target，发送 what（obj 为输入的字符串）并关闭；取消只关闭。点击框外关闭。
 */
public class PopupWindowInput extends PopupWindowTip {

	private EditText edit;

	public PopupWindowInput(Activity context, int inputType, final int what, final Handler handler,
			String title, final TextView target) {
		super(context, R.layout.popupwindow_input, R.id.pop_layout_input);
		((TextView) mMenuView.findViewById(R.id.txt_input_title)).setText(title);
		edit = (EditText) mMenuView.findViewById(R.id.et_input_content);
		// 只给了标志位时补上文本类型
		if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
			// Example: TYPE_TEXT_FLAG_CAP_WORDS alone has class bits 0 and gets the text class
			// added; TYPE_CLASS_NUMBER already has class bits and is kept as it is.
			inputType |= InputType.TYPE_CLASS_TEXT;
		}
		edit.setInputType(inputType);
		// target must not be null; its current text becomes the starting value, and the cursor is
		// then put after it.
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
				// handler must not be null. The receiver reads the typed string from obj and tells
				// this box apart from others by what.
				handler.sendMessage(msg);
				dismiss();
			}
		});
		// Lets the keyboard resize the popup window, so the box is laid out above the keyboard.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

}
