/*
 * Shows the signed-in user's profile and lets the user edit it. init wires the views and
 * listeners, and initData fills them from the shared Constant.userInfo and the locally saved head
 * image. Each field edit ends as a Message to handler, which sends the change through
 * HttpRequest.updateUserInfo, then updates Constant.userInfo and the SQLite row through SystemDao.
 * A new head image goes from camera or gallery to the crop activity, is saved locally, and is
 * uploaded on a pool thread that reports back to the same handler as UPLOAD_OK or UPLOAD_FAIL.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.appsetting.NetConstant;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.UserInfo;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.AndroidBug5497Workaround;
import com.gartaro.util.Helper;
import com.gartaro.util.ThreadPoolManager;
import com.gartaro.view.PopupWindowDatepicker;
import com.gartaro.view.PopupWindowInput;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowSelectPic;
import com.gartaro.view.PopupWindowSelelctSex;
import com.gartaro.view.wheelview.JudgeDate;
import com.gartaro.view.wheelview.MyAlertDialog;
import com.gartaro.view.wheelview.ScreenInfo;
import com.gartaro.view.wheelview.WheelMain;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PersonInfoActivity extends Activity implements OnClickListener {

	/**
	 * Back button, and the view that shows the head image.
	 */
	private ImageView img_person_info_back, img_pi_logo;// 退出按钮、logo
	private LinearLayout layout_logo, layout_name, layout_tel, layout_phone,
			layout_weixin, layout_email, layout_sex, layout_birthday;
	private TextView txt_name, txt_tel, txt_phone, txt_weixin, txt_email,
			txt_sex, txt_birthday, txt_id, txt_depart, txt_job, txt_time;
	/**
	 * Cropped image taken from the crop activity's "data" extra; recycled in onDestroy.
	 */
	private Bitmap bitmap=null;
	/**
	 * Head image decoded in initData from MyConstants.HEADIMGURI.
	 */
	private Bitmap headbm = null;
	/**
	 * UPLOAD_OK and UPLOAD_FAIL share handler with the 0x21 to 0x29 codes below, so every code in
	 * this class must stay distinct for the handler switch to tell them apart.
	 */
	public static final int UPLOAD_OK = 0;// 上传头像成功
	public static final int UPLOAD_FAIL = 1;// 上传头像失败
	/** 弹出输入框 */
	private PopupWindowInput popupWindow_input;

	/**
	 * Message what codes for field edits; showInput passes one to the popup, and the handler maps
	 * it to a server field name, e.g. UPDATE_TEL becomes "telphone".
	 */
	public final static int UPDATE_NAME = 0X21;
	public final static int UPDATE_TEL = 0X22;
	public final static int UPDATE_MOBILE = 0X23;
	public final static int UPDATE_EMAIL = 0X24;
	public final static int UPDATE_SEX = 0X25;
	public final static int UPDATE_BIRTHDAY = 0X26;

	/**
	 * Handled by the handler as toasts; this class never sends them itself, but the handler is
	 * passed to HttpRequest.updateUserInfo and PopupWindowInput.
	 */
	public final static int CHANGE_SUCCESS = 0X27;
	public final static int CHANGE_FALL = 0X28;
	public final static int UPDATE_WEIXIN = 0X29;// 修改微信账号
	/**
	 * Camera capture manager field; none of the methods here assign or read it.
	 */
	private ImageCaptureManager captureManager;
	private View dialogview;
	private SweetAlertDialog netdialog;

	// 弹出头像对话框
	private PopupWindowSelectPic popupWindow_pic;
	private PopupWindowSelelctSex popupWindow_sex;

	private PopupWindowDatepicker popupWindow_datepicker;// 选择时间

	private WheelMain wheelMain;

	/**
	 * Captured from Constant.userInfo when the activity is built. initData reads this field while
	 * the handler writes Constant.userInfo, so the two agree only while they are the same object.
	 */
	UserInfo userInfo = Constant.userInfo;
	/**
	 * Set only by TakePhoto when a card is present. The camera writes the photo here, request 1
	 * crops from it, and the handler deletes it after an upload.
	 */
	private File tempFile = null;
	/**
	 * File sent by uploadImg; set to MyConstants.HEADIMGURI just before the upload starts.
	 */
	private File headTempFile = null;

	private Uri uritemp = null;
	private ArrayList<String> imagePaths = null;
	/**
	 * Parses the birthday text with the same pattern that JudgeDate.isDate checks first.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Opened in onCreate and used by SystemDao.updateDB_User on both the UI thread and the pool
	 * thread.
	 */
	SQLiteDatabase db = null;// 创建或打开数据库

	private PopupWindowLoading popupWindowLoading;// 加载数据框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置状态栏背景
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			
		}
		// 前置准备
		db = openOrCreateDatabase(Helper.DATABASENAME,
				Context.MODE_PRIVATE, null);// 创建或打开数据库
		setContentView(R.layout.activity_person_info);
		AndroidBug5497Workaround.assistActivity(this);
		// init runs after setContentView because it looks up views in that layout.
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Publishes this activity and the birthday field in static Constant fields. It is reset on
		// every start, so they point at the instance that was shown last.
		Constant.activity = PersonInfoActivity.this;
		Constant.textView = txt_birthday;
	}

	private void init() {
		// 未打开网络
		netdialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
		netdialog.setTitleText("网络异常！");
		netdialog.setContentText("现在去设置网络");
		netdialog.setConfirmText("打开设置");

		netdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				netdialog.dismiss();
				Intent intent = null;

				// 判断手机系统的版本 即API大于10 就是3.0或以上版本
				if (android.os.Build.VERSION.SDK_INT > 10) {
					intent = new Intent(Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction(Intent.ACTION_VIEW);
				}
				startActivity(intent);
			}
		});

		netdialog.setCancelText("取消");
		netdialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				netdialog.dismiss();
			}
		});

		img_person_info_back = (ImageView) findViewById(R.id.img_person_info_back);

		img_pi_logo = (ImageView) findViewById(R.id.img_pi_logo);
		layout_logo = (LinearLayout) findViewById(R.id.layout_pi_logo);
		layout_name = (LinearLayout) findViewById(R.id.layout_pi_name);
		layout_tel = (LinearLayout) findViewById(R.id.layout_pi_telphone);
		layout_phone = (LinearLayout) findViewById(R.id.layout_pi_mobile);
		layout_weixin = (LinearLayout) findViewById(R.id.layout_pi_weixin);
		layout_email = (LinearLayout) findViewById(R.id.layout_pi_email);
		layout_sex = (LinearLayout) findViewById(R.id.layout_pi_sex);
		layout_birthday = (LinearLayout) findViewById(R.id.layout_pi_birthday);

		txt_name = (TextView) findViewById(R.id.txt_pi_name);
		txt_tel = (TextView) findViewById(R.id.txt_pi_telphone);
		txt_phone = (TextView) findViewById(R.id.txt_pi_mobile);
		txt_weixin = (TextView) findViewById(R.id.txt_pi_weixin);
		txt_email = (TextView) findViewById(R.id.txt_pi_email);
		txt_sex = (TextView) findViewById(R.id.txt_pi_sex);
		txt_birthday = (TextView) findViewById(R.id.txt_pi_birthday);
		txt_id = (TextView) findViewById(R.id.txt_pi_id);
		txt_depart = (TextView) findViewById(R.id.txt_pi_depart);
		txt_job = (TextView) findViewById(R.id.txt_pi_job);
		txt_time = (TextView) findViewById(R.id.txt_pi_time);
		// layout_name gets no listener, so tapping the name row does nothing here.
		img_person_info_back.setOnClickListener(this);
		layout_logo.setOnClickListener(this);
		layout_tel.setOnClickListener(this);
		layout_phone.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_email.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// 用户头像
		try {
			
			// The head image is read from a fixed path. Any exception, such as an IOException from
			// getCanonicalPath, falls back to the ic_logo resource.
			File file = new File(MyConstants.HEADIMGURI);
			Log.i("====getAbsolutePath======", "====="+file.getAbsolutePath());
			Log.i("======getCanonicalPath====", "====="+file.getCanonicalPath());
			headbm = Helper.getLoacalImgBitmap(file.getAbsolutePath());
				img_pi_logo.setImageBitmap(headbm);
		} catch (Exception e) {
			e.printStackTrace();
			img_pi_logo.setImageResource(R.mipmap.ic_logo);
		}

		txt_name.setText(userInfo.getTruename());
		txt_tel.setText(userInfo.getTelphone());
		txt_phone.setText(userInfo.getMobile());
		txt_weixin.setText(userInfo.getWxnumber());
		txt_email.setText(userInfo.getEmail());
		// "0" shows as 女; any other value, including "1", shows as 男. The sex click reverses this
		// mapping to preselect the chooser.
		txt_sex.setText(userInfo.getSex().equals("0") ? "女" : "男");
		txt_birthday.setText(userInfo.getBrithday());
		txt_id.setText(userInfo.getUsername());
		txt_depart.setText(userInfo.getDepartment());
		txt_job.setText(userInfo.getOfficer());
		txt_time.setText(userInfo.getEntry());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_person_info_back:// 点击后退
			finish();
			break;
		case R.id.layout_pi_logo:// 点击用户头像
			// Each edit first checks the network with Helper.IsNeiWork and shows netdialog if it
			// fails.
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				showPicChoose();
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		case R.id.layout_pi_mobile:// 点击手机
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				// Passes the keyboard type, popup title, update code and the TextView the popup
				// fills in.
				showInput(InputType.TYPE_CLASS_PHONE, "手机", UPDATE_MOBILE,txt_phone);
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		case R.id.layout_pi_telphone:// 点击电话
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				showInput(InputType.TYPE_CLASS_PHONE, "电话", UPDATE_TEL,txt_tel);
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		case R.id.layout_pi_weixin:// 点击微信号
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				showInput(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,"微信",UPDATE_WEIXIN,txt_weixin);
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		case R.id.layout_pi_email:// 点击邮件
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				showInput(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "邮箱",UPDATE_EMAIL,txt_email);
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		case R.id.layout_pi_sex:// 点击性别
			if (Helper.IsNeiWork(PersonInfoActivity.this)) {
				// Maps the shown text back to a code: 女 gives 0, anything else gives 1.
				int sex = txt_sex.getText().toString().equals("女") ? 0 : 1;// 选女为0，选男为1
				showSexChoose(sex);
			} else {
				// 打开网络设置
				netdialog.show();
			}
			break;
		// Birthday opens its dialog without a network check; the check runs when the user
		// confirms.
		case R.id.layout_pi_birthday:// 点击生日

			// 自定义对话框，包含时间选择
			View timepickerview = LayoutInflater.from(this).inflate(
					R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview);
			wheelMain.screenheight = screenInfo.getHeight();
			// 获取当前显示的birthday
			String time = txt_birthday.getText().toString();

			// The calendar starts at the current date and is replaced only when the text matches
			// yyyy-MM-dd, so an empty or malformed birthday opens the picker on today.
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// For example, "1990-05-17" gives year 1990, month 4 (Calendar months count from 0)
			// and day 17.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year, month, day);
			final MyAlertDialog dialog = new MyAlertDialog(PersonInfoActivity.this)
					.builder().setTitle("选择日期").setView(timepickerview)
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog.setPositiveButton("确认", new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Helper.IsNeiWork(PersonInfoActivity.this)) {
						// The text changes at once, before any server reply; the message carries
						// the picker's time string.
						txt_birthday.setText(wheelMain.getTime());
						// 设置生日
						Message msgBirthday = new Message();
						msgBirthday.what = UPDATE_BIRTHDAY;
						msgBirthday.obj = wheelMain.getTime();
						handler.sendMessage(msgBirthday);
					} else {
						netdialog.show();
					}
				}
			});

			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a centred input popup; layout_pi_email serves only as the anchor view, since CENTER
	 * gravity fixes the position.
	 */
	private void showInput(int type, String head, int msg,TextView view) {
		// 显示弹窗
		popupWindow_input = new PopupWindowInput(PersonInfoActivity.this, type,msg, handler, head,view);
		popupWindow_input.showAtLocation((View) findViewById(R.id.layout_pi_email),Gravity.CENTER, 0, 0);// 设置layout在popup的位置
	}

	// 交互，调用摄像头或相册
	private void showPicChoose() {
		// The same ChooseListener class serves both the picture and the sex popups.
		popupWindow_pic = new PopupWindowSelectPic(PersonInfoActivity.this,
				new ChooseListener());
		// 设置popupwindow显示位置
		popupWindow_pic.showAtLocation((View) findViewById(R.id.layout_pi_email),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在popup的位置

	}

	private void showSexChoose(int sex) {
		popupWindow_sex = new PopupWindowSelelctSex(PersonInfoActivity.this,
				new ChooseListener(), sex);
		// 设置popupwindow显示位置
		popupWindow_sex.showAtLocation((View) findViewById(R.id.layout_pi_sex),
				Gravity.CENTER, 0, 0);// 设置layout在popup的位置
	}

	/**
	 * Dispatches on the clicked view id. The photo cases dismiss popupWindow_pic and the sex cases
	 * dismiss popupWindow_sex, so each id must come only from its own popup.
	 */
	public class ChooseListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:// 点击调用摄像头
				// The camera intent starts before the popup is dismissed.
				TakePhoto();
				popupWindow_pic.dismiss();
				break;
			case R.id.btn_pick_photo:// 点击调用相册
				Gallery();
				popupWindow_pic.dismiss();
				break;
			case R.id.txt_boy:// 性别为男
				txt_sex.setText("男");
				popupWindow_sex.dismiss();
				Message msg = new Message();
				msg.what = UPDATE_SEX;
				// obj is the Integer 1; the handler turns it into "1" with toString, which matches
				// the mapping in initData.
				msg.obj = 1;
				handler.sendMessage(msg);
				break;
			case R.id.txt_girl:// 性别为女
				txt_sex.setText("女");
				popupWindow_sex.dismiss();
				Message msg1 = new Message();
				msg1.what = UPDATE_SEX;
				msg1.obj = 0;
				handler.sendMessage(msg1);
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes chain: 1 (camera) and 2 (gallery) both end in Crop, which requests 3, and
		// 3 saves and uploads the result.
		switch (requestCode) {
		case 1:// 点击调用摄像头
			// A cancelled photo stops the chain here, so the crop never starts.
			if (resultCode != RESULT_OK) {// 取消了拍照，不裁剪
				break;
			}
			// tempFile is set only when a card is present, so the same check guards the crop.
			if (Helper.hasSDCard()) {
				try {
					Crop(Uri.fromFile(tempFile));
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				Helper.ShowMsg(getApplicationContext(), "未找到存储卡，不能保存图片！");
			}
			break;

		case 2:// 点击调用相册
			// A cancelled gallery pick returns null data and shows a retry message.
			if (data != null) {
				Uri originalUri = data.getData();
				try {
					Crop(originalUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Helper.ShowMsg(getApplication(), "图片选取失败，请重试！");
			}
			break;
		case 3://裁剪图片
			try {
				// return-data is set, so the crop returns the bitmap in the "data" extra. If data
				// is null, for example after a cancel, this throws, the empty catch swallows it,
				// and the image stays unchanged.
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmap = extras.getParcelable("data");
					if (bitmap == null) {
						img_pi_logo.setImageResource(R.mipmap.login_icon_photo);
					} else {
						// 保存头像图片
						Helper.saveImage(PersonInfoActivity.this, bitmap,"sdw_userhead");
						// uploadImg sends the file at MyConstants.HEADIMGURI, the same path that
						// initData and the UPLOAD_OK case read.
						headTempFile=new File(MyConstants.HEADIMGURI);
						uploadImg();
					}
				}
			} catch (Exception e) {
			}
			
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 */
	private void uploadImg() {
		// The loading popup is shown on the UI thread before the task runs; both handler result
		// cases dismiss it.
		popupWindowLoading = new PopupWindowLoading(PersonInfoActivity.this);
		popupWindowLoading.showAtLocation(img_person_info_back, Gravity.CENTER, 0, 0);

		// The request runs on a pool thread and reports only through handler messages, so the
		// thread never touches the views.
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				final String url = NetConstant.UPLOAD_IMG_URL;// 地址
				Log.i("-----upload img-------", "post上传头像开始");
				HttpParams httpParams = new BasicHttpParams();
				// Only the connection timeout is set, 10000 ms (10 s); no read timeout is
				// configured.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(url);
				try {
					FileBody fileBody = new FileBody(headTempFile);
					// Two parts: "image" holds the file, and "data" holds JSON with userId encoded
					// as UTF-8.
					org.apache.http.entity.mime.MultipartEntity mutipartEntity = new org.apache.http.entity.mime.MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					mutipartEntity.addPart("image", fileBody);

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("userId", Constant.userInfo.getUserid());
					mutipartEntity.addPart(
							"data",
							new StringBody(jsonObject.toString(), Charset
									.forName("UTF-8")));

					httpPost.setEntity(mutipartEntity);
					HttpResponse response = httpClient.execute(httpPost,localContext);
					int responsecode = response.getStatusLine().getStatusCode();
					// Only HTTP 200 is parsed; the upload counts as a success only when errcode
					// equals "0".
					if (responsecode == 200) {
						// 取服务器返回的数据
						HttpEntity resEntity = response.getEntity();
						String body = EntityUtils.toString(resEntity);
						// 将String转为jsonobject
						JSONObject result = new JSONObject(body);
						if (result.getString("errcode").equals("0")) {
							Log.i("-----upload img-------", "====OK====");
							// The returned headimg URL is stored in memory and in the database
							// before UPLOAD_OK is posted.
							String headUrl = result.getJSONObject("data").getString("headimg");
							Log.i("-----upload img-------","====URL====" + headUrl);
							Constant.userInfo.setHeadimg(headUrl);
							// 将内容写入SQLite数据库
							SystemDao.updateDB_User(db, Constant.userInfo);

							// 通知Handler成功
							Message msg = handler.obtainMessage(UPLOAD_OK);
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(UPLOAD_FAIL);// 获取失败
						}
					} else {
						handler.sendEmptyMessage(UPLOAD_FAIL);// 服务器返回异常状态
					}
				} catch (Exception e) {
					Log.e("-----upload img-------", "头像上传：" + e.getMessage());
					e.printStackTrace();
					handler.sendEmptyMessage(UPLOAD_FAIL);// 上传失败
				} finally {
					// Runs on every path, so each task shuts down its own client.
					httpClient.getConnectionManager().shutdown();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception while recycling, for example when headbm was never set, is swallowed.
		try {
			if (bitmap != null) {
				bitmap.recycle();
			}
			headbm.recycle();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Built during field setup on the UI thread, so handleMessage runs there. Popups, the pool
	 * thread and HttpRequest all post to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_OK:// 上传成功
				popupWindowLoading.dismiss();
				final SweetAlertDialog dialog = new SweetAlertDialog(PersonInfoActivity.this,SweetAlertDialog.SUCCESS_TYPE);
				dialog.setTitleText("头像上传成功！");
				dialog.setCancelable(false);
				dialog.setConfirmText("确定");
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				
				// Reloads the saved image, then tells the main and settings screens to refresh
				// through their static handlers.
				try {
					File file = new File(MyConstants.HEADIMGURI);
					Log.i("====update head img======", "=======personinfo=======");
					Bitmap bmp = Helper.getLoacalImgBitmap(file.getAbsolutePath());
					img_pi_logo.setImageBitmap(bmp);//更新头像显示
					Log.i("====send handle======", "=======personinfo== start=====");
					Constant.handlerMain.sendEmptyMessage(SecondMainActivity.UPDATE_HEAD);//更新主界面头像
					Constant.handlerSetting.sendEmptyMessage(17);//更新设定界面头像
					Log.i("====send handle======", "=======personinfo== end=====");
					
					// tempFile is set only on the camera path; on other paths this throws, the
					// catch logs it, and the dialog is still shown.
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("--------head erroe ---", "--"+e.getMessage());
				}
				
				dialog.show();
				break;
			case UPLOAD_FAIL:// 上传失败
				popupWindowLoading.dismiss();
				
				final SweetAlertDialog dialogfall = new SweetAlertDialog(PersonInfoActivity.this,SweetAlertDialog.ERROR_TYPE);
				dialogfall.setTitleText("头像上传失败，请重试！");
				dialogfall.setCancelable(false);
				dialogfall.setConfirmText("确定");
				dialogfall.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialogfall.dismiss();
					}
				});
				dialogfall.show();
				try {
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			// Each edit follows the same order: send to the server, then update memory and the
			// database without waiting for the server's result.
			case UPDATE_NAME:// 修改真实姓名
				String name = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "truename", name);
				// 更新内存
				Constant.userInfo.setTruename(name);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);
				// Only a name change also updates the main screen.
				Constant.handlerMain.sendEmptyMessage(SecondMainActivity.UPDATE_NAME);//更新主界面用户名
				break;
			case UPDATE_TEL:// 修改电话号码
				String phone = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "telphone", phone);
				// 更新内存
				Constant.userInfo.setTelphone(phone);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);

				break;
			case UPDATE_MOBILE:// 修改手机
				String mobile = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "mobile", mobile);
				// 更新内存
				Constant.userInfo.setMobile(mobile);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);

				break;
			case UPDATE_EMAIL:// 修改邮箱
				String email = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "email", email);
				// 更新内存
				Constant.userInfo.setEmail(email);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);

				break;
			case UPDATE_SEX:// 修改性别
				// obj is the Integer 0 or 1 from ChooseListener, stored as "0" or "1".
				String sex = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "sex", sex);
				// 更新内存
				Constant.userInfo.setSex(sex);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);

				break;
			case UPDATE_BIRTHDAY:// 修改生日
				String birthday = msg.obj.toString();
				Log.i("==birthday====", "_------"+birthday);
				// The field key "brithday" matches the UserInfo accessor names.
				HttpRequest.updateUserInfo(handler, "brithday", birthday);
				// 更新内存
				Constant.userInfo.setBrithday(birthday);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);
				break;
			case CHANGE_SUCCESS:
				Helper.ShowMsg(getApplicationContext(), "修改成功！");
				break;
			case CHANGE_FALL:
				Helper.ShowMsg(
						getApplicationContext(),
						"修改失败，请退出登录重试！");
				break;
			case UPDATE_WEIXIN:// 修改微信
				String weixin = msg.obj.toString();
				HttpRequest.updateUserInfo(handler, "wxnumber", weixin);
				// 更新内存
				Constant.userInfo.setWxnumber(weixin);
				// 更新数据库
				SystemDao.updateDB_User(db, Constant.userInfo);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 裁剪图片（300x300）
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 300x300, returned inline, under the same request code 3 as
		// Crop.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪区域的宽高比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 设置输出图片大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		// 设置是否需要返回
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}

	// 相册选取并进入裁剪
	public void Gallery() {
		// The picked content URI comes back under request code 2 and is passed to Crop.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	// 照相
	public void TakePhoto() {
		// MediaStore.ACTION_IMAGE_CAPTURE = android.media.action.IMAGE_CAPTURE
		// 用于启动摄像头的Action

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可以用，可用进行存储
		if (Helper.hasSDCard()) {
			// With no card, EXTRA_OUTPUT is not set, and request 1 then shows a message instead of
			// cropping.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"sdwTempImg.jpg");
			// 通过传入一个文件地址给摄像机，摄像机将拍摄到的照片传给文件，并保存在制定的路径中，这样获取大图。
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, 1);

	}

	/**
	 * 裁剪图片
	 * */
	public void Crop(Uri uri) {
		// The crop used by onActivityResult: a 1:1 area scaled to 250x250 and returned inline as
		// JPEG.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

}
