/*
 * Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder), whose service cannot be had:
 * reverse geocoding over the place list of PlaceBook (stubs/places.txt). The answer, on the main
 * thread with rCode 0, holds the places within the query's radius, nearest first, and the address
 * of the nearest place.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {

	/** 高德（火星）坐标系 */
	public static final String AMAP = "autonavi";

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		List<PoiItem> nearest = PlaceBook.near(query.point, 0);
		final RegeocodeAddress address = new RegeocodeAddress(PlaceBook.near(query.point, query.radius),
				nearest.isEmpty() ? "" : nearest.get(0).getSnippet());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
