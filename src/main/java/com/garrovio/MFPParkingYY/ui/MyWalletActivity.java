/*
 * Shows the user's balance, links to AccountRechargeActivity, and embeds MyBillFragment in fl_bill
 * for the bill list. The balance is requested on every onResume and written into tv_balance when
 * the handler receives code 1314; code 0 shows a service error toast.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.ui.shortshareparking.MyBillFragment;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 我的钱包：余额、充值入口和账单
 */
public class MyWalletActivity extends BaseActivity {
	private BaseTitle title;
	private TextView tvBalance;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_my_wallet);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("我的钱包");
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		findViewById(R.id.rl_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyWalletActivity.this, AccountRechargeActivity.class));
			}
		});
		// The bill list is handled by its own fragment, so this activity deals only with the
		// balance.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_bill, new MyBillFragment()).commit();
	}

	/**
	 * Refreshing on resume picks up a new balance after returning from the recharge screen. The
	 * query reads MyApplication.user directly, so this screen expects a logged-in user.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 各种资产余额查询
		UserAssetsFunction.queryAssetsCollect(MyApplication.user.getMemberId(), "0", "0", mHandler);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1314: // 余额
				// The value from getFundavl is shown as returned, with no formatting or unit
				// added.
				tvBalance.setText(((Mybalance) msg.obj).getFundavl());
				break;
			case 0:
				Toast.makeText(MyWalletActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
