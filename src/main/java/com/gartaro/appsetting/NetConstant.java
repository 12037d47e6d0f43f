/*
 * Holds, as static strings, the endpoint addresses the app calls and the string status codes that
 * server responses are checked against. Three roots are read from system properties when the class
 * is first initialized, with built-in defaults as fallback. Nearly every URL is built by appending
 * a path and query to one of these roots, or to the derived prefixes base_URL, BASE_URL_CHAT_ROOM
 * and BASE_URL_APP. The roots are read only once, during class initialization, so a property must
 * be set before any field here is first touched; otherwise the defaults stay in every derived URL
 * for the life of the class.
 */
package com.gartaro.appsetting;

public class NetConstant {

	// 服务器地址可由系统属性设置（默认为正式地址）
	public static final String base_root_mycard = System.getProperty("leqixin.cardserver", "http://mp.example");
	public static final String BASE_MP = base_root_mycard + "/busycard.php?id=";

	// 正式
	 public static final String WS_URI = "ws://203.0.113.253:9988";
	 /**
	  * This value comes from a method call, so neither it nor any field built on it is a
	  * compile-time constant; they are evaluated in declaration order during class initialization,
	  * and a field that uses it must be declared after it.
	  */
	 public static final String base_root_url = System.getProperty("leqixin.server", "https://203.0.113.16");
	 public static final String base_URL =
	 base_root_url + "/index.php?g=Interface&m=Init150";
	 public static final String card_web_pre =
	 base_root_url + "/index.php?g=BusyCard&m=Index&a=getInfo&typeid=1";


	// Chat Room
	public static final String BASE_URL_CHAT_ROOM = NetConstant.base_root_url + "/index.php?g=Interface&m=ChatRoom";
	/**
	 * Appends the action to the ChatRoom module prefix from the previous line.
	 */
	public final static String CHAT_ROOM_OP = BASE_URL_CHAT_ROOM + "&a=chatroom";


	public final static String Get_YUJING = base_root_url + "/index.php?g=Interface&m=New&a=url_detection_api";// 获取预警信息

	public static final String UPDATE_CONTRACT_INFO =
			base_root_url + "/index.php?g=Interface&m=Init150&a=getInfoByItemid";

	public static final String XPQD_GUEST_LIST =
			base_root_url + "/index.php?g=Interface&m=Newask&a=get_ask";

	public static final String CHAT_SEND = base_root_url + "/index.php?g=Interface&m=Newask&a=reply_api";

	public static final String CHAT_GET = base_root_url + "/index.php?g=Interface&m=Newask&a=get_api";

	public final static String QIANGDAN = base_root_url + "/index.php?g=Interface&m=Newask&a=single";

	public final static String SHARING_STATE = base_root_url + "/index.php?g=Interface&m=Newshare&a=update";

	public static final String XUNPAN_INFO = base_root_url + "/index.php?g=Interface&m=Newask&a=get_get";

	public final static String GET_SHARINGLIST = base_root_url + "/index.php?g=Interface&m=Newshare&a=get";

	public static final String COMMENT_OPERATION = base_root_url + "/index.php?g=Interface&m=Newpinlun&a=audit";

	public static final String GET_COMMENTLIST = base_root_url + "/index.php?g=Interface&m=Newpinlun&a=get_custom";

	public static final String GET_COMMENTDETAIL = base_root_url + "/index.php?g=Interface&m=Newpinlun&a=get_single";

	public static final String POST_COMMENT_REPLY = base_root_url + "/index.php?g=Interface&m=Newpinlun&a=set_discuss";

	public static final String GET_MYWEBSITE = base_root_url + "/index.php?g=Interface&m=New&a=mysite";

	public final static String GET_SHARINGDETAIL = base_root_url + "/index.php?g=Interface&m=Newshare&a=get_single";
	// 更改密码
	public static final String CHANGE_PASSWORD = base_root_url + "/index.php?g=Interface&m=New&a=password_save";
	// 地址簿
	public static final String GET_ADDRESS_LIST = base_root_url + "/index.php?g=Interface&m=New&a=communication";
	// 更改个人信息
	public static final String CHANGE_USER_INFO = base_root_url + "/index.php?g=Interface&m=New&a=member_amend";

