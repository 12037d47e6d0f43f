/*
 * Lists the comments still waiting for moderation, which are held in the shared list
 * Constant.commentList_UNOPERATION, and lets the user delete one, pass it or mark it as rubbish.
 * Network work runs through HttpRequest and CommentManagerUtil, and they report back by sending
 * msg.what codes to handle. The handler then rebuilds or refreshes the adapter, stops the pull
 * indicators and swaps the confirmation dialog for a result dialog. The first time the window
 * gains focus, the loading popup appears and the first page is requested. Row buttons store their
 * index in pos and reuse the single dialog field, which the handler later reads for cases 9 to 11.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.grumoon.pulllistview.PullListView;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.pulllistutil.CommentManagerUtil;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowLoading;

public class CommentActivity extends Activity implements View.OnClickListener {

    private ImageView img_comment_back;
    private TextView txt_comment_record;
    private PullListView pullListView;
    private CommentAdapter adapter;

    /**
     * Created on the first focus gain and dismissed when result 2 or 3 arrives.
     */
    PopupWindowLoading popupWindowLoading;//对话框
    /**
     * Index of the row whose action button was pressed last. Handler cases 9, 10 and 11 read or
     * remove the entry at this index, so the list must not shift between the click and the result.
     */
    private int pos;
    /**
     * One field is reused for every confirm dialog and result dialog. Handler cases 9 to 12
     * dismiss whatever it holds before they replace it.
     */
    SweetAlertDialog dialog = null;

    /**
     * Stays true until result 2 or 3 arrives. The first window focus gain shows the loading popup
     * and sends the first-page request; later focus changes do neither.
     */
    private boolean isshowloading = true;

    /**
     * Created during field initialisation on the activity's thread, so it binds to the main looper
     * and its cases may touch views and the adapter directly.
     */
    public Handler handle = new Handler() {
        //处理评论列表的请求结果
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Closes every activity registered with MyApplication and then opens the login
                // screen. The dialog can't be cancelled, so its confirm button is the only way
                // out.
                case 12://预料之外
                    dialog.dismiss();
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("未知错误，请退出重新登录！");
                    dialog.setContentText("");
                    dialog.setCancelable(false);
                    dialog.setConfirmText("前往登录");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            MyApplication.getInstance().closeAll();
                            Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                    break;

                // Pull-down refresh finished: a fresh adapter reads the refilled shared list, both
                // indicators are stopped and Constant.num_content is reset to 0.
                case 0://下拉刷新
                    adapter = new CommentAdapter();
                    pullListView.setAdapter(adapter);
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    Helper.ShowMsg(getApplication(), "刷新成功");
                    Constant.num_content = 0;
                    break;
                // Load-more finished without new rows, so only the indicators are stopped.
                case 1://上拉加载
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    break;
                // First page loaded. If dismissing the popup throws, the dismiss is retried once
                // after 1000 ms on this same handler. Clearing isshowloading stops later focus
                // gains from requesting again.
                case 2://刷新数据
                    Log.i("-----update reply----", "------e请求成功------");
                    try {
                        popupWindowLoading.dismiss();
                        isshowloading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindowLoading.dismiss();
                                isshowloading = false;
                            }
                        }, 1000);
                    }

                    adapter = new CommentAdapter();
                    pullListView.setAdapter(adapter);
                    break;

                // Request failed. The loading flag is still cleared so the popup is not shown
                // again, and both indicators are stopped so the list doesn't stay stuck
                // refreshing.
                case 3://请求失败
                    Log.i("-----update reply----", "-----请求失败------");
                    try {
                        popupWindowLoading.dismiss();
                        isshowloading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    Helper.ShowMsg(getApplication(), "暂时没有数据！");
                    break;
                // The shared list changed in place. This only notifies the existing adapter, so it
                // expects that case 0 or 2 has already set one.
                case 4:
                    adapter.notifyDataSetChanged();
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    break;
                // Pass succeeded, but unlike cases 10 and 11 the entry is removed only if the user
                // chooses to open the detail screen.
                case 9:
                    dialog.dismiss();
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText("已经设置为通过！");
                    dialog.setContentText("是否查看评论详情？");
                    dialog.setConfirmText("去看看");
                    dialog.setCancelText("留在此页");
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(CommentActivity.this, CommentDetailActivity.class);
                            // The id must be read before the remove on the next line, or it would
                            // come from the entry that slides into index pos.
                            intent.putExtra("id", Constant.commentList_UNOPERATION.get(pos).getId());
                            Constant.commentList_UNOPERATION.remove(pos);
                            adapter.notifyDataSetChanged();
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                // Rubbish succeeded: the row is removed at once and the confirm dialog is replaced
                // by a result dialog that can't be cancelled.
                case 10:
                    Constant.commentList_UNOPERATION.remove(pos);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText("已经设置为垃圾数据！");
                    dialog.setContentText("");
                    dialog.setConfirmText("确定");
                    dialog.setCancelable(false);
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                // Delete succeeded; this is handled like case 10 with different text.
                case 11:
                    Constant.commentList_UNOPERATION.remove(pos);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText("删除成功！");
                    dialog.setContentText("");
                    dialog.setConfirmText("确定");
                    dialog.setCancelable(false);
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Registers with MyApplication so that closeAll in case 12 can finish this screen.
     * requestWindowFeature must come before setContentView. The handler is published before init
     * so that requests started later can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19 and above, the status bar and navigation bar are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_comment);
        Constant.handlerComment = handle;
        init();
    }

    /**
     * Runs each time the screen becomes visible, so after coming back from another screen
     * Constant.activity and Constant.textView point here again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Constant.activity = this;
        Constant.textView = txt_comment_record;
    }

    /**
     * Without a network connection, this shows a message and closes the screen instead of
     * requesting. The value 3 also appears in the refresh and load-more calls in init.
     */
    private void initData() {
        if (Helper.IsNeiWork(CommentActivity.this)) {
            try {
                HttpRequest.getCommentData(handle, 3, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
            finish();
        }
    }

    //窗口获得焦点时显示加载框并请求数据
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The null check keeps this to one run even before a result clears isshowloading. Waiting
        // for focus means the anchor view is attached to a window when the popup is shown.
        if (hasFocus && isshowloading && popupWindowLoading == null) {
            popupWindowLoading = new PopupWindowLoading(this);
            popupWindowLoading.showAtLocation(img_comment_back, Gravity.CENTER, 0, 0);
            //启动出现界面一提交加载
            initData();
        }
    }

    /**
     * Binds the views. Pull refresh and load-more both pass handle and the shared list to
     * CommentManagerUtil, whose results come back as handler cases such as 0, 1, 3 or 4.
     */
    private void init() {
        img_comment_back = (ImageView) findViewById(R.id.img_comment_back);
        txt_comment_record = (TextView) findViewById(R.id.txt_comment_record);

        pullListView = (PullListView) findViewById(R.id.pulllist_comment_all);
        //main pull list view
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                CommentManagerUtil.getDataRefresh(handle, 3, Constant.commentList_UNOPERATION);

            }
        });
        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // 加载更多事件
                CommentManagerUtil.getDataMore(handle, 3, Constant.commentList_UNOPERATION);
            }
        });

        img_comment_back.setOnClickListener(this);
        txt_comment_record.setOnClickListener(this);
    }

    /**
     * The back arrow finishes this screen, and the record text opens CommentRecordActivity on top
     * of it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_comment_back:
                finish();
                break;
            case R.id.txt_comment_record:
                Intent intent = new Intent(CommentActivity.this, CommentRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    //评论内容
    public class CommentAdapter extends BaseAdapter {

        /**
         * Reads the shared list live, so any change to it must be followed by notifyDataSetChanged
         * on the main thread.
         */
        @Override
        public int getCount() {
            return Constant.commentList_UNOPERATION.size();
        }

        @Override
        public Object getItem(int position) {
            return Constant.commentList_UNOPERATION.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView but looks up the children and attaches new listeners on every bind,
         * so each listener captures the position currently shown. The avatar is always the default
         * image.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_comment_manage, null);
            }

            TextView comment_tv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            TextView comment_comment = (TextView) convertView.findViewById(R.id.comment_content_comment);
            TextView comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            TextView user_tv = (TextView) convertView.findViewById(R.id.user_tv);
            ImageView user_image = (ImageView) convertView.findViewById(R.id.user_icon);
            TextView user_adress = (TextView) convertView.findViewById(R.id.user_adress);
            ImageView feedback_tv = (ImageView) convertView.findViewById(R.id.feedback_tv);

            user_tv.setText(Constant.commentList_UNOPERATION.get(position).getName());
            String str = Constant.commentList_UNOPERATION.get(position).getBody();

            comment_tv.setText(str);
            // The timestamp is formatted through Helper.TimeStamp2Date with a seconds-precision
            // pattern and shown in the address view.
            String t = Helper.TimeStamp2Date(Constant.commentList_UNOPERATION.get(position).getTime(), "yyyy-MM-dd HH:mm:ss");
            user_adress.setText(t);

            user_image.setImageResource(R.mipmap.icon_moren_tx);

            TextView btndelete = (TextView) convertView.findViewById(R.id.comment_delete);
            TextView btnpass = (TextView) convertView.findViewById(R.id.comment_pass);
            TextView btnrubbish = (TextView) convertView.findViewById(R.id.comment_rubbish);

            // Delete: confirming sends operation code 3 for this row's id.
            btndelete.setOnClickListener(new View.OnClickListener() {
                //根据状态请求网络
                @Override
                public void onClick(View v) {
                    // Set before the dialog opens so that the handler's result case acts on this
                    // row.
                    pos = position;
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("确定删除该条数据吗？");
                    dialog.setContentText("");

                    dialog.setConfirmText("确定");
                    dialog.setCancelText("取消");

                    // The confirm dialog is left open. The handler's result case dismisses it when
                    // the server answers, so it stays visible while the request runs.
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //请求服务器，求信息
                            HttpRequest.opreationComment(handle, Constant.commentList_UNOPERATION.get(position).getId(), 3);
                        }
                    });

                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Pass: confirming sends operation code 1. The handler's case 9 then offers to open
            // the detail screen.
            btnpass.setOnClickListener(new View.OnClickListener() {
                //根据状态请求网络
                @Override
                public void onClick(View v) {
                    pos = position;
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("确定设置为通过吗？");
                    dialog.setContentText("");

                    dialog.setConfirmText("确定");
                    dialog.setCancelText("取消");

                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //请求服务器，求信息
                            HttpRequest.opreationComment(handle, Constant.commentList_UNOPERATION.get(position).getId(), 1);
                        }
                    });

                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            // Rubbish: confirming sends operation code 2 for this row's id.
            btnrubbish.setOnClickListener(new View.OnClickListener() {
                //根据状态请求网络
                @Override
                public void onClick(View v) {
                    pos = position;
                    dialog = new SweetAlertDialog(CommentActivity.this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("确定设置为垃圾吗？");
                    dialog.setContentText("");

                    dialog.setConfirmText("确定");
                    dialog.setCancelText("取消");

                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //请求服务器，求信息
                            HttpRequest.opreationComment(handle, Constant.commentList_UNOPERATION.get(position).getId(), 2);
                        }
                    });

                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            return convertView;
        }
    }
}
