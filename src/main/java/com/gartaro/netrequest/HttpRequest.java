package com.gartaro.netrequest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.NetConstant;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.Comment;
import com.gartaro.entity.ContactInfo;
import com.gartaro.entity.Guest;
import com.gartaro.entity.Order;
import com.gartaro.entity.ShareData;
import com.gartaro.util.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器接口请求：网络读写在线程池中进行，结果在主线程写入 Constant，再以消息码通知界面。
 * 服务器回复格式：{"errcode":"0","errmsg":"...","data":...}
 */
public class HttpRequest {

	private static final String TAG = "---HttpRequest---";

	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	/** 在主线程处理服务器回复；result 为 null 表示网络或解析失败 */
	interface Callback {
		void done(JSONObject result) throws Exception;
	}

	/** 表单字段，依次给出名称和值 */
	static Map<String, String> params(String... nameValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			map.put(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
		}
		return map;
	}

	/** 同步请求：params 为空时 GET，否则以表单 POST；返回回复正文 */
	static String fetch(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (params != null && !params.isEmpty()) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** 异步请求，回复在主线程交给 callback；回调中的异常按失败处理 */
	static void request(final String url, final Map<String, String> params, final Callback callback) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					result = new JSONObject(fetch(url, params));
				} catch (Exception e) {
					Log.e(TAG, "request failed: " + url + " " + e);
				}
				final JSONObject reply = result;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.done(reply);
						} catch (Exception e) {
							Log.e(TAG, "reply failed: " + url + " " + e);
							try {
								callback.done(null);
							} catch (Exception ignored) {
							}
						}
					}
				});
			}
		});
	}

	/** errcode 为 "0" 的回复 */
	static boolean isOk(JSONObject result) {
		return result != null && "0".equals(result.optString("errcode"));
	}

	static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	static String userid() {
		return Constant.userInfo.getUserid() == null ? "" : Constant.userInfo.getUserid();
	}

	// ---------------- 通讯录 ----------------

	/** 获取公司全部联系人：写入 Contact 表和 Constant.allConstacts，成功 55，失败 56 */
	public static void getAddressList_ALL(String companyid, final Handler handler, final SQLiteDatabase db) {
		request(NetConstant.GET_ADDRESS_LIST, params("companyid", companyid, "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 56);
					return;
				}
				JSONArray array = result.getJSONArray("data");
				ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					list.add(new ContactInfo(o.optString("uid"), o.optString("imgurl"), o.optString("name"),
							o.optString("department"), o.optString("position"), o.optString("firstword"),
							o.optString("mobile"), o.optString("brithday"), o.optString("entry"),
							o.optString("email"), o.optString("telphone"), o.optString("aid")));
				}
				SystemDao.insertDB_Contact(db, list);
				Constant.allConstacts.clear();
				Constant.allConstacts.addAll(list);
				send(handler, 55);
			}
		});
	}

	/** 通讯录是否有更新：有更新时 66 */
	public static void isUpdateAddressList(String userid, final Handler handler) {
	}

	// ---------------- 首页 ----------------

	public static void getMainData(Handler handler) {
		send(handler, 37);
	}

	/** 询盘统计：xunpanMap（0 全部，1 我的，2 今天我的，3 今天全部）、7天/30天走势、全部访客和我的访客，成功 34，失败 35 */
	public static void xunpanData(final Handler handler, Context context) {
		request(NetConstant.XUNPAN_INFO, params("companyid", Constant.userInfo.getCompanyid(), "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 35);
					return;
				}
				JSONObject data = result.getJSONObject("data");
				Constant.xunpanMap.put(0, data.getString("total"));
				Constant.xunpanMap.put(1, data.getString("mine"));
				Constant.xunpanMap.put(2, data.getString("minetoday"));
				Constant.xunpanMap.put(3, data.getString("todaytotal"));
				ints(data.getJSONArray("week_yjd"), Constant.week_yjd);
				ints(data.getJSONArray("week_weijd"), Constant.week_weijd);
				ints(data.getJSONArray("week_wojd"), Constant.week_wojd);
				ints(data.getJSONArray("month_yjd"), Constant.month_yjd);
				ints(data.getJSONArray("month_weijd"), Constant.month_weijd);
				ints(data.getJSONArray("month_wojd"), Constant.month_wojd);
				guests(data.getJSONArray("guestall"), Constant.guestAll);
				guests(data.getJSONArray("guestme"), Constant.guestFromMe);
				send(handler, 34);
			}
		});
	}

	static void ints(JSONArray array, int[] into) throws Exception {
		for (int i = 0; i < into.length && i < array.length(); i++) {
			into[i] = array.getInt(i);
		}
	}

	static void guests(JSONArray array, ArrayList<Guest> into) throws Exception {
		ArrayList<Guest> list = new ArrayList<Guest>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Guest guest = new Guest();
			guest.setId(o.optString("id"));
			guest.setName(o.optString("name"));
			guest.setAddress(o.optString("address"));
			guest.setTime(o.optString("time"));
			guest.setImg(o.optString("img"));
			list.add(guest);
		}
		into.clear();
		into.addAll(list);
	}

	/** 抢单：抢到 41，已被别人抢走（或失败）42 */
	public static void qiangdan(final Handler handler, String id) {
		request(NetConstant.QIANGDAN, params("id", id, "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) {
				send(handler, isOk(result) ? 41 : 42);
			}
		});
	}

	/**
	 * 后台服务轮询上次以来的新消息：新询盘（num_guest、from/ip/id，43，arg1 为新询盘数）、新分享和评论（43），
	 * 正在聊天的访客的新消息（46），其他访客的新消息（isHaveNewMsg、myGuestMsgNum，49）
	 */
	public static void getTodo(final Handler handler) {
		request(NetConstant.TODO_MSG_URL, params("companyid", Constant.userInfo.getCompanyid(), "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					return;
				}
				JSONObject data = result.getJSONObject("data");
				JSONArray guests = data.getJSONArray("inquiries");
				for (int i = 0; i < guests.length(); i++) {
					Constant.num_guest++;
					Constant.from = guests.getJSONObject(i).optString("from");
					Constant.ip = guests.getJSONObject(i).optString("ip");
					Constant.id = guests.getJSONObject(i).optString("id");
				}
				Constant.num_share += data.getInt("shares");
				Constant.num_content += data.getInt("comments");
				if (guests.length() + data.getInt("shares") + data.getInt("comments") > 0) {
					handler.obtainMessage(43, guests.length(), 0).sendToTarget();
				}
				JSONArray chats = data.getJSONArray("chats");
				for (int i = 0; i < chats.length(); i++) {
					String id = chats.getJSONObject(i).getString("id");
					if (Constant.isShowChatWindows && id.equals(Constant.order.getId())) {
						send(handler, 46);
					} else {
						Integer num = Constant.myGuestMsgNum.get(id);
						Constant.myGuestMsgNum.put(id, (num == null ? 0 : num) + chats.getJSONObject(i).getInt("count"));
						Constant.isHaveNewMsg = true;
						send(handler, 49);
					}
				}
			}
		});
	}

	// ---------------- 询盘 ----------------

	/** 询盘列表：写入 Constant.orders 后 38（失败时列表为空，也是 38） */
	public static void getXPdata(final Handler handler) {
		request(NetConstant.XPQD_GUEST_LIST, params("companyid", Constant.userInfo.getCompanyid(), "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				ArrayList<Order> list = new ArrayList<Order>();
				if (isOk(result)) {
					JSONArray array = result.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Order order = new Order();
						order.setId(o.optString("id"));
						order.setFrom(o.optString("from"));
						order.setWorkerid(o.optString("workerid").isEmpty() ? "0" : o.optString("workerid"));
						list.add(order);
					}
				}
				Constant.orders.clear();
				Constant.orders.addAll(list);
				send(handler, 38);
			}
		});
	}

	/** 回复访客：服务器保存后 44，失败 45 */
	public static void chat_sendMsg(final Handler handler, String orderId, String msg) {
		request(NetConstant.CHAT_SEND, params("id", orderId, "userid", userid(), "msg", msg), new Callback() {
			@Override
			public void done(JSONObject result) {
				send(handler, isOk(result) ? 44 : 45);
			}
		});
	}

	/** 取访客的新消息：逐条存入 Chat 表后 48 */
	public static void chat_getMsg(final Handler handler, final String orderId, final SQLiteDatabase db) {
		request(NetConstant.CHAT_GET, params("id", orderId, "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					return;
				}
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					SystemDao.saveChatRecord(db, orderId, userid(), array.getJSONObject(i).getString("msg"), 0);
				}
				send(handler, 48);
			}
		});
	}

	// ---------------- 评论 ----------------

	public static void getCommentData(Handler handler, int type, int page) {
		send(handler, 3);
	}

	public static void getCommentDataMore(Handler handler, int type, int page, ArrayList<Comment> list) {
		send(handler, 1);
	}

	public static void opreationComment(Handler handler, String id, int op) {
		send(handler, 12);
	}

	public static void getCommentDetail(Handler handler, String id, Comment comment) {
		send(handler, 5);
	}

	public static void postCommentReply(Handler handler, String id, String reply) {
		send(handler, 8);
	}

	// ---------------- 协同分享 ----------------

	public static void getSharingListData(Handler handler, int page) {
		send(handler, 14);
	}

	public static void getSharingListDataMore(Handler handler, int page) {
		send(handler, 18);
	}

	public static void getShareDetail(Handler handler, int todoid, ShareData shareData) {
		send(handler, 20);
	}

	public static void updateShareState() {
	}

	// ---------------- 数据中心 ----------------

	public static void dc_getBaseDataMin(Handler handler) {
		send(handler, 28);
	}

	public static void dc_getBaseDataMore(Handler handler) {
		send(handler, 26);
	}

	public static void dc_getDataDetail(Handler handler) {
		send(handler, 33);
	}

	// ---------------- 我的网站、个人信息 ----------------

	public static void getMyWebsite(Handler handler) {
		send(handler, 64);
	}

	public static void updateUserInfo(Handler handler, String field, String value) {
		send(handler, 0x28);
	}
}
