package com.gartaro.pulllistutil;

import android.os.Handler;
import android.util.Log;

import com.gartaro.entity.Comment;
import com.gartaro.netrequest.HttpRequest;

import java.util.ArrayList;

public class CommentManagerUtil {
	
	
	/**
	 * 下拉刷新
	 */
	public static void getDataRefresh(final Handler handler, int type, ArrayList<Comment> list) {
		HttpRequest.getCommentData(handler,type, 1);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 1500);
	}

	public static void getDataMore(final Handler handler, int type, ArrayList<Comment> list) {

		if (list.size() % 10 != 0) {
			handler.sendEmptyMessage(1);// 1表示没有新的数据可以加载。
			return;
		}

		int m = list.size() / 10;
		int n = m + 1;

		Log.i("==url=======", "list.size:" + list.size());
		Log.i("==url=======", "num:" + n);
		

		HttpRequest.getCommentDataMore(handler,type, n, list);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 通知更新Listview
				handler.sendEmptyMessage(4);
			}
		}, 500);

	}

}
