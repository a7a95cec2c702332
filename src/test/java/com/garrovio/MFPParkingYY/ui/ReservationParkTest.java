/*
 * Exercises the precise-reservation screen: it finds parks near a simulated GPS fix, lists their
 * spaces, books a space lock, lowers it and cancels, with each step checked against the shared
 * in-memory store. The setup clears active appointments so that each test starts without a
 * booking. The second test checks the guards in the order the screen applies them: login first,
 * then a selected free space, then a balance that covers the fee. The pick and locate helpers
 * drive the adapter views and the shadow location manager.
 */
package com.garrovio.MFPParkingYY.ui;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.park.ParkScreensTest.start;
import static com.garrovio.MFPParkingYY.ui.park.ParkScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.ReservationModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/** Precise space reservation: parks near me that take reservations, book a space lock, lower it, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ReservationParkTest {
    /**
     * CUST is the customer whose appointments are checked after logging in as "test".
     */
    private static final String PARK = "420106001", CUST = "8010000000101";
    private Store store;

    @Before
    public void setUp() {
        TestServer.start();
        store = TestServer.store();
        // Active appointments (state "1") are reset to "0" because the store outlives single
        // tests; a booking left from an earlier test would break the get(0) and isEmpty checks.
        for (Map<String, String> a : store.where("appointments", "cust_id", CUST, "state", "1")) a.put("state", "0");
    }


    /**
     * Clicks the first adapter item that matches the predicate, passing no view and using the
     * position as the id. It throws AssertionError if nothing matches, so a missing park or space
     * fails the test plainly.
     */
    private static void pick(AdapterView<?> list, java.util.function.Predicate<Object> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("not listed");
    }

    /**
     * Feeds a GPS fix stamped with the current time to the shadow LocationManager so that
     * registered listeners receive it.
     */
    private static void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    @Test
    public void bookLowerAndCancelASpaceLock() {
        TestServer.login("test", "123456");
        // This is the first idle space in the park that has a lock (lockflag "1"). The row is held
        // by reference, so the later idle checks see the server's changes.
        Map<String, String> seat = store.where("park_seats", "park_code", PARK, "idle", "1", "lockflag", "1").get(0);
        ReservationParkActivity a = start(ReservationParkActivity.class, new Intent());// 首页“精准预约”，不带参数
        locate(30.5400, 114.3350);
        ListView parks = a.findViewById(R.id.lvReservationPark);
        // The park list fills only after the fix and a server reply, so the test waits for it.
        await(() -> parks.getAdapter().getCount() > 0);
        pick(parks, p -> PARK.equals(((ParkModel) p).getParkCode()));
        GridView spaces = a.findViewById(R.id.gvReservationSpaces);
        // The space grid is shown and filled only after a park is picked.
        await(() -> spaces.getVisibility() == View.VISIBLE && spaces.getAdapter().getCount() > 0);
        pick(spaces, s -> seat.get("seat_no").equals(((ReservationModel) s).getSeat_no()));

        // Booking shows the my-reservation panel, adds an active appointment for the same
        // seat_code and marks the space not idle.
        a.findViewById(R.id.btnReservation).performClick();
        await(() -> a.findViewById(R.id.lltMyReservation).getVisibility() == View.VISIBLE);
        assertTrue(text(a, R.id.txtMyReservation).endsWith(seat.get("seat_no")));
        Map<String, String> booked = store.where("appointments", "cust_id", CUST, "state", "1").get(0);
        assertEquals(seat.get("seat_code"), booked.get("seat_code"));
        assertEquals("0", seat.get("idle"));

        // Lowering the lock sets lockflag "0" on the appointment row.
        a.findViewById(R.id.btnLockDown).performClick();
        await(() -> "降锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", booked.get("lockflag"));

        // Cancelling hides the panel, sets the appointment to state "0" and makes the space idle
        // again.
        a.findViewById(R.id.btnReservationCancel).performClick();
        await(() -> a.findViewById(R.id.lltMyReservation).getVisibility() == View.GONE);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", booked.get("state"));
        assertEquals("1", seat.get("idle"));
    }

    @Test
    public void rulesLogInFirstPickAFreeSpaceAndHaveTheFee() {
        // Before login, tapping reserve only opens the login screen.
        ReservationParkActivity anonymous = start(ReservationParkActivity.class, new Intent());
        anonymous.findViewById(R.id.btnReservation).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        TestServer.login("test", "123456");
        // A space already taken (idle "0"), which the screen must refuse to book.
        Map<String, String> taken = store.where("park_seats", "park_code", PARK, "idle", "0").get(0);
        locate(30.5400, 114.3350);
        // Idling the main looper delivers the simulated fix before the screens start.
        shadowOf(Looper.getMainLooper()).idle(); // the fix arrives
        start(RoadsidePayActivity.class, new Intent()); // the roadside pay screen sets its own coordinates on the fix it gets
        ReservationParkActivity a = start(ReservationParkActivity.class, new Intent());
        // No space picked yet, so the check fails before any request is made.
        a.findViewById(R.id.btnReservation).performClick();
        assertEquals("请选择空闲车位", ShadowToast.getTextOfLatestToast());
        ListView parks = a.findViewById(R.id.lvReservationPark);
        await(() -> parks.getAdapter().getCount() > 0);
        pick(parks, p -> PARK.equals(((ParkModel) p).getParkCode()));
        GridView spaces = a.findViewById(R.id.gvReservationSpaces);
        await(() -> spaces.getAdapter().getCount() > 0);
        pick(spaces, s -> taken.get("seat_no").equals(((ReservationModel) s).getSeat_no()));
        // Resetting makes the next assertion prove a fresh toast instead of the identical earlier
        // one.
        ShadowToast.reset();
        a.findViewById(R.id.btnReservation).performClick();
        assertEquals("请选择空闲车位", ShadowToast.getTextOfLatestToast());
        assertTrue(store.where("appointments", "cust_id", CUST, "state", "1").isEmpty());

        // too little balance for the fee: nothing is booked
        store.where("accounts", "cust_id", CUST, "assets_type", "1").get(0).put("fundavl", "0.00");
        // With the balance now "0.00", a free locked space must still be refused.
        Map<String, String> free = store.where("park_seats", "park_code", PARK, "idle", "1", "lockflag", "1").get(0);
        pick(spaces, s -> free.get("seat_no").equals(((ReservationModel) s).getSeat_no()));
        a.findViewById(R.id.btnReservation).performClick();
        // The balance is checked through the server, so the toast is awaited.
        await(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.where("appointments", "cust_id", CUST, "state", "1").isEmpty());
        // The refused booking leaves the space idle.
        assertEquals("1", free.get("idle"));
    }
}
