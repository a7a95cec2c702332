/*
 * Pays a valet-parking order through Alipay on top of ValetParkingBillBaseActivity, using its
 * inherited paymentUi, model, id and mHandler. Tapping the pay label fetches the member's asset
 * details, whose account codes are passed to fundBalPaymentByAlipay. The order info string that
 * comes back goes to paymentUi.payAli. The outcome returns through onAliReturn, and message 4024
 * opens the comment screen.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.debug.ICEDebug;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AssetModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.PaymentUi;

import java.util.Date;

public class ValetParkingPayActivity extends
		com.garrovio.MFPParkingYY.ui.valet.ValetParkingBillBaseActivity {

	private LinearLayout layoutSuccess;
	private RelativeLayout layoutAccountActual;
	private TextView tvPay;

	@Override
	protected void initDataForChild() {
		paymentUi.setInitialization();
		layoutSuccess = (LinearLayout) findViewById(R.id.layoutSuccess);
		layoutAccountActual = (RelativeLayout) findViewById(R.id.layoutAccountActual);
		tvPay = (TextView) findViewById(R.id.tvPay);

		// Only the pay section is shown; the success, balance and actual-amount sections stay
		// hidden.
		layoutSuccess.setVisibility(View.GONE);
		layoutFundBal.setVisibility(View.GONE);
		layoutAccountActual.setVisibility(View.GONE);
		layoutPay.setVisibility(View.VISIBLE);

		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paymentUi.show();
				// Calls the listener directly, so Alipay starts at once rather than waiting for a
				// choice in the payment UI; the other listener methods are empty.
				paymentUi.mPaymentInfoListener.onPayAli();
			}
		});

		paymentUi.setPaymentInfoListener(new PaymentUi.PaymentInfoListener() {

			@Override
			public void onPayYj() {

			}

			@Override
			public void onPayWx() {

			}

			@Override
			public void onPayAli() {
				showPrompt("加载中...");
				// Fetches asset details, whose AssetModel the code 3 branch below uses for the
				// account codes.
				UserAssetsFunction.queryAssetsDetails(
						MyApplication.user.getMemberId(), "", "", "", "0",
						"10", mHandler);
			}

			@Override
			public void onAliReturn(boolean isSign, String memo) {
				hidePrompt();
				if (isSign) {
					// Finishes in both cases; a failure only adds a toast with the memo.
					finish();
				} else {
					Toast.makeText(ValetParkingPayActivity.this, memo,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onWxError() {

			}
		});

	}

	@Override
	protected void handleMessageForChild(Message msg) {
		switch (msg.what) {
		case 3: // 获取资金明细成功
			AssetModel assets = (AssetModel) msg.obj;
			// Debug builds charge 0.01 instead of the order's amount. The current time, formatted
			// by Tool.formatToYMDHMS, is sent along with the order's serial number.
			String money = ICEDebug.isDebug() ? "0.01" : model.getChargeAmt();
			Date date = new Date();
			UserAssetsFunction.fundBalPaymentByAlipay(MyApplication.user
					.getMemberId(), assets.getSecurityAccountCode(), assets
					.getAssetscode(), "4", money, Tool.formatToYMDHMS(date),
					model.getSerialNo(), mHandler);
			break;
		case 27:
			String orderinfo = (String) msg.obj;
			// Passes the order info string to paymentUi to start Alipay; the outcome comes back
			// through onAliReturn.
			paymentUi.payAli(orderinfo);
			break;
		case 4024:// 支付成功
			hidePrompt();
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this,ValetParkingSiteCommentReleaseActivity.class);
			// Moves on to rating with the inherited order id, then closes this screen.
			intent.putExtra("order_id", id);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
