/*
 * Performs a login on the calling thread. The company id, account and password go into a JSON
 * object, which is URL-encoded and appended to the login URL. The reply body goes to
 * ParserResultFromServer, while an IOException during the fetch only sends message 2 to the
 * handler.
 */
package com.gartaro.netrequest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.gartaro.appsetting.NetConstant;

import org.json.JSONObject;

import java.net.URLEncoder;

/** 登录请求（调用方已在后台线程） */
public class NetTool {

	private static NetTool instance;

	public static synchronized NetTool getInstance() {
		if (instance == null) {
			instance = new NetTool();
		}
		return instance;
	}

	/** 同步登录：网络失败 2；回复交给 ParserResultFromServer（3 成功，4 失败，65 过期） */
	public void loginByHttp(SQLiteDatabase db, String companyid, String account, String password, Handler handler,
			Context context, String username, boolean flag) throws Exception {
		JSONObject data = new JSONObject();
		data.put("companyid", companyid);
		data.put("username", account);
		data.put("password", password);
		String body;
		try {
			// Only an IOException becomes message 2; other exceptions from the fetch leave through
			// the throws clause.
			body = HttpRequest.fetch(NetConstant.LOGIN_URL + URLEncoder.encode(data.toString(), "UTF-8"), null);
		} catch (java.io.IOException e) {
			handler.sendEmptyMessage(2);
			return;
		}
		ParserResultFromServer.parseLoginResult(db, body, handler, context, username, flag);
	}
}
