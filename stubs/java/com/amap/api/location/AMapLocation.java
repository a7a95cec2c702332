/*
 * Stand-in for AMap's AMapLocation (com.amap.api.location): a fix of Android's LocationManager
 * with the city it lies in, taken from the nearest place (within 50 km) of the place list
 * (stubs/places.txt); "" elsewhere.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

public class AMapLocation extends Location {

	private final String city;

	public AMapLocation(Location fix) {
		super(fix);
		city = PlaceBook.cityNear(new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 50000);
	}

	public String getCity() {
		return city;
	}
}
