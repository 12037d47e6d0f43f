/*
 * Shows visit statistics for four date ranges and draws a line chart of one chosen metric at a
 * time. onCreate sends a single request through HttpRequest and passes this activity's handler. A
 * reply with what 32 fills the screen from data kept in static fields of Constant; a reply with 33
 * shows a toast and closes the activity. After that, taps on the range tabs change the static
 * STATE and rebuild the summary and chart through initViewdata. Taps on the metric tabs redraw
 * only the chart through initTableData for the current STATE, and the newest chart bitmap is
 * recycled in onDestroy.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.DC_EveryDayData;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.ImageTool;
import com.gartaro.view.PopupWindowLoading;

import java.math.BigDecimal;

/**
 * Handles its own clicks: init makes this activity the listener of the back image and all eight
 * tabs, and onClick dispatches on the view id.
 */
public class DataCenterActivity extends Activity implements View.OnClickListener {

    /**
     * Selected range, one of TODAY to THIRTYDAY. Being static, it outlives any one instance and is
     * shared by all of them. init resets it to TODAY on every onCreate, so a new screen never
     * starts on a range chosen in an earlier one.
     */
    private static int STATE = 0;

    /**
     * Range codes serve both as STATE values and as keys into Constant.dcMap, so each range's
     * summary has to be stored there under the same number.
     */
    private static final int TODAY = 0;
    private static final int YESTERDAY = 1;
    private static final int SEVENDAY = 2;
    private static final int THIRTYDAY = 3;

    /**
     * Metric codes passed to initTableData by the four bottom tabs. They only select a branch
     * there and are never stored, so the chosen metric is not remembered when the range changes.
     */
    private static final int BOTTOM_VISITNUM = 0;
    private static final int BOTTOM_VISITOR = 1;
    private static final int BOTTOM_VISITTIME = 2;
    private static final int BOTTOM_TRANSTIMES = 3;

    private ImageView img_web_back;
    private ImageView imgtoday;
    private ImageView imgyesterday;
    private ImageView imgsevenday;
    private ImageView imgthirtyday;

    private TextView txttoday;
    private TextView txtyesterday;
    private TextView txtsevenday;
    private TextView txtthirtyday;

    private TextView txtvisitnum;
    private TextView txtvisitor;
    private TextView txtvisittime;
    private TextView txttranstimes;

    private TextView txt_bottom_visitnum;
    private TextView txt_bottom_visitor;
    private TextView txt_bottom_visittime;
    private TextView txt_bottom_transtimes;

    private ImageView img_web_lgv;

    /**
     * Last chart produced by ImageTool. Each redraw replaces this reference, and onDestroy
     * recycles whichever bitmap is held at that point. It stays null until a reply or a tap first
     * draws a chart.
     */
    private Bitmap bitmap = null;

    /**
     * True until the handler receives either reply. onWindowFocusChanged checks it so the loading
     * popup is not shown after the data has already arrived.
     */
    private boolean isshowloading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        // Window features must be requested before setContentView adds content, so this comes
        // before the layout call. On KitKat and later, the status and navigation bars are also
        // made translucent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Called each time the screen is created, before the layout is set and before the request
        // is sent.
        Constant.cleanDataCenterList();

        setContentView(R.layout.activity_data_center);

