/*
 * Drives the car-management, car-detail, car-authentication and message screens under Robolectric
 * against the in-process TestServer, whose store holds the seeded rows that the screens read and
 * write. Each test starts the server and logs in, builds screens with start(), finds and taps
 * views by their shown text, and polls with TestServer.await until the server's answer reaches the
 * UI or the store. Dialog buttons are reached through the latest dialog's decor view. The plate
 * keyboard is typed into by calling its action listener directly. Assertions check both what the
 * screens show and the rows left in the store.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.ui.user.MessageActivity;
import com.garrovio.MFPParkingYY.ui.user.MessageInfoActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My cars, car authentication, message centre, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    /**
     * Customer id used for rows inserted by the tests, so they show on the screens of the user
     * logged in by setUp.
     */
    static final String CUST = "8010000000101";

    @Before
    public void setUp() {
        // The server must run before login, since login asks it for the user that Cache then holds
        // for the screens.
        TestServer.start();
        Cache.setUser(TestServer.login("test", "123456"));
    }

    /** The device's position (Robolectric's LocationManager): 中南路, Wuhan. */
    static void located() {
        // Enables the GPS provider and sets its last known fix, so screens that read the last
        // known position find one instead of null.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.54);
        fix.setLongitude(114.335);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the first shown view whose text is {@code text}. */
    static void tap(View root, String text) {
        // Fails with the missing text in the message rather than a NullPointerException on the
        // click.
        View v = find(root, text);
        assertNotNull("no view " + text, v);
        v.performClick();
    }

    /** The shown view with that text, after letting the screen lay itself out. */
    static View find(View v, String text) {
        // Running the main looper for 20 ms lets posted layout work and delayed tasks finish, so
        // isShown reflects the current screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return search(v, text);
    }

    static View search(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. isShown
        // skips hidden views, so a row's actions are only found once revealed. The search is depth
        // first and returns the earliest match in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = search(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    /** Clicks the list row showing {@code text}. */
    static void clickRow(ListView list, String text) {
        // Climbs from the matching text view to the list's direct child, whose index among the
        // children plus the first visible position is the adapter position. For example, first
        // visible 3 and child index 1 give position 4, which is passed as both position and id.
        View item = find(list, text);
        while (item.getParent() != list) item = (View) item.getParent();
        int pos = list.getFirstVisiblePosition() + list.indexOfChild(item);
        list.performItemClick(item, pos, pos);
    }

    static void idle(Activity a) {
        // Waits until the rltPrompt view is no longer visible, which this test treats as the
        // screen having finished its first load.
        TestServer.await(() -> a.findViewById(R.id.rltPrompt).getVisibility() != View.VISIBLE);
    }

    static View dialog() {
        // Returns the decor view, so tap and find can search the dialog's buttons and message like
        // any other view tree.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The row carries status "1" and a remark; insert returns the stored row.
     */
    static Map<String, String> car(String cust, String plate) {
        Map<String, String> row = new HashMap<>();
        row.put("cust_id", cust);
        row.put("car_id", plate);
        row.put("car_remark", "测试车");
        row.put("status", "1");
        return TestServer.store().insert("cars", row);
    }

    static void keys(KeyboardView kv, String text) throws Exception {
        // The listener getter is not public on KeyboardView, so reflection opens it. Each
        // character is sent as its own key code, which is the same path a real key press takes.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener) m.invoke(kv);
        for (char c : text.toCharArray()) l.onKey(c, new int[] {c});
    }

    @Test
    public void manageCarsDeletesASwipedCar() {
        car(CUST, "鄂D10001");
        UserCarManageActivity a = start(UserCarManageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lstCarno);
        TestServer.await(() -> find(list, "鄂D10001") != null);
        int pos = 0;
        while (!"鄂D10001".equals(((CarModel) list.getAdapter().getItem(pos)).getCarno())) pos++;
        // The long click reveals the row's delete action, which search would otherwise skip as not
        // shown.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, pos);
        tap(list.getChildAt(pos), "删除");
        tap(dialog(), "确定");
        // Waits for the store first, then for the list, since the row only leaves the screen after
        // the server confirms.
        TestServer.await(() -> TestServer.store().where("cars", "cust_id", CUST, "car_id", "鄂D10001").isEmpty());
        TestServer.await(() -> find(list, "鄂D10001") == null);
    }

    @Test
    public void theLastBoundCarIsKept() {
        // Switches to another seeded user whose list is expected to hold 鄂B11111, the car the test
        // tries to remove.
        Cache.setUser(TestServer.login("zhang", "654321"));
        UserCarManageActivity a = start(UserCarManageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lstCarno);
        TestServer.await(() -> find(list, "鄂B11111") != null);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tap(list.getChildAt(0), "删除");
        tap(dialog(), "确定");
        // The confirm does not delete here: a second dialog with this message appears and the
        // store keeps its one row.
        assertNotNull(find(dialog(), "\n请您至少绑定一个车牌\n"));
        assertEquals(1, TestServer.store().where("cars", "car_id", "鄂B11111").size());
    }

    @Test
    public void addACarWithThePlateKeyboard() throws Exception {
        UserCarAddActivity a = start(UserCarAddActivity.class, new Intent());
        // Tapping the plate field opens a dialog holding the plate keyboard, which fills the field
        // as keys arrive.
        a.findViewById(R.id.tvCarnoProv).performClick();
        keys(dialog().findViewById(R.id.mykeyboardview), "鄂D20002");
        ((EditText) a.findViewById(R.id.edtName)).setText("张三");
        a.findViewById(R.id.btnBind).performClick();
        // Binding succeeds only after the server answers, so the test waits for the screen to
        // finish before reading its result.
        TestServer.await(a::isFinishing);
        assertEquals("鄂D20002", shadowOf(a).getResultIntent().getStringExtra("KEY_CARNO"));
        // The name field is stored as the car's remark.
        assertEquals("张三", TestServer.store().where("cars", "cust_id", CUST, "car_id", "鄂D20002").get(0).get("car_remark"));
    }

    @Test
    public void malformedPlatesAreRefused() throws Exception {
        UserCarAddActivity a = start(UserCarAddActivity.class, new Intent());
        TextView plate = a.findViewById(R.id.tvCarnoProv);
        a.findViewById(R.id.btnBind).performClick(); // no plate: the server refuses
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        plate.performClick();
        keys(dialog().findViewById(R.id.mykeyboardview), "鄂A1234567890"); // cut to 9 characters
        // The keyboard stops accepting input at nine characters: the province character, the
        // letter and seven digits.
        assertEquals("鄂A1234567", plate.getText().toString());
        plate.setText("鄂A12345"); // a plate the user has already
        a.findViewById(R.id.btnBind).performClick();
        awaitToast("该车辆已添加");
        // No row with an empty plate exists, so the first, refused bind stored nothing.
        assertTrue(TestServer.store().where("cars", "car_id", "").isEmpty());
    }

    @Test
    public void carDetailListsAuthenticationsAndDeletesTheCar() {
        car(CUST, "鄂D30003");
        // Gives the seeded authentication a fixed creation time, so the date line the detail
        // screen formats from it can be asserted.
        TestServer.store().find("car_auths", "id", "1").put("create_time", "20240428101010");
        UserCarManageActivity cars = start(UserCarManageActivity.class, new Intent());
        ListView list = cars.findViewById(R.id.lstCarno);
        TestServer.await(() -> find(list, "鄂A12345") != null);
        clickRow(list, "鄂A12345");
        // The detail screen is built from the intent the list row started, carrying the chosen
        // car.
        CarDetailActivity a = start(CarDetailActivity.class, shadowOf(cars).getNextStartedActivity());
        TestServer.await(() -> find(a.findViewById(R.id.car_authentication_listview), "中南路停车场") != null);
        assertNotNull(find(a.getWindow().getDecorView(), "已认证"));
        assertNotNull(find(a.getWindow().getDecorView(), "认证日期: 2024-04-28"));
        tap(a.getWindow().getDecorView(), "车辆认证");
        // The authentication button starts CarAuthenticationActivity rather than acting on this
        // screen.
        assertEquals(CarAuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second detail screen is built from a bare model holding only the plate inserted at the
        // start, and it is enough for the delete request.
        CarModel model = new CarModel();
        model.setCar_id("鄂D30003");
        CarDetailActivity b = start(CarDetailActivity.class, new Intent().putExtra("CarModel", model));
        b.findViewById(R.id.car_delete_btn).performClick();
        tap(dialog(), "确定");
        TestServer.await(b::isFinishing);
        assertTrue(TestServer.store().where("cars", "car_id", "鄂D30003").isEmpty());
    }

    @Test
    public void authenticateACarAtAPickedPark() {
        CarModel model = new CarModel();
        model.setCar_id("鄂A67890");
        CarAuthenticationActivity a = start(CarAuthenticationActivity.class, new Intent().putExtra("CarModel", model));
        tap(a.findViewById(R.id.car_authentication_listview), "添加车辆");
        assertEquals(UserCarAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.restore(); // back on the screen
        a.findViewById(R.id.btnPay).performClick();
        // Validation checks the real name before the park, so each missing field is reported in
        // turn.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.car_id_value)).setText("测试");
        a.findViewById(R.id.btnPay).performClick();
        assertEquals("请选择停车场", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.selected_park).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The park picker is opened with open_flag "2"; the same intent is then used to build it.
        assertEquals("2", pick.getStringExtra("open_flag"));
        // The position is set before the picker starts, so its first query has coordinates.
        located();
        SearchParkingActivity s = start(SearchParkingActivity.class, pick);
        EditText search = s.findViewById(R.id.vEtSearch);
        // Waits for the picker's first load to end before searching, so its answer cannot replace
        // the search results.
        idle(s);
        search.setText("中南路");
        // Sends the keyboard's search action, which is what triggers the query for the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView parks = s.findViewById(R.id.lv_vippark);
        TestServer.await(() -> find(parks, "中南路停车场") != null);// a seed park open to authentication (controltype "2")
        clickRow(parks, "中南路停车场");
        // Picking a row closes the picker, and the chosen park's name shows on the authentication
        // screen.
        assertTrue(s.isFinishing());
        assertEquals("中南路停车场", ((TextView) a.findViewById(R.id.selected_park)).getText().toString());

        a.findViewById(R.id.btnPay).performClick();
        awaitToast("已提交认证");
        // The submitted row holds the name typed earlier, under the picked park's code.
        assertEquals("测试", TestServer.store().where("car_auths", "car_id", "鄂A67890", "park_code", "420106001").get(0).get("cust_name"));
    }

    @Test
    public void messageCentreMarksReadAndOpensTheMessage() {
        Map<String, String> row = new HashMap<>();
        row.put("cust_id", CUST);
        row.put("messageflag", "3");
        row.put("title", "预约成功");
        row.put("content", "您已预约中南路停车场");
        row.put("send_time", "20240105083000");
        row.put("readflag", "0");
        // The test later reads readflag from this returned map, so it relies on the store updating
        // that same map in place.
        Map<String, String> msg = TestServer.store().insert("messages", row);
        MessageActivity a = start(MessageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_message);
        TestServer.await(() -> find(list, "预约成功") != null);
        clickRow(list, "预约成功");
        // Opening a message first marks it read on the server, then starts the detail screen.
        TestServer.await(() -> "1".equals(msg.get("readflag")));
        Intent open = shadowOf(a).getNextStartedActivity();
        // The message's messageflag travels to the detail screen as the "type" extra.
        assertEquals("3", open.getStringExtra("type"));

        MessageInfoActivity info = start(MessageInfoActivity.class, open);
        assertNotNull(find(info.getWindow().getDecorView(), "您已预约中南路停车场"));
        // The send time is shown to the minute, without seconds.
        assertNotNull(find(info.getWindow().getDecorView(), "2024-01-05 08:30"));
    }

    @Test
    public void messageCentreAsksForLogin() {
        // With no current user, the message centre redirects to login as soon as it is set up.
        MyApplication.user = null;
        MessageActivity a = start(MessageActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
