/* Stand-in for AMap's CameraUpdate (com.amap.api.maps): a camera move that AMap applies. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	final LatLng target; // null: keep the centre
	final float zoom; // NaN: keep the zoom
	final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
