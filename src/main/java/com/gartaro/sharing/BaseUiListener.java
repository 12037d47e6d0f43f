/*
 * Relays the result of a Tencent UI request to the Handler passed to the constructor. Each
 * callback logs a tag and then sends that Handler an empty message with its own code: 21 on
 * completion, 22 on error and 23 on cancel.
 */
package com.gartaro.sharing;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

	private Context context;
	private Handler handler;

	public BaseUiListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onComplete(Object response) {
		Log.i("----tencent------", "onComplete");
		// The response object is dropped, so a receiver of code 21 learns only that the request
		// completed.
		handler.sendEmptyMessage(21);

	}

	@Override
	public void onError(UiError uiError) {
		Log.i("----tencent----", "----onError-----");
		handler.sendEmptyMessage(22);

	}

	@Override
	public void onCancel() {
		Log.i("------tencent---", "-----onCancel----");
		handler.sendEmptyMessage(23);

	}

}
