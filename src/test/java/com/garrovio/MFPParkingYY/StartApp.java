package com.garrovio.MFPParkingYY;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.support.Screenshots;
import com.garrovio.MFPParkingYY.support.TestServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * "Start the app as a user would": tap the launcher icon (MAIN/LAUNCHER activity from
 * AndroidManifest.xml) with the replacement server running in-process and the phone's position
 * set, follow the screens it opens, look at them, tap things. Not part of the normal suite.
 *
 *   mvn -q -Pstart test                                   # launch, screenshot, view tree
 *   mvn -q -Pstart test -Dstart.click=btn_go,Refresh      # then tap views by id name or text
 *   mvn -q -Pstart test -Dstart.qualifiers=w480dp-h800dp-hdpi
 *
 * Screens go to target/start/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", "w360dp-h640dp-xhdpi"));
        TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("start: launching " + launch.getComponent().flattenToShortString());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity activity = controller.get();
        // the phone's position, as its location service would report it (Wuhan)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5561);
        fix.setLongitude(114.3441);
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        int n = 0;
        shot(activity, n++);
        activity = follow(activity);
        shot(activity, n++);

        String clicks = System.getProperty("start.click", "").trim();
        for (String target : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            View v = find(activity.getWindow().getDecorView(), target.trim());
            assertNotNull("no view with id name or text '" + target + "'", v);
            System.out.println("start: tap " + target);
            assertTrue("view '" + target + "' did not take the click", v.performClick());
            activity = follow(activity);
            shot(activity, n++);
        }
    }

    /** Lets the screen work for a while (its threads and the server answer), then brings up the activities it started. */
    private static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            for (int t = 0; t < 15; t++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null || started.getComponent() == null
                    || !started.getComponent().getPackageName().equals(activity.getPackageName())) {
                return activity;
            }
            // the screen started another activity of the app: bring it up as the system would
            System.out.println("start: -> " + started.getComponent().flattenToShortString());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> next =
                    (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            activity = Robolectric.buildActivity(next, started).setup().get();
        }
        return activity;
    }

    private static void shot(Activity activity, int n) throws Exception {
        File png = new File("target/start/screen-" + n + ".png");
        int colours = Screenshots.capture(activity, png);
        System.out.println("start: screen " + n + " of " + activity.getClass().getName() + " -> " + png.getAbsolutePath()
                + " (" + colours + " colours)");
        System.out.print(Screenshots.dump(activity.getWindow().getDecorView()));
    }

    private static View find(View v, String target) {
        if (v.getId() != View.NO_ID) {
            try {
                if (target.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (RuntimeException ignored) { }
        }
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), target);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
