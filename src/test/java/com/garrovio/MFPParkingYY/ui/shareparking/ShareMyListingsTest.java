/*
 * Tests the owner's side of listings: taking one down from my listings or from its tab fragment,
 * re-listing it from the taken-down list, and editing it in the edit screens. Each test seeds rows
 * with newPost, logs in as their owner, then follows started intents from screen to screen by
 * building each target activity from the intent. The maps newPost returns are checked after each
 * action, so the tests rely on the store updating those rows in place.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My listings: taking down, the taken-down list, editing and re-listing. */
@RunWith(RobolectricTestRunner.class)
public class ShareMyListingsTest extends ShareTestBase {

    /** Hosts MyPubFragment as its tab host does. */
    public static class Host extends BaseActivity {
        @Override
        protected void setContentView() {
            // Uses a test layout that supplies the R.id.fragments container the fragment is added
            // to below.
            setLayoutId(R.layout.activity_share_home_test);
        }

        @Override
        protected void initView() {
            // The fragment's list is found later through the host's window, so the fragment must
            // be attached by the time setup returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragments, new MyPubFragment()).commit();
        }
    }

    /**
     * Confirms the latest dialog by its positive button; callers tap a take-down button first,
     * which is what opens that dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    }

    @Test
    public void takeDownAListingThenReListItFromTheTakenDownList() {
        // A wanted request (type "2") with status "1", meaning listed; taking it down should set
        // the status to "2".
        Map<String, String> post = newPost("2", "求租南湖花园车位待下架", "1");
        TestServer.login("13800000001", "123456");
        ActivityController<SeatMyPubActivity> c = Robolectric.buildActivity(SeatMyPubActivity.class).setup();
        SeatMyPubActivity a = c.get();
        assertEquals("我的发布", text(a, R.id.txtTitle));
        ListView lv = list(a, R.id.vLvShareParking);
        // Only the logged-in user's listings appear, and the seeded rent listing checked next is
        // not among them.
        TestServer.await(() -> rows(lv).contains("求租南湖花园车位待下架"));
        assertFalse(rows(lv).contains("中南路地下车位出租"));
        row(lv, "求租南湖花园车位待下架").findViewById(R.id.bt_down).performClick();
        confirm();
        TestServer.await(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        // This reads the map newPost returned, so it expects the server to update that same row in
        // place.
        assertEquals("2", post.get("seat_status"));
        assertFalse(rows(lv).contains("求租南湖花园车位待下架"));

        a.findViewById(R.id.tv_downlist).performClick();
        Intent down = started(a);
        ActivityController<SeatDownListActivity> dc = Robolectric.buildActivity(SeatDownListActivity.class, down).setup();
        SeatDownListActivity d = dc.get();
        assertEquals("下架车位", text(d, R.id.txtTitle));
        ListView dl = list(d, R.id.vLvShareParking);
        TestServer.await(() -> rows(dl).contains("求租南湖花园车位待下架"));
        View r = row(dl, "求租南湖花园车位待下架");
        // In the taken-down list the status label reads as taken down, edit is hidden, and the
        // take-down button is reused to re-list.
        assertEquals("已下架", text(r, R.id.vTvStatus));
        assertEquals(View.GONE, r.findViewById(R.id.bt_edit).getVisibility());
        r.findViewById(R.id.bt_down).performClick();
        Intent edit = started(d);
        assertEquals(PubInSeatEditActivity.class.getName(), edit.getComponent().getClassName());
        // Re-listing passes restore tag 1, while editing from the tab passes 2, and the edit
        // screen picks its title from that tag.
        assertEquals(1, edit.getIntExtra("restore_edit_tag_key", 0));

        PubInSeatEditActivity e = Robolectric.buildActivity(PubInSeatEditActivity.class, edit).setup().get();
        assertEquals("重新发布求租信息", text(e, R.id.txtTitle));
        assertEquals("洪山区-南湖花园小区", text(e, R.id.tv_location));
        // Only the rent changes; the success dialog's positive button then closes the screen with
        // RESULT_OK, and the store row is back to status "1" with the new price.
        type(e, R.id.edt_rent, "380");
        e.findViewById(R.id.btnFunction).performClick();
        dialog("发布成功").findViewById(R.id.positive_btn).performClick();
        assertEquals("1", post.get("seat_status"));
        assertEquals("380", post.get("seat_price"));
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
    }

    @Test
    public void aTakenDownRentListingReopensInThePublishScreen() {
        // A rent listing (type "1") that is already taken down (status "2").
        newPost("1", "南湖花园出租已下架车位", "2");
        TestServer.login("13800000001", "123456");
        SeatDownListActivity d = Robolectric.buildActivity(SeatDownListActivity.class).setup().get();
        ListView dl = list(d, R.id.vLvShareParking);
        TestServer.await(() -> rows(dl).contains("南湖花园出租已下架车位"));
        row(dl, "南湖花园出租已下架车位").findViewById(R.id.bt_down).performClick();
        Intent edit = started(d);
        assertEquals(PubParkingPlaceActivity.class.getName(), edit.getComponent().getClassName());
        // A rent listing reopens in the publish screen with fragment tag 2 and the listing under
        // rent_seat_info_key, not in PubInSeatEditActivity.
        assertEquals(2, edit.getIntExtra("selected_fragment_tag", 0));
        assertEquals("南湖花园出租已下架车位", ((SeatRentalInfo) edit.getSerializableExtra("rent_seat_info_key")).getSeat_title());
    }

    @Test
    public void myListingsTabTakesDownAndEdits() {
        // Both listings are live: the rent one is taken down and the wanted one is edited, both
        // through the tab that Host hosts.
        Map<String, String> gone = newPost("1", "我的出租车位在标签页下架", "1");
        newPost("2", "我的求租信息在标签页修改", "1");
        TestServer.login("13800000001", "123456");
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        Host h = c.get();
        ListView lv = list(h, R.id.vLvShareParking);
        TestServer.await(() -> rows(lv).contains("我的出租车位在标签页下架"));
        row(lv, "我的出租车位在标签页下架").findViewById(R.id.bt_down).performClick();
        confirm();
        TestServer.await(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", gone.get("seat_status"));
        row(lv, "我的求租信息在标签页修改").findViewById(R.id.bt_edit).performClick();
        Intent edit = started(h);
        assertEquals(PubInSeatEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("restore_edit_tag_key", 0));
        PubInSeatEditActivity e = Robolectric.buildActivity(PubInSeatEditActivity.class, edit).setup().get();
        // Tag 2 makes the same edit screen show the edit title instead of the re-publish title.
        assertEquals("修改求租信息", text(e, R.id.txtTitle));
    }

    @Test
    public void editARentListingInTheOldEditScreen() {
        Map<String, String> post = newPost("1", "南湖花园车位旧编辑页修改", "2");
        TestServer.login("13800000001", "123456");
        // Starts the old rent edit screen directly, with restore tag 1 and a listing that is
        // already taken down.
        Intent in = new Intent().putExtra("restore_edit_tag_key", 1).putExtra("rent_seat_info_key", info(post));
        PubOutSeatEditActivity a = Robolectric.buildActivity(PubOutSeatEditActivity.class, in).setup().get();
        assertEquals("重新发布出租信息", text(a, R.id.txtTitle));
        assertEquals("500", text(a, R.id.edt_rent));
        // A seven-digit phone fails the format check and nothing is saved; the eleven-digit number
        // typed next passes.
        type(a, R.id.edt_phone, "1380000");
        a.findViewById(R.id.btnFunction).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_phone, "13800000009");
        a.findViewById(R.id.btnFunction).performClick();
        // Even the success dialog's negative button leaves the change saved; it opens my listings
        // and finishes this screen.
        dialog("修改成功").findViewById(R.id.negative_btn).performClick();
        assertEquals("1", post.get("seat_status"));
        assertEquals("13800000009", post.get("phone_number"));
        assertEquals(SeatMyPubActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
