/*
 * Scales a bitmap by a single uniform factor, and reads an image file's dimensions without
 * decoding its pixels.
 */
package com.dalterio.renyu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtils {

	/**
	 * 按比例放大缩小图片
	 * 
	 * @param expectedW 最终想要的宽
	 * @param expectedH 最终想要的高
	 * @param bitmap 要求缩放的图
	 */
	public static Bitmap scaleBitmap(int expectedW, int expectedH, Bitmap bitmap) {
		Bitmap new_bitmap = bitmap;
		int old_w = bitmap.getWidth();
		int old_h = bitmap.getHeight();
		float scale;
		// A bitmap no wider and at least as tall as the target is scaled by width alone, e.g.
		// 100x200 to 200x100 gives 2. Otherwise the larger ratio wins, e.g. 400x300 to 200x100
		// gives max(0.5, 0.33) = 0.5, a 200x150 result.
		if (old_w <= expectedW && old_h >= expectedH) {
			scale = (float) expectedW / old_w;
		}else {
			scale = Math.max((float) expectedW / old_w, (float) expectedH / old_h);
		}
		if (scale > 0) {
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale, expectedW / 2, expectedH / 2);
			new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, old_w, old_h, matrix, true);
		}
		return new_bitmap;
	}

	public static int[] getImageSize(String filepath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		return new int[] { imageWidth, imageHeight };
	}

}
