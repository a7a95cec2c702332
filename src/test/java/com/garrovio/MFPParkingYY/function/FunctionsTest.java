/*
 * Each test makes one request through a *Function class and checks the answer the app code
 * produces from the in-process server. TestServer.start runs before every test, so every test sees
 * freshly seeded data. Handler-style calls post into an Inbox, and inbox.next() runs the main
 * looper until a Message arrives. Callback-style calls fill a Result, whose list() waits the same
 * way and asserts success. Expected values are fixed seed values or are read back from
 * TestServer.store(), so the checks follow the seed rather than hard-coded totals.
 */
package com.garrovio.MFPParkingYY.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.PromotionSubject;
import com.garrovio.MFPParkingYY.model.Result83601047;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.support.TestServer.Inbox;
import com.garrovio.MFPParkingYY.support.TestServer.Result;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One real call per *Function family against the in-process replacement server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FunctionsTest {
    /**
     * Customer id of the first seed user. The login test asserts it is the member id returned for
     * that phone number and password.
     */
    private static final String CUST = "8010000000101";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Messages are taken in arrival order, so each next() pairs with the request made just before
     * it.
     */
    private final Inbox inbox = new Inbox();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void parkFunctionExListsParksAroundAPoint() {
        // Queries around 30.54, 114.335 with 3000.0 as the third argument. In the answer, what
        // 2000 carries the park list as List<ParkModel> in obj.
        new ParkFunctionEx().queryParksByRegion(30.54, 114.335, 3000.0, inbox);
        Message msg = inbox.next();
        assertEquals(2000, msg.what);
        ParkModel park = ((List<ParkModel>) msg.obj).get(0);
        assertEquals("中南路停车场", park.getParkName());
        assertEquals(30.54, park.getParkLat(), 0.01);
        assertEquals(200, park.getParkCapacity());
    }

    @Test
    public void userAssetsFunctionReadsTheWallet() {
        UserAssetsFunction.queryAssetsCollect(CUST, "", "1", inbox);
        Message msg = inbox.next();
        assertEquals(1314, msg.what);
        // The expected balance is the store's accounts row for this customer with assets_type 1,
        // matching the "1" passed above. Both sides are parsed as doubles, so formatting
        // differences such as "100" and "100.00" still compare equal.
        String fundavl = TestServer.store().where("accounts", "cust_id", CUST, "assets_type", "1").get(0).get("fundavl");
        assertEquals(Double.parseDouble(fundavl), Double.parseDouble(((Mybalance) msg.obj).getFundavl()), 0.001);
    }

    @Test
    public void userBaseFunctionLogsInAndKeepsTheSession() {
        UserModel user = TestServer.login("13800000001", "123456");
        assertEquals(CUST, user.getMemberId());
        assertEquals("测试用户", user.getMemberNick());
        assertFalse(user.getSession_id().isEmpty());
        // assertSame requires Cache to hold the very object the login returned, not an equal one.
        assertSame(user, Cache.getUser());
    }

    @Test
    public void promotionFunctionListsBannerTopics() {
        new PromotionFunction().parkTopicInfoQuery("1", 0, 3, "1", inbox);
        Message msg = inbox.next();
        assertEquals(45, msg.what);
        List<PromotionSubject> topics = (List<PromotionSubject>) msg.obj;
        assertEquals(2, topics.size());
        // Photo paths come back prefixed with URL_IMG_SERVER, which TestServer.start points at the
        // server's /img/ path.
        assertEquals(HttpToolEx.URL_IMG_SERVER + "topic2.png", topics.get(0).getPhotoPath());
    }

    @Test
    public void reservationFunctionBooksASeat() {
        // Booking is made under a logged-in session.
        TestServer.login("13800000001", "123456");
        // Takes the first seat of park 420106001 that the store marks idle "1", instead of a fixed
        // seat code.
        String seat = TestServer.store().where("park_seats", "park_code", "420106001", "idle", "1").get(0).get("seat_code");
        new ReservationFunction().appointParkLock(CUST, "420106001", "420106", 0, seat, "30", "2", inbox);
        Message msg = inbox.next();
        assertEquals(4006, msg.what);
        // msgCode "0" in the message's data Bundle marks the booking as accepted.
        assertEquals("0", msg.getData().getString("msgCode"));
        // The returned list must be as long as the store's state-1 appointments for this customer,
        // and that count includes the booking just made.
        new ReservationFunction().queryAppointParkLock(CUST, " ", 1, 0, 0, 0, 0, 1000, inbox);
        msg = inbox.next();
        assertEquals(12, msg.what);
        assertEquals(TestServer.store().where("appointments", "cust_id", CUST, "state", "1").size(), ((List<?>) msg.obj).size());
    }

    @Test
    public void shareParkingFunctionListsTheCars() {
        Result result = new Result();
        // Callback style: result.list() waits for onResult and fails the test, showing data, if
        // success is false.
        ShareParkingFunction.queryCarInfos(ctx, CUST, result);
        List<CarModel> cars = result.list();
        assertEquals("鄂A12345", cars.get(0).getCar_id());
        assertEquals("我的车", cars.get(0).getCar_remark());
    }

    @Test
    public void shortShareFunctionListsRentableSharedSeats() {
        Result result = new Result();
        ShortShareFunction.QryParkShareSeatInfoEx(ctx, "420106001", "0", "20", result);
        List<Result83601047> seats = result.list();
        // anyMatch only requires seat A101 with share type 2 to be somewhere in the result,
        // whatever its position.
        assertTrue(seats.stream().anyMatch(s -> "A101".equals(s.getSeat_share_code()) && "2".equals(s.getShare_type())));
    }
}
