/*
 * Converts sizes to device pixels, either from a 720-pixel-wide design or from dp by screen
 * density, and turns a bitmap into PNG bytes.
 */
package com.elsania.friday.tool.unitconversion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;

/**
 * 尺寸换算.
 */
public class ImageUnit {

	/** 设计稿的屏幕宽度（像素） */
	private static final double DESIGN_WIDTH = 720.0;

	/**
	 * 把按 720 像素宽设计稿量出的尺寸换成本机像素，x 和 y 都按屏幕宽度的比例缩放.
	 * 例如 1080 像素宽的屏幕上 (160, 96) 得 (240, 144).
	 */
	public static Point PxToPx(Context context, double x, double y) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		double scale = screenWidth / DESIGN_WIDTH;
		return new Point((int) Math.round(x * scale), (int) Math.round(y * scale));
	}

	/**
	 * dp 转像素.
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 11 dp at density 1.5
		// gives 16.5 + 0.5 = 17.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * 位图压成 PNG 字节（微信缩略图用）. needRecycle 为 true 时压完回收原图.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compression; when needRecycle is true the caller must not use
			// bmp afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
