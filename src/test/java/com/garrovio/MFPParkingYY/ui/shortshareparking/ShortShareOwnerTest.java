/*
 * Owner-side tests for a shared seat: setting its sharing times, changing them and switching
 * sharing off, a rented seat's detail with an overtime complaint, and the in-review screen. The
 * static helpers start, login, row, seat, mySeat and idle are also imported by
 * ShortShareMySeatsTest. The setUp of both classes writes the static base that seat() reads, so a
 * seat must be seeded after setUp. Seats are put straight into the store in the state a test
 * needs; mySeat then fetches them through the app's own listing call, so the screens get the model
 * the seat list would hand them.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.support.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** A seat in review, sharing times and switching sharing off, a rented seat and the overtime complaint. */
@RunWith(RobolectricTestRunner.class)
public class ShortShareOwnerTest {
    /**
     * Park code of every seeded seat and order; the registration test expects the same code stored
     * for the park it picks.
     */
    static final String PARK = "420106001";
    /**
     * Counter appended to seat codes so that two seats seeded within one nanoTime window still
     * differ: nanoTime % 100000 = 4213 with seq 0 gives "K42130".
     */
    private static int seq;
    /**
     * Server base URL, set by the setUp of this class and of ShortShareMySeatsTest, and read by
     * seat() for photo URLs.
     */
    static String base;
    private Store store;

    @Before
    public void setUp() {
        base = TestServer.start().baseUrl();
        store = TestServer.store();
    }

    /**
     * setClass changes the passed intent itself and returns it, so callers can hand in an intent
     * captured from another screen; setup() brings the activity to resumed.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in as the login screen does: the user in MyApplication and in Cache. */
    static void login(String name, String password) {
        Cache.setUser(TestServer.login(name, password));
    }

    /**
     * Builds a map from alternating keys and values, in order; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static void idle() {
        // Runs every task due on the main looper, so posted UI work and dialogs appear before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A seat of zhang's in the given state, with (for state 3/4) a daily sharing window: the app creates none of these before an audit. */
    static String seat(Store store, String status, boolean shared) {
        String code = "K" + System.nanoTime() % 100000 + (seq++);
        // Only url1 holds a photo and url2 to url6 are empty, which the resubmission test counts
        // as one uploaded photo.
        store.insert("owner_seats", row("login_name", "13800000002", "cust_id", "8010000000102", "cust_name", "张三",
                "mobile", "13800000002", "park_code", PARK, "park_name", "中南路停车场", "seat_share_code", code, "seat_type", "1",
                "description", "靠近电梯", "remark", "照片不清楚", "url1", base + "/img/share1.png", "url2", "",
                "url3", "", "url4", "", "url5", "", "url6", "", "seat_status", status, "audit_flag", "1"));
        // The schedule repeats on all seven days from 000000 to 235959 with share_state 1; the
        // shared-seat test reads it back as 00:00 to 23:59.
        if (shared) store.insert("share_schedules", row("park_code", PARK, "park_name", "中南路停车场", "seat_share_code", code,
                "login_name", "13800000002", "cust_id", "8010000000102", "share_type", "2", "share_day_array", "1,2,3,4,5,6,7",
                "start_time", "000000", "end_time", "235959", "share_state", "1", "url1", "", "seat_desc", "靠近电梯"));
        return code;
    }

    /** The row of "my shared seats" (83601052) that ShortShareFragment hands to the screens. */
    static ShortShareModel mySeat(String code) {
        // Result receives the listing's callback; r.list() is read straight after the call
        // returns.
        TestServer.Result r = new TestServer.Result();
        ShortShareFunction.QryShareSeatList(RuntimeEnvironment.getApplication(), "8010000000102", "0", "0", "100", r);
        // Returns the first row with this code; an absent code fails the test with the code as the
        // message.
        for (Object m : r.list()) if (code.equals(((ShortShareModel) m).getSeat_share_code())) return (ShortShareModel) m;
        throw new AssertionError(code);
    }

    /** The wheel dialog now shown; drags its wheel {@code id} by {@code items} (slowly, so nothing flings) and taps 确定. */
    static void pick(int id, int items) {
        // Idles first so that the dialog opened by the preceding click is showing.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View wheel = d.findViewById(id);
        // One item is taken as a third of the wheel's height, and the drag starts at its middle: a
        // 300px wheel gives h = 100 and y = 150, so items 3 moves to y = -150 and items -2 to y =
        // 350.
        float h = wheel.getHeight() / 3f, y = wheel.getHeight() / 2f;
        long t = 0;
        // The events are 5000ms apart, so the drag speed is far too low to start a fling and the
        // wheel stops where the finger lifts.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t += 5000, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t += 5000, MotionEvent.ACTION_MOVE, 10, y - h * items, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t += 5000, MotionEvent.ACTION_UP, 10, y - h * items, 0));
        // One second of looper time lets the wheel settle on its item before the confirm button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(R.id.tv_define).performClick();
        idle();
    }

