/*
 * Plain stand-in for cn.jpush.android.api.JPushInterface, the push service client, which is not
 * rebuilt here. It only logs what the app asks of it; nothing goes over the network
 * and no push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void init(Context context) {
		Log.i(TAG, "init (stand-in, no push service)");
	}

	public static void setAlias(Context context, String alias) {
		Log.i(TAG, "setAlias " + alias + " (stand-in, no push service)");
	}
}
