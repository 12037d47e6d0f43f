/*
 * Path of the locally saved head picture on external storage.
 */
package com.gartaro.appsetting;

import android.os.Environment;

public class MyConstants {
	//本地头像的路径，文件夹在写入前创建
	public static String HEADIMGURI = Environment.getExternalStorageDirectory() + "/gartaro/sdw_userhead.jpg";
}
