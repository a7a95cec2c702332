/*
 * Robolectric tests of the seat owner's own-seat screens, run against the test server's store:
 * each test seeds rows, builds an activity, then checks list rows, started intents, toasts and the
 * rows the server wrote. setUp must run first, because the shared seat() helper in
 * ShortShareOwnerTest builds photo URLs from the static base it sets here. Answers that come from
 * the server are polled with await, while local input checks are asserted straight after the
 * click. Several checks read a map taken from the store earlier, relying on it being the stored
 * row itself so that server-side updates show up in it.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.PARK;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.idle;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.login;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.mySeat;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.row;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.seat;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.PubShortModel;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.SearchParkingActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.MyParkPlaceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Registering my seat for sharing, my shared seats by status, resubmitting a failed one. */
@RunWith(RobolectricTestRunner.class)
public class ShortShareMySeatsTest {
    /**
     * Rows of the running test server, fetched again for each test in setUp.
     */
    private Store store;

    @Before
    public void setUp() {
        // ShortShareOwnerTest.seat writes url1 as base plus an image path, so base has to point at
        // this run's server before any seat is seeded.
        ShortShareOwnerTest.base = TestServer.start().baseUrl();
        store = TestServer.store();
    }

    /**
     * Fills an input inside root; the cast throws ClassCastException if id names a view that is
     * not an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Works on any root, such as a list row built by getView or a window's decor view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of my seats: "code state" each. */
    private static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        // The cast assumes the list carries header or footer views, so its adapter is a
        // HeaderViewListAdapter; counting the wrapped adapter leaves those extra rows out.
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
        for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
            // With no view to recycle, the adapter builds the row from its data, whether or not
            // that row is on screen.
            View v = a.getWrappedAdapter().getView(i, null, lv);
            // Each row adds, for example, "K123 租用中;"; the closing ';' lets callers use contains
            // to match a code together with its whole state text.
            b.append(text(v, R.id.park_code)).append(' ').append(text(v, R.id.time_btn)).append(';');
        }
        return b.toString();
    }

    @Test
    public void mySeatsAreListedFilteredByStatusAndOpenTheirScreens() {
        login("zhang", "654321");
        String review = seat(store, "1", false), rented = seat(store, "4", true), failed = "A102";// 种子里认证失败的车位
        // A current order for the rented seat: leave_time lies far in the future, and the renter
        // is the seed customer ending in 101.
        store.insert("share_orders", row("cust_id", "8010000000101", "car_id", "鄂A12345", "seat_share_code", rented, "park_code", PARK,
                "create_time", "20240101080000", "leave_time", "20990101000000", "state", "31"));
        // setup() drives create, start and resume; the list is filled later from the server, hence
        // the await below.
        ActivityController<MyParkPlaceActivity> c = Robolectric.buildActivity(MyParkPlaceActivity.class).setup();
        MyParkPlaceActivity a = c.get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.vLvShareParking)).getRefreshableView();
        // Waits for the seeded failed seat to appear, then checks all three seats against the
        // state each row shows.
        await(() -> rows(lv).contains(failed));
        // rows(lv) is passed as the message so that a failure prints the whole list.
        assertTrue(rows(lv), rows(lv).contains(review + " 认证中;") && rows(lv).contains(rented + " 租用中;") && rows(lv).contains(failed + " 认证失败;"));

        a.findViewById(R.id.radio_state).performClick();// 租用状态
        ListView states = (ListView) a.findViewById(R.id.vLvArea);
        assertTrue(states.isShown());
        states.performItemClick(null, 4, 4);// 租用中
        // The picked state's name becomes the caption of the state button.
        assertEquals("租用中", text(a.getWindow().getDecorView(), R.id.radio_state));
        // The filtered reload is asynchronous; the failed seat dropping out of the list shows that
        // the reload has arrived.
        await(() -> rows(lv).contains(rented) && !rows(lv).contains(failed));
        // String.split drops the empty piece after the last ';', so every part checked is a real
        // row.
        for (String r : rows(lv).split(";")) assertTrue(r, r.endsWith("租用中"));

        HeaderViewListAdapter rowsAdapter = (HeaderViewListAdapter) lv.getAdapter();
        for (int i = 0; i < rowsAdapter.getWrappedAdapter().getCount(); i++) {
            View v = rowsAdapter.getWrappedAdapter().getView(i, null, lv);
            // Clicks only the rented seat's row; the intent that this click starts is read next.
            if (text(v, R.id.park_code).equals(rented)) v.performClick();
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next one.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RentingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the seat code, the park code and the id of the order inserted
        // above, compared as one space-joined string.
        assertEquals(rented + " " + PARK + " " + store.find("share_orders", "seat_share_code", rented).get("id"),
                detail.getStringExtra("share_seat_code") + " " + detail.getStringExtra("park_code") + " " + detail.getStringExtra("id"));
        // Pauses and resumes the list screen, as happens on return from the detail screen, before
        // the next tab is tried.
        c.pause().resume();

        a.findViewById(R.id.radio_long_share).performClick();// 长期
        // Choosing the long-term radio flips the ViewFlipper to its second child, index 1.
        assertEquals(1, ((android.widget.ViewFlipper) a.findViewById(R.id.view_flipper)).getDisplayedChild());
        a.findViewById(R.id.vTv_pub).performClick();
        Intent pub = shadowOf(a).getNextStartedActivity();
        assertEquals(PubParkingPlaceActivity.class.getName(), pub.getComponent().getClassName());
        // The publish screen is told which form to open: 1 here, 0 for the empty-list button
        // below, and 3 when a failed seat is resubmitted.
        assertEquals(1, pub.getIntExtra("selected_fragment_tag", -1));
    }

    @Test
    public void withoutSeatsTheListOffersToShareOne() {
        // Copies zhang's user row into a new map, so the new user keeps the same password and
        // other fields without the seeded row being edited.
        Map<String, String> u = new LinkedHashMap<>(store.find("users", "name", "zhang"));
        // Up to five digits taken from nanoTime make this user's cust_id, mobile and name new to
        // the store, so the user starts with no seats.
        String n = String.valueOf(System.nanoTime() % 100000);
        u.putAll(row("id", "", "cust_id", "80198" + n, "mobile", "137" + n, "name", "k4" + n));
        store.insert("users", u);
        login(u.get("name"), "654321");
        MyParkPlaceActivity a = Robolectric.buildActivity(MyParkPlaceActivity.class).setup().get();
        // With no seats, the list gives way to an empty-state container, which appears once the
        // server has answered.
        await(() -> a.findViewById(R.id.no_park_place_container).isShown());
        a.findViewById(R.id.add_park_place_btn).performClick();
        // The add button opens the publish screen on form 0, the short-term form used in the
        // registration test.
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("selected_fragment_tag", -1));
    }

    /** The two photos (deed, seat) as PubSeatImgActivity returns them. */
    private static Intent photos() throws Exception {
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[] {"deed.jpg", "seat.jpg"}) {
            // Both files go in the app's cache directory; three bytes are enough for a file that
            // exists and can be uploaded.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(f.toPath(), new byte[] {1, 2, 3});
            files.add(f.getAbsolutePath());
        }
        // Uses the extra key the publish screen reads back, holding the deed path first and the
        // seat path second.
        return new Intent().putStringArrayListExtra("seat_pub_images", files);
    }

    @Test
    public void mySeatIsRegisteredForSharingWithItsPhotos() throws Exception {
        ShortShareBookingTest.fix(30.5400, 114.3350);
        login("zhang", "654321");
        // "K3" plus up to five digits of nanoTime gives a seat code that the duplicate check will
        // not find.
        String code = "K3" + System.nanoTime() % 100000;
        ActivityController<PubParkingPlaceActivity> c = Robolectric.buildActivity(PubParkingPlaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PubParkingPlaceActivity.class).putExtra("selected_fragment_tag", 0)).setup();
        PubParkingPlaceActivity a = c.get();
        View f = a.findViewById(R.id.pub_short_share_fragment);
        assertEquals("提交认证", text(f, R.id.bt_publish));
        f.findViewById(R.id.bt_publish).performClick();
        // Publishing with nothing filled in stops at the first check, the deed photo.
        assertEquals("请先选择产权照片", ShadowToast.getTextOfLatestToast());

        f.findViewById(R.id.tv_location).performClick();// 选择停车场
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The park picker is opened with share_state "1" and is_support "2", both checked in one
        // string.
        assertEquals("1 2", pick.getStringExtra("share_state") + " " + pick.getStringExtra("is_support"));
        // Runs the picker as its own activity with the captured intent; choosing a park there must
        // fill tv_location in the publish form.
        SearchParkingActivity s = start(SearchParkingActivity.class, pick);
        EditText search = (EditText) s.findViewById(R.id.vEtSearch);
        search.setText("中南路");
        // Sending IME_ACTION_SEARCH to the field starts the search, as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView parks = (ListView) s.findViewById(R.id.lv_vippark);
        // At least two rows are needed because position 1 is clicked next.
        await(() -> parks.getCount() > 1);
        parks.performItemClick(null, 1, 1);
        assertEquals("中南路停车场", text(f, R.id.tv_location));
        // Pauses and resumes the publish screen, as on return from the picker.
        c.pause().resume();

        f.findViewById(R.id.img_seatpubout).performClick();// 产权照片、车位照片
        Intent imgs = shadowOf(a).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the two cached files to the activity, as the photo screen would
        // on return.
        shadowOf(a).receiveResult(imgs, Activity.RESULT_OK, photos());
        assertEquals("已上传2张照片", text(f, R.id.tv_seatimg));
        // The checks run in a fixed order: photos, seat type, contact, phone format, then the
        // server's duplicate check; each step below satisfies one check and runs into the next.
        f.findViewById(R.id.bt_publish).performClick();
        assertEquals("请先选择车位类型", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.rdb_under).performClick();
        type(f, R.id.et_seatdesc, "负一层靠近电梯");
        f.findViewById(R.id.bt_publish).performClick();
        assertEquals(a.getString(R.string.contact_style_error), ShadowToast.getTextOfLatestToast());
        type(f, R.id.edt_contact, "张三");
        // A101 must already be on file in the store for the duplicate answer awaited below.
        type(f, R.id.park_code, "A101");
        // Ten digits starting with 2 fail the phone format check; 13800000002 below passes it.
        type(f, R.id.edt_phone, "2380000000");
        f.findViewById(R.id.bt_publish).performClick();
        assertEquals(a.getString(R.string.phone_style_error), ShadowToast.getTextOfLatestToast());
        type(f, R.id.edt_phone, "13800000002");
        f.findViewById(R.id.bt_publish).performClick();
        // The duplicate answer comes back from the server, so it is polled, unlike the toasts of
        // the local checks above.
        await(() -> "该车位已提交过".equals(ShadowToast.getTextOfLatestToast()));
        type(f, R.id.park_code, code);
        f.findViewById(R.id.bt_publish).performClick();

        // The publish screen finishes on success; awaiting that covers the upload and save round
        // trip.
        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> o = store.find("owner_seats", "seat_share_code", code);
        // Seat type 1 comes from the rdb_under choice, and the other fields are the values typed
        // above.
        assertEquals("420106001 1 张三 负一层靠近电梯 1", o.get("park_code") + " " + o.get("seat_type") + " " + o.get("cust_name") + " "
                + o.get("description") + " " + o.get("seat_status"));// 认证中
        // Each stored photo URL must end in a key of store.files(), showing that both images
        // reached the server.
        for (String url : new String[] {o.get("url1"), o.get("url2")})
            assertTrue(url, store.files().keySet().stream().anyMatch(url::endsWith));
    }

    @Test
    public void aFailedSeatShowsTheReasonAndIsResubmitted() throws Exception {
        login("zhang", "654321");
        String code = seat(store, "1", false);// 认证中，没有车位照片
        // o is the stored row itself: edits to it change what the server answers, and later edits
        // by the server show up in it.
        Map<String, String> o = store.find("owner_seats", "seat_share_code", code);
        o.put("status_time", "20240101000000");// 审核时间已到
        // The listing reports status 5 although the stored seat_status is still 1, so the shown
        // status is worked out when the seat is queried.
        ShortShareModel failed = mySeat(code);
        assertEquals("5", failed.getSeat_status());
        // The failed-seat screen gets the listed model, as it would from the seat list.
        AuthenFailedActivity a = start(AuthenFailedActivity.class, new Intent().putExtra("share_model", failed));
        assertEquals("车位认证", text(a.getWindow().getDecorView(), R.id.txtTitle));
        // The reason text is filled in after a server call, hence the await.
        await(() -> "缺少车位照片，无法核实车位".equals(text(a.getWindow().getDecorView(), R.id.auth_ing_tips2)));
        a.findViewById(R.id.refresh_authen_btn).performClick();// 重新提交
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        // The resubmit button opens the publish screen on form 3, with the seat's details as a
        // PubShortModel.
        assertEquals(3, edit.getIntExtra("selected_fragment_tag", -1));
        assertEquals(code, ((PubShortModel) edit.getSerializableExtra("short_share_info_key")).getSeat_share_code());

        // start() retargets the captured intent at PubParkingPlaceActivity and runs it, so the
        // form gets exactly the extras the failed-seat screen sent.
        PubParkingPlaceActivity p = start(PubParkingPlaceActivity.class, edit);
        View f = p.findViewById(R.id.pub_short_share_fragment);
        // In this mode the short/long share switch is hidden.
        assertEquals(View.GONE, p.findViewById(R.id.radio_share).getVisibility());
        assertEquals("中南路停车场 " + code + " 张三", text(f, R.id.tv_location) + " " + text(f, R.id.park_code) + " " + text(f, R.id.edt_contact));
        // The seat was seeded with url1 only, so one photo is counted.
        assertEquals("已上传1张照片", text(f, R.id.tv_seatimg));
        f.findViewById(R.id.img_seatpubout).performClick();// 补上车位照片，改描述，重新提交
        Intent imgs = shadowOf(p).getNextStartedActivityForResult().intent;
        // The photo screen's intent already lists the current photo; appending seat.jpg (index 1
        // of photos()) makes two.
        ArrayList<String> both = imgs.getStringArrayListExtra("seat_pub_images");
        both.add(photos().getStringArrayListExtra("seat_pub_images").get(1));
        shadowOf(p).receiveResult(imgs, Activity.RESULT_OK, new Intent().putStringArrayListExtra("seat_pub_images", both));
        type(f, R.id.et_seatdesc, "负一层出口旁");
        f.findViewById(R.id.bt_publish).performClick();
        await(p::isFinishing);
        assertEquals("重新认证信息成功", ShadowToast.getTextOfLatestToast());
        // The server wrote the new description into the same row object held in o.
        assertEquals("负一层出口旁", o.get("description"));
        assertTrue(o.get("url2"), store.files().keySet().stream().anyMatch(o.get("url2")::endsWith));
        assertEquals("1", mySeat(code).getSeat_status());// 重新认证中
        // Puts the review time in the past again, so the next listing evaluates the resubmitted
        // seat.
        o.put("status_time", "20240101000000");
        assertEquals("2", mySeat(code).getSeat_status());// 照片齐全，认证通过
        // Runs any main-looper tasks still queued from the finished screens before the test ends.
        idle();
    }
}
