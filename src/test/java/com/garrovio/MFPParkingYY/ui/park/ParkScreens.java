package com.garrovio.MFPParkingYY.ui.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.support.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the find-parking tests: a location fix, the park markers of a map, a tap on one. */
final class ParkScreens {
    private ParkScreens() {}

    static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        idle();
    }

    /** Runs the main looper long enough for the screens' 300 ms animations. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static List<Marker> parkMarkers(MapView map) {
        List<Marker> parks = new ArrayList<>();
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            if (m.getObject() instanceof ParkModel && m.isVisible()) parks.add(m);
        }
        return parks;
    }

    static List<String> parkNames(MapView map) {
        List<String> names = new ArrayList<>();
        for (Marker m : parkMarkers(map)) names.add(((ParkModel) m.getObject()).getParkName());
        return names;
    }

    static List<String> awaitParks(MapView map) {
        TestServer.await(() -> !parkMarkers(map).isEmpty());
        return parkNames(map);
    }

    /** Taps the map where the marker of the named park is. */
    static void tapPark(MapView map, String name) {
        for (Marker m : parkMarkers(map)) {
            if (name.equals(((ParkModel) m.getObject()).getParkName())) {
                Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
                long t = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no marker of " + name);
    }

    /** Drags the map so that the point comes to its centre. */
    static void dragTo(MapView map, double lat, double lng) {
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx, cy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx, cy, 0));
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v) {
        return v.isShown();
    }

    /** Names of the parks a list shows (header and footer rows left out). */
    static String rows(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof ParkModel) names.add(((ParkModel) o).getParkName());
        }
        Collections.sort(names);
        return names.toString();
    }

    /** Taps the row of a list showing that text (of a RadioModel, a park, or a string). */
    static void pick(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        lv.performItemClick(null, position, position);
        idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static final List<String> added = new ArrayList<>();

    /** A park (a copy of seed park 3 under another code, name, kind and place, not bookable as seed park 2;
     *  lat/lng as the map shows them, stored with the offset ParkFunctionEx adds for the server). */
    static void addPark(String code, String name, double lat, double lng, String ptype, String subtype, String status) {
        Map<String, String> p = new HashMap<>(TestServer.store().find("parks", "id", "3"));
        p.remove("id");
        p.put("park_code", code);
        p.put("name", name);
        p.put("lat", String.valueOf(lat + 0.006));
        p.put("lng", String.valueOf(lng + 0.0065));
        p.put("ptype", ptype);
        p.put("subtype", subtype);
        p.put("status", status);
        p.put("appointflag", TestServer.store().find("parks", "id", "2").get("appointflag"));
        added.add(TestServer.store().insert("parks", p).get("id"));
    }

    static void removeAddedParks() {
        for (String id : added) TestServer.store().delete("parks", id);
        added.clear();
    }
}
