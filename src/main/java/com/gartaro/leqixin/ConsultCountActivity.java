/*
 * An Android screen that shows inquiry statistics on three swipeable pages: totals with a
 * reception-rate gauge, a 7- or 30-day trend chart, and the user's own guest list. onCreate
 * inflates the pages, publishes the handler in Constant.handlerCount and starts
 * HttpRequest.xunpanData with that handler. The handler's case 34 reads shared values from
 * Constant (xunpanMap, the week_ and month_ arrays, guestAll, guestFromMe) and fills every page,
 * and case 35 shows a failure message and closes. Tab labels, tab images and page swipes are kept
 * in step through the page-change listener. Tapping one of the user's own guests writes that guest
 * into Constant.order and opens ConsultChatActivity.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.asyncimgloader.AsyncImageLoader;
import com.gartaro.entity.Guest;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.CircleView;
import com.gartaro.view.ImageTool;
import com.gartaro.view.RiseNumberTextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ConsultCountActivity extends Activity implements OnClickListener{
    private ImageView img_back,img_statistics,img_trend,img_myconsult;
    private TextView txt_statistics,txt_trend,txt_myconsult,
    				 txt_cct_seven,txt_cct_thirty,txt_cct_tittle;
    private LinearLayout layout_cct_day;
    private ImageView img_cct_lgv;
    private ViewPager mViewPager;
    private TextView txt_allconsult;
    private RiseNumberTextView txt_reception;
    private ArrayList<View> viewList= new ArrayList<View>();
    private ListView listviewAllGuest,listviewMyGuest;
    private ArrayList<Guest> listAllGuest =new ArrayList<Guest>();
    private ArrayList<Guest> listMyGuest =new ArrayList<Guest>();
    private TextView txt_s_allConsult,txt_s_allReception,txt_s_today_Consult,txt_s_today_Reception;
    private int allReception = 0;
    private AsyncImageLoader imageLoader;
    /**
     * Page indexes into viewList; they must match the order in which init adds the pages:
     * statistics, trend, then myconsult.
     */
    private int STATE_STATISTIC=0,STATE_TREND=1,STATE_MYCONSULT=2;
    private DisplayMetrics dm;
    private Bitmap bitmap=null;
    private Bitmap bitmapUser=null;
    private CircleView circleView;
    /**
     * ALL and FROMME are the keys read from Constant.xunpanMap for the total and own inquiry
     * counts; ALL is also passed as the type of ConsultCountListAdapter.
     */
    private static final int ALL=0;
    private static final int FROMME=1;
    private TextView txt_tishi;
    /**
     * The three chart series, built from the *_yjd, *_weijd and *_wojd arrays in that order;
     * changeDayData clears and refills them on every redraw.
     */
    ArrayList<Point> points1=new ArrayList<Point>();
    ArrayList<Point> points2=new ArrayList<Point>();
    ArrayList<Point> points3=new ArrayList<Point>();
    /**
     * Set to false by the handler when case 34 or 35 arrives; onWindowFocusChanged reads it but
     * takes no action either way.
     */
    private boolean isshowloading=true;//是否仍在加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The translucent status and navigation bar flags are only requested from API 19 up, where
		// they exist.
		if(Build.VERSION.SDK_INT>=19){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION	);  
		}
		// These display metrics are what dip2px reads its density from.
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(dm);  
		setContentView(R.layout.activity_consult_count);
		// Other code reaches this screen through the shared handler, so it is registered before
		// the data request in initdata can answer; onDestroy releases it.
		Constant.handlerCount = handler;
		init();
		// The loader is created before the request starts, because ImageAndTextListAdapter rows
		// call it once the data arrives.
		imageLoader=new AsyncImageLoader(getApplicationContext());
		File file=new File(MyConstants.HEADIMGURI);
		try {
			// Every row of ConsultCountListAdapter uses this bitmap as its avatar, and onDestroy
			// recycles it.
			bitmapUser=Helper.getLoacalImgBitmap(file.getAbsolutePath());
		} catch (RuntimeException e) {
			// no head image yet: the rows show none
		}
		// The request is started last, so all views, adapters' lists and the handler exist before
		// any reply is handled.
		initdata();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on each return to this screen, so the activity and the total-inquiry
		// TextView are exposed again through Constant's static fields.
		Constant.activity=this;
		Constant.textView=txt_allconsult;
	}
	private void initdata(){
		try {
			// The handler is passed so the request can post its outcome. handleMessage acts on
			// codes 34, 49 and 35. A failure to start the request is only printed, and the screen
			// then stays in its empty state.
			HttpRequest.xunpanData(handler, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isshowloading){
		}
	}
	private void init(){
		img_back=(ImageView)findViewById(R.id.img_consult_count_back);
		img_statistics=(ImageView)findViewById(R.id.img_consult_count_statistics);
		img_trend=(ImageView)findViewById(R.id.img_consult_count_trend);
		img_myconsult=(ImageView)findViewById(R.id.img_consult_count_myconsult);
		txt_statistics=(TextView)findViewById(R.id.txt_consult_count_statistics);
		txt_trend=(TextView)findViewById(R.id.txt_consult_count_trend);
		txt_myconsult=(TextView)findViewById(R.id.txt_consult_count_myconsult);
		txt_allconsult=(TextView)findViewById(R.id.txt_consult_count_allconsult);
		
		txt_reception=(RiseNumberTextView)findViewById(R.id.txt_consult_count_reception);
		circleView = (CircleView) findViewById(R.id.circle_consult_count_view);
		
		mViewPager = (ViewPager)findViewById(R.id.viewpager_consult_count);
		circleView.setProgress(0);
		LayoutInflater inflater = getLayoutInflater();  
		// This replaces the inflater from the line above; both inflate from this activity.
		inflater = LayoutInflater.from(ConsultCountActivity.this);  
		// Pages are inflated without a parent because ConsultCountVPAdapter adds them to the
		// pager's container later.
		View viewstatistic=inflater.inflate(R.layout.view_consultcount_ststistic, null);  
		View viewtrend=inflater.inflate(R.layout.view_consultcount_trend, null); 
		View viewmyconsult=inflater.inflate(R.layout.view_consultcount_myconsult, null); 
		viewList.add(viewstatistic);// 将要分页显示的View装入数组中  
		viewList.add(viewtrend); 
		viewList.add(viewmyconsult);
		// This is called before the adapter is set, and no listener is registered yet. The
		// statistics highlight is therefore applied by hand on the next two lines.
		mViewPager.setCurrentItem(STATE_STATISTIC);
		txt_statistics.setTextColor(Color.YELLOW);
		img_statistics.setVisibility(View.VISIBLE);
		mViewPager.setAdapter(new ConsultCountVPAdapter());  
		// This listener keeps the tab highlight in step with swipes and with the setCurrentItem
		// calls made from onClick. Each branch first clears all three tabs, then highlights one.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {   
            public void onPageSelected(int position) { 
            	if(position==STATE_STATISTIC){
            		resetlayoutstate();
            		txt_statistics.setTextColor(Color.YELLOW);
            		img_statistics.setVisibility(View.VISIBLE);
            	}
            	if(position==STATE_TREND){
            		resetlayoutstate();
            		txt_trend.setTextColor(Color.YELLOW);
            		img_trend.setVisibility(View.VISIBLE);
            	}
            	if(position==STATE_MYCONSULT){
            		resetlayoutstate();
            		txt_myconsult.setTextColor(Color.YELLOW);
            		img_myconsult.setVisibility(View.VISIBLE);
            	}
            }   
           
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   
               
            }   
            public void onPageScrollStateChanged(int state) {   
              
            }   
        });  
		
		listviewAllGuest=(ListView)viewstatistic.findViewById(R.id.list_consultcount_allguest);
		listviewMyGuest=(ListView)viewmyconsult.findViewById(R.id.list_consultcount_myguest);
		txt_tishi=(TextView)viewmyconsult.findViewById(R.id.txt_tishi);
		
		txt_s_allConsult=(TextView)viewstatistic.findViewById(R.id.txt_ccs_allConsult);
		txt_s_allReception=(TextView)viewstatistic.findViewById(R.id.txt_ccs_allReception);
		txt_s_today_Consult=(TextView)viewstatistic.findViewById(R.id.txt_ccs_todayConsult);
		txt_s_today_Reception=(TextView)viewstatistic.findViewById(R.id.txt_ccs_todayReception);
		
		layout_cct_day=(LinearLayout)viewtrend.findViewById(R.id.layout_cct_day);
		txt_cct_seven=(TextView)viewtrend.findViewById(R.id.txt_cct_seven);
		txt_cct_thirty=(TextView)viewtrend.findViewById(R.id.txt_cct_thirty);
		txt_cct_tittle=(TextView)viewtrend.findViewById(R.id.txt_cct_tittle);
		img_cct_lgv=(ImageView)viewtrend.findViewById(R.id.img_cct_lgv);
		
		img_back.setOnClickListener(this);
		img_statistics.setOnClickListener(this);
		txt_statistics.setOnClickListener(this);
		img_trend.setOnClickListener(this);
		txt_trend.setOnClickListener(this);
		img_myconsult.setOnClickListener(this);
		txt_myconsult.setOnClickListener(this);
		txt_cct_seven.setOnClickListener(this);
		txt_cct_thirty.setOnClickListener(this);
		// Constant.isMyShowGuest opens the last page, the user's own guests, once. Resetting the
		// flag makes a later creation start on statistics again.
		if(Constant.isMyShowGuest){
			mViewPager.setCurrentItem(viewList.size()-1);
			Constant.isMyShowGuest=false;
		}
		listviewMyGuest.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The shared Constant.order is filled with the tapped guest's address as from, the
				// logged-in user's id as worker id, and the guest's id. The chat screen is opened
				// afterwards.
				Constant.order.setFrom(listMyGuest.get(position).getAddress());
				Constant.order.setWorkerid(Constant.userInfo.getUserid());
				Constant.order.setId(listMyGuest.get(position).getId());
				try{
					// The guest's unread counter is dropped from myGuestMsgNum, and a new adapter
					// is built so its badge disappears. Any exception here is swallowed, and the
					// chat still opens.
					Constant.myGuestMsgNum.remove(Constant.order.getId());
					listviewMyGuest.setAdapter(new ConsultCountListAdapter(listMyGuest,ALL));
				}catch(Exception e){}
				Intent intent=new Intent(ConsultCountActivity.this, ConsultChatActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * All three tabs are reset to white before the selected one is highlighted.
	 */
	public void resetlayoutstate(){
		txt_statistics.setTextColor(Color.WHITE);
		txt_trend.setTextColor(Color.WHITE);
		txt_myconsult.setTextColor(Color.WHITE);
		img_statistics.setVisibility(View.INVISIBLE);
		img_trend.setVisibility(View.INVISIBLE);
		img_myconsult.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Each tab label and its image lead to the same page. The seven and thirty buttons redraw
		// the trend chart, and the back image closes the screen.
		switch(v.getId()){
		case R.id.img_consult_count_back:
			this.finish();
			break;
		case R.id.txt_consult_count_statistics:
		case R.id.img_consult_count_statistics:
			mViewPager.setCurrentItem(STATE_STATISTIC);
			break;
		case R.id.txt_consult_count_trend:
		case R.id.img_consult_count_trend:
			mViewPager.setCurrentItem(STATE_TREND);
			break;
		case R.id.txt_consult_count_myconsult:
		case R.id.img_consult_count_myconsult:
			mViewPager.setCurrentItem(STATE_MYCONSULT);
			break;
		
		case R.id.txt_cct_seven:
			changeDayData(true);
			break;
		case R.id.txt_cct_thirty:
			changeDayData(false);
			break;
		default:break;
		}
	}
	
	/**
	 * Draws the 7-day chart when seven is set, otherwise the 30-day one. Each week_* and month_*
	 * array must hold at least 7 values.
	 */
	private void changeDayData(boolean seven){
		if(seven){
			layout_cct_day.setBackgroundResource(R.mipmap.home_ben_qiehuan);
			txt_cct_seven.setTextColor(Color.rgb(0x00, 0xaa, 0xee));
			txt_cct_thirty.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			txt_cct_tittle.setText("最近7天走势图");
			//生成走势图
			points1.clear();
			points2.clear();
			points3.clear();
			// Only the first seven values are logged, which matches the seven points plotted.
			for(int i=0;i<7;i++){
				Log.e("-==========","===数据=="+Constant.week_yjd[i]);
			}
			// X is the day number from 1 to 7, and Y is the raw count from week_yjd. The other two
			// series use the same x values.
			Point point1 = new Point(1, Constant.week_yjd[0]);
			Point point2 = new Point(2, Constant.week_yjd[1]);
			Point point3 = new Point(3, Constant.week_yjd[2]);
			Point point4 = new Point(4, Constant.week_yjd[3]);
			Point point5 = new Point(5, Constant.week_yjd[4]);
			Point point6 = new Point(6, Constant.week_yjd[5]);
			Point point7 = new Point(7, Constant.week_yjd[6]);
			points1.add(point1);
			points1.add(point2);
			points1.add(point3);
			points1.add(point4);
			points1.add(point5);
			points1.add(point6);
			points1.add(point7);
			Point point12 = new Point(1, Constant.week_weijd[0]);
			Point point22 = new Point(2, Constant.week_weijd[1]);
			Point point32 = new Point(3, Constant.week_weijd[2]);
			Point point42 = new Point(4, Constant.week_weijd[3]);
			Point point52 = new Point(5, Constant.week_weijd[4]);
			Point point62 = new Point(6, Constant.week_weijd[5]);
			Point point72 = new Point(7, Constant.week_weijd[6]);
			points2.add(point12);
			points2.add(point22);
			points2.add(point32);
			points2.add(point42);
			points2.add(point52);
			points2.add(point62);
			points2.add(point72);
			Point point13 = new Point(1, Constant.week_wojd[0]);
			Point point23 = new Point(2, Constant.week_wojd[1]);
			Point point33 = new Point(3, Constant.week_wojd[2]);
			Point point43 = new Point(4, Constant.week_wojd[3]);
			Point point53 = new Point(5, Constant.week_wojd[4]);
			Point point63 = new Point(6, Constant.week_wojd[5]);
			Point point73= new Point(7, Constant.week_wojd[6]);
			points3.add(point13);
			points3.add(point23);
			points3.add(point33);
			points3.add(point43);
			points3.add(point53);
			points3.add(point63);
			points3.add(point73);
			// The first argument is the number of points in each series, and it is 7 for both
			// chart ranges.
			bitmap=ImageTool.getLineGrapImageBitmapS(7, points1, points2, points3);
			img_cct_lgv.setImageBitmap(bitmap);
		}else{
			layout_cct_day.setBackgroundResource(R.mipmap.home_ben_qiehuan2);
			txt_cct_seven.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			txt_cct_thirty.setTextColor(Color.rgb(0x00, 0xaa, 0xee));
			txt_cct_tittle.setText("最近30天走势图");
			//生成走势图
			points1.clear();
			points2.clear();
			points3.clear();
			for(int i=0;i<7;i++){
				Log.e("-==========","===数据=="+Constant.month_yjd[i]);
			}
			// The 30-day chart samples seven points at x 1, 6, 11, 16, 21, 26 and 30. The gaps are
			// 5 days, except the last one, which is 4.
			Point point1 = new Point(1, Constant.month_yjd[0]);
			Point point2 = new Point(6, Constant.month_yjd[1]);
			Point point3 = new Point(11, Constant.month_yjd[2]);
			Point point4 = new Point(16, Constant.month_yjd[3]);
			Point point5 = new Point(21, Constant.month_yjd[4]);
			Point point6 = new Point(26, Constant.month_yjd[5]);
			Point point7 = new Point(30, Constant.month_yjd[6]);
			points1.add(point1);
			points1.add(point2);
			points1.add(point3);
			points1.add(point4);
			points1.add(point5);
			points1.add(point6);
			points1.add(point7);
			Point point12 = new Point(1, Constant.month_weijd[0]);
			Point point22 = new Point(6, Constant.month_weijd[1]);
			Point point32 = new Point(11, Constant.month_weijd[2]);
			Point point42 = new Point(16, Constant.month_weijd[3]);
			Point point52 = new Point(21, Constant.month_weijd[4]);
			Point point62 = new Point(26, Constant.month_weijd[5]);
			Point point72 = new Point(30, Constant.month_weijd[6]);
			points2.add(point12);
			points2.add(point22);
			points2.add(point32);
			points2.add(point42);
			points2.add(point52);
			points2.add(point62);
			points2.add(point72);
			Point point13 = new Point(1, Constant.month_wojd[0]);
			Point point23 = new Point(6, Constant.month_wojd[1]);
			Point point33 = new Point(11, Constant.month_wojd[2]);
			Point point43 = new Point(16, Constant.month_wojd[3]);
			Point point53 = new Point(21, Constant.month_wojd[4]);
			Point point63 = new Point(26, Constant.month_wojd[5]);
			Point point73= new Point(30, Constant.month_wojd[6]);
			points3.add(point13);
			points3.add(point23);
			points3.add(point33);
			points3.add(point43);
			points3.add(point53);
			points3.add(point63);
			points3.add(point73);
			bitmap=ImageTool.getLineGrapImageBitmapS(7, points1, points2, points3);
			img_cct_lgv.setImageBitmap(bitmap);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared handler is cleared only if it is still this activity's own, so a newer
		// instance that registered its handler keeps it.
		if (Constant.handlerCount == handler) {
			Constant.handlerCount = null;
		}
		// bitmap stays null until a chart is drawn, and bitmapUser stays null when no head image
		// loaded. The catch absorbs the exception that either null raises.
		try {
			bitmap.recycle();
			bitmapUser.recycle();
		} catch (Exception e) {
		}
	}

	//定义内容适配器
	public class ConsultCountVPAdapter extends PagerAdapter{  
        //销毁position位置的界面  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
        	// Pages live in viewList and are reused, so removing one only detaches it from the
        	// pager.
        	container.removeView(viewList.get(position));  
        }  
      //获得当前界面数  
        @Override  
        public int getCount() {  
            if (viewList != null) {  
                return viewList.size();  
            }  
            return 0;  
        }  
      //初始化position位置的界面  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
    		// The view itself is returned as the page's key object, and isViewFromObject matches
    		// it by identity.
    		container.addView(viewList.get(position));
            return viewList.get(position);  
        }  
      //判断是否由对象生成界面  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return (view == object);  
        }  
    }  //end ViewPagerAdapter
	
	/**
	 * This adapter reads the activity's listAllGuest field directly. After that field is
	 * reassigned, a new adapter must be set, as the handler does.
	 */
	public class ImageAndTextListAdapter extends BaseAdapter {
		private ListView listView;
		private AsyncImageLoader asyncImageLoader;
		public ImageAndTextListAdapter(Activity activity, ListView lView) {
			listView = lView;
		}

		public int getCount() {
			return listAllGuest.size();
		}

		public Object getItem(int position) {
			return listAllGuest.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled, and each call sets every text field and the image again, so a reused
		 * row shows only the current guest.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView =getLayoutInflater().inflate(R.layout.item_consultcount_guest, null);  
			}
			ImageView img=(ImageView) convertView.findViewById(R.id.img_item_ccg_logo);
			TextView txtname=(TextView) convertView.findViewById(R.id.txt_item_ccg_name);
			TextView txtinfo=(TextView) convertView.findViewById(R.id.txt_item_ccg_info);
			TextView txttime=(TextView) convertView.findViewById(R.id.txt_item_ccg_time);
			txtname.setText(listAllGuest.get(position).getName());
			txtinfo.setText(listAllGuest.get(position).getAddress());
			txttime.setText(listAllGuest.get(position).getTime());
			
			final String url = listAllGuest.get(position).getImg();
			try{
				// The shared imageLoader loads the guest's image by URL into the row. Any
				// exception it throws is ignored.
				imageLoader.loadImage(img, url);
			}catch(Exception e){}
			return convertView;
		}

	}
	/**
	 * This adapter keeps the list reference it is given. getItem returns the position rather than
	 * the Guest, so callers index listMyGuest themselves.
	 */
	public class ConsultCountListAdapter extends BaseAdapter {
		public int type;
		private ArrayList<Guest> list=new ArrayList<Guest>();
		
		public ConsultCountListAdapter(ArrayList<Guest> list,int i) {
			this.list=list;
			this.type=i;
		}

		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView =getLayoutInflater().inflate(R.layout.item_consultcount_guest, null);  
			}
			ImageView img=(ImageView) convertView.findViewById(R.id.img_item_ccg_logo);
			ImageView imgnum=(ImageView) convertView.findViewById(R.id.tsimg_icg_num);
			TextView txtnum=(TextView) convertView.findViewById(R.id.tstxt_icg_num);
			TextView txtname=(TextView) convertView.findViewById(R.id.txt_item_ccg_name);
			TextView txtinfo=(TextView) convertView.findViewById(R.id.txt_item_ccg_info);
			TextView txttime=(TextView) convertView.findViewById(R.id.txt_item_ccg_time);
			// Both badge views are hidden first, so a recycled row does not keep another guest's
			// count.
			img.setImageBitmap(bitmapUser);
			imgnum.setVisibility(View.INVISIBLE);
			txtnum.setVisibility(View.INVISIBLE);
			txtname.setText(list.get(position).getName());
			txtinfo.setText(list.get(position).getAddress());
			txttime.setText(list.get(position).getTime());
			// The badge is shown only for guests whose id has an entry in myGuestMsgNum. If
			// reading or formatting the count throws, the badge is hidden again.
			if(Constant.myGuestMsgNum.containsKey(list.get(position).getId())){
				imgnum.setVisibility(View.VISIBLE);
				txtnum.setVisibility(View.VISIBLE);
				try {
					txtnum.setText(String.valueOf(Constant.myGuestMsgNum.get(list.get(position).getId())));
				} catch (Exception e) {
					imgnum.setVisibility(View.INVISIBLE);
					txtnum.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

	}
	/**
	 * This converts dp to pixels, where the added 0.5 rounds to the nearest pixel. For example, 10
	 * dp at density 2.0 gives 20.5, which truncates to 20, and 10 dp at density 1.5 gives 15.5,
	 * which truncates to 15.
	 */
	private int dip2px(float dpValue) {  
	    return (int) (dpValue * dm.density + 0.5f);  
	}  
	/**
	 * The handler is created during construction on the main thread, so its messages run on the UI
	 * thread and may touch views directly.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 处理信息
            case 34:
            	try {
            		isshowloading=false;
				} catch (Exception e) {
					e.printStackTrace();
				}
        		// The reception rate is FROMME divided by ALL, times 100, rounded half-up. For
        		// example, 37 of 120 gives 30.83, which becomes 31. If ALL is 0, the division
        		// gives NaN or Infinity and new BigDecimal throws. A missing key makes parseInt
        		// throw. Both cases leave the rate at 0.
        		float all=0;
        		try{
        			all = Integer.parseInt(Constant.xunpanMap.get(ALL));
            		float done = Integer.parseInt(Constant.xunpanMap.get(FROMME));
            		allReception=Integer.parseInt(new BigDecimal(done/all*100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        		}catch(Exception e){
        			allReception =0;
        		}
        		
        		circleView.setProgress(allReception);
        		txt_allconsult.setText("总询盘:"+Constant.xunpanMap.get(ALL));
        		txt_reception.setString("%");
        		txt_reception.withNumber(allReception);
        		// The counting animation runs for 20 ms per percent, so 31% takes 620 ms, and 0%
        		// takes no time.
        		txt_reception.setDuration(allReception*20);
        		txt_reception.start();
        		//设置下面的数据
        		txt_s_allConsult.setText(""+(int)all);
        		txt_s_allReception.setText(""+allReception+"%");
        		float today_jdl = 0;
        		float todayConsultALL = 0;
        		try{
        			// Keys 2 and 3 give today's counts, and they use the same rounding as the
        			// overall rate. A failure keeps whatever was already assigned, so a parsed
        			// total of 0 shows 0 with 0%.
        			float todayConsult =Integer.parseInt(Constant.xunpanMap.get(2));
        			todayConsultALL = Integer.parseInt(Constant.xunpanMap.get(3));
        			today_jdl = Integer.parseInt(new BigDecimal(todayConsult/todayConsultALL*100).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        		}catch(Exception e){}
        		txt_s_today_Consult.setText(""+(int)(todayConsultALL));
        		txt_s_today_Reception.setText(""+(int)today_jdl+"%");
        		//生成走势图
        		changeDayData(true);//7天走势
        		//生成guestList
        		listAllGuest=Constant.guestAll;
        		listMyGuest=Constant.guestFromMe;
        		//设置adapter
        		listviewAllGuest.setAdapter(new ImageAndTextListAdapter(ConsultCountActivity.this,listviewAllGuest));  
        		listviewMyGuest.setAdapter(new ConsultCountListAdapter(listMyGuest,ALL));
                // When the user has no guests of their own, the txt_tishi hint replaces the list.
                if (listMyGuest.size()==0) {
					txt_tishi.setVisibility(View.VISIBLE);
					listviewMyGuest.setVisibility(View.GONE);
				}else{
					txt_tishi.setVisibility(View.GONE);
					listviewMyGuest.setVisibility(View.VISIBLE);
				}
                break;
            // Case 49 rebuilds the own-guest adapter over the same list, so badges from
            // myGuestMsgNum are redrawn.
            case 49:
            	listviewMyGuest.setAdapter(new ConsultCountListAdapter(listMyGuest,ALL));
            	break;
            // Case 35 marks loading as finished, shows a network failure message and closes the
            // screen.
            case 35:
        		try {
        			isshowloading=false;
				} catch (Exception e) {
					e.printStackTrace();
				}
            	Helper.ShowMsg(getApplication(), "数据加载失败，请检查您的网络是否正常！");
            	finish();
            	break;
            default:
                break;
            }
		}
	};
}
