/*
 * Decodes an image file, optionally scales it to a fixed size, and writes the result as a JPEG at
 * quality 80 through one private save step.
 */
package com.garrovio.MFPParkingYY.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/** 图片文件压缩保存 */
public class PictureUtil {
	public static void saveBitmap(String srcPath, String destPath) {
		save(BitmapFactory.decodeFile(srcPath), destPath);
	}

	public static Bitmap getSmallBitmap(String srcPath, String destPath, int width, int height) {
		Bitmap src = BitmapFactory.decodeFile(srcPath);
		// An undecodable source gives null, save then writes nothing, and the caller receives
		// null.
		Bitmap small = src == null ? null : Bitmap.createScaledBitmap(src, width, height, true);
		save(small, destPath);
		return small;
	}

	private static void save(Bitmap bitmap, String destPath) {
		if (bitmap == null) {
			return;
		}
		// An IOException is printed and swallowed, so callers are not told whether the file was
		// written.
		try (FileOutputStream out = new FileOutputStream(destPath)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
