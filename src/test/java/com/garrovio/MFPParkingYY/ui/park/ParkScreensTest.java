/*
 * Exercises the park-info, comment list, comment release, correction and favourites screens under
 * Robolectric against the stub server. Each test checks both what the screens show and the rows
 * they leave in the Store. launch runs an activity through full setup with its intent pointed at
 * the class, start keeps just the activity, and text reads a TextView; ParkHistoryTest reuses
 * start and text. Tests that depend on favourites first clear customer CUST's collects, then
 * insert only the row they need. Score changes travel over the default EventBus as
 * ParkScoreChangedModel, which the Scores subscriber records.
 */
package com.garrovio.MFPParkingYY.ui.park;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ParkScoreChangedModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Park details, comments, rate and comment, report wrong info, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ParkScreensTest {
    /**
     * This is the customer id of the account that logs in as test/123456; the comment and collect
     * rows written by the screens are matched against it.
     */
    private static final String CUST = "8010000000101";
    private Store store;

    @Before
    public void setUp() {
        TestServer.start();
        // The store is read after TestServer.start, so each test works on the running server's
        // data.
        store = TestServer.store();
    }

    /**
     * setClass points the given intent at the target class, so callers can pass a bare Intent
     * holding only extras; setup runs create, start, postCreate, resume and visible in turn.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup();
    }

    /**
     * This drops the controller; tests that need pause and resume use launch instead.
     */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return launch(c, i).get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Looks a park up by its park_code rather than by row id.
     */
    private Map<String, String> park(String code) {
        return store.find("parks", "park_code", code);
    }

    /**
     * Deletes each of CUST's collect rows by id, so the test starts with no favourites.
     */
    private void clearCollects() {
        for (Map<String, String> c : store.where("collects", "cust_id", CUST)) store.delete("collects", c.get("id"));
    }

    /**
     * The old greenrobot EventBus finds subscriber methods named onEvent by reflection, so that
     * name must stay. Each ParkScoreChangedModel posted while this subscriber is registered is
     * appended to got.
     */
    public static class Scores {
        final List<ParkScoreChangedModel> got = new ArrayList<>();

        public void onEvent(ParkScoreChangedModel m) {
            got.add(m);
        }
    }

    @Test
    public void parkInfoShowsTheParkUncollectsAndCollectsIt() {
        TestServer.login("test", "123456");
        clearCollects();
        // Seeding a collect with collect_id 1 before launch makes the button read 取消收藏.
        // Re-collecting later writes collect_id 1 again for park code 420106001.
        store.insert("collects", Map.of("cust_id", CUST, "collecttype", "1", "collect_id", "1", "collect_time", "20240101100000"));
        ActivityController<ParkInfoActivity> c = launch(ParkInfoActivity.class,
                new Intent().putExtra(ParkInfoActivity.TAG_PARK_CODE, "420106001"));
        ParkInfoActivity a = c.get();
        // The collect state and the reservation text load separately, so the wait covers both
        // before any assertion.
        await(() -> text(a, R.id.btnParkInfoCollect).equals("取消收藏") && !text(a, R.id.txtParkInfoReservation).isEmpty());
        assertEquals("中南路停车场", text(a, R.id.txtParkInfoName));
        // Free spaces show as count/200, and the reservation text ends with the number of this
        // park's seats whose appointflag is 1.
        assertTrue(text(a, R.id.txtParkInfoSpaces).matches("空余车位：\\d+/200"));
        int seats = store.where("park_seats", "park_code", "420106001", "appointflag", "1").size();
        assertTrue(text(a, R.id.txtParkInfoReservation).endsWith("/" + seats));

        // Each tap flips the collect state on the server: the first tap deletes CUST's only
        // collect, and the second inserts it again.
        a.findViewById(R.id.btnParkInfoCollect).performClick();
        await(() -> text(a, R.id.btnParkInfoCollect).equals("收藏"));
        assertTrue(store.where("collects", "cust_id", CUST).isEmpty());
        a.findViewById(R.id.btnParkInfoCollect).performClick();
        await(() -> text(a, R.id.btnParkInfoCollect).equals("取消收藏"));
        assertEquals("1", store.where("collects", "cust_id", CUST).get(0).get("collect_id"));

        // 点评返回后评分变化：发出 ParkScoreChangedModel
        Scores scores = new Scores();
        EventBus.getDefault().register(scores);
        String old = park("420106001").get("score");
        // The stored score is set to 2 before the comment screen returns, and the event is
        // expected to carry that 2. The old score is put back before asserting, so later reads of
        // the park see the seed value.
        park("420106001").put("score", "2");
        a.findViewById(R.id.btnParkInfoComment).performClick();
        // The comment screen is started for a result with the park code. Feeding RESULT_OK back is
        // what leads to the score event.
        Intent comment = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("420106001", comment.getStringExtra(CommentReleaseActivity.TAG_PARK_CODE));
        shadowOf(a).receiveResult(comment, Activity.RESULT_OK, new Intent());
        await(() -> !scores.got.isEmpty());
        park("420106001").put("score", old);
        EventBus.getDefault().unregister(scores);
        assertEquals(2f, scores.got.get(0).getParkScore(), 0);

        c.pause().resume();
        // The comments link passes the park code, and the correction button passes the park name.
        a.findViewById(R.id.txtParkInfoComments).performClick();
        assertEquals("420106001", shadowOf(a).getNextStartedActivity().getStringExtra(CommentListActivity.TAG_PARK_CODE));
        c.pause().resume();
        a.findViewById(R.id.btnParkInfoCorrect).performClick();
        assertEquals("中南路停车场", shadowOf(a).getNextStartedActivity().getStringExtra(ParkInfoCorrectActivity.TAG_PARK_NAME));
    }

    @Test
    public void parkInfoRulesLoginFirstAndUnknownOrMissingPark() {
        // Without a login, tapping collect starts LoginActivity.
        ParkInfoActivity a = start(ParkInfoActivity.class, new Intent().putExtra(ParkInfoActivity.TAG_PARK_CODE, "420111001"));
        await(() -> !text(a, R.id.txtParkInfoName).isEmpty());
        a.findViewById(R.id.btnParkInfoCollect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The unknown code 999 makes the screen toast 没有停车场信息 and finish. An intent with no park
        // code is already finishing after setup, so no wait is needed.
        ParkInfoActivity unknown = start(ParkInfoActivity.class, new Intent().putExtra(ParkInfoActivity.TAG_PARK_CODE, "999"));
        await(unknown::isFinishing);
        assertEquals("没有停车场信息", ShadowToast.getTextOfLatestToast());
        assertTrue(start(ParkInfoActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void commentListLoadsPagesOfTwenty() {
        // Tops the park's comments up to exactly 40, so two pages of 20 come back full. For
        // example, with 3 existing comments the loop inserts 37 (i runs from 3 to 39).
        int before = store.where("park_comments", "park_code", "420102001").size();
        for (int i = before; i < 40; i++) { // two full pages, then an empty one
            store.insert("park_comments", Map.of("cust_id", CUST, "park_code", "420102001", "score1", "4", "score2", "4",
                    "score3", "4", "content", "评论" + i, "comment_time", "20240101100000", "cust_name", "测试用户"));
        }
        CommentListActivity a = start(CommentListActivity.class, new Intent().putExtra(CommentListActivity.TAG_PARK_CODE, "420102001"));
        ListView lv = a.findViewById(R.id.lvComments);
        await(() -> lv.getAdapter().getCount() == 20);
        // The scroll listener is read from ListView's private mOnScrollListener field and driven
        // by hand. onScroll with first row 10, 10 visible and 20 total puts the last row on
        // screen, and the idle state change then asks for the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScroll(lv, 10, 10, 20);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> lv.getAdapter().getCount() == 40);
        // The third request finds no more comments. Once isRequestRunning clears, the list must
        // stay visible and the none label hidden, because comments are already shown.
        scroll.onScroll(lv, 30, 10, 40);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> !(boolean) ReflectionHelpers.getField(a, "isRequestRunning"));
        assertEquals(View.GONE, a.findViewById(R.id.tvCommentsNone).getVisibility());
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void commentListWithoutCommentsSaysSo() {
        // Park 420111002 is expected to have no comments, so the list is hidden and tvCommentsNone
        // is shown.
        CommentListActivity a = start(CommentListActivity.class, new Intent().putExtra(CommentListActivity.TAG_PARK_CODE, "420111002"));
        await(() -> a.findViewById(R.id.tvCommentsNone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.lvComments).getVisibility());
    }

    @Test
    public void rateAndCommentAPark() {
        TestServer.login("test", "123456");
        CommentReleaseActivity a = start(CommentReleaseActivity.class,
                new Intent().putExtra(CommentReleaseActivity.TAG_PARK_CODE, "420111001"));
        // The release button starts disabled before any rating or text is entered.
        assertFalse(a.findViewById(R.id.btnCommentRelease).isEnabled());
        ((RatingBar) a.findViewById(R.id.rbScoreEnvironment)).setRating(4);
        ((RatingBar) a.findViewById(R.id.rbScoreService)).setRating(5);
        // Ratings display with one decimal and 分. The prompt counts down from 100: 车位很多 is 4
        // characters, leaving 96/100.
        assertEquals("4.0分", text(a, R.id.tvScoreEnvironment));
        ((TextView) a.findViewById(R.id.etCommentContent)).setText("车位很多");
        assertEquals("96/100", text(a, R.id.tvCommentPrompt));
        a.findViewById(R.id.btnCommentRelease).performClick();
        await(a::isFinishing);
        // The screen finishes with RESULT_OK. The saved comment has CUST, scores 4 and 5, and 0
        // for the third rating, which was never set.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Map<String, String> c = store.where("park_comments", "park_code", "420111001", "content", "车位很多").get(0);
        assertEquals(List.of(CUST, "4", "5", "0"), List.of(c.get("cust_id"), c.get("score1"), c.get("score2"), c.get("score3")));
    }

    @Test
    public void commentRulesBlankTextAndServerError() {
        TestServer.login("test", "123456");
        CommentReleaseActivity a = start(CommentReleaseActivity.class,
                new Intent().putExtra(CommentReleaseActivity.TAG_PARK_CODE, "999"));
        ((TextView) a.findViewById(R.id.etCommentContent)).setText("   ");
        // Text made only of spaces keeps the button disabled.
        assertFalse(a.findViewById(R.id.btnCommentRelease).isEnabled());
        ((TextView) a.findViewById(R.id.etCommentContent)).setText("好");
        // The comment posts against the unknown park 999; a toast appears and the screen stays
        // open.
        a.findViewById(R.id.btnCommentRelease).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void reportWrongParkInfo() {
        TestServer.login("test", "123456");
        ParkInfoCorrectActivity a = start(ParkInfoCorrectActivity.class, new Intent()
                .putExtra(ParkInfoCorrectActivity.TAG_PARK_CODE, "420106001").putExtra(ParkInfoCorrectActivity.TAG_PARK_NAME, "中南路停车场"));
        assertEquals("中南路停车场", text(a, R.id.tvparkname));
        assertFalse(a.findViewById(R.id.bt_parkfd_commit).isEnabled());
        ((TextView) a.findViewById(R.id.et_parkfeedback)).setText("入口已改到东门");
        // 入口已改到东门 is 7 characters, so the counter reads 7/100.
        assertEquals("7/100", text(a, R.id.tvCommentPrompt));
        a.findViewById(R.id.bt_parkfd_commit).performClick();
        await(a::isFinishing);
        assertEquals("谢谢您的反馈,我们会认真采纳", ShadowToast.getTextOfLatestToast());
        Map<String, String> s = store.where("suggestions", "content", "入口已改到东门").get(0);
        // The feedback is stored as a suggestion of type 3, with the park code and name taken from
        // the intent.
        assertEquals(List.of("3", "420106001", "中南路停车场"), List.of(s.get("type"), s.get("park_code"), s.get("park_name")));
    }

    @Test
    public void favouritesOpenAParkRemoveBySwipeAndTakeNewScores() {
        TestServer.login("test", "123456");
        clearCollects();
        // The only favourite is collect_id 3, which the opened intent later shows as park code
        // 420111001.
        store.insert("collects", Map.of("cust_id", CUST, "collecttype", "1", "collect_id", "3", "collect_time", "20240101100000"));
        ParkCollectActivity a = start(ParkCollectActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lvParkCollect);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        // Posting score 1 for 420111001 updates the favourite, and a freshly built row view shows
        // the new rating.
        EventBus.getDefault().post(new ParkScoreChangedModel("420111001", 1));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(1f, ((RatingBar) row.findViewById(R.id.rbCollectParkScoreDetail)).getRating(), 0);

        // Opening a favourite passes the park code and TAG_COLLECT set to 1.
        lv.performItemClick(row, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("420111001", open.getStringExtra(ParkInfoActivity.TAG_PARK_CODE));
        assertEquals(1, open.getIntExtra(ParkInfoActivity.TAG_COLLECT, 0));

        // A long press brings up the row's action view, whose first child's first child is the
        // uncollect button. Idling one second before waiting lets the deletion complete, so the
        // list empties and the none label shows.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick();// 取消收藏
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> a.findViewById(R.id.tvParkCollectNone).getVisibility() == View.VISIBLE);
        assertTrue(store.where("collects", "cust_id", CUST).isEmpty());
    }
}
