/*
 * Drives pull-to-refresh and load-more for a comment list. Each call starts an HttpRequest, then
 * posts a timed message to the caller's handler: 0 after 1500 ms for refresh, 4 after 500 ms for
 * more. The posting Handler binds to the calling thread's Looper.
 */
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

		// Pages hold 10 items, so a partial last page means the end. For example, 23 items leave
		// 3, so message 1 is sent and nothing is requested.
		if (list.size() % 10 != 0) {
			handler.sendEmptyMessage(1);// 1表示没有新的数据可以加载。
			return;
		}

		// 20 items give page 3; an empty list requests page 1.
		int nextPage = list.size() / 10 + 1;

		Log.i("==url=======", "list.size:" + list.size());
		Log.i("==url=======", "num:" + nextPage);
		

		HttpRequest.getCommentDataMore(handler,type, nextPage, list);

		// The delay is fixed and not tied to when the request completes.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 通知更新Listview
				handler.sendEmptyMessage(4);
			}
		}, 500);

	}

}
