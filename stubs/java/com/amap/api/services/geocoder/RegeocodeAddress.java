/* Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the places near a point
 * and the address of the nearest. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	private final List<PoiItem> pois;
	private final String formatAddress;

	RegeocodeAddress(List<PoiItem> pois, String formatAddress) {
		this.pois = pois;
		this.formatAddress = formatAddress;
	}

	public List<PoiItem> getPois() {
		return pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
