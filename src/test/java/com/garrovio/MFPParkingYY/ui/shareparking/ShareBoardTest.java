/*
 * Drives the space-rental home and the rent and wanted listing screens against the stub server.
 * Listings are filtered by price and area, ad pages and rows open their screens, and buttons send
 * a logged-out user to login. The list, rows, tapRow, text, started and idle helpers come from
 * ShareTestBase. RentalType 1 lists rent offers and 2 lists wanted requests; with no type, the
 * screen lists rent offers nearest first.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.TopicModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.HtmlActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Rental home, listings by type. */
@RunWith(RobolectricTestRunner.class)
public class ShareBoardTest extends ShareTestBase {

    @Test
    public void rentalHomeFiltersListingsAndOpensOne() throws Exception {
        ActivityController<ShareHomeActivity> c = Robolectric.buildActivity(ShareHomeActivity.class).setup();
        ShareHomeActivity a = c.get();
        ListView lv = list(a, R.id.vLvShareParking);
        // The home list shows rent offers, so the wanted listing must not appear.
        TestServer.await(() -> rows(lv).contains("中南路地下车位出租"));
        assertFalse(rows(lv).contains("求租光谷车位"));

        // The 1200元以上 price filter drops the underground-space offer; switching to 499元以下 and then
        // area 武昌区 brings it back.
        a.findViewById(R.id.vTvLabel2).performClick();
        tapRow(list(a, R.id.vLvPrice), "1200元以上");
        TestServer.await(() -> !rows(lv).contains("中南路地下车位出租"));
        assertEquals("1200元以上", text(a, R.id.vTvLabel2));
        a.findViewById(R.id.vTvLabel2).performClick();
        tapRow(list(a, R.id.vLvPrice), "499元以下");
        a.findViewById(R.id.vTvLabel1).performClick();
        ListView areas = list(a, R.id.vLvArea);
        // The area list loads from the server, so the test waits for more than one row before
        // tapping a district.
        TestServer.await(() -> rows(areas).size() > 1);
        tapRow(areas, "武昌区");
        TestServer.await(() -> rows(lv).contains("中南路地下车位出租"));

        ViewPager pager = (ViewPager) a.findViewById(R.id.vVpAd);
        // Two ad pages load. The page whose TopicModel has special 1 is clicked, which opens
        // HtmlActivity at the topic's URL on the stub server.
        TestServer.await(() -> pager.getAdapter().getCount() == 2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag instanceof TopicModel && "1".equals(((TopicModel) tag).getSpecial())) pager.getChildAt(i).performClick();
        }
        Intent web = started(a);
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestServer.baseUrl() + "/page/topics/3", web.getStringExtra("tag_url"));// 种子里的出租广告
        // Fetching the URL confirms that the stub server serves the ad's page content.
        try (java.io.InputStream page = new java.net.URL(web.getStringExtra("tag_url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("共享车位上线"));
        }
        c.pause().resume();

        tapRow(lv, "中南路地下车位出租");
        idle();
        Intent detail = started(a);
        assertEquals(RentalDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the SeatRentalInfo with id 1.
        assertEquals("1", ((SeatRentalInfo) detail.getSerializableExtra("seatrentalinfo")).getId());
    }

    @Test
    public void rentalHomeButtonsAskForLoginFirst() {
        ActivityController<ShareHomeActivity> c = Robolectric.buildActivity(ShareHomeActivity.class).setup();
        ShareHomeActivity a = c.get();
        // Logged out, vTvRent starts LoginActivity, while vTvWanted opens the listings with
        // RentalType 2.
        a.findViewById(R.id.vTvRent).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        c.pause().resume();
        a.findViewById(R.id.vTvWanted).performClick();
        assertEquals(2, started(a).getIntExtra("RentalType", 0));
        c.pause().resume();
        TestServer.login("13800000001", "123456");
        // After login, the function button opens the publish screen with selected_fragment_tag 2.
        a.findViewById(R.id.btnFunction).performClick();
        Intent pub = started(a);
        assertEquals(PubParkingPlaceActivity.class.getName(), pub.getComponent().getClassName());
        assertEquals(2, pub.getIntExtra("selected_fragment_tag", 0));
    }

    @Test
    public void wantedListingsAndPublishingAWantedRequest() {
        // RentalType 2 lists wanted requests only, under the title 车位求租.
        ActivityController<SeatRentalActivity> c = Robolectric.buildActivity(SeatRentalActivity.class,
                new Intent().putExtra("RentalType", 2)).setup();
        SeatRentalActivity a = c.get();
        ListView lv = list(a, R.id.vLvShareParking);
        TestServer.await(() -> rows(lv).contains("求租光谷车位"));
        assertFalse(rows(lv).contains("中南路地下车位出租"));
        assertEquals("车位求租", text(a, R.id.txtTitle));

        // The publish button starts LoginActivity first. Once logged in, it opens
        // PubInSeatActivity, and RESULT_OK from that screen finishes the listing screen.
        a.findViewById(R.id.btnFunction).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        c.pause().resume();
        TestServer.login("13800000001", "123456");
        a.findViewById(R.id.btnFunction).performClick();
        Intent pub = started(a);
        assertEquals(PubInSeatActivity.class.getName(), pub.getComponent().getClassName());
        c.pause();
        shadowOf(a).receiveResult(pub, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rentListingsOfTheOtherTypeAndNearestFirst() {
        // RentalType 1 lists rent offers, and its function button also starts LoginActivity when
        // the user is logged out.
        SeatRentalActivity a = Robolectric.buildActivity(SeatRentalActivity.class, new Intent().putExtra("RentalType", 1)).setup().get();
        TestServer.await(() -> rows(list(a, R.id.vLvShareParking)).contains("中南路地下车位出租"));
        a.findViewById(R.id.btnFunction).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // started without a type: rent listings, nearest first
        SeatRentalActivity b = Robolectric.buildActivity(SeatRentalActivity.class).setup().get();
        // Without a type, the sort label defaults to 离我最近.
        assertEquals("离我最近", text(b, R.id.vTvLabel3));
        TestServer.await(() -> rows(list(b, R.id.vLvShareParking)).contains("中南路地下车位出租"));
    }
}
