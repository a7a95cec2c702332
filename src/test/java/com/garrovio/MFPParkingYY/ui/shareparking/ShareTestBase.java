package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the long-term share tests do as a user: start screens, type, tap rows, read lists. */
abstract class ShareTestBase {
    @Before
    public void setUpServer() {
        TestServer.start();
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static ListView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** Scrolls the pull-to-refresh list to its end and lets it settle, as a user's fling does. */
    static void scrollToEnd(Activity a, int id) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
        ListView lv = ptr.getRefreshableView();
        layout(lv);
        lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
        layout(lv);
        ptr.onScroll(lv, lv.getFirstVisiblePosition(), lv.getChildCount(), lv.getCount());
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lays the list out on a phone-sized area (the ICE frame leaves it unmeasured here). */
    static void layout(ListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The list view behind a pull-to-refresh list or a plain one. */
    static ListView list(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Titles (SeatRentalInfo) or texts of the list's items, headers and footers left out. */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        Adapter ad = lv.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            if (o instanceof SeatRentalInfo) out.add(((SeatRentalInfo) o).getSeat_title());
            else if (o != null) out.add(o.toString());
        }
        return out;
    }

    /** Taps the list row whose view shows the text. */
    static void tapRow(ListView lv, String text) {
        View row = row(lv, text);
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
    }

    /** The list row whose view shows the text. */
    static View row(ListView lv, String text) {
        layout(lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            Object item = lv.getItemAtPosition(lv.getFirstVisiblePosition() + i);
            boolean titled = item instanceof SeatRentalInfo && text.equals(((SeatRentalInfo) item).getSeat_title());
            if (titled || withText(lv.getChildAt(i), text) != null) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + rows(lv));
    }

    /** The phone's position fix (the location service's last known place). */
    static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The compound picked as a user does: QueryVillageActivity, keyword, tap (it posts the place). */
    static void pickVillage(String keyword, String name) {
        fix(30.5036, 114.3382);
        QueryVillageActivity q = Robolectric.buildActivity(QueryVillageActivity.class).setup().get();
        type(q, R.id.keyWord, keyword);
        ListView lv = list(q, R.id.search_result);
        TestServer.await(() -> {
            layout(lv);
            return withText(lv, name) != null;
        });
        tapRow(lv, name);
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = withText(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The dialog on screen once it shows the text. */
    static View dialog(String text) {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A listing as the list query hands it over (the store's row through Gson). */
    static SeatRentalInfo info(Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>(row);
        r.remove("distance");
        return new Gson().fromJson(new Gson().toJson(r), SeatRentalInfo.class);
    }

    /** A new listing of the seed user 13800000001 (8010000000101). */
    static Map<String, String> newPost(String type, String title, String status) {
        Map<String, String> r = new LinkedHashMap<>();
        String[] kv = {"node_id", "1", "cust_id", "8010000000101", "rental_type", type, "seat_status", status,
                "lat", "30.5036", "lng", "114.3382", "seat_type", "1", "seat_desc", "近地铁", "seat_title", title,
                "seat_site", "洪山区-南湖花园小区", "seat_price", "500", "phone_number", "13800000001",
                "contact_name", "测试用户", "seat_area", "洪山区", "seat_share_code", "", "picture1", "", "picture2", "",
                "picture3", "", "picture4", "", "picture5", "", "picture6", "", "release_time", "20240601100000",
                "check_status", "2"};
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return TestServer.store().insert("seat_posts", r);
    }
}
