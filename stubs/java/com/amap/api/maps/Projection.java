/* Stand-in for AMap's Projection (com.amap.api.maps): points on the map to pixels of the MapView
 * and back (Web Mercator, 256 px tiles, the camera's centre in the middle of the view). */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

	private final View view;
	private final double cx, cy, size; // world pixels of the centre, world size

	Projection(View view, CameraPosition camera) {
		this.view = view;
		size = 256 * Math.pow(2, camera.zoom);
		double s = Math.sin(Math.toRadians(camera.target.latitude));
		cx = (camera.target.longitude + 180) / 360 * size;
		cy = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
	}

	public Point toScreenLocation(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		double x = (p.longitude + 180) / 360 * size, y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
		return new Point((int) Math.round(x - cx + view.getWidth() / 2.0), (int) Math.round(y - cy + view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		double x = cx + p.x - view.getWidth() / 2.0, y = cy + p.y - view.getHeight() / 2.0;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
	}
}
