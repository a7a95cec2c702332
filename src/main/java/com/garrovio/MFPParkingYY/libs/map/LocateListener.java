/*
 * Callback through which LocationFunction hands each new fix to its listeners.
 */
package com.garrovio.MFPParkingYY.libs.map;

import com.amap.api.location.AMapLocation;

/**
 * 定位回调
 */
public interface LocateListener {
	void LocationChanged(AMapLocation amapLocation);
}
