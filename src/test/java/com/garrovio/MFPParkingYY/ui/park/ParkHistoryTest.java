/*
 * Drives the parking-history screen against the stub server under Robolectric. Each test logs in
 * or inserts a user, then launches ParkHistoryActivity with an empty intent and waits on the
 * history adapter. It then works the payment filter and follows the started intents into the
 * detail and photo screens. start and text come from ParkScreensTest. Because the history list
 * sits inside a HeaderViewListAdapter, positions in item clicks count one header row before the
 * records.
 */
package com.garrovio.MFPParkingYY.ui.park;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.park.ParkScreensTest.start;
import static com.garrovio.MFPParkingYY.ui.park.ParkScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ParkingHistoryAdapter;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.WalletTest;
import com.garrovio.MFPParkingYY.ui.shareparking.ViewPagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parking history, its filter, one record and its photos; recent parking (joined to the history). */
@RunWith(RobolectricTestRunner.class)
public class ParkHistoryTest {

    @Before
    public void setUp() {
        // Every screen here loads its data from the stub server, so the server must be running
        // before any activity is launched.
        TestServer.start();
    }

    @Test
    public void historyFilteredByPaymentOpensARecordAndItsPhotos() {
        TestServer.login("test", "123456");
        // 最近停车：ParkingReservationActivity 不带参数打开停车记录
        ParkHistoryActivity a = start(ParkHistoryActivity.class, new Intent());
        // The inner ListView's adapter wraps the ParkingHistoryAdapter in a HeaderViewListAdapter,
        // so the header and the loading-more footer both take list positions, while getCount and
        // getItem on the unwrapped adapter cover records only.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.vLvShareParking)).getRefreshableView();
        ParkingHistoryAdapter records = (ParkingHistoryAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Loading is asynchronous, so the test polls until the first page arrives before it
        // touches the filter.
        await(() -> records.getCount() > 0);

        // Tapping the second label opens the filter panel, and vMdlContent turning visible
        // confirms it; in the vLvPrice list, position 3 is the online-payment choice.
        a.findViewById(R.id.vTvLabel2).performClick();
        ListView payKinds = a.findViewById(R.id.vLvPrice);
        assertEquals(View.VISIBLE, a.findViewById(R.id.vMdlContent).getVisibility());
        payKinds.performItemClick(null, 3, 3);// 在线支付
        assertEquals("在线支付", text(a, R.id.vTvLabel2));
        // The filter sends a new request, and a non-empty check alone could pass on the old
        // unfiltered page; the wait therefore also needs the first record's payflag to be 9.
        await(() -> records.getCount() > 0 && "9".equals(records.getItem(0).getPayflag()));
        // Every record on the filtered page must carry payflag 9, and the row view renders that
        // flag as the 在线支付 label.
        for (int i = 0; i < records.getCount(); i++) assertEquals("9", records.getItem(i).getPayflag());
        assertEquals("在线支付", ((TextView) records.getView(0, null, lv).findViewById(R.id.pay_method)).getText().toString());

        // With the header at position 0, records take positions 1 to count, so count + 1 is the
        // footer; for example, with 5 records the footer is position 6.
        lv.performItemClick(null, records.getCount() + 1, 0);// the loading-more footer opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        // Position 1 is the first record. Its click starts the detail screen with the record as a
        // Serializable extra, and the test launches that intent itself.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        ParkHistoryModel record = (ParkHistoryModel) detail.getSerializableExtra("ParkHistoryModel");
        ParkHistoryDetailActivity d = start(ParkHistoryDetailActivity.class, detail);
        // The detail screen shows the park name, the car id, the charge amount with 元 appended,
        // and the payment kind of the record it was given.
        assertEquals(record.getParkname(), text(d, R.id.park_history_address));
        assertEquals(record.getCar_id(), text(d, R.id.tab1_value));
        assertEquals(record.getChargeamt() + "元", text(d, R.id.tab8_value));
        assertEquals("在线支付", text(d, R.id.tab9_value));

        // Tapping tab5_value starts the photo viewer with the record's in-photo first in the
        // photos list; the counter reading 1/2 shows the list holds two photos.
        d.findViewById(R.id.tab5_value).performClick();
        Intent photos = shadowOf(d).getNextStartedActivity();
        assertEquals(record.getInphoto(), photos.getStringArrayListExtra("photos").get(0));
        ViewPagerActivity v = start(ViewPagerActivity.class, photos);
        assertEquals("1/2", text(v, R.id.vTvTxt));
    }

    @Test
    public void aSessionPaidBySelfPayShowsWhatWasPaid() {
        TestServer.login("test", "123456");
        // The session's paidamt is read back after the payment, so the expected amounts follow
        // whatever the self-pay wrote to the store.
        WalletTest.pay("S0001");// 自助缴费, still parked
        String paid = TestServer.store().find("parking_sessions", "serialno", "S0001").get("paidamt");
        ParkHistoryActivity a = start(ParkHistoryActivity.class, new Intent());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.vLvShareParking)).getRefreshableView();
        ParkingHistoryAdapter records = (ParkingHistoryAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        await(() -> records.getCount() > 1);// the first page, before the filter asks again
        a.findViewById(R.id.vTvLabel2).performClick();
        ((ListView) a.findViewById(R.id.vLvPrice)).performItemClick(null, 4, 4);// 自助缴费
        // Self-pay is position 4 in the payment list, and the wait requires exactly one remaining
        // record, with payflag 5.
        await(() -> records.getCount() == 1 && "5".equals(records.getItem(0).getPayflag()));
        // The list row shows the paid amount as "￥ " followed by paidamt, and the detail screen
        // shows it with 元 appended.
        assertEquals("￥ " + paid, ((TextView) records.getView(0, null, lv).findViewById(R.id.pay_money)).getText().toString());
        lv.performItemClick(null, 1, 1);
        assertEquals(paid + "元", text(start(ParkHistoryDetailActivity.class, shadowOf(a).getNextStartedActivity()), R.id.tab8_value));
    }

    @Test
    public void withoutCarsTheHistoryAsksToBindOne() {
        // A copy of user zhang is inserted under a blank id, a new cust_id, mobile and name
        // "nocar". The test expects this user to have no bound car, so the history shows the error
        // tips instead of a list.
        Map<String, String> user = new LinkedHashMap<>(TestServer.store().find("users", "name", "zhang"));
        user.put("id", "");
        user.put("cust_id", "8010000000199");
        user.put("mobile", "13800000099");
        user.put("name", "nocar");
        TestServer.store().insert("users", user);
        TestServer.login("nocar", "654321");
        ParkHistoryActivity a = start(ParkHistoryActivity.class, new Intent());
        await(() -> a.findViewById(R.id.error_tips_container).getVisibility() == View.VISIBLE);
        assertEquals("您还没有绑定车辆", text(a, R.id.error_tips_tv2));
    }

    @Test
    public void photoViewerWithoutPhotosCloses() {
        // Started with no photos extra, the viewer finishes at once and toasts 无图片.
        ViewPagerActivity v = start(ViewPagerActivity.class, new Intent());
        assertTrue(v.isFinishing());
        assertEquals("无图片", ShadowToast.getTextOfLatestToast());
    }
}
