/*
 * Main dashboard screen shown after sign-in: it shows visitor and inquiry statistics, red-dot
 * badges and a grid of feature tiles that open other activities. onCreate clears the activities
 * MyApplication tracks, starts ServiceWhole, binds the views, publishes its handler through
 * Constant.handlerMain, registers a receiver for "MAIN_UPDATE" broadcasts and starts an update
 * check. Each onStart asks HttpRequest for dashboard and inquiry data. The results come back as
 * handler messages keyed by `what` codes, which fill the statistic texts, toggle badges, offer the
 * inquiry-grab popup and offer app updates. Counters, maps and user data live in static Constant
 * fields that this class both reads and writes.
 */
package com.gartaro.leqixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.appsetting.NetConstant;
import com.gartaro.entity.Guest;
import com.gartaro.entity.UserInfo;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.service.ServiceWhole;
import com.gartaro.util.AppUpdateInfoService;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowAppupdate1;
import com.gartaro.view.PopupWindowAppupdate2;
import com.gartaro.view.PopupWindowCharge;
import com.gartaro.view.PopupWindowJieShi;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowQD;
import com.gartaro.view.RoundImageNoShadowView;

import java.io.File;
import java.math.BigDecimal;

/**
 * 主页面
 */
@SuppressLint("HandlerLeak")
public class SecondMainActivity extends Activity implements OnClickListener {
    /**
     * Six tappable statistic tiles. A click on any of them only shows an explanation popup, while
     * the matching txt_ fields receive their values in handler cases 34 and 36.
     */
    private LinearLayout layout_zxps;
    private LinearLayout layout_7tfwl;
    private LinearLayout layout_7tpjfs;
    private LinearLayout layout_zjdl;
    private LinearLayout layout_7tfks;
    private LinearLayout layout_7ttcl;
    private TextView txt_zxps;
    private TextView txt_7tfwl;
    private TextView txt_7tpjfs;
    private TextView txt_zjdl;
    private TextView txt_7tfks;
    private TextView txt_7ttcl;
    private LinearLayout layout_main_myweb;
    private LinearLayout layout_main_xpqd;
    private LinearLayout layout_main_wdxp;
    private RelativeLayout layout_user_icon;
    private LinearLayout layout_main_fkzx;
    private LinearLayout layout_main_sjgx;
    private LinearLayout layout_main_xtfx;
    private LinearLayout layout_main_sjzx;
    private LinearLayout layout_main_qyhd;
    private LinearLayout layout_main_sz;
    private LinearLayout layout_address_list;
    private LinearLayout layout_myinfo;
    private RoundImageNoShadowView img_user_icon;
    private TextView txt_user_tv;
    private TextView txt_user_adress;
    /**
     * Red-dot badges beside feature tiles. They are shown when the counters in Constant are
     * non-zero and hidden when the tile is opened; img_sjgx_tishi is only ever hidden in this
     * class.
     */
    private ImageView img_xpqd_tishi;
    private ImageView img_wdxp_tishi;
    private ImageView img_sjgx_tishi;
    private ImageView img_xtfx_tishi;
    private ImageView img_qyhd_tishi;
    private UserInfo userInfo;
    private SweetAlertDialog netdialog;
    private MainReceiver mainReceiver;
    /**
     * Public message codes for handler: UPDATE_HEAD reloads the avatar from MyConstants.HEADIMGURI
     * and UPDATE_NAME copies the name from Constant.userInfo.
     */
    public static final int UPDATE_HEAD = 17;
    public static final int UPDATE_NAME = 18;
    /**
     * Popups are kept in fields so that later callbacks and handler cases can dismiss the one
     * currently shown; every show creates a new instance and overwrites the reference.
     */
    PopupWindowQD popupWindowQD;
    PopupWindowCharge popupWindowCharge;
    PopupWindowLoading popupWindowLoading;
    PopupWindowAppupdate1 popupWindowAppupdate1;
    PopupWindowAppupdate2 popupWindowAppupdate2;
    private Context appContext;
    /**
     * Starts at 0, so the first back press always gives a difference far above 2000 ms and only
     * shows the toast.
     */
    private long mExitTime;// 记录要退出的时间
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // closeAll runs before addActivity, so the list it acts on does not yet contain this
        // screen.
        MyApplication.getInstance().closeAll();
        MyApplication.getInstance().addActivity(this);// 将新打开的页面添加到MyAppliction中
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars exist only from KitKat (API 19), so older devices
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        setContentView(R.layout.activity_second_main);
        // JPush is initialised before the alias is set further down through
        // MyApplication.setJpushAlias.
        JPushInterface.init(getApplicationContext());
        /* 启动本地服务 */
        Intent intent = new Intent(SecondMainActivity.this,
                ServiceWhole.class);
        // The service is started from the main screen each time it is created; starting an already
        // running service only delivers another start request to it.
        this.startService(intent);
        init();
        // Constant.userInfo must already be set before this activity opens, since a null value
        // throws here during onCreate.
        Constant.dc_name = Constant.userInfo.getCompanyid();

