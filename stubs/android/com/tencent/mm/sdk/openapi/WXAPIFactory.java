/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat share SDK, which is not
 * rebuilt here. The IWXAPI it makes answers as a phone without WeChat installed: the app is never
 * reported installed and no request is sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(Bundle req) {
				Log.i("WXAPIFactory", "sendReq (stand-in, WeChat not installed) " + req);
				return false;
			}
		};
	}
}
