/*
 * Checks keyword search over listings in its two tabs, and the place search, which posts a
 * VoiceSearchResultModel through EventBus and records search history. Results load asynchronously,
 * so each check waits on TestServer.await before reading rows.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.support.TestServer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keyword search of the listings; the place search twin of shareparking. */
@RunWith(RobolectricTestRunner.class)
public class ShareSearchTest extends ShareTestBase {

    @Test
    public void keywordSearchInBothTabs() {
        SearchRentActivity a = Robolectric.buildActivity(SearchRentActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.seat_rental_viewpager);
        // Typing alone runs the search, with no button to press.
        type(a, R.id.keyWord, "中南路");
        ListView seats = list(pager.getChildAt(0), R.id.lv_myRedpacket);
        TestServer.await(() -> rows(seats).contains("中南路地下车位出租"));
        pager.setCurrentItem(1);
        ListView rents = list(pager.getChildAt(1), R.id.lv_myRedpacket);
        // The empty view appears once the wanted tab's search returns nothing, and it repeats the
        // keyword.
        TestServer.await(() -> rents.getEmptyView() != null);
        assertTrue(rows(rents).isEmpty());
        assertEquals("中南路", text(rents.getEmptyView(), R.id.search_keyword));
        // Changing the keyword runs the search again for the tab on screen.
        type(a, R.id.keyWord, "光谷");
        TestServer.await(() -> rows(rents).contains("求租光谷车位"));
        tapRow(rents, "求租光谷车位");
        assertEquals(RentalDetailsActivity.class.getName(), started(a).getComponent().getClassName());
        // tvSearch closes the screen here.
        a.findViewById(R.id.tvSearch).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * A subscriber for greenrobot EventBus, which calls public onEvent methods by parameter type;
     * got keeps the last result.
     */
    public static class Parks {
        VoiceSearchResultModel got;

        public void onEvent(VoiceSearchResultModel m) {
            got = m;
        }
    }

    @Test
    public void placeSearchSavesTheHistoryAndHandsOverTheParksNearby() {
        TestServer.login("13800000001", "123456");
        fix(30.5058, 114.3972);
        Parks parks = new Parks();
        EventBus.getDefault().register(parks);
        SearchParkingActivity a = Robolectric.buildActivity(SearchParkingActivity.class).setup().get();
        type(a, R.id.keyWord, "光谷");
        // The tips list lives in the activity's popup window, not in its content view.
        ListView tips = list(a.window.getContentView(), R.id.lv_myRedpacket);
        TestServer.await(() -> tips.getAdapter().getCount() > 0);
        row(tips, "光谷广场").findViewById(R.id.tvScriptResultName).performClick();
        TestServer.await(a::isFinishing);
        // Unregistering before the asserts keeps the subscriber from receiving events after this
        // test.
        EventBus.getDefault().unregister(parks);
        assertEquals(30.50576, parks.got.getLatitude(), 1e-4);
        assertTrue(parks.got.getParks() != null);
        // History is saved under the customer id of the user logged in above.
        List<SearchHistoryModel> history = DatabaseImpl.getInstance(a).querySearchHistorys("8010000000101");
        assertEquals("光谷广场", history.get(0).getArea());
        // the next search lists it: a tap on it is harmless, and the list's footer clears the history
        SearchParkingActivity b = Robolectric.buildActivity(SearchParkingActivity.class).setup().get();
        ListView saved = list(((ViewPager) b.findViewById(R.id.seat_rental_viewpager)).getChildAt(0), R.id.lv_myRedpacket);
        // Tapping the saved entry must leave the screen working, and the footer text then clears
        // the history.
        tapRow(saved, "光谷广场");
        withText(saved, "清空搜索历史").performClick();
        assertTrue(DatabaseImpl.getInstance(b).querySearchHistorys("8010000000101").isEmpty());
    }
}
