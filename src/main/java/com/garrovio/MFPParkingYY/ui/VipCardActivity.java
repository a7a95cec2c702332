/*
 * Shows the card purchase details of one car at one park in a list. setICEContentView creates
 * baseTitle and sets the layouts, and onCreate uses baseTitle after super.onCreate, so it must
 * exist by then. init reads the park and car extras, starts queryCarMemberAmountinfo with mHandler
 * and binds a MemberInfoAdapter to models. mHandler hides the loading prompt, then shows an error
 * toast, reveals the no-network view, or refills models and refreshes the adapter.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.MemberInfoAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.CardBuyDetailsModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

public class VipCardActivity extends BaseActivity {
	private BaseTitle baseTitle;
	private ListView lv_vippark;

	private MemberInfoAdapter adapter;

	private RelativeLayout rltNoNet;

	/**
	 * The handler refills this same list instead of replacing it, and then calls
	 * notifyDataSetChanged on the adapter built from it.
	 */
	private ArrayList<CardBuyDetailsModel> models = new ArrayList<CardBuyDetailsModel>();// 所有数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseTitle.setInitialization();
		init();
	}

	private void init() {

		showPrompt("加载中");

		String park_code = getIntent().getStringExtra("park_code");
		String park_name = getIntent().getStringExtra("park_name");// 停车场名
		String owner_cust_id = getIntent().getStringExtra("owner_cust_id");// 客户ID
		String car_id = getIntent().getStringExtra("car_id");

		// The query starts before the list view and rltNoNet are bound. mHandler uses this
		// thread's looper, so its reply is handled only after init returns. MyApplication.user
		// must not be null here.
		UserAssetsFunction.queryCarMemberAmountinfo(MyApplication.user.getMemberId(),
				car_id, owner_cust_id, mHandler);

		lv_vippark = (ListView) findViewById(R.id.lv_vippark);
		baseTitle.getTxtTitle().setText(park_name);

		adapter = new MemberInfoAdapter(VipCardActivity.this, models, park_name);
		lv_vippark.setAdapter(adapter);
		rltNoNet = (RelativeLayout) findViewById(R.id.rltNoNet);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setICEContentView(Activity mContext) {

		baseTitle = new BaseTitle(this, true);

		setLayoutId(R.layout.activity_vippark);

		getLayoutPopupIds().add(R.layout.please_no_net);

		super.setICEContentView(mContext);
	}

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				hidePrompt();
				Toast.makeText(VipCardActivity.this, "加载失败", 0).show();
				break;

			case 2:
				// 显示网络异常
				hidePrompt();
				// 0 is View.VISIBLE.
				rltNoNet.setVisibility(0);
				break;
			case 1324:
				hidePrompt();
				// Clearing before addAll means each reply replaces the list, so a repeated reply
				// does not duplicate rows.
				models.clear();
				new ArrayList<CardBuyDetailsModel>();

				ArrayList<CardBuyDetailsModel> infoModels = (ArrayList<CardBuyDetailsModel>) msg.obj;

				models.addAll(infoModels);
				adapter.notifyDataSetChanged();
				break;

			default:

				break;
			}
		};
	};

}
