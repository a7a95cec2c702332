/*
 * Looks up the unpaid parking order for a plate number, asks for its fee, and pays that fee from
 * the user's balance. Everything runs through one handler. The balance query at start stores the
 * security account code. A code-2000 reply with no serialno yet is treated as the order lookup and
 * triggers the fee query. Code 4002 stores the fee and enables paying. A code-2000 reply after
 * serialno is set is treated as the payment result and closes the screen on success.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.CarIntoParkTimeModle;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.ice.util.ICEJson;

/**
 * 自助缴费: finds the open parking order of a plate, shows its fee and pays it from the balance.
 */
public class SelfPayActivity extends BaseActivity {

	private BaseTitle titleUi;
	private EditText etCarno;
	private TextView txtParkName, txtInTime, txtParkTime, txtMoney, txtBalance;
	private Button btnPay;
	private ParkFunctionEx parkFunction = new ParkFunctionEx();
	/** 订单流水号，查到订单前为 null */
	private String serialno;
	/**
	 * Fee sent with the payment; it stays "0" until a code-4002 reply sets it.
	 */
	private String money = "0";
	/**
	 * Filled from the balance reply; it stays empty if that reply never arrives.
	 */
	private String securityAccountCode = "";

	@Override
	public void setICEContentView(Activity activity) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_self_pay);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("自助缴费");
		etCarno = (EditText) findViewById(R.id.etCarno);
		txtParkName = (TextView) findViewById(R.id.txtParkName);
		txtInTime = (TextView) findViewById(R.id.txtInTime);
		txtParkTime = (TextView) findViewById(R.id.txtParkTime);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		btnPay = (Button) findViewById(R.id.btnPay);
		// Paying stays disabled until a fee is known, so no pay request goes out without an order.
		btnPay.setEnabled(false);

		findViewById(R.id.btnQuery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String carno = etCarno.getText().toString().trim();
				if (carno.length() == 0) {
					Toast.makeText(SelfPayActivity.this, "请输入车牌号", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clearing serialno makes the next code-2000 reply be read as a lookup rather than
				// a payment.
				serialno = null;
				btnPay.setEnabled(false);
				showPrompt("加载中...");
				parkFunction.queryParkOrderByCarNo(carno, mHandler);
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrompt("加载中...");
				parkFunction.payParkOrderByCarNo(serialno, MyApplication.user.getMemberId(), securityAccountCode, money, mHandler);
			}
		});

		showPrompt("加载中...");
		UserAssetsFunction.queryAssetsCollect(MyApplication.user.getMemberId(), "0", "0", mHandler);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hidePrompt();
			switch (msg.what) {
			case 0:// 服务器繁忙
				Toast.makeText(SelfPayActivity.this, getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:// 失败
				Toast.makeText(SelfPayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 2:// 网络超时
				Toast.makeText(SelfPayActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				break;
			case 1314:// 余额
				Mybalance mb = (Mybalance) msg.obj;
				if (mb != null) {
					securityAccountCode = mb.getSecurity_account_code();
					txtBalance.setText(mb.getFundavl() + "元");
				}
				break;
			case 2000:// 订单查询或支付的原始应答
				ICEJson js = new ICEJson();
				js.parsingJson((String) msg.obj);
				// A failing MSG_CODE shows the server text for either kind of reply and leaves
				// serialno as it was.
				if (!"0".equals(js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
					Toast.makeText(SelfPayActivity.this, js.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"), Toast.LENGTH_SHORT).show();
				} else if (serialno != null) {
					Toast.makeText(SelfPayActivity.this, "缴费成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (js.getValueToInt("/ANSWERS/0/ANS_COMM_DATA") == 0) {
					Toast.makeText(SelfPayActivity.this, "该车辆没有未缴费的停车订单", Toast.LENGTH_SHORT).show();
				} else {
					// Only the first row of the lookup is used; its path prefix comes from
					// HttpToolEx.getData(0).
					String row = HttpToolEx.getData(0);
					// Once serialno is set here, the next code-2000 reply is read as the payment
					// result.
					serialno = js.getValue(row + "/serialno");
					txtParkName.setText(js.getValue(row + "/parkname"));
					txtInTime.setText(Tool.formatTimeForTrace(js.getValue(row + "/intime")));
					// The prompt was hidden at the top of the handler, so it is shown again for
					// the fee query.
					showPrompt("加载中...");
					parkFunction.queryCalcParkingFee(MyApplication.user.getMemberId(), js.getValue(row + "/park_code"),
							js.getValue(row + "/region_code"), js.getValue(row + "/intime"), js.getValue(row + "/car_id"),
							js.getValue(row + "/cartype"), mHandler);
				}
				break;
			case 4002:// 停车费用
				CarIntoParkTimeModle fee = (CarIntoParkTimeModle) msg.obj;
				money = fee.getParklamt();
				txtParkTime.setText(fee.getPark_time() + "分钟");
				txtMoney.setText(money + "元");
				// Only a fee reply enables paying. The pay button then sends the stored serialno,
				// securityAccountCode and money.
				btnPay.setEnabled(true);
				break;
			}
		}
	};
}
