package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.MyWebSiteInfo;
import com.gartaro.netrequest.HttpRequest;

public class MyWebsiteActivity extends Activity implements View.OnClickListener{

	private ImageView img_gongzhonghao,img_mywebsite_back;
	private RelativeLayout layout_mypczhan,layout_myshoujizhan,
	layout_myqiyeapp,layout_myb2b,layout_mygongzhonghao;
	private TextView txt_mypczhan,txt_myshoujizhan, txt_myqiyeapp,
	txt_myb2b,txt_mygongzhonghao;
	/**
	 * The application context is used for toasts and for every Intent started from onClick.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Has to precede setContentView, as window features can't be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_my_website);
		init();
	}
	private void init() {
		mContext=getApplicationContext();
		img_mywebsite_back=(ImageView) findViewById(R.id.img_mywebsite_back);
		img_gongzhonghao=(ImageView) findViewById(R.id.img_gongzonghao);
		
		layout_mypczhan=(RelativeLayout) findViewById(R.id.layout_mypczhan);
		layout_myshoujizhan=(RelativeLayout) findViewById(R.id.layout_myshoujizhan);
		layout_myqiyeapp=(RelativeLayout) findViewById(R.id.layout_myqiyeapp);
		layout_myb2b=(RelativeLayout) findViewById(R.id.layout_myb2b);
		layout_mygongzhonghao=(RelativeLayout) findViewById(R.id.layout_mygongzhonghao);
		txt_mypczhan=(TextView) findViewById(R.id.txt_mypczhan);
		txt_myshoujizhan=(TextView) findViewById(R.id.txt_myshoujizhan);
		txt_myqiyeapp=(TextView) findViewById(R.id.txt_myqiyeapp);
		txt_myb2b=(TextView) findViewById(R.id.txt_myb2b);
		txt_mygongzhonghao=(TextView) findViewById(R.id.txt_mygongzhonghao);
		
		
		img_mywebsite_back.setOnClickListener(this);
		layout_mypczhan.setOnClickListener(this);
		layout_myshoujizhan.setOnClickListener(this);
		layout_myqiyeapp.setOnClickListener(this);
		layout_myb2b.setOnClickListener(this);
		layout_mygongzhonghao.setOnClickListener(this);
		// Runs last, so every TextView the handler writes to is already bound when a reply
		// arrives.
		initData();
	}
	private void initData() {
		 try {
			 // Any exception is only logged. The rows then keep their layout defaults until a
			 // message arrives.
			 HttpRequest.getMyWebsite(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 57 fills the rows from Constant.myWebSiteInfo; code 64 shows a short network-trouble
	 * toast. Other codes are ignored.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 57:
				MyWebSiteInfo myWebSiteInfo=Constant.myWebSiteInfo;
				// The entry holds the four-letter text "null" when absent, which the row shows as
				// 暂无 instead of the raw text.
				if (myWebSiteInfo.getDomain().equals("null")) {
					txt_mypczhan.setText("暂无");
				}else {
					txt_mypczhan.setText(myWebSiteInfo.getDomain());
				}
				if (myWebSiteInfo.getWapdomain().equals("null")) {
					txt_myshoujizhan.setText("暂无");
				}else {
					txt_myshoujizhan.setText(myWebSiteInfo.getWapdomain());
				}
				if (myWebSiteInfo.getQyapp().equals("null")) {
					txt_myqiyeapp.setText("暂无");
				}else {
					txt_myqiyeapp.setText(myWebSiteInfo.getQyapp());
				}
				if (myWebSiteInfo.getb2b().equals("null")) {
					txt_myb2b.setText("暂无");
				}else {
					txt_myb2b.setText(myWebSiteInfo.getb2b());
				}
				// The Wx row is the only one with an image. The image is shown when the entry is
				// absent and hidden once a value exists.
				if (myWebSiteInfo.getWx().equals("null")) {
					txt_mygongzhonghao.setText("暂无");
					img_gongzhonghao.setVisibility(ImageView.VISIBLE);
				}else {
					txt_mygongzhonghao.setText(myWebSiteInfo.getWx());
					img_gongzhonghao.setVisibility(ImageView.INVISIBLE);
				}
				break;
			case 64:
				Toast.makeText(mContext, "网络动荡",Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_mywebsite_back:
			finish();
			break;
		case R.id.layout_mypczhan:
			if (Constant.myWebSiteInfo.getDomain().equals("null")) {
				Intent it=new Intent(mContext,LinkUsActivity.class);
				startActivity(it);
			}else {
				Intent it=new Intent(mContext,MyWebActivity.class);
				// The title must match a string that MyWebActivity.onClick compares against, or
				// its share fields stay empty.
				it.putExtra("tittle", "PC站");
				it.putExtra("url", "http://"+Constant.myWebSiteInfo.getDomain());
				startActivity(it);
			}
			break;
		case R.id.layout_myshoujizhan:
			if (Constant.myWebSiteInfo.getWapdomain().equals("null")) {
				Intent it=new Intent(mContext,LinkUsActivity.class);
				startActivity(it);
			}else {
			
				Intent it=new Intent(mContext,MyWebActivity.class);
				it.putExtra("tittle", "手机站");
				it.putExtra("url", "http://"+Constant.myWebSiteInfo.getWapdomain());
				startActivity(it);
			}
			break;
		case R.id.layout_myqiyeapp:
			if (Constant.myWebSiteInfo.getQyapp().equals("null")) {
				Intent it=new Intent(mContext,LinkUsActivity.class);
				startActivity(it);
			}else {
				Intent it=new Intent(mContext,MyWebActivity.class);
				it.putExtra("tittle", "企业APP");
				it.putExtra("url", "http://"+Constant.myWebSiteInfo.getQyapp());
				startActivity(it);
			}
			break;
		case R.id.layout_myb2b:
			if (Constant.myWebSiteInfo.getb2b().equals("null")) {
				Intent it=new Intent(mContext,LinkUsActivity.class);
				startActivity(it);
			}else {
				Intent it=new Intent(mContext,MyWebActivity.class);
				it.putExtra("tittle", "B2B平台");
				it.putExtra("url", "http://"+Constant.myWebSiteInfo.getb2b());
				startActivity(it);
			}
			break;
		case R.id.layout_mygongzhonghao:
			// A present Wx entry has no page to open, so only the absent case reacts, by opening
			// LinkUsActivity.
			if (Constant.myWebSiteInfo.getWx().equals("null")) {
				Intent it=new Intent(mContext,LinkUsActivity.class);
				startActivity(it);
			}
			break;
		}
		
	}
	

}
