/*
 * Shows a customer info screen whose record list is filled with two rows generated from a loop
 * index, and whose only action is the back button. onStart publishes this activity and its title
 * view through Constant, the same fields the chat screen sets. Those fields therefore point at
 * whichever of the two screens started last.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;

public class ConsultGuestInfoActivity extends Activity implements View.OnClickListener{
	
	
	private ImageView  img_back; 
	
	private TextView txt_consultchat_tittle;

	private LinearLayout layout_record;
	
	/**
	 * 新建方法
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Must run before the setContentView call below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//状态栏透明
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ) {  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
        }
		setContentView(R.layout.activity_consult_guest_info);
		init();
	}
	
	/**
	 * 初始化事件
	 */
	private void init() {
		
		txt_consultchat_tittle = (TextView) findViewById(R.id.txt_consultchat_tittle);
		img_back = (ImageView) findViewById(R.id.img_consult_guestinfo_back);
		
		layout_record	=(LinearLayout) findViewById(R.id.list_consult_record);
		RelativeLayout layout;
		TextView txt_time ;
		TextView txt_timedo ;
		// Builds two rows: row i gets a time text ending in the digit i and a visit count of i +
		// 1, e.g. row 1 shows 2 visits.
		for (int i = 0; i < 2; i++) {
			layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_consult_guestinfo_record, null);
			txt_time = (TextView) layout.findViewById(R.id.txt_item_consult_record_time);
			txt_timedo = (TextView) layout.findViewById(R.id.txt_item_consult_record_timedo);
			txt_time.setText("2016年2月1" + i + "日");
			txt_timedo.setText((i + 1 )+"次访问");
			layout_record.addView(layout);
		}
		
		
		img_back.setOnClickListener(this);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.activity = this;
		Constant.textView = txt_consultchat_tittle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is the only handled view; other ids are ignored.
		case R.id.img_consult_guestinfo_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
