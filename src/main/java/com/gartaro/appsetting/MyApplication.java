/*
 * Application object created before any screen. onCreate stores it for getInstance and runs the
 * database setup once per process, then closes the database. Screens register with addActivity so
 * that closeAll can finish every registered one together. The push alias follows the current user
 * id and is set to empty text to clear it.
 */
package com.gartaro.appsetting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gartaro.dao.SystemDao;
import com.gartaro.util.Helper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

	private static MyApplication instance;
	//打开过的界面，退出登录时一起关闭
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Creates the tables on first start and loads the saved settings, user, quick replies
		// and contacts.
		SQLiteDatabase db = openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
		SystemDao.init(db);
		SystemDao.initTSInfo(db);
		SystemDao.initUserInfo(db);
		SystemDao.initQuicklyReply(db);
		SystemDao.initContactInfo(db);
		db.close();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有界面
	public void closeAll() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared after the loop, so finished screens are not held and later
		// addActivity calls start a fresh list.
		activityList.clear();
	}

	//推送别名为用户id
	public void setJpushAlias(Context context) {
		JPushInterface.setAlias(context, Helper.getNoteNull(Constant.userInfo.getUserid()));
	}

	//退出登录时清除推送别名
	public void cleanJpushAlias(Context context) {
		JPushInterface.setAlias(context, "");
	}
}
