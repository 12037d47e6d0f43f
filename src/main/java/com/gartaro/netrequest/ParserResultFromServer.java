/*
 * Parses the server's login reply and reports the outcome to a Handler by message code. Message 65
 * is sent when errcode is "25", after setting Constant.isUserOutDate. Message 3 is sent on
 * success, after the reply is stored. Message 4 is sent otherwise, carrying errmsg. A success
 * fills a UserInfo from "data", writes it to Constant.userInfo and to the database, and keeps a
 * few fields in the "user" SharedPreferences. It then fills Constant.chargeInfo from "cherge" and
 * saves the head image. The download helpers read an image URL fully into memory, decode it and
 * write it through ImageUtils to a path from Helper.getPicpath.
 */
package com.gartaro.netrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyConstants;
import com.gartaro.dao.SystemDao;
import com.gartaro.entity.ChargeInfo;
import com.gartaro.entity.UserInfo;
import com.gartaro.util.Helper;
import com.gartaro.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @description 将服务器接口回调的数据结果转化成JSONObject 
 * 
 */
public class ParserResultFromServer {
	
	private final static String tag="---ParserResultFromServer---";
	/**
	 * 从提交账号密码登陆
	 */
	public static void parseLoginResult(SQLiteDatabase db,String strBuffer, Handler handler, Context mContext, String username, boolean flag) throws JSONException {
		JSONObject result = new JSONObject(strBuffer.toString());
		// getString throws JSONException if errcode is absent. The method rethrows it, so no
		// handler message is sent in that case.
		String returnCode = result.getString("errcode");
		// 响应中含有密码，只记录返回码
		Log.i(tag, "--request msg:" + returnCode);
		Log.i(tag, "--request msg:" + returnCode);
		// errcode is compared as a string, so a numeric 25 in the JSON still matches through
		// getString's conversion.
		if (returnCode.equals("25")) {
			Constant.isUserOutDate = true;
			handler.sendEmptyMessage(65);
		} else if (returnCode.equals("0")) {
			// This throws if "data" is missing. Nothing global has been changed yet at this point.
			JSONObject dataJsonObject = result.getJSONObject("data");

				// optString yields an empty string for absent keys, so missing profile fields
				// become "" rather than failing the login.
				String userId = dataJsonObject.optString("userid");
				String nickname = dataJsonObject.optString("nickname");
				String trueName = dataJsonObject.optString("truename");
				String headImg = dataJsonObject.optString("headimg");
				String telPhone = dataJsonObject.optString("telphone");
				String password=dataJsonObject.optString("password");
				String companyId = dataJsonObject.optString("companyid");
				String xunpan = dataJsonObject.optString("haeremai"); //询盘
				String qrcodeUrl = dataJsonObject.optString("qrcodepath");
				String companyname = dataJsonObject.optString("companyname");
				String waittime = dataJsonObject.optString("waittime");
				String department = dataJsonObject.optString("department");
				String officer = dataJsonObject.optString("officer");
				String groupname = dataJsonObject.optString("groupname");
				String birthday = dataJsonObject.optString("brithday");
				String entrydate = dataJsonObject.optString("entry");
				String wxqrcodepath = dataJsonObject.optString("wxqrcodepath");
				String weiChatNumber = dataJsonObject.optString("wxnumber");
				String email = dataJsonObject.optString("email");
				String remark = dataJsonObject.optString("remarks");
				String mobile = dataJsonObject.optString("mobile");
				String blog = dataJsonObject.optString("blog");
				String personal_sign = dataJsonObject.optString("personal_sign");
				String sex = dataJsonObject.optString("sex");
				String domain = dataJsonObject.optString("domain");

				UserInfo user = new UserInfo();
				user.setUserid(userId);
				user.setTruename(trueName);
				user.setHeadimg(headImg);
				user.setTelphone(telPhone);
				// The username is the one the caller submitted, not a value from the response.
				user.setUsername(username);
				user.setPassword(password);
				user.setNickname(nickname);
				user.setCompanyid(companyId);
				user.setHaeremai(xunpan);
				user.setQrcodepath(qrcodeUrl);
				user.setCompanyname(companyname);
				user.setWaittime(waittime);
				user.setMobile(mobile);
				user.setDepartment(department);
				user.setOfficer(officer);
				user.setGroupname(groupname);
				user.setBrithday(birthday);
				user.setEntry(entrydate);
				user.setWxqrcodepath(wxqrcodepath);
				user.setWxnumber(weiChatNumber);
				user.setEmail(email);
				user.setRemarks(remark);
				user.setBlog(blog);
				user.setPersonal_sign(personal_sign);
				user.setSex(sex);
				user.setDomain(domain);
				// The global user is set first and then written to the database, so both hold the
				// same object's values.
				Constant.userInfo = user;
				SystemDao.updateDB_User(db, Constant.userInfo);
				
				//将用户信息保存到sp中
				 SharedPreferences sp=mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor =  sp.edit();
				 editor.putString("companyid", companyId);
				 editor.putString("username", username);
				 // Only the listed profile fields are kept in preferences; any earlier stored
				 // password is deleted. The head image URL comes from a constant, not from the
				 // response.
				 editor.remove("password");	//密码不存于设备
				 editor.putString("headimgurl", MyConstants.HEADIMGURI);	//头像URL
				 editor.putString("truename", trueName);		//真实姓名
				 editor.putString("department", department);	//部门
				 editor.putString("officer", officer);		//职务
				 // commit writes synchronously on the calling thread; its boolean result is not
				 // checked.
				 editor.commit();
				 
				 // If "cherge" is missing this throws after the user has already been stored
				 // globally, in the database and in preferences. Message 3 is then never sent.
				 JSONObject chargeJsonObject = result.getJSONObject("cherge");
					String id = chargeJsonObject.optString("id");
					String name = chargeJsonObject.optString("name");
					String grxp = chargeJsonObject.optString("gerenxunpan");
					String zhtj = chargeJsonObject.optString("zonghetongji");
					String qst = chargeJsonObject.optString("qushitu");
					String xptc = chargeJsonObject.optString("xunpantanchuang");
					String sjtx = chargeJsonObject.optString("shujutixin");
					String sjzx = chargeJsonObject.optString("shujuzhongxin");
					String mp = chargeJsonObject.optString("mingpian");
					String crm = chargeJsonObject.optString("crm");
					
					ChargeInfo chargeInfo = new ChargeInfo();
					chargeInfo.setId(id);
					chargeInfo.setName(name);
					chargeInfo.setGrxp(grxp);
					chargeInfo.setZhtj(zhtj);
					chargeInfo.setQst(qst);
					chargeInfo.setXptc(xptc);
					chargeInfo.setSjtx(sjtx);
					chargeInfo.setSjzx(sjzx);
					chargeInfo.setMp(mp);
					chargeInfo.setCrm(crm);
					
					Constant.chargeInfo = chargeInfo;
				
				 // The image is saved before message 3 is sent, on the calling thread.
				 Helper.saveImage(mContext, user.getHeadimg());
				
				 handler.sendEmptyMessage(3);
		} else {
			String errsmg = result.optString("errmsg");
			// Message.obtain reuses a pooled message. obj carries errmsg, or "" if the reply has
			// none.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = errsmg;
			handler.sendMessage(msg);
		}

	}
	
	
	/**
	 * Fetches the image synchronously on the calling thread, so it must not run on the main
	 * thread. Only a connect timeout of 5000 ms is set. Errors are printed and swallowed.
	 */
	private static void downloadPicAndSave(final String headImg, final Context mContext) {
		try {
			URL url = new URL(headImg);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			// The loop copies up to 1024 bytes per read until read returns -1 at end of stream.
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			byte[] result = baos.toByteArray();

			Bitmap resultBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
			// decodeByteArray returns null when the bytes are not a decodable image; nothing is
			// saved then.
			if (resultBitmap != null) {
				String bitPath = Helper.getPicpath("myphoto");
				ImageUtils.saveMyBitmap(resultBitmap, bitPath);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Works like the head-image download, but type chooses the target file.
	 */
	public static void downloadPicAndSaveQcodePic(final String headImg, final Context mContext, final int type) {
		try {
			URL url = new URL(headImg);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			byte[] result = baos.toByteArray();

			Bitmap resultBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
			if (resultBitmap != null) {
				String erweimabitPath = "";
				// 1 selects the QR code file and 2 the WeChat QR code file. Any other value leaves
				// the path empty, and that empty path is still passed to saveMyBitmap.
				switch (type) {
				case 1:
					erweimabitPath = Helper.getPicpath("my_qrcode_pic");
					break;
				case 2:
					erweimabitPath = Helper.getPicpath("my_wx_qrcode_pic");
					break;
				}
				ImageUtils.saveMyBitmap(resultBitmap, erweimabitPath);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
