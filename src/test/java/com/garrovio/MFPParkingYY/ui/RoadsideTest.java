/*
 * Drives the roadside parking flow and self-service payment against the in-process server. The
 * transition screen routes to the timer when a session is running and to the pay screen otherwise;
 * the pay screen takes a berth number by keypad or QR scan and prices the chosen duration; the
 * timer screen either confirms a purchase or counts the running time. Setup closes open sessions,
 * logs in and simulates a GPS fix, and the helpers start activities, collect started intents, wait
 * for texts and toasts, and insert store rows. Session rows are kept by reference so that
 * assertions see the server's updates.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.widget.PickDialog;
import com.garrovio.MFPParkingYY.widget.wheelview.WheelView;
import com.garrovio.MFPParkingYY.zxing.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Roadside parking and self-service payment against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class RoadsideTest {
    /**
     * The customer whose sessions and orders the roadside tests create and check.
     */
    private static final String CUST = "8010000000101";
    private Store store;

    @Before
    public void setUp() {
        TestServer.start();
        store = TestServer.store();
        // Open sessions (state "1") are set to "2" so the transition screen starts with no running
        // session unless a test inserts one.
        for (Map<String, String> s : store.where("roadside_sessions", "state", "1")) s.put("state", "2");
        TestServer.login("13800000001", "123456");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.541);
        fix.setLongitude(114.336);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * setup() runs the whole create-start-resume lifecycle, so the screen's first requests are
     * already sent when this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits for a recorded activity start, then takes it off the queue so that a later call only
     * sees newer starts.
     */
    private static Intent next(Activity a) {
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static void awaitText(Activity a, int id, String want) {
        TestServer.await(() -> want.equals(text(a, id)));
    }

    private static void awaitToast(String want) {
        TestServer.await(() -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a timestamp offset from now in yyyyMMddHHmmss; for example -10 gives the time ten
     * minutes ago.
     */
    private static String time(int minutes) {
        return LocalDateTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    /**
     * The keys and values alternate, so ("a","1","b","2") gives {a=1, b=2} in insertion order; an
     * odd count fails at kv[i + 1].
     */
    private Map<String, String> insert(String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        return store.insert(table, row);
    }

    /**
     * Inserts a running session (state "1") of 3600 bought seconds that ends minutesLeft from now.
     * A positive value leaves time remaining, and a negative one means the time already ran out.
     */
    private Map<String, String> session(String seat, int minutesLeft) {
        return insert("roadside_sessions", "seat_code", seat, "cust_id", CUST, "car_id", "鄂A12345", "start_time", time(minutesLeft),
                "end_time", time(minutesLeft), "buytime", "3600", "amount", "3.00", "region_name", "中南路", "isRenew", "0", "state", "1");
    }

    /**
     * Holds the extras the timer screen reads: 3600 seconds, berth 1001 and "3.0" to pay. In these
     * tests fromwhich "0" opens the screen to confirm a purchase and "1" opens it as the running
     * timer.
     */
    private static Intent timer(String fromWhich) {
        return new Intent().putExtra("time_sum", 3600f).putExtra("auto", "1").putExtra("no", "1001").putExtra("carno", "鄂A12345")
                .putExtra("money_pay", "3.0").putExtra("fromwhich", fromWhich).putExtra("region_name", "中南路");
    }

    @Test
    public void sessionCheckOpensTheTimerWithTheRunningSession() {
        // The session ends in 30 minutes, so the remaining time_sy must be above 1700 seconds,
        // which is 1800 less the test's own running time.
        session("1002", 30);
        Intent it = next(start(RoadsideTransitionActivity.class, new Intent()));
        assertEquals(RoadsideTimeActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("1002", it.getStringExtra("no"));
        assertEquals("鄂A12345", it.getStringExtra("carno"));
        assertEquals("1", it.getStringExtra("fromwhich"));
        assertEquals(3600f, it.getFloatExtra("time_sum", 0), 0);
        assertTrue(it.getIntExtra("time_sy", 0) > 1700);
        // The session has not run over, so the timeout extra is absent.
        assertEquals(null, it.getStringExtra("timeout"));
    }

    @Test
    public void sessionCheckWithoutSessionBuysTimeAndOvertimeCountsUp() {
        // With no running session, the transition goes to the pay screen.
        Intent it = next(start(RoadsideTransitionActivity.class, new Intent()));
        assertEquals(RoadsidePayActivity.class.getName(), it.getComponent().getClassName());
        // A session that ended 10 minutes ago gives timeout "1", and time_sy counts the overtime,
        // at least 600 seconds.
        session("1002", -10);
        it = next(start(RoadsideTransitionActivity.class, new Intent()));
        assertEquals("1", it.getStringExtra("timeout"));
        assertTrue(it.getIntExtra("time_sy", 0) >= 600);
    }

    @Test
    public void buyTimeByTypingTheBerthNumber() {
        RoadsidePayActivity pay = start(RoadsidePayActivity.class, new Intent());
        ((WheelView) pay.findViewById(R.id.wv_wheelview1)).setCurrentItem(1);
        // The keypad digits enter berth 1001; the price request follows the fourth digit.
        tap(pay, R.id.tvNum1, R.id.tvNum0, R.id.tvNum0, R.id.tvNum1);
        awaitText(pay, R.id.tvMoneyWeNeed, "6.00元");
        tap(pay, R.id.btnStartToPay);
        // Paying first asks which plate to use in a pick dialog.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof PickDialog);
        ListView cars = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pick);
        assertEquals("鄂A67890", cars.getItemAtPosition(1));
        cars.performItemClick(null, 1, 1);
        Intent it = next(pay);
        assertEquals(RoadsideTimeActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("1001", it.getStringExtra("no"));
        assertEquals("鄂A67890", it.getStringExtra("carno"));
        // money_pay comes as "6.0", not in the "6.00" display form.
        assertEquals("6.0", it.getStringExtra("money_pay"));
        assertEquals(7200f, it.getFloatExtra("time_sum", 0), 0);
        assertEquals("0", it.getStringExtra("fromwhich"));
    }

    @Test
    public void scannedQrCodeFillsTheBerthNumber() throws Exception {
        RoadsidePayActivity pay = start(RoadsidePayActivity.class, new Intent());
        // The function button opens the scanner for a result, which is returned to the pay screen
        // below.
        tap(pay, R.id.btnFunction);
        Intent scan = shadowOf(pay).getNextStartedActivityForResult().intent;
        // With flightMark set, the flash is expected in torch mode.
        MipcaActivityCapture capture = start(MipcaActivityCapture.class, scan.putExtra("flightMark", true));
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Each callback registered on the fake surface holder is told that the surface was
        // created; the capture screen's camera field is read only after this.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // A frame encoding "1002" is passed to the preview callback, and decoding it finishes the
        // capture screen with a result.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "1002"));
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // The result is handed back as onActivityResult, which fills the berth and prices it at
        // 3.00.
        shadowOf(pay).receiveResult(scan, shadowOf(capture).getResultCode(), result);
        awaitText(pay, R.id.tvMoneyWeNeed, "3.00元");
        assertEquals("1002", text(pay, R.id.tv_PPNO01) + text(pay, R.id.tv_PPNO02) + text(pay, R.id.tv_PPNO03) + text(pay, R.id.tv_PPNO04));
    }

    /** An NV21 preview frame showing a QR code of the text. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // The QR matrix is a height-by-height square so that it fits in the frame when the width
        // is at least the height.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame holds width*height luma bytes plus half that again for chroma, so 640x480
        // gives 307200 + 153600 = 460800; the chroma stays zero.
        byte[] f = new byte[size.width * size.height * 3 / 2];
        // Set modules become dark luma 0 and every other pixel 255, and columns past the matrix
        // width stay white.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                f[y * size.width + x] = (byte) (x < m.getWidth() && m.get(x, y) ? 0 : 255);
        return f;
    }

    @Test
    public void unknownBerthGetsTheServersErrorAndLowBalanceOffersRecharge() {
        RoadsidePayActivity pay = start(RoadsidePayActivity.class, new Intent());
        // Berth 9999 brings the server's not-found error and leaves the pay button disabled.
        tap(pay, R.id.tvNum9, R.id.tvNum9, R.id.tvNum9, R.id.tvNum9);
        awaitToast("泊位号不存在，请核对");
        assertFalse(pay.findViewById(R.id.btnStartToPay).isEnabled());

        // The second user's balance is too low for the 96.00 that follows.
        TestServer.login("13800000002", "654321");
        pay = start(RoadsidePayActivity.class, new Intent());
        ((WheelView) pay.findViewById(R.id.wv_wheelview1)).setCurrentItem(23);
        tap(pay, R.id.tvNum1, R.id.tvNum0, R.id.tvNum0, R.id.tvNum3);
        awaitText(pay, R.id.tvMoneyWeNeed, "96.00元");
        tap(pay, R.id.btnStartToPay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button of this recharge prompt opens the recharge screen.
        assertEquals("\n余额不足，是否去充值？\n", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals(AccountRechargeActivity.class.getName(), next(pay).getComponent().getClassName());
    }

    @Test
    public void confirmingBuysTheTimeAndTheTimerFinishesParking() {
        // Confirming buys the time: a running session for berth 1001 at 3.00 is created, and the
        // screen goes back to the transition.
        RoadsideTimeActivity buy = start(RoadsideTimeActivity.class, timer("0"));
        tap(buy, R.id.btnYesDesign);
        assertEquals(RoadsideTransitionActivity.class.getName(), next(buy).getComponent().getClassName());
        Map<String, String> s = store.where("roadside_sessions", "seat_code", "1001", "state", "1").get(0);
        assertEquals("3.00", s.get("amount"));

        RoadsideTimeActivity timer = start(RoadsideTimeActivity.class, timer("1").putExtra("time_sy", 3500));
        // 3500 seconds is 58 minutes 20 seconds, shown as 00:58:20.
        assertEquals("00:58:20", text(timer, R.id.txtTime));
        // Finishing asks for confirmation, and the positive button ends the session (state "2").
        tap(timer, R.id.btnParkComplete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        TestServer.await(timer::isFinishing);
        assertEquals("2", s.get("state"));
        // With no running session left, the server refuses with a toast and the screen finishes.
        RoadsideTimeActivity again = start(RoadsideTimeActivity.class, timer("1").putExtra("time_sy", 3500));
        tap(again, R.id.btnParkComplete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        awaitToast("该泊位没有进行中的停车");
        assertTrue(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));// a closed timer counts no more
        assertEquals("00:58:20", text(again, R.id.txtTime));
    }

    @Test
    public void extendingAddsTimeAndOvertimeOffersToBuyMore() {
        // Five minutes over: 300 seconds shows as 00:05:00 under the overtime label.
        Map<String, String> s = session("1001", -5);
        RoadsideTimeActivity timer = start(RoadsideTimeActivity.class, timer("1").putExtra("time_sy", 300).putExtra("timeout", "1"));
        assertEquals("超时时长", text(timer, R.id.tv_yuyueshijian));
        assertEquals("00:05:00", text(timer, R.id.txtTime));
        tap(timer, R.id.btnParkContinuedBuy);
        Intent more = next(timer);
        // After going on to buy more, the timer no longer counts, so its text is the same two
        // seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:05:00", text(timer, R.id.txtTime));
        assertEquals("1", more.getStringExtra("continued_buy"));
        RoadsidePayActivity pay = start(RoadsidePayActivity.class, more);
        // In continued buying the berth comes preset, priced at 3.00, and the keypad is disabled.
        awaitText(pay, R.id.tvMoneyWeNeed, "3.00元");
        assertFalse(pay.findViewById(R.id.tvNum1).isEnabled());

        // Confirming a continued purchase extends the existing session: buytime goes from 3600 to
        // 7200 and isRenew becomes "1".
        RoadsideTimeActivity buy = start(RoadsideTimeActivity.class, timer("0").putExtra("continued_buy", "1"));
        tap(buy, R.id.btnYesDesign);
        next(buy);
        assertEquals("7200", s.get("buytime"));
        assertEquals("1", s.get("isRenew"));
    }

    @Test
    public void selfPayPaysTheOpenOrderOfAPlate() {
        Map<String, String> order = store.find("parking_sessions", "serialno", "S0005");
        order.put("paidamt", "0.60");// 4 started hours at 8.00, 0.60 of it paid already
        SelfPayActivity pay = selfPay("鄂A88888");
        assertEquals("江汉路步行街停车场", text(pay, R.id.txtParkName));
        // 4 hours at 8.00 is 32.00; less the 0.60 already paid, 31.40 is left, and paying brings
        // paidamt up to 32.00.
        assertEquals("31.40元", text(pay, R.id.txtMoney));
        tap(pay, R.id.btnPay);
        awaitToast("缴费成功");
        assertEquals("1", order.get("paystate"));
        assertEquals("32.00", order.get("paidamt"));

        // A second query shows 0.00, and paying is refused without changing paidamt.
        SelfPayActivity again = selfPay("鄂A88888");
        assertEquals("0.00元", text(again, R.id.txtMoney));
        tap(again, R.id.btnPay);
        awaitToast("该订单无需支付");
        assertEquals("32.00", order.get("paidamt"));
    }

    /**
     * Enters the plate, queries, and waits until the pay button is enabled, which happens once an
     * open order has loaded.
     */
    private static SelfPayActivity selfPay(String plate) {
        SelfPayActivity pay = start(SelfPayActivity.class, new Intent());
        ((TextView) pay.findViewById(R.id.etCarno)).setText(plate);
        tap(pay, R.id.btnQuery);
        TestServer.await(() -> pay.findViewById(R.id.btnPay).isEnabled());
        return pay;
    }

    @Test
    public void selfPayChecksThePlateAndTheBalance() {
        SelfPayActivity pay = start(SelfPayActivity.class, new Intent());
        tap(pay, R.id.btnQuery);
        // An empty plate is refused before any request is made.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((TextView) pay.findViewById(R.id.etCarno)).setText("鄂A00000");
        tap(pay, R.id.btnQuery);
        awaitToast("该车辆没有未缴费的停车订单");

        // This order has no customer and nothing paid; the car came in 600 minutes ago, and the
        // amount quoted for it is asserted below.
        insert("parking_sessions", "serialno", "S9901", "cust_id", "", "car_id", "鄂A99999", "cartype", "1", "park_code", "420103001",
                "parkname", "江汉路步行街停车场", "region_code", "420103", "intime", time(-600), "outtime", "", "paidamt", "0");
        // The second user cannot cover the 80.00, so paying shows the recharge toast and the
        // screen stays open.
        TestServer.login("13800000002", "654321");
        SelfPayActivity poor = start(SelfPayActivity.class, new Intent());
        ((TextView) poor.findViewById(R.id.etCarno)).setText("鄂A99999");
        tap(poor, R.id.btnQuery);
        TestServer.await(() -> poor.findViewById(R.id.btnPay).isEnabled());
        assertEquals("80.00元", text(poor, R.id.txtMoney));
        tap(poor, R.id.btnPay);
        awaitToast("余额不足，请先充值");
        assertFalse(poor.isFinishing());
    }
}
