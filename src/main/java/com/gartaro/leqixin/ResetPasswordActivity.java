/*
 * Lets the user enter a new password twice and sends it to HttpRequest.changePassword only when
 * both entries are at least six characters long and equal. The request reports back through the
 * activity's handler. Message 1 opens a success dialog, and message 2 shows the text in msg.obj as
 * a toast. The success dialog starts a CountdownTask thread that counts secondsLeft down once per
 * second and posts each title update to the UI thread. When the count ends, it opens LoginActivity
 * and closes every activity registered with MyApplication. The dialog's confirm button shortens
 * the wait by zeroing secondsLeft.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;

public class ResetPasswordActivity extends Activity implements OnClickListener {

	private Button btnOk;
	private ImageView imgBack;
	private TextView txtnewpwd, txtsurepwd;
	/**
	 * Seconds left on the success countdown, shared between the UI thread and the CountdownTask thread.
	 * Starting at 4 shows about 3, 2, 1 before login opens.
	 */
	private volatile int secondsLeft = 4;
	/**
	 * Runs on the thread that creates the activity, so both the network callback messages and the
	 * countdown's posted runnables touch views on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 服务器已修改密码
				showSuccess();
				break;
			case 2:
				// String.valueOf turns a null msg.obj into the text "null" rather than throwing.
				Helper.ShowMsg(getApplication(), String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};
	private SweetAlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); // 添加到Activity容器中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.activity_reset_password);
		init();

	}

	private void init() {
		imgBack = (ImageView) findViewById(R.id.img_resetpwd_back);
		btnOk = (Button) findViewById(R.id.btn_resetpwd_ok);
		txtnewpwd = (TextView) findViewById(R.id.txt_resetpwd_newpwd);
		txtsurepwd = (TextView) findViewById(R.id.txt_resetpwd_surepwd);
		txtnewpwd.clearFocus();
		txtsurepwd.clearFocus();

		imgBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Publishes this activity and a view through shared static Constant fields; each activity
		// overwrites them in its own onStart, so they point at whichever screen started last.
		Constant.activity = ResetPasswordActivity.this; // 当前activity
		Constant.textView = txtnewpwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_resetpwd_back:
			finish();
			break;
		case R.id.btn_resetpwd_ok:

			String newpwd = txtnewpwd.getText().toString();
			String surepwd = txtsurepwd.getText().toString();

			// Checks length before equality, so two matching five-character entries still get the
			// minimum-length message.
			if (newpwd.length() < 6 || surepwd.length() < 6) {
				Helper.ShowMsg(getApplication(), "请正确填写密码，密码最少6位");
				return;
			}

			if (!newpwd.equals(surepwd)) {
				Helper.ShowMsg(getApplication(), "两次密码不一致！");
				return;
			}

			// The handler is passed in so the request's reply comes back as message 1 or 2 above.
			HttpRequest.changePassword(handler, newpwd);
			break;
		default:
			break;
		}

	}

	private void showSuccess() {
		// 显示成功提示并开始倒计时返回登录界面
		dialog = new SweetAlertDialog(ResetPasswordActivity.this,
				SweetAlertDialog.SUCCESS_TYPE);
		dialog.setContentText("");
		dialog.setCancelable(false);
		dialog.setConfirmText("立即登录");
		dialog.show();

		new Thread(new CountdownTask()).start();
		dialog.setConfirmClickListener(new OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Setting secondsLeft to 0 ends the loop after the current one-second sleep, so login
				// opens within about a second.
				secondsLeft = 0;
			}
		});
	}

	class CountdownTask implements Runnable {

		@Override
		public void run() {

			// Exits when secondsLeft reaches 1 by counting down, or on the next check after the
			// confirm button sets it to 0.
			while (secondsLeft > 1) {
				secondsLeft--;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// secondsLeft is read when this runs, so it may already be one lower than when it
						// was posted.
						dialog.setTitleText("修改成功！" + secondsLeft + "s后返回登录界面。");
					}
				});

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Posted to the handler so the activity switch and dialog dismissal happen on the UI
			// thread, not on this worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ResetPasswordActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
					MyApplication.getInstance().closeAll();
					dialog.dismiss();
				}
			});

		}

	}

}
