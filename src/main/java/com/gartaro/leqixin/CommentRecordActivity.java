/*
 * Shows the user's comment records in a pull-to-refresh list, filtered by the `state` field into
 * one of three shared lists held in Constant: all, passed and rubbish (LAJI). Loads go through
 * HttpRequest and CommentManagerUtil with this activity's handler and a numeric type code (4 for
 * all, 1 for passed, 2 for rubbish). Replies come back as handler messages whose `what` decides
 * whether to build a new adapter, notify the current one, or just stop the refresh and load-more
 * spinners. The popup menu switches `state` and reloads, and onDestroy empties every cached list
 * before asking for type 3 on Constant.handlerComment.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.grumoon.pulllistview.PullListView;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.Comment;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.pulllistutil.CommentManagerUtil;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowsCommendRecord;

import java.util.ArrayList;

public class CommentRecordActivity extends Activity implements OnClickListener {
    private ImageView imgBack;
    private TextView txtTopRight;
    private PopupWindowsCommendRecord mPopWindow;
    private CommentRecordAdapter adapter;
    private PullListView pullListView;
    /**
     * These are plain instance ints used as constants; `state` picks which Constant list, type
     * code and status badge the listeners, the handler and the adapter use, and it starts at ALL.
     */
    private int ALL = 0, PASS = 1, RUBBISH = 2, state = ALL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in MyApplication's shared activity collection.
        MyApplication.getInstance().addActivity(this);
        // Android requires requestWindowFeature to run before setContentView, so this order must
        // stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars only exist from KitKat (API 19) on, so older
        // devices skip these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_comment_record);

        // init binds pullListView and the header views, which the handler touches when replies
        // arrive, so it runs before initData sends the first request.
        init();
        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Constant.activity and Constant.textView are shared slots that each activity overwrites
        // in onStart, so they point at whichever screen started most recently.
        Constant.activity = CommentRecordActivity.this;
        Constant.textView = txtTopRight;

    }

    private void initData() {
        try {
            // Empties the shared all-comments list before the first request for type code 4, the
            // same code the listeners use for ALL.
            Constant.commentList_ALL.clear();
            HttpRequest.getCommentData(handler, 4, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void init() {
        txtTopRight = (TextView) findViewById(R.id.txt_comment_record_rightbtn);
        imgBack = (ImageView) findViewById(R.id.img_comment_record_back);
        pullListView = (PullListView) findViewById(R.id.list_comment_record_all);

        // Pull-down refresh maps the current state to a type code and list: ALL to 4 with
        // commentList_ALL, PASS to 1 with commentList_PASS, RUBBISH to 2 with commentList_LAJI.
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (state == ALL) {
                    CommentManagerUtil.getDataRefresh(handler, 4, Constant.commentList_ALL);
                } else if (state == PASS) {
                    CommentManagerUtil.getDataRefresh(handler, 1, Constant.commentList_PASS);
                } else if (state == RUBBISH) {
                    CommentManagerUtil.getDataRefresh(handler, 2, Constant.commentList_LAJI);
                }
            }
        });

        // Load-more uses the same state-to-code mapping as refresh, so both always act on the list
        // the adapter is showing.
        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                if (state == ALL) {
                    CommentManagerUtil.getDataMore(handler, 4, Constant.commentList_ALL);
                } else if (state == PASS) {
                    CommentManagerUtil.getDataMore(handler, 1, Constant.commentList_PASS);
                } else if (state == RUBBISH) {
                    CommentManagerUtil.getDataMore(handler, 2, Constant.commentList_LAJI);
                }
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is one greater than the list index, so position 1 reads
                // element 0; the same offset is used in all three branches.
                if (state == ALL) {
                    // Only a comment whose state is 1 opens CommentDetailActivity, passing its id
                    // under the "id" extra; any other state shows a warning instead.
                    if (Constant.commentList_ALL.get(position - 1).getState() == 1) {
                        Intent intent = new Intent(CommentRecordActivity.this, CommentDetailActivity.class);
                        intent.putExtra("id", Constant.commentList_ALL.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        // The dialog is not cancelable, so only its confirm button, which
                        // dismisses it, can close it.
                        final SweetAlertDialog dialog = new SweetAlertDialog(CommentRecordActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("未通过的评论不能查看详情！");
                        dialog.setContentText("");
                        dialog.setCancelable(false);
                        dialog.setConfirmText("哦，我知道了！");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                } else if (state == PASS) {
                    // Same rule as the ALL branch, applied to the passed list.
                    if (Constant.commentList_PASS.get(position - 1).getState() == 1) {
                        Intent intent = new Intent(CommentRecordActivity.this, CommentDetailActivity.class);
                        intent.putExtra("id", Constant.commentList_PASS.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(CommentRecordActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("未通过的评论不能查看详情！");
                        dialog.setContentText("");
                        dialog.setCancelable(false);
                        dialog.setConfirmText("哦，我知道了！");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }


                } else if (state == RUBBISH) {
                    // Same rule again for the rubbish list; the detail screen still opens only
                    // when the item's state is 1.
                    if (Constant.commentList_LAJI.get(position - 1).getState() == 1) {
                        Intent intent = new Intent(CommentRecordActivity.this, CommentDetailActivity.class);
                        intent.putExtra("id", Constant.commentList_LAJI.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(CommentRecordActivity.this, SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText("未通过的评论不能查看详情！");
                        dialog.setContentText("");
                        dialog.setCancelable(false);
                        dialog.setConfirmText("哦，我知道了！");
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }


                }


            }
        });


        imgBack.setOnClickListener(this);
        txtTopRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the top-right text opens the filter popup; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.img_comment_record_back:
                this.finish();
                break;
            case R.id.txt_comment_record_rightbtn:
                showPopupWindow(txtTopRight);
                break;

            default:

        }

    }

    /**
     * Message codes: 0 wraps the current state's list in a new adapter, stops both spinners and
     * toasts success; 1 only stops the spinners; 2 wraps a new adapter without stopping them; 3
     * stops them and toasts that there is no data; 4 notifies the existing adapter and stops them.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: with state PASS, message 0 wraps Constant.commentList_PASS, so the list
                // shows the passed comments.
                case 0:
                    if (state == ALL) {
                        adapter = new CommentRecordAdapter(Constant.commentList_ALL);
                    } else if (state == PASS) {
                        adapter = new CommentRecordAdapter(Constant.commentList_PASS);
                    } else if (state == RUBBISH) {
                        adapter = new CommentRecordAdapter(Constant.commentList_LAJI);
                    }
                    pullListView.setAdapter(adapter);
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    Helper.ShowMsg(CommentRecordActivity.this.getApplication(), "刷新成功");
                    break;
                case 1:
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    break;
                case 2:
                    if (state == ALL) {
                        adapter = new CommentRecordAdapter(Constant.commentList_ALL);
                    } else if (state == PASS) {
                        adapter = new CommentRecordAdapter(Constant.commentList_PASS);
                    } else if (state == RUBBISH) {
                        adapter = new CommentRecordAdapter(Constant.commentList_LAJI);
                    }
                    pullListView.setAdapter(adapter);
                    break;
                case 3:
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    Helper.ShowMsg(CommentRecordActivity.this.getApplication(), "暂时没有数据！");
                    break;
                case 4:
                    // Case 4 reuses the adapter set earlier by case 0, case 2 or the popup, which
                    // works because the adapter holds the same list object the loader updates.
                    adapter.notifyDataSetChanged();
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                    break;

                default:
                    break;
            }

        }
    };

    private void showPopupWindow(View view) {

        // A new popup is built on every tap, with popItemOnClickListener handling its rows, and
        // shown right-aligned in the window of the top-right text view.
        mPopWindow = new PopupWindowsCommendRecord(this, new popItemOnClickListener());
        mPopWindow.showAtLocation((View) findViewById(R.id.txt_comment_record_rightbtn), Gravity.RIGHT, 0, 0);

    }

    /**
     * Keeps the caller's list by reference, so edits to the Constant list appear after
     * notifyDataSetChanged without building a new adapter.
     */
    public class CommentRecordAdapter extends BaseAdapter {
        private ArrayList<Comment> list;

        public CommentRecordAdapter(ArrayList<Comment> mList) {
            list = mList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and a row is inflated only when none is passed in, but the
            // child views are looked up again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_comment_record, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.user_tv);
            // The view with id user_adress shows the comment time, formatted by
            // Helper.TimeStamp2Date with the pattern below.
            TextView time = (TextView) convertView.findViewById(R.id.user_adress);
            TextView body = (TextView) convertView.findViewById(R.id.comment_content_tv);

            name.setText(list.get(position).getName());
            body.setText(list.get(position).getBody());
            time.setText(Helper.TimeStamp2Date(list.get(position).getTime(), "yyyy-MM-dd HH:mm:ss"));

            ImageView typeImage = (ImageView) convertView.findViewById(R.id.records_state);
            // In ALL the badge comes from the item's state: 1 shows bg_tongguo, 2 shows bg_laji
            // and any other value shows bg_daifankui; the filtered views show a fixed badge. The
            // ALL branch reads commentList_ALL at the same position.
            if (state == ALL) {
                if (Constant.commentList_ALL.get(position).getState() == 1) {
                    typeImage.setImageResource(R.mipmap.bg_tongguo);
                } else if (Constant.commentList_ALL.get(position).getState() == 2) {
                    typeImage.setImageResource(R.mipmap.bg_laji);
                } else {
                    typeImage.setImageResource(R.mipmap.bg_daifankui);
                }
            } else if (state == PASS) {
                typeImage.setImageResource(R.mipmap.bg_tongguo);

            } else if (state == RUBBISH) {
                typeImage.setImageResource(R.mipmap.bg_laji);
            }

            return convertView;

        }
    }

    /**
     * Each popup row dismisses the popup, requests the first load for its type code, wraps the
     * matching Constant list in a new adapter, then sets `state` and the header label to match.
     */
    public class popItemOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.quanbu_ly:
                    mPopWindow.dismiss();
                    try {
                        HttpRequest.getCommentData(handler, 4, 1);
                        adapter = new CommentRecordAdapter(Constant.commentList_ALL);
                        pullListView.setAdapter(adapter);
                        state = ALL;
                        txtTopRight.setText("全部");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.tongguo_ly:
                    mPopWindow.dismiss();
                    try {
                        HttpRequest.getCommentData(handler, 1, 1);
                        adapter = new CommentRecordAdapter(Constant.commentList_PASS);
                        pullListView.setAdapter(adapter);
                        state = PASS;
                        txtTopRight.setText("通过");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.laji_ly:
                    mPopWindow.dismiss();
                    try {
                        HttpRequest.getCommentData(handler, 2, 1);
                        adapter = new CommentRecordAdapter(Constant.commentList_LAJI);
                        pullListView.setAdapter(adapter);
                        state = RUBBISH;
                        txtTopRight.setText("垃圾");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clears all four shared comment lists so a later visit starts empty.
        super.onDestroy();
        try {
            Constant.commentList_ALL.clear();
            Constant.commentList_PASS.clear();
            Constant.commentList_LAJI.clear();
            Constant.commentList_UNOPERATION.clear();
            // The request for type 3 goes to Constant.handlerComment instead of this activity's
            // handler, since this activity is being destroyed.
            HttpRequest.getCommentData(Constant.handlerComment, 3, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
