/*
 * Shows one order record as a bill. Creation builds the title, hides the payment and balance
 * sections and reads the record id from the intent, and each resume queries that record. The reply
 * arrives as a Message on mHandler, which either toasts an error or, for code 4019, stores the
 * record in model and writes its times, amounts and payment mode into the views. Subclasses hook
 * in through initDataForChild during setup and handleMessageForChild for every code the base does
 * not handle.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderRecordModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.PaymentUi;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 受用停车账单基类
 * 
 */
public abstract class ValetParkingBillBaseActivity extends BaseActivity {

	private BaseTitle titleUi;
	protected PaymentUi paymentUi;

	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvTotalTime;
	private TextView tvParkFee;
	private TextView tvServiceFee;
	private TextView tvParkAmt;
	private TextView tvPreferAmt;
	private TextView tvChargeAmt;
	private TextView tvAccountActualType;
	private TextView tvAccountActual;
	protected LinearLayout layoutPay;
	protected RelativeLayout layoutFundBal;
	private TextView tvFundBal;

	protected String id;
	protected ValetParkingOrderRecordModel model;

	/**
	 * Creates the title and payment helpers and sets the bill layout id, then defers to the base
	 * class.
	 */
	@Override
	public void setICEContentView(Activity ac) {
		this.titleUi = new BaseTitle(this, true);
		paymentUi = new PaymentUi(this);
		setLayoutId(R.layout.activity_valet_parking_bill);
		super.setICEContentView(ac);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before initData and before any handler reply can use them.
		initViews();
		initData();
		initListeners();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queries on every resume, so returning to the screen refreshes the bill. The result
		// comes back through mHandler.
		UserAssetsFunction.queryOrderRecordById(id, mHandler);
	}

