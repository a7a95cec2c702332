/*
 * Exercises the welcome, guide and home screens and the screens reached from them, under
 * Robolectric against the in-process TestServer. Navigation is checked by tapping a view and
 * reading the intent the shadow records, then restoring the screen so the next tap starts from it
 * again. Work that runs on background threads is waited out by polling: waitForStart sleeps and
 * idles the main looper, and TestServer.await repeats a condition until the server's answer shows.
 * Preferences, the logged-in user and the seeded store rows carry state between steps within a
 * test. Some tests log in first and others stay anonymous.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.tool.SdCardUtil;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.AutoNavigationYbhNewActivity;
import com.garrovio.MFPParkingYY.ui.park.FindParkActivity;
import com.garrovio.MFPParkingYY.ui.park.ParkHistoryActivity;
import com.garrovio.MFPParkingYY.ui.park.ParkingNearbyActivity;
import com.garrovio.MFPParkingYY.ui.park.WhDistrictActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.ui.user.MessageActivity;
import com.ice.app.ICEActivity;
import com.ice.util.ICEPreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Welcome, guide, home, city, smart city, side menu, banner, topics, stores, nearby hub. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // No user is set here; each test that needs one logs in itself.
        TestServer.start();
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's text as a plain string for equality checks.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it starts; then the user comes back to the screen. */
    private static Intent tap(Activity a, int id) {
        // getNextStartedActivity removes the intent it returns, so each tap sees only the screen
        // it started. restore then brings the screen back for the next tap.
        a.findViewById(id).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", started);
        ((ICEActivity) a).restore();
        return started;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lets background threads and the server answer; returns the screen started meanwhile. */
    private static Intent waitForStart(Activity a) throws InterruptedException {
        // Polls up to 60 times at 50 ms, about three seconds in all. The sleep lets real
        // background threads and the server run, and idle runs what they post to the main thread.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(a).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // Reaching here means no screen started within the polling time.
        throw new AssertionError("nothing started");
    }

    private static WelcomeActivity welcomeWithFix() {
        // The fix is simulated after setup, because simulateLocation delivers only to listeners
        // already registered, and the welcome registers its own during start.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5561);
        fix.setLongitude(114.3441);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return welcome;
    }

    @Test
    public void welcomeShowsTheGuideOnFirstRunThenTheHome() throws Exception {
        WelcomeActivity welcome = welcomeWithFix();
        // On a first run the welcome opens the guide and stores the app's version code under
        // guide_version.
        assertEquals(GuideActivity.class.getName(), screen(waitForStart(welcome)));
        assertEquals(MyApplication.getVersionCode(), new ICEPreferences().getData("guide_version", -1));
        welcome = welcomeWithFix();
        // A second welcome finds the stored guide version and goes straight to the home.
        assertEquals(MainActivity.class.getName(), screen(waitForStart(welcome)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: bitmaps are decoded for real
    public void welcomeLogsInWithSavedCredentials() throws Exception {
        ICEPreferences prefs = new ICEPreferences();
        prefs.setData("tag_login_name", "13800000001");
        prefs.setData("tag_login_password", "123456");
        // saveData writes the login name and password, so the welcome reads them as saved
        // credentials.
        prefs.saveData();
        Intent started = waitForStart(welcomeWithFix());
        assertEquals(MainActivity.class.getName(), screen(started));
        // The welcome logged in with the saved name before opening the home.
        assertEquals("13800000001", MyApplication.user.getPhone());
        // the home's side menu shows the cached avatar, and no crash screen
        SdCardUtil.saveCachePhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), MyApplication.user.getMemberId());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ImageView avatar = home.findViewById(R.id.imgUserAvatar);
        // Waits for either the avatar or any dialog, so a crash dialog ends the wait at once and
        // fails the next assertion.
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable || ShadowDialog.getLatestDialog() != null);
        assertNull("crash screen", ShadowDialog.getLatestDialog());
        // its badge counts the unread message of the two
        TestServer.await(() -> MyApplication.messageNumber > 0);
        home.findViewById(R.id.main_menu_ib).performClick();
        // The badge is read after the menu opens, from the count the home loaded.
        assertEquals("1", text(home, R.id.txtMessageNumber));
    }

    @Test
    public void welcomeClearsAWrongSavedPassword() throws Exception {
        ICEPreferences prefs = new ICEPreferences();
        prefs.setData("tag_login_name", "13800000001");
        prefs.setData("tag_login_password", "wrong");
        prefs.saveData();
        WelcomeActivity welcome = welcomeWithFix();
        // the start timer alone opens the next screen: the guide on a first run
        assertEquals(GuideActivity.class.getName(), screen(waitForStart(welcome)));
        // A refused saved password is cleared to an empty string, while the login name stays
        // saved.
        assertEquals("", new ICEPreferences().getData("tag_login_password", ""));
    }

    @Test
    public void guideEndsOnTheHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.vpGuide)).setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btnGuideStart).getVisibility());
        assertEquals(MainActivity.class.getName(), screen(tap(guide, R.id.btnGuideStart)));
    }

    @Test
    public void homeShowsTheUsersDataAndEveryTileOpensItsScreen() {
        // Login happens before the home is built, so its first load fetches this user's balance
        // and park.
        TestServer.login("13800000001", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the balance and the park name, since they come from separate answers.
        TestServer.await(() -> text(home, R.id.wallet_balance_tv).startsWith("￥") && !text(home, R.id.park_name_tv).isEmpty());
        assertEquals("￥476.00", text(home, R.id.wallet_balance_tv));
        assertEquals(WhDistrictActivity.class.getName(), screen(tap(home, R.id.find_ybh1_ll)));
        assertEquals(AutoNavigationYbhNewActivity.class.getName(), screen(tap(home, R.id.main_nav_ib)));
        assertEquals(ParkHistoryActivity.class.getName(), screen(tap(home, R.id.come_in_record_rl)));
        assertEquals(SelfPayActivity.class.getName(), screen(tap(home, R.id.self_pay_rl)));
        assertEquals(MyWalletActivity.class.getName(), screen(tap(home, R.id.my_wallet_rl)));
        assertEquals(FindParkActivity.class.getName(), screen(tap(home, R.id.find_carport1_ll)));
        assertEquals(ReservationParkActivity.class.getName(), screen(tap(home, R.id.book_carport_ll)));
        assertEquals(RoadsideTransitionActivity.class.getName(), screen(tap(home, R.id.stop_car_rl)));
        assertEquals(MessageActivity.class.getName(), screen(tap(home, R.id.main_msg_ib)));
    }

    @Test
    public void homeWithoutLoginOffersRedPacketsAndAsksToLogIn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> home.findViewById(R.id.redpacket_ib).getVisibility() == View.VISIBLE);
        assertEquals("5元", text(home, R.id.redpacket_amount));
        // Raises the seeded promotion's amount on the server side; the screen only shows it after
        // a reload.
        TestServer.store().find("promotions", "id", "1").put("regamt", "20");// a whole amount is shown whole
        ((PullToRefreshScrollView) home.findViewById(R.id.refresh_view)).setRefreshing();
        TestServer.await(() -> "20元".equals(text(home, R.id.redpacket_amount)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout_state_ll).getVisibility());
        // Without a user, both the wallet and the messages entries lead to login, while the
        // red-packet entry opens its own screen.
        assertEquals(LoginActivity.class.getName(), screen(tap(home, R.id.my_wallet_rl)));
        assertEquals(LoginActivity.class.getName(), screen(tap(home, R.id.main_msg_ib)));
        assertEquals(GetRedPacketActivity.class.getName(), screen(tap(home, R.id.redpacket_ib)));
    }

    @Test
    public void cityPickerAndSmartCity() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.comm_ver_icon_iv).performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the item at index 4 in the city dialog sets Tool.city directly.
        shadowOf(cities).clickOnItem(4);
        assertEquals("南京市", Tool.city);
        // the smart-city app is not installed: its download page opens
        Intent download = tap(home, R.id.layoutSmartCity);
        // With no app installed to handle the launch, the tile falls back to a view intent on the
        // download address.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://m.wuhan.net.cn/install", download.getDataString());
    }

    @Test
    public void bannerShowsTopicsAndOpensTheirPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = home.findViewById(R.id.vpSlidingPicture);
        // Waits until the banner adapter holds the two seeded topics before clicking the first
        // page.
        TestServer.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), screen(page));
        // the replacement's own page of the topic, under the address the connection setting names
        String url = page.getStringExtra("tag_url");
        assertTrue(url, url.startsWith(TestServer.baseUrl() + "/page/"));
        // Fetches the page over a real connection to the test server and checks its heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>新用户有礼</h1>"));
        }
    }

    @Test
    public void sideMenuShowsTheUserAndOpensItsEntries() {
        TestServer.login("13800000001", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_menu_ib).performClick();
        // The phone number is masked to its first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(home, R.id.txtUserPhone));
        assertEquals(UserCarManageActivity.class.getName(), screen(tap(home, R.id.rlCarManage)));
        assertEquals(PromotionSubjectActivity.class.getName(), screen(tap(home, R.id.rlStopSubject)));
        assertEquals(MySettingActivity.class.getName(), screen(tap(home, R.id.llSetting)));
    }

    @Test
    public void sideMenuAsksAnonymousUsersToLogIn() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a user, the menu shows the unlogin_tip string and its card entry opens login.
        assertEquals(home.getString(R.string.unlogin_tip), text(home, R.id.login_tv));
        assertEquals(LoginActivity.class.getName(), screen(tap(home, R.id.rlMyCard)));
    }

    @Test
    public void topicsOpenTheirStoresAndAStoreItsPageOrNearbyParks() {
        PromotionSubjectActivity topics = Robolectric.buildActivity(PromotionSubjectActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.lstSubject);
        // Waits for the two seeded topics; the item at index 1 is the second topic's title.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("周末停车半价", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        Intent stores = shadowOf(topics).getNextStartedActivity();
        // The topic's id travels to the store list as its TAG_ID extra.
        assertEquals("1", stores.getStringExtra(StorefrontListActivity.TAG_ID));

        StorefrontListActivity storefront = Robolectric.buildActivity(StorefrontListActivity.class, stores).setup().get();
        ListView storeList = storefront.findViewById(R.id.lstStorefront);
        TestServer.await(() -> storeList.getAdapter() != null && storeList.getAdapter().getCount() == 2);
        // populateItems makes Robolectric create the list's row views, so getChildAt can reach the
        // first row.
        shadowOf(storeList).populateItems();
        assertEquals("中南路洗车店", ((TextView) storeList.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // The row's find-park icon opens the park finder rather than the store's page.
        storeList.getChildAt(0).findViewById(R.id.imgFindPark).performClick();
        Intent parks = shadowOf(storefront).getNextStartedActivity();
        assertEquals(FindParkActivity.class.getName(), screen(parks));
        storefront.restore();
        // Tapping the row itself opens the store's page.
        shadowOf(storeList).performItemClick(1);
        assertEquals(HtmlActivity.class.getName(), screen(shadowOf(storefront).getNextStartedActivity()));
    }

    @Test
    public void nearbyHubOpensOnTheAskedTabAndSwitchesTabs() {
        // Reuses the last known fix from CarsTest.
        CarsTest.located();// the phone has its position before the nearby tabs query parks around it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingNearbyActivity.class).putExtra("default_pager", 2);
        ParkingNearbyActivity hub = Robolectric.buildActivity(ParkingNearbyActivity.class, intent).setup().get();
        ViewPager pager = hub.findViewById(R.id.vVpContent);
        // default_pager selects the starting page, and its matching tab is checked.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((CheckedTextView) hub.findViewById(R.id.vTvCarLengthBit)).isChecked());
        hub.findViewById(R.id.vFlAffordable).performClick();
        // The affordable tab switches the pager back to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void nearbyHubValetTabListsTheSites() {
        TestServer.login("13800000001", "123456");
        Location fix = new Location(LocationManager.GPS_PROVIDER); // the phone's position, as the start takes it
        fix.setLatitude(30.5561);
        fix.setLongitude(114.3441);
        // Feeds the fix straight into the LocationFunction singleton, which is where this test
        // expects the valet tab to read its position.
        LocationFunction.getInstance().onLocationChanged(fix);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingNearbyActivity.class).putExtra("default_pager", 3);
        ParkingNearbyActivity hub = Robolectric.buildActivity(ParkingNearbyActivity.class, intent).setup().get();
        // Page 3 is the valet tab, and the title changes once it shows.
        TestServer.await(() -> "代客泊车".equals(text(hub, R.id.txtTitle)));
        ListView sites = hub.findViewById(R.id.lvValetParking);
        // The valet list is only checked to fill with at least one site from the server.
        TestServer.await(() -> sites.getAdapter() != null && sites.getAdapter().getCount() > 0);
    }
}
