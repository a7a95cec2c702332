/*
 * Runs the account and information screens end to end under Robolectric against the fresh server
 * from TestServer.start. Screens are built with setup(), fields are filled and buttons clicked
 * through small helpers, and background work is waited for with TestServer.await. For screens
 * opened for a result, the test reads the started Intent and builds the target screen itself from
 * that Intent. It then hands the result back with answer(). Checks read toasts, started intents,
 * preferences, the connection setting and the server store.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.ui.user.UserInfoActivity;
import com.ice.util.ICEPreferences;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, edit profile, settings, about + server setting, help, contact, web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the screen is laid out and
     * clickable on return.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * Returns null when there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = withText(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The picked screen answers: the caller pauses, gets the result, resumes (as Android does). */
    private static void answer(ActivityController<?> c, Intent started, int code, Intent data) {
        // The result is delivered between pause and resume, the order Android uses when a screen
        // returns to its caller.
        c.pause();
        shadowOf(c.get()).receiveResult(started, code, data);
        c.resume();
    }

    /**
     * Does not wait: the request answers later, so callers await the screen finishing or a toast.
     */
    private static Activity login(String name, String password) {
        Activity a = start(LoginActivity.class, null);
        type(a, R.id.etLoginName, name);
        type(a, R.id.etLoginPassword, password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    @Test
    public void logInSavesUserAndPreferences() {
        Activity a = login("13800000001", "123456");
        // The login screen finishes after a successful answer, so finishing marks the moment the
        // answer was handled.
        TestServer.await(a::isFinishing);
        assertEquals("8010000000101", MyApplication.user.getMemberId());
        assertEquals(MyApplication.user.getMemberId(), Cache.getUser().getMemberId());
        ICEPreferences prefs = new ICEPreferences();
        // A successful login also stores the name and password in the preferences.
        assertEquals("13800000001", prefs.getData("tag_login_name", ""));
        assertEquals("123456", prefs.getData("tag_login_password", ""));
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersText() {
        // Empty phone or password is refused with a toast, and each case is checked before the
        // wrong-password one.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Activity a = login("13800000001", "wrong");
        // The server's error text arrives as a toast, while the screen stays open and no user is
        // set.
        TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(MyApplication.user);
    }

    @Test
    public void editProfileNicknameIdAndAvatar() {
        TestServer.login("13800000002", "654321"); // the second seed user: other tests read the first
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity a = c.get();
        // Waits until the profile screen shows the seed nickname.
        TestServer.await(() -> "张三".equals(text(a, R.id.tvNickName)));

        // Both rows open ModifyNicknameActivity, and its result Intent carries the new value back
        // through answer().
        int[] rows = {R.id.rlNickName, R.id.rlIdentify};
        String[] values = {"新昵称", "11010519491231002X"};
        for (int i = 0; i < 2; i++) {
            a.findViewById(rows[i]).performClick();
            Intent edit = shadowOf(a).getNextStartedActivity();
            // The editing screen is built from the started Intent, so it receives the flag the
            // profile screen set.
            Activity m = start(ModifyNicknameActivity.class, edit);
            type(m, R.id.etNickname, values[i]);
            m.findViewById(R.id.btnFunction).performClick();
            answer(c, edit, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        }
        // Only the nickname is checked on screen; the identity number is checked in the store
        // after saving.
        assertEquals("新昵称", text(a, R.id.tvNickName));

        a.findViewById(R.id.rlAvatar).performClick();
        // The avatar row opens a dialog, and the option is found by its text in the dialog's view
        // tree and clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        answer(c, pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // The crop request is not started until the main looper has run 200 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer hands back a 200x200 bitmap under the "data" extra. After saving,
        // photokey in the store must be non-empty.
        answer(c, crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // Saving is done once the screen finishes.
        a.findViewById(R.id.btnFunction).performClick();
        TestServer.await(a::isFinishing);
        Map<String, String> u = TestServer.store().find("users", "cust_id", "8010000000102");
        assertEquals("新昵称", u.get("nikename"));
        assertEquals("11010519491231002X", u.get("idcode"));
        // A field that was not edited, name, keeps its seed value.
        assertEquals("zhang", u.get("name"));
        assertFalse(u.get("photokey").isEmpty());
    }

    @Test
    public void nicknameAndIdNumberAreChecked() {
        // The flag chooses which check the shared screen applies: the identity number here, the
        // nickname further down.
        Intent intent = new Intent().putExtra("flag", UserInfoActivity.CODE_INPUT_INDENTIFY);
        Activity m = start(ModifyNicknameActivity.class, intent);
        // An 18-character value that the identity-number check refuses, so the screen stays open.
        type(m, R.id.etNickname, "110105194912310021");
        m.findViewById(R.id.btnFunction).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m = start(ModifyNicknameActivity.class, new Intent().putExtra("flag", UserInfoActivity.CODE_MODIFY_NICKNAME));
        m.findViewById(R.id.btnFunction).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    @Test
    public void settingsOpenAboutAndHelp() {
        ActivityController<MySettingActivity> c = Robolectric.buildActivity(MySettingActivity.class).setup();
        c.get().findViewById(R.id.rlAboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Pause and resume between the two clicks, as when returning from the About screen.
        c.pause().resume();
        c.get().findViewById(R.id.rlUseHelp).performClick();
        assertEquals(UseHelpActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndHidesTheServerSetting() {
        Activity a = start(AboutUsActivity.class, null);
        assertEquals("Android版v1.0", text(a, R.id.txtRelease));
        // Five taps start nothing; the sixth opens the server setting screen.
        for (int i = 0; i < 5; i++) a.findViewById(R.id.txtRelease).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.txtRelease).performClick();
        Activity s = start(ConnParaSettingActivity.class, shadowOf(a).getNextStartedActivity());
        // The setting screen shows the current URL, which TestServer.start set to the local
        // server.
        assertEquals(HttpToolEx.getUrlPath(), text(s, R.id.etServerUrl));
        type(s, R.id.etServerUrl, "http://10.0.2.2:8085/kesb_req");
        s.findViewById(R.id.btnFunction).performClick();
        assertTrue(s.isFinishing());
        // Saving a well-formed address changes the stored connection setting at once.
        assertEquals("http://10.0.2.2:8085/kesb_req", HttpToolEx.getUrlPath());
    }

    @Test
    public void serverSettingRefusesAMalformedAddress() {
        String before = HttpToolEx.getUrlPath();
        Activity s = start(ConnParaSettingActivity.class, null);
        // No scheme and a space: refused with a toast, and the stored setting stays as it was.
        type(s, R.id.etServerUrl, "10.0.2.2 kesb_req");
        s.findViewById(R.id.btnFunction).performClick();
        assertEquals("服务器地址格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertEquals(before, HttpToolEx.getUrlPath());
    }

    @Test
    public void helpLoadsItsPage() {
        Activity a = start(UseHelpActivity.class, null);
        // The WebView shadow records the last URL loaded, here the fixed help page.
        assertEquals("http://www.parking-help.example/help.html",
                shadowOf((WebView) a.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }

    @Test
    public void contactServiceDialsTheServicePhone() {
        Activity a = start(ContactServiceActivity.class, null);
        a.findViewById(R.id.btnDial).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getDataString());
    }

    @Test
    public void webPageShowsTitleAndUrl() {
        String url = TestServer.baseUrl() + "/topic.html";
        // The title and page come from the tag_title and tag_url extras; an image URL is passed as
        // well.
        Activity a = start(HtmlActivity.class, new Intent().putExtra("tag_title", "停车专题").putExtra("tag_url", url)
                .putExtra("tag_image_url", TestServer.baseUrl() + "/img/1.png"));
        assertEquals("停车专题", text(a, R.id.txtTitle));
        // The page loaded is exactly the tag_url value.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }
}
