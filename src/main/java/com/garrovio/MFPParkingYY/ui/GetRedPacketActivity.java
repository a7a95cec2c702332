/*
 * Lists a user's unclaimed and claimed red packets and coupons in one ListView. One adapter
 * switches between two lists through the showHis flag, which the two tabs set. query loads both
 * lists, and every handler message hides the prompt. Red packets are confirmed by the server
 * before a reload, while coupons are moved between the lists at once.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.RedTrace;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点周边领红包：未领取的红包和优惠券、领取记录；网页弹窗打开时带入领到的金额 regamt
 */
public class GetRedPacketActivity extends BaseActivity {
	private BaseTitle baseTitle;
	private TextView tvRegamt, tabNot, tabHis;
	private List<RedTrace> notReds = new ArrayList<RedTrace>();
	private List<RedTrace> hisReds = new ArrayList<RedTrace>();
	private boolean showHis = false;
	private BaseAdapter adapter;

	@Override
	public void setICEContentView(Activity activity) {
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_get_red_packet);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseTitle.setInitialization();
		baseTitle.getTxtTitle().setText("景点周边领红包");
		// Without a logged-in user the screen sends the user to login and returns before any view
		// or query is set up, since the later code reads MyApplication.user.
		if (MyApplication.user == null) {
			startActivity(new android.content.Intent(this, LoginActivity.class));
			finish();
			return;
		}
		tvRegamt = (TextView) findViewById(R.id.tv_regamt);
		tabNot = (TextView) findViewById(R.id.tab_red_not);
		tabHis = (TextView) findViewById(R.id.tab_red_his);
		// The regamt extra is optional; the banner stays hidden when it is absent.
		String regamt = getIntent().getStringExtra("regamt");
		if (regamt != null) {
			tvRegamt.setText("恭喜您获得" + regamt + "元红包");
			tvRegamt.setVisibility(View.VISIBLE);
		}
		View.OnClickListener tabListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showHis is true only for the history tab; the colours swap, and the adapter then
				// reads the other list.
				showHis = v == tabHis;
				tabHis.setTextColor(getResources().getColor(showHis ? R.color.renewal_bg : R.color.common_black));
				tabNot.setTextColor(getResources().getColor(showHis ? R.color.common_black : R.color.renewal_bg));
				adapter.notifyDataSetChanged();
			}
		};
		tabNot.setOnClickListener(tabListener);
		tabHis.setOnClickListener(tabListener);
		adapter = new RedAdapter();
		((ListView) findViewById(R.id.lv_red)).setAdapter(adapter);
		query();
	}

	/**
	 * Two queries with separate replies, 1323 and 1322; the first reply to arrive hides the
	 * prompt.
	 */
	private void query() {
		showPrompt("加载中...");
		UserAssetsFunction.queryCustNotRedpackets(MyApplication.user.getMemberId(), mHandler);
		UserAssetsFunction.queryCustHisRedpackets(MyApplication.user.getMemberId(), mHandler);
	}

	/** 领取：资产类型 11 为红包，其它为优惠券 */
	private void receive(RedTrace red) {
		showPrompt("领取中...");
		// For type "11" the banner text is set now but shown only on reply 1325, after which both
		// lists are reloaded.
		if ("11".equals(red.getAssets_type())) {
			UserAssetsFunction.receiveRed(red.getId(), MyApplication.user.getMemberId(), "", mHandler);
			tvRegamt.setText("恭喜您获得" + red.getOne_price() + "元红包");
		} else {
			// Coupons move to the top of the history list without waiting for the server's answer.
			new UserAssetsFunction().receiveCoupon(red.getId(), MyApplication.user.getMemberId(), "", mHandler);
			notReds.remove(red);
			hisReds.add(0, red);
			hidePrompt();
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "已领取", Toast.LENGTH_SHORT).show();
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, unknown codes included, so any reply clears the prompt.
			hidePrompt();
			switch (msg.what) {
			case 1323: // 未领取
				notReds.clear();
				notReds.addAll((List<RedTrace>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 1322: // 领取记录
				hisReds.clear();
				hisReds.addAll((List<RedTrace>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 1325: // 领取红包成功
				tvRegamt.setVisibility(View.VISIBLE);
				Toast.makeText(GetRedPacketActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
				query();
				break;
			case 0:
			case 1:
				Toast.makeText(GetRedPacketActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class RedAdapter extends BaseAdapter {
		private List<RedTrace> reds() {
			// getCount, getItem and getView all go through this choice, so they stay consistent
			// after a tab switch.
			return showHis ? hisReds : notReds;
		}

		@Override
		public int getCount() {
			return reds().size();
		}

		@Override
		public Object getItem(int position) {
			return reds().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field and the click listener are set again on each bind,
			// and a recycled row acts on its current item.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_red_packet, parent, false);
			}
			final RedTrace red = reds().get(position);
			((TextView) convertView.findViewById(R.id.tv_redTitle)).setText(red.getActivity_title());
			((TextView) convertView.findViewById(R.id.tv_redAmount)).setText(red.getOne_price() + "元");
			View btnReceive = convertView.findViewById(R.id.btn_receive);
			// Claimed items in the history tab show no claim button.
			btnReceive.setVisibility(showHis ? View.GONE : View.VISIBLE);
			btnReceive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					receive(red);
				}
			});
			return convertView;
		}
	}
}
