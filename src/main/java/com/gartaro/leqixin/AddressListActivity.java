/*
 * Shows the shared contact list sorted by first letter, with a side letter bar, a floating letter
 * popup, and filtering as the user types. init sorts Constant.allConstacts in place and binds it
 * to the list. When the network check passes, initData starts an update check and passes it
 * handler. In handler, message 66 fetches the full list using the local database, 55 re-sorts and
 * reapplies the current search text, and UPDATE swaps in an adapter over either list_result or the
 * full list. The popup is added to the window in init and removed in onDestroy.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartaro.adapter.ContractListAdapter;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.ContactInfo;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AddressListActivity extends Activity implements View.OnClickListener {

	private ImageView imgBack;
	private EditText txtsearch;
	// 搜索栏
	private RelativeLayout layout_al_search;

	// 列表
	private ListView listView;
	/**
	 * Opened in onCreate before initData and handed to the full-list request in message 66, so it
	 * must exist before any handler message arrives.
	 */
	SQLiteDatabase db = null;

	// 适配器
	private ContractListAdapter adapter;
	
	PopupWindowLoading  popupWindowLoading;

	// 通讯录的角标
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_address_list);
		db = openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE,
				null);

		// 初始化各个控件
		init();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Constant.activity and Constant.textView are shared statics. Each screen overwrites them
		// on start, so they point at whichever activity started last.
		Constant.activity = this;
		Constant.textView = txtsearch;
	}

	private void initData() {
		if (Helper.IsNeiWork(getApplicationContext())) {
			try {
				HttpRequest.isUpdateAddressList(Constant.userInfo.getUserid(), handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void init() {
		imgBack = (ImageView) findViewById(R.id.img_al_back);
		txtsearch = (EditText) findViewById(R.id.txt_al_search);
		layout_al_search = (RelativeLayout) findViewById(R.id.layout_al_search);
		listView = (ListView) findViewById(R.id.list_al_contacts);
		// The empty header is added before setAdapter, and it shifts every contact row down by one
		// position.
		listView.addHeaderView(new View(this));
		// 通讯录的拼音查找功能
		sideBar = (SideBar) findViewById(R.id.view_al_sidebar);
		sideBar.setListView(listView);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.im_contact_list_position, null);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		mDialogText.setVisibility(View.INVISIBLE);
		// The popup cannot take focus or touches, so letters shown while dragging the side bar
		// never block taps on the list below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The popup is added directly to the window manager rather than the layout, so onDestroy
		// must remove it; these two calls stay paired.
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);

		// 设置通讯录的适配器
		sortByFirstWord(Constant.allConstacts);
		// The adapter wraps the same shared list that was just sorted in place, so other screens
		// reading Constant.allConstacts see the sorted order too.
		adapter = new ContractListAdapter(Constant.allConstacts, AddressListActivity.this);
		adapter.setIstvCatalogShow(true);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表有头部视图，位置需减一
				Constant.chooseConstact = Constant.allConstacts.get(position - 1);
				Intent intent = new Intent(AddressListActivity.this,
						ContactDetailActivity.class);
				startActivity(intent);
			}
		});

		// 设置点击事件
		layout_al_search.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		// 文本改变监听事件
		txtsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("+++++++", "===");
				try {
					list_result.clear();
				} catch (Exception e) {
				}
				// Empty text leaves list_result empty, so UPDATE falls back to the full list. A
				// search with no matches shows an empty list.
				if (s.length() != 0) {
					ArrayList<ContactInfo> list = Constant.allConstacts;
					for (ContactInfo ci : list) {
						// Matching is a case-sensitive substring test on name, department and
						// position; for example, typing "Li" matches "Lisa" but not "lisa".
						if (ci.getName().contains(s)
								|| ci.getDepartment().contains(s)
								|| ci.getPosition().contains(s)) {
							list_result.add(ci);
						}
					}
				}
				handler.sendEmptyMessage(UPDATE);
			}
		});
	}

	// 点击返回
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_al_back:
			finish();
			break;
		case R.id.layout_al_search:
			startActivity(new Intent(this, AddressListSearchActivity.class));
			break;

		default:
			break;
		}
	}

	private static final int UPDATE = 123;
	//搜索集合
	private ArrayList<ContactInfo> list_result= new ArrayList<ContactInfo>();
	// 更新数据handler
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 55:
				sortByFirstWord(Constant.allConstacts);
				// Filters the new contacts by the search text again: afterTextChanged sends UPDATE,
				// which replaces the adapter and the click listener together.
				txtsearch.setText(txtsearch.getText().toString());
				txtsearch.setSelection(txtsearch.length());
				break;
			case 66:
				try {
					// On failure the handler posts 56 to itself. 56 has no case of its own, so it
					// ends in default.
					HttpRequest.getAddressList_ALL(Constant.userInfo.getCompanyid(), handler, db);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(56);
				}
				break;
			case UPDATE:
				Log.i("++22+++++", "===");
				// Filtered results hide the letter catalog. The full-list adapter is created
				// without calling setIstvCatalogShow, so it uses the adapter's own default.
				if(txtsearch.length()!=0){
					adapter = new ContractListAdapter(list_result, AddressListActivity.this);
					adapter.setIstvCatalogShow(false);
				}else{
					adapter = new ContractListAdapter(Constant.allConstacts, AddressListActivity.this);
				}
			
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here the list is chosen by the size of list_result: after a search for
						// "Li" with three hits, tapping position 2 selects list_result.get(1).
						if (list_result.size() != 0) {
							Constant.chooseConstact = list_result.get(position-1);
						} else {
							Constant.chooseConstact = Constant.allConstacts.get(position-1);
						}
						Intent intent = new Intent(AddressListActivity.this,
								ContactDetailActivity.class);
						startActivity(intent);
					}
					
				});
				break;
			default:
				break;
			}
		}
	};

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWindowManager.removeView(mDialogText);
	}

	// 按首字母排序，非字母开头的排在最后
	private void sortByFirstWord(ArrayList<ContactInfo> contacts) {

		// Example: the first words "bob", "Alice", "张" and "" split into letters [bob, Alice] and
		// others [张, ""]. The letters sort to Alice, bob, and the list becomes Alice, bob, 张, "",
		// with others kept in their original order.
		ArrayList<ContactInfo> others = new ArrayList<ContactInfo>();
		ArrayList<ContactInfo> letters = new ArrayList<ContactInfo>();
		String py;
		for (ContactInfo c : contacts) {
			if (c.getFirstWord().length() > 0) {
				py = c.getFirstWord().substring(0, 1);
			} else {
				py = "";
			}
			// matches needs the whole string to fit the pattern, so only a single ASCII letter
			// qualifies; an empty first word goes to others.
			if (!py.matches("[a-zA-Z]")) {
				others.add(c);
			} else {
				letters.add(c);
			}
		}
		// Collections.sort is stable, so contacts whose upper-cased first words are equal keep
		// their previous relative order.
		Collections.sort(letters, new FirstWordComparator());
		contacts.clear();
		contacts.addAll(letters);
		contacts.addAll(others);
	}

	/**
	 * Compares whole first words upper-cased, so "abc" and "ABD" order as "ABC" before "ABD"
	 * regardless of case.
	 */
	static class FirstWordComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			ContactInfo c1 = (ContactInfo) object1;
			ContactInfo c2 = (ContactInfo) object2;
			return c1.getFirstWord().toUpperCase()
					.compareTo(c2.getFirstWord().toUpperCase());
		}
	}
}
