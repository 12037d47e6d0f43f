/*
 * Refresh and load-more for the sharing list. Each requests a page via HttpRequest and then posts
 * a timed message: 16 after 1500 ms for refresh, 17 after 500 ms for more. Message 18 is sent when
 * the list ends on a partial page.
 */
package com.gartaro.pulllistutil;

import android.os.Handler;
import android.util.Log;

import com.gartaro.entity.ShareData;
import com.gartaro.netrequest.HttpRequest;

import java.util.ArrayList;

public class SharingUtil {

	

	public static void getDataRefresh(final Handler handler) {
		HttpRequest.getSharingListData(handler, 1);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(16);
			}
		}, 1500);
	}

	public static void getDataMore(final Handler handler, ArrayList<ShareData> list) {

		// With pages of 10, 30 items continue to page 4, while 25 items stop with 18.
		if (list.size()%10!=0){
			handler.sendEmptyMessage(18);//18表示没有新的数据可以加载。
			return;
		}

		int nextPage = list.size() / 10 + 1;

		Log.i("==url=======", "list.size:" + list.size());		
		Log.i("==url=======", "num:" + nextPage);
		

		HttpRequest.getSharingListDataMore(handler, nextPage);

		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 通知更新Listview
				handler.sendEmptyMessage(17);
			}
		},  500);

	}

}
