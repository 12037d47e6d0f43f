/*
 * The same confirm box as PopupWindowsAlert, passing every argument straight to it.
 */
package com.gartaro.view;

import android.app.Activity;
import android.view.View;

/**
 * 与 PopupWindowsAlert 相同的确认框（用于版本更新确认）。
 */
public class PopupWindowsAlert1 extends PopupWindowsAlert {

	public PopupWindowsAlert1(Activity context, String title, String msg, View.OnClickListener onConfirm) {
		super(context, title, msg, onConfirm);
	}

}
