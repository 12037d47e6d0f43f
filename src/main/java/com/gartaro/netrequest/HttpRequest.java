/*
 * Client for the company server. Each public method builds form fields with params, sends them
 * through request to a NetConstant URL, and hands a Callback the parsed reply on the main thread.
 * Callbacks test isOk, copy data into Constant or into an object the caller passed, then post a
 * code to the caller's Handler. A network error, a reply that is not JSON, or an exception thrown
 * inside a callback all end in done(null), so each failure branch covers every kind of error.
 */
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
import com.gartaro.entity.DC_EveryDayData;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器接口请求：网络读写在线程池中进行，结果在主线程写入 Constant，再以消息码通知界面。
 * 服务器回复格式：{"errcode":"0","errmsg":"...","data":...}
 */
public class HttpRequest {

	private static final String TAG = "---HttpRequest---";

	/**
	 * Bound to the main looper, so callbacks run on the same thread as the views and the adapters
	 * that hold Constant's lists.
	 */
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	/** 在主线程处理服务器回复；result 为 null 表示网络或解析失败 */
	interface Callback {
		/**
		 * done may throw. request then logs the exception and calls done(null) once more, so an
		 * implementation must handle null even after it has already written part of its state.
		 */
		void done(JSONObject result) throws Exception;
	}

