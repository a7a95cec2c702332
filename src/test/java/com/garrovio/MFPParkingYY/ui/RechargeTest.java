/*
 * Exercises the account recharge screen against the in-process test server. Each test starts the
 * server, logs in, and builds the screen from an empty intent. One test pays a preset amount
 * through Alipay and checks that the gateway records exactly one new order of 100 while the cash
 * balance is left as it was. The other covers the amount checks and WeChat payment without the
 * WeChat app.
 */
package com.garrovio.MFPParkingYY.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Recharge (reached from the roadside pay screen): the gateway stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private AccountRechargeActivity screen;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login("13800000001", "123456");
        screen = Robolectric.buildActivity(AccountRechargeActivity.class, new Intent()).setup().get();
    }

    /**
     * Polls through TestServer.await instead of reading the toast once, because the toast may only
     * appear after a server round trip.
     */
    private void awaitToast(String want) {
        TestServer.await(() -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayRechargeReachesTheGatewayAndStaysUnpaid() {
        Store store = TestServer.store();
        // The cash account row (assets type "1") is held by reference, so reading fundavl again at
        // the end sees any change the server made to it.
        Map<String, String> cash = store.where("accounts", "cust_id", "8010000000101", "assets_type", "1").get(0);
        String before = cash.get("fundavl");
        // Counting gateway orders first lets the new order be read at index orders; with 3
        // existing rows the new one is all.get(3).
        int orders = store.table("gateway_orders").size();
        screen.findViewById(R.id.tv_100).performClick();
        screen.findViewById(R.id.layoutRechargeAlipay).performClick();
        screen.findViewById(R.id.btnPay).performClick();
        awaitToast("支付未完成");
        List<Map<String, String>> all = store.table("gateway_orders");
        assertEquals(orders + 1, all.size());
        assertEquals("100", all.get(orders).get("total_fee"));
        // The gateway answers unpaid, so no credit reaches the balance.
        assertEquals(before, cash.get("fundavl"));
    }

    @Test
    public void amountIsCheckedAndWeChatNeedsItsApp() {
        // With nothing entered, the check runs before any request, so the toast can be read at
        // once.
        screen.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_amount_input)).setText("60000");
        screen.findViewById(R.id.btnPay).performClick();
        assertEquals("输入金额请小于50000元", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_amount_input)).setText("50");
        // 50 passes both checks, and the payment then ends in the toast saying WeChat is not
        // installed.
        screen.findViewById(R.id.btnPay).performClick();
        awaitToast("未安装微信无法使用微信支付");
    }
}
