/*
 * Runs a repeating poll on the main looper while the user is logged in. Each pass checks the login
 * state in the local database, asks HttpRequest.getTodo to reply to the same handler, and
 * schedules the next pass INTERVAL later. Replies sound or vibrate and are passed on as
 * package-local broadcasts or as messages to the handlers held in Constant. Logging out stops the
 * service at the next pass.
 */
package com.gartaro.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.gartaro.appsetting.Constant;
import com.gartaro.dao.SystemDao;
import com.gartaro.leqixin.SecondMainActivity;
import com.gartaro.netrequest.HttpRequest;
import com.gartaro.util.Helper;

/** 后台消息服务（由首页启动）：登录期间定时向服务器查询新询盘、新分享、新评论和访客的新消息，退出登录后停止 */
public class ServiceWhole extends Service {

	// 轮询间隔（毫秒）
	public static final long INTERVAL = 5000;

	private SQLiteDatabase db;
	private boolean polling = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		db = openOrCreateDatabase(Helper.DATABASENAME, Context.MODE_PRIVATE, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The flag keeps repeated start commands from posting a second poll chain, which would
		// double the request rate.
		if (!polling) {
			polling = true;
			handler.post(poll);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		polling = false;
		// Removing every pending callback keeps a queued poll from running against the database
		// that is closed on the next line.
		handler.removeCallbacksAndMessages(null);
		db.close();
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!SystemDao.isLogin(db)) {
				polling = false;
				stopSelf();
				return;
			}
			HttpRequest.getTodo(handler);
			handler.postDelayed(this, INTERVAL);
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 已停止（退出登录）后才到的回复不再提醒
			if (!polling) {
				return;
			}
			// The alert plays before the switch, so any message that arrives while polling sounds,
			// including codes outside the three cases.
			alert();
			switch (msg.what) {
			case 43:// 新询盘、分享、评论：刷新角标，有新询盘时首页弹出抢单框
				broadcast("MAIN_UPDATE");
				if (msg.arg1 > 0 && Constant.activity instanceof SecondMainActivity) {
					((SecondMainActivity) Constant.activity).getalert();
				}
				break;
			case 46:// 正在聊天的访客有新消息
				broadcast("CHAT_UPDATE");
				break;
			case 49:// 其他访客有新消息
				for (Handler h : new Handler[] { Constant.handlerMain, Constant.handlerCount }) {
					if (h != null) {
						h.sendEmptyMessage(49);
					}
				}
				break;
			}
		}
	};

	private void broadcast(String action) {
		Intent intent = new Intent(action);
		// Limiting the intent to this package keeps the broadcast inside the app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	// 声音、振动提醒
	private void alert() {
		if (Constant.isVoice) {
			try {
				RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
			} catch (Exception e) {
			}
		}
		if (Constant.isVibrator) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		}
	}
}
