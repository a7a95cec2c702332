/*
 * Lists the signed-in user's member cards and opens VipCardActivity with a card's park and car
 * identifiers when one is tapped; a title button leads to VipParkActivity to buy membership.
 * Without a logged-in user it opens LoginActivity and closes. The cards are fetched on every
 * onResume through UserAssetsFunction, and the handler refills the models list that was handed to
 * the adapter and then notifies it.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.VipCardAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.MemberInfoModel;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员卡：会员卡列表，点击查看购买记录，标题栏"购买会员"
 */
public class MemberInfoActivity extends BaseActivity {
	private BaseTitle baseTitle;
	/**
	 * Item clicks read this list by position, so it must stay in step with what the adapter shows;
	 * the handler clears and refills it rather than assigning a new list.
	 */
	private ArrayList<MemberInfoModel> models = new ArrayList<MemberInfoModel>();
	private VipCardAdapter adapter;

	@Override
	public void setICEContentView(Activity activity) {
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_vippark);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseTitle.setInitialization();
		baseTitle.getTxtTitle().setText("我的会员卡");
		if (MyApplication.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			// Returning here skips the list setup. onResume checks the user again, so no query is
			// sent after the redirect.
			return;
		}
		baseTitle.getBtnFunction().setText("购买会员");
		baseTitle.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MemberInfoActivity.this, VipParkActivity.class));
			}
		});
		ListView lvCard = (ListView) findViewById(R.id.lv_vippark);
		adapter = new VipCardAdapter(models, this);
		lvCard.setAdapter(adapter);
		lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberInfoModel model = models.get(position);
				Intent intent = new Intent(MemberInfoActivity.this, VipCardActivity.class);
				intent.putExtra("park_code", model.getPark_code());
				intent.putExtra("park_name", model.getPark_name());
				intent.putExtra("owner_cust_id", model.getOwner_cust_id());
				intent.putExtra("car_id", model.getCar_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running in onResume reloads the cards each time the screen comes back, for example after
		// returning from VipParkActivity.
		if (MyApplication.user != null) {
			showPrompt("加载中");
			UserAssetsFunction.queryMemberInfo(MyApplication.user.getMemberId(), "", mHandler);
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The prompt is hidden for every message, including codes the switch ignores.
			hidePrompt();
			switch (msg.what) {
			case 1318: // 会员卡
				models.clear();
				models.addAll((List<MemberInfoModel>) msg.obj);
				adapter.notifyDataSetChanged();
				if (models.isEmpty()) {
					Toast.makeText(MemberInfoActivity.this, "您还没有会员卡", Toast.LENGTH_SHORT).show();
				}
				break;
			// Codes 0 and 1 both carry a message string in msg.obj, which is shown as is.
			case 0:
			case 1:
				Toast.makeText(MemberInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
