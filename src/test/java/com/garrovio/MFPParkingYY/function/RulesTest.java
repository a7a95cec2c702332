/*
 * Checks the shared rules the request code relies on. A failure arrives as what 1 with the
 * server's text in obj, and maxid/maxcount page through results. The literal string "null" acts as
 * an omitted parameter. Money calls either move the wallet balance or leave it unchanged. Each
 * test starts a fresh server, so balances and posts never carry over from one test to the next.
 * The parks helper wraps the callback-style park query, and the balance helper wraps the
 * Handler-style wallet read that several tests repeat.
 */
package com.garrovio.MFPParkingYY.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.support.TestServer.Inbox;
import com.garrovio.MFPParkingYY.support.TestServer.Result;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: errors, paging, "null" params and money moves. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Inbox inbox = new Inbox();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void loginWithAWrongPasswordAnswersWhat1() {
        // A wrong password is not thrown as an exception; it comes back as what 1 with the
        // server's error text as obj.
        UserBaseFunction.login("13800000001", "wrong", "", inbox);
        Message msg = inbox.next();
        assertEquals(1, msg.what);
        assertEquals("用户名或密码错误", msg.obj);
    }

    @Test
    public void anUnknownRecordReachesTheHandlerAsWhat1WithTheServerText() {
        // Seat 999999 is not in the seed, so the server's error text must reach obj unchanged. The
        // assert message shows obj if the check fails.
        UserAssetsFunction.calcInParkingFee("114336000", "30541000", "999999", "60", inbox);
        Message msg = inbox.next();
        assertEquals(1, msg.what);
        assertTrue(String.valueOf(msg.obj), ((String) msg.obj).contains("泊位号不存在"));
    }

    @Test
    public void maxidAndMaxcountPageThroughTheParks() {
        // Pages are (maxid 0, count 2) and (maxid 2, count 2). Neither park on the first page may
        // be the second page's first park, so the pages do not overlap at their boundary.
        List<ParkModel> first = parks("0", "2", "");
        List<ParkModel> second = parks("2", "2", "");
        assertEquals(2, first.size());
        assertNotEquals(first.get(0).getPark_code(), second.get(0).getPark_code());
        assertNotEquals(first.get(1).getPark_code(), second.get(0).getPark_code());
    }

    @Test
    public void aNullParamMeansNotGiven() {
        // The name "null" must yield as many parks as an empty name, so it filters nothing.
        assertEquals(parks("0", "20", "").size(), parks("0", "20", "null").size());
    }

    @Test
    public void payingFromTheBalanceLowersIt() {
        UserModel user = TestServer.login("13800000001", "123456");
        double before = balance(user);
        // Keeps the first seat_no that has no roadside_sessions row in state 1. The seat == null
        // test stops later matches from replacing it.
        String seat = null;
        for (Map<String, String> s : TestServer.store().table("roadside_seats")) {
            if (seat == null && TestServer.store().where("roadside_sessions", "seat_code", s.get("seat_no"), "state", "1").isEmpty()) {
                seat = s.get("seat_no");
            }
        }
        // The amount sent is the seat's own price from the store, so the expected charge follows
        // the seed.
        String price = TestServer.store().find("roadside_seats", "seat_no", seat).get("price");
        UserAssetsFunction.buyParkTimeMins("114336000", "30541000", seat, "鄂A12345", price, "60.0", inbox);
        assertEquals(4009, inbox.next().what);
        // The balance must fall by exactly the price, within 0.001. For example, 100.00 before and
        // a price of 2.50 leave 97.50.
        assertEquals(before - Double.parseDouble(price), balance(user), 0.001);
    }

    @Test
    public void aRechargeStaysUnpaid() {
        UserModel user = TestServer.login("13800000001", "123456");
        double before = balance(user);
        // A recharge is answered with what 27, and the order status text contains WAIT_BUYER_PAY.
        // Nothing has been paid, so the wallet must stay as it was.
        new UserAssetsFunction().recharge(user.getMemberId(), "S8010000000101", "801000000010101", "1", "123456",
                "50", "20240101000000", "0", "20240101000000", "充值", "", inbox);
        Message msg = inbox.next();
        assertEquals(27, msg.what);
        assertTrue(String.valueOf(msg.obj), ((String) msg.obj).contains("WAIT_BUYER_PAY"));
        assertEquals(before, balance(user), 0.001);
    }

    @Test
    public void aPostedPictureIsUploadedFirstAndItsUrlStored() throws Exception {
        File photo = File.createTempFile("seat", ".jpg");
        // A three-byte temp file serves as the picture, so its exact bytes can be compared with
        // what the server keeps.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Result result = new Result();
        ShareParkingFunction.InsertSeatRentalInfo(ctx, "8010000000101", "1", "1", "114335000", "30540000", "1", "近电梯",
                "出租车位", "中南路8号", "300", "13800000001", "测试", "12", "", new ArrayList<>(List.of(photo.getPath())), result);
        // result.get() waits for the callback, and the message shows data when success is false.
        assertTrue(String.valueOf(result.get().data), result.success);
        String url = TestServer.store().find("seat_posts", "seat_title", "出租车位").get("picture1");
        // picture1 holds a full URL. Cutting the base URL and the slash after it leaves the file
        // key: base + "/tnar/seat1.jpg" gives "tnar/seat1.jpg".
        String key = url.substring(TestServer.baseUrl().length() + 1);
        assertTrue(key, key.startsWith("tnar/") && key.endsWith(photo.getName()));
        // The store's file map must hold exactly the uploaded bytes under that key.
        assertArrayEquals(new byte[] {1, 2, 3}, TestServer.store().files().get(key));
    }

    private List<ParkModel> parks(String maxid, String maxcount, String name) {
        Result result = new Result();
        // The position and the other arguments are fixed, and only maxid, maxcount and the name
        // filter vary between calls.
        ParkFunctionEx.queryParksByRegion(ctx, 50000, 30540000, 114335000, "3", maxid, maxcount, null, null, null, null,
                null, name, result);
        return result.list();
    }

    private double balance(UserModel user) {
        UserAssetsFunction.queryAssetsCollect(user.getMemberId(), "", "1", inbox);
        // Consumes one inbox message, so it must not run while another answer is still pending in
        // the same inbox.
        return Double.parseDouble(((Mybalance) inbox.next().obj).getFundavl());
    }
}
