/*
 * Shows one shared item's details, fetched by its id, and lets the user share it to WeChat, QQ,
 * Qzone or Weibo. onCreate sets up the window, the share SDK clients and the views, then initdata
 * asks HttpRequest to fill a ShareData object and report back through handler; with no network a
 * dialog offers the settings screen instead. On message 19 the handler copies the loaded fields
 * into shareUrl, shareTitle, shareBody and shareImg, fills the header views and loads the item's
 * page in the WebView. Tapping the share text opens a PopupWindowShare whose buttons go to
 * SharingDetailListener, which reads those fields; each Tencent call gets a BaseUiListener holding
 * the same handler.
 */
package com.gartaro.leqixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.ShareData;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.sharing.BaseUiListener;
import com.gartaro.sharing.WeiBoShare;
import com.gartaro.sharing.WeiXinShare;
import com.gartaro.util.Helper;
import com.gartaro.util.ImageUtils;
import com.gartaro.view.PopupWindowShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Warnings are silenced for the whole class, covering the deprecated calls and the non-static
 * Handler subclass below.
 */
@SuppressWarnings({"deprecation"})
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "HandlerLeak"})
public class SharingDetailActivity extends Activity implements OnClickListener {
    //分享
    private PopupWindowShare popupWindowShare = null;
    // 分享微信
    private IWXAPI api;
    // Serves only the two WeChat targets; IsInstallWXApp is checked before each of them shares.
    private WeiXinShare weiXinShare;
    //Tencent分享
    private Bundle bundleTencent;
    // Its share calls and onActivityResult both hand results to a BaseUiListener bound to handler.
    private Tencent tencentShare;
    //标题
    private TextView txt_tittle, txt_share, txt_time, txt_shared, txt_sharing;
    //返回
    private ImageView img_back;
    //WebView 显示主要内容
    private WebView viewCenter;
    private LinearLayout rootLayout;
    // The same instance is passed to getShareDetail, which fills it, and handler case 19 reads
    // from it; initdata replaces it on each call, including the reload in case 24.
    private ShareData shareData;
    // Raw "id" extra, kept as a string and parsed to int only when the request is made.
    private String todoid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars are used from KitKat on; older versions keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_sharing_detail);
        //微信分享
        api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_secret));
        weiXinShare = new WeiXinShare(this);
        //Tencent分享
        tencentShare = Tencent.createInstance("TENCENT_APP_ID", this);
        todoid = this.getIntent().getStringExtra("id");
        // init must run before initdata because the handler writes into the views and WebView that
        // init looks up.
        init();
        initdata();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Publishes this activity and its share button through static fields on Constant,
        // refreshed on every start so code reading Constant sees the most recently started
        // instance.
        Constant.activity = this;
        Constant.textView = txt_share;
    }
    private void initdata() {
        shareData = new ShareData();
        if (Helper.IsNeiWork(this)) { // 检测网络是否可用
            try {
                // A missing or non-numeric id makes parseInt throw; the catch only logs, so no
                // request is sent and the page stays empty.
                HttpRequest.getShareDetail(handler, Integer.parseInt(todoid), shareData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无网络：提示去设置网络，两个按钮都关闭本页
            final SweetAlertDialog dialog = new SweetAlertDialog(this,
                    SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("网络异常！");
            dialog.setContentText("现在去设置网络");
            dialog.setConfirmText("打开设置");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dialog.dismiss();
                    Intent intent;
                    // From API 11 the general settings screen is opened by action; on older
                    // releases the wireless settings activity is named directly by package and
                    // class.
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
        }
    }

    /**
     * 初始化
     */
    private void init() {
        //显示内容布局
        rootLayout = (LinearLayout) findViewById(R.id.layout_webview);
        //返回
        img_back = (ImageView) findViewById(R.id.img_sharing_detail_back);
        //分享按钮
        txt_share = (TextView) findViewById(R.id.txt_sharing_detail_share);
        //WebView 显示主要内容
        viewCenter = (WebView) findViewById(R.id.webview_sharing_detail_center);
        //时间
        txt_time = (TextView) findViewById(R.id.txt_sharing_detail_time);
        //标题
        txt_tittle = (TextView) findViewById(R.id.txt_sharing_detail_tittle);
        //分享人数
        txt_shared = (TextView) findViewById(R.id.txt_sharing_detail_shared);
        //未分享人数
        txt_sharing = (TextView) findViewById(R.id.txt_sharing_detail_sharing);

        //WebView
        WebSettings webSettings = viewCenter.getSettings();
        // JavaScript is on for the loaded page; wide viewport plus overview mode start the page
        // zoomed out to the screen width, with pinch zoom enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        viewCenter.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link starting with "tel", such as "tel:123", opens the dialer with that
                // number; every other link loads inside this same WebView, and returning true in
                // both cases keeps navigation from going to another app.
                if (url.substring(0, 3).equals("tel")) {
                    // 利用intent打开拨号程序
                    Intent nt = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(nt);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The activity itself handles the back and share taps through onClick.
        img_back.setOnClickListener(SharingDetailActivity.this);
        txt_share.setOnClickListener(SharingDetailActivity.this);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sharing_detail_back:// 点击返回按钮返回上一界面
                finish();
                break;
            case R.id.txt_sharing_detail_share:// 分享服务
                // shareImg stays null until the detail has loaded through handler case 19, and is
                // empty for an item without a picture: then no picture is fetched.
                if (shareImg != null && !shareImg.isEmpty()) {
                    ImageUtils.getHttpBitmap(shareImg);
                }
                // A new popup is built on every tap; its buttons report to SharingDetailListener.
                popupWindowShare = new PopupWindowShare(SharingDetailActivity.this, new SharingDetailListener());
                popupWindowShare.showAtLocation((View) findViewById(R.id.txt_sharing_detail_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the QQ or Qzone screen to the Tencent SDK, which passes them to a
        // new BaseUiListener posting to handler.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener(SharingDetailActivity.this, handler));
    }

    // shareUrl starts as an empty string while the other three start null; all four are set only
    // by handler case 19, so a share made before the detail loads sends these initial values.
    private String shareUrl = "";
    private String shareTitle;
    private String shareBody;
    private String shareImg;
    /**
     * 微信分享、QQ分享、微博分享监听
     */
    public class SharingDetailListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismissed before dispatch so the popup closes even when the chosen share throws.
            popupWindowShare.dismiss();
            switch (v.getId()) {
                case R.id.ps_layout_pengyouquan:// 分享到微信朋友圈
                    try {
                        if (weiXinShare.IsInstallWXApp()) {
                            // Both WeChat targets pass Constant.shareImage as the picture rather
                            // than shareImg, and their argument orders differ: url first here,
                            // title first for ShareToSingleBody.
                            weiXinShare.ShareToCircleOfFriends(shareUrl, shareTitle, shareBody, Constant.shareImage);
                        } else {
                            Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.ShowMsg(getApplication(), "分享驳回");
                    }
                    break;
                case R.id.ps_layout_weixinfriend:// 分享给微信好友
                    try {
                        if (weiXinShare.IsInstallWXApp()) {
                            weiXinShare.ShareToSingleBody(shareTitle, shareBody, shareUrl, Constant.shareImage);
                        } else {
                            Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.ShowMsg(getApplication(), "分享驳回");
                    }
                    break;
                case R.id.ps_layout_qqkongjian:// 分享到QQ空间
                    try {
                        bundleTencent = new Bundle();
                        // Both QQ targets use the same request type; Qzone takes its picture as a
                        // list under "imageUrl", while the QQ-friend case puts a single string
                        // under the same key.
                        bundleTencent.putInt("req_type", 1);
                        bundleTencent.putString("title", shareTitle);
                        bundleTencent.putString("summary", shareBody);
                        bundleTencent.putString("targetUrl", shareUrl);
                        bundleTencent.putString("appName", "仕脉");
                        ArrayList<String> arrayUrl = new ArrayList<String>();
                        // When shareImg is still null the list holds one null entry.
                        arrayUrl.add(shareImg);
                        bundleTencent.putStringArrayList("imageUrl", arrayUrl);
                        tencentShare.shareToQzone(SharingDetailActivity.this, bundleTencent, new BaseUiListener(SharingDetailActivity.this, handler));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.ShowMsg(getApplication(), "分享驳回");
                    }
                    break;
                case R.id.ps_layout_qqfriend:// 分享给QQ好友
                    try {
                        bundleTencent = new Bundle();
                        bundleTencent.putInt("req_type", 1);
                        bundleTencent.putString("title", shareTitle);
                        bundleTencent.putString("summary", shareBody);
                        bundleTencent.putString("imageUrl", shareImg);
                        bundleTencent.putString("targetUrl", shareUrl);
                        bundleTencent.putString("appName", "仕脉");
                        tencentShare.shareToQQ(SharingDetailActivity.this, bundleTencent, new BaseUiListener(SharingDetailActivity.this, handler));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.ShowMsg(getApplication(), "分享驳回");
                    }
                    break;
                case R.id.ps_layout_sinaweibo:// 分享到新浪微博
                    try {
                        // Weibo sharing runs in the separate WeiBoShare activity, which receives
                        // the link, title and body as extras; no picture is passed from here.
                        Intent wbIntent = new Intent();
                        wbIntent.setClass(SharingDetailActivity.this, WeiBoShare.class);
                        wbIntent.putExtra("url", shareUrl);
                        wbIntent.putExtra("type", "a");
                        wbIntent.putExtra("shareTitle", shareTitle);
                        wbIntent.putExtra("shareBody", shareBody);
                        startActivity(wbIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.ShowMsg(getApplication(), "分享驳回");
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first; only when it has none does the key fall
        // through and close the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewCenter.canGoBack()) {
            viewCenter.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Bitmap shareBitmap = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after super; the empty catch lets teardown finish even when
        // shareBitmap is null or recycle throws.
        viewCenter.destroy();
        try {
            shareBitmap.recycle();
        } catch (Exception e) {

        }
    }

    // Created while the activity is constructed on the main thread, so it runs on the main looper
    // and its cases can touch views directly.
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 19 and 20 report the detail request, 21 to 23 the outcome of a share, and 24
            // asks for a reload; the handler is given both to HttpRequest and to each
            // BaseUiListener.
            switch (msg.what) {
                case 19:// 详情加载成功
                    shareUrl = shareData.getUrl();
                    shareTitle = shareData.getTitle();
                    shareBody = shareData.getContent();
                    shareImg = shareData.getImg();
                    txt_tittle.setText(shareData.getTitle());
                    txt_time.setText(shareData.getTime());
                    // Counts are joined to their suffix, e.g. getSharing() of 3 gives "3人未分享".
                    txt_sharing.setText(shareData.getSharing() + "人未分享");
                    txt_shared.setText(shareData.getShared() + "人分享");
                    //加载网页显示
                    viewCenter.loadUrl(shareData.getUrl());
                    break;
                case 20:// 详情加载失败
                    // The toast uses the application context rather than this finishing activity.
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
                case 24:// 重新加载数据
                    // Reload builds a new ShareData and checks the network again, so the
                    // no-network dialog can appear again.
                    initdata();
                    break;
            }
        }
    };
}
