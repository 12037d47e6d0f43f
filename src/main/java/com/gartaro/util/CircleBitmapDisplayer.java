/*
 * Turns each bitmap loaded by Universal Image Loader into a circular copy. The source is cropped
 * to a centred square and painted as a circle through a bitmap shader. When strokeWidth is
 * positive, a ring is drawn over the circle's edge.
 */
package com.gartaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded image cut to a circle, with a ring of strokeWidth pixels in strokeColor.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	private final float strokeWidth;
	private final int strokeColor;

	public CircleBitmapDisplayer(float strokeWidth, int strokeColor) {
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(toCircle(bitmap));
	}

	private Bitmap toCircle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		float radius = size / 2f;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Centre the square crop on the source image.
		Matrix matrix = new Matrix();
		// For a 200 by 300 source, size is 200, so the shader shifts by (0, -50) and source rows
		// 50 to 249 fill the circle.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(radius, radius, radius, paint);

		if (strokeWidth > 0) {
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setColor(strokeColor);
			stroke.setStrokeWidth(strokeWidth);
			// A stroke is centred on its path, so shrinking the radius by half the width keeps the
			// ring inside the bitmap. A width of 4 on radius 100 draws at 98, covering 96 to 100.
			canvas.drawCircle(radius, radius, radius - strokeWidth / 2f, stroke);
		}
		return output;
	}
}
