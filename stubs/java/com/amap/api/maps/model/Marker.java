/* Stand-in for AMap's Marker (com.amap.api.maps.model): a marker that AMap keeps. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Marker {

	private final List<Marker> owner; // the markers of the map
	private final ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	private LatLng position;
	private Object object;
	private boolean visible = true;

	/** Made by AMap.addMarker only. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.position;
		if (options.icon != null) {
			icons.add(options.icon);
		}
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return icons;
	}

	public void setIcon(BitmapDescriptor icon) {
		icons.clear();
		icons.add(icon);
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The plain map shows no info window. */
	public void showInfoWindow() {
	}

	public void remove() {
		owner.remove(this);
	}
}
