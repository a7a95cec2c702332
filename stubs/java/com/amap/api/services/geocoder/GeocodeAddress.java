/* Stand-in for AMap's GeocodeAddress (com.amap.api.services.geocoder): one geocode hit. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private LatLonPoint point;

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
