/*
 * Checks the hook order and event delivery of the BaseActivity lifecycle through a subclass that
 * appends one entry to calls per hook. The test runs a full setup, posts an event while the screen
 * is live, pauses and resumes, destroys it, then posts again. The expected list shows three
 * things: each hook ran once, in order, and a pause/resume cycle added nothing. Only the event
 * posted while the screen was alive was delivered.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    public static class HookScreen extends BaseActivity {
        final List<String> calls = new ArrayList<String>();

        @Override
        protected void setContentView() {
            calls.add("setContentView");
            setLayoutId(R.layout.activity_main);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Override
        protected void initView() {
            // Records whether the layout chosen in setContentView is already inflated when
            // initView runs; the test expects true.
            calls.add("initView:" + (findViewById(R.id.rltPrompt) != null));
        }

        @Override
        protected void onEventMain(AllEvents event) {
            calls.add("event:" + event.what);
        }
    }

    @Test
    public void hooksRunOnceInOrderAndEventsArrive() {
        ActivityController<HookScreen> screen = Robolectric.buildActivity(HookScreen.class).setup();
        EventBus.getDefault().post(new AllEvents(7, null));
        screen.pause().resume();
        screen.destroy();
        EventBus.getDefault().post(new AllEvents(8, null));
        // Event 8 is absent because it was posted after destroy, and no second set of hooks
        // appears after pause/resume.
        assertEquals("[setContentView, initData, initView:true, event:7]", screen.get().calls.toString());
    }
}
