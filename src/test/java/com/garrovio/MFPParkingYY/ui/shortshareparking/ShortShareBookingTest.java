package com.garrovio.MFPParkingYY.ui.shortshareparking;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.PARK;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.row;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.seat;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.widget.animlist.PullToRefreshAnimatedExpandableListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** K1 finding short-share parks (place search), K2 booking a shared seat (the seat picker). */
@RunWith(RobolectricTestRunner.class)
public class ShortShareBookingTest {
    /** What the screens post on the EventBus. */
    public static class Events {
        public final List<AllEvents> got = new ArrayList<>();

        public void onEvent(AllEvents e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    private Store store;
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void setUp() {
        TestServer.start();
        store = TestServer.store();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private SelectParkingActivity picker(String code, String appointment) {
        return start(SelectParkingActivity.class, new Intent().putExtra("park_code", PARK).putExtra("seat_share_code", code)
                .putExtra("park_appointment", appointment));
    }

    /** Taps the one seat detail under the seat's group, as the user does after opening it. */
    private static void tapSeat(SelectParkingActivity a, String code) {
        ExpandableListView list = ((PullToRefreshAnimatedExpandableListView) a.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        int g = 0;
        while (!(code + "").equals(((android.widget.TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list)
                .findViewById(R.id.vTvParkNum)).getText().toString())) g++;
        list.expandGroup(g);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
    }

    static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShortShareOwnerTest.idle();
    }

    @Test
    public void k1APlaceIsSearchedByTipsAndAgainFromTheHistory() {
        fix(30.5400, 114.3350);
        ShortShareParkSearchActivity s = start(ShortShareParkSearchActivity.class, new Intent());
        s.findViewById(R.id.tvSearchHistoryClear).performClick();
        assertTrue(s.findViewById(R.id.vLvSearchHistory).isShown());
        ((EditText) s.findViewById(R.id.keyWord)).setText("光谷");
        ShortShareOwnerTest.idle();
        ListView tips = (ListView) s.findViewById(R.id.vLvSearch);
        assertTrue(tips.isShown());
        tips.getAdapter().getView(1, null, tips).performClick();// 光谷广场
        await(s::isFinishing);
        LatLonPoint p = (LatLonPoint) events.got.get(0).obj;
        assertEquals(6, events.got.get(0).what);

        ShortShareParkSearchActivity again = start(ShortShareParkSearchActivity.class, new Intent());
        ListView history = ((PullToRefreshListView) again.findViewById(R.id.vLvSearchHistory)).getRefreshableView();
        assertEquals("光谷广场", ((SearchHistoryModel) history.getItemAtPosition(history.getHeaderViewsCount())).getArea());
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        assertTrue(again.isFinishing());
        assertEquals(p.getLatitude(), ((LatLonPoint) events.got.get(1).obj).getLatitude(), 1e-9);
        start(ShortShareParkSearchActivity.class, new Intent()).findViewById(R.id.tvSearch).performClick();// 取消
        assertEquals(2, events.got.size());
    }

    @Test
    public void k2TheSeatPickerOffersSharedSeatsAndPostsTheChosenOne() {
        String code = seat(store, "3", true);
        SelectParkingActivity a = picker(code, today + "1200");
        assertEquals("选择车位", ShortShareOwnerTest.text(a, R.id.txtTitle));
        tapSeat(a, code);
        assertTrue(a.isFinishing());
        assertEquals(7, events.got.get(0).what);
        assertEquals(code, events.got.get(0).obj);
    }

    @Test
    public void k2ASeatWhoseWindowEndsBeforeTheLeavingTimeCannotBeChosen() {
        String code = seat(store, "3", false);
        store.insert("share_schedules", row("park_code", PARK, "park_name", "中南路停车场", "seat_share_code", code, "login_name",
                "13800000002", "cust_id", "8010000000102", "share_type", "1", "share_day_array", "0", "start_time", today + "080000",
                "end_time", today + "100000", "share_state", "1", "url1", "", "seat_desc", "只租一次"));
        SelectParkingActivity a = picker("", today + "1200");
        tapSeat(a, code);
        assertEquals("预约时间已超出截止时间，不可选择", ShadowToast.getTextOfLatestToast());
        SelectParkingActivity b = picker("", today + "0700");
        tapSeat(b, code);
        assertEquals("预约时间小于起始时间，不可选择", ShadowToast.getTextOfLatestToast());
        assertTrue(events.got.isEmpty());
    }
}
