/*
 * Public static state shared by the screens, the request callbacks and the background polling.
 * HttpRequest callbacks run on the main thread, write their results into these fields and then
 * post a code to a screen's Handler, so a screen should read the data after that message arrives.
 */
package com.gartaro.appsetting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.TextView;

import com.gartaro.entity.AppUpdateInfo;
import com.gartaro.entity.ChargeInfo;
import com.gartaro.entity.ChatRecord;
import com.gartaro.entity.Comment;
import com.gartaro.entity.ContactInfo;
import com.gartaro.entity.DC_EveryDayData;
import com.gartaro.entity.Guest;
import com.gartaro.entity.MyWebSiteInfo;
import com.gartaro.entity.Order;
import com.gartaro.entity.QuicklyReply;
import com.gartaro.entity.ShareData;
import com.gartaro.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens, the requests and the service. Lists that adapters hold are changed
 * in place (clear/addAll) and never replaced, except where existing code assigns them.
 */
public class Constant {

	//当前显示的界面，以及弹窗的锚点
	public static Activity activity = null;
	/**
	 * EditReplyActivity and LinkUsActivity set this field and activity together in onStart, so
	 * both refer to the screen started most recently.
	 */
	public static TextView textView = null;

	//分享用的图片
	public static Bitmap shareImage = null;

	//用户信息
	public static UserInfo userInfo = new UserInfo();
	//购买的功能，"true" 为已购买
	public static ChargeInfo chargeInfo = newChargeInfo();
	//账号是否过期
	public static boolean isUserOutDate = false;
	//版本更新信息
	public static AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
	//数据中心的网站名
	public static String dc_name = "";

	//各界面的handler
	public static Handler handlerMain = null;
	/**
	 * Each handler stays null until a screen assigns it; HttpRequest.send drops a message aimed at
	 * a null handler instead of failing.
	 */
	public static Handler handlerSetting = null;
	public static Handler handlerChat = null;
	public static Handler handlerCount = null;
	public static Handler handlerComment = null;
	public static Handler handlerShare = null;
	/**
	 * EditReplyActivity sends what 0 here after each quick-reply add or delete, but only when this
	 * field is set.
	 */
	public static Handler handler = null;

	//新询盘、新分享、新评论的数量
	public static int num_guest = 0;
	/**
	 * HttpRequest.getTodo only adds to these three counters: one per new inquiry to num_guest, and
	 * the server's share and comment counts to the other two.
	 */
	public static int num_share = 0;
	public static int num_content = 0;

	//最新询盘的来源、ip、id
	public static String from = "";
	/**
	 * getTodo overwrites from, ip and id for every inquiry in a batch, so they hold the values of
	 * the last inquiry.
	 */
	public static String ip = "";
	public static String id = "";

	//提醒、声音、振动
	public static boolean isAlert = true;
	public static boolean isVoice = true;
	public static boolean isVibrator = true;

	public static boolean isMyShowGuest = false;
	/**
	 * While isShowChatWindows is true, getTodo sends 46 for new chat lines on the order whose id
	 * equals order's id; lines for any other order are added to myGuestMsgNum and set
	 * isHaveNewMsg.
	 */
	public static boolean isShowChatWindows = false;
	public static boolean isHaveNewMsg = false;

	//当前的询盘单和询盘列表
	public static Order order = new Order();
	public static List<Order> orders = new ArrayList<Order>();

	//聊天记录和快捷回复
	public static ArrayList<ChatRecord> chatRecord = new ArrayList<ChatRecord>();
	public static ArrayList<QuicklyReply> listQuicklyReply = new ArrayList<QuicklyReply>();

	//通讯录
	public static ArrayList<ContactInfo> allConstacts = new ArrayList<ContactInfo>();
	public static ContactInfo chooseConstact = null;

