/*
 * Robolectric tests that run the app's custom widgets on a real activity and check how they
 * behave. They cover a wheel's range, wrapping and change notices, a list row's swipe menu, an
 * action sheet's item callback, a banner's timed paging and a pager that ignores swipes. Each
 * callback is logged as a string in the shared events list, and the whole list is compared, so the
 * order of notices is checked too. The drag helpers build touch events from the shared time field,
 * so each event is stamped later than the one before across all drags in a test. Timed behaviour
 * is moved forward by idling the main looper, not by sleeping.
 */
package com.garrovio.MFPParkingYY.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.widget.wheelview.OnWheelScrollListener;
import com.garrovio.MFPParkingYY.widget.wheelview.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the widgets that screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The activity is set up through its whole lifecycle so that views set as its content get
     * attached and laid out; JUnit makes a new instance per test, so each test gets its own
     * activity, events and time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends one string here, and tests assert on the exact list, so an extra or
     * reordered notice fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Timestamp of the last synthesized touch event; it starts at zero and only grows.
     */
    private long time;

    private void show(View view) {
        // Width matches the parent and height wraps; draining the looper afterwards runs layout,
        // so getWidth and getHeight are non-zero when tests read them.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger slowly (half a second a point, so nothing flings) over the view through the given points, then lifts it. */
    private void drag(View view, float y, float... xs) {
        float[] ys = new float[xs.length];
        Arrays.fill(ys, y);
        drag(view, xs, ys);
    }

    private void drag(View view, float[] xs, float[] ys) {
        // At least one point is needed: with empty arrays last is -1 and the ACTION_UP line throws
        // ArrayIndexOutOfBoundsException.
        int last = xs.length - 1;
        for (int i = 0; i <= last; i++) {
            // Three points give DOWN, MOVE, MOVE, then an UP at the third point's coordinates.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Time is increased before use, so a test's first event is at 500 ms and each later
            // event follows half a second after the one before.
            view.dispatchTouchEvent(MotionEvent.obtain(0, time += 500, action, xs[i], ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time += 500, MotionEvent.ACTION_UP, xs[last], ys[last], 0));
    }

    @Test
    public void theWheelKeepsToItsRangeAndReportsEachChange() {
        WheelView wheel = new WheelView(activity);
        // The range 1.0 to 24.0 gives 24 items, and index 23 shows "24.0", so the step is one and
        // the text is the double's default form.
        NumericWheelAdapter hours = new NumericWheelAdapter(1.0, 24.0);
        wheel.setAdapter(hours);
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) { events.add("start"); }
            public void onScrollingFinished(WheelView w) { events.add("end"); }
        });
        show(wheel);
        assertEquals(24, hours.getItemsCount());
        assertEquals("24.0", hours.getItemText(23));

        wheel.setCurrentItem(30); // past the end without cycling: ignored
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1); // cycling: wraps to the last hour
        assertEquals(23, wheel.getCurrentItem());
        // This reset also fires a notice (23>0) and puts the drag's start at item 0.
        wheel.setCurrentItem(0);

        // dragging up by two items moves two hours on, one notification per item
        float h = wheel.getHeight() / 5f;
        drag(wheel, new float[] {10, 10, 10}, new float[] {4 * h, 3 * h, 2 * h});
        // One second of looper time lets the scroll settle and deliver the finished callback
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, wheel.getCurrentItem());
        // Traced order: 0>23 from the wrap, 23>0 from the reset, then start, one change per item
        // passed, and end.
        assertEquals(Arrays.asList("0>23", "23>0", "start", "0>1", "1>2", "end"), events);
    }

    @Test
    public void aSwipedRowOpensItsMenuAndAMenuTapReportsRowAndItem() {
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // Each row's menu gets a single item 120 px wide, so a fully opened menu shifts the row
        // content by -120.
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setWidth(120);
            delete.setTitle("删除");
            menu.addMenuItem(delete);
        });
        list.setOnMenuItemClickListener((position, menu, index) -> events.add("menu " + position + "," + index));
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            public void onSwipeStart(int position) { events.add("start " + position); }
            public void onSwipeEnd(int position) { events.add("end " + position); }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("鄂A12345", "鄂B12345", "鄂C12345")));
        show(list);

        // The second child row, which the events confirm is adapter position 1.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        float w = list.getWidth();
        // Drags at the row's vertical middle from 90% to 40% of the width, right to left, which is
        // well past 120 px, so the menu opens fully.
        drag(list, row.getTop() + row.getHeight() / 2f, w * 0.9f, w * 0.8f, w * 0.6f, w * 0.4f);
        // Child 1 of the row is read as its content and child 0 as its menu.
        View content = row.getChildAt(1);
        assertEquals(-120f, content.getTranslationX(), 0.1f);

        TextView delete = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        // The click reports row 1, item 0 after the swipe's start and end, and closes the menu, so
        // the content returns to 0.
        delete.performClick();
        assertEquals(Arrays.asList("start 1", "end 1", "menu 1,0"), events);
        assertEquals(0f, content.getTranslationX(), 0.1f);
    }

    @Test
    public void anActionSheetItemClosesTheSheetAndReportsItsNumber() {
        new ActionSheetDialog(activity).builder().setTitle("请选择性别")
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, which -> events.add("男 " + which))
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Red, which -> events.add("女 " + which))
                .show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Sheet items are children of this layout, and child 1 is the second item added.
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        items.getChildAt(1).performClick();
        // The second item reports which as 2, so the numbering starts at 1, not 0.
        assertEquals(Arrays.asList("女 2"), events);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theBannerAdvancesEveryThreeSecondsAndStartsOverAfterTheLast() {
        // The layout is set as content here so that the pager can be looked up by id on the
        // activity below.
        activity.setContentView(R.layout.view_sliding_picture);
        List<SlidingPictureModel> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SlidingPictureModel picture = new SlidingPictureModel();
            // Tiny bitmaps suffice; only the number of pictures matters.
            picture.setPictureBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            pictures.add(picture);
        }
        SlidingPictureView banner = new SlidingPictureView(activity);
        banner.setInitialization();
        banner.setData(pictures);
        banner.show();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpSlidingPicture);
        // Four samples three seconds apart: with three pictures the fourth sample has wrapped back
        // to 0.
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            seen[i] = pager.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("[0, 1, 2, 0]", Arrays.toString(seen));
    }

    @Test
    public void theBanSlidePagerRefusesASwipeButStillTurnsByCode() {
        BanSlideViewPager pager = new BanSlideViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            // Three pages, so there is a page 1 to turn to.
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                page.setText("page " + position);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        show(pager);
        // The drag coordinates below rest on a laid-out width.
        assertTrue(pager.getWidth() > 0);
        // A swipe from right to left at y 50, across almost the whole width, which would turn an
        // ordinary ViewPager to page 1.
        drag(pager, 50, pager.getWidth() - 10, pager.getWidth() * 0.7f, pager.getWidth() * 0.3f, 10);
        // Drains pending work so any settling would be done before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // Turning by code still works, which shows that only touch input is refused.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }
}
