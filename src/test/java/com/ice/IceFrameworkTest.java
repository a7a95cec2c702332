/*
 * Robolectric tests of three pieces of the app's framework. The first checks that a Bluetooth
 * ACTION_FOUND broadcast lands in ICEBluetooth's list of found devices. The second checks that
 * ICEJson reads slash-separated paths through objects and arrays, giving "" or 0 for anything
 * absent. The third checks that ICEThreadModel runs its listener on a worker thread whose messages
 * reach a Handler on the main looper. Each test idles the main looper itself with
 * shadowOf(...).idle(), so that broadcasts and posted messages have been handled before the
 * assertions run.
 */
package com.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEBluetooth;
import com.ice.util.ICEJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IceFrameworkTest {

    @Test
    public void bluetoothFoundBroadcastReachesICEBluetooth() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        // Broadcasts are delivered through the main looper, so idling it here makes the receiver
        // run before the assertion reads the found-device list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ICEBluetooth.getFoundDevices().contains(device));
    }

    @Test
    public void jsonPathsReadObjectsArraysAndMissingKeys() {
        ICEJson js = new ICEJson();
        js.parsingJson("{\"ANSWERS\":[{\"ANS_MSG_HDR\":{\"MSG_CODE\":\"0\"},"
                + "\"ANS_COMM_DATA\":[{\"id\":7,\"score\":\"4\",\"lat\":30.5},{\"id\":8,\"name\":null}]}]}");
        assertEquals("0", js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
        // The id is the JSON number 8, yet it comes back as the string "8", so getValue turns
        // numbers into text.
        assertEquals("8", js.getValue("/ANSWERS/0/ANS_COMM_DATA/1/id"));
        assertEquals("30.5", js.getValue("/ANSWERS/0/ANS_COMM_DATA/0/lat"));
        // The score is the JSON string "4", which getValueToInt parses to 4.
        assertEquals(4, js.getValueToInt("/ANSWERS/0/ANS_COMM_DATA/0/score"));
        // an array's int value is its length
        assertEquals(2, js.getValueToInt("/ANSWERS/0/ANS_COMM_DATA"));
        // missing keys, indexes past the end and JSON null read as "" / 0
        assertEquals("", js.getValue("/ANSWERS/0/ANS_COMM_DATA/5/id"));
        assertEquals("", js.getValue("/ANSWERS/0/ANS_COMM_DATA/1/name"));
        assertEquals(0, js.getValueToInt("/ANSWERS/0/nothing"));
        // Parsing text that is not JSON replaces the earlier content, so the path that read "0"
        // above now reads "".
        js.parsingJson("not json");
        assertEquals("", js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
    }

    @Test
    public void threadModelRunsOffMainThreadAndDeliversToHandler() throws Exception {
        AtomicReference<Message> delivered = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            // The looper recycles msg once handleMessage returns, so a copy is kept for the
            // assertions.
            @Override public void handleMessage(Message msg) { delivered.set(Message.obtain(msg)); }
        };
        AtomicReference<Thread> worker = new AtomicReference<>();
        ICEThreadModel model = new ICEThreadModel(handler);
        // The listener is given the parameter list and the handler that was passed to the model;
        // it records its own thread and sends what=1002 with the first parameter's value, "P1", as
        // obj.
        model.setThreadListener((params, h) -> {
            worker.set(Thread.currentThread());
            h.obtainMessage(1002, params.get(0).getValue()).sendToTarget();
        });
        List<ICEParameterModel> params = new ArrayList<>(Collections.singletonList(new ICEParameterModel("park_code", "P1")));
        model.startICEThread(params);
        // This polls up to 100 times at 20 ms, about 2 s in all, and idles the main looper on each
        // pass so the worker's message is handled; it stops as soon as a message has been
        // delivered.
        for (int i = 0; i < 100 && delivered.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener must have run on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertEquals(1002, delivered.get().what);
        assertEquals("P1", delivered.get().obj);
    }
}
