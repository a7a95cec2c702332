/*
 * Stand-in for AMap's AMap (com.amap.api.maps), the map a MapView shows. The plain map draws
 * nothing: it keeps the markers and the camera, calls the camera listener after every move (on the
 * main thread), pans with a finger drag, hands a tap near a marker (40 px) to the marker listener
 * and every touch to the touch listener, and activates its LocationSource for "my location".
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	private final View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnCameraChangeListener cameraListener;
	private OnMapTouchListener touchListener;
	private OnMarkerClickListener markerListener;
	private LocationSource locationSource;
	private Location myLocation;
	private float downX, downY, lastX, lastY;
	private boolean dragged;

	AMap(View view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns a copy of every added marker, on screen or not, unlike AMap, which gives only the
	 * markers within the current view.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(view, camera);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		animateCamera(update, 0, null);
	}

	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
		camera = new CameraPosition(update.target != null ? update.target : camera.target,
				Math.max(3, Math.min(19, zoom + update.zoomBy)));
		final CameraPosition moved = camera;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a move that a later one overtook does not settle: only the last reports its stop
				if (cameraListener != null && moved == camera) {
					cameraListener.onCameraChange(moved);
					cameraListener.onCameraChangeFinish(moved);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public Location getMyLocation() {
		return myLocation;
	}

	boolean onTouch(MotionEvent e) {
		if (touchListener != null) {
			touchListener.onTouch(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragged |= Math.hypot(e.getX() - downX, e.getY() - downY) > 10;
			if (dragged) {
				Point centre = new Point(Math.round(view.getWidth() / 2f - e.getX() + lastX),
						Math.round(view.getHeight() / 2f - e.getY() + lastY));
				camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom);
				lastX = e.getX();
				lastY = e.getY();
				if (cameraListener != null) {
					cameraListener.onCameraChange(camera);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragged) {
				if (cameraListener != null) {
					cameraListener.onCameraChangeFinish(camera);
				}
			} else if (markerListener != null) {
				Marker hit = null;
				double best = 40;
				for (Marker m : markers) {
					if (m.isVisible() && m.getPosition() != null) {
						Point p = getProjection().toScreenLocation(m.getPosition());
						double d = Math.hypot(p.x - e.getX(), p.y - e.getY());
						if (d <= best) {
							best = d;
							hit = m;
						}
					}
				}
				if (hit != null) {
					markerListener.onMarkerClick(hit);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