	private void initViews() {
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);
		tvParkFee = (TextView) findViewById(R.id.tvParkFee);
		tvServiceFee = (TextView) findViewById(R.id.tvServiceFee);
		tvParkAmt = (TextView) findViewById(R.id.tvParkAmt);
		tvPreferAmt = (TextView) findViewById(R.id.tvPreferAmt);
		tvChargeAmt = (TextView) findViewById(R.id.tvChargeAmt);
		tvAccountActualType = (TextView) findViewById(R.id.tvAccountActualType);
		tvAccountActual = (TextView) findViewById(R.id.tvAccountActual);
		layoutPay = (LinearLayout) findViewById(R.id.layoutPay);
		layoutFundBal = (RelativeLayout) findViewById(R.id.layoutFundBal);
		tvFundBal = (TextView) findViewById(R.id.tvFundBal);
		// Both sections start hidden. They are protected so subclasses can reveal them, and
		// tvFundBal is filled even while hidden.
		layoutFundBal.setVisibility(View.GONE);
		layoutPay.setVisibility(View.GONE);

	}

	private void initListeners() {

	}

	private void initData() {
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("账单明细");
		// The child hook runs before id is read, so a subclass cannot use id here.
		initDataForChild();

		// This is null if the intent had no "id" extra, and it is passed unchecked to the query in
		// onResume.
		id = getIntent().getStringExtra("id");

		showPrompt("加载中...");
	}

	protected abstract void initDataForChild();

	/**
	 * Codes 0, 1 and 2 are error replies shown as toasts, and code 1 carries its own text in
	 * msg.obj. Only these codes and 4019 hide the loading prompt, so a subclass handling other
	 * codes must hide it itself.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				hidePrompt();
				Toast.makeText(ValetParkingBillBaseActivity.this, "网络超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hidePrompt();
				String ms = (String) msg.obj;
				Toast.makeText(ValetParkingBillBaseActivity.this, ms,
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				hidePrompt();
				Toast.makeText(ValetParkingBillBaseActivity.this,
						getResources().getString(R.string.text_service_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 4019:
				hidePrompt();
				// msg.obj must be a ValetParkingOrderRecordModel here, or the cast throws.
				model = (ValetParkingOrderRecordModel) msg.obj;
				fillBillData();
				break;
			default:
				handleMessageForChild(msg);
				break;

			}
		}
	};


	protected abstract void handleMessageForChild(Message msg);

	/**
	 * Maps pay mode 1 to 4 to a label and a left icon. An empty string or any other number leaves
	 * the view unchanged, and a non-numeric string makes parseInt throw.
	 */
	private void fillPayMode(String payModeStr) {
		if (!TextUtils.isEmpty(payModeStr)) {
			int payMode = Integer.parseInt(payModeStr);
			switch (payMode) {
			case 1:
				tvAccountActualType.setText("现金支付：");
				Drawable xianjinDrawable = getResources().getDrawable(
						R.drawable.valet_xianjin);
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its minimum size first.
				xianjinDrawable.setBounds(0, 0,
						xianjinDrawable.getMinimumWidth(),
						xianjinDrawable.getMinimumHeight());
				tvAccountActualType.setCompoundDrawables(xianjinDrawable, null,
						null, null);
				break;
			case 2:
				tvAccountActualType.setText("余额支付：");
				Drawable yuDrawable = getResources().getDrawable(
						R.drawable.valet_yu);
				yuDrawable.setBounds(0, 0, yuDrawable.getMinimumWidth(),
						yuDrawable.getMinimumHeight());
				tvAccountActualType.setCompoundDrawables(yuDrawable, null,
						null, null);
				break;
			case 3:
				tvAccountActualType.setText("微信支付：");
				Drawable weixinDrawable = getResources().getDrawable(
						R.drawable.valet_weixin);
				weixinDrawable.setBounds(0, 0,
						weixinDrawable.getMinimumWidth(),
						weixinDrawable.getMinimumHeight());
				tvAccountActualType.setCompoundDrawables(weixinDrawable, null,
						null, null);
				break;
			case 4:
				tvAccountActualType.setText("支付宝支付：");
				Drawable alipayDrawable = getResources().getDrawable(
						R.drawable.valet_alipay);
				alipayDrawable.setBounds(0, 0,
						alipayDrawable.getMinimumWidth(),
						alipayDrawable.getMinimumHeight());
				tvAccountActualType.setCompoundDrawables(alipayDrawable, null,
						null, null);
				break;
			}
		}
	}

	/**
	 * Formats seconds as zero-padded hours, minutes and seconds. For example, 3725 gives 1, 2 and
	 * 5, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00", and zero or negative
	 * input returns the preset default.
	 */
	private String secondToHour(int second) {
		String timeStr = "00：00：00";
		if (second > 0) {
			int hour = second / 3600;
			int minute = (second - hour * 3600) / 60;
			int remainSecond = second - hour * 3600 - minute * 60;

			timeStr = hour >= 10 ? hour + "" : "0" + hour;
			timeStr += ":";
			timeStr += minute >= 10 ? minute + "" : "0" + minute;
			timeStr += ":";
			timeStr += remainSecond >= 10 ? remainSecond + "" : "0"
					+ remainSecond;
		}
		return timeStr;
	}

	private void fillBillData() {
		// Start and end are parsed from yyyyMMddHHmmss strings and shown to the minute.
		ICEDate start = new ICEDate(model.getParkerSTime(), "yyyyMMddHHmmss");
		tvStartTime.setText(start.getDateToFormat("yyyy-MM-dd HH:mm"));
		ICEDate end = new ICEDate(model.getParkerETime(), "yyyyMMddHHmmss");
		tvEndTime.setText(end.getDateToFormat("yyyy-MM-dd HH:mm"));
		String timeStr = model.getParkTime();
		// An empty duration counts as 0 seconds, and a non-numeric one makes parseInt throw.
		timeStr = TextUtils.isEmpty(timeStr) ? "0" : timeStr;
		tvTotalTime.setText(secondToHour(Integer.parseInt(timeStr)));
		tvParkFee.setText(model.getParkFee() + "元");
		tvServiceFee.setText(model.getServiceFee() + "元");
		tvParkAmt.setText(model.getParkAmt() + "元");
		// The discount is shown negated by prefixing a minus sign to the raw amount.
		tvPreferAmt.setText("-" + model.getPreferAmt() + "元");
		tvChargeAmt.setText(model.getChargeAmt() + "元");

		fillPayMode(model.getPayMode());

		// The paid amount repeats the charge amount shown in tvChargeAmt.
		tvAccountActual.setText(model.getChargeAmt() + "元");
		tvFundBal.setText(model.getFundBal() + "元");
	}
}
