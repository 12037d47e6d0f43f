/*
 * Drives the settings screen, which holds one SQLite database handle that is opened in onCreate
 * and closed in onDestroy. Each of the three switches writes "1" or "0" through
 * SystemDao.updateTSInfo and mirrors the same value into a static Constant flag. Its handler is
 * published as Constant.handlerSetting, so a message with what 17 from elsewhere reloads the head
 * image. Logout runs as a chain: a confirm popup calls SystemDao.loginOut and shows a loading
 * popup, and a one-shot Timer then sends CLOSE to the handler. The handler opens LoginActivity and
 * closes all activities. The update row compares the installed and the advertised version as
 * decimal numbers.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.UserInfo;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowAppupdate2;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowsAlert;
import com.gartaro.view.PopupWindowsAlert1;
import com.gartaro.view.RoundImageNoShadowView;
import com.gartaro.view.SwitchButton;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends Activity implements OnClickListener {

	private Context mContext;
	private LinearLayout layout_info, layout_reply, layout_clearrecord,
			layout_changepwd, layout_updata, layout_link;
	private TextView txt_exit;
	private ImageView img_setting_back;
	private PopupWindowsAlert popupWindowsAlert;
	/**
	 * Message code sent by the logout timer and handled in handler below.
	 */
	private static final int CLOSE = 0;
	UserInfo userInfo = Constant.userInfo;
	private SwitchButton sbwindows, sbvoice, sbvibrate;
	SQLiteDatabase db = null;
	PopupWindowLoading popupWindowLoading = null;
	/**
	 * Written from the Timer thread during logout and then handed to the UI-thread handler.
	 */
	Message msg = null;
	private RoundImageNoShadowView imgUserHeadImg;
	private PopupWindowsAlert1 popupWindowsAlert1;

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
		// Every SystemDao call in this activity uses this handle, so it must stay open until
		// onDestroy closes it.
		db = this.openOrCreateDatabase(Helper.DATABASENAME,
				Context.MODE_PRIVATE, null);// 数据库
		setContentView(R.layout.activity_setting);
		init();
		// The handler field is assigned by its initializer when the instance is built, so it is
		// already non-null by the time it is published here.
		Constant.handlerSetting = handler;
	}

	private void init() {
		mContext = SettingActivity.this.getApplicationContext();
		img_setting_back = (ImageView) this
				.findViewById(R.id.img_setting_back);

		layout_info = (LinearLayout) this
				.findViewById(R.id.layout_setting_peopleinfo);
		layout_reply = (LinearLayout) this
				.findViewById(R.id.layout_setting_reply);
		layout_clearrecord = (LinearLayout) this
				.findViewById(R.id.layout_setting_clearrecord);
		layout_changepwd = (LinearLayout) this
				.findViewById(R.id.layout_setting_changepwd);
		txt_exit = (TextView) this.findViewById(R.id.txt_setting_exit);
		imgUserHeadImg = (RoundImageNoShadowView) this
				.findViewById(R.id.img_setting_userheadimg);
		layout_updata = (LinearLayout) this
				.findViewById(R.id.layout_setting_updata);
		layout_link = (LinearLayout) this
				.findViewById(R.id.layout_setting_link);
		sbwindows = (SwitchButton) this.findViewById(R.id.sb_seting_windows);

		sbvoice = (SwitchButton) this.findViewById(R.id.sb_seting_voice);

		sbvibrate = (SwitchButton) this.findViewById(R.id.sb_seting_vibrate);

		img_setting_back.setOnClickListener(this);
		layout_info.setOnClickListener(this);
		layout_reply.setOnClickListener(this);
		txt_exit.setOnClickListener(this);
		sbwindows.setOnClickListener(this);
		sbvoice.setOnClickListener(this);
		sbvibrate.setOnClickListener(this);
		layout_clearrecord.setOnClickListener(this);
		layout_changepwd.setOnClickListener(this);
		layout_updata.setOnClickListener(this);
		layout_link.setOnClickListener(this);

		// The switches start from the in-memory flags that the click cases keep in step with the
		// stored values.
		sbwindows.setChecked(Constant.isAlert);
		sbvibrate.setChecked(Constant.isVibrator);
		sbvoice.setChecked(Constant.isVoice);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running in onStart reloads the head image each time the screen comes back to the front,
		// for example after returning from PersonInfoActivity.
		initdata();
		Constant.activity = SettingActivity.this; // 当前activity
		Constant.textView = txt_exit;
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Any exception while reading the stored head image falls back to the app logo, so the view is
	 * not left without an image because of a read failure.
	 */
	private void initdata() {
		try {
			File file = new File(MyConstants.HEADIMGURI);
			Log.i("====getAbsolutePath======", "=====" + file.getAbsolutePath());
			Log.i("======getCanonicalPath====", "=====" + file.getCanonicalPath());

			Bitmap bmp = Helper
					.getLoacalImgBitmap(file.getAbsolutePath());
			imgUserHeadImg.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
			imgUserHeadImg.setImageResource(R.mipmap.ic_logo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_setting_back:
			finish();
			break;
		case R.id.layout_setting_peopleinfo:
			Intent intentInfo = new Intent(SettingActivity.this,
					PersonInfoActivity.class);
			startActivity(intentInfo);
			break;
		case R.id.layout_setting_changepwd:
			Intent intentChange = new Intent(SettingActivity.this,
					ResetPasswordActivity.class);
			startActivity(intentChange);
			break;
		case R.id.layout_setting_clearrecord:
			popupWindowsAlert = new PopupWindowsAlert(this, "操作确认",
					"确认清空所有聊天记录吗", new OnClickListener() {
						public void onClick(View v) {
							popupWindowsAlert.dismiss();
							// The success toast appears once the clear has run; a failed clear says so.
							try {
								SystemDao.clearChatRecord(db);
								Helper.ShowMsg(getApplicationContext(), "清除成功！");
							} catch (Exception e) {
								Helper.ShowMsg(getApplicationContext(), "清除失败！");
							}
						}
					});
			// The exit text view only serves as the anchor that gives the popup a window to attach
			// to; the popup is centred regardless.
			popupWindowsAlert.showAtLocation(
					(View) findViewById(R.id.txt_setting_exit), Gravity.CENTER, 0, 0);
			break;
		case R.id.layout_setting_reply:
			Intent intentReply = new Intent(SettingActivity.this,
					EditReplyActivity.class);
			startActivity(intentReply);
			break;
		case R.id.sb_seting_windows:// 是否弹窗

			// The switch has already toggled when the click arrives, so isChecked gives the new
			// state to store.
			String isalert = sbwindows.isChecked() ? "1" : "0";
			Log.i("----ut---sett---isa--", "" + isalert);
			SystemDao.updateTSInfo(db, "isalert", isalert);
			Constant.isAlert = sbwindows.isChecked();
			break;
		case R.id.layout_setting_updata:

			// An update is offered only when isNeedUpdate finds the advertised version strictly
			// greater; on equal versions or a parse failure it shows the up-to-date toast.
			if (isNeedUpdate()) {
				popupWindowsAlert1 = new PopupWindowsAlert1(this, "操作确认",
						"确认更新仕脉吗", new OnClickListener() {
							public void onClick(View v) {
								popupWindowsAlert1.dismiss();
								popupWindowAppupdate2 = new PopupWindowAppupdate2(
										SettingActivity.this);
								popupWindowAppupdate2.showAtLocation(
										img_setting_back, Gravity.CENTER, 0, 0);
							}
						});
				popupWindowsAlert1.showAtLocation(
						(View) findViewById(R.id.txt_setting_exit), Gravity.CENTER, 0,
						0);
			} else {
				Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_setting_link:
			Intent intentLink = new Intent(SettingActivity.this,
					LinkUsActivity.class);
			startActivity(intentLink);
			break;
		case R.id.sb_seting_voice:// 系统声音

			String isvoice = sbvoice.isChecked() ? "1" : "0";
			Log.i("----ut---sett--vv---", "" + isvoice);
			SystemDao.updateTSInfo(db, "isvoice", isvoice);
			Constant.isVoice = sbvoice.isChecked();
			break;
		case R.id.sb_seting_vibrate:// 系统振动
			String isvibrate = sbvibrate.isChecked() ? "1" : "0";
			Log.i("---ut----sett--vb---", "" + isvibrate);
			SystemDao.updateTSInfo(db, "isVibrator", isvibrate);
			Constant.isVibrator = sbvibrate.isChecked();
			break;
		case R.id.txt_setting_exit:
			popupWindowsAlert = new PopupWindowsAlert(this, "操作确认",
					"确认要退出仕脉吗", new OnClickListener() {
						public void onClick(View v) {
							popupWindowsAlert.dismiss();
							// The logout is recorded in the database before the loading popup and
							// timer start, so it is done even if the delayed close never runs.
							SystemDao.loginOut(db);
							popupWindowLoading = new PopupWindowLoading(
									SettingActivity.this);
							popupWindowLoading.showAtLocation(
									img_setting_back, Gravity.CENTER, 0, 0);

							// The task cancels its own Timer, so the timer thread runs this once
							// and then ends; the message goes through handler because TimerTask
							// runs off the UI thread.
							final Timer timer = new Timer();
							TimerTask task = new TimerTask() {
								public void run() {
									timer.cancel();
									msg = new Message();
									msg.what = CLOSE;
									handler.sendMessage(msg);
								}
							};
							timer.schedule(task, 1000);
						}
					});
			popupWindowsAlert.showAtLocation(
					(View) findViewById(R.id.txt_setting_exit), Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	PopupWindowAppupdate2 popupWindowAppupdate2;

	/**
	 * 判断应用是否需要更新
	 */
	private boolean isNeedUpdate() {
		boolean needUpdate = false;

		// Constant.appUpdateInfo must be set before this runs; this line sits outside both try
		// blocks, so a null there throws from the click handler.
		String new_version = Constant.appUpdateInfo.getVersion();
		String now_version = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			now_version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			double newv = Double.parseDouble(Helper
					.getNoteNull(new_version));
			double oldv = Double.parseDouble(Helper
					.getNoteNull(now_version));
			Log.i("---v--new_version", "" + newv);
			Log.i("---v--now_version", "" + oldv);

			if (oldv < newv)
				needUpdate = true;
		} catch (Exception e) {
		}

		return needUpdate;
	}

	/**
	 * Handles CLOSE from the logout timer and code 17, which other code sends through
	 * Constant.handlerSetting to refresh the head image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE:
				popupWindowLoading.dismiss();

				Intent intent = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(intent);

				// This call runs after LoginActivity has been started and before closeAll, so the
				// login screen is already queued when the other activities close.
				MyApplication.getInstance().cleanJpushAlias(
						SettingActivity.this);
				MyApplication.getInstance().closeAll();

				break;
			// Repeats the head image load from initdata, but on failure it only logs and keeps the
			// current image instead of showing the logo.
			case 17:
				// 更新头像
				try {
					File file = new File(MyConstants.HEADIMGURI);
					Log.i("====update head img======", "=======setting=======");
					Bitmap bmp = Helper
							.getLoacalImgBitmap(file.getAbsolutePath());
					imgUserHeadImg.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("--------head erroe ---", "--" + e.getMessage());
				}

				break;
			default:
				break;
			}
		}
	};

}
