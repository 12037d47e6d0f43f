/*
 * Stand-in for com.tencent.tauth.UiError of the QQ share SDK, which is not rebuilt here.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
