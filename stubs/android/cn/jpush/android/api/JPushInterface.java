/*
 * Plain stand-in for cn.jpush.android.api.JPushInterface, the push service client, which is not
 * rebuilt here. It only records and logs what the app asks of it; nothing goes over the network
 * and no push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static boolean initialized;
	private static String alias;

	public static void init(Context context) {
		initialized = true;
		Log.i(TAG, "init (stand-in, no push service)");
	}

	public static void setAlias(Context context, String alias) {
		JPushInterface.alias = alias;
		Log.i(TAG, "setAlias " + alias + " (stand-in, recorded only)");
	}
}
