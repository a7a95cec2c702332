/*
 * Drives the app's wrappers around the AMap location and search classes, text-to-speech and the
 * local database under Robolectric, and checks what reaches the app's listeners. A location fix is
 * pushed through the shadow LocationManager and delivered only once the main looper is idled.
 * Search and geocoding callbacks each append one summary string to the shared answers list, and a
 * single assertion compares the list in callback order. Speech is read back from the last
 * TextToSpeech instance the shadow recorded. Search history goes through DatabaseImpl's insert,
 * query and clear calls on records built by history().
 */
package com.garrovio.MFPParkingYY.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garrovio.MFPParkingYY.db.DatabaseImpl;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSFunction;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SdkLibsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds one summary per search callback, in the order the callbacks ran, so the whole sequence
     * is checked in one assertion.
     */
    private final List<Object> answers = new ArrayList<Object>();

    @Test
    public void locationFixReachesTheWelcomeListenerWithItsCity() {
        final List<AMapLocation> fixes = new ArrayList<AMapLocation>();
        LocationFunction.getInstance().setLocateListener(new LocateListener() {
            @Override
            public void LocationChanged(AMapLocation amapLocation) {
                fixes.add(amapLocation);
            }
        });
        // Starts updates with -1 and 10; the fix below is simulated rather than waited for.
        LocationFunction.getInstance().startLocation(-1, 10);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5561);
        fix.setLongitude(114.3441);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is delivered through the main looper, so the listener sees nothing until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback for the one simulated fix.
        assertEquals(1, fixes.size());
        assertEquals(114.3441, fixes.get(0).getLongitude(), 1e-9);
        // The delivered fix carries a city name filled in for these coordinates.
        assertEquals("武汉市", fixes.get(0).getCity());
        // The singleton also keeps the last fix, which getLocation() returns.
        assertEquals(30.5561, LocationFunction.getInstance().getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void placeSearchMatchesKeywordsAndReverseGeocodingFindsTheNearest() throws Exception {
        // A keyword search, then a blank keyword with only a type. The expected summaries show 6
        // places for the first and none for the second.
        search("医院", "");
        search("  ", "小区");
        new Inputtips(app, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tips, int rCode) {
                // Summary format is count, first tip name, then rCode. The expected entry reads "2
                // tips" followed by the first tip's name and 0.
                answers.add(tips.size() + " tips " + tips.get(0).getName() + " " + rCode);
            }
        }).requestInputtips("光谷", "武汉市");
        GeocodeSearch geocoder = new GeocodeSearch(app);
        geocoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                answers.add(result.getRegeocodeAddress().getPois().get(0).getTitle() + " "
                        + result.getRegeocodeAddress().getFormatAddress() + " " + rCode);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // Reverse-geocodes the same point used in the location test, with 200 as the second
        // argument and the AMAP coordinate type.
        geocoder.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(30.5561, 114.3441), 200, GeocodeSearch.AMAP));
        // All four requests answer through the main looper, and one idle flushes them before the
        // single assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Entries appear in callback order: two POI searches, the input tips, then the reverse
        // geocode. Each reports rCode 0.
        assertEquals("[6 pois 同济医院 0, 0 pois 0, 2 tips 光谷天地 0, 楚河汉街 武汉市武昌区中北路 0]", answers.toString());
    }

    private void search(String keyword, String type) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, type, "武汉市");
        query.setPageSize(10);
        // Asks for the first page of at most 10 results.
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(app, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                List<PoiItem> pois = result.getPois();
                // The empty check lets a search with no results still add "0 pois 0" instead of
                // reading a first item.
                answers.add(pois.size() + " pois " + (pois.isEmpty() ? "" : pois.get(0).getTitle() + " ") + rCode);
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    @Test
    public void ttsSpeaksTheText() {
        IflytekTTSFunction.getInstance().playerSound("前方有空车位");
        // The wrapper speaks through Android's TextToSpeech, so the shadow's last spoken text must
        // equal the input.
        assertEquals("前方有空车位", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void searchHistoryIsKeptPerUserAndTypeNewestFirst() {
        DatabaseImpl db = DatabaseImpl.getInstance(app);
        db.open();
        // The same area is inserted twice for type 0. The second insert updates the existing row
        // instead of adding one, so type 0 ends with two rows.
        db.insertOrUpdateSearchHistory(history("武汉广场", 0));
        db.insertOrUpdateSearchHistory(history("光谷广场", 0));
        db.insertOrUpdateSearchHistory(history("楚河汉街", 1));
        db.insertOrUpdateSearchHistory(history("武汉广场", 0));
        // The one-argument query returns two rows, so the type-1 row is not included.
        List<SearchHistoryModel> list = db.querySearchHistorys("u1");
        assertEquals(2, list.size());
        // The area inserted again last comes first: newest first.
        assertEquals("武汉广场", list.get(0).getArea());
        assertEquals(30.5, list.get(0).getLatitude(), 0);
        // Clearing by user alone empties the one-argument list. The type-1 row survives and is
        // read back with the two-argument query.
        db.clearSearchHistory("u1");
        assertTrue(db.querySearchHistorys("u1").isEmpty());
        assertEquals("楚河汉街", db.querySearchHistorys("u1", 1).get(0).getArea());
        db.close();
    }

    private static SearchHistoryModel history(String area, int type) {
        // Every record belongs to user u1 with the same city and coordinates; only area and type
        // differ.
        SearchHistoryModel m = new SearchHistoryModel();
        m.setUserID("u1");
        m.setCity("武汉市");
        m.setArea(area);
        m.setType(type);
        m.setLatitude(30.5);
        m.setLongitude(114.3);
        return m;
    }
}
