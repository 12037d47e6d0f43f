/*
 * Runs the chat screen for the order in Constant.order. The shared static list Constant.chatRecord
 * is what ChatAdapter draws and what SystemDao.getChatRecord refills from the local SQLite
 * database. Sending adds a record to that list and to the sending list, then calls
 * HttpRequest.chat_sendMsg with this activity's handler. Replies arrive as handler messages 44 or
 * 45 and are matched back to the record by text through sent(). A CHAT_UPDATE broadcast or a
 * pending new-message flag posts message 46 to start a server fetch, and message 48 rebuilds the
 * list from the database plus the unconfirmed records. Constant.order and Constant.userInfo must
 * be set before onCreate, since both are read there and in later handler cases.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.ChatRecord;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowTel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsultChatActivity extends Activity implements View.OnClickListener,
		View.OnLayoutChangeListener {

	/**
	 * Has the same value as the handler case that refreshes the quick-reply list.
	 */
	public static final int UPDATE_QUICKLY_REPLY = 0;

	public ChatAdapter chatAdapter;
	public ListView listviewChat;

	public QRAdapter adapter;
	public ListView listviewQuicklyReply;

	private static final String TAG = ConsultChatActivity.class.getSimpleName();
	// 标签
	private ImageView mTabGeneralImageView;
	// 灰色点点
	private ArrayList<ImageView> mImageViews;

	private ImageView img_back;
	private ImageView img_other, img_face, img_voice_change_reply;
	private ImageView img_pic, img_camera, img_reply;
	private TextView txt_tittle;
	private TextView txt_guest;

	private EditText txt_edittext;
	private TextView txt_editreply;

	private RelativeLayout layout_other;
	private LinearLayout layout_reply, layout_consult_chat_face_select_layout;

	private LinearLayout layout_edit;
	private Button btn_send;

	private List<String> reslist;
	private ListView listView;

	private ViewPager expressionViewpager;

	// 区别 常用表情 和 小浣熊表情
	public static final int EMOTION_TYPE_EMOJI = 1;
	public static final int EMOTION_TYPE_BEER = 2;
	private int selectEmotionType = EMOTION_TYPE_EMOJI;// 默认为 常用表情
	// 拍照保存的临时文件
	private File tempFile = null;
	// 聊天记录推送接收器
	private ChatReceiver chatReceiver;
	/**
	 * Opened in onCreate under Helper.DATABASENAME and used for every chat record read and save in
	 * this class.
	 */
	SQLiteDatabase db;
	// 输入法辅助类
	InputMethodManager inputmanger;

	// 当前聊天记录
	private ChatRecord record;
	// 已发出、待服务器确认的记录（重读列表时保留）
	private ArrayList<ChatRecord> sending = new ArrayList<ChatRecord>();
	// 打电话、复制 ，信息发送
	private String telNum;

	/**
	 * Only reacts to the CHAT_UPDATE action it is registered for in onCreate; posting message 46
	 * sends the fetch through the same handler path as the other chat updates.
	 */
	public class ChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.i("-----chat-receiver", "--start--");
			String action = intent.getAction();
			if ("CHAT_UPDATE".equals(action)) {
				handler.sendEmptyMessage(46);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before the setContentView call further down, or the
		// framework throws.
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// Reset in onDestroy, in the same try block that unregisters the receiver.
		Constant.isShowChatWindows = true;
		db = openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE,
				null);
		Log.i("----chat----", "0000000");
		// Emptied before the read for this order and user; the adapter shows whatever
		// Constant.chatRecord holds afterwards.
		Constant.chatRecord.clear();
		SystemDao.getChatRecord(db, Constant.order.getId(),
				Constant.userInfo.getUserid());
		Log.i("----chat----", "1111111");
		// Publishing the handler lets code outside this activity post the same message codes;
		// onDestroy clears it only if it still points at this instance's handler.
		Constant.handlerChat = handler;

		inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		setContentView(R.layout.activity_consult_chat);
		init();

		// 注册广播
		chatReceiver = new ChatReceiver();
		IntentFilter filter = new IntentFilter("CHAT_UPDATE");
		registerReceiver(chatReceiver, filter);

		// 如果收到聊天消息，刷新
		if (Constant.isHaveNewMsg) {
			Log.i("----chat----", "22222222");
			// The list was already filled from the database above. This scrolls to the newest row
			// and queues a server fetch. Clearing the flag afterwards stops a later onCreate from
			// fetching again for the same notice.
			chatAdapter.notifyDataSetChanged();
			listviewChat.setSelection(Constant.chatRecord.size() - 1);
			// 去服务端获取新消息
			handler.sendEmptyMessage(46);
			Constant.isHaveNewMsg = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible it publishes itself and its title view through
		// Constant, overwriting whatever another activity stored there.
		Constant.activity = this;
		Constant.textView = txt_tittle;
	}

	/**
	 * 初始化小圆点
	 * 
	 * @param emotionType
	 *            区别 常用表情 和 小浣熊表情的 点的颜色
	 */
	private void initDotViews(int emotionType) {
		// 初始化小圆点
		mImageViews = new ArrayList<ImageView>();
		// Six indicator views in page order, so index n belongs to emoji page n.
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page0_select));
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page1_select));
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page2_select));
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page3_select));
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page4_select));
		mImageViews.add((ImageView) findViewById(R.id.img_consult_chat_page5_select));
	}

	/**
	 * Runs after setContentView, so findViewById can resolve the layout's views; it ends by
	 * building the quick-reply list.
	 */
	private void init() {

		Log.i("----chat----", "3333333");
		// 初始化聊天ListView
		listviewChat = (ListView) findViewById(R.id.list_chat);
		chatAdapter = new ChatAdapter();
		listviewChat.setAdapter(chatAdapter);

		// 监听ListView滑动情况
		listviewChat.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state, including the start of a drag, hides the soft
				// keyboard.
				inputmanger.hideSoftInputFromWindow(
						txt_editreply.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		img_back = (ImageView) findViewById(R.id.img_consultchat_back);
		txt_tittle = (TextView) findViewById(R.id.txt_consultchat_tittle);
		txt_guest = (TextView) findViewById(R.id.txt_consultchat_guest);
		txt_edittext = (EditText) findViewById(R.id.txt_consult_chat_edittext);
		txt_editreply = (TextView) findViewById(R.id.txt_consult_chat_editreply);
		img_other = (ImageView) findViewById(R.id.img_consult_chat_other);
		img_face = (ImageView) findViewById(R.id.img_consult_chat_face);
		img_voice_change_reply = (ImageView) findViewById(R.id.img_consult_chat_voice_change_reply);
		img_pic = (ImageView) findViewById(R.id.img_consult_chat_picture);
		img_camera = (ImageView) findViewById(R.id.img_consult_chat_camera);
		img_reply = (ImageView) findViewById(R.id.img_consult_chat_quickreply);
		btn_send = (Button) findViewById(R.id.btn_consult_chat_send);

		layout_other = (RelativeLayout) findViewById(R.id.layout_consult_chat_other);
		layout_edit = (LinearLayout) findViewById(R.id.layout_consult_chat_edit);
		layout_reply = (LinearLayout) findViewById(R.id.layout_consult_chat_reply);
		layout_consult_chat_face_select_layout = (LinearLayout) findViewById(R.id.layout_consult_chat_face_select_layout);
		// 取消 聊天输入框 获得焦点
		txt_edittext.clearFocus();

		// The title is the order id followed by the customer suffix, e.g. order id 1024 gives 1024
		// and then the suffix.
		txt_tittle.setText(Constant.order.getId() + "客户");

		LinearLayout bottom = (LinearLayout) findViewById(R.id.centercc_layout);
		// onLayoutChange below watches this layout and scrolls to the newest message when it
		// shrinks.
		bottom.addOnLayoutChangeListener(this);

		img_back.setOnClickListener(this);

		txt_guest.setOnClickListener(this);

		txt_editreply.setOnClickListener(this);
		img_other.setOnClickListener(this);
		img_voice_change_reply.setOnClickListener(this);
		img_face.setOnClickListener(this);
		img_pic.setOnClickListener(this);
		img_camera.setOnClickListener(this);
		img_reply.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		img_face.setOnClickListener(this);
		txt_edittext.setOnClickListener(this);

		// The extra-actions button starts hidden and the send button visible.
		img_other.setVisibility(View.GONE);
		btn_send.setVisibility(View.VISIBLE);

		initQuicklyReplyList();
	}

	/**
	 * 初始化快捷回复列表
	 */
	private void initQuicklyReplyList() {

		// The adapter reads Constant.listQuicklyReply directly, so the list shows whatever that
		// shared list holds and is refreshed by handler message 0.
		listviewQuicklyReply = (ListView) findViewById(R.id.wheelview_consult_chat_reply);

		adapter = new QRAdapter();
		listviewQuicklyReply.setAdapter(adapter);

		listviewQuicklyReply
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a quick reply replaces the whole input rather than inserting at
						// the cursor, then the cursor is moved to the end.
						txt_edittext.setText(Constant.listQuicklyReply
								.get(position).getValus());
						// 光标放在最后面
						Selection.setSelection(txt_edittext.getText(),
								txt_edittext.getText().toString().length());
					}

				});
	}

	/**
	 * 显示其他
	 */
	public void showLayoutOther() {
		// 透明度渐变动画
		AlphaAnimation fadeInAction = new AlphaAnimation(0f, 1.0f);
		// The fade runs for 500 ms from fully transparent to opaque; the view is made visible
		// right after the animation starts.
		fadeInAction.setDuration(500);
		layout_other.startAnimation(fadeInAction);
		layout_other.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏other
	 */
	public void hideLayoutOther() {
		layout_other.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// This local manager shadows the field of the same name; both come from the same system
		// service.
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.img_consultchat_back:
			finish();
			break;
		case R.id.txt_consultchat_guest:
			Intent intent = new Intent(this, ConsultGuestInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.img_consult_chat_quickreply:
		case R.id.img_consult_chat_voice_change_reply:
			hideLayoutOther();
			layout_consult_chat_face_select_layout.setVisibility(View.GONE);
			// Toggles the quick-reply panel. Closing it toggles the soft keyboard back, and
			// opening it hides the keyboard so the panel is not covered. The face panel and the
			// other-actions panel are hidden in both cases.
			if (layout_reply.getVisibility() == View.VISIBLE) {
				inputmanger.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				layout_reply.setVisibility(View.GONE);

			} else if (layout_reply.getVisibility() == View.GONE) {
				layout_reply.setVisibility(View.VISIBLE);
				inputmanger.hideSoftInputFromWindow(
						layout_edit.getWindowToken(), 0);
			}
			break;
		/* 点击编辑框保证聊天地都到最下面一条数据 */
		case R.id.txt_consult_chat_edittext:
			layout_reply.setVisibility(View.GONE);
			hideLayoutOther();

			try {
				// Selects index size minus one, e.g. 5 records select row 4; any exception from
				// the call is ignored.
				listviewChat.setSelection(Constant.chatRecord.size() - 1);
			} catch (Exception e) {

			}
			layout_consult_chat_face_select_layout.setVisibility(View.GONE);
			break;

		case R.id.img_consult_chat_other: {
			layout_reply.setVisibility(View.GONE);
			layout_consult_chat_face_select_layout.setVisibility(View.GONE);
			layout_edit.setVisibility(View.VISIBLE);
			txt_edittext.requestFocus();
			// When the actions panel is open, a press closes it and brings the keyboard back; when
			// it is closed, a press hides the keyboard and fades the panel in.
			if (layout_other.getVisibility() == View.VISIBLE) {
				hideLayoutOther();
				txt_edittext.requestFocus();
				inputmanger.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

			} else if (layout_other.getVisibility() == View.GONE) {
				inputmanger.hideSoftInputFromWindow(
						layout_edit.getWindowToken(), 0);
				showLayoutOther();
			}
			break;
		}
		// Empty input is ignored, but whitespace-only text is still sent. The record is added to
		// the list before the request and stays in sending until the reply. Handler case 44 saves
		// it and clears the input; case 45 removes it again.
		case R.id.btn_consult_chat_send: {
			String reply = txt_edittext.getText().toString();
			if (reply.length() != 0) {
				record = new ChatRecord();
				record.setMsg(reply);
				record.setFromMe(true);
				Constant.chatRecord.add(record);
				sending.add(record);
				chatAdapter.notifyDataSetChanged();
				// The server reply is matched to this record later only by its text, through
				// sent().
				HttpRequest.chat_sendMsg(handler, Constant.order.getId(), reply);
			}
			break;
		}
		case R.id.img_consult_chat_picture:
			layout_reply.setVisibility(View.GONE);
			Gallery();
			break;
		case R.id.img_consult_chat_camera:
			layout_reply.setVisibility(View.GONE);
			TakePhoto();
			break;

		case R.id.txt_consult_chat_editreply: {
			// Exposes this handler through Constant.handler before opening the reply editor;
			// handler case 0 refreshes the quick-reply list.
			Constant.handler = handler;
			layout_reply.setVisibility(View.GONE);
			Intent intentER = new Intent(this, EditReplyActivity.class);
			startActivity(intentER);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the launches: 1 comes from TakePhoto and 2 from Gallery.
		switch (requestCode) {
		case 1:// 相机
			if (Helper.hasSDCard()) {
				try {
					// The photo is read back from the file that TakePhoto asked the camera to
					// write. Its pixel byte count is shown, then the bitmap is recycled and the
					// temporary file deleted. Any exception here is printed and no toast is shown.
					Bitmap bitmap = BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/sdwTempImg.jpg");
					Helper.ShowMsg(getApplication(), "图片大小："
							+ bitmap.getByteCount());
					bitmap.recycle();
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Helper.ShowMsg(getApplicationContext(), "未找到存储卡，不能保存图片！");
			}
			break;
		case 2:// 相册
			// A null data intent means nothing came back to read; otherwise the chosen image is
			// loaded through the content resolver to report its size.
			if (data != null) {
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					Helper.ShowMsg(getApplication(),
							"图片大小：" + photo.getByteCount());
					photo.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void Gallery() {
		// Any image type may be picked; the result comes back with request code 2.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	public void TakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without a storage card no output file is set, and case 1 in onActivityResult then shows
		// the missing-card message instead of reading the file.
		if (Helper.hasSDCard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"sdwTempImg.jpg");
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A smaller bottom edge means the layout shrank, as when the soft keyboard opens, e.g.
		// bottom going from 1800 to 1100. The list then jumps to its last row so the newest
		// message stays in view.
		if (bottom < oldBottom) {
			listviewChat.setSelection(Constant.chatRecord.size() - 1);
		}
	}

	/**
	 * 聊天列表适配器
	 * 
	 */
	public class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared list on every call, so any change to Constant.chatRecord must be
			// followed by notifyDataSetChanged on the main thread.
			return Constant.chatRecord.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.chatRecord.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each branch below sets both layouts' visibility and the text
			// instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_chat, null);
			}
			View item_chat_left_layout = convertView
					.findViewById(R.id.ic_layout_left);
			View item_chat_right_layout = convertView
					.findViewById(R.id.ic_layout_right);
			TextView item_chat_left = (TextView) convertView.findViewById(R.id.txt_left);
			TextView item_chat_right = (TextView) convertView.findViewById(R.id.txt_right);
			ImageView img_right = (ImageView) convertView
					.findViewById(R.id.img_right);

			// 本地保存在SDCard上 ,从imgpath中获取头像路径
	        File file = new File(MyConstants.HEADIMGURI);
	        Bitmap bmp = null;
	        try {
	        	// The head image is decoded from the file for each row on every getView call; when
	        	// loading throws, bmp stays null and setImageBitmap(null) leaves the image empty.
	        	bmp = Helper.getLoacalImgBitmap(file.getAbsolutePath());
	        } catch (RuntimeException e) {
	        	// no head image yet: the image stays empty
	        }
	        img_right.setImageBitmap(bmp);

			// Own messages go in the right bubble and others in the left. showTel runs after
			// setText because it rebuilds the text that was just set.
			if (Constant.chatRecord.get(position).isFromMe()) {// 本人识别
				item_chat_left_layout.setVisibility(View.GONE);
				item_chat_right_layout.setVisibility(View.VISIBLE);
				item_chat_right.setText(Constant.chatRecord.get(position)
						.getMsg());
				// 为记录打电话
				showTel(item_chat_right);
			} else {
				item_chat_left_layout.setVisibility(View.VISIBLE);
				item_chat_right_layout.setVisibility(View.GONE);
				item_chat_left.setText(Constant.chatRecord.get(position)
						.getMsg());
				showTel(item_chat_left);
			}

			return convertView;
		}
	}

	/**
	 * ListView 快捷回复的适配器
	 * 
	 */
	public class QRAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.listQuicklyReply.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.listQuicklyReply.get(position).getValus();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_consult_chat_quicklyreply, null);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.txt_iccqr_body);
			txt.setText(Constant.listQuicklyReply.get(position).getValus());
			return convertView;
		}
	}

	// 主线程
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handles messages on the thread that created the activity, so these cases may touch
			// views. For cases 44 and 45, msg.obj carries the message text used to find the
			// pending record.
			switch (msg.what) {
			case 0:
				Log.i("-----update reply----", "------begin------");
				adapter.notifyDataSetChanged();
				Log.i("-----update reply----", "------end------");
				break;
			case -1:
				finish();
				break;
			case 44:// 消息已发送，保存记录
				// The record is already in the list, so this case only refreshes, scrolls to the
				// end and clears the input. The saved text comes from the record taken out of
				// sending.
				chatAdapter.notifyDataSetChanged();
				listviewChat.setSelection(Constant.chatRecord.size() - 1);
				txt_edittext.setText("");
				SystemDao.saveChatRecord(db, Constant.order.getId(),
						Constant.userInfo.getUserid(), sent(msg.obj).getMsg(), 1);
				break;
			case 45:// 消息发送失败
				// Removes the failed record from the visible list; the call to sent() has already
				// dropped it from sending.
				Constant.chatRecord.remove(sent(msg.obj));
				chatAdapter.notifyDataSetChanged();
				Helper.ShowMsg(getApplicationContext(), "网络错误，请重试！");
				break;
			case 46:// 获取消息开始
				Log.i("-----CHAT-", "-get-start--");
				Log.i("----chat----", "444444");
				try {
					// The fetch receives this handler and the database; exceptions thrown while
					// starting it are ignored.
					HttpRequest.chat_getMsg(handler, Constant.order.getId(), db);
				} catch (Exception e) {

				}
				Log.i("----chat----", "5555555");
				break;

			case 48:// 消息获取成功
				Log.i("----chat----", "66666666");
				// Clears the list before reloading so rows are not doubled. Records still awaiting
				// confirmation are added after the stored ones, e.g. 10 saved plus 1 pending gives
				// 11 rows with the pending one last.
				Constant.chatRecord.clear();
				SystemDao.getChatRecord(db, Constant.order.getId(),
						Constant.userInfo.getUserid());
				Constant.chatRecord.addAll(sending);
				chatAdapter.notifyDataSetChanged();
				listviewChat.setSelection(Constant.chatRecord.size() - 1);
				Log.i("----chat----", "77777777");
				break;
			case 53:
				// Opens the dialer with telNum, which the clicked phone span stored before showing
				// the popup; case 54 copies that same number.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + telNum));
				startActivity(dialIntent);
				break;
			case 54:
				Helper.CopyText(telNum, getApplicationContext());
				break;
			default:
				break;
			}
		}
	};

	/** 发送中的记录里，服务器刚答复的那条（文字 text），移出 sending */
	private ChatRecord sent(Object text) {
		// Returns the first pending record whose text equals the argument, so two pending copies
		// of the same text are resolved in send order. Removing inside the loop works only because
		// the method returns at once; continuing the iteration would throw
		// ConcurrentModificationException. No match gives null.
		for (ChatRecord r : sending) {
			if (r.getMsg().equals(text)) {
				sending.remove(r);
				return r;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another chat instance may have replaced the shared handler since, so it is cleared only
		// when it is still this one.
		if (Constant.handlerChat == handler) {
			Constant.handlerChat = null;
		}
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, and that skips the flag reset after it.
			unregisterReceiver(chatReceiver);
			Constant.isShowChatWindows = false;
		} catch (Exception e) {

		}
		
	}

	/**
	 * 将字符串中的电话号码提取来，展示带链接点击的TextView
	 */

	public void showTel(TextView txt) {
		String content = txt.getText().toString();
		// Helper.getNumbers keys each number found by its start index; only numbers that pass the
		// mobile or landline check become links.
		Map<Integer, String> numList = Helper.getNumbers(content);
		SpannableStringBuilder style = new SpannableStringBuilder(content);

		for (Map.Entry<Integer, String> entry : numList.entrySet()) {
			final String num = entry.getValue();
			if (Helper.IsMobelPhone(num) || Helper.IsGHPhone(num)) {
				ClickableSpan clickableSpan = new ClickableSpan() {

					@Override
					public void onClick(View arg0) {
						// Stores the number in the field so handler cases 53 and 54 act on the
						// most recently clicked number.
						telNum = num;
						PopupWindowTel popup = new PopupWindowTel(
								getApplicationContext(), handler);
						popup.showAtLocation(img_back, Gravity.CENTER, 0, 0);
					}

					/**
					 * 重写updateDrawState方法我们可以去掉链接的下划线
					 */
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Drawn in the app's phone colour with no underline.
						ds.setColor(getResources().getColor(R.color.colorphone));
						ds.setUnderlineText(false); // 去掉下划线
					}
				};

				// The span covers exactly the number's characters, e.g. key 4 and an 11-character
				// number give 4 to 15. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
				// of the link.
				style.setSpan(clickableSpan, entry.getKey(), entry.getKey()
						+ entry.getValue().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		txt.setText(style);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
