/*
 * Shows a fixed parking-guide page of three groups of named places (business districts, hospitals,
 * other), built from hard-coded names and coordinates. Each group is inflated from one item layout
 * with nine text slots and appended to fl_content in index order. Each filled slot carries its
 * point as the view tag, and tapping it opens FindParkActivity with that latitude and longitude.
 * Pull-down refresh only ends the refresh animation.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

public class WuhanDistrictActivity extends BaseActivity {
	private PullToRefreshScrollView mScrollView;
	private LinearLayout fl_content;

	private BaseTitle title;

	@Override
	public void setICEContentView(Activity paramActivity) {
		// The title bar is created before the layout is set, and initViews later calls
		// setInitialization on it, so the call order in onCreate matters.
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_wuhan_district);
		super.setICEContentView(paramActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		title.setInitialization();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		fl_content = (LinearLayout) findViewById(R.id.fl_content);
	}

	private void initData() {
		title.getTxtTitle().setText("热点停车诱导");
		// Only pull-down is enabled, and the listener ends the refresh at once because the groups
		// are fixed data and nothing is reloaded.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

		// The name and point arrays are parallel: point i is attached to name i. Each LatLonPoint
		// takes latitude first, and both arrays need the same length, with at most nine entries
		// shown.
		circleSetDatas[0] = new CircleSetData(R.drawable.icon_circle, "商圈", "更多",
				new String[]{"武汉广场", "武汉天地", "光谷天地", "光谷广场", "徐东商圈", "楚河汉街", "中南商圈"},
				new LatLonPoint[]{new LatLonPoint(30.580080, 114.267600), new LatLonPoint(30.607437, 114.310013), new LatLonPoint(30.477488, 114.410667), new LatLonPoint(30.505760, 114.397169), new LatLonPoint(30.586784, 114.344612), new LatLonPoint(30.555571, 114.343582), new LatLonPoint(30.539883, 114.334167)});
		circleSetDatas[1] = new CircleSetData(R.drawable.icon_hospital, "医院", "更多",
				new String[]{"同济医院", "省中医院", "武大中南医院", "协和医院", "省人民医院", "世纪国医堂医院", "省妇幼保健院"},
				new LatLonPoint[]{new LatLonPoint(30.579463, 114.260300), new LatLonPoint(30.506722, 114.407547), new LatLonPoint(30.552955, 114.352771), new LatLonPoint(30.583935, 114.275037), new LatLonPoint(30.535070, 114.298599), new LatLonPoint(30.576716, 114.232285), new LatLonPoint(30.527813, 114.351891)});
		circleSetDatas[2] = new CircleSetData(R.drawable.icon_other, "其他", "更多",
				new String[]{"园博会"},
				new LatLonPoint[]{new LatLonPoint(30.625338, 114.223673)});

		// Calling fillView in this order appends the groups top to bottom as index 0, 1, 2.
		for (int i = 0; i < 3; i++) {
			circleSetViews[i] = fillView(circleSetDatas[i]);
		}
	}

	private void initListeners() {
	}

	/**
	 * Data for one group; fillView reads item and latlng in pairs by index.
	 */
	private class CircleSetData {
		int icon;
		String title;
		String more;
		String[] item;
		LatLonPoint[] latlng;

		public CircleSetData(int icon, String title, String more, String[] item, LatLonPoint[] latlng) {
			this.icon = icon;
			this.title = title;
			this.more = more;
			this.item = item;
			this.latlng = latlng;
		}
	}

	private class CircleSetView {
		TextView title;
		TextView more;
		/**
		 * The nine slots match tv_item1 to tv_item9 in the item layout.
		 */
		TextView[] item = new TextView[9];
	}

	private CircleSetView[] circleSetViews = new CircleSetView[3];//最多3个区域
	private CircleSetData[] circleSetDatas = new CircleSetData[3];

	@SuppressLint("NewApi")
	private CircleSetView fillView(CircleSetData circleSetData) {
		CircleSetView circleSet = new CircleSetView();

		LayoutInflater inflater = LayoutInflater.from(this);
		// fl_content is passed as the parent only for layout parameters; the view is attached by
		// addView at the end, once it is fully set up.
		View child = inflater.inflate(R.layout.item_wuhan_district, fl_content, false);

		circleSet.title = (TextView) child.findViewById(R.id.tv_title);
		circleSet.more = (TextView) child.findViewById(R.id.tv_more);
		circleSet.item[0] = (TextView) child.findViewById(R.id.tv_item1);
		circleSet.item[1] = (TextView) child.findViewById(R.id.tv_item2);
		circleSet.item[2] = (TextView) child.findViewById(R.id.tv_item3);
		circleSet.item[3] = (TextView) child.findViewById(R.id.tv_item4);
		circleSet.item[4] = (TextView) child.findViewById(R.id.tv_item5);
		circleSet.item[5] = (TextView) child.findViewById(R.id.tv_item6);
		circleSet.item[6] = (TextView) child.findViewById(R.id.tv_item7);
		circleSet.item[7] = (TextView) child.findViewById(R.id.tv_item8);
		circleSet.item[8] = (TextView) child.findViewById(R.id.tv_item9);

		// Puts the icon at the start edge; the lint suppression covers the API level of this
		// relative setter.
		circleSet.title.setCompoundDrawablesRelativeWithIntrinsicBounds(circleSetData.icon, 0, 0, 0);
		circleSet.title.setText(circleSetData.title);
		circleSet.more.setText(circleSetData.more);
		circleSet.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TODO 更多
			}
		});

		int length = circleSetData.item.length;
		// Fills the first length slots and blanks the rest. With seven hospitals, slots 0 to 6 get
		// names and listeners, and slots 7 and 8 get null text and no listener. Names beyond nine
		// are not shown.
		for (int i = 0; i < 9; i++) {
			if (i < length) {
				circleSet.item[i].setText(circleSetData.item[i]);
				// Storing the point on the view lets one listener body read it from whichever view
				// was tapped.
				circleSet.item[i].setTag(circleSetData.latlng[i]);
				circleSet.item[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LatLonPoint latlng = (LatLonPoint) v.getTag();
						// Latitude and longitude are passed as double extras under tag_find_lat
						// and tag_find_long.
						startActivity(new Intent(WuhanDistrictActivity.this, FindParkActivity.class)
								.putExtra("tag_find_lat", latlng.getLatitude())
								.putExtra("tag_find_long", latlng.getLongitude())
						);
					}
				});
			} else {
				circleSet.item[i].setText(null);
			}
		}

		fl_content.addView(child);

		return circleSet;
	}

	/**
	 * Each case hides the loading prompt first. Code 0 then shows the generic service-error
	 * string, 1 shows the message string carried in obj, and 2 shows a network-timeout toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 返回错误
				case 0:
					hidePrompt();
					Toast.makeText(WuhanDistrictActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					hidePrompt();
					String error = (String) msg.obj;
					Toast.makeText(WuhanDistrictActivity.this, error, Toast.LENGTH_SHORT).show();
					break;
				case 2: {
					hidePrompt();
					Toast.makeText(WuhanDistrictActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
