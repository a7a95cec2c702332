/*
 * Lists business districts near the device in a pull-up paged list filtered by a typed keyword,
 * and shows a find-my-car banner above it. Each list request carries the keyword, the cached
 * location as integer millionths of a degree, an offset and a page size of ten. Its reply goes
 * through a per-request handler that forwards to mHandler only if no newer request has started.
 * Typing clears the list and restarts from offset zero. Separately, the user's latest entry record
 * leads to a park-detail lookup whose name and coordinates are saved to preferences, and that
 * stored name decides which banner panel is shown.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.WhDistrictAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.WhDistrictModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WhDistrictActivity extends BaseActivity {
	private ImageView ivDistrictBack;
	private EditText etKeyWord;
	private RelativeLayout layoutSign;
	private TextView tvSign;
	private RelativeLayout layoutFind;
	private TextView tvAddress;
	private TextView tvFind;
	private PullToRefreshListView lvDistrict;

	ParkFunctionEx parkFunctionEx;
	private UserAssetsFunction userAssetsFunction;

	private WhDistrictAdapter adapter;
	private List<WhDistrictModel> models = new ArrayList<WhDistrictModel>();

	private AMapLocation loc;

	/**
	 * Trimmed keyword; it is sent with every list request and compared with each reply's flag
	 * before the reply is shown.
	 */
	private String strInput = "";

	// Number of the latest list request; replies to earlier requests are dropped.
	private int loadSeq = 0;

	@Override
	public void setICEContentView(Activity paramActivity) {
		setLayoutId(R.layout.activity_wh_district);
		super.setICEContentView(paramActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the banner follows the stored find_car_name whenever the screen
		// returns to the front, not only after case 5 below.
		refreshSignInfo();
	}

	private void refreshSignInfo() {
		// 读取寻车记录
		ICEPreferences p = new ICEPreferences();
		String placeName = p.getData("find_car_name", "");
		// A missing or empty name shows layoutSign; any stored name shows layoutFind with that
		// name as the address.
		if (TextUtils.isEmpty(placeName)) {
			layoutSign.setVisibility(View.VISIBLE);
			layoutFind.setVisibility(View.GONE);
		} else {
			layoutSign.setVisibility(View.GONE);
			layoutFind.setVisibility(View.VISIBLE);

			tvAddress.setText(placeName);
		}
	}

	private void initViews() {
		ivDistrictBack = (ImageView) findViewById(R.id.ivDistrictBack);
		etKeyWord = (EditText) findViewById(R.id.etKeyWord);
		layoutSign = (RelativeLayout) findViewById(R.id.layoutSign);
		tvSign = (TextView) findViewById(R.id.tvSign);
		layoutFind = (RelativeLayout) findViewById(R.id.layoutFind);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvFind = (TextView) findViewById(R.id.tvFind);

		lvDistrict = (PullToRefreshListView) findViewById(R.id.lvDistrict);
	}

	private void initData() {
		parkFunctionEx = new ParkFunctionEx();
		userAssetsFunction = new UserAssetsFunction();

		// The adapter holds the same models list that replies append to and the text watcher
		// clears, so each change needs only notifyDataSetChanged.
		adapter = new WhDistrictAdapter(this, models);
		lvDistrict.setAdapter(adapter);

		// Location is read once here and reused for every later page and keyword search.
		loc = LocationFunction.getInstance().getLocation();

		showPrompt("加载中...");
		// Offset "0" asks for the first page.
		loadData("0");

		// With no logged-in user, no entry record is looked up and the banner depends only on what
		// is already stored.
		if (MyApplication.user != null) {
			userAssetsFunction.queryEntryRecord(MyApplication.user.getMemberId(), mHandler);
		}
	}

	private void initListeners() {
		ivDistrictBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(WhDistrictActivity.this, ReverseFindCarNewActivity.class);
				startActivity(in);
			}
		});

		tvFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(WhDistrictActivity.this, ReverseFindCarNewActivity.class);
				startActivity(in);
			}
		});

		lvDistrict.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the count already loaded as the next offset: with 10 items shown, the
				// request starts from "10".
				loadData(String.valueOf(models.size()));
			}
		});

		etKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				strInput = etKeyWord.getText().toString().trim();

				// The list is emptied before the new request so that rows for the old keyword
				// never mix with the new results.
				models.clear();
				adapter.notifyDataSetChanged();
				loadData("0");
			}
		});
	}

	private void loadData(String maxid) {
		// Incrementing first makes this request the newest one. A reply whose seq no longer
		// matches loadSeq, such as a page for an older keyword that arrives after more typing,
		// never reaches mHandler.
		final int seq = ++loadSeq;
		// Coordinates are scaled by one million and truncated toward zero, so a longitude of
		// 114.2676009 is sent as "114267600"; "10" is the page size.
		parkFunctionEx.querySysBussinessEx(strInput, String.valueOf((int)(loc.getLongitude() * 1000000)), String.valueOf((int)(loc.getLatitude() * 1000000)),
				maxid, "10", new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (seq == loadSeq) {
							mHandler.handleMessage(msg);
						}
					}
				});
	}

	/**
	 * List replies arrive here through the filter in loadData, while entry-record and park-detail
	 * replies arrive directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 返回错误
				case 0:
					hidePrompt();
					lvDistrict.onRefreshComplete();
					Toast.makeText(WhDistrictActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					hidePrompt();
					lvDistrict.onRefreshComplete();
					String error = (String) msg.obj;
					Toast.makeText(WhDistrictActivity.this, error, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					hidePrompt();
					lvDistrict.onRefreshComplete();
					Toast.makeText(WhDistrictActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
					break;
				// 商圈列表
				case 4025:
					hidePrompt();
					lvDistrict.onRefreshComplete();
					@SuppressWarnings("unchecked")
					List<WhDistrictModel> ms = (List<WhDistrictModel>) msg.obj;
					// Appends only when the page is non-empty and its first item's flag equals the
					// current keyword, which also drops pages from an older search; an empty page
					// adds nothing.
					if (ms.size() > 0 && ms.get(0).getFlag().equals(strInput)) {
						models.addAll(ms);
						adapter.notifyDataSetChanged();
					}
					break;
				// 入场记录
				case 20000:
					@SuppressWarnings("unchecked")
					List<EntryRecordCarModel> entryRecordModes = (List<EntryRecordCarModel>) msg.obj;
					if (entryRecordModes != null && entryRecordModes.size() > 0) {
						// Only the first record's park code is used; its detail reply comes back
						// as code 5.
						parkFunctionEx.queryParkDetail(entryRecordModes.get(0).getPark_code(), "", 0, 1, mHandler);
					}
					break;
				// 停车场详情
				case 5:
					ParkModel model = (ParkModel) msg.obj;
					if (model != null) {
						ICEPreferences pr = new ICEPreferences();
						pr.setData("find_car_lat", model.getParkLat() + "");
						pr.setData("find_car_lng", model.getParkLng() + "");
						// The id is stored as empty and find_car_jilu as true, and then saveData
						// is called once for all five values.
						pr.setData("find_car_id", "");
						pr.setData("find_car_name", model.getParkName());
						pr.setData("find_car_jilu", true);
						pr.saveData();
					}
					// Runs even when no model came back, so the banner shows whatever is already
					// stored.
					refreshSignInfo();
					break;
			}
		}
	};
}