    /**
     * Tag 1 opens the screen for setting a first sharing time and tag 0 for an already shared
     * seat; the model comes from the app's own listing.
     */
    private WaitRentActivity waitRent(int tag, String code) {
        return start(WaitRentActivity.class, new Intent().putExtra("seat_seting_tag", tag).putExtra("share_model", mySeat(code)));
    }

    @Test
    public void aPublishedSeatGetsItsSharingTimesOnce() {
        login("zhang", "654321");
        // Status 2 with no schedule: a seat that has passed review but is not shared yet.
        String code = seat(store, "2", false);
        WaitRentActivity a = waitRent(1, code);
        assertEquals("车位租用时间", text(a, R.id.txtTitle));
        // Switching off is hidden until the seat has a sharing time.
        assertEquals(View.GONE, a.findViewById(R.id.not_rent).getVisibility());

        a.findViewById(R.id.rent_type).performClick();
        pick(R.id.min, 0);// 默认“只租一次”
        assertEquals("只租一次", text(a, R.id.rent_type));
        a.findViewById(R.id.sure_btn).performClick();
        // With the type chosen, the missing start time is the first check to fail.
        assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rent_start_time).performClick();
        pick(R.id.hour, 0);
        a.findViewById(R.id.rent_end_time).performClick();
        // Dragging three items moves the end hour from 00 to 03.
        pick(R.id.hour, 3);
        // Both the screen and this check use the JVM's current date and default time zone.
        String day = new SimpleDateFormat("M月dd日").format(new Date());
        assertEquals(day + "00:00", text(a, R.id.rent_start_time));
        assertEquals(day + "03:00", text(a, R.id.rent_end_time));
        a.findViewById(R.id.sure_btn).performClick();