	//询盘统计：0 全部，1 我的，2 今天我的，3 今天全部
	public static Map<Integer, String> xunpanMap = new HashMap<Integer, String>();
	/**
	 * xunpanData replaces both guest lists in place, and it stores the map values as the server's
	 * numbers kept as text.
	 */
	public static ArrayList<Guest> guestAll = new ArrayList<Guest>();
	public static ArrayList<Guest> guestFromMe = new ArrayList<Guest>();
	//每个访客的未读消息数，键为访客id
	public static Map<String, Integer> myGuestMsgNum = new HashMap<String, Integer>();
	//7天、30天的已接单、未接单、我接单
	public static int[] week_yjd = new int[7];
	/**
	 * All six trend arrays have seven slots, the month arrays included; HttpRequest.ints fills at
	 * most seven and leaves the remaining slots unchanged when fewer values arrive.
	 */
	public static int[] week_weijd = new int[7];
	public static int[] week_wojd = new int[7];
	public static int[] month_yjd = new int[7];
	public static int[] month_weijd = new int[7];
	public static int[] month_wojd = new int[7];

	//数据中心：0 今天，1 昨天，2 7天，3 30天
	public static Map<Integer, DC_EveryDayData> dcMap = new HashMap<Integer, DC_EveryDayData>();
	/**
	 * HttpRequest.dcRange clears and refills each series for its range key: 0 today, 1 yesterday,
	 * 2 seven days, 3 thirty days.
	 */
	public static List<String> today_fwl = new ArrayList<String>();
	public static List<String> today_fks = new ArrayList<String>();
	public static List<String> today_pjfs = new ArrayList<String>();
	public static List<String> yesterday_fwl = new ArrayList<String>();
	public static List<String> yesterday_fks = new ArrayList<String>();
	public static List<String> yesterday_pjfs = new ArrayList<String>();
	public static List<String> week_fwl = new ArrayList<String>();
	public static List<String> week_fks = new ArrayList<String>();
	public static List<String> week_pjfs = new ArrayList<String>();
	public static List<String> month_fwl = new ArrayList<String>();
	public static List<String> month_fks = new ArrayList<String>();
	public static List<String> month_pjfs = new ArrayList<String>();

	//网站数据列表和预警
	public static ArrayList<DC_EveryDayData> dcList = new ArrayList<DC_EveryDayData>();
	public static Map<String, String> dataUpdateYJNum = new HashMap<String, String>();
	public static Map<String, String> dataUpdateYJString = new HashMap<String, String>();

	//评论：未处理、全部、已通过、垃圾
	public static ArrayList<Comment> commentList_UNOPERATION = new ArrayList<Comment>();
	/**
	 * HttpRequest.commentList picks one of these by type: 1 PASS, 2 LAJI, 3 UNOPERATION, any other
	 * value ALL. The first page replaces the chosen list; later pages append to a list the caller
	 * passes.
	 */
	public static ArrayList<Comment> commentList_ALL = new ArrayList<Comment>();
	public static ArrayList<Comment> commentList_PASS = new ArrayList<Comment>();
	public static ArrayList<Comment> commentList_LAJI = new ArrayList<Comment>();

	//协同分享
	public static ArrayList<ShareData> shareList = new ArrayList<ShareData>();
	public static String todoid = null;

	//我的网站
	public static MyWebSiteInfo myWebSiteInfo = newMyWebSiteInfo();

	/**
	 * Empties dcMap and the twelve data-centre series. The objects stay the same.
	 */
	public static void cleanDataCenterList() {
		dcMap.clear();
		today_fwl.clear();
		today_fks.clear();
		today_pjfs.clear();
		yesterday_fwl.clear();
		yesterday_fks.clear();
		yesterday_pjfs.clear();
		week_fwl.clear();
		week_fks.clear();
		week_pjfs.clear();
		month_fwl.clear();
		month_fks.clear();
		month_pjfs.clear();
	}

	private static ChargeInfo newChargeInfo() {
		// Every flag starts as the text "false", so a feature counts as bought only after
		// something stores "true".
		ChargeInfo info = new ChargeInfo();
		info.setGrxp("false");
		info.setZhtj("false");
		info.setSjtx("false");
		info.setSjzx("false");
		info.setCrm("false");
		info.setMp("false");
		return info;
	}

	// Until the request answers every address is the text "null", which the screen treats as
	// "not set".
	private static MyWebSiteInfo newMyWebSiteInfo() {
		MyWebSiteInfo info = new MyWebSiteInfo();
		info.setDomain("null");
		info.setWapdomain("null");
		info.setWx("null");
		info.setQyapp("null");
		info.setb2b("null");
		return info;
	}
}
