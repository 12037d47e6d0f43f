/*
 * Lists consultation orders kept in Constant.orders and lets the user claim one that no worker
 * holds. Requests go through HttpRequest with this activity's handler, and its messages drive the
 * screen: 38 attaches the adapter, 40 finishes a refresh, 41 means the claim succeeded and opens
 * ConsultChatActivity, and 42 means it failed and shows a dialog that reloads. isfirst makes every
 * resume after the first pause reload the list. When Helper.IsNeiWork reports no network, each
 * entry point toasts an error and finishes the activity.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.grumoon.pulllistview.PullListView;
import com.gartaro.appsetting.Constant;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowLoading;

public class ConsultActivity extends Activity implements OnClickListener {
    private ImageView img_consult_back;
    private TextView txt_tongji;
    private PullListView pullListView;
    private PopupWindowLoading popupWindowLoading;
    /**
     * The adapter has no data of its own and reads Constant.orders live, so it can be created with
     * the activity.
     */
    private ConsultAdapter adapter = new ConsultAdapter();
    /**
     * Stays true until the first onPause, so the load in onCreate is not repeated by the onResume
     * that follows it.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_consult);

        init();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constant.activity = ConsultActivity.this;
        Constant.textView = txt_tongji;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: on first launch onCreate loads and onResume skips; after returning from another
        // screen onPause has set isfirst false, so onResume loads again.
        if (!isfirst) {
            initData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isfirst = false;
    }

    private void initData() {
        // Without a connection it toasts an error and closes the screen instead of sending the
        // request.
        if (Helper.IsNeiWork(this)) {
            try {
                HttpRequest.getXPdata(handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
            this.finish();
        }

    }

    private void init() {
        img_consult_back = (ImageView) findViewById(R.id.img_consult_back);
        txt_tongji = (TextView) findViewById(R.id.txt_consult_tongji);
        pullListView = (PullListView) findViewById(R.id.list_consult);

        img_consult_back.setOnClickListener(this);
        txt_tongji.setOnClickListener(this);
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.IsNeiWork(ConsultActivity.this)) {
                    try {
                        HttpRequest.getXPdata(handler);
                        // The refresh ends when message 40 is posted on a fixed 1500 ms timer, not
                        // when a response comes back.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(40);
                            }
                        }, 1500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
                    ConsultActivity.this.finish();
                }

            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // workerid is parsed as an int and any nonzero value means the order is already
                // taken; position - 1 turns the list position into the index in Constant.orders.
                int worker = Integer.parseInt(Constant.orders.get(position - 1).getWorkerid());
                if (worker != 0) {
                    final SweetAlertDialog dialog = new SweetAlertDialog(ConsultActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("此单已经被人抢了！");
                    dialog.setContentText("");
                    dialog.setCancelable(false);
                    dialog.setConfirmText("我知道了");
                    dialog.show();
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    if (Helper.IsNeiWork(ConsultActivity.this)) {
                        try {
                            // The selected order is stored in Constant.order before the claim
                            // request is sent with its id.
                            Constant.order = Constant.orders.get(position - 1);
                            HttpRequest.qiangdan(handler,Constant.orders.get(position-1).getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loading popup shows while the claim is pending and is dismissed by
                        // message 41 or 42.
                        popupWindowLoading = new PopupWindowLoading(ConsultActivity.this);
                        popupWindowLoading.showAtLocation(img_consult_back, Gravity.CENTER, 0, 0);
                    } else {
                        Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
                        ConsultActivity.this.finish();
                    }

                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_consult_back:
                this.finish();
                break;
            case R.id.txt_consult_tongji:
                // Sets the shared Constant.isMyShowGuest flag before opening ConsultCountActivity.
                Constant.isMyShowGuest = true;
                Intent intent_consult = new Intent(this, ConsultCountActivity.class);
                startActivity(intent_consult);
                break;


            default:

        }

    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any exception from the dismiss is swallowed, such as a NullPointerException when
                // no loading popup was ever created.
                case 41://抢到单了
                    try {
                        popupWindowLoading.dismiss();
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(ConsultActivity.this, ConsultChatActivity.class);
                    startActivity(intent);
                    break;

                case 40://刷新
                    adapter.notifyDataSetChanged();
                    pullListView.refreshComplete();
                    Helper.ShowMsg(getApplication(), "刷新成功");
                    // A finished refresh also resets the shared Constant.num_guest counter to 0.
                    Constant.num_guest = 0;
                    break;
                case 38:
                    pullListView.setAdapter(adapter);
                    break;
                case 42: // 抢单失败
                    try {
                        popupWindowLoading.dismiss();
                    } catch (Exception e) {

                    }
                    final SweetAlertDialog dialog = new SweetAlertDialog(ConsultActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("此单已经被人抢了！");
                    dialog.setContentText("");
                    dialog.setCancelable(false);
                    dialog.setConfirmText("我知道了");
                    dialog.show();
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                            // Confirming the failure dialog reloads the orders, so the list shows
                            // that the order is now taken.
                            initData();
                        }
                    });

                    break;
                default:

            }

        }
    };

    /**
     * getCount and getView read Constant.orders directly; getItem returns null and every id is 0.
     */
    public class ConsultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Constant.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored; the layout depends
            // on workerid, so a claimed order uses item_consult_done and an open one uses
            // item_consult_notdo, and both show the title built from getFrom.
            LayoutInflater lnflater = getLayoutInflater();
            String tittlt = null;
            tittlt = "来自" + Constant.orders.get(position).getFrom() + "的咨询";
            LinearLayout itemlayout;
            int worker = Integer.parseInt(Constant.orders.get(position).getWorkerid());
            TextView txtitem;
            if (worker != 0) {
                itemlayout = (LinearLayout) lnflater.inflate(R.layout.item_consult_done, null);
                txtitem = (TextView) itemlayout.findViewById(R.id.txt_item_consult_done);
            } else {
                itemlayout = (LinearLayout) lnflater.inflate(R.layout.item_consult_notdo, null);
                txtitem = (TextView) itemlayout.findViewById(R.id.txt_item_consult_notdo);
            }

            txtitem.setText(tittlt);
            return itemlayout;
        }

    }


}
