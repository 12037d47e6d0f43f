/*
 * Stand-in for com.tencent.tauth.UiError of the QQ share SDK, which is not rebuilt here. The app
 * only names the type (the stand-in Tencent never reports an error).
 */
package com.tencent.tauth;

public class UiError {
}