	// app 更新
	public static final String APP_UPDATE = base_root_url + "/index.php?g=Interface&m=New&a=version_android";

	public static final String BASE_URL_APP = base_root_url + "/index.php?g=Yingyong&m=AppSets";

	/**
	 * A separate root for the data-center endpoints, read from "leqixin.dataserver" at class
	 * initialization.
	 */
	public static final String base_root_data = System.getProperty("leqixin.dataserver", "http://data.example");

	/**
	 * The DC_ addresses end with "?", so callers append their query parameters directly after it.
	 */
	public static final String DC_LOGIN = base_root_data + "/ezhan/phone/opt/login?";

	public static final String DC_GETBASEDATA = base_root_data + "/ezhan/phone/get/getAllData?";

	public static final String DC_GETBASEDATAMIN = base_root_data + "/ezhan/phone/get/getAllDataMin?";

	public static final String DC_GETALLDATAMIN = base_root_data + "/ezhan/phone/get/getAllDataDescMin?";

	public static final String DC_GETALLDATADETAIL = base_root_data + "/ezhan/phone/get/getAllDataDesc?";

	// ezhan
	// 获取内容的url
	public final static String EZHAN_URL = base_URL + "&a=getNurseInfo";

	/**
	 * Addresses ending in "data=" are incomplete on their own; callers append the request payload
	 * as the value of that parameter.
	 */
	public final static String EZHAN_NEW_URL = base_URL + "&a=wstEdit&data=";

	public final static String WSTEDITURL = base_URL + "&a=wstEdit";

	// 微商通的认证
	public static final String AUTH_WEISHANGTONG_URL = base_URL + "&a=wstManager";
	// ezhan
	// 服务端返回信息状态码
	// API接口正确返回 打开
	public final static String INFO_IS_OK = "0";

	/**
	 * Status codes are strings, not numbers, so they are compared with the server's returned code
	 * as text. These literal constants are inlined into calling classes at compile time, so
	 * changing one means recompiling those callers.
	 */
	public final static String INFO_IS_NOT_EXIST = "40";

	public static final String INFO_IS_NEW = "30";

	public final static String USER_OUT_DATE = "25";

	// 微商通活动地址
	public final static String WSTACTIVITYURL = base_URL + "&a=wstActivityEdit&data=";

	// 登入地址 用户是否存在 密码是否正确
	public static final String LOGIN_URL = base_URL + "&a=login&data=";

	/**
	 * Result codes for the login call above. LONGIN_OK has the same value "0" as INFO_IS_OK and
	 * UPLOADE_IMAGE_OK, so these codes cannot be told apart by value alone.
	 */
	public static final String LONGIN_UN_ERRON = "-1";
	public static final String LONGIN_USER_IS_NOT_EXIST = "10";
	public static final String LONGIN_PASSWORD_ERROR = "20";
	public static final String LONGIN_OK = "0";

	// 检查更新是否存在
	public final static String NEW_VERSION_CHECK_URI = base_URL + "&a=checkVersion";

	// 修改客户信息 get
	public final static String FOLLOWUP = base_URL + "&a=editCustomerRecord";// 客户跟进

	// 写跟进 客户列表的
	public final static String GET_CUSTOMERLIST_URL = base_URL + "&a=getCustomerList&data=";

	// 获取在线客户数
	public final static String INQUIRYCOUNT_URL = base_URL + "&a=getInquiryCount";

	// 获取线上客户对话情况
	public final static String LINECHATDATA_URL = base_URL + "&a=lineChatData";

	// 更改客户信息 信息修改
	public static final String CUSTOMER = base_URL + "&a=editCustomerInfo";

	// 更改客户组的url //客户 关系转移
	public final static String CUSTOMER_GROUP = base_URL + "&a=editCustomerGroup&data=";

	// 查看更新todo的状态
	public final static String TODO_UPDATE = base_URL + "&a=todoStatus";

	// 获取新注册的客源地址
	public final static String YOUKEEDIT = base_URL + "&a=editInquire&data=";

