/*
 * Reads the default display's height in pixels once, at construction from an activity, and returns
 * that stored value afterwards.
 */
package com.gartaro.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	/**
	 * @return 屏幕高度（像素）
	 */
	public int getHeight() {
		return height;
	}

}
