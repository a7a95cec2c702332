package com.garrovio.MFPParkingYY;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.support.Screenshots;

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
 * AndroidManifest.xml), look at the screen, tap things. Not part of the normal suite.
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
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("start: launching " + launch.getComponent().flattenToShortString());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        Activity activity = controller.get();
        settle();
        int n = 0;
        shot(activity, n++);

        String clicks = System.getProperty("start.click", "").trim();
        for (String target : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            View v = find(activity.getWindow().getDecorView(), target.trim());
            assertNotNull("no view with id name or text '" + target + "'", v);
            System.out.println("start: tap " + target);
            assertTrue("view '" + target + "' did not take the click", v.performClick());
            settle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                // the tap started another activity of the app: bring it up as the system would
                System.out.println("start: -> " + started.getComponent().flattenToShortString());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> next =
                        (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                activity = Robolectric.buildActivity(next, started).setup().get();
                settle();
            }
            shot(activity, n++);
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
