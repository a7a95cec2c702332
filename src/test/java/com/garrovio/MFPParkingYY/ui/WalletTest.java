/*
 * Exercises the wallet screens against the in-process server: balance and bill list with its type
 * filter, bill details, shared-space bill photos and error reports, member cards and their
 * purchase, and red packets. Each test starts the server and puts the logged-in user into Cache.
 * The static helpers build TraceEX bills, read the cash balance, fetch the newest bill through
 * UserAssetsFunction, and pay parking orders through ParkFunctionEx; other tests can use them as
 * well. Store rows are held by reference, so the asserts see the server's writes.
 */
package com.garrovio.MFPParkingYY.ui;

import static com.garrovio.MFPParkingYY.ui.CarsTest.awaitToast;
import static com.garrovio.MFPParkingYY.ui.CarsTest.clickRow;
import static com.garrovio.MFPParkingYY.ui.CarsTest.dialog;
import static com.garrovio.MFPParkingYY.ui.CarsTest.find;
import static com.garrovio.MFPParkingYY.ui.CarsTest.start;
import static com.garrovio.MFPParkingYY.ui.CarsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.RegPromoteModel;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.ui.shortshareparking.MyBillDetailActivity;
import com.garrovio.MFPParkingYY.widget.WebDialog;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Wallet, bills, member cards, red packets (recharge itself is RechargeTest), against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Uses the same customer as CarsTest, so the helpers imported from it work on the same
     * account.
     */
    static final String CUST = CarsTest.CUST;

    @Before
    public void setUp() {
        TestServer.start();
        // The login result is put into Cache for the screens that read the current user from it.
        Cache.setUser(TestServer.login("test", "123456"));
    }

    /**
     * Reads fundavl from the customer's first cash account row (assets type "1"); it fails if the
     * customer has none.
     */
    static String cash(String cust) {
        return TestServer.store().where("accounts", "cust_id", cust, "assets_type", "1").get(0).get("fundavl");
    }

    /**
     * Builds a bill of the customer with fixed amounts and times. Only the digital code, object
     * type and object id vary, and these choose how the detail screens read it.
     */
    static TraceEX trace(String code, String objType, String objId) {
        TraceEX t = new TraceEX();
        t.setDigital_code(code);
        t.setTrade_obj_type(objType);
        t.setTrade_obj_id(objId);
        t.setCust_id(CUST);
        t.setTrade_amt("-24.00");
        t.setEnd_bal("476.00");
        t.setTrans_datetime("20240105083000");
        t.setSendtime("20240105080000");
        t.setRecvtime("20240105083000");
        t.setTradetype("1");
        return t;
    }

    /** The newest row of my bills, as the bill list gets it. */
    @SuppressWarnings("unchecked")
    static TraceEX newestBill() {
        // The Inbox receives the handler message, whose obj is the bill list.
        TestServer.Inbox inbox = new TestServer.Inbox();
        UserAssetsFunction.queryAccountCapitalSerial(CUST, inbox);
        return ((List<TraceEX>) inbox.next().obj).get(0);
    }

    /** The wallet's bill list, once its bills are shown. */
    public static ListView billsShown(MyWalletActivity wallet) {
        ListView bills = ((PullToRefreshListView) wallet.findViewById(R.id.vLvShareParking)).getRefreshableView();
        // The pull-to-refresh list counts its header and footer views, so these are taken off
        // before checking for data rows.
        TestServer.await(() -> bills.getCount() > bills.getHeaderViewsCount() + bills.getFooterViewsCount());
        return bills;
    }

    /** Pays what is open of a parking order, as 自助缴费 does. */
    public static void pay(String serialno) {
        TestServer.Inbox inbox = new TestServer.Inbox();
        // The server's reply text is the assertion message, so a failed payment shows why it
        // failed.
        new ParkFunctionEx().payParkOrderByCarNo(serialno, CUST, "S" + CUST, "100", inbox);
        assertTrue((String) inbox.next().obj, TestServer.store().find("parking_sessions", "serialno", serialno).get("paystate").equals("1"));
    }

    @Test
    public void walletShowsBalanceBillsAndTheirFilter() {
        MyWalletActivity a = start(MyWalletActivity.class, new Intent());
        TextView balance = a.findViewById(R.id.tv_balance);
        // The values are compared as doubles so that differently formatted equal amounts still
        // match.
        TestServer.await(() -> Double.parseDouble(cash(CUST)) == Double.parseDouble(balance.getText().toString()));
        ListView bills = ((PullToRefreshListView) a.findViewById(R.id.vLvShareParking)).getRefreshableView();
        // With the filter on all, every ledger row of the customer must be listed.
        int rows = TestServer.store().where("ledger", "cust_id", CUST).size();
        TestServer.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == rows);
        assertNotNull(find(bills, "江汉路步行街停车场"));// the seed's parking payment
        // The filter label opens the choice panel, and picking a type closes it, renames the label
        // and narrows the list.
        a.findViewById(R.id.radio_state).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vMdlContent).getVisibility());
        clickRow(a.findViewById(R.id.vLvArea), "停车消费");
        assertEquals(View.GONE, a.findViewById(R.id.vMdlContent).getVisibility());
        assertEquals("停车消费", ((TextView) a.findViewById(R.id.radio_state)).getText().toString());
        assertEquals(1, bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());// the seed's parking payment alone
        assertNotNull(find(bills, "江汉路步行街停车场"));
        a.findViewById(R.id.radio_state).performClick();
        clickRow(a.findViewById(R.id.vLvArea), "全部");
        assertEquals(rows, bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
        // The recharge entry opens the recharge screen.
        a.findViewById(R.id.rl_recharge).performClick();
        assertEquals(AccountRechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billDetailsOfAnOrderAndARecharge() {
        pay("S0001");// 鄂A12345 in 中南路停车场 since 95 minutes
        // The newest bill is the payment just made for S0001.
        BillDetailsActivity order = start(BillDetailsActivity.class, new Intent().putExtra("trace", newestBill()));
        TestServer.await(() -> find(order.getWindow().getDecorView(), "鄂A12345") != null);
        assertNotNull(find(order.getWindow().getDecorView(), "中南路停车场"));
        // The 95 minutes of parking are shown as 1 hour 35 minutes.
        assertNotNull(find(order.getWindow().getDecorView(), "1小时35分钟"));

        // Code 01020101 with object type "1" is shown as an Alipay recharge with a plus sign.
        TraceEX t = trace("01020101", "1", "1");
        t.setTrade_amt("500.00");
        BillDetailsActivity recharge = start(BillDetailsActivity.class, new Intent().putExtra("trace", t));
        TestServer.await(() -> find(recharge.getWindow().getDecorView(), "支付宝充值") != null);
        assertEquals("+500.00", ((TextView) recharge.findViewById(R.id.tv_billPrice)).getText().toString());

        // For this code and object type the screen shows a dialog, and confirming it finishes the
        // screen.
        BillDetailsActivity wrong = start(BillDetailsActivity.class, new Intent().putExtra("trace", trace("02050515", "3", "1")));
        tap(dialog(), "确定");
        assertTrue(wrong.isFinishing());
    }

    @Test
    public void shortShareBillPhotosAndAWrongBillReport() {
        // a shared seat's parking, left and not paid yet
        Map<String, String> booked = TestServer.store().insert("share_orders", Map.of("park_code", "420106001", "seat_share_code", "A101",
                "cust_id", CUST, "state", "31"));
        // Map.of takes at most ten pairs, so the rest are added to a mutable HashMap through
        // putAll.
        Map<String, String> row = new HashMap<>(Map.of("serialno", "S0901", "cust_id", CUST, "car_id", "鄂A12345", "park_code", "420106001",
                "parkname", "中南路停车场", "intime", "20240105080000", "outtime", "20240105093000", "parkamt", "10.00", "paidamt", "0"));
        // Trace type "3" links the order to the shared-space order through its id, which is how
        // the detail shows seat A101.
        row.putAll(Map.of("tracetype", "3", "share_order_id", booked.get("id"), "inphoto", HttpToolEx.URL_IMG_SERVER + "in.png"));
        TestServer.store().insert("parking_sessions", row);
        pay("S0901");
        TraceEX t = newestBill();
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent()); // its newest bill row opens the detail
        ListView bills = billsShown(wallet);
        // The first data row sits after the header views, so that offset is used for both getView
        // and the click.
        View first = bills.getAdapter().getView(bills.getHeaderViewsCount(), null, bills);
        assertEquals("中南路停车场", ((TextView) first.findViewById(R.id.tv_traceParkName)).getText().toString());// a parking payment
        shadowOf(bills).performItemClick(bills.getHeaderViewsCount());
        // The intent is kept so the detail can be opened again after the report.
        Intent open = shadowOf(wallet).getNextStartedActivity();
        MyBillDetailActivity a = start(MyBillDetailActivity.class, open);
        TestServer.await(() -> "中南路停车场".contentEquals(((TextView) a.findViewById(R.id.tab6_value)).getText()));
        assertEquals("车位租用", ((TextView) a.findViewById(R.id.park_place_title)).getText().toString());
        assertEquals("A101", ((TextView) a.findViewById(R.id.tab2_value)).getText().toString());

        a.findViewById(R.id.entry_exit_img).performClick();
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(HttpToolEx.URL_IMG_SERVER + "in.png", shown.getStringExtra("inphoto"));
        EnterExitActivity photos = start(EnterExitActivity.class, shown);
        // The yyyyMMddHHmmss entry and exit times are shown as yyyy-MM-dd HH:mm.
        assertEquals("2024-01-05 08:00", ((TextView) photos.findViewById(R.id.tv_enter)).getText().toString());
        assertEquals("2024-01-05 09:30", ((TextView) photos.findViewById(R.id.tv_exit)).getText().toString());

        a.restore(); // back on the screen
        a.findViewById(R.id.problem_container).performClick();
        BillErrorActivity report = start(BillErrorActivity.class, shadowOf(a).getNextStartedActivity());
        report.findViewById(R.id.send_btn).performClick();
        // The problem type is checked before the text, so sending with neither asks for the type
        // first.
        assertEquals("请选择错误问题", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.sp_bill_error).performClick();
        // The option picked here is stored as problem_type "4".
        tap(dialog(), "重复扣费");
        report.findViewById(R.id.send_btn).performClick();
        assertEquals("请填写具体错误信息", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_error_content)).setText("扣了两次");
        report.findViewById(R.id.send_btn).performClick();
        TestServer.await(report::isFinishing);
        assertEquals("4", TestServer.store().where("bill_errors", "obj_id", t.getTrade_obj_id()).get(0).get("problem_type"));
        MyBillDetailActivity again = start(MyBillDetailActivity.class, open);// reported: no second report offered
        TestServer.await(() -> again.findViewById(R.id.iv_over).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.problem_container).getVisibility());
    }

    @Test
    public void aWrongBillReportRefusedByTheServer() {
        // A bill with no object id; the server refuses the report, the timeout toast appears and
        // the screen stays open.
        BillErrorActivity report = start(BillErrorActivity.class, new Intent().putExtra("trace", trace("02070101", "2", null)));
        report.findViewById(R.id.sp_bill_error).performClick();
        tap(dialog(), "其它错误");
        ((EditText) report.findViewById(R.id.et_error_content)).setText("错了");
        report.findViewById(R.id.send_btn).performClick();
        awaitToast("连接超时");
        assertTrue(!report.isFinishing());
    }

    @Test
    public void memberCardsAndTheirPurchases() {
        // A far-off end date makes the card show as due on 2099-04-28.
        TestServer.store().find("member_cards", "id", "1").put("end_date", "20990428101010");
        MemberInfoActivity a = start(MemberInfoActivity.class, new Intent());
        ListView cards = a.findViewById(R.id.lv_vippark);
        TestServer.await(() -> find(cards, "中南路停车场") != null);
        assertNotNull(find(cards, "2099-04-28到期"));
        clickRow(cards, "中南路停车场");
        Intent open = shadowOf(a).getNextStartedActivity();
        // Opening a card passes its park code to the purchase-record screen.
        assertEquals("420106001", open.getStringExtra("park_code"));
        VipCardActivity records = start(VipCardActivity.class, open);
        TestServer.await(() -> find(records.findViewById(R.id.lv_vippark), "中南路停车场月卡") != null);

        a.restore(); // back on the screen
        tap(a.getWindow().getDecorView(), "购买会员");
        assertEquals(VipParkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickAParkToBuyACardFor() {
        CarsTest.located();
        VipParkActivity a = start(VipParkActivity.class, new Intent());
        ListView parks = a.findViewById(R.id.lv_vippark);
        TestServer.await(() -> find(parks, "中南路停车场") != null);
        EditText search = a.findViewById(R.id.vEtSearch);
        search.setText("光谷");
        // The search action reloads the list with only the matching park.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> find(parks, "光谷广场地下停车场") != null && find(parks, "中南路停车场") == null);
        clickRow(parks, "光谷广场地下停车场");
        Bundle extras = shadowOf(a).getNextStartedActivity().getExtras();
        assertEquals("光谷广场地下停车场", extras.getString(BuyVipActivity.TAG_PARK_NAME));
    }

    /**
     * Opens the card plans of the park, checks that the monthly plan costs 300.00 and taps buy,
     * which leaves the plate and confirm dialogs open for the caller.
     */
    static BuyVipActivity buyVip() {
        Bundle b = new Bundle();
        b.putString(BuyVipActivity.TAG_PARK_ID, "8020000000001");
        b.putString(BuyVipActivity.TAG_PARK_NAME, "中南路停车场");
        BuyVipActivity a = start(BuyVipActivity.class, new Intent().putExtras(b));
        TestServer.await(() -> find(a.findViewById(R.id.lv_vippark), "中南路停车场月卡") != null);
        View row = find(a.findViewById(R.id.lv_vippark), "中南路停车场月卡");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertEquals("300.00元", ((TextView) row.findViewById(R.id.txtMoney)).getText().toString());
        row.findViewById(R.id.btnBuy).performClick();
        return a;
    }

    @Test
    public void buyACardFromTheBalance() {
        double before = Double.parseDouble(cash(CUST));
        int bought = TestServer.store().table("card_purchases").size();
        String end = TestServer.store().find("member_cards", "id", "1").get("end_date");
        BuyVipActivity a = buyVip();
        assertNull(find(a.findViewById(R.id.lv_vippark), "光谷广场月卡"));// another park's plan
        // First the plate is picked, then the purchase is confirmed.
        tap(dialog(), "鄂A12345");
        tap(dialog(), "确定");
        TestServer.await(a::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The 300.00 plan is paid from the cash balance.
        assertEquals(before - 300, Double.parseDouble(cash(CUST)), 0.001);
        assertEquals(bought + 1, TestServer.store().table("card_purchases").size());
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        assertEquals(LocalDateTime.parse(end, f).plusMonths(1).format(f),
                TestServer.store().find("member_cards", "id", "1").get("end_date"));// 月卡: a month more
    }

    @Test
    public void tooLittleBalanceForACard() {
        Cache.setUser(TestServer.login("zhang", "654321"));
        BuyVipActivity a = buyVip();
        tap(dialog(), "鄂B11111");
        tap(dialog(), "确定");
        awaitToast("余额不足，请先充值");
        // The other customer's 50.00 is below 300.00, so nothing is deducted.
        assertEquals("50.00", cash("8010000000102"));
    }

    @Test
    public void receiveARedPacket() {
        Map<String, String> row = new HashMap<>();
        row.put("cust_id", CUST);
        row.put("assets_type", "11");
        row.put("one_price", "6.00");
        // An empty giving_time marks the red packet as not yet received; receiving it fills this
        // field.
        row.put("giving_time", "");
        row.put("activity_title", "景区红包");
        Map<String, String> red = TestServer.store().insert("red_packets", row);
        double before = Double.parseDouble(cash(CUST));
        GetRedPacketActivity a = start(GetRedPacketActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_red);
        TestServer.await(() -> find(list, "景区红包") != null);
        View item = find(list, "景区红包");
        while (item.getParent() != list) item = (View) item.getParent();
        item.findViewById(R.id.btn_receive).performClick();
        awaitToast("领取成功");
        assertEquals("恭喜您获得6.00元红包", ((TextView) a.findViewById(R.id.tv_regamt)).getText().toString());
        assertTrue(!red.get("giving_time").isEmpty());
        // Receiving adds the packet's 6.00 to the cash balance.
        assertEquals(before + 6, Double.parseDouble(cash(CUST)), 0.001);
        a.findViewById(R.id.tab_red_his).performClick();
        // Once received, the packet shows on the history tab.
        TestServer.await(() -> find(list, "景区红包") != null);
    }

    @Test
    public void thePromotionPopUpBringsTheAmountReceived() throws Exception {
        GetRedPacketActivity host = start(GetRedPacketActivity.class, new Intent());
        RegPromoteModel promote = new RegPromoteModel();
        promote.setRegamt("5.00");
        promote.setActurl(HttpToolEx.URL_IMG_SERVER + "promote.png");
        new WebDialog(host, promote).show();
        // WebDialog shows a popup window, and its WebView registers the "jsObj" interface.
        WebView web = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.webview);
        Object js = shadowOf(web).getJavascriptInterface("jsObj");
        Method open = js.getClass().getMethod("OpenActivity", String.class);
        // The method is found by reflection and made accessible so it can be invoked whatever the
        // class's own access.
        open.setAccessible(true);
        // The JSON's "android" field names the screen to open.
        open.invoke(js,
                "{\"android\":\"" + GetRedPacketActivity.class.getName() + "\"}");
        TestServer.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        GetRedPacketActivity a = start(GetRedPacketActivity.class, shadowOf(host).getNextStartedActivity());
        // The opened screen shows the promotion's regamt of 5.00.
        assertEquals("恭喜您获得5.00元红包", ((TextView) a.findViewById(R.id.tv_regamt)).getText().toString());
    }
}
