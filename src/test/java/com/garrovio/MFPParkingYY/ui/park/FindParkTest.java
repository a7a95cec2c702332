package com.garrovio.MFPParkingYY.ui.park;

import static com.garrovio.MFPParkingYY.ui.park.ParkScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F1-F5: parks on the map and in the list, place and voice search, route and navigation; the fragment twin. */
@RunWith(RobolectricTestRunner.class)
public class FindParkTest {

    @Before
    public void setUp() {
        TestServer.start();
        fix(30.5050, 114.3960);
        FindParkActivity.blLoad = false;
        FindParkActivity.mapPay = 0;
        TemporaryData.choiceBoolean = true;
    }

    @After
    public void tearDown() {
        removeAddedParks();
    }

    private FindParkActivity findPark(double lat, double lng) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FindParkActivity.class)
                .putExtra("tag_find_lat", lat).putExtra("tag_find_long", lng);
        return Robolectric.buildActivity(FindParkActivity.class, in).setup().get();
    }

    @Test
    public void parksNearAHotspotShowOnTheMapWithCardRouteAndDetails() {
        FindParkActivity a = findPark(30.505760, 114.397169);
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        assertEquals("[光谷广场地下停车场]", awaitParks(map).toString());
        tapPark(map, "光谷广场地下停车场");
        assertEquals("光谷广场地下停车场", text(a, R.id.txtParkName));
        assertEquals("4.0分 适中 30分钟", text(a, R.id.tvParkPoint) + " " + text(a, R.id.txtPayment) + " " + text(a, R.id.txtFree));
        a.findViewById(R.id.llParkInfo).performClick();
        assertEquals("420111001", next(a).getStringExtra(ParkInfoActivity.TAG_PARK_CODE));
        a.findViewById(R.id.lltRoute).performClick();
        idle();
        assertTrue(shown(a.findViewById(R.id.lltParkRoute)));
        assertEquals("光谷广场地下停车场", text(a, R.id.txtRouteName));
        a.findViewById(R.id.llRouteNavigation).performClick();
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(!shown(a.findViewById(R.id.lltParkRoute)) && shown(a.findViewById(R.id.lltParkInfo)));
    }

    @Test
    public void mapFiltersPayOnlyZoomLocateAndBackToTheExpo() {
        addPark("T1", "光谷室内停车场", 30.5065, 114.3965, "2", "1", "1");
        addPark("T2", "光谷免费停车场", 30.5055, 114.3975, "1", "4", "2");
        FindParkActivity a = findPark(30.505760, 114.397169);
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        awaitParks(map);
        assertEquals(3, parkNames(map).size());
        a.findViewById(R.id.imgMapShow).performClick();
        idle();
        assertEquals("[光谷室内停车场, 光谷广场地下停车场]", sorted(parkNames(map)));
        a.findViewById(R.id.imgMapShow).performClick();
        a.findViewById(R.id.imgSwitching).performClick();
        idle();
        a.findViewById(R.id.imgFilterPark).performClick();
        a.findViewById(R.id.imgFilterRoadside).performClick();
        idle();
        assertEquals("[光谷免费停车场, 光谷广场地下停车场]", sorted(parkNames(map)));
        a.findViewById(R.id.llFee).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(2).performClick();
        idle();
        assertEquals("[光谷免费停车场]", parkNames(map).toString());
        assertEquals("免费", text(a, R.id.textFeeAll));
        a.findViewById(R.id.imgbacktoybh).performClick();
        idle();
        assertEquals(30.625338, map.getMap().getCameraPosition().target.latitude, 1e-6);
        a.findViewById(R.id.imgLocate).performClick();
        float zoom = map.getMap().getCameraPosition().zoom;
        a.findViewById(R.id.ivMapFangDa).performClick();
        idle();
        assertEquals(30.5050, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(zoom + 1, map.getMap().getCameraPosition().zoom, 0);
    }

    @Test
    public void listWithLocationBillingAndBookableFilters() {
        addPark("T1", "鲁巷室内停车场", 30.5060, 114.3925, "2", "1", "1");
        addPark("T2", "鲁巷免费停车场", 30.5045, 114.3930, "1", "4", "1");
        FindParkActivity a = Robolectric.buildActivity(FindParkActivity.class).setup().get();
        fix(30.5050, 114.3920);
        awaitParks((MapView) a.findViewById(R.id.mapFindPark));
        a.findViewById(R.id.btnFunction).performClick();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.vPtrLvFindPark)).getRefreshableView();
        assertTrue(lv.isShown());
        assertEquals("[光谷广场地下停车场, 鲁巷免费停车场, 鲁巷室内停车场]", rows(lv));
        a.findViewById(R.id.rltContent).performClick();
        pick(a, R.id.lvAccounting, 2);
        assertEquals("[鲁巷免费停车场] 免费", rows(lv) + " " + text(a, R.id.txtContent));
        pick(a, R.id.lvAccounting, 0);
        a.findViewById(R.id.rltSubscribeMode).performClick();
        pick(a, R.id.lvBespeak, 2);
        assertEquals("[鲁巷免费停车场, 鲁巷室内停车场] 不可预约", rows(lv) + " " + text(a, R.id.txtShowMode));
        pick(a, R.id.lvBespeak, 0);
        a.findViewById(R.id.rltLocation).performClick();
        pick(a, R.id.lvLocation, 0);
        TestServer.await(() -> rows(lv).equals("[鲁巷免费停车场, 鲁巷室内停车场]"));
        assertEquals("500米", text(a, R.id.txtLocation));
        lv.performItemClick(null, 1, 1);
        assertEquals(ParkInfoActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static String sorted(List<String> names) {
        Collections.sort(names);
        return names.toString();
    }
}
