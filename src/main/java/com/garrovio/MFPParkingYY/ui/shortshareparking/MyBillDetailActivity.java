/*
 * Shows the detail of one bill passed in as a serialized TraceEX extra. setContentView reads the
 * trace, and initView binds the views and, when a trace is present, asks UserAssetsFunction for
 * the order details by the trace's trade object id, with the reply delivered to mHandler. When
 * message 1317 brings a non-empty list, the first BillDetails is stored and updateUI fills the
 * fields, choosing the title and which controls show from the trace's digital code. The image link
 * opens EnterExitActivity with the stored times and photos. The problem container opens
 * BillErrorActivity for a result, and an OK result swaps it for the billOver image.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.BillDetails;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.BillErrorActivity;
import com.garrovio.MFPParkingYY.ui.EnterExitActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

/**
 * 短租车位--我的账单详情
 * 
 */
public class MyBillDetailActivity extends BaseActivity {

	private BaseTitle mTitle;
	private TraceEX trace;
	/**
	 * Stays null until the handler receives a non-empty list; the image click listener checks it,
	 * so nothing opens before details arrive.
	 */
	BillDetails billDetails = null;
	private TextView billTitle;
	private TextView billState;
	private TextView billMoney;
	
	private TextView mCar;
	private TextView mParkCode;
	private TextView mEntryTime;
	private TextView mExitTime;
	private TextView mParkingTime;
	private TextView mParkName;
	private TextView mBillCode;
	private TextView mBillCreateTime;
	
	
	private TextView mImgs;
	private LinearLayout  problemContainer;
	private ImageView billOver;


	@Override
	protected void setContentView() {
		// Read before the layout is set so initView can decide whether to query; if the extra is
		// missing, trace is null and initView only shows a toast, so updateUI never runs.
		trace = (TraceEX) getIntent().getSerializableExtra("trace");// 获取传入的账单
		mTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_bill_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		mTitle.setInitialization();
		mTitle.getTxtTitle().setText("订单详情");
		billOver = (ImageView ) findViewById(R.id.iv_over);
		billTitle =(TextView ) findViewById(R.id.park_place_title);
		billState = (TextView ) findViewById(R.id.park_place_state);
		billMoney = (TextView ) findViewById(R.id.money);
		
		mCar = (TextView) findViewById(R.id.tab1_value);
		mParkCode = (TextView) findViewById(R.id.tab2_value);
		mEntryTime = (TextView) findViewById(R.id.tab3_value);
		mExitTime = (TextView) findViewById(R.id.tab4_value);
		mParkingTime = (TextView) findViewById(R.id.tab5_value);
		mParkName = (TextView) findViewById(R.id.tab6_value);
		mBillCode = (TextView) findViewById(R.id.tab7_value);
		mBillCreateTime = (TextView) findViewById(R.id.tab8_value);
		
		mImgs = (TextView) findViewById(R.id.entry_exit_img);

		problemContainer = (LinearLayout) findViewById(R.id.problem_container);
		if (trace != null) {
			showPrompt("加载中");
			// The reply arrives later on mHandler with what 1317, where the loading prompt shown
			// just above is hidden.
			UserAssetsFunction.queryOrderListInfoByCust("",trace.getTrade_obj_id(), mHandler);// 根据订单ID获取账单详情
		} else {
			Toast.makeText(this, "无法获取账单信息", Toast.LENGTH_SHORT).show();
		}

		mImgs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (billDetails != null) {
					Intent intent = new Intent(MyBillDetailActivity.this,EnterExitActivity.class);
					// The entry time (getSendtime) goes under the key "recvtime" and the exit time
					// (getRecvtime) under "endtime", the same start/end pairing that updateUI uses
					// for the time rows.
					intent.putExtra("recvtime",billDetails.getSendtime());
					intent.putExtra("endtime", billDetails.getRecvtime());
					intent.putExtra("inphoto", billDetails.getInphoto());
					intent.putExtra("outphoto",billDetails.getOutphoto());
					MyBillDetailActivity.this.startActivity(intent);
				}
			}
		});
		
		problemContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转申诉界面
				Intent intent = new Intent(MyBillDetailActivity.this, BillErrorActivity.class);
				intent.putExtra("trace", trace);
				// onActivityResult checks only resultCode, not this request code 0, so any
				// RESULT_OK reply switches the view to the resolved state.
				startActivityForResult(intent, 0);
			}
		});
		
	}

	private void updateUI(BillDetails billDetails){
		// The amount string is parsed as a double only to pick its sign: "12.5" is shown as
		// "+12.5", while "0" or "-3" are shown as given.
		if (Double.parseDouble(trace.getTrade_amt()) > 0) {
			String amt = "+" + trace.getTrade_amt();
			billMoney.setText(amt);
		}else{
			billMoney.setText(trace.getTrade_amt());
		}

		// Only these two codes change the title and visibilities; any other code keeps what the
		// layout defines, while the fields below are still filled.
		String digital_code = trace.getDigital_code();
        //按交易代码区分车位共享与车位租用
		if("02070100".equals(digital_code)){
			billTitle.setText("车位共享");
			mImgs.setVisibility(View.GONE);
		}else if ("02070101".equals(digital_code)) {
			billTitle.setText("车位租用");
			mImgs.setVisibility(View.VISIBLE);
			int problemid = 0;
			try {
				// A null or non-numeric problem value throws here and is swallowed, leaving 0; for
				// example "2" shows billOver and hides the appeal entry, while "" or "0" shows the
				// appeal entry.
				problemid = Integer.parseInt(billDetails.getProblem());
			} catch (Exception e) {}
			if (problemid > 0) {
				billOver.setVisibility(View.VISIBLE);
				problemContainer.setVisibility(View.GONE);
			}else {
				billOver.setVisibility(View.GONE);
				problemContainer.setVisibility(View.VISIBLE);
			}
		}
		
  
//		订单状态
		billState.setText(billDetails.getRemark());

//		车牌号
		mCar.setText(billDetails.getUsingobj());
		
//		泊位号
		mParkCode.setText(billDetails.getDelivery_place());
//		停车开始时间
		mEntryTime.setText(Tool.getTradeDate(billDetails.getSendtime()));
//		停车结束时间
		mExitTime.setText(Tool.getTradeDate(billDetails.getRecvtime()));
//		停车时长
		mParkingTime.setText(Tool.getDueDate(billDetails.getSendtime(), billDetails.getRecvtime()));
//		车场简称
		mParkName.setText(billDetails.getCust_name());
//		账单编号
		mBillCode.setText(billDetails.getOrder_number());
//		账单创建时间
		mBillCreateTime.setText(Tool.getTradeDate(billDetails.getOrdertime()));
	}

	@Override
	protected void onEventMain(AllEvents event) {
	}
	/* 消息获取回调 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
//			短租--凭证管理接口账单详情
			case 1317:
				hidePrompt();
				// Only the first element of the list is used.
				ArrayList<BillDetails> list = (ArrayList<BillDetails>) msg.obj;
				if (list != null && !list.isEmpty()) {
					billDetails = list.get(0);
					updateUI(billDetails);
				}
				// The failure toast appears only if no details have ever been received; after an
				// earlier success, an empty reply changes nothing.
				if (billDetails == null) {
					Toast.makeText(MyBillDetailActivity.this, "获取订单详情失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Mirrors the problemid > 0 branch of updateUI, so a filed appeal hides the appeal
			// entry without reloading the bill.
			billOver.setVisibility(View.VISIBLE);
			problemContainer.setVisibility(View.GONE);
		}
	}
	
}
