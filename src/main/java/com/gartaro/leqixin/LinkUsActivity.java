/*
 * Shows the fixed contact-us layout. The code only sets up the window, registers with
 * MyApplication so closeAll can finish this screen, and handles the back button. onStart makes
 * this screen the current Constant.activity and title view, as the other screens do, so popups
 * anchor to it.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;

/**
 * Static contact page: how to reach the company. Only the back button acts.
 */
public class LinkUsActivity extends Activity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView txtTittle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);//应用未退出前，处于activity栈中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent status bar flag is applied only on KitKat and later.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_link_us);

		imgBack = (ImageView) findViewById(R.id.img_linkus_back);
		txtTittle = (TextView) findViewById(R.id.txt_linkus_tittle);
		imgBack.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.activity = this;
		Constant.textView = txtTittle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_linkus_back:
			finish();
			break;
		}
	}
}
