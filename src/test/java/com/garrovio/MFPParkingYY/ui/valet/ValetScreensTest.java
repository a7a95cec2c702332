/*
 * Robolectric tests of the valet parking screens, run against the test server's store: the site
 * list and ordering, site detail and comments, order status and its buttons, where the car is, the
 * driver, paying, the bill, rating and the insurance page. setUp sets every existing order of the
 * seed customer to status 13 and puts the device beside the first site, so each test starts from
 * the same location and order state. order() seeds an order together with its status history, for
 * screens that open on an existing order. Dialog buttons are located by their text with find and
 * pressed with tap, which idles the main looper after the click.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.ui.ValetParkingFragment;

import com.ice.util.ICEPreferences;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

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

/** Valet parking: entry, sites and ordering, detail, comments, order status, where, driver, pay, bill, rate, insurance. */
@RunWith(RobolectricTestRunner.class)
public class ValetScreensTest {
    /**
     * cust_id of the seed user that logs in as 13800000001; the orders seeded and queried in these
     * tests use it.
     */
    static final String CUST = "8010000000101";
    Store store;
    String base;

    @Before
    public void setUp() {
        base = TestServer.start().baseUrl();
        store = TestServer.store();
        // The rows returned by where are the stored rows, so setting order_status on them changes
        // what the server sees; each existing order gets status 13.
        for (Map<String, String> o : store.where("valet_orders", "cust_id", CUST)) o.put("order_status", "13");
        at(30.5070, 114.4012); // beside 光谷代泊站
    }

    static void at(double lat, double lng) {
        // Builds a GPS fix for the given coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix set as last known, and the same fix is also pushed
        // to the LocationFunction singleton, so code reading either source sees it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationFunction.getInstance().onLocationChanged(fix);
    }

    /** An order of the seed user at 光谷代泊站 in the given status, its history 1..status (what the valets' side writes). */
    Map<String, String> order(int status) {
        // One timestamp serves as status time, order time and serial suffix; two orders seeded in
        // the same second get the same serialno.
        String now = now(), img = base + "/img/valet_car.png";
        Map<String, String> o = new HashMap<>();
        // Parking runs from 08:30:00 to 09:32:05, which is the 3725 seconds in parktime and shows
        // on the bill as 01:02:05; chargeamt 25.00 is parkamt 10.00 plus servicefee 20.00 less
        // preferamt 5.00.
        String[] kv = {"car_photo_url", img, "key_photo_url", img, "panel_photo_url", img,"cust_id", CUST, "site_code", "VS001", "site_name", "光谷代泊站", "feedesc", "停车费每小时5.00元，服务费20.00元",
                "photokey", store.find("valet_sites", "site_code", "VS001").get("photokey"), "car_id", "鄂A12345", "order_status", "" + status, "status_time", now, "order_time", now,
                "serialno", "V" + now, "passcode", "4321", "getter_cust_id", "8030000000001", "getter_phone", "13900000001",
                "returner_cust_id", "8030000000001", "returner_phone", "13900000001", "park_name", "光谷广场地下停车场",
                "parker_stime", "20240101083000", "parker_etime", "20240101093205", "parktime", "3725", "parkfee", "10.00",
                "servicefee", "20.00", "parkamt", "10.00", "preferamt", "5.00", "chargeamt", "25.00", "pay_mode", "2", "fundbal", "25.00"};
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        // insert returns the stored row, which carries the id later used for the history rows and
        // the extras.
        o = store.insert("valet_orders", o);
        // One history row per status up to the given one: order(5) writes statuses 1 to 5.
        for (int s = 1; s <= status; s++) {
            store.insert("valet_status", Map.of("order_id", o.get("id"), "order_status", "" + s, "occur_time", now, "order_des", "状态" + s));
        }
        return o;
    }

