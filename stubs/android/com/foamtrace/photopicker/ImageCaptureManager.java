/*
 * Stand-in for com.foamtrace.photopicker.ImageCaptureManager of an outside photo-picker library
 * that is not served by any repository. The app only declares a field of this type and never
 * makes one, so the class is empty.
 */
package com.foamtrace.photopicker;

public class ImageCaptureManager {
}