        // init must run first: it looks up the views and resets STATE, and the handler passed on
        // by initData calls initViewdata, which uses both.
        init();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first. These static fields of Constant therefore refer
        // to the instance most recently brought to the foreground and to its today tab view.
        Constant.activity = this;
        Constant.textView = txttoday;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup is anchored to img_web_back, so it is shown only once the window has focus and
        // that view is attached, not in onCreate; only once, and only while no reply has arrived.
        if (hasFocus && isshowloading && popupWindowLoading == null) {
            popupWindowLoading = new PopupWindowLoading(this);
            popupWindowLoading.showAtLocation(img_web_back, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Starts the only network request of this screen. The result comes back as a Message to
     * handler rather than as a return value.
     */
    private void initData() {
        try {
            // An exception from starting the request is printed and not passed on; onCreate
            // continues either way.
            HttpRequest.dc_getDataDetail(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds every view once, resets STATE to TODAY and sets the click listeners. The summary texts
     * and the chart image are filled only later, by initViewdata.
     */
    private void init() {

        img_web_back = (ImageView) findViewById(R.id.img_web_back);
        imgtoday = (ImageView) findViewById(R.id.img_web_today);
        imgyesterday = (ImageView) findViewById(R.id.img_web_yesterday);
        imgsevenday = (ImageView) findViewById(R.id.img_web_sevenday);
        imgthirtyday = (ImageView) findViewById(R.id.img_web_thirtyday);

        txttoday = (TextView) findViewById(R.id.txt_web_today);
        txtyesterday = (TextView) findViewById(R.id.txt_web_yesterday);
        txtsevenday = (TextView) findViewById(R.id.txt_web_sevenday);
        txtthirtyday = (TextView) findViewById(R.id.txt_web_thirtyday);

        txtvisitnum = (TextView) findViewById(R.id.txt_web_visitnum);
        txtvisitor = (TextView) findViewById(R.id.txt_web_visitor);
        txtvisittime = (TextView) findViewById(R.id.txt_web_visittime);
        txttranstimes = (TextView) findViewById(R.id.txt_web_trans_times);

        txt_bottom_visitnum = (TextView) findViewById(R.id.txt_web_bottom_visitnum);
        txt_bottom_visitor = (TextView) findViewById(R.id.txt_web_bottom_visitor);
        txt_bottom_visittime = (TextView) findViewById(R.id.txt_web_bottom_visittime);
        txt_bottom_transtimes = (TextView) findViewById(R.id.txt_web_bottom_trans_times);


        img_web_lgv = (ImageView) findViewById(R.id.img_web_lgv);

        STATE = TODAY;

        img_web_back.setOnClickListener(this);
        txttoday.setOnClickListener(this);
        txtyesterday.setOnClickListener(this);
        txtsevenday.setOnClickListener(this);
        txtthirtyday.setOnClickListener(this);
        txt_bottom_visitnum.setOnClickListener(this);
        txt_bottom_visitor.setOnClickListener(this);
        txt_bottom_visittime.setOnClickListener(this);
        txt_bottom_transtimes.setOnClickListener(this);

    }

    /**
     * Rebuilds the screen for STATE from data already stored in Constant. It clears the tab
     * styles, highlights the chosen range tab, fills the four summary texts from Constant.dcMap,
     * then selects the visit-count metric and draws its chart. Callers set STATE first: the
     * handler calls this after a 32 reply, and onClick calls it after each range tap.
     */
    private void initViewdata() {

        // cleanStyle also resets the metric tabs, so only the tabs set below end up highlighted.
        cleanStyle();

        switch (STATE) {
            case TODAY:
                // Requires dcMap to hold an entry under TODAY; the four summary texts come
                // straight from its getters.
                DC_EveryDayData today = Constant.dcMap.get(TODAY);

                txttoday.setTextColor(Color.YELLOW);
                imgtoday.setVisibility(View.VISIBLE);


                txtvisitnum.setText(today.getFwl());
                txtvisitor.setText(today.getFks());
                // Duration and rate are shown as the raw strings with a suffix appended, with no
                // rounding. A duration of 12.5 appears as 12.5 followed by the unit character;
                // rounding happens only when chart values are built.
                txtvisittime.setText(today.getPjfs() + "秒");
                txttranstimes.setText(today.getZhl() + "%");

                // Switching range always returns to the visit-count metric: this call resets the
                // metric tabs, highlights the visit-count tab and draws the visit-count chart for
                // STATE.
                initTableData(BOTTOM_VISITNUM);
                // Seven x positions, four apart from 0 to 24, one for each value in yt. Both day
                // ranges use this axis with 1 as the first chart argument. The week uses 1 to 7
                // with 7, and the month uses 1, 6, … 30 with 30.
                int[] xt = {0, 4, 8, 12, 16, 20, 24};
                int[] yt = new int[7];
                // Unlike the other ranges, today's values are parsed leniently. Unparseable
                // entries become 0, and slots beyond the list's size keep the array's default 0,
                // so a list with fewer than seven entries still draws; as for the other ranges,
                // only the first seven are plotted.
                for (int i = 0; i < Constant.today_fwl.size() && i < yt.length; i++) {
                    try {
                        yt[i] = Integer.parseInt(Constant.today_fwl.get(i));
                    } catch (Exception e) {
                        yt[i] = 0;
                    }
                }
                bitmap = ImageTool.getLineGrapImageBitmapL(1, xt, yt, 0);
                img_web_lgv.setImageBitmap(bitmap);


                break;
            case YESTERDAY:
                DC_EveryDayData yesterday = Constant.dcMap.get(YESTERDAY);
                txtyesterday.setTextColor(Color.YELLOW);
                imgyesterday.setVisibility(View.VISIBLE);
                txtvisitnum.setText(yesterday.getFwl());
                txtvisitor.setText(yesterday.getFks());
                txtvisittime.setText(yesterday.getPjfs() + "秒");
                txttranstimes.setText(yesterday.getZhl() + "%");

                initTableData(BOTTOM_VISITNUM);
                int[] xy = {0, 4, 8, 12, 16, 20, 24};
                // Strict parsing: yesterday_fwl needs at least seven entries, each an integer
                // string, or get or parseInt throws out of initViewdata. Only indexes 0 to 6 are
                // read, so extra entries are ignored.
                int[] yy = {Integer.parseInt(Constant.yesterday_fwl.get(0)), Integer.parseInt(Constant.yesterday_fwl.get(1)),
                        Integer.parseInt(Constant.yesterday_fwl.get(2)), Integer.parseInt(Constant.yesterday_fwl.get(3)),
                        Integer.parseInt(Constant.yesterday_fwl.get(4)), Integer.parseInt(Constant.yesterday_fwl.get(5)),
                        Integer.parseInt(Constant.yesterday_fwl.get(6))
                };

                bitmap = ImageTool.getLineGrapImageBitmapL(1, xy, yy, 0);
                img_web_lgv.setImageBitmap(bitmap);

                break;
            case SEVENDAY:
                DC_EveryDayData week = Constant.dcMap.get(SEVENDAY);
                txtsevenday.setTextColor(Color.YELLOW);
                imgsevenday.setVisibility(View.VISIBLE);
                txtvisitnum.setText(week.getFwl());
                txtvisitor.setText(week.getFks());
                txtvisittime.setText(week.getPjfs() + "秒");
                txttranstimes.setText(week.getZhl() + "%");

                initTableData(BOTTOM_VISITNUM);
                // Seven evenly spaced points, one per day of the week range.
                int[] xw = {1, 2, 3, 4, 5, 6, 7};
                int[] yw = {Integer.parseInt(Constant.week_fwl.get(0)), Integer.parseInt(Constant.week_fwl.get(1)),
                        Integer.parseInt(Constant.week_fwl.get(2)), Integer.parseInt(Constant.week_fwl.get(3)),
                        Integer.parseInt(Constant.week_fwl.get(4)), Integer.parseInt(Constant.week_fwl.get(5)),
                        Integer.parseInt(Constant.week_fwl.get(6))
                };

                bitmap = ImageTool.getLineGrapImageBitmapL(7, xw, yw, 0);
                img_web_lgv.setImageBitmap(bitmap);

                break;
            case THIRTYDAY:
                DC_EveryDayData month = Constant.dcMap.get(THIRTYDAY);
                txtthirtyday.setTextColor(Color.YELLOW);
                imgthirtyday.setVisibility(View.VISIBLE);
                txtvisitnum.setText(month.getFwl());
                txtvisitor.setText(month.getFks());
                txtvisittime.setText(month.getPjfs() + "秒");
                txttranstimes.setText(month.getZhl() + "%");

                initTableData(BOTTOM_VISITNUM);
                // Thirty days sampled at seven points: five apart from 1 to 26, then 30 as the
                // last point, so the final gap is four.
                int[] xm = {1, 6, 11, 16, 21, 26, 30};
                int[] ym = {Integer.parseInt(Constant.month_fwl.get(0)), Integer.parseInt(Constant.month_fwl.get(1)),
                        Integer.parseInt(Constant.month_fwl.get(2)), Integer.parseInt(Constant.month_fwl.get(3)),
                        Integer.parseInt(Constant.month_fwl.get(4)), Integer.parseInt(Constant.month_fwl.get(5)),
                        Integer.parseInt(Constant.month_fwl.get(6))
                };

                bitmap = ImageTool.getLineGrapImageBitmapL(30, xm, ym, 0);
                img_web_lgv.setImageBitmap(bitmap);

                break;
        }
    }


    /**
     * Draws the chart of metric s for the current STATE and highlights that metric's tab. Range
     * tab styles and summary texts are left alone, so a metric tap can call this directly without
     * rebuilding the rest of the screen.
     */
    private void initTableData(int s) {

        // Clears every metric tab first so that at most one ends up highlighted.
        cleanBottonStyle();

        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("暂时没有数据！");
        dialog.setContentText("");
        dialog.setCancelable(false);
        dialog.setConfirmText("我知道了");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });

        // The outer switch picks the metric and its Constant lists (fwl, fks or pjfs for each
        // range); the inner switch picks the range from STATE. Each inner branch builds the same x
        // axis and first argument as initViewdata uses for that range.
        switch (s) {
            case BOTTOM_VISITNUM:
                switch (STATE) {
                    case TODAY:
                        int[] xt = {0, 4, 8, 12, 16, 20, 24};
                        int[] yt = new int[7];
                        for (int i = 0; i < Constant.today_fwl.size() && i < yt.length; i++) {
                            try {
                                yt[i] = Integer.parseInt(Constant.today_fwl.get(i));
                            } catch (Exception e) {
                                yt[i] = 0;
                            }
                        }

                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xt, yt, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;


                    case YESTERDAY:
                        int[] xy = {0, 4, 8, 12, 16, 20, 24};
                        int[] yy = {Integer.parseInt(Constant.yesterday_fwl.get(0)), Integer.parseInt(Constant.yesterday_fwl.get(1)),
                                Integer.parseInt(Constant.yesterday_fwl.get(2)), Integer.parseInt(Constant.yesterday_fwl.get(3)),
                                Integer.parseInt(Constant.yesterday_fwl.get(4)), Integer.parseInt(Constant.yesterday_fwl.get(5)),
                                Integer.parseInt(Constant.yesterday_fwl.get(6))
                        };
                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xy, yy, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case SEVENDAY:
                        int[] xw = {1, 2, 3, 4, 5, 6, 7};
                        int[] yw = {Integer.parseInt(Constant.week_fwl.get(0)), Integer.parseInt(Constant.week_fwl.get(1)),
                                Integer.parseInt(Constant.week_fwl.get(2)), Integer.parseInt(Constant.week_fwl.get(3)),
                                Integer.parseInt(Constant.week_fwl.get(4)), Integer.parseInt(Constant.week_fwl.get(5)),
                                Integer.parseInt(Constant.week_fwl.get(6))
                        };

                        bitmap = ImageTool.getLineGrapImageBitmapL(7, xw, yw, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;

                    case THIRTYDAY:

                        int[] xm = {1, 6, 11, 16, 21, 26, 30};
                        int[] ym = {Integer.parseInt(Constant.month_fwl.get(0)), Integer.parseInt(Constant.month_fwl.get(1)),
                                Integer.parseInt(Constant.month_fwl.get(2)), Integer.parseInt(Constant.month_fwl.get(3)),
                                Integer.parseInt(Constant.month_fwl.get(4)), Integer.parseInt(Constant.month_fwl.get(5)),
                                Integer.parseInt(Constant.month_fwl.get(6))
                        };
                        bitmap = ImageTool.getLineGrapImageBitmapL(30, xm, ym, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                }
                // The highlight is set after the chart is drawn. If a parse above throws, the tab
                // keeps the plain style from cleanBottonStyle.
                txt_bottom_visitnum.setBackgroundColor(Color.rgb(3, 153, 216));
                break;
            case BOTTOM_VISITOR:
                switch (STATE) {
                    case TODAY:
                        int[] xt = {0, 4, 8, 12, 16, 20, 24};
                        int[] yt = new int[7];
                        // Same lenient parsing as today's visit count, applied to today_fks: a
                        // short list is padded with 0, and bad entries become 0.
                        for (int i = 0; i < Constant.today_fks.size() && i < yt.length; i++) {
                            try {
                                yt[i] = Integer.parseInt(Constant.today_fks.get(i));
                            } catch (Exception e) {
                                yt[i] = 0;
                            }
                        }

                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xt, yt, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case YESTERDAY:
                        int[] xy = {0, 4, 8, 12, 16, 20, 24};
                        int[] yy = {Integer.parseInt(Constant.yesterday_fks.get(0)), Integer.parseInt(Constant.yesterday_fks.get(1)),
                                Integer.parseInt(Constant.yesterday_fks.get(2)), Integer.parseInt(Constant.yesterday_fks.get(3)),
                                Integer.parseInt(Constant.yesterday_fks.get(4)), Integer.parseInt(Constant.yesterday_fks.get(5)),
                                Integer.parseInt(Constant.yesterday_fks.get(6))
                        };
                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xy, yy, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case SEVENDAY:
                        int[] xw = {1, 2, 3, 4, 5, 6, 7};
                        int[] yw = {Integer.parseInt(Constant.week_fks.get(0)), Integer.parseInt(Constant.week_fks.get(1)),
                                Integer.parseInt(Constant.week_fks.get(2)), Integer.parseInt(Constant.week_fks.get(3)),
                                Integer.parseInt(Constant.week_fks.get(4)), Integer.parseInt(Constant.week_fks.get(5)),
                                Integer.parseInt(Constant.week_fks.get(6))
                        };

                        bitmap = ImageTool.getLineGrapImageBitmapL(7, xw, yw, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;

                    case THIRTYDAY:
                        int[] xm = {1, 6, 11, 16, 21, 26, 30};
                        int[] ym = {Integer.parseInt(Constant.month_fks.get(0)), Integer.parseInt(Constant.month_fks.get(1)),
                                Integer.parseInt(Constant.month_fks.get(2)), Integer.parseInt(Constant.month_fks.get(3)),
                                Integer.parseInt(Constant.month_fks.get(4)), Integer.parseInt(Constant.month_fks.get(5)),
                                Integer.parseInt(Constant.month_fks.get(6))
                        };

                        bitmap = ImageTool.getLineGrapImageBitmapL(30, xm, ym, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                }
                txt_bottom_visitor.setBackgroundColor(Color.rgb(3, 153, 216));

                break;
            case BOTTOM_VISITTIME:
                switch (STATE) {
                    case TODAY:
                        int[] xt = {0, 4, 8, 12, 16, 20, 24};
                        // Each value goes through Helper.getNumString, then BigDecimal rounding to
                        // a whole number with ROUND_HALF_UP, then parseInt, so 12.5 becomes 13 and
                        // 12.49 becomes 12. Unlike the other today charts, this one reads indexes
                        // 0 to 6 strictly. Fewer than seven entries, a string BigDecimal cannot
                        // parse, or a rounded value outside int range makes it throw.
                        int[] yt = {Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(0))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(1))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(2))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(3))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(4))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(5))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.today_pjfs.get(6))).setScale(0, BigDecimal.ROUND_HALF_UP).toString())
                        };
                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xt, yt, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case YESTERDAY:
                        int[] xy = {0, 4, 8, 12, 16, 20, 24};
                        int[] yy = {Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(0))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(1))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(2))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(3))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(4))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(5))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.yesterday_pjfs.get(6))).setScale(0, BigDecimal.ROUND_HALF_UP).toString())
                        };

                        bitmap = ImageTool.getLineGrapImageBitmapL(1, xy, yy, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case SEVENDAY:
                        int[] xw = {1, 2, 3, 4, 5, 6, 7};
                        int[] yw = {Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(0))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(1))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(2))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(3))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(4))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(5))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.week_pjfs.get(6))).setScale(0, BigDecimal.ROUND_HALF_UP).toString())
                        };

                        // Writes each rounded week value to the log under the tag ---dc- before
                        // drawing.
                        for (int i = 0; i < yw.length; i++) {
                            Log.i("---dc-", "" + yw[i]);
                        }
                        bitmap = ImageTool.getLineGrapImageBitmapL(7, xw, yw, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                    case THIRTYDAY:
                        int[] xm = {1, 6, 11, 16, 21, 26, 30};
                        int[] ym = {Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(0))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(1))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(2))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(3))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(4))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(5))).setScale(0, BigDecimal.ROUND_HALF_UP).toString()),
                                Integer.parseInt(new BigDecimal(Helper.getNumString(Constant.month_pjfs.get(6))).setScale(0, BigDecimal.ROUND_HALF_UP).toString())
                        };

                        bitmap = ImageTool.getLineGrapImageBitmapL(30, xm, ym, 0);
                        img_web_lgv.setImageBitmap(bitmap);
                        break;
                }
                txt_bottom_visittime.setBackgroundColor(Color.rgb(3, 153, 216));
                break;
            case BOTTOM_TRANSTIMES:

                break;
        }

    }

    /**
     * Returns all range tabs to white text with their indicator images hidden, then resets the
     * metric tabs as well. initViewdata relies on this to leave only the chosen range tab marked.
     */
    private void cleanStyle() {
        txttoday.setTextColor(Color.WHITE);
        txtyesterday.setTextColor(Color.WHITE);
        txtsevenday.setTextColor(Color.WHITE);
        txtthirtyday.setTextColor(Color.WHITE);

        imgtoday.setVisibility(View.INVISIBLE);
        imgyesterday.setVisibility(View.INVISIBLE);
        imgsevenday.setVisibility(View.INVISIBLE);
        imgthirtyday.setVisibility(View.INVISIBLE);


        cleanBottonStyle();
    }

    /**
     * Resets all four metric tabs to the colorPrimary resource; the selected tab is later marked
     * with the rgb(3, 153, 216) background instead.
     */
    private void cleanBottonStyle() {
        txt_bottom_visitnum.setBackgroundResource(R.color.colorPrimary);
        txt_bottom_visitor.setBackgroundResource(R.color.colorPrimary);
        txt_bottom_visittime.setBackgroundResource(R.color.colorPrimary);
        txt_bottom_transtimes.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_web_back:
                // Finishing leads to onDestroy, which recycles the chart bitmap.
                DataCenterActivity.this.finish();
                break;
            case R.id.txt_web_today:
                STATE = TODAY;
                initViewdata();
                break;
            case R.id.txt_web_yesterday:
                STATE = YESTERDAY;
                initViewdata();
                break;
            case R.id.txt_web_sevenday:
                STATE = SEVENDAY;
                initViewdata();
                break;
            case R.id.txt_web_thirtyday:
                STATE = THIRTYDAY;
                initViewdata();
                break;
            case R.id.txt_web_bottom_visitnum:
                initTableData(BOTTOM_VISITNUM);
                break;
            case R.id.txt_web_bottom_visitor:
                initTableData(BOTTOM_VISITOR);
                break;
            case R.id.txt_web_bottom_visittime:
                initTableData(BOTTOM_VISITTIME);
                break;
            case R.id.txt_web_bottom_trans_times:
                initTableData(BOTTOM_TRANSTIMES);
                break;
        }
    }


    /**
     * Created lazily by onWindowFocusChanged and dismissed by the handler. It is null when a reply
     * arrives before the window first gains focus.
     */
    PopupWindowLoading popupWindowLoading;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs the activity, the UI thread. handleMessage can therefore touch views directly;
     * message codes other than 32 and 33 are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 32:
                    // popupWindowLoading is only created once the window gains focus, so a reply
                    // that arrives earlier finds it null.
                    isshowloading = false;
                    if (popupWindowLoading != null) {
                        popupWindowLoading.dismiss();
                    }
                    // Fills the screen for the current STATE, which is TODAY on a fresh start
                    // because init reset it.
                    initViewdata();
                    break;
                case 33:
                    isshowloading = false;
                    if (popupWindowLoading != null) {
                        popupWindowLoading.dismiss();
                    }
                    // A 33 reply ends the screen: the toast goes through the application context,
                    // and the activity finishes without drawing anything.
                    Helper.ShowMsg(getApplicationContext(), "暂时没有数据！");
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // bitmap is null if no chart was ever drawn, for example after a 33 reply, and the
            // empty catch absorbs the resulting NullPointerException. Only the chart held at this
            // point is recycled.
            bitmap.recycle();
        } catch (Exception e) {
        }
    }
}