    /**
     * Local time in the yyyyMMddHHmmss form the store uses for its times.
     */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    /**
     * Returns the controller rather than the activity, so tests can pause and resume it.
     */
    static <T extends Activity> ActivityController<T> launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup();
    }

    static String text(Activity a, int id) {
        // Searches below the window's decor view, so text inside fragments and the content area is
        // found too.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the shown view with this text (dialogs, action sheets). */
    static void tap(View root, String label) {
        View v = find(root, label);
        // Fails with the label in the message when no clickable view shows it.
        assertNotNull("no '" + label + "'", v);
        v.performClick();
        // Idles so that work posted by the click, such as dismissing the dialog or opening the
        // next one, is done before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals label and which has a click
     * listener; plain captions are skipped, and null means no match. contentEquals compares styled
     * text by its characters.
     */
    static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Decor view of the newest dialog, asserting that it is showing; if no dialog has been shown
     * yet, this throws a NullPointerException.
     */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** The latest dialog is up and offers this. */
    static boolean offers(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null-safe and assertion-free, so await can poll it while the dialog is still on its way.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), label) != null;
    }

    /**
     * Returns -1 when the list is not in the current layout, so awaits can poll a screen whose
     * content is swapped in later.
     */
    static int count(Activity a, int list) {
        ListView lv = a.findViewById(list);
        return lv == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Builds the row view from the adapter with nothing to recycle; clicks on it reach the
     * listeners the adapter sets.
     */
    static View row(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Orders at the first site of the list as a user: 呼叫代泊员, 确定, then the plate. */
    static void orderFromList(Activity a) {
        // Two sites are seeded; at the setUp location, position 0 is 光谷代泊站.
        await(() -> count(a, R.id.lvValetParking) == 2);
        row(a, R.id.lvValetParking, 0).findViewById(R.id.tvComfirm).performClick();
        tap(dialog(), "确定");
        // The plate choice comes up only after a server answer, so it is polled.
        await(() -> offers("鄂A12345"));
        tap(dialog(), "鄂A12345");
    }

    @Test
    public void entryListsSitesNearMeAndOrdersWithMyCar() {
        TestServer.login("13800000001", "123456");
        // With no order in progress after setUp, the main screen lists the sites.
        Activity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> count(a, R.id.lvValetParking) == 2);
        assertEquals("代客泊车", text(a, R.id.txtTitle));
        View first = row(a, R.id.lvValetParking, 0);
        assertEquals("光谷代泊站", text(first, R.id.tvSiteName));
        // The distance is whole metres followed by m, for example 35m.
        assertTrue(text(first, R.id.tvDistince).matches("\\d+m"));
        assertTrue(first.findViewById(R.id.tvComfirm).isEnabled());
        // 点站点进详情（带 site_code）
        shadowOf((ListView) a.findViewById(R.id.lvValetParking)).performItemClick(1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ValetParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("VS002", detail.getStringExtra("site_code"));

        orderFromList(a);
        // After ordering, the same screen swaps to the order status list with one row.
        await(() -> count(a, R.id.lvOrderStatus) == 1);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // The new order is the seed customer's only one in status 1, because setUp moved the older
        // ones to 13.
        Map<String, String> o = store.where("valet_orders", "cust_id", CUST, "order_status", "1").get(0);
        assertEquals("鄂A12345", o.get("car_id"));
        assertEquals("VS001", o.get("site_code"));
        assertEquals("光谷代泊站", text(a, R.id.tvSiteName));
        assertEquals("取消订单", text(a, R.id.btnFunction));
    }

    @Test
    public void farFromTheSiteOffersNavigationAndASecondOrderIsRefused() {
        TestServer.login("13800000001", "123456");
        // Far from both sites, ordering offers navigation instead.
        at(30.60, 114.30);
        Activity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> count(a, R.id.lvValetParking) == 2);
        row(a, R.id.lvValetParking, 0).findViewById(R.id.tvComfirm).performClick();
        assertEquals("导航提示", text(dialog(), R.id.tvTitle));
        tap(dialog(), "立即导航");
        // Tapping the navigate button closes the prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        at(30.5070, 114.4012);
        Activity b = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> count(b, R.id.lvValetParking) == 2);
        // The order is seeded after the list has loaded, so the screen learns of it only when
        // ordering.
        order(5);
        orderFromList(b);
        await(() -> "您还有未完成的代泊订单".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded order is left in status 5.
        assertEquals(1, store.where("valet_orders", "cust_id", CUST, "order_status", "5").size());
    }

    @Test
    public void withoutLoginNothingIsAskedAndAnUnreachableServerIsSaid() {
        Activity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        // Without login the screen stays empty: no title and no content, even after pending looper
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(a, R.id.txtTitle));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.layoutContent)).getChildCount());

        TestServer.login("13800000001", "123456");
        ICEPreferences prefs = new ICEPreferences();
        // Port 1 on the loopback address serves as a server URL that cannot be reached; the screen
        // then reports the failure and still sets its title.
        prefs.setData(HttpToolEx.TAG_SERVER_URL, "http://127.0.0.1:1/kesb_req");
        prefs.saveData();
        Activity b = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> "代客泊车".equals(text(b, R.id.txtTitle)));
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) b.findViewById(R.id.layoutContent)).getChildCount());
    }

    @Test
    public void siteDetailShowsTheSiteAndOrdersThere() {
        TestServer.login("13800000001", "123456");
        ActivityController<ValetParkingDetailActivity> c = launch(ValetParkingDetailActivity.class,
                new Intent().putExtra("site_code", "VS001"));
        ValetParkingDetailActivity a = c.get();
        ListView comments = a.findViewById(R.id.lvComment);
        // Comments arrive with the site data, so their presence marks the load as done.
        await(() -> comments.getAdapter().getCount() > 0);
        assertEquals("光谷代泊站", text(a, R.id.tvSiteName));
        // The order count shown is the number of stored orders for VS001, whatever earlier tests
        // added.
        int orders = store.where("valet_orders", "site_code", "VS001").size();
        assertEquals("累计接单" + orders + "次", text(a, R.id.tvOrderNum));
        int n = store.where("valet_comments", "site_code", "VS001").size();
        assertEquals("用户评价(" + n + ")", text(a, R.id.tvCommentNum));
        // Plates in comments are masked with ***.
        assertTrue(text(row(a, R.id.lvComment, 0), R.id.tvCar).contains("***"));
        // Navigation is only clicked; nothing is checked after it.
        a.findViewById(R.id.ivNavigation).performClick();

        a.findViewById(R.id.layoutCommentMore).performClick();
        assertEquals("VS001", shadowOf(a).getNextStartedActivity().getStringExtra("site_code"));

        // Ordering from the detail screen uses the second car, 鄂A67890, and the screen then
        // finishes with RESULT_OK and the new order's id.
        a.findViewById(R.id.tvConfirm).performClick();
        tap(dialog(), "确定");
        await(() -> offers("鄂A67890"));
        tap(dialog(), "鄂A67890");
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String id = shadowOf(a).getResultIntent().getStringExtra("order_id");
        assertEquals("鄂A67890", store.find("valet_orders", "id", id).get("car_id"));
    }

    @Test
    public void unknownSiteSaysSoAndCannotBeOrdered() {
        ValetParkingDetailActivity a = launch(ValetParkingDetailActivity.class, new Intent().putExtra("site_code", "NONE")).get();
        await(() -> "代泊站点不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.findViewById(R.id.tvConfirm).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.ivNavigation).getVisibility());
    }

    @Test
    public void siteCommentsListedPagedOrEmpty() {
        // A comment of a known shape for VS002: plate and brand are joined by two spaces, and
        // 20240101083000 shows as 2024-01-01 08:30.
        store.insert("valet_comments", Map.of("site_code", "VS002", "score", "4", "content", "停得很好", "comment_time",
                "20240101083000", "car_id", "鄂A12345", "car_brand", "大众", "photokey", ""));
        Activity a = launch(ValetParkingSiteCommentsActivity.class, new Intent().putExtra("site_code", "VS002")).get();
        ListView lv = a.findViewById(R.id.lvComments);
        await(() -> lv.getAdapter().getCount() > 0);
        View first = row(a, R.id.lvComments, 0);
        assertEquals("鄂A1***5  大众", text(first, R.id.tvCar));
        assertEquals("2024-01-01 08:30", text(first, R.id.tvTime));
        assertEquals("停得很好", text(first, R.id.tvContent));

        // Twelve comments at VS0P, a site with no others, to reach a second page.
        for (int i = 0; i < 12; i++) {
            store.insert("valet_comments", Map.of("site_code", "VS0P", "score", "5", "content", "第" + i + "条", "comment_time",
                    "20240101083000", "car_id", "鄂A", "car_brand", "", "photokey", ""));
        }
        Activity paged = launch(ValetParkingSiteCommentsActivity.class, new Intent().putExtra("site_code", "VS0P")).get();
        ListView plv = paged.findViewById(R.id.lvComments);
        // The first page holds ten.
        await(() -> plv.getAdapter().getCount() == 10);
        // The list's scroll listener is read from AbsListView's private mOnScrollListener field by
        // reflection, so the test can call it directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(plv, "mOnScrollListener");
        // A first visible row of 2 plus 8 visible rows reaches the total of 10, the bottom; the
        // idle state change then asks for the next page.
        scroll.onScroll(plv, 2, 8, 10);
        scroll.onScrollStateChanged(plv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> plv.getAdapter().getCount() == 12);
        // Row 11, the last one, holds the first comment inserted.
        assertEquals("第0条", ((ValetParkingSiteCommentModel) plv.getAdapter().getItem(11)).getContent());

        Activity none = launch(ValetParkingSiteCommentsActivity.class, new Intent().putExtra("site_code", "NONE")).get();
        // An unknown site shows the empty notice and hides the list.
        await(() -> none.findViewById(R.id.tvCommentsNone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lvComments).getVisibility());
    }

    @Test
    public void orderStatusCallsTheDriverAndCancels() {
        TestServer.login("13800000001", "123456");
        // An order in status 3 opens the order status view with the contact button.
        Map<String, String> o = order(3);
        Activity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> a.findViewById(R.id.tvOperation) != null && "联系代泊员".equals(text(a, R.id.tvOperation)));
        assertEquals("订单详情", text(a, R.id.txtTitle));
        assertEquals("代泊员信息", text(row(a, R.id.lvOrderStatus, 0), R.id.tvButton));

        a.findViewById(R.id.tvOperation).performClick();
        // The call dialog names the number from getter_phone.
        assertEquals("确定拨打：13900000001", text(dialog(), R.id.txt_msg));
        tap(dialog(), "呼叫");
        Intent call = shadowOf(a).getNextStartedActivity();
        // Confirming places a direct ACTION_CALL, unlike the dialer used on other screens.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        row(a, R.id.lvOrderStatus, 0).findViewById(R.id.tvButton).performClick();
        // The row's driver button passes the getter's cust_id to the next screen.
        assertEquals("8030000000001", shadowOf(a).getNextStartedActivity().getStringExtra("cust_id"));

        a.findViewById(R.id.btnFunction).performClick();
        tap(dialog(), "取消订单");
        await(a::isFinishing);
        assertEquals("成功取消订单", ShadowToast.getTextOfLatestToast());
        // Cancelling sets the same stored row to 11.
        assertEquals("11", o.get("order_status"));
    }

    @Test
    public void getMyCarBackAndTheButtonFollowsTheStatus() {
        TestServer.login("13800000001", "123456");
        Map<String, String> o = order(5);
        ActivityController<ValetParkingMainActivity> c = launch(ValetParkingMainActivity.class, new Intent());
        Activity a = c.get();
        // Status 5 makes the button offer to fetch the car.
        await(() -> a.findViewById(R.id.tvOperation) != null && "我要取车".equals(text(a, R.id.tvOperation)));
        row(a, R.id.lvOrderStatus, 0).findViewById(R.id.tvButton).performClick();
        Intent where = shadowOf(a).getNextStartedActivity();
        assertEquals(ValetParkingWhereActivity.class.getName(), where.getComponent().getClassName());
        // The row button opens the where-is-my-car screen with this order's id.
        assertEquals(o.get("id"), where.getStringExtra("order_id"));

        a.findViewById(R.id.tvOperation).performClick();
        tap(dialog(), "取车");
        await(() -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Asking for the car writes history status 6 for this order.
        assertEquals("6", store.where("valet_status", "order_id", o.get("id"), "order_status", "6").get(0).get("order_status"));
        await(() -> a.findViewById(R.id.layoutBottom).getVisibility() == View.GONE);

        // Each pair is a status and the button text expected for it.
        String[][] expect = {{"8", "联系代泊员"}, {"9", "去支付"}, {"10", "评价"}};
        for (String[] e : expect) {
            o.put("order_status", e[0]);
            store.insert("valet_status", Map.of("order_id", o.get("id"), "order_status", e[0], "occur_time", now(), "order_des", "x"));
            // Pausing and resuming makes the screen reload the order after the row and its history
            // have changed behind it.
            c.pause().resume();
            await(() -> e[1].equals(text(a, R.id.tvOperation)));
        }
        a.findViewById(R.id.tvOperation).performClick();
        // At status 10 the operation button opens a screen with the order id, and the row button
        // opens the bill.
        assertEquals(o.get("id"), shadowOf(a).getNextStartedActivity().getStringExtra("order_id"));
        row(a, R.id.lvOrderStatus, 0).findViewById(R.id.tvButton).performClick();
        Intent bill = shadowOf(a).getNextStartedActivity();
        assertEquals(ValetParkingBillActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(o.get("id"), bill.getStringExtra("id"));
    }

    @Test
    public void noDriverAfterFiveMinutesOffersToCancel() {
        TestServer.login("13800000001", "123456");
        Map<String, String> o = order(1);
        Activity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        await(() -> count(a, R.id.lvOrderStatus) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.layoutBottom).getVisibility());
        // Advancing the main looper's clock by five minutes fires the screen's wait timer without
        // real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> offers("继续等待"));
        tap(dialog(), "取消订单");
        await(a::isFinishing);
        // Choosing cancel there stores status 11.
        assertEquals("11", o.get("order_status"));
    }

    @Test
    public void whereMyCarIsParked() {
        Map<String, String> o = order(5);
        Activity a = launch(ValetParkingWhereActivity.class, new Intent().putExtra("order_id", o.get("id"))).get();
        // No login is needed; the screen loads by order id alone.
        await(() -> !text(a, R.id.tvParkName).isEmpty());
        assertEquals("光谷广场地下停车场", text(a, R.id.tvParkName));
        assertEquals("4321", text(a, R.id.tvPassCode));
        assertEquals("2024-01-01 08:30", text(a, R.id.tvParkerSTime));

        // Order id 0 is not in the store.
        launch(ValetParkingWhereActivity.class, new Intent().putExtra("order_id", "0"));
        await(() -> "代泊订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDriverAndCallingHim() {
        Activity a = launch(ValetParkingGetterActivity.class, new Intent().putExtra("cust_id", "8030000000001")).get();
        await(() -> !text(a, R.id.tvName).isEmpty());
        assertEquals("李师傅", text(a, R.id.tvName));
        // The ID number is masked except for its first six and last four characters.
        assertEquals("420100********0011", text(a, R.id.tvIdCode));
        assertEquals("8", text(a, R.id.tvDrivingYears));
        assertEquals("120", text(a, R.id.tvOrderNum));
        a.findViewById(R.id.tvCellphone).performClick();
        tap(dialog(), "呼叫");
        assertEquals("tel:13900000001", shadowOf(a).getNextStartedActivity().getDataString());

        Activity none = launch(ValetParkingGetterActivity.class, new Intent().putExtra("cust_id", "0")).get();
        await(() -> "泊车员不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no driver, the call button is disabled.
        assertFalse(none.findViewById(R.id.tvCellphone).isEnabled());
    }

    @Test
    public void payingByAlipayLeavesTheOrderUnpaid() {
        TestServer.login("13800000001", "123456");
        Map<String, String> o = order(9);
        Activity a = launch(ValetParkingPayActivity.class, new Intent().putExtra("id", o.get("id"))).get();
        // The amount, 25.00 from chargeamt, appearing marks the load as done.
        await(() -> "25.00元".equals(text(a, R.id.tvChargeAmt)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutSuccess).getVisibility());
        // Paying does not complete under the test: the order stays at 9, and a payment request row
        // is added to gateway_orders.
        a.findViewById(R.id.tvPay).performClick();
        await(a::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("9", store.find("valet_orders", "id", o.get("id")).get("order_status"));
        // The last gateway_orders row is the one this payment created.
        assertEquals("83100023", store.table("gateway_orders").get(store.table("gateway_orders").size() - 1).get("lbm_code"));
    }

    @Test
    public void theBill() {
        // No login is needed; the bill loads by id.
        Map<String, String> o = order(10);
        Activity a = launch(ValetParkingBillActivity.class, new Intent().putExtra("id", o.get("id"))).get();
        await(() -> !text(a, R.id.tvChargeAmt).isEmpty());
        assertEquals("账单明细", text(a, R.id.txtTitle));
        assertEquals("2024-01-01 08:30", text(a, R.id.tvStartTime));
        // parktime 3725 seconds shows as 01:02:05, and preferamt 5.00 shows as a deduction.
        assertEquals("01:02:05", text(a, R.id.tvTotalTime));
        assertEquals("-5.00元", text(a, R.id.tvPreferAmt));
        assertEquals("25.00元", text(a, R.id.tvChargeAmt));
        // pay_mode 2 in the seeded order gives the balance label.
        assertEquals("余额支付：", text(a, R.id.tvAccountActualType));
        // The pay section stays hidden on this bill.
        assertEquals(View.GONE, a.findViewById(R.id.layoutPay).getVisibility());
    }

    @Test
    public void rateTheOrder() {
        Map<String, String> o = order(10);
        Activity a = launch(ValetParkingSiteCommentReleaseActivity.class, new Intent().putExtra("order_id", o.get("id"))).get();
        // Release stays disabled until a rating is set.
        assertFalse(a.findViewById(R.id.tvRelease).isEnabled());
        ((android.widget.RatingBar) a.findViewById(R.id.rbValetScore)).setRating(4);
        assertEquals("满意", text(a, R.id.tvValetScoreDescribe));
        ((TextView) a.findViewById(R.id.etContent)).setText("   ");
        a.findViewById(R.id.tvRelease).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) a.findViewById(R.id.etContent)).setText("代泊员很专业");
        a.findViewById(R.id.tvRelease).performClick();
        await(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The rating is stored as the float text 4.0, and rating moves the order to 11.
        assertEquals("4.0", store.find("valet_comments", "content", "代泊员很专业").get("score"));
        assertEquals("11", o.get("order_status"));
    }

    @Test
    public void insurancePageLoadsOnlyWithANetwork() {
        Activity a = launch(ValetParkingSafeActivity.class, new Intent()).get();
        assertEquals("专属泊车险", text(a, R.id.txtTitle));
        // With a network, the help page URL is loaded into the WebView.
        assertEquals("http://parking-help.example/help.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_help)).getLastLoadedUrl());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page load nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity off = launch(ValetParkingSafeActivity.class, new Intent()).get();
        assertEquals(null, shadowOf((android.webkit.WebView) off.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }

    @Test
    public void valetTabOrdersFromItsSiteListAndTurnsToTheOrder() {
        UserModel user = TestServer.login("13800000001", "123456");
        MyApplication.user = null; // the host stays empty; the tab asks with the cached user
        ValetParkingMainActivity a = launch(ValetParkingMainActivity.class, new Intent()).get();
        // Restores the user after launch, so the fragment and the ordering below run logged in.
        MyApplication.user = user;
        ValetParkingFragment tab = new ValetParkingFragment();
        // The fragment is added with a tag and no container, so it has no place in the layout; the
        // ordering goes through the activity's own list.
        a.getSupportFragmentManager().beginTransaction().add(tab, "valet").commit();
        orderFromList(a);
        await(() -> count(a, R.id.lvOrderStatus) == 1);
        // After the order, the activity's layoutContent holds the order status fragment, found
        // through the platform FragmentManager rather than the support one.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.layoutContent) instanceof ValetParkingOrderStatusFragment);
        assertEquals("光谷代泊站", text(a, R.id.tvSiteName));
        // The added tab also holds the new order as its unfinished order.
        assertEquals(store.where("valet_orders", "cust_id", CUST, "order_status", "1").get(0).get("id"), tab.unfinishOrderModel.getId());
        tab.setUserVisibleHint(true);
    }
}
