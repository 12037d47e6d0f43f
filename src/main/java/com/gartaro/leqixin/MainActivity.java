/*
 * Runs the home screen: a drawer whose header shows the user from Constant.userInfo and leads to
 * other screens, a ViewPager of three seven-day line charts with dot indicators, and four bottom
 * tiles with count badges. onCreate builds the views through init(), which first fills the pager
 * with all-zero charts. It then publishes handler as Constant.handlerMain, registers a MAIN_UPDATE
 * receiver and requests main data. Results arrive as handler messages: week data rebuilds the
 * charts, message 43 refreshes the badges, and order-grab results open a chat or consult screen.
 * Counts and order details live in static Constant fields that other screens share.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.entity.UserInfo;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;
import com.gartaro.view.LineGraphicView;
import com.gartaro.view.PopupWindowLoading;
import com.gartaro.view.PopupWindowQD;
import com.gartaro.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Message code that handler answers by reading the true name from Constant.userInfo again and
	 * showing it in the drawer header.
	 */
	public static final int UPDATE_NAME = 18;
	private static final int FLING_MIN_DISTANCE = 50;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 0;// 移动最小速度
	/**
	 * Four page-indicator dots. cleanCircleCOlor sets every dot to the white image, then the dot
	 * for the current page is set to the yellow one.
	 */
	private ImageView imgcircle1,imgcircle2,imgcircle3,imgcircle4;
	//头像更新
	public static final int UPDATE_HEAD = 17;
	/**
	 * layout_nav_header is inflated on its own and added as the drawer header, so its menu rows
	 * are looked up inside it rather than through the activity's findViewById.
	 */
	private LinearLayout layout_nav_header,layout_content_main_bottom;
	private DrawerLayout drawer;
	private ImageView img_show_leftmenu;
	private TextView txtTrueName,txtAccound,txtJob;
	private RoundImageView imgHead;
	/**
	 * The ts* layouts hold the count badges; each is made visible only while its count in Constant
	 * is non-zero.
	 */
	private RelativeLayout layout_nav_header_main_info,layout_nav_header_main_main,
			layout_nav_header_main_xunpan,layout_nav_header_main_sharing,
			layout_nav_header_main_comment,layout_nav_header_main_web,
	        layout_nav_header_main_setting,tslayout_content_main_fkzx,tslayout_content_main_xtfx,
	        tslayout_content_main_qyhd,tslayout_content_main_datacenter;
	private LinearLayout layout_content_main_xtfx,layout_content_main_qyhd,layout_content_main_datacenter, layout_content_main_fkzx;
	private ImageView img_content_main_fkzx,img_content_main_xtfx,img_content_main_qyhd,img_content_main_datacenter;
	private TextView txt_content_main_fkzx,txt_content_main_xtfx,txt_content_main_qyhd,txt_content_main_datacenter;
	/**
	 * Badge texts that show the counts num_guest, num_share and num_content as plain numbers.
	 */
	private TextView tstxt_content_main_fkzx,tstxt_content_main_xtfx,tstxt_content_main_qyhd,tstxt_content_main_datacenter;
    private ViewPager center;
    /**
     * Pages that back MainViewPagerAdapter. Both initCenterView and centerCharDefault clear and
     * refill it, so the pager never holds more than the three current pages.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Passed as the second argument of LineGraphicView.setData: the visit and visitor charts get
     * intNum and the average-time chart gets doubleNum.
     */
    private final int intNum = 0,doubleNum=1;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Built once in init and shown by every tile or menu item that needs the network when
     * Helper.IsNeiWork returns false.
     */
    private SweetAlertDialog netdialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MainReceiver mainReceiver;
	/**
	 * Must run after setContentView because every lookup goes through findViewById. It ends with
	 * centerCharDefault, which needs img_show_leftmenu, center and the four dots already found, so
	 * that call has to stay last.
	 */
	private void init() {
		netdialog= new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE);
		netdialog.setTitleText("网络异常！");
		netdialog.setContentText("现在去设置网络");
		netdialog.setConfirmText("打开设置");
		netdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				netdialog.dismiss();
				Intent intent= null;
				// Above API 10 the general settings screen opens; on API 10 and below the wireless
				// settings component is named explicitly.
				if (android.os.Build.VERSION.SDK_INT > 10 ) {
					intent = new Intent(Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction(Intent.ACTION_VIEW);
				}
				startActivity(intent);
			}
		});
		netdialog.setCancelText("取消");
		netdialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				netdialog.dismiss();
			}
		});
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Inflated with no parent; it is attached through addHeaderView further down.
		layout_nav_header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
		imgHead = (RoundImageView) layout_nav_header.findViewById(R.id.img_mainheader_head);
		txtTrueName = (TextView) layout_nav_header.findViewById(R.id.txt_mainheader_truename);
		txtAccound = (TextView) layout_nav_header.findViewById(R.id.txt_mainheader_account);
		txtJob = (TextView) layout_nav_header.findViewById(R.id.txt_mainheader_job);
		// Constant.userInfo must already be filled before this screen opens, because its getters
		// are called on it directly below.
		UserInfo user = Constant.userInfo;
		// If reading or decoding the stored head image throws, the catch shows the app logo
		// instead.
		try {
			//本地读取
			File file = new File(MyConstants.HEADIMGURI);
			Log.i("====getAbsolutePath======", "====="+file.getAbsolutePath());
			Log.i("======getCanonicalPath====", "====="+file.getCanonicalPath());
			Bitmap bmp =Helper.getLoacalImgBitmap(file.getAbsolutePath());
			imgHead.setImageBitmap(bmp);

		} catch (Exception e) {
			e.printStackTrace();
			imgHead.setImageResource(R.mipmap.ic_logo);
		}
		txtTrueName.setText(user.getTruename());
		txtAccound.setText(user.getUsername());
		txtJob.setText(user.getDepartment()+" - "+user.getOfficer());
        navigationView.addHeaderView(layout_nav_header);
		Log.i("============", "=====init start=====");
        img_show_leftmenu = (ImageView) findViewById(R.id.img_main_left);
		center = (ViewPager) findViewById(R.id.viewpager_mian);
		imgcircle1 = (ImageView) findViewById(R.id.img_cmain_bootom_circle1);
		imgcircle2 = (ImageView) findViewById(R.id.img_cmain_bootom_circle2);
		imgcircle3 = (ImageView) findViewById(R.id.img_cmain_bootom_circle3);
		imgcircle4 = (ImageView) findViewById(R.id.img_cmain_bootom_circle4);

		//侧边菜单
		layout_nav_header_main_info = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_info);
		layout_nav_header_main_main = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_main);
		layout_nav_header_main_xunpan = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_xunpan);
		layout_nav_header_main_sharing = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_sharing);
		layout_nav_header_main_comment = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_comment);
		layout_nav_header_main_web = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_web);
		layout_nav_header_main_setting = (RelativeLayout) layout_nav_header.findViewById(R.id.layout_nav_header_main_setting);

		//底部button
		layout_content_main_bottom = (LinearLayout) findViewById(R.id.layout_content_main_bottom);
		layout_content_main_fkzx = (LinearLayout) findViewById(R.id.layout_content_main_fkzx);
		layout_content_main_xtfx = (LinearLayout) findViewById(R.id.layout_content_main_xtfx);
		layout_content_main_qyhd = (LinearLayout) findViewById(R.id.layout_content_main_qyhd);
		layout_content_main_datacenter = (LinearLayout) findViewById(R.id.layout_content_main_datacenter);
		tslayout_content_main_fkzx = (RelativeLayout) findViewById(R.id.tslayout_content_main_fkzx);
		tslayout_content_main_xtfx = (RelativeLayout) findViewById(R.id.tslayout_content_main_xtfx);
		tslayout_content_main_qyhd = (RelativeLayout) findViewById(R.id.tslayout_content_main_qyhd);
		tslayout_content_main_datacenter = (RelativeLayout) findViewById(R.id.tslayout_content_main_datacenter);
		img_content_main_fkzx = (ImageView) findViewById(R.id.img_content_main_fkzx);
		img_content_main_xtfx = (ImageView) findViewById(R.id.img_content_main_xtfx);
		img_content_main_qyhd = (ImageView) findViewById(R.id.img_content_main_qyhd);
		img_content_main_datacenter = (ImageView) findViewById(R.id.img_content_main_datacenter);
		txt_content_main_fkzx = (TextView) findViewById(R.id.txt_content_main_fkzx);
		txt_content_main_xtfx = (TextView) findViewById(R.id.txt_content_main_xtfx);
		txt_content_main_qyhd = (TextView) findViewById(R.id.txt_content_main_qyhd);
		txt_content_main_datacenter = (TextView) findViewById(R.id.txt_content_main_datacenter);
		tstxt_content_main_fkzx = (TextView) findViewById(R.id.tstxt_content_main_fkzx);
		tstxt_content_main_xtfx = (TextView) findViewById(R.id.tstxt_content_main_xtfx);
		tstxt_content_main_qyhd = (TextView) findViewById(R.id.tstxt_content_main_qyhd);
		tstxt_content_main_datacenter = (TextView) findViewById(R.id.tstxt_content_main_datacenter);

		layout_nav_header_main_info.setOnClickListener(this);
		layout_nav_header_main_main.setOnClickListener(this);
		layout_nav_header_main_xunpan.setOnClickListener(this);
		layout_nav_header_main_sharing.setOnClickListener(this);
		layout_nav_header_main_comment.setOnClickListener(this);
		layout_nav_header_main_web.setOnClickListener(this);
		layout_nav_header_main_setting.setOnClickListener(this);

		layout_content_main_fkzx.setOnClickListener(this);
		layout_content_main_xtfx.setOnClickListener(this);
		layout_content_main_qyhd.setOnClickListener(this);
		layout_content_main_datacenter.setOnClickListener(this);
		// Fills the pager with zero charts and no-news texts so the screen has content before any
		// network data arrives.
		centerCharDefault();
		Log.i("============", "=====init end=====");
	}

	/**
	 * Builds the three chart pages from Constant.week_fwl, week_fks and week_pjfs, each read at
	 * indexes 0 to 6 and parsed as doubles. Any exception, such as a list with fewer than seven
	 * entries, non-numeric text or a missing dcMap entry, jumps to the catch, which falls back to
	 * centerCharDefault. views is only filled after all parsing succeeds, so a failure leaves no
	 * half-built pages.
	 */
	private void initCenterView() {
		views.clear();
		try {
			ArrayList<Double> yRawDatas71 = new ArrayList<>();
			// List index i becomes the i-th x-axis point, so the order of the seven values must
			// stay as it is. For example, the text "12.5" parses to 12.5.
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(0)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(1)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(2)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(3)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(4)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(5)));
			yRawDatas71.add(Double.parseDouble(Constant.week_fwl.get(6)));
			View view1 = getLayoutInflater().inflate(R.layout.content_main_viewpager1, null);
			TextView data1 = (TextView) view1.findViewById(R.id.cmv1_txt);
			LineGraphicView lgv1 = (LineGraphicView) view1.findViewById(R.id.cmv1_lgv);
			// The header total comes from the dcMap entry under key 2, not from the sum of the
			// seven plotted values.
			data1.setText("7天访问量：" + Constant.dcMap.get(2).getFwl());
			lgv1.setData(yRawDatas71, intNum);

			ArrayList<Double> yRawDatas72 = new ArrayList<>();
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(0)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(1)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(2)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(3)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(4)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(5)));
			yRawDatas72.add(Double.parseDouble(Constant.week_fks.get(6)));
			View view2 = getLayoutInflater().inflate(R.layout.content_main_viewpager2, null);
			TextView data2 = (TextView) view2.findViewById(R.id.cmv2_txt);
			LineGraphicView lgv2 = (LineGraphicView) view2.findViewById(R.id.cmv2_lgv);
			data2.setText("7天访客数：" + Constant.dcMap.get(2).getFks());
			lgv2.setData(yRawDatas72, intNum);

			ArrayList<Double> yRawDatas73 = new ArrayList<>();
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(0)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(1)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(2)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(3)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(4)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(5)));
			yRawDatas73.add(Double.parseDouble(Constant.week_pjfs.get(6)));
			View view3 = getLayoutInflater().inflate(R.layout.content_main_viewpager3, null);
			TextView data3 = (TextView) view3.findViewById(R.id.cmv3_txt);
			LineGraphicView lgv3 = (LineGraphicView) view3.findViewById(R.id.cmv3_lgv);
			data3.setText("7天平均访时：" + Constant.dcMap.get(2).getPjfs());
			lgv3.setData(yRawDatas73, doubleNum);

			views.add(view1);
			views.add(view2);
			views.add(view3);
			// A new adapter starts at page 0, so the dots are reset and the first one is
			// highlighted.
			cleanCircleCOlor();
			imgcircle1.setImageResource(R.mipmap.home_huangse_yuan);

			// Setting a fresh adapter makes the pager reload from the rebuilt views list.
			center.setAdapter(new MainViewPagerAdapter());
			center.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int i) {
					// Every dot is reset first, so only the dot for the selected index stays
					// yellow.
					cleanCircleCOlor();
					if (i == 0)
						imgcircle1.setImageResource(R.mipmap.home_huangse_yuan);
					if (i == 1)
						imgcircle2.setImageResource(R.mipmap.home_huangse_yuan);
					if (i == 2)
						imgcircle3.setImageResource(R.mipmap.home_huangse_yuan);
					if (i == 3)
						imgcircle4.setImageResource(R.mipmap.home_huangse_yuan);
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
			Log.i("-----MAIN_WEEKDATA_LOAD ok", "--end--");
		} catch (Exception e) {
			// Concatenating the message turns a null exception message into the text "null", so
			// Log.i always gets a non-null string.
			Log.i("-----MAIN_WEEKDATA_LOAD error", e.getMessage()+"");
			centerCharDefault();
		}
	}

	/**
	 * Resets the three message tiles to their no-news icon and text, labels the data-center tile,
	 * and wires the menu button. It then gives the pager three all-zero seven-point charts whose
	 * labels read 0.0. It runs from init and as the fallback when week data fails to load. The
	 * badge layouts are left as they are.
	 */
	private void centerCharDefault() {
		img_content_main_fkzx.setVisibility(View.VISIBLE);
		txt_content_main_fkzx.setText("暂无新的客户咨询");
		img_content_main_xtfx.setVisibility(View.VISIBLE);
		txt_content_main_xtfx.setText("暂无新协同分享内容");
		img_content_main_qyhd.setVisibility(View.VISIBLE);
		txt_content_main_qyhd.setText("暂无新的互动消息");
		txt_content_main_datacenter.setText("网站数据统计");
		img_content_main_datacenter.setVisibility(View.VISIBLE);
		// Because init always calls this method, the menu button's listener is always set.
		img_show_leftmenu.setOnClickListener(this);
		//7天访问数据图表
		views.clear();											//这里随意存一些假数据
		// Seven zeros, one per point, matching the seven values initCenterView parses.
		ArrayList<Double> yRawDatas71 = new ArrayList<>();
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		yRawDatas71.add((double) 0);
		//将数据封成一个集合(注意，数据的顺序不能变，因为集合中的数据默认对应的是分布图中x轴的点的顺序依次对应的)
		View view1 = getLayoutInflater().inflate(R.layout.content_main_viewpager1, null);
		TextView data1 = (TextView) view1.findViewById(R.id.cmv1_txt);
		LineGraphicView lgv1 = (LineGraphicView) view1.findViewById(R.id.cmv1_lgv);
		data1.setText("7天访问量："+"0.0");
		lgv1.setData(yRawDatas71,intNum);

		ArrayList<Double> yRawDatas72 = new ArrayList<>();
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		yRawDatas72.add((double) 0);
		//将数据封成一个集合(注意，数据的顺序不能变，因为集合中的数据默认对应的是分布图中x轴的点的顺序依次对应的)
		View view2 = getLayoutInflater().inflate(R.layout.content_main_viewpager2, null);
		TextView data2 = (TextView) view2.findViewById(R.id.cmv2_txt);
		LineGraphicView lgv2 = (LineGraphicView) view2.findViewById(R.id.cmv2_lgv);
		data2.setText("7天访客数："+"0.0");
		lgv2.setData(yRawDatas72,intNum);

		ArrayList<Double> yRawDatas73 = new ArrayList<>();
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		yRawDatas73.add((double) 0);
		//将数据封成一个集合(注意，数据的顺序不能变，因为集合中的数据默认对应的是分布图中x轴的点的顺序依次对应的)
		View view3 = getLayoutInflater().inflate(R.layout.content_main_viewpager3, null);
		TextView data3 = (TextView) view3.findViewById(R.id.cmv3_txt);
		LineGraphicView lgv3 = (LineGraphicView) view3.findViewById(R.id.cmv3_lgv);
		data3.setText("7天平均访时："+"0.0");
		lgv3.setData(yRawDatas73,doubleNum);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		cleanCircleCOlor();
		imgcircle1.setImageResource(R.mipmap.home_huangse_yuan);

		// Same adapter and page-change handling as in initCenterView, so the dots behave the same
		// whichever builder ran last.
		center.setAdapter(new MainViewPagerAdapter());
		center.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				cleanCircleCOlor();
				if (i == 0)
					imgcircle1.setImageResource(R.mipmap.home_huangse_yuan);
				if (i == 1)
					imgcircle2.setImageResource(R.mipmap.home_huangse_yuan);
				if (i == 2)
					imgcircle3.setImageResource(R.mipmap.home_huangse_yuan);
				if (i == 3)
					imgcircle4.setImageResource(R.mipmap.home_huangse_yuan);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * Used before every highlight, so at most one dot shows the yellow image at a time.
	 */
	private void cleanCircleCOlor() {
		imgcircle1.setImageResource(R.mipmap.home_baise_yuan);
		imgcircle2.setImageResource(R.mipmap.home_baise_yuan);
		imgcircle3.setImageResource(R.mipmap.home_baise_yuan);
		imgcircle4.setImageResource(R.mipmap.home_baise_yuan);
	}

	/**
	 * Uses the views entries themselves as page keys, and isViewFromObject compares by identity. A
	 * View can only have one parent, so destroyItem must remove the same instance that
	 * instantiateItem added before the pager can add it again.
	 */
	class MainViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The count follows views.size(), which is 3 after either builder runs.
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

	}
	
	
	/**
	 * popupWindowQD is rebuilt on every getalert call. popupWindowLoading is created when the grab
	 * button is clicked and dismissed by the message 41 or 42 handler, or at once when there is no
	 * network.
	 */
	PopupWindowQD popupWindowQD;
	PopupWindowLoading popupWindowLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// closeAll runs before addActivity, so this instance cannot be among what closeAll acts
		// on.
		MyApplication.getInstance().closeAll();
		MyApplication.getInstance().addActivity(this);
		// Android requires requestWindowFeature to be called before setContentView; it throws if
		// called afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The translucent status and navigation bar flags exist only from KitKat on, hence the
		// version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			getWindow().addFlags(  
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} 

		setContentView(R.layout.activity_main);
		init();
		// The handler is published only after init, so a message that arrives later finds every
		// view already bound.
		Constant.dc_name = Constant.userInfo.getCompanyid();
		Constant.handlerMain= handler;
		//自定义别名
		MyApplication.getInstance().setJpushAlias(this);
		//向MAINACTIVITY发送的广播
		mainReceiver = new MainReceiver();
		// This action string must match the one MainReceiver checks in onReceive.
		IntentFilter intentFilter = new IntentFilter("MAIN_UPDATE");
		registerReceiver(mainReceiver, intentFilter);
		// Runs last, after the views are built and the handler is published.
		initdata();
	}
	
	
	@Override
	protected void onStart() {
		// Each time the screen becomes visible, it stores this activity and the data-center label
		// in Constant.
		super.onStart();
		Constant.activity=this;
		Constant.textView=txt_content_main_datacenter;
	}
	
	/**
	 * Acts only while Constant.num_guest is non-zero. It dismisses any earlier popup (the empty
	 * catch also covers the first call, when popupWindowQD is still null), builds a new one from
	 * Constant.from and Constant.ip, and shows it only if Constant.isAlert is set. Clicking the
	 * popup counts one guest as handled, shows the loading popup, and sends the grab request for
	 * Constant.id; the outcome returns as message 41 or 42.
	 */
	public void getalert(){
		if(Constant.num_guest!=0){
			try {
				popupWindowQD.dismiss();
			} catch (Exception e) {
			}
			popupWindowQD=new PopupWindowQD(MainActivity.this, Constant.from, Constant.ip, new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindowQD.dismiss();
					// For example, a count of 3 becomes 2 and the badge shows "2". A count of 1
					// becomes 0, which hides the badge and restores the no-news icon and text.
					Constant.num_guest=Constant.num_guest-1;
					tstxt_content_main_fkzx.setText(Constant.num_guest+"");
					if(Constant.num_guest==0){
						tslayout_content_main_fkzx.setVisibility(View.GONE);
						img_content_main_fkzx.setVisibility(View.VISIBLE);
						txt_content_main_fkzx.setText("暂无新的客户咨询");
					}
					//抢单
					popupWindowLoading = new  PopupWindowLoading(MainActivity.this);
					popupWindowLoading.showAtLocation(img_show_leftmenu, Gravity.CENTER, 0, 0);
					Log.i("---main--", "---qiangdan--begin --");
					// The loading popup stays up until the message 41 or 42 handler dismisses it;
					// without a network it is dismissed here instead.
					if(Helper.IsNeiWork(MainActivity.this)){
						try {
							HttpRequest.qiangdan(handler,Constant.id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						popupWindowLoading.dismiss();
						Helper.ShowMsg(getApplicationContext(), "网络连接异常!");
					}

				}

			});
			if(Constant.isAlert){
				popupWindowQD.showAtLocation(img_show_leftmenu, Gravity.CENTER, 0, 0);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Requests the main data through handler. If that call throws, it returns without touching the
	 * tiles. Otherwise it shows a badge for each count Constant holds at this point; a count of
	 * zero leaves the tile as centerCharDefault set it.
	 */
	private void initdata(){
		try {
			HttpRequest.getMainData(handler);
		}catch (Exception e) {
            e.printStackTrace();
			return;
		}
        try{
			// A non-zero guest count also raises the grab popup through getalert before the tile
			// changes to its badge state. For example, num_guest 2 hides the icon and shows "2".
			if(Constant.num_guest!=0){
				getalert();
				img_content_main_fkzx.setVisibility(View.GONE);
				txt_content_main_fkzx.setText("您有新的客户咨询");
				tslayout_content_main_fkzx.setVisibility(View.VISIBLE);
				tstxt_content_main_fkzx.setText(Constant.num_guest+"");
			}

			if(Constant.num_share!=0){
				img_content_main_xtfx.setVisibility(View.GONE);
				txt_content_main_xtfx.setText("您有新的协同分享内容");
				tslayout_content_main_xtfx.setVisibility(View.VISIBLE);
				tstxt_content_main_xtfx.setText(Constant.num_share+"");
			}

			if(Constant.num_content!=0){
				img_content_main_qyhd.setVisibility(View.GONE);
				txt_content_main_qyhd.setText("您有新的互动消息");
				tslayout_content_main_qyhd.setVisibility(View.VISIBLE);
				tstxt_content_main_qyhd.setText(Constant.num_content+"");
			}
		}catch (Exception e){
        }
	}

	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and every message below runs there. It is public because the same instance is stored
	 * in Constant.handlerMain.
	 */
	public Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
				case UPDATE_NAME:
					 txtTrueName.setText(Constant.userInfo.getTruename());
					break;

				//左侧 头像更新
				case UPDATE_HEAD:
					// Reads the head image file again; on failure the error is logged and the
					// current image stays.
					try {
						//本地读取
						File file = new File(MyConstants.HEADIMGURI);
						Log.i("====update head img======", "=======mian=======");
						Bitmap bmp =Helper.getLoacalImgBitmap(file.getAbsolutePath());
						imgHead.setImageBitmap(bmp);

					} catch (Exception e) {
						e.printStackTrace();
						Log.i("--------head erroe ---", "--"+e.getMessage());
					}
					break;

				// 周数据加载成功
				case 36:
					Log.i("--------MAIN_WEEKDATA_LOAD_OK ---","--");
					   // Rebuilds the three chart pages from the week data now held in Constant.
					   initCenterView();
					break;

				// 周数据为空
				case 37:
					Log.i("--------MAIN_WEEKDATA_LOAD_NULL ---","--");
					try {
						Helper.ShowMsg(getApplicationContext(),"网络异常！");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// 抢单成功
				case 41:

					// Waits 1500 ms, then dismisses the loading popup and fills Constant.order
					// with the grabbed id, its source and the user's id before starting the chat
					// screen.
					new Handler().postDelayed(new Runnable(){
					    public void run() {
							try {
								// The empty catch covers a loading popup that is null or already
								// gone.
								popupWindowLoading.dismiss();
							} catch (Exception e) {
							}
							Constant.order.setId(Constant.id);
							Constant.order.setFrom(Constant.from);
							Constant.order.setWorkerid(Constant.userInfo.getUserid());
							Intent intent=new Intent(MainActivity.this,ConsultChatActivity.class);
							startActivity(intent);
					   } }
					,1500);

					break;
				// 抢单失败
				case 42:

					new Handler().postDelayed(new Runnable(){
					    public void run() {
							try {
								popupWindowLoading.dismiss();
							} catch (Exception e) {
							}
							// If guests still remain, for example a count that went from 2 to 1,
							// the consult list opens; otherwise a warning dialog says the order
							// was taken.
							if(Constant.num_guest>0){
								Intent intent=new Intent(MainActivity.this,ConsultActivity.class);
								startActivity(intent);
							}else{
								// Declared final so the confirm listener inside can reference it
								// to dismiss it.
								final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE);
								dialog.setTitleText("此单已经被人抢了！");
								dialog.setContentText("");
								dialog.setConfirmText("我知道了");
								dialog.show();
								dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
									}
								});
							}


					   } }
					,1500);

					break;
					// 收到 MAIN_UPDATE 广播
					case 43:
						Log.i("---main--", "-----MAIN_UPDATE-----");
						Log.i("---main--", "-----num_guest-----"+Constant.num_guest);
						Log.i("---main--", "-----num_share-----"+Constant.num_share);
						Log.i("---main--", "-----num_content-----"+Constant.num_content);
						// Same badge logic as initdata. A non-zero guest count calls getalert
						// again, which replaces any popup that is already open.
						if(Constant.num_guest!=0){
							getalert();
							img_content_main_fkzx.setVisibility(View.GONE);
							txt_content_main_fkzx.setText("您有新的客户咨询");
							tslayout_content_main_fkzx.setVisibility(View.VISIBLE);
							tstxt_content_main_fkzx.setText(Constant.num_guest+"");
						}

						if(Constant.num_share!=0){
							img_content_main_xtfx.setVisibility(View.GONE);
							txt_content_main_xtfx.setText("您有新的协同分享内容");
							tslayout_content_main_xtfx.setVisibility(View.VISIBLE);
							tstxt_content_main_xtfx.setText(Constant.num_share+"");
						}

						if(Constant.num_content!=0){
							img_content_main_qyhd.setVisibility(View.GONE);
							txt_content_main_qyhd.setText("您有新的互动消息");
							tslayout_content_main_qyhd.setVisibility(View.VISIBLE);
							tstxt_content_main_qyhd.setText(Constant.num_content+"");
						}
						break;
				default: 
					break;
			}
       }
	};
	
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id. Entries that open network screens check Helper.IsNeiWork first
		// and show netdialog when it fails; the info, home and settings items open without that
		// check.
		switch (view.getId()) {

			case R.id.img_main_left:
				if (drawer.isDrawerOpen(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
				break;

			//底部按钮和侧滑按钮
			case R.id.layout_content_main_fkzx:
				// Opening a tile sets its static count to zero and hides its badge before starting
				// the screen, so no badge shows on return until a new count arrives.
				if(Helper.IsNeiWork(MainActivity.this)){
					Constant.num_guest=0;
					tslayout_content_main_fkzx.setVisibility(View.GONE);
					img_content_main_fkzx.setVisibility(View.VISIBLE);
					txt_content_main_fkzx.setText("暂无新的客户咨询");
					Intent intent_fkzx = new Intent(MainActivity.this, ConsultActivity.class);
					startActivity(intent_fkzx);
				}else {
					netdialog.show();
				}
				break;

			case R.id.layout_content_main_xtfx:
				if(Helper.IsNeiWork(MainActivity.this)){
					Constant.num_share=0;
					tslayout_content_main_xtfx.setVisibility(View.GONE);
					img_content_main_xtfx.setVisibility(View.VISIBLE);
					txt_content_main_xtfx.setText("暂无新协同分享内容");
					Intent intent_xtfx = new Intent(MainActivity.this, SharingActivity.class);
					startActivity(intent_xtfx);
				}else {
					netdialog.show();
				}
				break;
			case R.id.layout_content_main_qyhd:
				if(Helper.IsNeiWork(MainActivity.this)){
					Constant.num_content=0;
					tslayout_content_main_qyhd.setVisibility(View.GONE);
					img_content_main_qyhd.setVisibility(View.VISIBLE);
					txt_content_main_qyhd.setText("暂无新的互动消息");
					Intent intent_qyhd = new Intent(MainActivity.this, CommentActivity.class);
					startActivity(intent_qyhd);
				}else {
					netdialog.show();
				}
				break;
			// The data-center tile has no count, so it only checks the network before opening.
			case R.id.layout_content_main_datacenter:
				if(Helper.IsNeiWork(MainActivity.this)){
					Intent intent_datacenter = new Intent(MainActivity.this, DataRefreshActivity.class);
					startActivity(intent_datacenter);
				}else {
					netdialog.show();
				}
				break;

			case R.id.layout_nav_header_main_info:
				Intent intent_info = new Intent(MainActivity.this, PersonInfoActivity.class);
				startActivity(intent_info);
				break;
			// This item only closes the drawer.
			case R.id.layout_nav_header_main_main:
				drawer.closeDrawer(GravityCompat.START);
				break;
			case R.id.layout_nav_header_main_xunpan:
				if(Helper.IsNeiWork(MainActivity.this)){
					Intent intent_consult = new Intent(MainActivity.this, ConsultCountActivity.class);
					startActivity(intent_consult);
				}else {
					netdialog.show();
				}
				break;
			case R.id.layout_nav_header_main_sharing:
				if(Helper.IsNeiWork(MainActivity.this)){
					Intent intent_sharing = new Intent(MainActivity.this, SharingActivity.class);
					startActivity(intent_sharing);
				}else {
					netdialog.show();
				}
				break;
			case R.id.layout_nav_header_main_comment:
				if(Helper.IsNeiWork(MainActivity.this)){
					Intent intent_comment = new Intent(MainActivity.this, CommentActivity.class);
					startActivity(intent_comment);
				}else {
					netdialog.show();
				}
				break;
			case R.id.layout_nav_header_main_web:
				if(Helper.IsNeiWork(MainActivity.this)){
					Intent intent_web = new Intent(MainActivity.this, DataCenterActivity.class);
					startActivity(intent_web);
				}else {
					netdialog.show();
				}
				break;
			case R.id.layout_nav_header_main_setting:
				Intent intent_set = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(intent_set);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				onPause();
				onStop();
				super.onBackPressed();
			}
		}
	}

	/**
	 * Turns a MAIN_UPDATE broadcast into message 43, so badge updates follow the same handler path
	 * as other updates.
	 */
	public class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("-----MAIN-receiver", "--start--");
			if ("MAIN_UPDATE".equals(intent.getAction())) {
				handler.sendEmptyMessage(43);
			}
		}
	}

	@Override
	protected void onDestroy() {
		    super.onDestroy();
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the empty catch absorbs that.
			try {
				unregisterReceiver(mainReceiver);
			} catch (Exception e) { } //反注册
	}
}
