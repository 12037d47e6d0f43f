/*
 * Shows one comment, looked up by the "id" intent extra, and lets the user post a reply to it.
 * initData hands the empty comment field to HttpRequest.getCommentDetail, which fills it and sends
 * code 5, and the handler then draws the state image, name, time, body and reply. Sending a reply
 * goes through HttpRequest.postCommentReply. Code 7 shows the text just sent and hides the input
 * bar, and code 8 reports failure and clears the fields.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.Comment;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.AndroidBug5497Workaround;
import com.gartaro.util.Helper;

import java.util.ArrayList;

public class CommentDetailActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private ImageView imgBack, imgHead, imgState;
    private TextView txtName, txtAddress, txtBody, txtFrom, txtTime;
    private EditText txtReply;
    private Button btnReply;
    private CommentDetailAdapter adapter;

    /**
     * Rows for CommentDetailAdapter: each string is shown as a user name and, with a fixed suffix,
     * as the chat text.
     */
    private ArrayList<String> listData = new ArrayList<>();
    private String id = "";
    /**
     * Filled in place by the detail request. Case 5 reads it, so its fields must be set before
     * that message is sent.
     */
    private Comment comment = new Comment();
    /**
     * Holds the last text sent, so case 7 can show it without waiting for the server's copy.
     */
    private String reply = "";
    private View bottomView;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // State 1 shows the passed image and state 2 the rubbish image; any other value,
                // including 0, shows the awaiting-reply image.
                case 5:
                    if (comment.getState() == 1) {
                        imgState.setImageResource(R.mipmap.bg_tongguo);
                    } else if (comment.getState() == 2) {
                        imgState.setImageResource(R.mipmap.bg_laji);
                    } else {
                        imgState.setImageResource(R.mipmap.bg_daifankui);
                    }
                    txtName.setText(comment.getName());
                    txtAddress.setText(Helper.TimeStamp2Date(comment.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    txtBody.setText(comment.getBody());
                    // An empty reply string counts as unanswered, so the reply bar stays visible.
                    // Once there is a reply, the bar is hidden.
                    if (comment.getReply().length() == 0) {
                        txtFrom.setText("暂时没有回复内容！");
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        txtFrom.setText("客服回复：" + comment.getReply());
                        bottomView.setVisibility(View.GONE);
                    }
                    break;

                case 7:
                    txtFrom.setText("客服回复：" + reply);
                    bottomView.setVisibility(View.GONE);
                    break;
                // Failure clears both the shown reply and the input box, so the user has to type
                // the reply again.
                case 8:
                    Helper.ShowMsg(getApplicationContext(), "回复失败，请重试！");
                    txtFrom.setText("");
                    txtReply.setText("");
                    break;

            }
        }
    };

    /**
     * The layout workaround is applied after setContentView. The id is read before initData
     * because the request needs it, and init runs first so the views exist when case 5 arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_comment_detail);
        AndroidBug5497Workaround.assistActivity(this);

        //准备好 ID的数据
        id = getIntent().getStringExtra("id");
        Log.i("===============", "========id==========-" + id);

        init();
        initData();
    }

    /**
     * Points the shared Constant fields at this screen whenever it becomes visible; here the
     * address view is the shared text view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Constant.activity = this;
        Constant.textView = txtAddress;
    }

    /**
     * Failures are only logged, and the screen then keeps its default image and empty texts.
     */
    private void initData() {
        try {
            HttpRequest.getCommentDetail(handler, id, comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        listView = (ListView) findViewById(R.id.comment_chat_lv);
        imgBack = (ImageView) findViewById(R.id.img_comment_detail_back);
        imgHead = (ImageView) findViewById(R.id.user_icon);
        imgState = (ImageView) findViewById(R.id.img_cd_records_state);
        txtName = (TextView) findViewById(R.id.user_tv);
        txtAddress = (TextView) findViewById(R.id.user_adress);
        txtBody = (TextView) findViewById(R.id.comment_content_tv);
        txtFrom = (TextView) findViewById(R.id.comment_content_from);
        txtTime = (TextView) findViewById(R.id.comment_time);
        txtReply = (EditText) findViewById(R.id.txt_comment_detail_edittext);
        btnReply = (Button) findViewById(R.id.btn_comment_detail_send);
        bottomView = findViewById(R.id.layout_cd_comment_bottom);

        //标题以上的内容
        imgHead.setImageResource(R.mipmap.icon_moren_tx);

        //事件监听
        imgBack.setOnClickListener(this);
        btnReply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_comment_detail_back:
                finish();
                break;
            // Empty input is ignored. Otherwise the keyboard is hidden before the reply is sent,
            // and the bar stays until case 7 hides it.
            case R.id.btn_comment_detail_send:
                reply = txtReply.getText().toString();
                if (reply.length() != 0) {
                    //两行代码收键盘
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(txtReply.getWindowToken(), 0);
                    //发送服务器请求
                    HttpRequest.postCommentReply(handler, id, reply);
                }
                break;
        }
    }

    public class CommentDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Even positions get the logo and odd positions the default avatar; for example, position
         * 0 shows the logo and position 1 the default image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_comment_detail, null);
            }

            TextView user_name = (TextView) convertView.findViewById(R.id.user_tv);
            TextView user_tv = (TextView) convertView.findViewById(R.id.comment_chat_tv);
            user_tv.setText(listData.get(position) + "评论内容XXX");
            user_name.setText(listData.get(position));

            ImageView user_image = (ImageView) convertView.findViewById(R.id.user_icon);
            if (position % 2 == 0) {//设置奇数行的头像
                user_image.setBackgroundResource(R.mipmap.ic_logo);

            } else {//设置非奇数行的显示模式
                user_image.setBackgroundResource(R.mipmap.icon_moren_tx);
            }
            return convertView;
        }

    }

}
