/*
 * Shows a full-screen progress popup and starts a download as soon as it is built. The download
 * reports through the public handler: each message's what field is shown as a progress number, and
 * a value of exactly 100 closes the popup.
 */
package com.gartaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartaro.leqixin.R;
import com.gartaro.util.AppUpdateInfoService;

public class PopupWindowAppupdate2 extends PopupWindow {

	private View mMenuView;
	private ProgressBar progressBar;
	private TextView txt_update_progress;

	@SuppressLint("InflateParams")
	public PopupWindowAppupdate2(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_appupdate2, null);
		progressBar = (ProgressBar)mMenuView.findViewById(R.id.progressbar_update);
		txt_update_progress =(TextView)mMenuView.findViewById(R.id.txt_update_progress);
		// Field initializers run before the constructor body, so handler already exists here, and
		// the text view it writes to is assigned on the line above.
		AppUpdateInfoService.downLoadFile(handler, progressBar, context);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setAnimationStyle(R.style.PopupAnimation);
		this.setFocusable(true);
		
	}
	/*
	 * handler类接收数据
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what;
			txt_update_progress.setText(""+num);
			// Any value other than 100, including one above it, only updates the text and leaves
			// the popup open.
			if(num == 100){
				dismiss();
			}
		}
	};

}
