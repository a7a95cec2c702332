/*
 * Reads device state through the application context: the active network type, the first IPv4
 * address, and the screen size for an orientation. It also converts dp to pixels.
 */
package com.ice.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.ice.ICEApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 系统信息：网络、屏幕
 */
public class ICESystem {

	/**
	 * @return 网络类型(ConnectivityManager.TYPE_*)，无网络时为-1
	 */
	@SuppressWarnings("deprecation")
	public static int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) ICEApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as none.
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes means IPv4. The first non-loopback one found, in
					// interface order, is returned.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// 没有网络接口
		}
		return null;
	}

	/**
	 * @param orientation Configuration.ORIENTATION_*
	 * @return 该方向下的屏幕宽(x)和高(y)
	 */
	public static Point getScreenOrientation(int orientation) {
		DisplayMetrics dm = ICEApplication.getContext().getResources().getDisplayMetrics();
		// Uses the short and long sides, so the result does not depend on the current rotation:
		// 1080x1920 asked for landscape gives (1920, 1080).
		int small = Math.min(dm.widthPixels, dm.heightPixels);
		int large = Math.max(dm.widthPixels, dm.heightPixels);
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? new Point(large, small) : new Point(small, large);
	}

	public static int onLengthDpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