	// 得到联系人的列表
	public final static String GET_FRIEND_URL = base_URL + "&a=getWorkerList&data=";

	// 得到离线消息的地址

	public static final String OFFLINE_MSG = base_URL + "&a=getOfflineMsg&data=";

	// 微信营销地址
	public static final String SMS_SEND_URL =
			base_root_url + "/index.php?g=Interface&m=Init150index.php?g=Interface&m=Init&a=sendSMS";

	public static final String SDWJS_SENDSMS_URL =
			base_root_url + "/index.php?g=Interface&m=Init150index.php?g=Interface&m=Init&a=getSmsTemplate";

	// 获取查看未处理的信息
	public final static String TODO_MSG_URL = base_URL + "&a=todo";
	// 获取全部未处理信息
	public final static String TODO_ALL_MSG_URL = BASE_URL_APP + "&a=todo";

	// 获取预约信息
	public final static String visitor_URL = BASE_URL_APP + "&a=appointment";

	// 修改更改预约信息
	public final static String CHANGE_APPOINTMENT_STATUS_URL = base_URL + "&a=changeAppointmentStatus";

	// 得到日志信息
	public static final String LOGCAT = base_URL + "&a=getChatLog&data=";

	// 得到轮播图的地址
	public static final String GETVIEWPAGERURL = base_URL + "&a=getAD";

	// 主动上传客户签到信息 地理信息
	public static final String UP_LOAD_LOCINFO = base_URL + "&a=saveLocation&data=";

	// 主动调用socket的心跳包
	public static final String GET_MSG = base_URL + "index.php?g=Interface&m=PollingService";

	// 客户录音
	public static final String SEND_VOICE_URL = base_URL + "&a=voice";

	// 更改个人信息的 地址
	public static final String UPLOAD_IMG_URL = base_URL + "&a=editWorkerInfo";

	// /上传多张图片信息
	public static final String UPLOAD_MULTI_IMG_URL = base_URL + "&a=uploadBatchImg";

	// 单张图片上传
	public static final String SEND_IMG_URL = base_URL + "&a=uploadImg";

	/** 上传图片成功 或者失败的 code服务器端返回的code */
	public static final String UPLOADE_IMAGE_OK = "0";
	/**
	 * Upload results are checked against "0" for success and this code for failure; any other
	 * returned code matches neither constant.
	 */
	public static final String UPLOADE_IMAGE_FAIL = "1000";

	// 得到在线的状态
	public static final String IS_ONLINE = base_URL + "&a=getIsOnline";

	// 得到短链接的地址
	public static final String GET_SHORT_URL = base_root_url + "/index.php?g=Interface&m=Init150index.php?g=Interface&m=Init&a=getSortUrl";

	// 客户列表的地址
	public final static String YOUKE_INFO = base_URL + "&a=getInquireInfo&data=";

	/**
	 * Qualifying base_URL with the class name does not change the value, because base_URL is
	 * already initialized at this point in declaration order.
	 */
	public final static String WEBINFO_URL = NetConstant.base_URL + "&a=getWebInfo";

	public final static String LEAVE_MSG = base_URL + "&a=getGuestBook&data=";

	public final static String APPLY_TRY = base_URL + "&a=obtain";
	// 系统消息的查看
	public final static String msgFlag_data_URI = base_URL + "&a=msgFlag";

	// 得到app上面的自定义的三个图片得地址
	public final static String GET_myapp_views = base_URL + "&a=funcSets";

	// 得到短信/电子名片生日三天内容
	public final static String GET_THREEDAY_COMPANYAGE = BASE_URL_APP + "&a=getThreeDayCompanyAge";

	// 得到生日的链接
	public final static String GET_NEARLY_BIRTHDAY = BASE_URL_APP + "&a=getThreeDayBirthday";

	// 获取获取部门釵tag
	public static final String GET_DAPARMENT_TAGS = base_URL + "&a=companydepartment";

	/**
	 * Like most actions here, these two add only the action name to base_URL, so any parameters
	 * must be supplied by the caller.
	 */
	public static final String Search_contactlists = base_URL + "&a=search";

	public static final String FIND_MY_TG = base_URL + "&a=opTag";

}
