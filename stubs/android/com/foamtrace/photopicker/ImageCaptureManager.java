/*
 * Stand-in for com.foamtrace.photopicker.ImageCaptureManager of an outside photo-picker library
 * that is not served by any repository. The app only keeps one in a field, so this holds the
 * context it was made with and nothing more.
 */
package com.foamtrace.photopicker;

import android.content.Context;

public class ImageCaptureManager {

	private final Context context;

	public ImageCaptureManager(Context context) {
		this.context = context;
	}
}
