/*
 * Draws a circular avatar. The current drawable is turned into a bitmap, then a circle is painted
 * with a BitmapShader. The shader's matrix scales the bitmap so its shorter side equals the
 * circle's diameter and centres it, which crops the longer side.
 */
package com.gartaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gartaro.leqixin.R;

/**
 * 圆形头像（无边框）。图片按中心裁剪画进圆内；setImageBitmap(null) 显示默认图标 ic_logo。
 */
public class RoundImageNoShadowView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public RoundImageNoShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			setImageResource(R.mipmap.ic_logo);
		} else {
			super.setImageBitmap(bm);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so scaleType and the normal image drawing have no effect;
		// only the circle is painted.
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		if (bitmap == null) {
			return;
		}
		// Example: a 100x80 content area and a 200x300 bitmap give radius 40 at (50,40) and scale
		// 0.4, for an 80x120 image. It is shifted to x 10 and y -20, so the circle shows the
		// middle 80 rows.
		float size = Math.min(w, h);
		float radius = size / 2;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 按中心裁剪缩放到圆的直径
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.reset();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Non-bitmap drawables are rendered into a new bitmap on every draw. It uses their
		// intrinsic size, or the content size when the drawable reports none (zero or less).
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(c);
		return bitmap;
	}

}
