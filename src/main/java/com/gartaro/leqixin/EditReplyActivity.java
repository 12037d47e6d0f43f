/*
 * Screen for the quick-reply list. Its adapter reads Constant.listQuicklyReply directly and stores
 * no copy. Adding and deleting go through SystemDao with this screen's handler; message 1 then
 * shows the text in obj, refreshes the rows and forwards 0 to Constant.handler. One database
 * connection is opened in onCreate, reused by both operations and closed in onDestroy.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.dao.SystemDao;
import com.gartaro.util.Helper;

/**
 * Edits the quick replies in Constant.listQuicklyReply: add one from the text field, delete one
 * per row. After each change the screen that opened it is told through Constant.handler (0).
 */
public class EditReplyActivity extends Activity implements View.OnClickListener {

	private SQLiteDatabase db;
	private ImageView imgBack;
	private TextView txtTittle;
	private ListView listReply;
	private EditText txtEdit;
	private Button btnAdd;
	private ReplyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);//应用未退出前，处于activity栈中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_edit_reply);
		// The connection is kept open until onDestroy because the add and delete calls both reuse
		// it.
		db = openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
		// MyApplication.onCreate already loads this list, so the load here runs only when the list
		// is empty at this point.
		if (Constant.listQuicklyReply.isEmpty()) {
			SystemDao.initQuicklyReply(db);
		}
		init();
	}

	private void init() {
		imgBack = (ImageView) findViewById(R.id.img_editreply_back);
		txtTittle = (TextView) findViewById(R.id.txt_editreply_tittle);
		listReply = (ListView) findViewById(R.id.list_editreply);
		txtEdit = (EditText) findViewById(R.id.txt_editreply_edittext);
		btnAdd = (Button) findViewById(R.id.btn_editreply_add);

		adapter = new ReplyAdapter();
		listReply.setAdapter(adapter);

		imgBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This screen and its title become the current anchor each time it becomes visible,
		// including on return from another screen.
		Constant.activity = this;
		Constant.textView = txtTittle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_editreply_back:
			finish();
			break;
		case R.id.btn_editreply_add:
			String text = txtEdit.getText().toString().trim();
			// Blank or whitespace-only input is rejected with a toast and nothing is stored.
			if (text.length() == 0) {
				Helper.ShowMsg(getApplicationContext(), "请输入回复内容！");
				break;
			}
			// The field is cleared right away; the list refresh comes only when the handler
			// receives 1.
			txtEdit.setText("");
			SystemDao.addQuicklyReply(db, text, handler);
			break;
		}
	}

	// 主线程
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 添加或删除完成
				Helper.ShowMsg(getApplicationContext(), String.valueOf(msg.obj));
				// Because the adapter reads the shared list, refreshing it is enough once
				// SystemDao has changed the list.
				adapter.notifyDataSetChanged();
				// Constant.handler may be unset when no screen has assigned it.
				if (Constant.handler != null) {
					Constant.handler.sendEmptyMessage(0);
				}
				break;
			}
		}
	};

	/**
	 * 快捷回复列表的适配器
	 */
	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.listQuicklyReply.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.listQuicklyReply.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows keep no holder: both views are looked up on every bind and the delete
				// listener is replaced, so a recycled row deletes the reply at its new position.
				convertView = getLayoutInflater().inflate(R.layout.item_edit_reply, parent, false);
			}
			TextView txtBody = (TextView) convertView.findViewById(R.id.txt_ier_body);
			TextView txtDelete = (TextView) convertView.findViewById(R.id.txt_ier_delete);
			txtBody.setText(Constant.listQuicklyReply.get(position).getValus());
			txtDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the row index at bind time; SystemDao receives both that index
					// and the reply's uuid.
					SystemDao.deleteQuicklyReply(db,
							Constant.listQuicklyReply.get(position).getUuid(), position, handler);
				}
			});
			return convertView;
		}
	}
}
