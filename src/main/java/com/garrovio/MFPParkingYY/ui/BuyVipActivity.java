/*
 * Shows a parking lot's membership plans and buys one for a chosen car. onCreate starts the plan
 * query and the car query at once, and both answers reach mHandler in either order. A buy button
 * opens a car picker, then a confirmation, then the recharge request, and success closes the
 * screen.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.VipAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.VipModel;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买会员：停车场的会员卡方案，选车后从余额支付
 */
public class BuyVipActivity extends BaseActivity {
	public static final String TAG_PARK_ID = "park_id";
	public static final String TAG_PARK_NAME = "park_name";

	private BaseTitle baseTitle;
	private List<VipModel> vips = new ArrayList<VipModel>();
	private List<CarModel> cars = new ArrayList<CarModel>();
	private VipAdapter adapter;

	@Override
	public void setICEContentView(Activity activity) {
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_vippark);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must carry the park id and name; without extras getString would fail on a
		// null bundle.
		Bundle bundle = getIntent().getExtras();
		baseTitle.setInitialization();
		baseTitle.getTxtTitle().setText(bundle.getString(TAG_PARK_NAME));
		adapter = new VipAdapter(this, vips);
		adapter.setVipTListener(new VipAdapter.VipTListener() {
			@Override
			public void buyVip(int position) {
				chooseCar(vips.get(position));
			}
		});
		((ListView) findViewById(R.id.lv_vippark)).setAdapter(adapter);
		showPrompt("加载中");
		// The plan and car queries run at the same time, so the cars list can still be empty when
		// the first plan is shown.
		UserAssetsFunction.queryFeesRoleInfo(bundle.getString(TAG_PARK_ID), "0", "20", mHandler);
		UserAssetsFunction.queryCarInfos(MyApplication.user.getMemberId(), mHandler);
	}

	/** 选择为哪辆车购买 */
	private void chooseCar(final VipModel vip) {
		// Also reached when the car query has not answered yet or returned null.
		if (cars.isEmpty()) {
			Toast.makeText(this, "请先添加车辆", Toast.LENGTH_SHORT).show();
			return;
		}
		ActionSheetDialog asd = new ActionSheetDialog(this).builder().setTitle("请选择车辆");
		for (CarModel car : cars) {
			asd.addSheetItem(car.getCarno(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// which is reduced by one to index cars, so the first item added is expected
					// to report 1.
					confirmBuy(vip, cars.get(which - 1).getCarno());
				}
			});
		}
		asd.show();
	}

	private void confirmBuy(final VipModel vip, final String carno) {
		new AlertDialog(this).builder().setMsg("\n" + carno + " 购买" + vip.getRole_name() + "，从余额支付\n")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPrompt("加载中");
						// Requires a logged-in user; the reply arrives as 1321 on success, or 0
						// and 1 on error.
						UserAssetsFunction.rechargeCarMemberInfo(MyApplication.user.getMemberId(), carno, vip.getId(),
								"", "1", mHandler); // 价格按方案
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1320: // 会员卡方案
				hidePrompt();
				vips.clear();
				vips.addAll((List<VipModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 3001: // 车辆
				if (msg.obj != null) {
					// A null result keeps the previous list; this case does not hide the loading
					// prompt.
					cars = (List<CarModel>) msg.obj;
				}
				break;
			case 1321: // 购买成功
				hidePrompt();
				Toast.makeText(BuyVipActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// 0 and 1 are the error codes posted by Tool.sendErrorHander and
			// sendErrorReturnHander, with the message text in obj.
			case 0:
			case 1:
				hidePrompt();
				Toast.makeText(BuyVipActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
