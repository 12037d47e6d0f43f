/*
 * Shows the details of the contact held in Constant.chooseConstact and lets the user message or
 * dial that contact. onCreate registers the activity with MyApplication and sets up a title-less
 * window with translucent bars. It then calls init, which binds the views and fills them from the
 * shared contact, so that contact must be set before this screen is launched. onStart publishes
 * this activity and its name view into Constant. Both action rows pass the contact's mobile number
 * to another app through an intent rather than sending or calling directly.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.asyncimgloader.AsyncImageLoader;
import com.gartaro.view.RoundImageNoShadowView;

public class ContactDetailActivity extends Activity implements View.OnClickListener{
	
	private AsyncImageLoader imageLoader;
	
	private ImageView imgHead, imgBack;
	private RelativeLayout layout_msg, layout_call;
	private TextView name, depart, job, tel, email, birthday, entrytime, phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	MyApplication.getInstance().addActivity(this);//应用未退出前，处于activity栈中
		// Must run before setContentView, because the framework rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
        // Created before init, which uses it to load the head image from the contact's URL.
        imageLoader = new AsyncImageLoader(this);
        setContentView(R.layout.activity_contact_detail);
        
        init();
        
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart rather than onCreate, so the shared references point back at this screen
		// each time it returns to the front.
		Constant.activity = this;
		Constant.textView = name;
	}

	private void init() {
		imgBack = (ImageView) findViewById(R.id.img_acd_back);
		
		imgHead = (RoundImageNoShadowView) findViewById(R.id.img_acd_logo);
		name = (TextView) findViewById(R.id.txt_acd_name);
		depart = (TextView) findViewById(R.id.txt_acd_depart);
		job = (TextView) findViewById(R.id.txt_acd_job);
		tel = (TextView) findViewById(R.id.txt_acd_tel);
		phone = (TextView) findViewById(R.id.txt_acd_phone);
		email = (TextView) findViewById(R.id.txt_acd_email);
		birthday = (TextView) findViewById(R.id.txt_acd_birthday);
		entrytime = (TextView) findViewById(R.id.txt_acd_time);
		// Every line from here on dereferences Constant.chooseConstact, so a null contact fails at
		// this point with a NullPointerException.
		imageLoader.loadImage(imgHead, Constant.chooseConstact.getImgUrl());
		name.setText(Constant.chooseConstact.getName());
		depart.setText(Constant.chooseConstact.getDepartment());
		job.setText(Constant.chooseConstact.getPosition());
		// tel gets the mobile value, which is also the number the message and call rows use; phone
		// gets the getTelphone value, which no action here uses.
		tel.setText(Constant.chooseConstact.getMobile());
		phone.setText(Constant.chooseConstact.getTelphone());
		email.setText(Constant.chooseConstact.getEmail());
		birthday.setText(Constant.chooseConstact.getBrithday());
		entrytime.setText(Constant.chooseConstact.getEntry());
		
		
		layout_msg = (RelativeLayout) findViewById(R.id.layout_acd_msg);
		layout_call = (RelativeLayout) findViewById(R.id.layout_acd_call);
		
		imgBack.setOnClickListener(this);
		
		layout_msg.setOnClickListener(this);
		layout_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_acd_back:
			finish();
			break;
		case R.id.layout_acd_msg:
			
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the mobile
			// number; nothing is sent until the user sends it there.
			Uri uri = Uri.parse("smsto:"+Constant.chooseConstact.getMobile());
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(sendIntent);
			
			break;

		case R.id.layout_acd_call:

			Intent i = new Intent();
			// ACTION_DIAL only pre-fills the dialer, so no call permission is needed and the user
			// still confirms the call.
			i.setAction(Intent.ACTION_DIAL);
			i.setData(Uri.parse("tel:"+Constant.chooseConstact.getMobile()));
			startActivity(i);

			break;
		}
	}
	/************************************************************************* 
	Function 	:  isTelephonyEnabled
	Description : 判断是否有电话卡
	*************************************************************************/  
	private boolean isTelephonyEnabled() {
		// Returns true only when the service exists and the SIM state is SIM_STATE_READY; a
		// missing service or any other SIM state gives false.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			Log.i("----数据----","77777777"+tm.getSimState());
		}
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ;
				
	}
}
