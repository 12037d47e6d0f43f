/*
 * Loads the next page of daily data-center records. It sends 26 when no more remain. Otherwise it
 * requests the page and queues message 25.
 */
package com.gartaro.pulllistutil;

import android.os.Handler;
import android.util.Log;

import com.gartaro.entity.DC_EveryDayData;
import com.gartaro.netrequest.HttpRequest;

import java.util.ArrayList;

public class DataCenterUtil {

	

	public static void getDataMore(final Handler handler, ArrayList<DC_EveryDayData> list) {

		// A size that is not a multiple of 10, such as 14, means the last page was partial.
		if (list.size()%10!=0){
			handler.sendEmptyMessage(26);//26表示没有新的数据可以加载。
			return;
		}

		int nextPage = list.size() / 10 + 1;
		
		Log.i("==url=======", "list.size:" + list.size());		
		Log.i("==url=======", "num:" + nextPage);
		
		HttpRequest.dc_getBaseDataMore(handler, nextPage);

	
		// A zero delay still queues 25 behind the current work on the calling thread's Looper,
		// rather than delivering it immediately.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 通知更新Listview
				handler.sendEmptyMessage(25);
			}
		},  0);

	}

}
