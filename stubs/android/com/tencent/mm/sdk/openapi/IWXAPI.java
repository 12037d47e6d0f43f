/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat share SDK, which is not rebuilt
 * here (the served SDK uses another package). Only what the app's WeiXinShare calls; sendReq
 * takes the message as a plain Bundle.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(Bundle req);
}
