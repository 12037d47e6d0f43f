package com.gartaro.sharing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.gartaro.leqixin.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing: a web page (title, body, link and a small thumbnail) to one friend or to the
 * circle of friends. Callers ask IsInstallWXApp first. A null bitmap throws, so a caller can
 * retry with another picture.
 */
public class WeiXinShare {

	private static final int SCENE_SESSION = 0;//微信好友
	private static final int SCENE_TIMELINE = 1;//微信朋友圈
	private static final int THUMB_SIZE = 150;

	private IWXAPI api;

	public WeiXinShare(Activity activity) {
		String appId = activity.getString(R.string.weixin_secret);
		api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
	}

	//是否安装微信
	public boolean IsInstallWXApp() {
		return api.isWXAppInstalled();
	}

	//分享给微信好友
	public void ShareToSingleBody(String title, String body, String url, Bitmap bitmap) {
		share(title, body, url, bitmap, SCENE_SESSION);
	}

	//分享到微信朋友圈
	public void ShareToCircleOfFriends(String url, String title, String body, Bitmap bitmap) {
		share(title, body, url, bitmap, SCENE_TIMELINE);
	}

	private void share(String title, String body, String url, Bitmap bitmap, int scene) {
		if (bitmap == null) {
			throw new IllegalArgumentException("share bitmap is null");
		}
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if (thumb != bitmap) {
			thumb.recycle();
		}
		Bundle req = new Bundle();
		req.putString("transaction", "webpage" + System.currentTimeMillis());
		req.putString("title", title);
		req.putString("description", body);
		req.putString("webpageUrl", url);
		req.putByteArray("thumbData", out.toByteArray());
		req.putInt("scene", scene);
		boolean sent = api.sendReq(req);
		Log.i("----weixin------", "sendReq " + sent);
	}
}
