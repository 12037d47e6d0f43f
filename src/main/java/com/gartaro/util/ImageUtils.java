/*
 * Static bitmap helpers: writing a bitmap to a JPEG file, converting dp to pixels, measuring
 * bitmap memory, downloading an image into Constant.shareImage, and re-encoding a bitmap as JPEG
 * until it is near 100 KB. They also decode a file scaled down toward the screen size, encode a
 * bitmap as PNG bytes and build image-loader display options. The class keeps no state of its own;
 * only getHttpBitmap writes shared state (Constant.shareImage), and dip2px is also used by
 * SmileUtils to size emoticons.
 */
package com.gartaro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gartaro.appsetting.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

public class ImageUtils {
	private static final String TAG = "ImageUtils";

	// 图片保存的方法
	public static void saveMyBitmap(Bitmap mBitmap, String path) {
		String rootpath = "" + Environment.getExternalStorageDirectory();
		File rootFile = new File(rootpath);
		File dirf = new File(path);
		FileOutputStream fOut = null;
		try {
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
			if (dirf.exists()) {
				dirf.delete();
			}
			dirf.createNewFile();
			fOut = new FileOutputStream(dirf);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			Log.e(TAG, "保存的文件大小：" + dirf.length() / 1024 + "kb");

			fOut.flush();
			fOut.close();

		} catch (Exception e) {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (Exception e1) {
			}
			if (dirf.exists()) {
				dirf.delete();
			}
		} finally {
			// Runs on both success and failure and asks the runtime for a garbage collection.
			System.gc();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 21 dp at
		// density 2.0 gives 42.5, which truncates to 42, and at density 1.5 gives 31.5 + 0.5 = 32.
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	public static long getBitmapsize(Bitmap bitmap) {
		long bitmapSize;
		// API 12 and later report the byte count directly; older releases compute bytes per row
		// times the row count, e.g. 100 rows of 400 bytes give 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			bitmapSize = bitmap.getByteCount();
		} else {
			bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
		}

		return bitmapSize;
	}

	/**
	 * Asynchronous: this returns before the download ends. On success the decoded image replaces
	 * Constant.shareImage, and it becomes null if the bytes are not a decodable image. A failure
	 * leaves the previous value in place.
	 */
	public static void getHttpBitmap(final String urlpath) {
		AsyncHttpClient cl = new AsyncHttpClient();
		cl.get(urlpath, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Constant.shareImage = BitmapFactory.decodeByteArray(responseBody, 0,
						responseBody.length);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i("robin", "图片获取失败！！！！");
			}
		});
	}

	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		System.out.println("图片压缩前大小：" + baos.size());
		int options = 100;
		// The integer division means the loop runs only while the output is at least 101 × 1024
		// bytes. The qualities tried are 100, then 100, 90, … down to 20; after the pass at 20,
		// options becomes 10 and the loop ends, so the result can still be larger than 100 KB.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		System.out.println("图片压缩后大小：" + baos.size());
		// The bytes of the last pass are decoded into a new bitmap, and the input bitmap is left
		// as it was.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	public static Bitmap dobeforedecodeFile(String picpath, Activity context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// In this first pass only outWidth and outHeight are filled and no pixels are allocated,
		// which lets the sample size be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picpath, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		Display display = context.getWindowManager().getDefaultDisplay();
		int windowwidth = display.getWidth();
		int windowheigth = display.getHeight();

		// Integer division truncates, so a dimension smaller than the screen's gives 0. Example: a
		// 4000×3000 image on a 1080×1920 display gives scalex 3 and scaley 1, so the first branch
		// sets inSampleSize to 3, about 1333×1000.
		int scalex = width / windowwidth;
		int scaley = height / windowheigth;

		if (scalex > scaley && scaley >= 1) {

			opts.inSampleSize = scalex;
		}

		if (scaley > scalex && scalex >= 1) {

			opts.inSampleSize = scaley;
		}
		// If no branch matches, inSampleSize keeps its default and the file is decoded at full
		// size.
		if (scalex == scaley && scalex > 1) {
			opts.inSampleSize = scaley;
		}

		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// RGB_565 stores 2 bytes per pixel and no alpha, which halves the memory of the default
		// 4-byte format.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(picpath, opts);
	}

	/**
	 * 将bitmap转换为比特数组
	 *
	 * @param bmp
	 *            要转换的图片
	 * @param needRecycle
	 *            转换后是否回收图片
	 * @return bitmap字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect. Compressing must come before recycle,
		// because a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取一个DisplayImageOptions对象
	 *
	 * @param avatarRes
	 *            默认图片
	 * @param borderColor
	 *            边框图片颜色
	 * @param needCache
	 *            是否缓存到内存中
	 * @return DisplayImageOptions对象
	 */
	public static DisplayImageOptions getImageOptions(int avatarRes,
			int borderColor, boolean needCache) {
		// The same resource is shown while loading, for an empty URI and on failure. Memory
		// caching follows needCache, disk caching is always off, and bitmaps are decoded as
		// RGB_565. borderColor reaches only CircleBitmapDisplayer, which gets 1.0f as its other
		// argument.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(avatarRes)
				.showImageForEmptyUri(avatarRes).showImageOnFail(avatarRes)
				.cacheInMemory(needCache).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer(1.0f, borderColor)).build();
	}

}
