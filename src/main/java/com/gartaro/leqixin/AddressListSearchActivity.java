/*
 * Provides a separate search screen over the shared contacts. Each text change rebuilds
 * list_result from Constant.allConstacts and refreshes the one adapter bound to it. Choosing a
 * result stores it in Constant.chooseConstact, opens the contact detail screen and closes this
 * one; the cancel text also closes it.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.adapter.ContractListAdapter;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.ContactInfo;

import java.util.ArrayList;

public class AddressListSearchActivity extends Activity implements
		View.OnClickListener {
	private TextView textBack;
	private EditText txtkey;
	private ListView listView;
	private ContractListAdapter adapter;

	private ArrayList<ContactInfo> list_result = new ArrayList<ContactInfo>();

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
		try {
			// The list is a fresh field for each instance, so this clear only guards the starting
			// state; the catch ignores any failure.
			list_result.clear();
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_address_list_search);
		// 初始化各个控件
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.activity = this;
		// Constant.textView here points at the cancel label, not an input field, and replaces
		// whatever the previous screen set.
		Constant.textView = textBack;
	}

	private void init() {
		textBack = (TextView) findViewById(R.id.txt_als_cancle);
		listView = (ListView) findViewById(R.id.list_als);
		// The adapter holds list_result itself, so the text watcher can clear and refill that list
		// and call notifyDataSetChanged without creating a new adapter.
		adapter = new ContractListAdapter(list_result, this);
		Log.i("-----update reply----", "------e请功------" + list_result.size());
		adapter.setIstvCatalogShow(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This list has no header view, so position indexes list_result directly. finish
				// is called both before and after startActivity.
				finish();
				Constant.chooseConstact = list_result.get(position);
				Intent intent = new Intent(AddressListSearchActivity.this,
						ContactDetailActivity.class);
				startActivity(intent);
				AddressListSearchActivity.this.finish();
			}

		});
		// 搜索关键字
		txtkey = (EditText) findViewById(R.id.txt_als_key);
		txtkey.addTextChangedListener(new TextWatcher() {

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
				try {
					list_result.clear();
				} catch (Exception e) {
				}
				if (s.length() != 0) {
					ArrayList<ContactInfo> list = Constant.allConstacts;
					for (ContactInfo ci : list) {
						// Uses the same case-sensitive substring test on name, department and
						// position as the main list screen, and contacts stay in their shared sort
						// order.
						if (ci.getName().contains(s)
								|| ci.getDepartment().contains(s)
								|| ci.getPosition().contains(s)) {
							list_result.add(ci);
							Log.i("--------",
									"------e请功------" + list_result.size());
						}
					}
				}
				// Called even when the text is empty, so deleting the query clears the shown
				// results instead of leaving the last matches.
				adapter.notifyDataSetChanged();
			}
		});

		// 设置点击事件
		textBack.setOnClickListener(this);

	}

	// 回到上一个activity
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_als_cancle:
			finish();
			break;

		default:
			break;
		}
	}

}
