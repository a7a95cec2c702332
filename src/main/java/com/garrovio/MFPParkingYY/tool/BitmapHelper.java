/*
 * Rescales a bitmap to an exact width and height, with bilinear filtering switched on.
 */
package com.garrovio.MFPParkingYY.tool;

import android.graphics.Bitmap;

public class BitmapHelper {
	public static Bitmap compressBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
