/*
 * Passes system location fixes to two kinds of listener and keeps the newest as an AMapLocation.
 * startLocation registers with each available provider once per running period. stopLocation
 * unregisters and drops the start listeners. onLocationChanged stores the fix, stops after one fix
 * in one-shot mode, then calls the set listener and a snapshot of the start listeners.
 */
package com.garrovio.MFPParkingYY.libs.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.ice.ICEApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位（单例）：位置来自系统 LocationManager（GPS 与网络），保存最近一次定位；
 * setLocateListener 的监听收到每次定位，startLocation 带的监听收到定位直到 stopLocation。
 * minTime 为 -1 时只定位一次。
 */
public class LocationFunction implements LocationListener {

	private static LocationFunction instance;

	private final Context context;
	private final List<LocateListener> listeners = new ArrayList<LocateListener>();
	private LocateListener locateListener;
	private AMapLocation location;
	private boolean running, once;

	private LocationFunction(Context context) {
		this.context = context;
	}

	/** 每个应用一个（测试里每次新的应用也换一个） */
	public static synchronized LocationFunction getInstance() {
		if (instance == null || instance.context != ICEApplication.getContext()) {
			instance = new LocationFunction(ICEApplication.getContext());
		}
		return instance;
	}

	/** 最近一次定位的拷贝；还没有时取系统最后已知的位置，都没有时为 null */
	public AMapLocation getLocation() {
		if (location == null) {
			// Enabled providers are tried in the order the system lists them. The first known fix
			// is taken and cached.
			for (String provider : manager().getProviders(true)) {
				Location last = manager().getLastKnownLocation(provider);
				if (last != null) {
					location = new AMapLocation(last);
					break;
				}
			}
		}
		// A copy is returned, so callers cannot change the stored fix.
		return location == null ? null : new AMapLocation(location);
	}

	public void setLocateListener(LocateListener listener) {
		locateListener = listener;
	}

	public void startLocation(int minTime, int minDistance) {
		startLocation((long) minTime, (float) minDistance, null);
	}

	/** minTime 毫秒（-1 只定位一次），minDistance 米 */
	public void startLocation(long minTime, float minDistance, LocateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		// The mode is overwritten on every call, even while updates already run. So a one-shot
		// call during continuous updates ends them after the next fix.
		once = minTime < 0;
		// While running, a new call only adds its listener; its time and distance are not applied.
		if (!running) {
			running = true;
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (manager().getAllProviders().contains(provider)) {
					// Negative values are clamped to 0, so one-shot mode asks for updates as often
					// as possible. Fixes are delivered on the main looper.
					manager().requestLocationUpdates(provider, Math.max(0, minTime), Math.max(0, minDistance), this,
							Looper.getMainLooper());
				}
			}
		}
	}

	/** 停止定位，startLocation 带的监听都去掉 */
	public void stopLocation() {
		listeners.clear();
		if (running) {
			running = false;
			manager().removeUpdates(this);
		}
	}

	/** 去掉一个监听；没有监听时停止定位 */
	public void stopLocation(LocateListener listener) {
		// The listener set by setLocateListener is not affected and keeps receiving fixes while
		// updates run.
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			stopLocation();
		}
	}

	@Override
	public void onLocationChanged(Location fix) {
		location = new AMapLocation(fix);
		if (once) {
			running = false;
			manager().removeUpdates(this);
		}
		if (locateListener != null) {
			locateListener.LocationChanged(location);
		}
		// The loop runs over a copy, so a listener may call stopLocation from inside its own
		// callback.
		for (LocateListener listener : new ArrayList<LocateListener>(listeners)) {
			listener.LocationChanged(location);
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
