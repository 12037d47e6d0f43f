package com.gartaro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 后台消息服务（由首页启动） */
public class ServiceWhole extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
