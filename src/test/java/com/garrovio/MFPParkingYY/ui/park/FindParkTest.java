/*
 * Robolectric tests that drive the park-finding screens against TestServer: the map and list in
 * FindParkActivity, place search in FindParkByScriptActivity, voice search in
 * FindParkByVoiceActivity, and the same map and list inside the nearby tab fragment. Each test
 * starts the server and sets a location in setUp, then clicks real views. Map, list and intent
 * checks go through the helpers statically imported from ParkScreens. Parks a test adds with
 * addPark are removed in tearDown, so every test starts from the same base park data. Search
 * results come back either by the map redrawing or by events posted on EventBus.
 */
package com.garrovio.MFPParkingYY.ui.park;

import static com.garrovio.MFPParkingYY.ui.park.ParkScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.TemporaryData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.ice.util.ICEPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Parks on the map and in the list, place and voice search, route and navigation; the fragment twin. */
@RunWith(RobolectricTestRunner.class)
public class FindParkTest {

    /**
     * Runs before each test. Static fields keep their values from one test method to the next, so
     * without the resets below a flag or a stored map point left by an earlier test would change
     * what the next screen loads.
     */
    @Before
    public void setUp() {
        TestServer.start();
        fix(30.5050, 114.3960);
        // the screens' statics as a new start of the app has them
        FindParkActivity.blLoad = FindParkActivity.blXzkaishi = false;
        FindParkActivity.mapPay = 0;
        FindParkToMapUi.oldLat = FindParkToMapUi.oldLng = 0;
        TemporaryData.choiceBoolean = true;
    }

    /**
     * Removes the parks added with addPark, so that list and marker assertions such as a single
     * base park near the hotspot hold in later tests.
     */
    @After
    public void tearDown() {
        removeAddedParks();
    }

