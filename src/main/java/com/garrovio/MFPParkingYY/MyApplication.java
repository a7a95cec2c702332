/*
 * Sets up process-wide state when the app starts: it turns on the debug helper, configures the
 * shared image loader, then picks the server endpoints and a test tag depending on whether debug
 * mode is on. Static fields hold session data (user, session id, login flag, message count,
 * version mode, slide pictures) that screens read and write directly, with no locking.
 * getTestVersion joins fixed version pieces with the tag chosen in onCreate, so its result is only
 * complete after onCreate has run.
 */
package com.garrovio.MFPParkingYY;

import android.content.Context;

import com.ice.ICEApplication;
import com.ice.debug.ICEDebug;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.DiscCache;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MyApplication extends ICEApplication {
	public static final String FLY_KEY = "YOUR_FLY_KEY";

	public static final String GUIDE_VERSION = "guide_version";

	private static String test_version_service = "2";
	private static String test_version_date = "1216";
	private static String test_version_number = "01";
	/** 测试用 */
	private static String test_version_url;

	/**
	 * Starts as 0, which equals VERSION_COMM, until setCurVersion changes it.
	 */
	private static int curVersion = 0;

	public static final int VERSION_COMM = 0;

	public static final int VERSION_GOV = 1;

	public static UserModel user = null;

	public static String sessionId = null;

	public static boolean is_login = false;

	public static int messageNumber = 0;

	private static List<SlidingPictureModel> slidingList;

	@Override
	public void onCreate() {
		super.onCreate();

		ICEDebug.init(true);

		initImageLoader(this);

		// Outside debug mode both request and image URLs are fixed here; in debug mode the request
		// URL is left as HttpToolEx already has it and is only compared to choose the test tag,
		// while all three branches set the same image host.
		if (!ICEDebug.isDebug()) {
			HttpToolEx.URL_PATH = "http://api.parking.example:8085/kesb_req";
			HttpToolEx.URL_IMG_SERVER = "http://img.parking.example/";
		} else {
			if ("http://api.parking.example:8085/kesb_req".equals(HttpToolEx
					.getUrlPath())) {

				HttpToolEx.URL_IMG_SERVER = "http://img.parking.example/";
				
				test_version_url = "9";
			} else if (HttpToolEx.URL_PATH_TEST
					.equals(HttpToolEx.getUrlPath())) {

				HttpToolEx.URL_IMG_SERVER = "http://img.parking.example/";
				
				test_version_url = "6";
			} else {

				HttpToolEx.URL_IMG_SERVER = "http://img.parking.example/";
				 
				test_version_url = "0";
			}
		}
	}

	/**
	 * Must run before any ImageLoader use, and onCreate calls it once. The LRU disk cache is
	 * capped at 50 * 1024 * 1024 = 52,428,800 bytes; if creating it throws IOException, an
	 * unbounded cache in the same directory is used instead. LIFO order loads the most recently
	 * requested image first, and thread priority is NORM_PRIORITY - 2 = 3.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = DiscCache.getCacheDirectory(context);
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		try {
			config.diskCache(new LruDiskCache(cacheDir,
					new Md5FileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
			config.diskCache(new UnlimitedDiskCache(cacheDir));
		}
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Example: with the tag "6" set in onCreate this returns "21216-6-01"; before onCreate has set
	 * the tag, the text contains "null" in its place.
	 */
	public static String getTestVersion() {
		return test_version_service + test_version_date + "-"
				+ test_version_url + "-" + test_version_number;
	}

	public static int getCurVersion() {
		return curVersion;
	}

	public static void setCurVersion(int curVersion) {
		MyApplication.curVersion = curVersion;
	}

	public static List<SlidingPictureModel> getSlidingList() {
		// An empty list is reported as null, so callers only need a null check.
		if (slidingList == null || slidingList.size() == 0) {
			return null;
		}
		return slidingList;
	}

	public static void setSlidingList(List<SlidingPictureModel> slidingList) {
		MyApplication.slidingList = slidingList;
	}
}
