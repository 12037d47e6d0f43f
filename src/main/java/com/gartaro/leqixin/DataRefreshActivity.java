/*
 * Shows a header of site warning counts and a pull-to-load list of per-site statistics, both fed
 * by replies delivered through handler. onCreate clears the shared Constant.dcList, builds the
 * header and list in init, then starts the first request in initdata. A loading popup covers the
 * screen from the first focus gain until a reply arrives. Reply 27 attaches DCAdapter and fills
 * the header, 25 and 26 refresh the list after the pull listener fetched more, and 28 reports no
 * data. DCAdapter and the load-more request share Constant.dcList.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.grumoon.pulllistview.PullListView;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.pulllistutil.DataCenterUtil;
import com.gartaro.util.Helper;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowYJ;

public class DataRefreshActivity extends Activity implements View.OnClickListener {

	private ImageView img_dc_back;
	private ImageView lh_firstimg,lh_secondimg,lh_thirdimg,lh_headimg;
	private TextView lh_first,lh_second,lh_third,lh_head;
	private TextView txt_data_refresh;
	private View listHead;
	private PullListView pullListView;
	private DCAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().addActivity(this);//应用未退出前，处于activity栈中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.activity_data_refresh);
		try {

			// The list is static and shared, so rows from an earlier visit would otherwise remain;
			// if it is null, the exception is caught and printed.
			Constant.dcList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// init must run before initdata, because the handler cases use the views and adapter that
		// init creates.
		init();
		initdata();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Constant.activity = this;
		Constant.textView = txt_data_refresh;
	}
	PopupWindowLoading popupWindowLoading;
	/**
	 * Stays true until reply 27 or 28 or onDestroy clears it, which keeps a late focus gain from
	 * showing the popup after data has arrived.
	 */
	private boolean isshowloading = true;
	/**
	 * The loading popup needs an attached window, so it is shown at the first focus gain rather than
	 * in onCreate, and only if reply 27 or 28 has not cleared isshowloading yet.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);  
		if (hasFocus && isshowloading && popupWindowLoading == null) {
			popupWindowLoading = new PopupWindowLoading(this);
			popupWindowLoading.showAtLocation(img_dc_back, Gravity.CENTER, 0, 0);
		}
	}
	private void initdata() {
		try {
			// Passes handler so the outcome comes back as messages, 27 or 28 in the cases handled
			// below.
			HttpRequest.dc_getBaseDataMin(handler);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void init() {
		txt_data_refresh = (TextView) findViewById(R.id.txt_data_refresh);
		img_dc_back = (ImageView) findViewById(R.id.img_dc_back);
		pullListView = (PullListView) findViewById(R.id.list_dc_dclist);
		adapter = new DCAdapter();
		// Inflated without a parent because it becomes the list header through addHeaderView
		// below.
		listHead = LayoutInflater.from(this).inflate(R.layout.item_data_refresh_head, null);
		lh_head = (TextView) listHead.findViewById(R.id.txt_idch_head);
		lh_headimg = (ImageView) listHead.findViewById(R.id.img_idch_head);
		lh_first = (TextView) listHead.findViewById(R.id.txt_idch_first);
		lh_firstimg = (ImageView) listHead.findViewById(R.id.img_idch_first);
		lh_second = (TextView) listHead.findViewById(R.id.txt_idch_second);
		lh_secondimg = (ImageView) listHead.findViewById(R.id.img_idch_second);
		lh_third = (TextView) listHead.findViewById(R.id.txt_idch_third);
		lh_thirdimg = (ImageView) listHead.findViewById(R.id.img_idch_third);

		// The header title is today's date in the given pattern from Helper.NowTime, followed by a
		// fixed suffix.
		lh_head.setText(Helper.NowTime("yyyy年MM月dd日")+"网站预警更新");
		pullListView.addHeaderView(listHead);
		pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				// Passes the shared list and the handler; the handler's 25 and 26 cases then
				// refresh the rows and end the load-more state.
				DataCenterUtil.getDataMore(handler, Constant.dcList);
			}
		});

		img_dc_back.setOnClickListener(this);
		lh_headimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_dc_back:
				this.finish();
				break;
			case R.id.img_idch_head:
				// A new popup is built on each tap of the header image and centred in the window,
				// with the back image used only as the anchor view.
				PopupWindowYJ popupWindowYJ = new PopupWindowYJ(this);
				popupWindowYJ.showAtLocation(img_dc_back, Gravity.CENTER, 0, 0);
				break;
		}
	}

	public class DCAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts the shared list directly, so rows added by a load-more request appear after
			// notifyDataSetChanged.
			return Constant.dcList.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.dcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {  
	            convertView = DataRefreshActivity.this.getLayoutInflater().inflate(  
	                    R.layout.item_data_refresh, null);
	        }  
	        TextView time = (TextView) convertView.findViewById(R.id.txt_idc_time);  
	        TextView head = (TextView) convertView.findViewById(R.id.txt_idc_head);  
			TextView fwl = (TextView) convertView.findViewById(R.id.txt_idc_fwl);
			TextView fks = (TextView) convertView.findViewById(R.id.txt_idc_fks);
			TextView pjfs = (TextView) convertView.findViewById(R.id.txt_idc_pjfs);
			TextView zhl = (TextView) convertView.findViewById(R.id.txt_idc_zhl);
			// The time text is fixed; only the heading and the figures come from the item, and the
			// pjfs figure gets a " 秒" suffix.
			time.setText("9:00");
			head.setText(getMD(Constant.dcList.get(position).getTime()));
			fwl.setText(Constant.dcList.get(position).getFwl());
			fks.setText(Constant.dcList.get(position).getFks());
			pjfs.setText(Constant.dcList.get(position).getPjfs() + " 秒");
			return convertView;
			
		}
		
	}
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 25:
				// This case and the next one both call getMoreComplete, without which the list
				// would stay in its load-more state.
				adapter.notifyDataSetChanged();
				pullListView.getMoreComplete();
				break;
				case 26:
					Helper.ShowMsg(getApplicationContext(),"没有更多数据了！");
					adapter.notifyDataSetChanged();
					pullListView.getMoreComplete();
					break;
			case 27:
				// popupWindowLoading is null if the reply comes before the window ever gained focus.
				isshowloading = false;
				if (popupWindowLoading != null) {
					popupWindowLoading.dismiss();
				}
				// The adapter is attached only here, so the list shows no data rows until this
				// reply arrives.
				pullListView.setAdapter(adapter);
				// Keys url1, url3 and url2 feed first, second and third, matching the text lines
				// below; a missing or non-numeric value makes parseInt throw a
				// NumberFormatException.
				int first = Integer.parseInt(Constant.dataUpdateYJNum.get("url1"));
				int second = Integer.parseInt(Constant.dataUpdateYJNum.get("url3"));
				int third = Integer.parseInt(Constant.dataUpdateYJNum.get("url2"));
				lh_first.setText(Constant.dataUpdateYJString.get("url1"));
				lh_third.setText(Constant.dataUpdateYJString.get("url2"));
				lh_second.setText(Constant.dataUpdateYJString.get("url3"));
				// Each count picks an icon by range: under 5 data_lvdeng, 5 to 9 data_landeng, 10
				// to 14 data_huangdeng, 15 and over data_hongdeng, and a negative count hides the
				// icon. For example, 7 is not under 5 but is under 10, so it gets data_landeng.
				if (first >= 0) {
					if (first < 5) {
						lh_firstimg.setImageResource(R.mipmap.data_lvdeng);
					}else if (first >= 5 && first < 10) {
						lh_firstimg.setImageResource(R.mipmap.data_landeng);
					}else if (first >= 10 && first < 15) {
						lh_firstimg.setImageResource(R.mipmap.data_huangdeng);
					}else if (first >= 15) {
						lh_firstimg.setImageResource(R.mipmap.data_hongdeng);
					}
				}else {
					// GONE also removes the icon's space from the layout.
					lh_firstimg.setVisibility(View.GONE);
				}
				
				if (second >= 0) {
					if (second < 5) {
						lh_secondimg.setImageResource(R.mipmap.data_lvdeng);
					}else if (second >= 5 && second < 10) {
						lh_secondimg.setImageResource(R.mipmap.data_landeng);
					}else if (second >= 10 && second < 15) {
						lh_secondimg.setImageResource(R.mipmap.data_huangdeng);
					}else if (second >= 15) {
						lh_secondimg.setImageResource(R.mipmap.data_hongdeng);
					}
				}else {
					lh_secondimg.setVisibility(View.GONE);
				}
				
				if (third >= 0) {
					if (third < 5) {
						lh_thirdimg.setImageResource(R.mipmap.data_lvdeng);
					}else if (third >= 5 && third < 10) {
						lh_thirdimg.setImageResource(R.mipmap.data_landeng);
					}else if (third >= 10 && third < 15) {
						lh_thirdimg.setImageResource(R.mipmap.data_huangdeng);
					}else if (third >= 15) {
						lh_thirdimg.setImageResource(R.mipmap.data_hongdeng);
					}
				}else {
					lh_thirdimg.setVisibility(View.GONE);
				}
				
				break;
				case 28:
					// Clearing the flag keeps a later focus gain from showing the popup over the
					// no-data message.
					isshowloading = false;
					if (popupWindowLoading != null) {
						popupWindowLoading.dismiss();
					}
					Helper.ShowMsg(DataRefreshActivity.this.getApplication(), "暂时没有数据");
					break;
			}
		}

	};
	private String getMD(String data) {
		// Appends a fixed suffix to the item's time text to form the row heading.
		return data + "网站数据统计";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// popupWindowLoading is null if the window never gained focus; the exception is then
			// caught and printed, and the flag assignment after it does not run.
			popupWindowLoading.dismiss();
			isshowloading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