    /**
     * Opens the park map centred on a given point. It uses the same extra keys that the hotspot
     * screen in ParkGuidanceTest is checked to send. setup() runs the activity through create,
     * start, resume and visible before returning.
     */
    private ActivityController<FindParkActivity> findPark(double lat, double lng) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FindParkActivity.class)
                .putExtra("tag_find_lat", lat).putExtra("tag_find_long", lng);
        return Robolectric.buildActivity(FindParkActivity.class, in).setup();
    }

    @Test
    public void parksNearAHotspotShowOnTheMapWithCardRouteAndDetails() {
        // Opening at this hotspot point yields exactly one base park, which the single-element
        // list asserted below expects.
        ActivityController<FindParkActivity> c = findPark(30.505760, 114.397169);
        FindParkActivity a = c.get();
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        assertEquals("[光谷广场地下停车场]", awaitParks(map).toString());
        tapPark(map, "光谷广场地下停车场");
        assertEquals("光谷广场地下停车场", text(a, R.id.txtParkName));
        // Joins score, payment level and free-time text with spaces, so all three card fields are
        // checked in one assertion.
        assertEquals("4.0分 适中 30分钟", text(a, R.id.tvParkPoint) + " " + text(a, R.id.txtPayment) + " " + text(a, R.id.txtFree));
        a.findViewById(R.id.llParkInfo).performClick();
        assertEquals("420111001", next(a).getStringExtra(ParkInfoActivity.TAG_PARK_CODE));
        a.findViewById(R.id.lltRoute).performClick();
        idle();
        assertTrue(shown(a.findViewById(R.id.lltParkRoute)));
        assertEquals("光谷广场地下停车场", text(a, R.id.txtRouteName));
        // Two back presses are needed before the route panel gives way to the info card. A third
        // press finishes the screen.
        a.findViewById(R.id.llRouteNavigation).performClick();
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(!shown(a.findViewById(R.id.lltParkRoute)) && shown(a.findViewById(R.id.lltParkInfo)));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Destroys the first instance and reopens the same hotspot. This checks that state kept in
        // statics after a run does not stop the second load.
        c.pause().stop().destroy();
        idle();
        // the hotspot again in the same run
        assertEquals("[光谷广场地下停车场]", awaitParks((MapView) findPark(30.505760, 114.397169).get().findViewById(R.id.mapFindPark)).toString());
    }

    @Test
    public void mapFiltersPayOnlyZoomLocateAndBackToTheExpo() {
        // With the base park these make three markers. The string arguments are passed through to
        // the server's park record as they are.
        addPark("T1", "光谷室内停车场", 30.5065, 114.3965, "2", "1", "1");
        addPark("T2", "光谷免费停车场", 30.5055, 114.3975, "1", "4", "2");
        FindParkActivity a = findPark(30.505760, 114.397169).get();
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        awaitParks(map);
        assertEquals(3, parkNames(map).size());
        // The first tap leaves the base park and T1; the second tap brings all three back before
        // the filter panel is tried.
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
        // The back button moves the camera to the same point the hotspot screen sends (30.625338,
        // 114.223673).
        assertEquals(30.625338, map.getMap().getCameraPosition().target.latitude, 1e-6);
        a.findViewById(R.id.imgLocate).performClick();
        // The zoom is read after locating, so the zoom-in button must add exactly one level to it.
        // The locate button must also bring the centre back to the setUp location.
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
        // Built without extras, so the screen works from the current location, which is set right
        // after setup.
        FindParkActivity a = Robolectric.buildActivity(FindParkActivity.class).setup().get();
        fix(30.5050, 114.3920);
        awaitParks((MapView) a.findViewById(R.id.mapFindPark));
        a.findViewById(R.id.btnFunction).performClick();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.vPtrLvFindPark)).getRefreshableView();
        // The list must be visible with the load-more footer hidden, since the first page holds
        // every park.
        assertTrue(lv.isShown() && a.findViewById(R.id.vLlLoadingMore).getVisibility() != View.VISIBLE);
        assertEquals("[光谷广场地下停车场, 鲁巷免费停车场, 鲁巷室内停车场]", rows(lv));
        a.findViewById(R.id.rltContent).performClick();
        pick(a, R.id.lvAccounting, 2);
        assertEquals("[鲁巷免费停车场] 免费", rows(lv) + " " + text(a, R.id.txtContent));
        // Each filter is reset to its first row before the next one is tried, so the filters never
        // combine.
        pick(a, R.id.lvAccounting, 0);
        a.findViewById(R.id.rltSubscribeMode).performClick();
        pick(a, R.id.lvBespeak, 1);
        assertEquals("[光谷广场地下停车场] 可预约", rows(lv) + " " + text(a, R.id.txtShowMode));
        pick(a, R.id.lvBespeak, 2);
        assertEquals("[鲁巷免费停车场, 鲁巷室内停车场] 不可预约", rows(lv) + " " + text(a, R.id.txtShowMode));
        pick(a, R.id.lvBespeak, 0);
        a.findViewById(R.id.rltLocation).performClick();
        pick(a, R.id.lvLocation, 0);
        // The 500 m choice reloads the list from the server, so the test waits; only the two added
        // parks remain.
        TestServer.await(() -> rows(lv).equals("[鲁巷免费停车场, 鲁巷室内停车场]"));
        assertEquals("500米", text(a, R.id.txtLocation));
        lv.performItemClick(null, 1, 1);
        assertEquals(ParkInfoActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void placeSearchFromTheMapShowsParksNearThePlace() {
        FindParkActivity a = Robolectric.buildActivity(FindParkActivity.class).setup().get();
        fix(30.5720, 114.2835);
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        assertEquals("[江汉路步行街停车场]", awaitParks(map).toString());
        a.findViewById(R.id.textSearch).performClick();
        // The intent the map started is used to build the search screen, so search runs as if
        // opened from the map and its result returns to that map.
        FindParkByScriptActivity s = Robolectric.buildActivity(FindParkByScriptActivity.class, next(a)).setup().get();
        ((EditText) s.findViewById(R.id.keyWord)).setText("光谷");
        idle();
        assertTrue(s.findViewById(R.id.layoutScriptQuery).isShown());
        ListView tips = (ListView) s.findViewById(R.id.lvScriptQueryResult);
        // Tapping the second tip ends the search. The map then shows the park near the place,
        // centres on the hotspot point, and a history row for the place is stored.
        tips.getAdapter().getView(1, null, tips).performClick();
        TestServer.await(s::isFinishing);
        assertEquals("[光谷广场地下停车场]", parkNames(map).toString());
        assertEquals(30.505760, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals("光谷广场", DatabaseImpl.getInstance(s).querySearchHistorys("").get(0).getArea());
    }

    @Test
    public void searchHistoryFavouritesAndFailedSearches() {
        // A logged-in member is needed so the favourite row inserted next belongs to someone and
        // shows in the favourites list.
        UserModel user = TestServer.login("13800000001", "123456");
        Map<String, String> collect = new HashMap<>();
        collect.put("cust_id", user.getMemberId());
        collect.put("collecttype", "1");
        collect.put("collect_id", "3");
        String collectId = TestServer.store().insert("collects", collect).get("id");
        FindParkByScriptActivity s = Robolectric.buildActivity(FindParkByScriptActivity.class).setup().get();
        TestServer.await(() -> ((ListView) s.findViewById(R.id.lvCollectPark)).getCount() == 1);
        // The row is deleted only after the list has shown it. The tap below still opens the park
        // with collect flag 1.
        TestServer.store().delete("collects", collectId);
        pick(s, R.id.lvCollectPark, 0);
        Intent info = next(s);
        assertEquals("420111001 1", info.getStringExtra(ParkInfoActivity.TAG_PARK_CODE) + " " + info.getIntExtra(ParkInfoActivity.TAG_COLLECT, 0));
        assertTrue(s.findViewById(R.id.tvSearchHistoryNone).isShown());
        search(s, "没有这个地方");
        assertEquals(s.getString(R.string.geocode_searched_no_result), ShadowToast.getTextOfLatestToast());
        // Keeps the current server URL, points it at an address where the request fails, and
        // restores it afterwards. The history step further down needs the real server again.
        ICEPreferences prefs = new ICEPreferences();
        String url = prefs.getData(HttpToolEx.TAG_SERVER_URL, "");
        prefs.setData(HttpToolEx.TAG_SERVER_URL, "http://127.0.0.1:9/kesb_req");
        prefs.saveData();
        search(s, "光谷广场");
        // A place that geocodes but whose park query fails gives the "no parks nearby" toast, not
        // the geocode no-result toast.
        TestServer.await(() -> "附近未找到停车场".equals(ShadowToast.getTextOfLatestToast()));
        prefs.setData(HttpToolEx.TAG_SERVER_URL, url);
        prefs.saveData();
        FindParkByScriptActivity again = Robolectric.buildActivity(FindParkByScriptActivity.class).setup().get();
        // Registered before the history tap and unregistered before the asserts, so it holds only
        // the result posted by that one search.
        Results got = new Results();
        EventBus.getDefault().register(got);
        pick(again, R.id.lvSearchHistory, 0);
        TestServer.await(again::isFinishing);
        EventBus.getDefault().unregister(got);
        assertEquals(30.505760, got.list.get(0).getLatitude(), 1e-6);
        assertEquals(1, got.list.get(0).getParks().size());
        // A fresh screen clears the history, and the member's history list must then be empty.
        Robolectric.buildActivity(FindParkByScriptActivity.class).setup().get().findViewById(R.id.tvSearchHistoryClear).performClick();
        assertTrue(DatabaseImpl.getInstance(s).querySearchHistorys(user.getMemberId()).isEmpty());
    }

    @Test
    public void voiceSearchFromTheMapShowsParksNearTheSpokenPlace() {
        // Must run before the screen is built, or the voice screen reports recognition as
        // unavailable, as the next test shows.
        recognitionAvailable();
        FindParkActivity a = Robolectric.buildActivity(FindParkActivity.class).setup().get();
        fix(30.5720, 114.2835);
        MapView map = (MapView) a.findViewById(R.id.mapFindPark);
        awaitParks(map);
        a.findViewById(R.id.imgSpeech).performClick();
        FindParkByVoiceActivity v = Robolectric.buildActivity(FindParkByVoiceActivity.class, next(a)).setup().get();
        assertEquals("请说出您要去的地方", text(v, R.id.txtVoiceState));
        speak("光谷广场");
        TestServer.await(v::isFinishing);
        assertEquals("[光谷广场地下停车场]", parkNames(map).toString());
    }

    @Test
    public void voiceSearchWithoutRecognitionUnheardAndUnknownPlace() {
        // With no recognition service registered, the screen starts in the "unavailable" state. A
        // tap after registering starts listening.
        FindParkByVoiceActivity v = Robolectric.buildActivity(FindParkByVoiceActivity.class).setup().get();
        assertEquals("语音识别不可用", text(v, R.id.txtVoiceState));
        recognitionAvailable();
        v.findViewById(R.id.imgVoiceStart).performClick();
        assertEquals("请说出您要去的地方", text(v, R.id.txtVoiceState));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("没有听清，请点击话筒重试", text(v, R.id.txtVoiceState));
        v.findViewById(R.id.imgVoiceStart).performClick();
        // A blank result is handled like ERROR_NO_MATCH: the retry prompt stays and no search is
        // made.
        speak(" ");
        assertEquals("没有听清，请点击话筒重试", text(v, R.id.txtVoiceState));
        // An unknown place gives the geocode no-result toast and leaves the voice screen open for
        // another try.
        speak("没有这个地方");
        assertEquals(v.getString(R.string.geocode_searched_no_result), ShadowToast.getTextOfLatestToast());
        assertTrue(!v.isFinishing());
    }

    @Test
    public void nearbyTabShowsParksOnTheMapAndInTheListWithFilters() {
        addPark("T1", "鲁巷室内停车场", 30.5060, 114.3925, "2", "1", "1");
        addPark("T2", "鲁巷免费停车场", 30.5045, 114.3930, "1", "4", "1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ParkingNearbyActivity.class).putExtra("default_pager", 0);
        ParkingNearbyActivity host = Robolectric.buildActivity(ParkingNearbyActivity.class, in).setup().get();
        // FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id and page
        // index, so this finds page 0 of the content pager.
        AffordableFragment tab = (AffordableFragment) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vVpContent + ":0");
        View mode = host.findViewById(R.id.vITitle).findViewById(R.id.btnFunction);
        TestServer.await(() -> ((FindParkFragment) tab).listUi.getRefreshType() == 2);
        fix(30.5110, 114.3985); // the newer park query sends the map's point as it is
        View view = tab.getView();
        MapView map = (MapView) view.findViewById(R.id.mapFindPark);
        assertEquals("[光谷广场地下停车场, 鲁巷免费停车场, 鲁巷室内停车场]", sorted(awaitParks(map)));
        ViewGroup bottom = (ViewGroup) view.findViewById(R.id.vLlBottomContent);
        // The route panel is child 1 of the bottom container and the park card is child 2.
        View card = bottom.getChildAt(2), route = bottom.getChildAt(1);
        tapPark(map, "鲁巷室内停车场");
        assertEquals("鲁巷室内停车场", ((TextView) card.findViewById(R.id.txtParkName)).getText().toString());
        card.findViewById(R.id.lltRoute).performClick();
        idle();
        // While a route is shown, every park marker is removed from the map.
        assertTrue(route.isShown() && parkMarkers(map).isEmpty());
        // isFinish returns true when a route is open and closes it, which restores the three
        // markers.
        assertTrue(tab.isFinish());
        assertTrue(!route.isShown() && parkMarkers(map).size() == 3);
        mode.performClick();
        PullToRefreshListView list = (PullToRefreshListView) view.findViewById(R.id.vPtrLvFindPark);
        ListView lv = list.getRefreshableView();
        assertTrue(lv.isShown() && !map.isShown());
        assertEquals("[光谷广场地下停车场, 鲁巷免费停车场, 鲁巷室内停车场]", rows(lv));
        host.findViewById(R.id.rltContent).performClick();
        pick(host, R.id.lvAccounting, 2);
        // The billing filter applies to the list and the map at once: both show only the free
        // park.
        assertEquals("[鲁巷免费停车场] [鲁巷免费停车场]", rows(lv) + " " + parkNames(map));
        pick(host, R.id.lvAccounting, 0);
        host.findViewById(R.id.rltSubscribeMode).performClick();
        pick(host, R.id.lvBespeak, 1);
        assertEquals("[光谷广场地下停车场]", rows(lv));
        pick(host, R.id.lvBespeak, 0);
        // Switches back to the map, because the search box is tapped from the map view.
        mode.performClick();
        view.findViewById(R.id.textSearch).performClick();
        search(Robolectric.buildActivity(FindParkByScriptActivity.class, next(host)).setup().get(), "中南商圈");
        TestServer.await(() -> parkNames(map).toString().equals("[中南路停车场]"));
        mode.performClick();
        host.findViewById(R.id.rltLocation).performClick();
        pick(host, R.id.lvLocation, 0);
        TestServer.await(() -> rows(lv).equals("[鲁巷免费停车场, 鲁巷室内停车场]"));
        // Scrolls to the last row and then goes idle. Refresh type 1 marks a load-more request,
        // and 2 marks a finished one. The rows stay the same because the first page held every
        // park.
        list.onScroll(lv, 0, lv.getCount(), lv.getCount());
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, ((FindParkFragment) tab).listUi.getRefreshType());
        idle();
        TestServer.await(() -> ((FindParkFragment) tab).listUi.getRefreshType() == 2);
        assertEquals("[鲁巷免费停车场, 鲁巷室内停车场]", rows(lv));
    }

    /**
     * SpeechRecognizer.isRecognitionAvailable asks the package manager for a service that handles
     * RecognitionService.SERVICE_INTERFACE. Registering one such entry makes it report true under
     * Robolectric.
     */
    private static void recognitionAvailable() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.speech";
        info.serviceInfo.name = "com.example.speech.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    /**
     * Sends one recognised phrase to the most recently created recognizer and then runs pending
     * main-thread work. A recognizer must already exist, so the voice screen has to be listening
     * first.
     */
    private static void speak(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    /** Receives the search results the search screens post. */
    public static class Results {
        final List<VoiceSearchResultModel> list = new ArrayList<>();

        public void onEvent(VoiceSearchResultModel m) {
            list.add(m);
        }
    }

    /**
     * Types the place, taps the search button, and runs the queued work so the search starts
     * before the caller asserts.
     */
    private static void search(FindParkByScriptActivity s, String place) {
        ((EditText) s.findViewById(R.id.keyWord)).setText(place);
        s.findViewById(R.id.tvSearch).performClick();
        idle();
    }

    /**
     * Sorts the given list in place and prints it. Marker order on the map is not fixed, so names
     * are compared sorted.
     */
    private static String sorted(List<String> names) {
        Collections.sort(names);
        return names.toString();
    }
}
