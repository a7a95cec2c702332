/*
 * Drives the shared-income withdrawal screen and its record list against the in-process test
 * server, logged in as a fixed user. setUp keeps a live reference to that user's income account
 * row. Tests write its available balance before opening the screen and read it back after the
 * server has debited it. open() returns only once the amount field's hint shows that balance, so
 * each test acts on a loaded screen.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import static com.garrovio.MFPParkingYY.support.TestServer.await;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.login;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.start;
import static com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareOwnerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shared income and withdrawing it, the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class SharedIncomeTest {
    /**
     * Live row of the user's income account: writing "fundavl" sets what the server reports, and
     * reading it afterwards shows what a withdrawal took off.
     */
    private Map<String, String> income;

    @Before
    public void setUp() {
        TestServer.start();
        login("test", "123456");
        // The row is picked by customer and assets_type and the first match is taken, so the
        // seeded data must hold such a row or get(0) throws.
        income = TestServer.store().where("accounts", "cust_id", "8010000000101", "assets_type", "4").get(0);
    }

    private SharedIncomeActivity open() {
        SharedIncomeActivity a = start(SharedIncomeActivity.class, new Intent());
        // The hint shows the balance with two decimals, e.g. "120.00" gives "本次最多可提现120.00元".
        String max = String.format("%.2f", Float.parseFloat(income.get("fundavl")));
        // Waiting for that exact hint is how the test knows the screen has received the balance
        // from the server.
        await(() -> ("本次最多可提现" + max + "元").equals(((EditText) a.findViewById(R.id.vEtMoney)).getHint().toString()));
        return a;
    }

    /**
     * Fills the name, account and amount fields; the tests read the description line right after,
     * so the screen must update it as the amount is set.
     */
    private static void type(SharedIncomeActivity a, String name, String account, String money) {
        ((EditText) a.findViewById(R.id.vEtName)).setText(name);
        ((EditText) a.findViewById(R.id.vEtAccountNumber)).setText(account);
        ((EditText) a.findViewById(R.id.vEtMoney)).setText(money);
    }

    @Test
    public void incomeIsWithdrawnToTheChosenAccount() {
        // Worked case: balance 120.00, withdraw 20, fee 5, so 15.00 arrives and 100 stays.
        income.put("fundavl", "120.00");
        SharedIncomeActivity a = open();
        a.findViewById(R.id.vRbWeChat).performClick();
        type(a, "测试用户", "wx13800000001", "20");
        assertEquals("本次手续费5元，实际到账金额15.00元", text(a, R.id.vTvDesc));
        a.findViewById(R.id.vBConfirmReservation).performClick();

        await(a::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The withdrawal is found by the account info, which holds the name and account each in
        // square brackets.
        Map<String, String> w = TestServer.store().find("withdrawals", "account_info", "[测试用户][wx13800000001]");
        assertEquals("20", w.get("trade_amt"));
        assertEquals("5", w.get("fee_amt"));
        assertEquals("2", w.get("trade_type"));
        // compareTo is used rather than equals so that "100" and "100.00" both pass.
        assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(income.get("fundavl"))));
    }

    @Test
    public void theAmountIsCheckedBeforeAndByTheServer() {
        income.put("fundavl", "300.00");
        SharedIncomeActivity a = open();
        // With an empty form the screen answers with a toast for the missing name.
        a.findViewById(R.id.vBConfirmReservation).performClick();
        assertEquals("未填写姓名", ShadowToast.getTextOfLatestToast());
        type(a, "测试用户", "13800000001", "5");
        // An amount of 5 is already refused, both in the description line and on confirming.
        assertEquals("提现金额必须大于5元", text(a, R.id.vTvDesc));
        a.findViewById(R.id.vBConfirmReservation).performClick();
        assertEquals("提现金额必须大于5元", ShadowToast.getTextOfLatestToast());
        type(a, "测试用户", "13800000001", "3001");// 超过可提现金额：末位被删去
        // 3001 exceeds the 300 balance, so the last typed digit is dropped and 300 remains; the
        // description then shows no fee, with the full 300.00 arriving.
        assertEquals("300", ((EditText) a.findViewById(R.id.vEtMoney)).getText().toString());
        assertEquals("本次手续费0元，实际到账金额300.00元", text(a, R.id.vTvDesc));

        income.put("fundavl", "10.00");// 页面打开后收入已变少
        a.findViewById(R.id.vBConfirmReservation).performClick();
        // The screen still offers 300, but the server now holds 10 and refuses; the screen stays
        // open.
        await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theRecordsListTheWithdrawals() {
        SharedIncomeActivity a = open();
        a.findViewById(R.id.vTvWithdrawalsRecord).performClick();
        // The record screen is started by hand from the intent the income screen recorded.
        WithdrawalsRecordActivity r = start(WithdrawalsRecordActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("提现记录", text(r, R.id.txtTitle));
        ListView lv = ((PullToRefreshListView) r.findViewById(R.id.vLvShareParking)).getRefreshableView();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        await(() -> rows.getWrappedAdapter().getCount() > 0);
        // Headers plus row count minus one is the last row, the oldest record.
        View seed = rows.getView(rows.getHeadersCount() + rows.getWrappedAdapter().getCount() - 1, null, lv);// 最早的一条：种子数据
        assertEquals("余额宝", ((TextView) seed.findViewById(R.id.vTvTxt1)).getText().toString());
        assertEquals("提现成功", ((TextView) seed.findViewById(R.id.vTvTxt2)).getText().toString());
        assertEquals("[测试用户][13800000001]", ((TextView) seed.findViewById(R.id.vTvTxt4)).getText().toString());
    }
}
