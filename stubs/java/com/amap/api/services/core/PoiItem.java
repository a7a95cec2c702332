/* Stand-in for AMap's PoiItem (com.amap.api.services.core): one place of the stand-in search. */
package com.amap.api.services.core;

public class PoiItem {

	private final String title, snippet, adName;
	/**
	 * No getter in this stub; AMap's PoiItem has getTypeDes() and getCityName().
	 */
	final String typeDes;
	final String cityName;
	private final LatLonPoint point;

	public PoiItem(String title, String snippet, String adName, String typeDes, String cityName, LatLonPoint point) {
		this.title = title;
		this.snippet = snippet;
		this.adName = adName;
		this.typeDes = typeDes;
		this.cityName = cityName;
		this.point = point;
	}

	/** 名称 */
	public String getTitle() {
		return title;
	}

	/** 地址 */
	public String getSnippet() {
		return snippet;
	}

	/** 区 */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
