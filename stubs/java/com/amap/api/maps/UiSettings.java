/* Stand-in for AMap's UiSettings (com.amap.api.maps): switches for the map's own buttons, which
 * the plain map does not have. */
package com.amap.api.maps;

public class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
