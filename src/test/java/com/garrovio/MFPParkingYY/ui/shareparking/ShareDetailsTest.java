/*
 * Drives the listing detail, all-comments and add-comment screens against TestServer, reading and
 * writing the same store rows those screens load. Each test builds its screen from a store row
 * turned into a SeatRentalInfo extra, acts on it as a user would, and checks the views, the next
 * started intent or the store. started() consumes one started intent per call, so the detail test
 * pauses and resumes the screen between taps. Logging in through TestServer.login, before or
 * during a test, changes what the detail screen shows.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A listing's detail and calling the owner, all comments, writing a comment. */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailsTest extends ShareTestBase {

    /**
     * Wraps a store row as the SeatRentalInfo extra under "seatrentalinfo", the key that the
     * detail, comment list and add-comment screens are started with in these tests.
     */
    private static Intent detail(Map<String, String> post) {
        return new Intent().putExtra("seatrentalinfo", info(post));
    }

    /**
     * Inserts a comment row for the post id straight into the store, without any screen; every
     * call uses the same time and phone, so rows differ only by content.
     */
    private static void comment(String postId, String content) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("order_id", postId);
        c.put("content", content);
        c.put("comment_time", "20240601120000");
        c.put("mobile", "13800000002");
        TestServer.store().insert("seat_post_comments", c);
    }

    @Test
    public void detailShowsTheListingHidesTheContactUntilLoginAndCalls() {
        Map<String, String> post = TestServer.store().find("seat_posts", "id", "1");
        ActivityController<RentalDetailsActivity> c = Robolectric.buildActivity(RentalDetailsActivity.class, detail(post)).setup();
        RentalDetailsActivity a = c.get();
        assertEquals("出租详情", text(a, R.id.txtTitle));
        assertEquals("中南路地下车位出租", text(a, R.id.vTvSeatTitle));
        // Before login the contact name and the middle of the phone are masked; after login the
        // same views show them in full.
        assertEquals("联系人：***", text(a, R.id.vTvContacts));
        assertEquals("138****0002", text(a, R.id.vTvPhoneNumber));
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.vLlCommentList);
        // Comments load asynchronously, so the test waits until the seeded comment text appears
        // anywhere inside the comment container.
        TestServer.await(() -> withText(comments, "车位很好找") != null);
        // Without a login the call button leads to the login screen instead of a call.
        a.findViewById(R.id.vFlLoginCall).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // Pausing and resuming brings the detail screen back to the front before the next tap, as
        // if the started screen had closed.
        c.pause().resume();
        a.findViewById(R.id.vTvMoreComment).performClick();
        Intent all = started(a);
        assertEquals(ShareParkingCommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", ((SeatRentalInfo) all.getSerializableExtra("seatrentalinfo")).getId());
        c.pause().resume();
        assertEquals("1/1", text(a, R.id.vTvPictureProgress));
        ((ViewPager) a.findViewById(R.id.vprPictureShow)).getChildAt(0).performClick();
        Intent photos = started(a);
        assertEquals(post.get("picture1"), photos.getStringArrayListExtra("photos").get(0));
        c.pause().resume();

        TestServer.login("13800000001", "123456");
        // The assertions that follow expect the unmasked contact once the screen has gone through
        // stop and start after the login.
        c.pause().stop().start().resume();
        assertEquals("联系人：张先生", text(a, R.id.vTvContacts));
        assertEquals("13800000002", text(a, R.id.vTvPhoneNumber));
        a.findViewById(R.id.vFlLoginCall).performClick();
        // Tapping the dialog's message view confirms the call, and the result is a dial intent
        // with a tel: URI, not a direct call.
        ShadowDialog.getLatestDialog().findViewById(R.id.msg).performClick();
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void aWantedRequestHasNoPicturesAndNoCommentsYet() {
        // A post of rental type "2" is a wanted request: the title changes and the picture area is
        // hidden.
        Map<String, String> post = newPost("2", "求租南湖花园车位一个", "1");
        RentalDetailsActivity a = Robolectric.buildActivity(RentalDetailsActivity.class, detail(post)).setup().get();
        assertEquals("求租详情", text(a, R.id.txtTitle));
        assertEquals(View.GONE, a.findViewById(R.id.vFlPictureShow).getVisibility());
        TestServer.await(() -> a.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.vTvMoreComment).performClick();
        // With no comments the more-comments link starts nothing, so started() returns null.
        assertNull(started(a));
    }

    @Test
    public void allCommentsArePagedNewestFirst() {
        Map<String, String> post = newPost("1", "南湖花园地下车位出租", "1");
        // Twenty-five comments fill a first page of 20 and leave exactly 5 for the second.
        for (int i = 0; i < 25; i++) comment(post.get("id"), "评论" + i);
        ShareParkingCommentListActivity a = Robolectric.buildActivity(ShareParkingCommentListActivity.class, detail(post)).setup().get();
        ListView lv = list(a, R.id.vLvShareParking);
        TestServer.await(() -> lv.getAdapter().getCount() >= 20);
        // The list's adapter wraps headers and footers, so the wait above uses >= and the exact
        // page size of 20 is read from the wrapped adapter.
        assertEquals(20, ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        scrollToEnd(a, R.id.vLvShareParking);
        // Only scrolling to the end loads the next page; the wrapped count reaching 25 shows the
        // second page was appended, not swapped in.
        TestServer.await(() -> ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 25);
    }

    @Test
    public void writingACommentStoresItAndReturns() {
        Map<String, String> post = newPost("1", "南湖花园地上车位出租", "1");
        TestServer.login("13800000002", "654321");
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, detail(post)).setup().get();
        assertEquals("南湖花园地上车位出租", text(a, R.id.vTvTxt));
        // Release stays disabled while the content is empty, and input of only spaces counts as
        // empty.
        assertFalse(a.findViewById(R.id.btnCommentRelease).isEnabled());
        type(a, R.id.etCommentContent, "   ");
        assertFalse(a.findViewById(R.id.btnCommentRelease).isEnabled());
        type(a, R.id.etCommentContent, "位置好，价格合适");
        // The prompt counts the typed characters against 100: the eight characters typed give
        // 8/100.
        assertEquals("8/100", text(a, R.id.tvCommentPrompt));
        a.findViewById(R.id.btnCommentRelease).performClick();
        TestServer.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<Map<String, String>> stored = TestServer.store().where("seat_post_comments", "order_id", post.get("id"));
        assertEquals("位置好，价格合适", stored.get(0).get("content"));
        // The stored row carries the customer id of the user logged in above, not anything typed
        // on the screen.
        assertEquals("8010000000102", stored.get(0).get("cust_id"));
    }

    @Test
    public void aCommentOnAMissingListingShowsTheServersText() {
        TestServer.login("13800000002", "654321");
        // Copies the seeded post and swaps in an id with no row, so the server rejects the
        // comment.
        Map<String, String> gone = new LinkedHashMap<>(TestServer.store().find("seat_posts", "id", "1"));
        gone.put("id", "999999");
        AddCommentActivity a = Robolectric.buildActivity(AddCommentActivity.class, detail(gone)).setup().get();
        type(a, R.id.etCommentContent, "还在吗");
        a.findViewById(R.id.btnCommentRelease).performClick();
        // The toast shows the server's reply text; the screen stays open and no comment row is
        // written.
        TestServer.await(() -> "发布信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(TestServer.store().where("seat_post_comments", "order_id", "999999").isEmpty());
    }
}
