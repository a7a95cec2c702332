/*
 * Manages avatar files in the image cache directory from DiscCache. clearChache deletes pending
 * temp_ files and updateChache promotes them by stripping the prefix, so one of them must run
 * after an edit ends. saveCachePhoto writes name.jpg, and loadLocalPhoto reads memberId.jpg off
 * the UI thread and delivers it to a Handler, optionally cropped to a circle by toRoundCorner.
 */
package com.garrovio.MFPParkingYY.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.garrovio.MFPParkingYY.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 头像缓存：修改中的头像存为 temp_<用户ID>.jpg，提交成功后(updateChache)改名为 <用户ID>.jpg */
public class SdCardUtil {
	private static final String TEMP = "temp_";

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File dir() {
		return DiscCache.getCacheDirectory(MyApplication.getContext());
	}

	public static void clearChache() {
		// listFiles returns null when the directory is missing or unreadable; the loop condition
		// then skips all work.
		File[] files = dir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(TEMP)) {
				files[i].delete();
			}
		}
	}

	public static void updateChache() {
		File[] files = dir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(TEMP)) {
				// "temp_42.jpg" is renamed to "42.jpg"; the result of renameTo is not checked.
				files[i].renameTo(new File(dir(), files[i].getName().substring(TEMP.length())));
			}
		}
	}

	public static Bitmap toRoundCorner(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The output is a square with the shorter side, e.g. 200×300 gives 200×200.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader starts at the bitmap origin, so the circle shows the top-left size×size
		// region, and CLAMP repeats edge pixels outside the bitmap.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	public static Uri getHeadImageUri(String memberId) {
		return Uri.fromFile(new File(dir(), "head_" + memberId + ".jpg"));
	}

	public static void saveCachePhoto(Bitmap bitmap, String name) {
		// name excludes the extension; ".jpg" is appended, at JPEG quality 90.
		try (FileOutputStream out = new FileOutputStream(new File(dir(), name + ".jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读出缓存的头像，以 what 40 发给 handler（round 为真时裁成圆形） */
	public static void loadLocalPhoto(final String memberId, final Handler handler, final boolean round) {
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread; a missing file gives a null bitmap, which toRoundCorner
				// passes through, so the handler can receive obj null.
				Bitmap bitmap = BitmapFactory.decodeFile(new File(dir(), memberId + ".jpg").getAbsolutePath());
				handler.sendMessage(Message.obtain(handler, 40, round ? toRoundCorner(bitmap) : bitmap));
			}
		}.start();
	}
}
