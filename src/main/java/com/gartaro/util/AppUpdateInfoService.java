/*
 * Checks for and downloads app updates on ThreadPoolManager worker threads and reports back
 * through the caller's Handler. checkUpdate must have stored Constant.appUpdateInfo before
 * downLoadFile runs, because the download reads its URL from there. Changes to shared state are
 * posted to the handler so that they happen on its thread, and the install screen is opened the
 * same way.
 */
package com.gartaro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.NetConstant;
import com.gartaro.entity.AppUpdateInfo;
import com.gartaro.netrequest.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 版本检查与安装包下载 */
public class AppUpdateInfoService {

	private static final String TAG = "---AppUpdateInfoService---";

	/** 向服务器查询最新版本，写入 Constant.appUpdateInfo 后发送 51（失败不发送） */
	public static void checkUpdate(Context context, final Handler handler) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject(HttpRequest.fetch(NetConstant.APP_UPDATE, null));
					// Any errcode other than the string "0", and any exception below, ends the
					// task without a message, so the handler receives 51 only on success.
					if (!"0".equals(result.optString("errcode"))) {
						return;
					}
					JSONObject data = result.getJSONObject("data");
					final AppUpdateInfo info = new AppUpdateInfo();
					info.setVersion(data.optString("version"));
					info.setUrl(data.optString("url"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Because this assignment runs inside the posted runnable,
							// Constant.appUpdateInfo is set on the handler's thread just before 51
							// is delivered.
							Constant.appUpdateInfo = info;
							handler.sendEmptyMessage(51);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "check update failed: " + e);
				}
			}
		});
	}

	/** 下载安装包：handler 收到进度百分比，结束时（失败也一样）收到 100；下载成功后打开安装界面 */
	public static void downLoadFile(final Handler handler, final ProgressBar progressBar, final Activity activity) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				File file = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Constant.appUpdateInfo.getUrl())
							.openConnection();
					conn.setConnectTimeout(10000);
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					File dir = new File(Environment.getExternalStorageDirectory(), "gartaro");
					dir.mkdirs();
					file = new File(dir, "update.apk");
					FileOutputStream out = new FileOutputStream(file);
					byte[] chunk = new byte[4096];
					int n;
					long done = 0;
					int last = -1;
					while ((n = in.read(chunk)) != -1) {
						out.write(chunk, 0, n);
						done += n;
						// An unknown length of -1 maps every chunk to 0, and the check below sends
						// that 0 only once. With a known length, 4096 of 10000 bytes gives 40.
						final int percent = length > 0 ? (int) (done * 100 / length) : 0;
						// Values of 100 are held back here, so 100 is sent once, after the loop,
						// on success and on failure alike.
						if (percent != last && percent < 100) {
							last = percent;
							progressBar.setProgress(percent);
							handler.sendEmptyMessage(percent);
						}
					}
					out.close();
					in.close();
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + e);
					// Clearing file skips the install intent even if a partial update.apk was
					// already written.
					file = null;
				}
				progressBar.setProgress(100);
				handler.sendEmptyMessage(100);
				if (file != null) {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					handler.post(new Runnable() {
						@Override
						public void run() {
							activity.startActivity(intent);
						}
					});
				}
			}
		});
	}
}
