/*
 * Wraps one map for the screens. The constructor sets the location source, turns on the location
 * layer and applies a zoom that setMapLocation reuses later. The route searches plan nothing: they
 * record whether a driving route is shown and post a finished callback to the main thread. Markers
 * carry a caller tag, and clearMarker wipes the whole map.
 */
package com.garrovio.MFPParkingYY.libs.map;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图操作：标记、镜头、路线、界面开关。
 * 没有路线服务：只记下显示的是驾车还是步行路线，规划完成后（主线程）通知 RouteOverListener / OnRouteOverListener。
 */
public class AmapFunction {

	private final AMap aMap;
	private int zoom;
	private boolean drivingRoute; // 正在显示驾车路线
	private RouteOverListener routeOverListener;
	private OnRouteOverListener onRouteOverListener;

	public AmapFunction(AMap aMap, LocationSource locationSource) {
		// The default zoom level is 15.
		this(aMap, 15, locationSource);
	}

	public AmapFunction(AMap aMap, int zoom, LocationSource locationSource) {
		this.aMap = aMap;
		this.zoom = zoom;
		aMap.setLocationSource(locationSource);
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
	}

	public AMap getAMapManage() {
		return aMap;
	}

	/** 添加标记，tag 存在标记上（getObject） */
	public Marker addMarker(double lat, double lng, boolean draggable, Object tag, BitmapDescriptor icon) {
		Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon)
				.draggable(draggable));
		// The tag lets marker handlers get the caller's object back through getObject.
		marker.setObject(tag);
		return marker;
	}

	/** 清除地图上所有标记 */
	public void clearMarker() {
		// AMap.clear removes every overlay on the map, not only the markers added here.
		aMap.clear();
	}

	public void clearAllRoute() {
		drivingRoute = false;
	}

	public boolean isDrivingRouteOverlay() {
		return drivingRoute;
	}

	/** 驾车路线 */
	public void searchRoute(LatLonPoint start, LatLonPoint end) {
		// The start and end points are not used. The flag is set before the callback is posted, so
		// listeners see the new route kind.
		drivingRoute = true;
		routeOver();
	}

	/** 步行路线 */
	public void searchRouteWalk(LatLonPoint start, LatLonPoint end) {
		drivingRoute = false;
		routeOver();
	}

	/** 移到该点，用本地图的缩放级别 */
	public void setMapLocation(double lat, double lng) {
		// This uses the stored zoom, so after setZooTo(17) a jump lands at 17 even if the user
		// pinched to another level.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
	}

	/** 平移到该点，缩放不变 */
	public void setMapLocationMove(double lat, double lng) {
		// The pan animates over 300 ms with no completion callback.
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), 300, null);
	}

	public void setZooTo(int zoom) {
		this.zoom = zoom;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
	}

	public void setUiMyLocation(boolean enabled) {
		aMap.getUiSettings().setMyLocationButtonEnabled(enabled);
	}

	public void setUiZoom(boolean enabled) {
		aMap.getUiSettings().setZoomControlsEnabled(enabled);
	}

	public void setRouteOverListener(RouteOverListener listener) {
		routeOverListener = listener;
	}

	/**
	 * This overload fills a separate field, so both listener kinds can be set at once and both
	 * fire.
	 */
	public void setRouteOverListener(OnRouteOverListener listener) {
		onRouteOverListener = listener;
	}

	private void routeOver() {
		// Posting to a main-looper handler lets this run from any thread. The listeners always run
		// on the UI thread, after the current call has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (routeOverListener != null) {
					routeOverListener.RouteOver();
				}
				if (onRouteOverListener != null) {
					onRouteOverListener.onRouteOver();
				}
			}
		});
	}

	/** 路线规划完成 */
	public interface RouteOverListener {
		void RouteOver();
	}

	/** 路线规划完成 */
	public interface OnRouteOverListener {
		void onRouteOver();
	}
}
