/*
 * Robolectric tests for the screens reached from the hotspot and business-district lists. They
 * cover the guidance screen that names and speaks the nearest parks, the real-time map and list of
 * spaces, and the mark-my-spot and find-my-car screens. Each test starts TestServer, sets a
 * location and drives the views, reading started intents, spoken text, toasts and saved
 * preferences. A failing server is simulated by changing the stored server URL. Parks added with
 * addPark are removed after each test.
 */
package com.garrovio.MFPParkingYY.ui.park;

import static com.garrovio.MFPParkingYY.ui.park.ParkScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.WhDistrictModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ice.util.ICEPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Hotspots, business districts, parking guidance, real-time spaces, mark my spot and find my car. */
@RunWith(RobolectricTestRunner.class)
public class ParkGuidanceTest {

    @Before
    public void setUp() {
        TestServer.start();
        fix(30.5050, 114.3920);
    }

    @After
    public void tearDown() {
        removeAddedParks();
    }

    /**
     * Builds an intent with "lat" and "lng" extras, the keys the guidance screen reads and the
     * district list is checked to send.
     */
    private static Intent at(Class<?> screen, double lat, double lng) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lat", lat).putExtra("lng", lng);
    }

    @Test
    public void aHotspotOpensTheParkMapAtItsPoint() {
        WuhanDistrictActivity a = Robolectric.buildActivity(WuhanDistrictActivity.class).setup().get();
        ViewGroup sections = (ViewGroup) a.findViewById(R.id.fl_content);
        // Three sections are expected. The first item of the third one opens the park map with the
        // hotspot's point in its two extras.
        assertEquals(3, sections.getChildCount());
        sections.getChildAt(2).findViewById(R.id.tv_item1).performClick();
        Intent in = next(a);
        assertEquals(FindParkActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("30.625338 114.223673", in.getDoubleExtra("tag_find_lat", 0) + " " + in.getDoubleExtra("tag_find_long", 0));
        assertEquals("", text(sections.getChildAt(2), R.id.tv_item2));
    }

    @Test
    public void businessDistrictsSearchGuidanceRealTimeAndMarkMyCar() {
        ActivityController<WhDistrictActivity> c = Robolectric.buildActivity(WhDistrictActivity.class).setup();
        WhDistrictActivity a = c.get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lvDistrict)).getRefreshableView();
        // Waits until the list has loaded beyond its first rows; position 1 then holds the first
        // district.
        TestServer.await(() -> lv.getAdapter().getCount() > 2);
        assertEquals("光谷广场", ((WhDistrictModel) lv.getItemAtPosition(1)).getBusinessName());
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("江汉");
        // Typing a keyword reloads the list from the server, so the count must be awaited; the
        // matching district is again at position 1.
        TestServer.await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("江汉路", ((WhDistrictModel) lv.getItemAtPosition(1)).getBusinessName());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.layoutInduce).performClick();
        Intent guide = next(a);
        assertEquals(AutoNavigationYbhNewActivity.class.getName() + " 30.578", guide.getComponent().getClassName() + " " + guide.getDoubleExtra("lat", 0));
        c.pause().resume(); // back on the list: the screen takes a new tap
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.layoutRealTime).performClick();
        assertEquals(YbhParkDynamicNewActivity.class.getName(), next(a).getComponent().getClassName());
        c.pause().resume();
        assertTrue(a.findViewById(R.id.layoutSign).isShown());
        a.findViewById(R.id.tvSign).performClick();
        assertEquals(ReverseFindCarNewActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void aCarInAParkIsSavedAsTheFindCarPlaceAndAFailedSearchSaysSo() {
        TestServer.login("13800000001", "123456");
        WhDistrictActivity a = Robolectric.buildActivity(WhDistrictActivity.class).setup().get();
        // For this member the server reports a car already in a park, so the find panel shows that
        // park's name.
        TestServer.await(() -> a.findViewById(R.id.layoutFind).isShown());
        assertEquals("中南路停车场", text(a, R.id.tvAddress));
        ICEPreferences prefs = new ICEPreferences();
        prefs.setData(HttpToolEx.TAG_SERVER_URL, "http://127.0.0.1:9/kesb_req");
        prefs.saveData();
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("光谷");
        // With the server unreachable, a keyword search ends in the service-error toast.
        TestServer.await(() -> a.getString(R.string.text_service_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guidanceListsTheNearestParksFiltersByTypeAndSpeaks() {
        addPark("T1", "光谷室内停车场", 30.5065, 114.3965, "2", "1", "1");
        AutoNavigationYbhNewActivity a = Robolectric.buildActivity(AutoNavigationYbhNewActivity.class,
                at(AutoNavigationYbhNewActivity.class, 30.506, 114.399)).setup().get();
        // The help overlay appears on the first guidance visit and must be dismissed before the
        // park panel shows.
        assertTrue(a.findViewById(R.id.lltHelpAutoNav).isShown());
        a.findViewById(R.id.imgHelpAutoNavOk).performClick();
        TestServer.await(() -> a.findViewById(R.id.lltPark).isShown());
        idle();
        Gallery grid = (Gallery) a.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        // The message is passed to assertTrue, so a failure prints what was actually spoken.
        assertTrue(spoken(), spoken().startsWith("室内停车场，光谷室内停车场,距离"));
        a.findViewById(R.id.imgType).performClick();
        // Two taps on the type button move to roadside parks, leaving only the base park.
        a.findViewById(R.id.imgType).performClick();
        idle();
        assertEquals(1, grid.getCount());
        assertTrue(spoken(), spoken().startsWith("路边停车场，光谷广场地下停车场,"));
        // After the voice toggle, a further type change speaks nothing new: the last spoken text
        // still begins with the roadside announcement.
        a.findViewById(R.id.imgVoice).performClick();
        a.findViewById(R.id.imgType).performClick();
        idle();
        assertTrue(spoken().startsWith("路边停车场"));
        a.findViewById(R.id.btnAutoNavigation).performClick();
        assertEquals("开始巡航", text(a, R.id.btnAutoNavigation));
        // A second guidance screen does not show the help again, and at the hotspot point no park
        // meets the conditions.
        AutoNavigationYbhNewActivity far = Robolectric.buildActivity(AutoNavigationYbhNewActivity.class,
                at(AutoNavigationYbhNewActivity.class, 30.625338, 114.223673)).setup().get();
        assertTrue(!far.findViewById(R.id.lltHelpAutoNav).isShown());
        TestServer.await(() -> "没有找到符合条件的停车场".equals(text(far, R.id.txtLoad)));
        ICEPreferences prefs = new ICEPreferences();
        prefs.setData(HttpToolEx.TAG_SERVER_URL, "http://127.0.0.1:9/kesb_req");
        prefs.saveData();
        // With the server unreachable, the guidance screen reports that auto cruising failed.
        AutoNavigationYbhNewActivity down = Robolectric.buildActivity(AutoNavigationYbhNewActivity.class).setup().get();
        TestServer.await(() -> "自动巡航失败".equals(text(down, R.id.txtLoad)));
    }

    /**
     * String.valueOf turns a missing spoken text into "null", so startsWith fails with a message
     * instead of throwing.
     */
    private static String spoken() {
        return String.valueOf(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void realTimeSpacesOnTheMapAndInTheListWithRouteAndDetails() {
        addPark("T1", "鲁巷室内停车场", 30.5060, 114.3925, "2", "1", "1");
        ActivityController<YbhParkDynamicNewActivity> c = Robolectric.buildActivity(YbhParkDynamicNewActivity.class).setup();
        YbhParkDynamicNewActivity a = c.get();
        MapView map = (MapView) a.findViewById(R.id.mapPark);
        // Two markers are expected: the base park and the added park T1.
        TestServer.await(() -> parkMarkers(map).size() == 2);
        a.findViewById(R.id.imgSwitching).performClick();
        a.findViewById(R.id.imgFilterPark).performClick();
        idle();
        assertEquals("[光谷广场地下停车场]", parkNames(map).toString());
        // Tapping the filter again undoes it before the panel is closed, so both markers are back
        // when T1 is tapped.
        a.findViewById(R.id.imgFilterPark).performClick();
        a.findViewById(R.id.imgSwitchClose).performClick();
        idle();
        tapPark(map, "鲁巷室内停车场");
        a.findViewById(R.id.llParkInfo).performClick();
        assertEquals("T1", next(a).getStringExtra(ParkInfoActivity.TAG_PARK_CODE));
        c.pause().resume();
        a.findViewById(R.id.btnFunction).performClick();
        ListView lv = (ListView) a.findViewById(R.id.lstCarPark);
        assertTrue(lv.isShown());
        assertEquals("[光谷广场地下停车场, 鲁巷室内停车场]", rows(lv));
        lv.performItemClick(null, 0, 0);
        assertEquals(ParkInfoActivity.class.getName(), next(a).getComponent().getClassName());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnRoute).performClick();
        idle();
        // The route button hides the list, shows the route panel and names the route after row 0's
        // park.
        assertTrue(!lv.isShown() && a.findViewById(R.id.lltParkRoute).isShown());
        assertEquals(((com.garrovio.MFPParkingYY.model.ParkModel) lv.getItemAtPosition(0)).getParkName(), text(a, R.id.txtRouteName));
        a.onBackPressed();
        // Back closes the route and puts both markers back on the map.
        assertTrue(!a.findViewById(R.id.lltParkRoute).isShown() && parkMarkers(map).size() == 2);
    }

    @Test
    public void markMyParkingSpotThenFindMyCar() throws InterruptedException {
        ActivityController<ReverseFindCarMainActivity> main = Robolectric.buildActivity(ReverseFindCarMainActivity.class).setup();
        // The saved-spot label is empty before any spot has been saved.
        assertEquals("", text(main.get(), R.id.come_time_tv2));
        main.get().findViewById(R.id.rltFindCar2).performClick();
        ReverseFindCarNewActivity mark = Robolectric.buildActivity(ReverseFindCarNewActivity.class, next(main.get())).setup().get();
        Thread.sleep(300); // the map shows a while before the first fix comes
        idle();
        fix(30.5050, 114.3920);
        MapView map = (MapView) mark.findViewById(R.id.mapPark);
        TestServer.await(() -> !parkMarkers(map).isEmpty()); // parks near me, without a drag
        assertEquals("标记您的停车位置", text(mark, R.id.txtTitle));
        dragTo(map, 30.555571, 114.343582); // the pin to 楚河汉街: parks there (none) are loaded
        TestServer.await(() -> parkMarkers(map).isEmpty());
        mark.findViewById(R.id.lltSaveCar).performClick();
        TestServer.await(mark::isFinishing);
        ICEPreferences prefs = new ICEPreferences();
        // The saved latitude 30.555571 is formatted to four places as 30.5556, so small drift in
        // the stored value does not break the check.
        assertEquals("楚河汉街 30.5556", prefs.getData("find_car_name", "") + " "
                + String.format("%.4f", Double.parseDouble(prefs.getData("find_car_lat", ""))));
        main.pause().resume();
        assertEquals("已保存您的停车位置", text(main.get(), R.id.come_time_tv2));
        main.get().findViewById(R.id.rltFindCar2).performClick();
        ReverseFindCarNewActivity find = Robolectric.buildActivity(ReverseFindCarNewActivity.class, next(main.get())).setup().get();
        fix(30.5000, 114.3900);
        TestServer.await(() -> find.findViewById(R.id.lltCarNav).isShown());
        // With a saved spot, the same screen opens in find mode and shows the navigation button
        // once the location arrives.
        assertEquals("找车", text(find, R.id.txtTitle));
        find.findViewById(R.id.lltCarNav).performClick();
        find.findViewById(R.id.btnFunction).performClick();
        // The function button clears the saved spot, stored as latitude "0" with an empty name,
        // and returns the screen to mark mode.
        assertEquals("标记您的停车位置 0 ", text(find, R.id.txtTitle) + " " + new ICEPreferences().getData("find_car_lat", "")
                + " " + new ICEPreferences().getData("find_car_name", ""));
        assertTrue(find.findViewById(R.id.lltSaveCar).isShown());
        main.pause().resume();
        // The other entry on the main screen opens the real-time spaces map.
        main.get().findViewById(R.id.rltFindCar1).performClick();
        assertEquals(YbhParkDynamicNewActivity.class.getName(), next(main.get()).getComponent().getClassName());
    }

    @Test
    public void aSpotInAParkIsSavedWithThePark() {
        ReverseFindCarNewActivity a = Robolectric.buildActivity(ReverseFindCarNewActivity.class).setup().get();
        fix(30.5050, 114.3920);
        MapView map = (MapView) a.findViewById(R.id.mapPark);
        TestServer.await(() -> !parkMarkers(map).isEmpty());
        // A pin dropped on a park shows that park's card. Setting the car there saves the park's
        // name and id and closes the screen.
        dragTo(map, 30.5001, 114.3936); // onto the park, more than 500 m off: parks there are loaded
        TestServer.await(() -> a.findViewById(R.id.lltParkInfo).isShown());
        assertEquals("光谷广场地下停车场", text(a, R.id.txtParkName));
        a.findViewById(R.id.lltCarSet).performClick();
        ICEPreferences prefs = new ICEPreferences();
        assertEquals("光谷广场地下停车场 3", prefs.getData("find_car_name", "") + " " + prefs.getData("find_car_id", ""));
        assertTrue(a.isFinishing());
    }
}
