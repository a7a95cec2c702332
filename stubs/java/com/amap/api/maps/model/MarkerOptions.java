/* Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): what AMap.addMarker builds. */
package com.amap.api.maps.model;

public class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * Ignored here; AMap keeps the title for markers.
	 */
	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
