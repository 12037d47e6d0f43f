package com.gartaro.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.gartaro.appsetting.MyConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

	//数据库名
	public static String DATABASENAME = "leqixin.db";

	// Column order is fixed by the cursor indexes in SystemDao. State holds exactly one row,
	// because its updates have no where clause.
	public static String CreateTable_State = "CREATE TABLE State (state TEXT, isLogin TEXT, isalert TEXT, isvoice TEXT, isVibrator TEXT)";
	// The key comes after aid so uid..aid keep indexes 0-11; AUTOINCREMENT creates the
	// sqlite_sequence table that SystemDao.insertDB_Contact resets.
	public static String CreateTable_ContactInfo = "CREATE TABLE Contact (uid TEXT, imgurl TEXT, name TEXT, department TEXT, position TEXT, firstword TEXT, mobile TEXT, brithday TEXT, entry TEXT, email TEXT, telphone TEXT, aid TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT)";
	public static String CreateTable_UserInfo = "CREATE TABLE User (userid TEXT, username TEXT, nickname TEXT, truename TEXT, shortname TEXT, headimg TEXT, telphone TEXT, isshow TEXT, haeremai TEXT, qrcodepath TEXT, wxqrcodepath TEXT, waittime TEXT, updatetime TEXT, lastdevice TEXT, lastdevicetoken TEXT, department TEXT, officer TEXT, birthday_status TEXT, brithday TEXT, entry TEXT, wxnumber TEXT, remarks TEXT, companyname TEXT, email TEXT, mobile TEXT, blog TEXT, initials TEXT, isdel TEXT, personal_sign TEXT, leavetime TEXT, groupname TEXT, logintime INTEGER, companyid TEXT, groupid TEXT, sex TEXT, domain TEXT)";
	public static String CreateTable_QuicklyReply = "CREATE TABLE QuicklyReply (id TEXT PRIMARY KEY, value TEXT)";
	public static String CreateTable_ChatRecord = "CREATE TABLE Chat (iid TEXT, uid TEXT, time TEXT, msg TEXT, fromme TEXT)";

	//首次使用、未登录，提醒、声音、振动均打开
	public static String Init_State_Data = "INSERT INTO State VALUES ('0','0','1','1','1')";
	public static String Init_User_Data = "INSERT INTO User VALUES ('','','','','','','','','','','','','','','','','','','','','','','','','','','','','','','',0,'','','','')";
	//默认的快捷回复
	public static String Init_QuicklyReply1 = "INSERT INTO QuicklyReply VALUES ('quicklyreply1','您好，请问有什么可以帮您？')";
	public static String Init_QuicklyReply2 = "INSERT INTO QuicklyReply VALUES ('quicklyreply2','好的，请稍等。')";
	public static String Init_QuicklyReply3 = "INSERT INTO QuicklyReply VALUES ('quicklyreply3','请留下您的联系方式，我们会尽快与您联系。')";
	public static String Init_QuicklyReply4 = "INSERT INTO QuicklyReply VALUES ('quicklyreply4','感谢您的咨询！')";
	public static String Init_QuicklyReply5 = "INSERT INTO QuicklyReply VALUES ('quicklyreply5','如有其他问题，欢迎随时咨询。')";

	//判断网络是否可用
	public static boolean IsNeiWork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	//提示信息
	public static void ShowMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Throws when the file is missing (its callers then show the logo); returns null for a file
	 * that is not an image.
	 */
	public static Bitmap getLoacalImgBitmap(String path) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getNoteNull(String str) {
		return str == null ? "" : str;
	}

	// The screens draw their own coloured top bar under a translucent status bar; the status bar
	// text keeps the system colour.
	public static void setStatusBarDarkMode(boolean darkmode, Activity activity) {
	}

	//是否有SD卡
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Downloads the head image to MyConstants.HEADIMGURI. Runs on the caller's thread; the previous
	 * user's file is removed first, so a failure (or no head image) leaves none.
	 */
	public static void saveImage(Context context, String url) {
		new File(MyConstants.HEADIMGURI).delete();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			conn.disconnect();
			byte[] data = baos.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				writeJpeg(bitmap, MyConstants.HEADIMGURI);
			}
		} catch (Throwable e) {
			Log.i("----Helper----", "saveImage error: " + e.getMessage());
		}
	}

	//保存头像到本地
	public static void saveImage(Context context, Bitmap bitmap, String name) {
		try {
			writeJpeg(bitmap, MyConstants.HEADIMGURI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeJpeg(Bitmap bitmap, String path) throws Exception {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	//图片保存路径，文件夹已存在
	public static String getPicpath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/gartaro");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/" + name + ".jpg";
	}

	public static String NowTime() {
		return NowTime("yyyy-MM-dd HH:mm:ss");
	}

	public static String NowTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * Formats a unix time in seconds. Anything that is not a number is returned unchanged.
	 */
	public static String TimeStamp2Date(String timestamp, String pattern) {
		try {
			long seconds = Long.parseLong(timestamp.trim());
			return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
		} catch (Exception e) {
			return timestamp;
		}
	}

	//复制到剪贴板
	public static void CopyText(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		ShowMsg(context, "已复制");
	}

	/**
	 * Every run of digits in content, keyed by its start offset, in order. Never null.
	 */
	public static Map<Integer, String> getNumbers(String content) {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		if (content == null) {
			return map;
		}
		Matcher m = Pattern.compile("\\d+").matcher(content);
		while (m.find()) {
			map.put(m.start(), m.group());
		}
		return map;
	}

	//手机号
	public static boolean IsMobelPhone(String num) {
		return num != null && num.matches("1[3-9]\\d{9}");
	}

	//固定电话：区号加号码，或7-8位号码
	public static boolean IsGHPhone(String num) {
		return num != null && num.matches("0\\d{2,3}\\d{7,8}|\\d{7,8}");
	}

	/**
	 * The first plain decimal number in str, for new BigDecimal; "0" when there is none.
	 */
	public static String getNumString(String str) {
		if (str == null) {
			return "0";
		}
		Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(str);
		if (m.find()) {
			return m.group();
		}
		return "0";
	}
}