	/** 表单字段，依次给出名称和值 */
	static Map<String, String> params(String... nameValues) {
		// LinkedHashMap keeps the insertion order, so the form body lists the fields in the order
		// they were given.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Pairs are read two at a time and an odd trailing name is dropped; for example
		// params("a", "1", "b") gives only a=1. A null value becomes "", which keeps
		// URLEncoder.encode from receiving null.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			map.put(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
		}
		return map;
	}

	/** 同步请求：params 为空时 GET，否则以表单 POST；返回回复正文 */
	public static String fetch(String url, Map<String, String> params) throws Exception {
		// This call is synchronous and blocks, so it must run off the main thread, as it does
		// inside request. The connect timeout is 10 s and the read timeout 15 s.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (params != null && !params.isEmpty()) {
				// Each name and value is URL-encoded as UTF-8 and the pairs are joined by '&'; for
				// example userid 7 and msg "a b" give userid=7&msg=a+b.
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				// setDoOutput is set before getOutputStream is opened, and the method is set to
				// POST explicitly.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// HttpURLConnection throws here for HTTP error statuses, so such replies end in
			// request's catch and are never parsed.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// The body is read in 4096-byte chunks and decoded as UTF-8 only once at the end, so a
			// character split across two chunks is not broken.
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
				// result stays null when fetch throws or the body is not a JSON object; the
				// callback still runs, with null.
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
							// The second call with null lets the callback take its failure path,
							// for example to send its failure code. An exception from that second
							// call is dropped.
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
		// A missing errcode reads as "" and counts as failure; a numeric 0 also passes, because
		// optString turns it into "0".
		return result != null && "0".equals(result.optString("errcode"));
	}

	static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	static String userid() {
		// A null user id is sent as "".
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
				// getJSONArray throws when data is missing or is not an array; the retry with null
				// then sends 56.
				JSONArray array = result.getJSONArray("data");
				ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// optString gives "" for missing keys, so no field built from the server reply
					// is null.
					list.add(new ContactInfo(o.optString("uid"), o.optString("imgurl"), o.optString("name"),
							o.optString("department"), o.optString("position"), o.optString("firstword"),
							o.optString("mobile"), o.optString("brithday"), o.optString("entry"),
							o.optString("email"), o.optString("telphone"), o.optString("aid")));
				}
				// The database is written before the in-memory list. If the insert throws,
				// allConstacts keeps the old contacts and the retry sends 56.
				SystemDao.insertDB_Contact(db, list);
				// clear and addAll keep the same list object, which adapters such as
				// ContractListAdapter hold.
				Constant.allConstacts.clear();
				Constant.allConstacts.addAll(list);
				send(handler, 55);
			}
		});
	}

	/** 通讯录是否有更新：有更新时 66 */
	public static void isUpdateAddressList(String userid, final Handler handler) {
		request(NetConstant.UPDATE_CONTRACT_INFO, params("userid", userid), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				// A failure, or an update value of false, sends nothing, so the caller hears only
				// about a pending update.
				if (isOk(result) && result.getJSONObject("data").optBoolean("update")) {
					send(handler, 66);
				}
			}
		});
	}

	// ---------------- 首页 ----------------

	/** 首页7天数据：dcMap 的 2 及 week_fwl/week_fks/week_pjfs，成功 36，失败 37 */
	public static void getMainData(final Handler handler) {
		request(NetConstant.DC_GETALLDATAMIN, params("name", Constant.dc_name), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 37);
					return;
				}
				// Key 2 and the week series are the same slot that dc_getDataDetail fills, so
				// whichever reply arrives later wins.
				dcRange(result.getJSONObject("data"), 2, Constant.week_fwl, Constant.week_fks, Constant.week_pjfs);
				send(handler, 36);
			}
		});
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
				// getString throws on a missing key, which turns the whole reply into 35 through
				// the retry; the puts already done stay written.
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
		// Copies min(into.length, array.length()) values. With 7 slots and 30 values only indexes
		// 0 to 6 are filled; with 3 values, slots 3 to 6 keep their old numbers.
		for (int i = 0; i < into.length && i < array.length(); i++) {
			into[i] = array.getInt(i);
		}
	}

	static void guests(JSONArray array, ArrayList<Guest> into) throws Exception {
		// The new list is built separately first, so a parse exception leaves into unchanged.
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
				// A refused claim and a network error both give 42; the handler cannot tell them
				// apart.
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
				// Each inquiry adds one to num_guest and overwrites from, ip and id, so after the
				// loop they describe the last inquiry in the array.
				for (int i = 0; i < guests.length(); i++) {
					Constant.num_guest++;
					Constant.from = guests.getJSONObject(i).optString("from");
					Constant.ip = guests.getJSONObject(i).optString("ip");
					Constant.id = guests.getJSONObject(i).optString("id");
				}
				Constant.num_share += data.getInt("shares");
				Constant.num_content += data.getInt("comments");
				// 43 is sent when anything new arrived, and arg1 carries only the inquiry count;
				// for example, 2 inquiries and 3 comments give arg1 = 2.
				if (guests.length() + data.getInt("shares") + data.getInt("comments") > 0) {
					handler.obtainMessage(43, guests.length(), 0).sendToTarget();
				}
				JSONArray chats = data.getJSONArray("chats");
				for (int i = 0; i < chats.length(); i++) {
					String id = chats.getJSONObject(i).getString("id");
					// A message is sent for each chat entry: 46 for the order open in the chat
					// window, otherwise 49 after adding the entry's count.
					if (Constant.isShowChatWindows && id.equals(Constant.order.getId())) {
						send(handler, 46);
					} else {
						Integer num = Constant.myGuestMsgNum.get(id);
						// Counts add up per guest id, and a guest id seen for the first time
						// starts from 0.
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
				// On failure the new list stays empty, so the shared list is cleared and 38 is
				// still sent.
				ArrayList<Order> list = new ArrayList<Order>();
				if (isOk(result)) {
					JSONArray array = result.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Order order = new Order();
						order.setId(o.optString("id"));
						order.setFrom(o.optString("from"));
						// An empty or missing workerid is stored as "0", the unclaimed marker.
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

	/** 回复访客：服务器保存后 44，失败 45（obj 为所发的文字） */
	public static void chat_sendMsg(final Handler handler, String orderId, String msg) {
		request(NetConstant.CHAT_SEND, params("id", orderId, "userid", userid(), "msg", msg), new Callback() {
			@Override
			public void done(JSONObject result) {
				// The sent text goes back in obj under both codes.
				handler.obtainMessage(isOk(result) ? 44 : 45, msg).sendToTarget();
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
					// Each line is saved with this orderId, the current user id and 0. An entry
					// without msg throws, which keeps the lines already saved and sends no 48.
					SystemDao.saveChatRecord(db, orderId, userid(), array.getJSONObject(i).getString("msg"), 0);
				}
				send(handler, 48);
			}
		});
	}

	// ---------------- 评论 ----------------

	/** type 对应的评论列表：1 通过、2 垃圾、3 待审核、4 全部 */
	static ArrayList<Comment> commentList(int type) {
		// Any type other than 1, 2 or 3, for example 0 or 4, selects commentList_ALL.
		return type == 1 ? Constant.commentList_PASS : type == 2 ? Constant.commentList_LAJI
				: type == 3 ? Constant.commentList_UNOPERATION : Constant.commentList_ALL;
	}

	/** 服务器的一条评论写入 comment */
	static Comment comment(JSONObject o, Comment comment) {
		// The target Comment is filled in place, so the same method serves new list items and a
		// detail object the caller passed. A missing state reads as 0, which counts as pending.
		comment.setId(o.optString("id"));
		comment.setName(o.optString("name"));
		comment.setBody(o.optString("body"));
		comment.setTime(o.optString("time"));
		comment.setState(o.optInt("state"));
		comment.setReply(o.optString("reply"));
		return comment;
	}

	/** 评论第一页：替换 type 对应的列表，成功 2，失败或为空 3 */
	public static void getCommentData(final Handler handler, final int type, int page) {
		// Passing a null list makes the shared list for type the target and switches to first-page
		// codes.
		getCommentDataMore(handler, type, page, null);
	}

	/** 评论的第 page 页（每页 10 条）：追加到 list，成功 4，没有更多 1；list 为 null 时见 getCommentData */
	public static void getCommentDataMore(final Handler handler, final int type, int page, final ArrayList<Comment> list) {
		request(NetConstant.GET_COMMENTLIST, params("userid", userid(), "companyid", Constant.userInfo.getCompanyid(),
				"type", String.valueOf(type), "page", String.valueOf(page)), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, list == null ? 3 : 1);
					return;
				}
				JSONArray array = result.getJSONArray("data");
				// The first page replaces the chosen shared list; later pages only append to the
				// caller's list.
				ArrayList<Comment> target = list == null ? commentList(type) : list;
				if (list == null) {
					target.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					target.add(comment(array.getJSONObject(i), new Comment()));
				}
				// First page: 2 when the list has items, 3 when it is empty. Later pages: 4 when
				// rows were added, 1 when the page was empty; for example a page with 0 items
				// gives 1.
				send(handler, list == null ? (target.isEmpty() ? 3 : 2) : (array.length() == 0 ? 1 : 4));
			}
		});
	}

	/** 审核评论：op 1 通过（9）、2 垃圾（10）、3 删除（11），其余回复 12 */
	public static void opreationComment(final Handler handler, String id, final int op) {
		request(NetConstant.COMMENT_OPERATION, params("userid", userid(), "companyid", Constant.userInfo.getCompanyid(),
				"id", id, "type", String.valueOf(op)), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				// 8 + op maps op 1, 2 and 3 to 9, 10 and 11; any other op, such as 4, gives 12
				// even when the server accepts it.
				send(handler, isOk(result) && op >= 1 && op <= 3 ? 8 + op : 12);
			}
		});
	}

	/** 评论详情写入 comment，之后总是 5 */
	public static void getCommentDetail(final Handler handler, String id, final Comment comment) {
		request(NetConstant.GET_COMMENTDETAIL, params("userid", userid(), "companyid", Constant.userInfo.getCompanyid(),
				"id", id), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				// On failure the passed comment keeps its old fields.
				if (isOk(result)) {
					comment(result.getJSONObject("data"), comment);
				}
				send(handler, 5);
			}
		});
	}

	/** 回复评论：成功 7，失败 8 */
	public static void postCommentReply(final Handler handler, String id, String reply) {
		request(NetConstant.POST_COMMENT_REPLY, params("userid", userid(), "companyid", Constant.userInfo.getCompanyid(),
				"id", id, "reply", reply), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				send(handler, isOk(result) ? 7 : 8);
			}
		});
	}

	// ---------------- 协同分享 ----------------

	/** 协同分享列表第一页：替换 Constant.shareList，成功 13，失败 14 */
	public static void getSharingListData(final Handler handler, int page) {
		sharingList(handler, page, false);
	}

	/** 协同分享列表下一页：追加到 Constant.shareList，成功 17，没有更多或失败 18 */
	public static void getSharingListDataMore(final Handler handler, int page) {
		sharingList(handler, page, true);
	}

	static void sharingList(final Handler handler, int page, final boolean more) {
		request(NetConstant.GET_SHARINGLIST, params("userid", userid(), "page", String.valueOf(page)), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, more ? 18 : 14);
					return;
				}
				JSONArray array = result.getJSONArray("data");
				// The page is parsed into its own list first, so a parse error leaves shareList
				// untouched.
				ArrayList<ShareData> list = new ArrayList<ShareData>();
				for (int i = 0; i < array.length(); i++) {
					list.add(fillShare(array.getJSONObject(i), new ShareData()));
				}
				if (!more) {
					Constant.shareList.clear();
				}
				Constant.shareList.addAll(list);
				// The first page always sends 13, even when it is empty. Later pages send 18 when
				// empty and 17 otherwise.
				send(handler, !more ? 13 : list.isEmpty() ? 18 : 17);
			}
		});
	}

	/** 协同分享详情：填入 shareData，成功 19，失败 20 */
	public static void getShareDetail(final Handler handler, int todoid, final ShareData shareData) {
		request(NetConstant.GET_SHARINGDETAIL, params("userid", userid(), "todoid", String.valueOf(todoid)), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 20);
					return;
				}
				fillShare(result.getJSONObject("data"), shareData);
				send(handler, 19);
			}
		});
	}

	/** 标记 Constant.todoid 已由本人分享，成功后 24 通知 Constant.handlerShare 重新加载 */
	public static void updateShareState() {
		// The notification goes to Constant.handlerShare, not to a caller; a failure sends
		// nothing.
		request(NetConstant.SHARING_STATE, params("userid", userid(), "todoid", Constant.todoid), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (isOk(result)) {
					send(Constant.handlerShare, 24);
				}
			}
		});
	}

	/**
	 * Used for both list items and detail objects. A missing status reads as 0, which means not
	 * shared yet; a missing img becomes "".
	 */
	static ShareData fillShare(JSONObject o, ShareData share) {
		share.setTodoid(o.optString("todoid"));
		share.setTitle(o.optString("title"));
		share.setContent(o.optString("content"));
		share.setUrl(o.optString("url"));
		share.setImg(o.optString("img"));
		share.setStatus(o.optInt("status"));
		share.setTime(o.optString("time"));
		share.setSharing(o.optString("sharing"));
		share.setShared(o.optString("shared"));
		return share;
	}

	// ---------------- 数据中心 ----------------

	/** 一段时间的汇总（time 为日期，可无） */
	static DC_EveryDayData dcData(JSONObject o) throws Exception {
		// time is optional. The other four fields use getString, so any of them missing fails the
		// whole reply.
		DC_EveryDayData d = new DC_EveryDayData();
		d.setTime(o.optString("time"));
		d.setFwl(o.getString("fwl"));
		d.setFks(o.getString("fks"));
		d.setPjfs(o.getString("pjfs"));
		d.setZhl(o.getString("zhl"));
		return d;
	}

	/** 汇总写入 dcMap 的 key，三条序列写入 fwl、fks、pjfs */
	static void dcRange(JSONObject o, int key, List<String> fwl, List<String> fks, List<String> pjfs) throws Exception {
		// The dcMap entry is stored before the series, so a missing series array leaves the new
		// summary next to the old series.
		Constant.dcMap.put(key, dcData(o));
		// The list order here matches names: fwl_list fills fwl, fks_list fills fks, pjfs_list
		// fills pjfs.
		List<List<String>> lists = Arrays.asList(fwl, fks, pjfs);
		String[] names = {"fwl_list", "fks_list", "pjfs_list"};
		for (int i = 0; i < names.length; i++) {
			// getJSONArray throws before its list is cleared, so lists already refilled keep their
			// new values and later lists keep their old ones.
			JSONArray array = o.getJSONArray(names[i]);
			lists.get(i).clear();
			for (int j = 0; j < array.length(); j++) {
				lists.get(i).add(array.getString(j));
			}
		}
	}

	/** 每日数据追加到 dcList */
	static void addDays(JSONArray array) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			// Only appends to dcList; the callers decide when it is cleared.
			Constant.dcList.add(dcData(array.getJSONObject(i)));
		}
	}

	/** 最近10天的每日数据和预警（url1-url3），成功 27，无数据 28 */
	public static void dc_getBaseDataMin(final Handler handler) {
		request(NetConstant.DC_GETBASEDATAMIN, params("name", Constant.dc_name), new Callback() {
			@Override
			public void done(final JSONObject days) throws Exception {
				if (!isOk(days) || days.getJSONArray("data").length() == 0) {
					send(handler, 28);
					return;
				}
				// The warning request starts only after the first reply succeeded with at least
				// one day, and nothing is written until both replies are in.
				request(NetConstant.Get_YUJING, params("name", Constant.dc_name), new Callback() {
					@Override
					public void done(JSONObject result) throws Exception {
						if (!isOk(result)) {
							send(handler, 28);
							return;
						}
						// url1 to url3 must each carry num and text; a missing one fails the reply
						// and sends 28.
						for (int i = 1; i <= 3; i++) {
							JSONObject url = result.getJSONObject("data").getJSONObject("url" + i);
							Constant.dataUpdateYJNum.put("url" + i, url.getString("num"));
							Constant.dataUpdateYJString.put("url" + i, url.getString("text"));
						}
						// dcList is cleared only after the warnings have parsed, so a failed or
						// malformed warning reply keeps the old days.
						Constant.dcList.clear();
						addDays(days.getJSONArray("data"));
						send(handler, 27);
					}
				});
			}
		});
	}

	/** 第 page 页（每页10天）的每日数据追加到 dcList，成功 25，没有更多 26 */
	public static void dc_getBaseDataMore(final Handler handler, int page) {
		request(NetConstant.DC_GETBASEDATA, params("name", Constant.dc_name, "page", String.valueOf(page)), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				// A page with no days counts as "no more" and sends 26.
				if (!isOk(result) || result.getJSONArray("data").length() == 0) {
					send(handler, 26);
					return;
				}
				addDays(result.getJSONArray("data"));
				send(handler, 25);
			}
		});
	}

	/** 今日、昨日、7天、30天的汇总（dcMap 0-3）和各自的序列，成功 32，无数据 33 */
	public static void dc_getDataDetail(final Handler handler) {
		request(NetConstant.DC_GETALLDATADETAIL, params("name", Constant.dc_name), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 33);
					return;
				}
				// The data array must hold at least four objects, in the order today, yesterday, 7
				// days, 30 days. Fewer objects throw and send 33, after the earlier ranges were
				// already written.
				JSONArray data = result.getJSONArray("data");
				dcRange(data.getJSONObject(0), 0, Constant.today_fwl, Constant.today_fks, Constant.today_pjfs);
				dcRange(data.getJSONObject(1), 1, Constant.yesterday_fwl, Constant.yesterday_fks, Constant.yesterday_pjfs);
				dcRange(data.getJSONObject(2), 2, Constant.week_fwl, Constant.week_fks, Constant.week_pjfs);
				dcRange(data.getJSONObject(3), 3, Constant.month_fwl, Constant.month_fks, Constant.month_pjfs);
				send(handler, 32);
			}
		});
	}

	// ---------------- 我的网站、个人信息 ----------------

	/** 公司的各个站点：写入 Constant.myWebSiteInfo（未设置的为文字 "null"），成功 57，失败 64 */
	public static void getMyWebsite(final Handler handler) {
		request(NetConstant.GET_MYWEBSITE, params("companyid", Constant.userInfo.getCompanyid(), "userid", userid()), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (!isOk(result)) {
					send(handler, 64);
					return;
				}
				JSONObject data = result.getJSONObject("data");
				// The fallback "null" is used only for a missing key and matches the marker
				// Constant starts with.
				Constant.myWebSiteInfo.setDomain(data.optString("domain", "null"));
				Constant.myWebSiteInfo.setWapdomain(data.optString("wapdomain", "null"));
				Constant.myWebSiteInfo.setWx(data.optString("wx", "null"));
				Constant.myWebSiteInfo.setQyapp(data.optString("qyapp", "null"));
				Constant.myWebSiteInfo.setb2b(data.optString("b2b", "null"));
				send(handler, 57);
			}
		});
	}

	/** 修改当前用户的密码：成功 1，失败 2（obj 为服务器的 errmsg） */
	public static void changePassword(final Handler handler, String password) {
		request(NetConstant.CHANGE_PASSWORD, params("userid", userid(), "password", password), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				if (isOk(result)) {
					send(handler, 1);
				} else {
					// Without a reply, obj is a fixed network-error text; otherwise it is the
					// server's errmsg, which is "" when absent.
					handler.obtainMessage(2, result == null ? "网络异常，请重试！" : result.optString("errmsg")).sendToTarget();
				}
			}
		});
	}

	/** 修改当前用户的一项资料（界面自己更新内存和数据库）：成功 0x27，失败 0x28 */
	public static void updateUserInfo(final Handler handler, String field, String value) {
		request(NetConstant.CHANGE_USER_INFO, params("userid", userid(), "key", field, "value", value), new Callback() {
			@Override
			public void done(JSONObject result) throws Exception {
				// 0x27 is 39 and 0x28 is 40.
				send(handler, isOk(result) ? 0x27 : 0x28);
			}
		});
	}
}
