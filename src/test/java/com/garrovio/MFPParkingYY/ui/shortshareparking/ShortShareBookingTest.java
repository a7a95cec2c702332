/*
 * Exercises the driver's side of short-share parking against the in-process test server: searching
 * a place, listing nearby parks that share seats, picking a seat and booking it, then following
 * one booking through payment to the owner's income. The Events subscriber is registered on the
 * default EventBus in setUp and removed in tearDown, collecting every AllEvents so tests can check
 * what screens broadcast and in what order. Helpers prepare data and screens: onceSeat shares a
 * seat for a wide window, park fetches the ParkModel the list would receive, booking opens the
 * reservation screen once it has a seat and a plate. Screens that another screen starts are
 * launched by hand from the intent it recorded.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.PARK;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.row;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.seat;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.start;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.inputmethodservice.KeyboardView;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkingHistoryAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.OnTitleModel;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.CarAuthenticationActivity;
import com.garrovio.MFPParkingYY.ui.MyWalletActivity;
import com.garrovio.MFPParkingYY.ui.WalletTest;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.AffordableFragment;
import com.garrovio.MFPParkingYY.ui.park.FindParkToMapUi;
import com.garrovio.MFPParkingYY.ui.park.ParkHistoryActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.widget.animlist.PullToRefreshAnimatedExpandableListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Finding short-share parks, booking a shared seat. */
@RunWith(RobolectricTestRunner.class)
public class ShortShareBookingTest {
    /** What the screens post on the EventBus. */
    public static class Events {
        /**
         * Events in arrival order; index 0 is the first posted after setUp registered this
         * subscriber.
         */
        public final List<AllEvents> got = new ArrayList<>();

        /**
         * The bus finds this handler by its onEvent name and AllEvents parameter.
         */
        public void onEvent(AllEvents e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    private Store store;
    /**
     * Today's date, prefixed to appointment and schedule times so they fall on the current day.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void setUp() {
        TestServer.start();
        store = TestServer.store();
        // The default bus is shared by all tests, so each test's subscriber must be removed in
        // tearDown or it would keep collecting events from later tests.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Opens the seat picker for PARK; code may be empty for no preselected seat, and appointment
     * is a date and time to the minute, e.g. today + "1200".
     */
    private SelectParkingActivity picker(String code, String appointment) {
        return start(SelectParkingActivity.class, new Intent().putExtra("park_code", PARK).putExtra("seat_share_code", code)
                .putExtra("park_appointment", appointment));
    }

    /** Taps the one seat detail under the seat's group, as the user does after opening it. */
    private static void tapSeat(SelectParkingActivity a, String code) {
        // The list fills asynchronously, hence the wait for at least one group.
        ExpandableListView list = ((PullToRefreshAnimatedExpandableListView) a.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Groups are scanned until one shows the seat code; the loop has no bound, so the seat
        // must be among the groups.
        int g = 0;
        while (!(code + "").equals(((android.widget.TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list)
                .findViewById(R.id.vTvParkNum)).getText().toString())) g++;
        list.expandGroup(g);
        // The seat's detail is child 0 of its group; its packed position is turned into the flat
        // position that performItemClick expects.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
    }

    /**
     * Feeds the shadow LocationManager a GPS fix at the given point, stamped with the current
     * time, then idles so location listeners run before the test goes on.
     */
    static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShortShareOwnerTest.idle();
    }

    @Test
    public void aPlaceIsSearchedByTipsAndAgainFromTheHistory() {
        fix(30.5400, 114.3350);
        ShortShareParkSearchActivity s = start(ShortShareParkSearchActivity.class, new Intent());
        // History is cleared first, so that later the first history row is the place chosen in
        // this test.
        s.findViewById(R.id.tvSearchHistoryClear).performClick();
        assertTrue(s.findViewById(R.id.vLvSearchHistory).isShown());
        ((EditText) s.findViewById(R.id.keyWord)).setText("光谷");
        ShortShareOwnerTest.idle();
        ListView tips = (ListView) s.findViewById(R.id.vLvSearch);
        assertTrue(tips.isShown());
        tips.getAdapter().getView(1, null, tips).performClick();// 光谷广场
        await(s::isFinishing);
        // The first event is the one the search posts on choosing a tip: what 6 with the place's
        // LatLonPoint.
        LatLonPoint p = (LatLonPoint) events.got.get(0).obj;
        assertEquals(6, events.got.get(0).what);

        ShortShareParkSearchActivity again = start(ShortShareParkSearchActivity.class, new Intent());
        ListView history = ((PullToRefreshListView) again.findViewById(R.id.vLvSearchHistory)).getRefreshableView();
        // The first row after the headers is the newest entry, the place just chosen.
        assertEquals("光谷广场", ((SearchHistoryModel) history.getItemAtPosition(history.getHeaderViewsCount())).getArea());
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        assertTrue(again.isFinishing());
        // Choosing it from the history posts the same point again as the second event.
        assertEquals(p.getLatitude(), ((LatLonPoint) events.got.get(1).obj).getLatitude(), 1e-9);
        start(ShortShareParkSearchActivity.class, new Intent()).findViewById(R.id.tvSearch).performClick();// 取消
        // Cancelling the search posts nothing, so only the two earlier events remain.
        assertEquals(2, events.got.size());
    }

    /** The host of the "nearby" tabs, reduced to their title. */
    public static class Host extends BaseActivity {
        OnTitleModel title;

        @Override
        protected void onEventMain(AllEvents event) {
            if (event.what == 1) title = (OnTitleModel) event.obj;
        }
    }

    /**
     * Collects park names only, skipping headers and any item that is not a ParkModel.
     */
    private static List<String> rows(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i) instanceof ParkModel) names.add(((ParkModel) lv.getItemAtPosition(i)).getName());
        return names;
    }

