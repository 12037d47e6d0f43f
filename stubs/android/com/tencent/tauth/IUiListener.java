/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ share SDK, which is not rebuilt here.
 * Only the three callbacks the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
