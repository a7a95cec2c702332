/*
 * Starts turn-by-turn driving navigation between two points through the AMapNavi instance for the
 * given activity.
 */
package com.garrovio.MFPParkingYY.libs.navigation;

import android.app.Activity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Arrays;

/**
 * 导航（单例）：把起点到终点的驾车路线交给导航并开始导航。
 */
public class AmapNavigationFunction {

	private static final AmapNavigationFunction INSTANCE = new AmapNavigationFunction();

	public static AmapNavigationFunction getInstance() {
		return INSTANCE;
	}

	public void startNavigation(NaviLatLng start, NaviLatLng end, Activity activity) {
		startNavigation(start, end, 0, activity);
	}

	/** strategy: 路线策略 */
	public void startNavigation(NaviLatLng start, NaviLatLng end, int strategy, Activity activity) {
		AMapNavi navi = AMapNavi.getInstance(activity);
		// Navigation starts only when route calculation returns true; a false return is dropped
		// silently. The two-argument form passes strategy 0.
		if (navi.calculateDriveRoute(Arrays.asList(start), Arrays.asList(end), null, strategy)) {
			navi.startNavi(1);
		}
	}
}
