/*
 * Shows the shared-item list held in Constant.shareList and lets the user send one entry to
 * WeChat, WeChat Moments, QQ, Qzone or Weibo. Network helpers get this activity's handler and
 * answer with numbered messages that rebuild the adapter, end the pull-to-refresh state or toast a
 * share result. Tapping a row's share icon copies that item's title, body, image and link into
 * activity fields. The popup's SharingListener reads those fields afterwards, so they must be
 * filled before the popup is shown. QQ and Qzone results come back through onActivityResult into
 * the Tencent SDK.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.grumoon.pulllistview.PullListView;
import com.loopj.android.http.AsyncHttpClient;
import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.pulllistutil.SharingUtil;
import com.gartaro.sharing.BaseUiListener;
import com.gartaro.sharing.WeiBoShare;
import com.gartaro.sharing.WeiXinShare;
import com.gartaro.util.Helper;
import com.gartaro.util.ImageUtils;
import com.gartaro.view.PopupWindowShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class SharingActivity extends Activity implements View.OnClickListener {
	//定义控件
	private TextView txt_xtfx;//协同分享
	private ImageView img_sharing_back;//返回
	private PullListView pullListView;//协同分享列表
	private SharingAdapter adapter=null;
	/**
	 * A new popup is built on every share tap and stored here, so SharingListener always dismisses
	 * the one most recently shown.
	 */
	PopupWindowShare popupWindowShare = null;
	
	private WeiXinShare weiXinShare;//微信分享
	private IWXAPI api; //微信分享
	/**
	 * These share fields hold the last tapped row only and are overwritten on each tap;
	 * SharingListener has no row index of its own.
	 */
	private String shareTitle;//分享标题
	private String shareBody;//分享内容
	private String shareImg;//分享图片
	private String shareUrl="";//分享链接
	/**
	 * Stays null unless the WeChat friend share fell back to the bundled icon.
	 */
	private Bitmap shareBitmap = null;
	private Tencent tencentShare;//腾讯分享
	private Bundle bundleTencent;//分享资源
	
	private AsyncHttpClient cl = new AsyncHttpClient();
	/**
	 * Message codes are shared with the request helpers that get this handler: 13, 16 and 17 show
	 * new list data, 14 and 18 only end refresh, 21 to 23 report a share outcome, and 24 reloads
	 * the first page.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 24:// 显示
				initdata();
				break;
			case 13:// 协同分享列表显示数据
				// A fresh adapter is set instead of notifying the old one; it reads
				// Constant.shareList directly, so it shows whatever the request left in that list.
				adapter = new SharingAdapter();
				pullListView.setAdapter(adapter);
				pullListView.refreshComplete();//结束刷新
				pullListView.getMoreComplete();
				break;
			case 14:// 协同分享列表结束刷新
				pullListView.refreshComplete();//结束刷新
				pullListView.getMoreComplete();
				break;
			case 16:// 刷新
				adapter = new SharingAdapter();
				pullListView.setAdapter(adapter);
				pullListView.refreshComplete();//结束刷新
				pullListView.getMoreComplete();
				Helper.ShowMsg(getApplication(), "刷新成功");
				// Only a pull-down refresh result resets Constant.num_share; the other data
				// messages leave it as it is.
				Constant.num_share = 0;
				break;
			case 17:// 刷新加载
				adapter = new SharingAdapter();
				pullListView.setAdapter(adapter);
				pullListView.refreshComplete();//结束刷新
				pullListView.getMoreComplete();
				break;
			case 18:// 刷新加载
				pullListView.refreshComplete();//结束刷新
				pullListView.getMoreComplete();
				break;
            case 21:// 分享成功,更新分享状态
                Log.i("----tencent------", "SHARING_SUCCESS");
                Helper.ShowMsg(getApplicationContext(), "分享成功");
                HttpRequest.updateShareState();
			    break;
            case 22:// 分享失败
                Log.i("----tencent------", "SHARING_FAIL");
                Helper.ShowMsg(getApplicationContext(), "分享失败");
                break;
            case 23:// 分享取消
                Log.i("----tencent------", "SHARING_CANCLE");
                Helper.ShowMsg(getApplicationContext(), "分享取消");
                break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); // 添加入Activity管理类
		// The no-title feature has to be requested before setContentView below, or the window
		// setup fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );//设置底部透明
		}
		setContentView(R.layout.activity_sharing);
		// The handler is exposed through Constant and reassigned on every create, so the most
		// recently created instance receives messages posted there; onDestroy releases it.
		Constant.handlerShare = handler;
		api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_secret)); //分享
		weiXinShare = new WeiXinShare(this);//微信分享
		tencentShare = Tencent.createInstance("YOUR_QQ_APP_ID",this);//腾讯分享
		init();
	}

	@Override 
	protected void onStart() { 
	    super.onStart(); 
	    // These are refreshed on every start, so the static Constant fields point at whichever
	    // activity instance last became visible.
	    Constant.activity = this;
	    Constant.textView = txt_xtfx;
	}
	//数据请求获取协同分享数据
	private void initdata(){
		// With no network the screen toasts and closes instead of showing an empty list; a failing
		// request only prints its stack trace.
		if(Helper.IsNeiWork(this)){
			try {
				// The page argument 1 asks for the first page, the same request that message 24
				// triggers again.
				HttpRequest.getSharingListData(handler,1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Helper.ShowMsg(this.getApplicationContext(), "网络连接异常！");
		    finish();
		}
	}
	//初始化
	private void init(){
		txt_xtfx = (TextView)findViewById(R.id.txt_xietongfenxiang);//协同分享
		img_sharing_back = (ImageView)findViewById(R.id.img_sharing_back);//返回
		pullListView = (PullListView)findViewById(R.id.list_sharing_share);
		pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					SharingUtil.getDataRefresh(handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				try {
					// Load-more gets the current list so the helper can extend it; results return
					// as messages on handler.
					SharingUtil.getDataMore(handler,Constant.shareList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one past the data index, so row 1 maps to
				// Constant.shareList index 0.
				Constant.todoid = Constant.shareList.get(position - 1).getTodoid();
				Intent intent = new Intent(SharingActivity.this, SharingDetailActivity.class);
				intent.putExtra("id", Constant.shareList.get(position-1).getTodoid());
				startActivity(intent);
			}
		});
		img_sharing_back.setOnClickListener(this);
		initdata();
	}
	//协同分享列表显示适配器
	public class SharingAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The count comes straight from the shared static list, so any change to
			// Constant.shareList shows up on the next layout pass.
			return Constant.shareList.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.shareList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id; rows have no stable id of their own.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, so every field and listener below is set again for
			// each bind.
			if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_sharing, null);
			}
			//协同分享
			final ImageView imgface = (ImageView)convertView.findViewById(R.id.is_img_face);//图标
			ImageView imgshare = (ImageView)convertView.findViewById(R.id.is_img_share);//分享按钮
			TextView tittle = (TextView)convertView.findViewById(R.id.is_txt_tittle);//标题
			TextView body = (TextView)convertView.findViewById(R.id.is_txt_body);//内容
			TextView state = (TextView)convertView.findViewById(R.id.is_txt_state);//状态
			tittle.setText(Constant.shareList.get(position).getTitle());
			body.setText(Constant.shareList.get(position).getContent());
			// A status of 0 means not yet shared; any other value is shown as shared.
			if(Constant.shareList.get(position).getStatus() == 0){//未分享
				imgface.setImageResource(R.mipmap.icon_ku);
				state.setText("未分享");
				state.setTextColor(getResources().getColor(R.color.colorshared));
			}else{//已分享
				imgface.setImageResource(R.mipmap.icon_xiaolian);
				state.setText("已分享");
				state.setTextColor(getResources().getColor(R.color.colorsharing));
			}
			//分享
			imgshare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareTitle = Constant.shareList.get(position).getTitle();//分享标题
					shareBody = Constant.shareList.get(position).getContent();//分享内容
					shareImg = Constant.shareList.get(position).getImg();//分享图片
					shareUrl = Constant.shareList.get(position).getUrl();//分享链接
					// Null or empty image addresses are skipped, so no download is started for
					// rows without an image.
					if (shareImg != null && !shareImg.isEmpty()) {
						ImageUtils.getHttpBitmap(shareImg);
					}
					Constant.todoid = Constant.shareList.get(position).getTodoid();//todoid
					Log.i("----tencent------", "数据"+shareUrl);
					Log.i("----tencent------", "数据"+shareImg);
					popupWindowShare = new PopupWindowShare(SharingActivity.this,new SharingListener());
					// The popup is anchored to the bottom centre of the list view with no offset.
					popupWindowShare.showAtLocation((View) findViewById(R.id.list_sharing_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
				}
			});
			return convertView;
		}
	}
		
	//点击事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){  
        case R.id.img_sharing_back:
        	finish();
        	break;
        }
	}
	//分享回调
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Hands the result to the Tencent SDK with a listener bound to this handler, so QQ and
		  // Qzone outcomes arrive as ordinary handler messages.
		  Tencent.onActivityResultData(requestCode, resultCode, data,new BaseUiListener(this,handler));
		 }
	//点击事件
    public class SharingListener  implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The popup closes first, so it is gone even when the chosen share throws.
			popupWindowShare.dismiss();
			switch(v.getId()){
			case R.id.ps_layout_weixinfriend://微信好友
				try{
					if(weiXinShare.IsInstallWXApp()){
						// If sharing with Constant.shareImage throws, the share is retried once with
						// the bundled app icon; that decoded bitmap is kept in shareBitmap so
						// onDestroy can recycle it.
						try{
							weiXinShare.ShareToSingleBody(shareTitle, shareBody, shareUrl,Constant.shareImage);
						}catch(Exception ex){
							ex.printStackTrace();
							shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon );
							weiXinShare.ShareToSingleBody(shareTitle, shareBody, shareUrl,shareBitmap);
						}
					}else{
						Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
					}
				}catch(Exception ex){
					ex.printStackTrace();
					Helper.ShowMsg(getApplication(), "分享驳回");
				}
				break;
			case R.id.ps_layout_pengyouquan://微信朋友圈
				try{
					if(weiXinShare.IsInstallWXApp()){
							// Unlike the friend share, Moments has no icon fallback; a failure
							// here only shows the rejected toast.
							weiXinShare.ShareToCircleOfFriends(shareUrl, shareTitle, shareBody, Constant.shareImage);
					}else{
						Helper.ShowMsg(getApplicationContext(), "请先安装微信！");
					}
				}catch(Exception ex){
					ex.printStackTrace();
					Helper.ShowMsg(getApplication(), "分享驳回");
				}
				break;
			case R.id.ps_layout_qqfriend://QQ好友
				try{
					bundleTencent = new Bundle(); 		      
			        // Both QQ bundles use type 1; QQ takes the image as a single URL string.
			        bundleTencent.putInt("req_type", 1); 
			        bundleTencent.putString("title", shareTitle);// 标题 
			        bundleTencent.putString("summary", shareBody);// 摘要 
					bundleTencent.putString("imageUrl", shareImg);// 图片地址 	
					bundleTencent.putString("targetUrl", shareUrl);// 目标Url 
					bundleTencent.putString("appName","仕脉");// 应用程序名称 	
					tencentShare.shareToQQ(SharingActivity.this, bundleTencent, new BaseUiListener(SharingActivity.this,handler));//分享
				}catch(Exception ex){
					ex.printStackTrace();
					Helper.ShowMsg(getApplication(), "分享驳回");
				}
				break;
			case R.id.ps_layout_qqkongjian://QQ空间
				try{
					bundleTencent = new Bundle(); 
			        bundleTencent.putInt("req_type", 1); // 类型
			        bundleTencent.putString("title", shareTitle); // 标题
			        bundleTencent.putString("summary", shareBody);// 摘要
			        bundleTencent.putString("targetUrl", shareUrl); // 链接
					bundleTencent.putString("appName","仕脉");// 应用程序名称 
					ArrayList<String> arrayUrl = new ArrayList<String>();
					// Qzone expects the image under the same key as a list, so the one address is
					// wrapped in a one-element list, even when it is null.
					arrayUrl.add(shareImg);
					bundleTencent.putStringArrayList("imageUrl", arrayUrl); // 图片
					tencentShare.shareToQzone(SharingActivity.this, bundleTencent, new BaseUiListener(SharingActivity.this,handler));//分享
				}catch(Exception ex){
					ex.printStackTrace();
					Helper.ShowMsg(getApplication(), "分享驳回");
				}
				break;
			case R.id.ps_layout_sinaweibo://新浪微博	
				try{
					// Weibo sharing runs in its own activity, which gets the link, title, body and
					// type "a" as extras but no image.
					Intent wbIntent = new Intent();
					wbIntent.setClass(SharingActivity.this, WeiBoShare.class);
					wbIntent.putExtra("url", shareUrl);
				    wbIntent.putExtra("type", "a");//微博分享	
					wbIntent.putExtra("shareTitle",shareTitle);//分享标题	
					wbIntent.putExtra("shareBody",shareBody);//分享内容	
				    startActivity(wbIntent);
				}catch(Exception ex){
					ex.printStackTrace();
					Helper.ShowMsg(getApplication(), "分享驳回");
				}
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static handler is cleared only if it still belongs to this instance, so destroying
		// an older instance does not detach a newer one.
		if (Constant.handlerShare == handler) {
			Constant.handlerShare = null;
		}
		// shareBitmap is null unless the WeChat fallback ran; the empty catch absorbs the
		// exception that recycle then throws.
		try{
			shareBitmap.recycle();
		}catch(Exception ex){
			
		}
	}
	  
}