    @Test
    public void sharedParksAreListedNearMeAndNearASearchedPlaceAndOpenTheBooking() {
        FindParkToMapUi.oldLat = FindParkToMapUi.oldLng = 0;// 应用新启动时的状态
        TemporaryData.choiceBoolean = true;
        fix(30.5400, 114.3350);// 手机在页面打开前已有定位，如应用启动时
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        Host host = c.get();
        ShareParkingFragment tab = new ShareParkingFragment();// 附近停车的第二个页签，第一个页签同时定位
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AffordableFragment())
                .add(android.R.id.content, tab).commit();
        ShortShareOwnerTest.idle();
        ListView lv = ((PullToRefreshListView) tab.getView().findViewById(R.id.vPtrLvCarPark)).getRefreshableView();
        assertTrue(lv.isShown());
        fix(30.5400, 114.3350);// 两个页签各自的第一次定位
        await(() -> !rows(lv).isEmpty());
        // The park nearest the fix comes first.
        assertEquals("中南路停车场", rows(lv).get(0));
        assertFalse(rows(lv).contains("江汉路步行街停车场"));// 不共享车位的停车场不列出

        lv.findViewById(R.id.vTvSearch).performClick();
        ShortShareParkSearchActivity s = start(ShortShareParkSearchActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) s.findViewById(R.id.keyWord)).setText("光谷广场");
        ShortShareOwnerTest.idle();
        ListView tips = (ListView) s.findViewById(R.id.vLvSearch);
        tips.getAdapter().getView(0, null, tips).performClick();
        // The list reloads around the searched place; the wait ends when a park there heads the
        // list.
        await(() -> "光谷广场地下停车场".equals(rows(lv).isEmpty() ? null : rows(lv).get(0)));
        // Pausing and resuming brings the host back to the front, as returning from the started
        // screen would.
        c.pause().resume();

        int first = lv.getHeaderViewsCount();
        // Not logged in, so a tap on a park opens the login screen instead of the booking.
        lv.performItemClick(null, first, 0);// 未登录
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume();
        ShortShareOwnerTest.login("test", "123456");
        lv.performItemClick(null, first, 0);
        Intent booking = shadowOf(host).getNextStartedActivity();
        assertEquals(ParkingReservationActivity.class.getName(), booking.getComponent().getClassName());
        // The booking intent carries the tapped park as a serializable ParkModel.
        assertEquals("420111001", ((ParkModel) booking.getSerializableExtra("park_model")).getPark_code());
        c.pause().resume();
        // The row just above the first park is a header that opens the share-my-seat screen.
        lv.getAdapter().getView(first - 1, null, lv).performClick();// 共享我的车位
        Intent pub = shadowOf(host).getNextStartedActivity();
        assertEquals(PubParkingPlaceActivity.class.getName(), pub.getComponent().getClassName());
        // The share screen is asked to open on its tab 0.
        assertEquals(0, pub.getIntExtra("selected_fragment_tag", -1));
        c.pause().resume();

        host.title.click.onClick(null);// 地图
        MapView map = (MapView) tab.getView().findViewById(R.id.mapFindPark);
        // The title click swaps the list for the map.
        assertTrue(map.isShown() && !lv.isShown());
        // Every marker of the searched park receives a down and an up at its projected screen
        // point, 50 ms apart, which the map treats as a tap.
        for (Marker m : map.getMap().getMapScreenMarkers())
            if (m.getObject() instanceof ParkModel && "光谷广场地下停车场".equals(((ParkModel) m.getObject()).getName())) {
                Point pt = map.getMap().getProjection().toScreenLocation(m.getPosition());
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pt.x, pt.y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, pt.x, pt.y, 0));
            }
        ShortShareOwnerTest.idle();
        ViewGroup bottom = (ViewGroup) tab.getView().findViewById(R.id.vLlBottomContent);
        // The card for the tapped park is the last child of the bottom area.
        View card = bottom.getChildAt(bottom.getChildCount() - 1);
        assertTrue(card.isShown());
        assertEquals("光谷广场地下停车场", ((TextView) card.findViewById(R.id.vTvTitle)).getText().toString());
        card.performClick();
        assertEquals("420111001", ((ParkModel) shadowOf(host).getNextStartedActivity().getSerializableExtra("park_model")).getPark_code());
    }

    /** The park as the short-share list gets it. */
    static ParkModel park(String code) {
        // Same region query as the list: 50000 around the fixed test point, with the page
        // arguments shown.
        TestServer.Result r = new TestServer.Result();
        ParkFunctionEx.queryParksByRegion(RuntimeEnvironment.getApplication(), 30.5400, 114.3350, 50000, "0", "20", "1", null, null, null, r);
        // Returns the park with the code, or fails naming the code when the query did not return
        // it.
        for (Object p : r.list()) if (code.equals(((ParkModel) p).getPark_code())) return (ParkModel) p;
        throw new AssertionError(code);
    }

    /** A seat shared once from an hour ago for a day and a half, so any leaving time the screen offers falls in it. */
    private String onceSeat(String park) {
        // The seat is then moved to the requested park.
        String code = seat(store, "3", false);
        store.find("owner_seats", "seat_share_code", code).put("park_code", park);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        // The window runs from one hour ago to 36 hours ahead, e.g. at 10:00 it covers 09:00 today
        // to 22:00 tomorrow.
        store.insert("share_schedules", row("park_code", park, "park_name", "停车场", "seat_share_code", code, "login_name", "13800000002",
                "cust_id", "8010000000102", "share_type", "1", "share_day_array", "0", "start_time", f.format(new Date(now - 3600000)),
                "end_time", f.format(new Date(now + 36 * 3600000L)), "share_state", "1", "url1", "", "seat_desc", "只租一次"));
        return code;
    }

    private ActivityController<ParkingReservationActivity> booking(ParkModel park) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParkingReservationActivity.class).putExtra("park_model", park);
        ActivityController<ParkingReservationActivity> c = Robolectric.buildActivity(ParkingReservationActivity.class, i).setup();
        // A seat number and a plate both showing means the screen has chosen a default seat and
        // the user's car.
        await(() -> text(c.get(), R.id.vTvParkNumber).length() > 0 && text(c.get(), R.id.vTvLicensePlate).length() > 0);
        return c;
    }

    @Test
    public void aSeatIsBookedWithAChosenSeatTimeAndCar() {
        ShortShareOwnerTest.login("test", "123456");
        String code = onceSeat(PARK);
        ActivityController<ParkingReservationActivity> c = booking(park(PARK));
        ParkingReservationActivity a = c.get();
        assertEquals("中南路停车场", text(a, R.id.vTvParkName));
        assertEquals("鄂A12345", text(a, R.id.vTvLicensePlate));
        // The balance tip stays invisible at this park.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.vTvbalanceTips).getVisibility());
        a.findViewById(R.id.vTvLookBit).performClick();// 平面图
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The plan button starts a photo screen whose first photo path ends with the park's plan
        // image.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringArrayListExtra("photos").get(0).endsWith("/img/plan1.png"));
        c.pause().resume();

        a.findViewById(R.id.vTvSelectBit).performClick();
        SelectParkingActivity seats = start(SelectParkingActivity.class, shadowOf(a).getNextStartedActivity());
        tapSeat(seats, code);
        // Choosing in the picker sets the seat number on the booking screen.
        assertEquals(code, text(a, R.id.vTvParkNumber));
        c.pause().resume();

        a.findViewById(R.id.vTvTimeSetting).performClick();
        ShortShareOwnerTest.pick(R.id.hour, -1);// 提前一小时离场
        // The chosen leaving time sits in the view's tag; the stored order adds "00" to it, so the
        // tag holds the time to the minute.
        String leave = (String) a.findViewById(R.id.vTvTimeSetting).getTag();

        a.findViewById(R.id.vFlSelectLicensePlate).performClick();
        SelectVehicleActivity cars = start(SelectVehicleActivity.class, shadowOf(a).getNextStartedActivity());
        ListView lv = ((PullToRefreshListView) cars.findViewById(R.id.vPtrSelectCar)).getRefreshableView();
        // Waits until at least three items are listed and the verified mark of the second visible
        // row shows, i.e. cars and their verification have loaded.
        await(() -> lv.getCount() > 2 && lv.getChildCount() > 0 && ((TextView) lv.getChildAt(1).findViewById(R.id.vTvCarVerified)).isShown());
        // The second car after the headers is the one chosen instead of the default.
        int other = lv.getHeaderViewsCount() + 1;
        assertEquals("鄂A67890", ((CarModel) lv.getItemAtPosition(other)).getCar_id());
        lv.performItemClick(null, other, 0);
        assertTrue(cars.isFinishing());
        assertEquals("鄂A67890", text(a, R.id.vTvLicensePlate));
        c.pause().resume();

        a.findViewById(R.id.vBConfirmReservation).performClick();
        await(a::isFinishing);
        assertEquals("预订车位成功", ShadowToast.getTextOfLatestToast());
        // After booking, the screen starts the parking history.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ParkHistoryActivity.class.getName(), next.getComponent().getClassName());
        Map<String, String> order = store.find("share_orders", "seat_share_code", code);
        assertEquals("鄂A67890 " + leave + "00", order.get("car_id") + " " + order.get("leave_time"));
        // The seat status in the store changes on booking.
        assertEquals("4", store.find("owner_seats", "seat_share_code", code).get("seat_status"));
        Map<String, String> cash = store.where("accounts", "cust_id", "8010000000101", "assets_type", "1").get(0);
        // A deposit of 20.00 is frozen, leaving 456.00 available.
        assertEquals("456.00 20.00", cash.get("fundavl") + " " + cash.get("fundfrz"));// 保证金冻结

        ParkHistoryActivity history = start(ParkHistoryActivity.class, next);
        ListView hl = ((PullToRefreshListView) history.findViewById(R.id.vLvShareParking)).getRefreshableView();
        ParkingHistoryAdapter records = (ParkingHistoryAdapter) ((HeaderViewListAdapter) hl.getAdapter()).getWrappedAdapter();
        await(() -> records.getCount() > 0);
        ParkHistoryModel booked = records.getItem(0);
        assertEquals("鄂A67890 中南路停车场", booked.getCar_id() + " " + booked.getParkname());// 刚预订的，尚未离场

        Map<String, String> parked = store.find("parking_sessions", "share_order_id", order.get("id"));
        parked.put("intime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 3600000)));// 停了一小时
        WalletTest.pay(parked.get("serialno"));// 自助缴费
        // Paying the parking session ends the booking.
        assertEquals("34", order.get("state"));// 离场，预订结束
        assertTrue(parked.get("outtime").length() > 0);
        // 456.00 + 20.00 deposit returned − 5.00 fee = 471.00, and nothing stays frozen.
        assertEquals("471.00 0.00", cash.get("fundavl") + " " + cash.get("fundfrz"));// 付了一小时停车费5元，保证金退回
        assertEquals("3", store.find("owner_seats", "seat_share_code", code).get("seat_status"));// 车位重新可租
        assertEquals("35.00", store.where("accounts", "cust_id", "8010000000102", "assets_type", "4").get(0).get("fundavl"));// 车主收益
        // The owner's ledger entry under this digital code links to the rental order through
        // trade_obj_id.
        Map<String, String> earned = store.where("ledger", "cust_id", "8010000000102", "digital_code", "02070100").get(0);
        Map<String, String> rented = store.find("orders", "id", earned.get("trade_obj_id"));
        assertEquals("5.00 中南路停车场 鄂A67890 " + code, earned.get("trade_amt") + " " + earned.get("cust_name") + " "
                + rented.get("usingobj") + " " + rented.get("delivery_place"));

        ShortShareOwnerTest.login("zhang", "654321");// 车主的钱包列出这笔收入
        ListView bills = WalletTest.billsShown(start(MyWalletActivity.class, new Intent()));
        View income = bills.getAdapter().getView(bills.getHeaderViewsCount(), null, bills);
        // The owner's newest bill shows the 5.00 income, the entry time formatted as the wallet
        // does, and one hour of parking.
        assertEquals("车位共享 +5.00 " + Tool.formatTimeForTrace(parked.get("intime")) + " 1小时0分钟", ShortShareMySeatsTest.text(income, R.id.tv_traceParkName)
                + " " + ShortShareMySeatsTest.text(income, R.id.tv_traceMoney) + " " + ShortShareMySeatsTest.text(income, R.id.tv_traceIntotime)
                + " " + ShortShareMySeatsTest.text(income, R.id.tv_traceDuetime));
        // 别的用户可以再订
        ParkingReservationActivity b = booking(park(PARK)).get();
        // The seat is booked again under the account logged in at the previous step.
        b.findViewById(R.id.vTvSelectBit).performClick();
        tapSeat(start(SelectParkingActivity.class, shadowOf(b).getNextStartedActivity()), code);
        b.findViewById(R.id.vBConfirmReservation).performClick();
        await(b::isFinishing);
        // A new order in state 31 exists for that customer.
        assertEquals("8010000000102", store.where("share_orders", "seat_share_code", code, "state", "31").get(0).get("cust_id"));
    }

    @Test
    public void anUnverifiedCarAtAClosedParkIsAskedToVerifyAndTooLittleBalanceStopsTheBooking() {
        ShortShareOwnerTest.login("test", "123456");
        // A copy of PARK's row without its id becomes a new park with a code made unique by
        // nanoTime, closed to the public and with a margin of 1000.
        Map<String, String> p = new LinkedHashMap<>(store.find("parks", "park_code", PARK));
        p.remove("id");
        p.putAll(row("park_code", "K2P" + System.nanoTime() % 100000, "name", "内部停车场", "open_flag", "0", "margin", "1000"));
        store.insert("parks", p);
        String code = onceSeat(p.get("park_code"));
        ParkingReservationActivity a = booking(park(p.get("park_code"))).get();
        // The only seat at the new park is the one onceSeat just shared.
        assertEquals(code, text(a, R.id.vTvParkNumber));
        assertEquals("不对外开放", text(a, R.id.vTvParkTag));
        // The balance tip names the park's margin.
        assertTrue(text(a, R.id.vTvbalanceTips).contains("1000"));

        a.findViewById(R.id.vBConfirmReservation).performClick();// 鄂A12345 未在此停车场认证
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("车辆未认证，请先去认证", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        d.findViewById(R.id.sure_btn).performClick();// 去认证
        // Choosing to verify opens the car verification screen with the current car.
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(CarAuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("鄂A12345", ((CarModel) auth.getParcelableExtra("CarModel")).getCar_id());

        a.findViewById(R.id.vBConfirmReservation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();// 不认证，直接预订
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The refused booking leaves no order for the seat.
        assertTrue(store.where("share_orders", "seat_share_code", code).isEmpty());
    }

    @Test
    public void withoutACarThePlateIsTypedAndASeatTakenMeanwhileIsRefused() throws Exception {
        // A new user is cloned from zhang's row with a blank id and fresh customer id, mobile and
        // name, so the copied password still logs in; nanoTime keeps them distinct between runs.
        Map<String, String> u = new LinkedHashMap<>(store.find("users", "name", "zhang"));
        String n = String.valueOf(System.nanoTime() % 100000);
        u.putAll(row("id", "", "cust_id", "80199" + n, "mobile", "139" + n, "name", "k2" + n));
        store.insert("users", u);
        // A cash account of 100.00 and no car, so the screen asks for a plate.
        store.insert("accounts", row("cust_id", u.get("cust_id"), "security_account_code", "S" + n, "assets_type", "1",
                "assets_code", n, "assets_state", "1", "last_fundbal", "100.00", "fundbal", "100.00", "fundavl", "100.00",
                "fundfrz", "0.00", "cashbal", "100.00"));
        ShortShareOwnerTest.login(u.get("name"), "654321");
        String code = onceSeat(PARK);
        ParkingReservationActivity a = start(ParkingReservationActivity.class, new Intent().putExtra("park_model", park(PARK)));
        // The plate-entry row appears only when the user has no car.
        await(() -> text(a, R.id.vTvParkNumber).length() > 0 && a.findViewById(R.id.vLlFillPlates).isShown());

        a.findViewById(R.id.vLlFillPlates).performClick();
        KeyboardView kv = (KeyboardView) ShadowDialog.getLatestDialog().findViewById(R.id.mykeyboardview);
        // The keyboard's action listener is read by reflection so each character can be sent as a
        // key code, as the dialog's keys would.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        for (char c : "鄂A99999".toCharArray()) ((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(c, new int[] {c});
        // The first plate cell holds the first typed character.
        assertEquals("鄂", ((TextView) ((ViewGroup) a.findViewById(R.id.vLlFillPlates)).getChildAt(0)).getText().toString());

        // The seat shown on the screen is marked as taken in the store just before confirming.
        store.find("owner_seats", "seat_share_code", text(a, R.id.vTvParkNumber)).put("seat_status", "4");// 刚被别人订走
        a.findViewById(R.id.vBConfirmReservation).performClick();
        await(() -> "该车位当前不可预订".equals(ShadowToast.getTextOfLatestToast()));
        // The typed plate is saved as a car even though the booking is refused.
        assertEquals("鄂A99999", store.where("cars", "cust_id", u.get("cust_id")).get(0).get("car_id"));// 车辆已添加
        assertFalse(a.isFinishing());
        assertTrue(store.where("share_orders", "cust_id", u.get("cust_id")).isEmpty());
    }

    @Test
    public void theSeatPickerOffersSharedSeatsAndPostsTheChosenOne() {
        // The seat comes from ShortShareOwnerTest's helper for this park.
        String code = seat(store, "3", true);
        SelectParkingActivity a = picker(code, today + "1200");
        assertEquals("选择车位", ShortShareOwnerTest.text(a, R.id.txtTitle));
        tapSeat(a, code);
        assertTrue(a.isFinishing());
        // Choosing a seat posts what 7 carrying the seat code and closes the picker.
        assertEquals(7, events.got.get(0).what);
        assertEquals(code, events.got.get(0).obj);
    }

    @Test
    public void aSeatWhoseWindowEndsBeforeTheLeavingTimeCannotBeChosen() {
        String code = seat(store, "3", false);
        // The seat is shared today from 08:00 to 10:00 only.
        store.insert("share_schedules", row("park_code", PARK, "park_name", "中南路停车场", "seat_share_code", code, "login_name",
                "13800000002", "cust_id", "8010000000102", "share_type", "1", "share_day_array", "0", "start_time", today + "080000",
                "end_time", today + "100000", "share_state", "1", "url1", "", "seat_desc", "只租一次"));
        // An appointment at 12:00 is after the window's end.
        SelectParkingActivity a = picker("", today + "1200");
        tapSeat(a, code);
        assertEquals("预约时间已超出截止时间，不可选择", ShadowToast.getTextOfLatestToast());
        // An appointment at 07:00 is before the window's start.
        SelectParkingActivity b = picker("", today + "0700");
        tapSeat(b, code);
        assertEquals("预约时间小于起始时间，不可选择", ShadowToast.getTextOfLatestToast());
        // Neither refused choice posts an event.
        assertTrue(events.got.isEmpty());
    }
}
