/*
 * Stand-in for AMap's AMapNavi (com.amap.api.navi), turn-by-turn navigation, which cannot be had:
 * it takes a route and a start and shows nothing.
 */
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {

	private static final AMapNavi INSTANCE = new AMapNavi();

	public static AMapNavi getInstance(Context context) {
		return INSTANCE;
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		return true;
	}

	public boolean startNavi(int naviType) {
		return true;
	}
}
