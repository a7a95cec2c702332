package com.garrovio.MFPParkingYY.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.ice.util.ICEPreferences;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;
import stubserver.Store;

/**
 * The back-end replacement for tests: started in-process for each test, its loopback address written into
 * the connection setting (ICEPreferences "tag_server_url") and HttpToolEx.URL_IMG_SERVER. Call
 * {@link #start()} in @Before (the app, and so the setting, is new in every test; so is the store).
 */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {}

    public static ReplacementServer start() {
        // a fresh server (and so a fresh store from the seed) for every test
        if (server != null) {
            server.stop();
        }
        server = ReplacementServer.start(0);
        ICEPreferences prefs = new ICEPreferences();
        prefs.setData(HttpToolEx.TAG_SERVER_URL, server.baseUrl() + "/kesb_req");
        prefs.saveData();
        HttpToolEx.URL_IMG_SERVER = server.baseUrl() + "/img/";
        MyApplication.user = null;
        Cache.setUser(null);
        // a new start runs no animation of an earlier test: their frames went with its looper, and while they
        // stay listed nineoldandroids schedules no frame for a new one (its end never comes)
        ValueAnimator.clearAllAnimations();
        return server;
    }

    public static String baseUrl() {
        return server.baseUrl();
    }

    public static Store store() {
        return server.store();
    }

    /** Logs a seed user in as the login does (MyApplication.user and Cache, session included). */
    public static UserModel login(String name, String password) {
        Inbox inbox = new Inbox();
        UserBaseFunction.login(name, password, "", inbox);
        Message msg = inbox.next();
        assertTrue("login failed: " + msg.obj, msg.what == 1002);
        MyApplication.user = (UserModel) msg.obj;
        return MyApplication.user;
    }

    /** Runs the main looper until the condition holds (answers come from background threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A Handler on the main looper keeping copies of what it gets. */
    public static class Inbox extends Handler {
        private final List<Message> got = new ArrayList<>();

        public Inbox() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }

        public Message next() {
            await(() -> !got.isEmpty());
            return got.remove(0);
        }
    }

    /** A RequestCallback keeping its one result. */
    public static class Result implements RequestCallback {
        public boolean done, success;
        public Object data;

        @Override
        public void onResult(boolean success, Object data, int serviceId) {
            this.success = success;
            this.data = data;
            done = true;
        }

        public Result get() {
            await(() -> done);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> list() {
            assertTrue("failed: " + data, get().success);
            return (List<T>) data;
        }
    }
}
