/*
 * Runs the login screen: it fills the form from the saved "user" preferences, then on the login
 * button starts NetTool.loginByHttp on a worker thread. Results come back as messages to the
 * handler field. LOGIN_SUCCESS records the login through SystemDao and then asks HttpRequest for
 * the full address list. Only message 55 opens SecondMainActivity and finishes this screen. The
 * database opened in onCreate is shared by the network, DAO and address-list calls, and the
 * loading popup shown before the task is dismissed by the handler's failure and completion
 * branches.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.dao.SystemDao;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.netrequest.NetTool;
import com.gartaro.util.Helper;
import com.gartaro.util.ThreadPoolManager;
import com.gartaro.view.PopupWindowExpire;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.RoundImageNoShadowView;

import java.io.File;

public class LoginActivity extends Activity implements View.OnClickListener, View.OnLayoutChangeListener {
	private static final String TAG = "----LoginActivity----";
	private EditText txtCompanyid;
	private EditText txtAccount;
	private EditText txtPassword;
	private LinearLayout layout1, layout2, layout3;
	private ImageView img_login_line;
	private RoundImageNoShadowView img_login_logo;
	private Button btnlogin;
	PopupWindowLoading popupWindowLoading = null;
	SQLiteDatabase db = null;
	private View activityRootView;// 登陆界面的根视图

	InputMethodManager inputmanger = null;
	public static final int CLOSE = 0;
	public static final int EXCEPTION_LOGIN = 1;
	public static final int OPEN_NET = 2;
	public static final int LOGIN_SUCCESS = 3;
	public static final int LOGIN_FALL = 4;
	public static final int NOSD = 5;
	Message msg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// closeAll runs before addActivity, so the activities being closed do not include this
		// one.
		MyApplication.getInstance().closeAll();
		MyApplication.getInstance().addActivity(this);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 在Android4.4及以上版本开启沉浸式主题。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_login);

		Helper.setStatusBarDarkMode(true, this);
		// This database handle is opened before init and later passed to loginByHttp,
		// SystemDao.loginSuccess and HttpRequest.getAddressList_ALL.
		db = this.openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
		inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus change, so the expired popup appears once per time the flag is
		// set; case 65 clears the flag again.
		if (Constant.isUserOutDate) {
			handler.sendEmptyMessage(65);
		}
	}

	// 初始化
	private void init() {
		img_login_logo = (RoundImageNoShadowView) this.findViewById(R.id.img_login_logo);

		btnlogin = (Button) this.findViewById(R.id.btn_login_login);

		
		txtCompanyid = (EditText) this.findViewById(R.id.txt_login_companyid);
		txtAccount = (EditText) this.findViewById(R.id.txt_login_account);
		txtPassword = (EditText) this.findViewById(R.id.txt_login_pwd);

		img_login_line = (ImageView) findViewById(R.id.img_login_line);

		layout1 = (LinearLayout) findViewById(R.id.layout_login_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_login_2);
		layout3 = (LinearLayout) findViewById(R.id.layout_login_3);
		popupWindowLoading = new PopupWindowLoading(LoginActivity.this);
		// 获取登陆界面的根视图
		activityRootView = findViewById(R.id.layout_login_large);
		// 为activityRootView设置布局变化监听器
		activityRootView.addOnLayoutChangeListener(this);

		txtCompanyid.clearFocus();
		txtAccount.clearFocus();
		txtPassword.clearFocus();

		btnlogin.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		
		try {
			// The form is prefilled only when a username was saved. A failure to load the saved
			// avatar, such as a null bitmap reaching getByteCount, is caught here, so the text
			// fields stay filled and the default logo remains.
			SharedPreferences share = getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
			String username = share.getString("username", "");
			if (!username.equals("")) {
				txtCompanyid.setText(share.getString("companyid", ""));
				txtAccount.setText(username);
				txtPassword.setText(share.getString("password", ""));

				File file = new File(share.getString("headimgurl", ""));
				Bitmap bmp = Helper.getLoacalImgBitmap(file.getAbsolutePath());
				if (bmp.getByteCount() > 0) {
					img_login_logo.setImageBitmap(bmp);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.txtAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the account restores the placeholder photo. Text equal to the current
				// user's name loads the avatar from MyConstants.HEADIMGURI. Any other text leaves
				// the current image unchanged.
				if (s.length() == 0) {
					img_login_logo.setImageResource(R.mipmap.login_icon_photo);
				} else {
					if (s.toString().equals(Constant.userInfo.getUsername())) {
						try {
							File file = new File(MyConstants.HEADIMGURI);
							Bitmap bmp = Helper.getLoacalImgBitmap(file.getAbsolutePath());
							if (bmp.getByteCount() > 0) {
								img_login_logo.setImageBitmap(bmp);
							}
						} catch (Exception ex) {

						}
					}
				}
			}
		});
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_login:
			// If Helper.IsNeiWork returns false, no login is attempted and the network-settings
			// dialog is shown instead.
			if (Helper.IsNeiWork(this)) {
				final String companyid = this.txtCompanyid.getText().toString();
				final String account = this.txtAccount.getText().toString();
				final String password = this.txtPassword.getText().toString();

				// All three fields are required; the method returns before the loading popup is
				// shown, so nothing has to be dismissed.
				if (companyid.length() == 0 || account.length() == 0 || password.length() == 0) {
					Helper.ShowMsg(getApplication(), "请正确输入您的公司代码、账户名、密码");
					return;
				}
				// The popup is shown on the UI thread before the task starts, and the handler
				// dismisses it when the login fails or finishes.
				popupWindowLoading.showAtLocation(img_login_logo, Gravity.CENTER, 0, 0);

				// The login runs off the main thread because Android forbids network calls there.
				// loginByHttp is given the handler so it can post LOGIN_SUCCESS, LOGIN_FALL,
				// OPEN_NET or NOSD back.
				ThreadPoolManager.getInstance().addTask(new Runnable() {

					@Override
					public void run() {
						try {
							Log.e(TAG, "----------login begin-----");
							Log.e("==url==",
									"----------https://203.0.113.16/index.php?g=Interface&m=Init150&a=login&data=");

							NetTool.getInstance().loginByHttp(db, companyid, account, password, handler,
									LoginActivity.this, account, true);
						} catch (Exception ex) {
							ex.printStackTrace();
							Log.e(TAG, "login error:" + ex.getMessage());
							// The failure goes back through the handler because only the UI thread
							// may dismiss the popup and show the toast.
							handler.sendEmptyMessage(EXCEPTION_LOGIN);
						}
					}
				});

			} else {
				SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText("网络异常！");
				dialog.setContentText("现在去设置网络");
				dialog.setConfirmText("打开设置");
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						dialog.dismiss();
						Intent intent;
						// 判断手机系统的版本 即API大于10 就是3.0或以上版本
						if (android.os.Build.VERSION.SDK_INT > 10) {
							intent = new Intent(Settings.ACTION_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName("com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction(Intent.ACTION_VIEW);
						}
						startActivity(intent);
					}
				});
				dialog.setCancelText("取消");
				dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
			break;
		}
	}

	/**
	 * The field is initialised while the activity is built on the main thread, so handleMessage
	 * runs on the UI thread even when worker code sends the messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXCEPTION_LOGIN:
				try {
					popupWindowLoading.dismiss();
					Helper.ShowMsg(getApplication(), "登录失败！");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case OPEN_NET:
				popupWindowLoading.dismiss();
				Helper.ShowMsg(getApplication(), "网络链接异常，请检查您的网络是否正常！");
				break;
			case LOGIN_SUCCESS:// 登陆成功
				// The loading popup stays open here; it is dismissed only when the address list
				// reports back with 55 or 56.
				SystemDao.loginSuccess(db);
			
				try {
					HttpRequest.getAddressList_ALL(Constant.userInfo.getCompanyid().toString(), handler, db);
				} catch (Exception ex) {
					ex.printStackTrace();
					// A synchronous failure in the request is turned into the same 56 path as a
					// failed address-list fetch.
					handler.sendEmptyMessage(56);
				}
				break;
			case LOGIN_FALL:// 登陆失败
				popupWindowLoading.dismiss();

				String showstr = (String) msg.obj;

				// The obj field is cast to String; appending "" makes a null message show as the
				// text "null" instead of throwing.
				Helper.ShowMsg(getApplication(), showstr + "");
				break;
			case 55:// 登录成功后获取通信录成功才进入主页
				// 打开界面
				popupWindowLoading.dismiss();
				Intent intent = new Intent(LoginActivity.this, SecondMainActivity.class);
				// Closing the tracked activities before starting the main screen leaves the new
				// activity and the finished login screen out of the old stack.
				MyApplication.getInstance().closeAll();

				startActivity(intent);

				LoginActivity.this.finish();
				break;
			case 56:// 登录成功后获取通信录失败
				try {
					popupWindowLoading.dismiss();
					Helper.ShowMsg(getApplication(), "登录失败！");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case NOSD:
				// Only a toast is shown here; the loading popup is left as it is because the login
				// goes on.
				Helper.ShowMsg(getApplicationContext(), "没有检测到SD卡，将无法显示头像等图片信息！");
				break;
			case 65:// 用户过期
				if (popupWindowLoading.isShowing()) {
					popupWindowLoading.dismiss();
				}
				// The expire popup is anchored to the account field. The flag is cleared
				// afterwards so later focus changes do not show it again.
				PopupWindowExpire expire = new PopupWindowExpire(LoginActivity.this);
				expire.showAtLocation(txtAccount, Gravity.CENTER, 0, 0);
				Constant.isUserOutDate = false;
				break;
			}
		}
	};

}