        // Stores this activity's handler in a static field so that code outside this class can
        // post messages such as UPDATE_HEAD or UPDATE_NAME to it.
        Constant.handlerMain = handler;
        MyApplication.getInstance().setJpushAlias(SecondMainActivity.this);
        /**
         * 注册接收主页面数据广播并进行刷新数据页面
         */
        mainReceiver = new MainReceiver();
        IntentFilter filter = new IntentFilter("MAIN_UPDATE");
        // The receiver turns every "MAIN_UPDATE" broadcast into handler message 43. It is
        // registered for the lifetime of the activity and removed in onDestroy.
        registerReceiver(mainReceiver, filter);
        /**
         * 检查更新app 信息
         */
        AppUpdateInfoService.checkUpdate(appContext, handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Exposes this activity and the 7-day visitor count view through static Constant fields
        // each time the screen becomes visible.
        Constant.activity = this;
        Constant.textView = txt_7tfks;
        // Runs on every onStart, so statistics and badges refresh whenever the user returns from
        // any child screen.
        initData();
    }

    //询盘抢单弹窗
    public void getalert() {
        // The popup is offered only while inquiries are pending. For example, with num_guest at 2,
        // accepting drops it to 1 and the badge stays visible.
        if (Constant.num_guest != 0) {
            try {
                // Removes any previous grab popup first; on the first call the field is still null
                // and the resulting exception is swallowed.
                popupWindowQD.dismiss();
            } catch (Exception ignored) {

            }
            // The popup is built from the static Constant.from and Constant.ip values of the
            // latest inquiry.
            popupWindowQD = new PopupWindowQD(SecondMainActivity.this, Constant.from, Constant.ip, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowQD.dismiss();
                    // Accepting the grab uses up one pending guest, and the last one hides the badge,
                    // before the server answers. Cases 41 and 42 later dismiss the loading popup.
                    Constant.num_guest--;
                    if (Constant.num_guest == 0) {
                        img_xpqd_tishi.setVisibility(View.GONE);
                    }
                    popupWindowLoading = new PopupWindowLoading(SecondMainActivity.this);
                    popupWindowLoading.showAtLocation(img_user_icon, Gravity.CENTER, 0, 0);
                    Log.i("---main--", "---qiangdan--begin --");
                    //向服务器确认抢单
                    if (Helper.IsNeiWork(SecondMainActivity.this)) {
                        try {
                            // The inquiry being grabbed is identified by Constant.id, the same
                            // value case 41 later copies into Constant.order.
                            HttpRequest.qiangdan(handler, Constant.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        popupWindowLoading.dismiss();
                        Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
                    }
                }
            });
            // The popup is created even when Constant.isAlert is false, only not shown, so the
            // field still holds the newest instance.
            if (Constant.isAlert) {
                popupWindowQD.showAtLocation(img_user_icon, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 下载更新文件
     */
    private void downFile() {
        // Only shows PopupWindowAppupdate2; this method itself does not fetch or write any file.
        popupWindowAppupdate2 = new PopupWindowAppupdate2(SecondMainActivity.this);
        popupWindowAppupdate2.showAtLocation(img_user_icon, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化各个组件
     */
    private void init() {
        // appContext is the application context, not this activity. Later activity starts and toasts go
        // through it.
        appContext = getApplicationContext();
        // Statistic tiles share this activity as click listener, and onClick tells them apart by
        // view id.
        layout_zxps = (LinearLayout) findViewById(R.id.layout_zxps);
        layout_7tfwl = (LinearLayout) findViewById(R.id.layout_7tfwl);
        layout_7tpjfs = (LinearLayout) findViewById(R.id.layout_7tpjfs);
        layout_zjdl = (LinearLayout) findViewById(R.id.layout_zjdl);
        layout_7tfks = (LinearLayout) findViewById(R.id.layout_7tfks);
        layout_7ttcl = (LinearLayout) findViewById(R.id.layout_7ttcl);

        layout_zxps.setOnClickListener(SecondMainActivity.this);
        layout_7tfwl.setOnClickListener(SecondMainActivity.this);
        layout_7tpjfs.setOnClickListener(SecondMainActivity.this);
        layout_zjdl.setOnClickListener(SecondMainActivity.this);
        layout_7tfks.setOnClickListener(SecondMainActivity.this);
        layout_7ttcl.setOnClickListener(SecondMainActivity.this);

        txt_7tpjfs = (TextView) findViewById(R.id.txt_7tpjfs);
        txt_7tfwl = (TextView) findViewById(R.id.txt_7tfwl);
        txt_zxps = (TextView) findViewById(R.id.txt_zxps);
        txt_7ttcl = (TextView) findViewById(R.id.txt_7ttcl);
        txt_7tfks = (TextView) findViewById(R.id.txt_7tfks);
        txt_zjdl = (TextView) findViewById(R.id.txt_zjdl);

        // Feature tiles; several of them are gated in onClick by string flags in
        // Constant.chargeInfo.
        layout_user_icon = (RelativeLayout) findViewById(R.id.layout_user_icon);
        layout_main_myweb = (LinearLayout) findViewById(R.id.layout_main_myweb);
        layout_main_xpqd = (LinearLayout) findViewById(R.id.layout_main_xpqd);
        layout_main_wdxp = (LinearLayout) findViewById(R.id.layout_main_wdxp);
        layout_main_fkzx = (LinearLayout) findViewById(R.id.layout_main_fkzx);
        layout_main_sjgx = (LinearLayout) findViewById(R.id.layout_main_sjgx);
        layout_main_xtfx = (LinearLayout) findViewById(R.id.layout_main_xtfx);
        layout_main_sjzx = (LinearLayout) findViewById(R.id.layout_main_sjzx);
        layout_main_qyhd = (LinearLayout) findViewById(R.id.layout_main_qyhd);
        layout_main_sz = (LinearLayout) findViewById(R.id.layout_main_sz);
        layout_address_list = (LinearLayout) findViewById(R.id.layout_main_my_address_list);
        layout_myinfo = (LinearLayout) findViewById(R.id.layout_main_myinfo);

        layout_user_icon.setOnClickListener(SecondMainActivity.this);
        layout_main_myweb.setOnClickListener(SecondMainActivity.this);
        layout_main_xpqd.setOnClickListener(SecondMainActivity.this);
        layout_main_wdxp.setOnClickListener(SecondMainActivity.this);
        layout_main_fkzx.setOnClickListener(SecondMainActivity.this);
        layout_main_sjgx.setOnClickListener(SecondMainActivity.this);
        layout_main_xtfx.setOnClickListener(SecondMainActivity.this);
        layout_main_sjzx.setOnClickListener(SecondMainActivity.this);
        layout_main_qyhd.setOnClickListener(SecondMainActivity.this);
        layout_main_sz.setOnClickListener(SecondMainActivity.this);
        layout_address_list.setOnClickListener(SecondMainActivity.this);
        layout_myinfo.setOnClickListener(SecondMainActivity.this);

        // These views are looked up after the listeners are set, but before any handler message
        // can touch them, because init runs inside onCreate.
        img_user_icon = (RoundImageNoShadowView) findViewById(R.id.user_icon);
        txt_user_tv = (TextView) findViewById(R.id.user_tv);
        txt_user_adress = (TextView) findViewById(R.id.user_adress);
        img_xpqd_tishi = (ImageView) findViewById(R.id.img_xpqd_tishi);
        img_wdxp_tishi = (ImageView) findViewById(R.id.img_wdxp_tishi);
        img_sjgx_tishi = (ImageView) findViewById(R.id.img_sjgx_tishi);
        img_xtfx_tishi = (ImageView) findViewById(R.id.img_xtfx_tishi);
        img_qyhd_tishi = (ImageView) findViewById(R.id.img_qyhd_tishi);

        //网络连接异常处理
        netdialog = new SweetAlertDialog(appContext,
                SweetAlertDialog.ERROR_TYPE);
        // The dialog is built on the application context rather than this activity.
        netdialog.setTitleText("网络异常！");
        netdialog.setContentText("现在去设置网络");
        netdialog.setConfirmText("打开设置");
        netdialog
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        netdialog.dismiss();
                        Intent intent = null;
                        // SDK versions above 10 open the general settings screen; older ones
                        // target the wireless settings activity by explicit component name.
                        if (Build.VERSION.SDK_INT > 10) {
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
        netdialog
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        netdialog.dismiss();
                    }
                });

        /*
        * 个人资料信息
        * */

        userInfo = Constant.userInfo;
        try {
            // Any failure while reading or decoding the avatar file, including an IOException from
            // getCanonicalPath, falls back to the app logo.
            File file = new File(MyConstants.HEADIMGURI);
            Log.i("====getAbsolutePath====", "=====" + file.getAbsolutePath());
            Log.i("====getCanonicalPath===", "=====" + file.getCanonicalPath());
            Bitmap bmp = Helper.getLoacalImgBitmap(file.getAbsolutePath());

            img_user_icon.setImageBitmap(bmp);

        } catch (Exception e) {
            e.printStackTrace();
            img_user_icon.setImageResource(R.mipmap.ic_logo);
        }
        //读取姓名、部门和职务
        SharedPreferences share = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
        // Missing keys yield empty strings. With department "Sales" and officer "Manager" the
        // second line reads "Sales - Manager", and with neither stored it reads " - ".
        String truename = share.getString("truename", "");
        String department = share.getString("department", "");
        String officer = share.getString("officer", "");

        txt_user_tv.setText(truename);
        txt_user_adress.setText(department + " - " + officer);

    }

    /**
     * 获取数据
     */
    private void initData() {

        // If either request throws, the method returns at once and the badge refresh below is
        // skipped.
        try {
            HttpRequest.getMainData(handler);
            HttpRequest.xunpanData(handler, appContext);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Badges are only switched on here, never off, and they reflect the counters as they
            // stand when onStart runs.
            if (Constant.num_guest != 0) {
                img_xpqd_tishi.setVisibility(View.VISIBLE);
            }
            if (Constant.num_share != 0) {
                img_xtfx_tishi.setVisibility(View.VISIBLE);
            }
            if (Constant.num_content != 0) {
                img_qyhd_tishi.setVisibility(View.VISIBLE);
            }
        } catch (Exception ee) {

        }

    }

    //子线程向主线程发送消息
    @SuppressLint("SetTextI18n")
    public Handler handler = new Handler() {
        // Created without a Looper argument during activity construction, so it is bound to the
        // main thread and every case below may touch views directly.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //访客总数
                case 34:
                    // Both defaults stay 0 when parsing fails. If the total parses but the rate
                    // step throws, the total is still shown with a 0% rate.
                    float all = 0;//总询盘数
                    float allReception = 0;//已接待数量
                    try {
                        // Entry 0 of xunpanMap is the total inquiry count and entry 1 is the
                        // handled count, both as decimal strings.
                        all = Integer.parseInt(Constant.xunpanMap.get(0));
                        float done = Integer.parseInt(Constant.xunpanMap.get(1));
                        // Example: total "40" and handled "30" give 30/40*100 = 75, which rounds
                        // to 75%. A total of 0 produces NaN or Infinity, which BigDecimal rejects
                        // with a NumberFormatException, so the rate stays 0.
                        allReception = Integer.parseInt(new BigDecimal(done / all * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());

                    } catch (NumberFormatException ignored) {
                    }
                    txt_zxps.setText("" + (int) all);
                    txt_zjdl.setText((int) allReception + "%");

                    // get my web msg
                    for (Guest g : Constant.guestFromMe) {
                        if (Constant.myGuestMsgNum.containsKey(g.getId())) {
                            img_wdxp_tishi.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
                case 36:
                    // Reads the 7-day figures from the dcMap entry under key 2, which must be
                    // present or this case throws.
                    txt_7tfwl.setText("" + Constant.dcMap.get(2).getFwl());
                    txt_7tfks.setText(Constant.dcMap.get(2).getFks());
                    txt_7tpjfs.setText("" + Constant.dcMap.get(2).getPjfs());
                    txt_7ttcl.setText(Constant.dcMap.get(2).getZhl() + "%");
                    // The grab popup is offered only after the weekly data has arrived, not
                    // directly from onStart.
                    getalert();
                    break;
                case 35:
                case 37:
                    Log.i("--------MAIN_WEEKDATA_LOAD_NULL ---", "--");
                    break;
                //抢单成功更新
                case 41:
                    // The 1.5 s delay is posted on a new Handler created on the main thread. The
                    // loading popup is dismissed inside try because it is null if no grab started
                    // from this screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popupWindowLoading.dismiss();
                            } catch (Exception e) {
                            }
                            // Fills the shared Constant.order with the grabbed inquiry's id and
                            // source and the current user id before ConsultChatActivity opens.
                            Constant.order.setId(Constant.id);
                            Constant.order.setFrom(Constant.from);
                            Constant.order.setWorkerid(Constant.userInfo.getUserid());

                            Intent intent = new Intent(
                                    SecondMainActivity.this,
                                    ConsultChatActivity.class);
                            startActivity(intent);
                        }
                    }, 1500);
                    break;
                case 43:
                    Log.i("---main--", "-----MAIN_UPDATE-----");
                    Log.i("---main--", "-----num_guest-----" + Constant.num_guest);
                    Log.i("---main--", "-----num_share-----" + Constant.num_share);
                    Log.i("---main--", "-----num_content-----" + Constant.num_content);
                    // Only the inquiry-grab badge can be hidden in this case; the share and
                    // content badges are only switched on.
                    if (Constant.num_guest != 0) {
                        img_xpqd_tishi.setVisibility(View.VISIBLE);
                    } else {
                        img_xpqd_tishi.setVisibility(View.GONE);
                    }
                    if (Constant.num_share != 0) {
                        img_xtfx_tishi.setVisibility(View.VISIBLE);
                    }
                    if (Constant.num_content != 0) {
                        img_qyhd_tishi.setVisibility(View.VISIBLE);
                    }
                    break;
                case 49:
                    img_wdxp_tishi.setVisibility(View.VISIBLE);
                    break;
                case 50:
                    img_wdxp_tishi.setVisibility(View.VISIBLE);
                    break;
                //抢单后跳转，无询盘时提示
                case 42:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popupWindowLoading.dismiss();
                            } catch (Exception e) {
                            }
                            // Uses the counter already decremented when the grab was accepted.
                            // With one pending inquiry it is now 0, so the already-taken dialog
                            // appears instead of the inquiry list.
                            if (Constant.num_guest > 0) {
                                Intent intent = new Intent(
                                        SecondMainActivity.this,
                                        ConsultActivity.class);
                                startActivity(intent);
                            } else {
                                final SweetAlertDialog dialog = new SweetAlertDialog(SecondMainActivity.this,
                                        SweetAlertDialog.WARNING_TYPE);
                                dialog.setTitleText("此单已经被人抢了！");
                                dialog.setContentText("");
                                dialog.setConfirmText("我知道了");
                                dialog.show();
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }, 1500);
                    break;
                case 51:
                    // The update offer appears only when isNeedUpdate finds a newer version;
                    // otherwise message 51 has no visible effect.
                    if (isNeedUpdate()) {
                        popupWindowAppupdate1 = new PopupWindowAppupdate1(SecondMainActivity.this, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindowAppupdate1.dismiss();
                                Log.i("====更新信息sdasdad===", "=====");
                                // The download popup opens only while external storage is mounted;
                                // otherwise the user just gets a toast.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    downFile();
                                } else {
                                    Toast.makeText(appContext, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        popupWindowAppupdate1.showAtLocation(img_user_icon, Gravity.CENTER, 0, 0);
                    }
                    break;

                case UPDATE_HEAD:
                    // Reloads the avatar from the same path init uses. On failure the current
                    // image is kept rather than falling back to the logo.
                    try {
                        File image = new File(MyConstants.HEADIMGURI);
                        Log.i("====update head img======", "=======mian=======");
                        Bitmap bitmap = Helper.getLoacalImgBitmap(image.getAbsolutePath());
                        img_user_icon.setImageBitmap(bitmap); // 显示图片
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("--------head erroe ---", "--" + e.getMessage());
                    }

                    break;
                case UPDATE_NAME:
                    // Reads the name from Constant.userInfo, whereas init read it from the "user"
                    // SharedPreferences.
                    txt_user_tv.setText(Constant.userInfo.getTruename());
                    break;

            }
        }
    };

    //点击事件
    @Override
    public void onClick(View v) {
        // All tiles share this one listener. Statistic tiles show PopupWindowJieShi anchored to
        // txt_user_tv with the number and text given here, gated tiles check Constant.chargeInfo,
        // and the rest open their activity directly.
        int id = v.getId();
        switch (id) {
            case R.id.layout_user_icon://我的资料
                Log.i("==========", "=====我的资料");
                Intent intent_personinfo = new Intent(appContext, PersonInfoActivity.class);
                startActivity(intent_personinfo);
                break;
            case R.id.layout_zxps://总询盘数
                PopupWindowJieShi popupWindow1 = new PopupWindowJieShi(SecondMainActivity.this, 4, "总询盘数是指总的网站访客询盘的数量");
                popupWindow1.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_7tfwl://7天访问量
                PopupWindowJieShi popupWindow2 = new PopupWindowJieShi(SecondMainActivity.this, 5, "7天访问量是指过去7天内网站所有的页面浏览量");
                popupWindow2.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_7tpjfs://7天平均访时
                PopupWindowJieShi popupWindow3 = new PopupWindowJieShi(SecondMainActivity.this, 6, "7天平均访时是指过去7天内所有访客浏览网站的平均时间");
                popupWindow3.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_zjdl://总接待率
                PopupWindowJieShi popupWindow4 = new PopupWindowJieShi(SecondMainActivity.this, 4, "总接待率是指总的网站访客被客服接待的百分比");
                popupWindow4.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_7tfks://7天访客数
                PopupWindowJieShi popupWindow5 = new PopupWindowJieShi(SecondMainActivity.this, 5, "7天访客数是指过去7天内浏览网站的访客数量");
                popupWindow5.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_7ttcl://跳出率
                PopupWindowJieShi popupWindow6 = new PopupWindowJieShi(SecondMainActivity.this, 5, "7天跳出率是指过去7天内只浏览了一页即离开网站的用户占所有访问用户的百分比");
                popupWindow6.showAtLocation(txt_user_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_main_myweb:// 我的网站
                Log.i("==========", "=====我的网站");
                Intent intent_mywebsite = new Intent(appContext, MyWebsiteActivity.class);
                startActivity(intent_mywebsite);
                break;
            case R.id.layout_main_xpqd://询盘抢单
                Log.i("==========", "=====询盘抢单");
                // Clearing the counter before leaving keeps the next onStart from showing the
                // badge again until new inquiries raise the counter.
                Constant.num_guest = 0;
                img_xpqd_tishi.setVisibility(View.GONE);
                Intent intent_consult = new Intent(appContext, ConsultActivity.class);
                startActivity(intent_consult);
                break;
            case R.id.layout_main_wdxp://我的询盘
                Log.i("==========", "=====我的询盘");
                // Flags in chargeInfo are strings compared with "true"; any other value, including
                // "TRUE", shows the charge popup instead.
                if (Constant.chargeInfo.getGrxp().equals("true")) {
                    img_wdxp_tishi.setVisibility(View.GONE);
                    // Both this tile and 访客咨询 open ConsultCountActivity; only this path sets
                    // Constant.isMyShowGuest to true before doing so.
                    Constant.isMyShowGuest = true;
                    Intent intent_myconsult = new Intent(appContext, ConsultCountActivity.class);
                    startActivity(intent_myconsult);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_fkzx://访客咨询
                Log.i("==========", "=====访客咨询");
                if (Constant.chargeInfo.getZhtj().equals("true")) {
                    Intent intent_consultcount = new Intent(appContext, ConsultCountActivity.class);
                    startActivity(intent_consultcount);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_sjgx://数据更新
                Log.i("==========", "=====数据更新");
                if (Constant.chargeInfo.getSjtx().equals("true")) {
                    img_sjgx_tishi.setVisibility(View.GONE);
                    Intent intent_datdrefresh = new Intent(appContext, DataRefreshActivity.class);
                    startActivity(intent_datdrefresh);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_xtfx://协同分享
                Log.i("==========", "=====协同分享");
                // Sharing and interaction tiles reset their counters and badges just as the grab
                // tile does, and they need no charge flag.
                Constant.num_share = 0;
                img_xtfx_tishi.setVisibility(View.GONE);
                Intent intent_sharing = new Intent(appContext, SharingActivity.class);
                startActivity(intent_sharing);
                break;
            case R.id.layout_main_sjzx://数据中心
                Log.i("==========", "=====数据中心");
                if (Constant.chargeInfo.getSjzx().equals("true")) {
                    Intent intent_datacenter = new Intent(appContext, DataCenterActivity.class);
                    startActivity(intent_datacenter);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_qyhd://全员互动
                Log.i("==========", "=====全员互动");
                Constant.num_content = 0;
                img_qyhd_tishi.setVisibility(View.GONE);
                Intent intent_comment = new Intent(appContext, CommentActivity.class);
                startActivity(intent_comment);
                break;
            case R.id.layout_main_my_address_list://通讯录
                Log.i("==========", "=====通讯录");
                if (Constant.chargeInfo.getCrm().equals("true")) {
                    Intent intent_al = new Intent(appContext, AddressListActivity.class);
                    startActivity(intent_al);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_myinfo:// 我的名片
                Log.i("==========", "=====我的名片");
                if (Constant.chargeInfo.getMp().equals("true")) {
                    Intent intent_myinfo = new Intent(appContext, MyWebActivity.class);
                    intent_myinfo.putExtra("tittle", "我的名片");
                    // The card page URL is NetConstant.BASE_MP with the user id appended.
                    intent_myinfo
                            .putExtra(
                                    "url",
                                    NetConstant.BASE_MP
                                            + Constant.userInfo.getUserid());
                    startActivity(intent_myinfo);
                } else {
                    showChargeView();
                }
                break;
            case R.id.layout_main_sz:
                Log.i("==========", "=====设置");
                Intent intent_setting = new Intent(appContext, SettingActivity.class);
                startActivity(intent_setting);
                break;
            default:
                break;
        }
    }

    /**
     * 再按一次退出
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with mExitTime 0 shows the toast and stores 10000. A press
        // at 11500 ms gives a gap of 1500 and exits, while one at 12500 ms gives 2500 and shows
        // the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "再按一次退出仕脉", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();// 更新mExitTime
        } else {
            onPause();
            onStop();
            super.onBackPressed();// 调用父类方法
        }
    }

    /**
     * A new charge popup is created and anchored to txt_7tfks on every call.
     */
    private void showChargeView() {
        popupWindowCharge = new PopupWindowCharge(SecondMainActivity.this);
        popupWindowCharge.showAtLocation(txt_7tfks, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns true only when both version strings parse as doubles and the installed one is
     * smaller, e.g. "1.2" against "1.3". A string such as "1.2.3" fails to parse, which is caught,
     * so the method returns false.
     */
    private boolean isNeedUpdate() {
        String new_version = Constant.appUpdateInfo.getVersion();
        String now_version = "";
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            // If the package lookup fails, now_version stays empty and the comparison below
            // depends on what Helper.getNoteNull makes of it.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            now_version = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        double newv;
        double oldv;
        try {
            newv = Double.parseDouble(Helper.getNoteNull(new_version));
            oldv = Double.parseDouble(Helper.getNoteNull(now_version));
            Log.i("---v--new_version", "" + newv);
            Log.i("---v--now_version", "" + oldv);
            if (oldv < newv) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped because unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered; the exception is ignored.
        try {
            unregisterReceiver(mainReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * Inner class so that onReceive can reach the activity's handler; it forwards each matching
     * broadcast as message 43 and never touches views itself.
     */
    public class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("-----MAIN-receiver", "--start--");
            // The action is checked again even though the IntentFilter already limits delivery to
            // "MAIN_UPDATE".
            if ("MAIN_UPDATE".equals(intent.getAction())) {
                handler.sendEmptyMessage(43);
            }
        }
    }

}
