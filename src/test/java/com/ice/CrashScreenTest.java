/*
 * Robolectric test that the app's global uncaught-exception handler shows a crash dialog with the
 * exception report, and that each of its two buttons exits with status 0. crash() passes an
 * exception straight to the default handler, which the test expects to be installed once
 * ICEActivity is set up. It then polls for the dialog, because another thread builds it. A
 * temporary SecurityManager turns System.exit into an ExitTrap carrying the status, and restore()
 * removes it after each click and after each test.
 */
package com.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ice.app.ICEActivity;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An uncaught exception while a screen runs brings up ICECrashHandler's crash screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    /** Turns System.exit into an exception that carries the status. */
    static class ExitTrap extends SecurityException {
        /**
         * The status given to System.exit; each button must give 0.
         */
        final int status;
        ExitTrap(int status) { this.status = status; }
    }

    @After
    @SuppressWarnings("removal")
    public void restore() {
        // Clearing the manager lets System.exit behave normally again for later code.
        System.setSecurityManager(null);
    }

    @SuppressWarnings("removal")
    private static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, so only exit is affected.
            @Override public void checkPermission(Permission perm) { }
            // Throws before the JVM can exit, so the click unwinds back into the test.
            @Override public void checkExit(int status) { throw new ExitTrap(status); }
        });
    }

    private static Dialog crash(ICEActivity activity) throws InterruptedException {
        // The handler is called directly rather than by throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom in the park list"));
        // Polls at most 100 times with 50 ms sleeps, about five seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shown first: a look into it while the crash thread still builds it would build its window a second time
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtExceptionInfo) != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no crash screen");
    }

    @Test
    public void crashScreenShowsReportAndButtonsExit() throws Exception {
        ICEActivity activity = Robolectric.buildActivity(ICEActivity.class).setup().get();
        Dialog dialog = crash(activity);
        TextView info = dialog.findViewById(R.id.txtExceptionInfo);
        String report = info.getText().toString();
        assertTrue(report, report.contains("boom in the park list"));
        // The report must begin with the text of the ice_debug_log string resource.
        assertTrue(report, report.startsWith(activity.getString(R.string.ice_debug_log)));

        for (int id : new int[] {R.id.btnExceptionDebug, R.id.btnExceptionExit}) {
            View button = dialog.findViewById(id);
            // The trap is installed only around the click, so an exit from anything else is not
            // caught.
            trapExit();
            try {
                button.performClick();
                // Reached only if the click returned without calling System.exit.
                fail("button did not exit");
            } catch (ExitTrap exit) {
                assertEquals(0, exit.status);
            } finally {
                restore();
            }
        }
        // After the button clicks the activity is also expected to be finishing.
        assertTrue(activity.isFinishing());
    }
}
