/* Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): a geocode answer; the
 * stand-in geocoder answers reverse queries only, so none is ever made. */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