        // Awaits the save round trip, after which the screen finishes.
        await(a::isFinishing);
        assertEquals("设置时间成功", ShadowToast.getTextOfLatestToast());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, String> s = store.where("share_schedules", "seat_share_code", code).get(0);
        // share_type 1 is the once-only type; its times carry today's date, as in today +
        // "000000", unlike the bare HHmmss of a repeating schedule.
        assertEquals("1", s.get("share_type"));
        assertEquals(today + "000000", s.get("start_time"));
        assertEquals(today + "030000", s.get("end_time"));
        // Setting a time moves the seat from status 2 to 3.
        assertEquals("3", store.find("owner_seats", "seat_share_code", code).get("seat_status"));
    }

    @Test
    public void aSharedSeatShowsItsWindowIsChangedAndSwitchedOff() {
        login("zhang", "654321");
        String code = seat(store, "3", true);
        WaitRentActivity a = waitRent(0, code);
        assertEquals("待租用", text(a, R.id.txtTitle));
        // The schedule is loaded from the server, so the screen is polled until the repeat type
        // shows.
        await(() -> "重复".equals(text(a, R.id.rent_type)));
        assertEquals("周一,周二,周三,周四,周五,周六,周日", text(a, R.id.park_rent_time));
        assertEquals("00:00", text(a, R.id.rent_start_time));
        assertEquals("23:59", text(a, R.id.rent_end_time));

        a.findViewById(R.id.rent_end_time).performClick();// 时分样式
        pick(R.id.hour, -2);
        // The drag takes the end time from 23:59 to 21:30, and it is stored as HHmmss.
        assertEquals("21:30", text(a, R.id.rent_end_time));
        a.findViewById(R.id.sure_btn).performClick();
        await(a::isFinishing);
        // s is the stored schedule row; it is read again after the switch-off without being
        // fetched anew.
        Map<String, String> s = store.where("share_schedules", "seat_share_code", code).get(0);
        assertEquals("213000", s.get("end_time"));
        assertEquals("1,2,3,4,5,6,7", s.get("share_day_array"));

        // A fresh screen is needed because the first one finished after saving.
        WaitRentActivity b = waitRent(0, code);
        b.findViewById(R.id.not_rent).performClick();
        await(b::isFinishing);
        assertEquals("设置不在出租成功", ShadowToast.getTextOfLatestToast());
        // Switching off sets share_state to 5 and puts the seat back to status 2.
        assertEquals("5", s.get("share_state"));
        assertEquals("2", store.find("owner_seats", "seat_share_code", code).get("seat_status"));
    }

    @Test
    public void aRentedSeatCannotBeSwitchedOff() {
        login("zhang", "654321");
        // Status 4 with an order whose leave_time lies far ahead.
        String code = seat(store, "4", true);
        rent(code, "20990101000000");
        WaitRentActivity a = waitRent(0, code);
        a.findViewById(R.id.not_rent).performClick();
        // The refusal comes from the server, so its toast is polled, and the screen must stay
        // open.
        await(() -> "车位正在出租中，不能停止共享".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    /**
     * Inserts an order of the seed renter for this seat, with 6.00 paid, and returns the stored
     * row with its id.
     */
    private Map<String, String> rent(String code, String leave) {
        return store.insert("share_orders", row("login_name", "13800000001", "cust_id", "8010000000101", "car_id", "鄂A12345",
                "seat_share_code", code, "park_code", PARK, "park_name", "中南路停车场", "create_time", "20240101080000",
                "leave_time", leave, "trade_amount", "6.00", "state", "31"));
    }

    /**
     * Fetches the listing row first and checks that it points at this order, then opens the detail
     * with the same three extras the seat list sends.
     */
    private RentingDetailActivity renting(String code, Map<String, String> order) {
        ShortShareModel m = mySeat(code);// ShortShareFragment: 租用中
        assertEquals(order.get("id"), m.getOrderid());
        return start(RentingDetailActivity.class, new Intent().putExtra("share_seat_code", m.getSeat_share_code())
                .putExtra("park_code", m.getPark_code()).putExtra("id", m.getOrderid()));
    }

    @Test
    public void aRentedSeatShowsTheRenterAndTakesAnOvertimeComplaintWithAPhoto() throws Exception {
        login("zhang", "654321");
        String code = seat(store, "4", true);
        Map<String, String> order = rent(code, "20240101100000");// 已过离场时间，车还在
        RentingDetailActivity a = renting(code, order);
        // The renter's phone is filled in once the detail arrives, so its presence signals that
        // loading is done.
        await(() -> text(a, R.id.vtvTelephone).length() > 0);
        assertEquals("超时停车取证投诉", text(a, R.id.vtv_evi));
        // The phone and plate are masked: the phone keeps its first three and last four digits,
        // the plate its first three characters and its last one.
        assertEquals("138****0001", text(a, R.id.vtvTelephone));
        assertEquals("鄂A1***5    共租用1次", text(a, R.id.vtvCarid));
        assertEquals(code, text(a, R.id.imgUn04_value));
        // create_time 20240101080000 is shown as 2024-01-01 08:00.
        assertEquals("2024-01-01 08:00", text(a, R.id.tvEntryRecordEntryTime));
        assertEquals("6.00元", text(a, R.id.incom_value));
        a.findViewById(R.id.take_phone).performClick();
        // The phone button dials the renter's unmasked number.
        assertEquals(Uri.parse("tel:13800000001"), shadowOf(a).getNextStartedActivity().getData());

        a.findViewById(R.id.vtv_evi).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("超时停车取证投诉", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // Confirming without a photo is refused locally.
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals("请先上传相关图片", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.pubimageunit).performClick();// 相机拍照
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // A camera app writes to the EXTRA_OUTPUT path; the test does that itself before returning
        // RESULT_OK.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] {1, 2, 3});
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) d.findViewById(R.id.no_parking_question)).setText("超时两小时未离场");
        d.findViewById(R.id.sure_btn).performClick();

        await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // The complaint is stored as a suggestion keyed by the order id and park code.
        Map<String, String> s = store.where("suggestions", "obj_id", order.get("id"), "park_code", PARK).get(0);
        assertEquals("5", s.get("type"));
        assertEquals("超时两小时未离场", s.get("content"));
        // photo_url must be a server URL ending in a key of store.files(), meaning the upload
        // landed.
        assertTrue(s.get("photo_url").startsWith(base));
        assertTrue(store.files().keySet().stream().anyMatch(k -> s.get("photo_url").endsWith(k)));
        // A second detail screen for the same order is opened to check the complaint button's new
        // text.
        RentingDetailActivity again = renting(code, order);
        await(() -> text(again, R.id.vtv_evi).startsWith("感谢反馈"));// 已投诉
    }

    @Test
    public void withoutACurrentRentalOrCodesTheDetailSaysSo() {
        login("zhang", "654321");
        String code = seat(store, "3", true);
        // Seat 3 has a schedule but no order, so the detail call fails and the root view is
        // hidden.
        RentingDetailActivity a = start(RentingDetailActivity.class, new Intent().putExtra("share_seat_code", code).putExtra("park_code", PARK));
        await(() -> a.findViewById(R.id.root).getVisibility() == View.GONE);
        assertEquals("获取租用详情失败", ShadowToast.getTextOfLatestToast());
        // The missing-park-code toast is checked straight after start, with no await.
        start(RentingDetailActivity.class, new Intent().putExtra("share_seat_code", code));
        assertEquals("获取停车场编码有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeatInReviewOffersACallToTheService() {
        AutheningDetailActivity a = start(AutheningDetailActivity.class, new Intent());
        assertEquals("认证中", text(a, R.id.txtTitle));
        a.findViewById(R.id.phone_container).performClick();
        // Tapping the phone area opens the dialer with ACTION_DIAL, not a direct call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
    }
}
