/* Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker icon; the plain map
 * draws none, so it holds nothing. */
package com.amap.api.maps.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
