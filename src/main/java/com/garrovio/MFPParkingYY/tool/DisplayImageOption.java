/*
 * Returns a Universal Image Loader options builder that shows one placeholder while loading, for
 * empty URIs and on failure, and caches in memory and on disk.
 */
package com.garrovio.MFPParkingYY.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 网络图片显示参数：加载中、无地址与失败时显示同一占位图 */
public class DisplayImageOption {
	public static DisplayImageOptions.Builder getHttpBuilder(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true);
	}
}
