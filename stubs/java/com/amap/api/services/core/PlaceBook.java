/*
 * Not an AMap class: the place list behind the search stand-ins (PoiSearch, Inputtips,
 * GeocodeSearch) and AMapLocation.getCity(), which stand in for AMap's search service. Read once
 * from stubs/places.txt (or the file named by -Damap.places), one place a line:
 * name|address|district|type|city|latitude|longitude.
 */
package com.amap.api.services.core;

import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {

	private static List<PoiItem> places;

	public static synchronized List<PoiItem> all() {
		if (places == null) {
			places = new ArrayList<PoiItem>();
			try (BufferedReader in = Files.newBufferedReader(Paths.get(System.getProperty("amap.places",
					"stubs/places.txt")), StandardCharsets.UTF_8)) {
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split("\\|");
					if (!line.startsWith("#") && f.length == 7) {
						places.add(new PoiItem(f[0], f[1], f[2], f[3], f[4],
								new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]))));
					}
				}
			} catch (IOException e) {
				// no place file: every search finds nothing
			}
		}
		return places;
	}

	/** Places whose name or address holds the keyword, of the type and in the city if given. */
	public static List<PoiItem> search(String keyword, String type, String city) {
		List<PoiItem> hits = new ArrayList<PoiItem>();
		String key = keyword == null ? "" : keyword.trim();
		for (PoiItem p : all()) {
			if (!key.isEmpty() && (p.getTitle().contains(key) || p.getSnippet().contains(key))
					&& (type == null || p.typeDes.contains(type))
					&& (city == null || city.isEmpty() || p.cityName.contains(city) || city.contains(p.cityName))) {
				hits.add(p);
			}
		}
		return hits;
	}

	/** Places within radius metres of the point (any distance if radius <= 0), nearest first. */
	public static List<PoiItem> near(final LatLonPoint point, float radius) {
		List<PoiItem> hits = new ArrayList<PoiItem>();
		for (PoiItem p : all()) {
			if (radius <= 0 || distance(point, p.getLatLonPoint()) <= radius) {
				hits.add(p);
			}
		}
		Collections.sort(hits, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Float.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
			}
		});
		return hits;
	}

	/** The city of the nearest place within radius metres, or "". */
	public static String cityNear(LatLonPoint point, float radius) {
		List<PoiItem> near = near(point, radius);
		return near.isEmpty() ? "" : near.get(0).cityName;
	}

	public static float distance(LatLonPoint a, LatLonPoint b) {
		float[] d = new float[1];
		Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
		return d[0];
	}
}
