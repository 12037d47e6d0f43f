/*
 * Wraps a Dialog built from view_alertdialog in a chainable API. builder must be called first,
 * since it inflates the layout and sets every view field the setters use. The setters then fill in
 * the title, content and buttons, and show displays the dialog.
 */
package com.gartaro.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartaro.leqixin.R;

/**
 * 带标题、自定义内容和两个按钮的对话框。用法：new MyAlertDialog(context).builder().setTitle(...)...show()。
 * 按钮先关闭对话框，再调用传入的监听。
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout layout_content;
	private TextView btn_neg;
	private TextView btn_pos;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_alertdialog_title);
		layout_content = (LinearLayout) view.findViewById(R.id.layout_alertdialog_content);
		btn_neg = (TextView) view.findViewById(R.id.txt_alertdialog_neg);
		btn_pos = (TextView) view.findViewById(R.id.txt_alertdialog_pos);

		dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// A transparent window background leaves only the inflated layout visible.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 85% of screen width, e.g. 918px on a 1080px screen; the height wraps the content.
		window.setLayout((int) (dm.widthPixels * 0.85), LayoutParams.WRAP_CONTENT);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Replaces any earlier content, so calling setView twice keeps only the last view.
		layout_content.removeAllViews();
		layout_content.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	// 按钮先关闭对话框，再调用 listener
	private void setButton(TextView button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls listener. A null listener just closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}

}
