/*
 * Gives the cache directory that Universal Image Loader's StorageUtils picks for a context, and
 * the disk cache of the shared ImageLoader. SdCardUtil keeps its photo files in that directory.
 */
package com.garrovio.MFPParkingYY.tool;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** 图片磁盘缓存 */
public class DiscCache {
	public static File getCacheDirectory(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}

	public static DiskCache getDiskCache() {
		return ImageLoader.getInstance().getDiskCache();
	}
}
