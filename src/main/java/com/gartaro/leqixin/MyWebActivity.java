/*
 * Shows one web page in a WebView and lets the user share it through WeiXinShare, WeiBoShare or
 * the Tencent SDK. onCreate reads the "id", "tittle" and "url" extras, then init wires the views
 * and the WebView, then initdata checks the network and requests the share detail, and only then
 * is the URL loaded. Tapping the share text opens a PopupWindowShare and fills the share fields
 * from Constant.userInfo according to the title. SharingDetailListener then reads those fields
 * when a target is picked, so onClick must run first. Tencent share results come back through
 * onActivityResult and BaseUiListener, and handler turns its message codes into toasts.
 */
package com.gartaro.leqixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.entity.ShareData;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.sharing.BaseUiListener;
import com.gartaro.sharing.WeiBoShare;
import com.gartaro.sharing.WeiXinShare;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class MyWebActivity extends Activity implements View.OnClickListener {

	private WebView webview_myweb;
	private ImageView img_myweb_back;
	private TextView txt_head, txt_myweb_share;
	private IWXAPI api;
	PopupWindowLoading popupWindowLoading;
	private Tencent tencentShare;
	private WeiXinShare weiXinShare;
	/**
	 * 藏参数的bundle
	 */
	private Bundle bundleTencent;
	private ShareData shareData;
	private PopupWindowShare popupWindowShare = null;
	private String todoid = null;
	/**
	 * The share fields start empty. onClick fills them only for the card title and the four site
	 * titles; for any other title they stay empty and shareBitmap stays null.
	 */
	private String TITTLE = "";
	private String shareUrl = "";
	private String shareTitle = "";
	private String shareBody = "";
	private String imageUrl = "";
	private Bitmap shareBitmap = null;
	/**
	 * Runs on the main thread and is passed to HttpRequest and to every BaseUiListener. Code 20
	 * reports a network error; codes 21 to 23 report share success, failure and cancel, matching
	 * their log tags.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20:
					// The page closes before the toast, which uses the application context so it
					// can still show after finish.
					finish();
					Helper.ShowMsg(getApplicationContext(), "网络异常，请重试！");
					break;
				case 21:
					Log.i("----tencent------", "SHARING_SUCCESS");
					Helper.ShowMsg(getApplicationContext(), "分享成功");
					break;
				case 22:
					Log.i("----tencent------", "SHARING_FAIL");
					Helper.ShowMsg(getApplicationContext(), "分享失败");
					break;
				case 23:
					Log.i("----tencent------", "SHARING_CANCLE");
					Helper.ShowMsg(getApplicationContext(), "分享取消");
					break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Must come before setContentView, because window features can no longer be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On API 19 and above the status and navigation bars are made translucent, so the layout
		// draws behind them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_my_web);
		api = WXAPIFactory.createWXAPI(MyWebActivity.this,
				getString(R.string.weixin_secret));
		weiXinShare = new WeiXinShare(this);
		tencentShare = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		Intent intent = getIntent();
		// "id" is parsed as an int in initdata. "tittle" sets the header and also picks the share
		// content in onClick.
		todoid = intent.getStringExtra("id");
		TITTLE = intent.getStringExtra("tittle");
		shareUrl = intent.getStringExtra("url");
		// init must come before loadUrl because it assigns webview_myweb. The URL is still loaded
		// even if initdata offers the network settings for lack of network.
		init();
		initdata();
		webview_myweb.loadUrl(shareUrl);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Publishes this page and its share TextView in static Constant fields, refreshed every
		// time the page becomes visible.
		Constant.activity = MyWebActivity.this;
		Constant.textView = txt_myweb_share;
	}

	private void initdata() {
		shareData = new ShareData();
		// With no network a dialog offers to open system settings; either button closes the page.
		// The share detail is then never requested.
		if (!Helper.IsNeiWork(MyWebActivity.this)) {
			final SweetAlertDialog dialog = new SweetAlertDialog(
					MyWebActivity.this, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText("网络异常！");
			dialog.setContentText("现在去设置网络");
			dialog.setConfirmText("打开设置");
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					dialog.dismiss();
					Intent intent = null;
					// Above API 10 the general settings screen is opened; on API 10 and below the
					// WirelessSettings component is addressed directly.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction(Intent.ACTION_VIEW);
					}
					startActivity(intent);
					finish();
				}
			});
			dialog.setCancelText("取消");
			dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
			return;
		}
		try {
			// If the caller gave no "id" extra, as MyWebsiteActivity does, parseInt(null) throws
			// NumberFormatException. The catch absorbs it and no detail is requested.
			HttpRequest.getShareDetail(handler, Integer.parseInt(todoid),
					shareData);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 初始化
	private void init() {
		img_myweb_back = (ImageView) findViewById(R.id.img_myweb_back);
		txt_head = (TextView) findViewById(R.id.txt_web_head);
		txt_myweb_share = (TextView) findViewById(R.id.txt_myweb_share);
		webview_myweb = (WebView) findViewById(R.id.webview_myweb);
		txt_head.setText(TITTLE);
		// Wide viewport plus overview mode scales the page to the screen width, and the zoom
		// settings let the user enlarge it again.
		WebSettings webSettings = webview_myweb.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置JS可用
		webSettings.setBuiltInZoomControls(true);// 可缩放
		webSettings.setSupportZoom(true);// 可缩放

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webview_myweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links starting with "tel" open the dialer. Every other link loads in this same
				// WebView instead of an outside browser.
				if (url.substring(0, 3).equals("tel")) {
					Intent nt = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(nt);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView that the URL was handled here, so it does not
				// also load it itself.
				return true;
			}
		});
		img_myweb_back.setOnClickListener(this);
		txt_myweb_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_myweb_back:
				finish();
				break;

			case R.id.txt_myweb_share:
				// A new popup is built on each tap. The share fields below are filled after it
				// shows but before the user can pick a target, so the listener sees current
				// values.
				popupWindowShare = new PopupWindowShare(MyWebActivity.this, new SharingDetailListener());
				popupWindowShare.showAtLocation((View) findViewById(R.id.txt_myweb_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// For the card page, the bitmap comes from the local head-image file at
				// MyConstants.HEADIMGURI. It falls back to the app icon when decoding returns null
				// or throws.
				if (TITTLE.equals("我的名片")) {
					try {
						File file = new File(MyConstants.HEADIMGURI);
						Log.i("====getAbsolutePath======", "=====" + file.getAbsolutePath());
						Log.i("======getCanonicalPath====", "=====" + file.getCanonicalPath());
						shareBitmap = Helper.getLoacalImgBitmap(file.getAbsolutePath());
						if (shareBitmap == null) {
							shareBitmap = BitmapFactory.decodeResource(getResources(),
									R.mipmap.icon);
						}
					} catch (Exception e) {
						e.printStackTrace();
						shareBitmap = BitmapFactory.decodeResource(getResources(),
								R.mipmap.icon);
					}
					// Constant.userInfo must already be set, since both branches dereference it
					// without a check.
					shareTitle = Constant.userInfo.getTruename() + "的电子名片";
					shareBody = Constant.userInfo.getCompanyname()
							+ ","
							+ Constant.userInfo.getOfficer();
					imageUrl = Constant.userInfo.getHeadimg();
				} else if (TITTLE.equals("PC站") || TITTLE.equals("B2B平台") || TITTLE.equals("手机站") || TITTLE.equals("企业APP")) {
					shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
					shareTitle = Constant.userInfo.getCompanyname();
					shareBody = Constant.userInfo.getCompanyname();
					imageUrl = "http://203.0.113.10/public/icon.png";
				}

				break;

			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tencent SDK share screens report back through this callback. The result goes to a new
		// BaseUiListener bound to handler, the same kind of listener given to shareToQQ and
		// shareToQzone.
		Tencent.onActivityResultData(
				requestCode,
				resultCode,
				data,
				new BaseUiListener(this, handler));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first walks the WebView's own history. The page closes only when there is no
		// earlier page left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview_myweb.canGoBack()) {
			webview_myweb.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// shareBitmap is set only after the share text is tapped, so it may be null here. The
			// empty catch covers that case.
			shareBitmap.recycle();
		} catch (Exception e) {
		}

	}

	/**
	 * 分享监听
	 */
	public class SharingDetailListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The popup is closed before any target runs, so it also closes when the share call
			// throws.
			popupWindowShare.dismiss();
			switch (v.getId()) {
				case R.id.ps_layout_pengyouquan:
					try {
						// Both WeiXinShare targets first check that the app is installed.
						// Otherwise a toast asks the user to install it.
						if (weiXinShare.IsInstallWXApp()) {
							weiXinShare.ShareToCircleOfFriends(shareUrl, shareTitle, shareBody, shareBitmap);
						} else {
							Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Helper.ShowMsg(getApplication(), "分享驳回");
					}
					break;
				case R.id.ps_layout_weixinfriend:
					try {
						if (weiXinShare.IsInstallWXApp()) {
							weiXinShare.ShareToSingleBody(shareTitle, shareBody, shareUrl, shareBitmap);
						} else {
							Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Helper.ShowMsg(getApplication(), "分享驳回");
					}
					break;
				case R.id.ps_layout_sinaweibo:
					try {
						// Weibo sharing runs in its own WeiBoShare activity, which receives the
						// URL, title and body as extras rather than a bitmap.
						Intent wbIntent = new Intent();
						wbIntent.setClass(MyWebActivity.this, WeiBoShare.class);
						wbIntent.putExtra("url", shareUrl);
						wbIntent.putExtra("type", "b");
						wbIntent.putExtra("shareTitle", shareTitle);
						wbIntent.putExtra("shareBody", shareBody);
						startActivity(wbIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Helper.ShowMsg(getApplication(), "分享驳回");
					}
					break;
				case R.id.ps_layout_qqfriend:
					try {
						// QQ friend sharing uses the remote imageUrl string instead of
						// shareBitmap, so on the card page the head image comes from
						// Constant.userInfo.getHeadimg().
						bundleTencent = new Bundle();
						bundleTencent.putInt("req_type", 1);
						bundleTencent.putString("title", shareTitle);
						bundleTencent.putString("summary", shareBody);
						bundleTencent.putString("imageUrl", imageUrl);
						bundleTencent.putString("targetUrl", shareUrl);
						bundleTencent.putString("appName", "仕脉");
						tencentShare.shareToQQ(
								MyWebActivity.this,
								bundleTencent,
								new BaseUiListener(MyWebActivity.this,
										handler));
					} catch (Exception e) {
						e.printStackTrace();
						Helper.ShowMsg(getApplication(), "分享驳回");
					}
					break;
				case R.id.ps_layout_qqkongjian:
					try {
						bundleTencent = new Bundle();
						bundleTencent.putInt("req_type", 1);
						bundleTencent.putString("title", shareTitle);
						bundleTencent.putString("summary", shareBody);
						bundleTencent.putString("targetUrl", shareUrl);
						bundleTencent.putString("appName", "仕脉");
						// Qzone takes the image as a string list under the same "imageUrl" key, so
						// the single URL is wrapped in a one-item list.
						ArrayList<String> arrayUrl = new ArrayList<>();
						arrayUrl.add(imageUrl);
						bundleTencent.putStringArrayList("imageUrl", arrayUrl);
						tencentShare.shareToQzone(MyWebActivity.this,
								bundleTencent,
								new BaseUiListener(MyWebActivity.this,
										handler));
					} catch (Exception e) {
						e.printStackTrace();
						Helper.ShowMsg(getApplication(), "分享驳回");
					}
					break;
			}
		}
	}
}
