/*
 * Lets a user pick a nearby park that takes reservations, pick one of its spaces, reserve that
 * space's lock, cancel the reservation, or lower the lock. onCreate takes a cached location or
 * starts a one-shot location request, then queries parks within RADIUS. Tapping a park loads its
 * spaces into the grid, and tapping a space records selSpace. One handler receives every reply and
 * routes it by message code. It reloads the user's reservation and the selected park's spaces
 * after a successful reservation or after any cancellation reply.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ReservationParkAdapter;
import com.garrovio.MFPParkingYY.adapter.ReservationSpacesAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.ReservationFunction;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.MyReservationModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.ReservationModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准预约：附近可预约的停车场，选择空闲车位预约（车位锁），取消预约，降锁
 */
public class ReservationParkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Search radius in meters, passed as the first argument of the region query.
	 */
	private static final int RADIUS = 5000;// 检索范围（米）
	private BaseTitle title;
	private ListView lvReservationPark;
	private GridView gvReservationSpaces;
	private TextView txtReservationNone, txtMyReservation;
	private View lltMyReservation;

	private List<ParkModel> parks = new ArrayList<ParkModel>();
	private List<ReservationModel> spaces = new ArrayList<ReservationModel>();
	private ReservationSpacesAdapter spacesAdapter;
	/**
	 * Last park tapped. refreshSpaces reloads its spaces, and the reservation request takes its
	 * code and minimum price.
	 */
	private ParkModel selPark;
	/**
	 * Cleared whenever the park changes or the spaces are reloaded, so a reservation cannot use a
	 * space from an older list.
	 */
	private ReservationModel selSpace;
	/**
	 * First of the user's reservations from the code-12 reply, or null when there are none; the
	 * cancel and lock-down actions read it.
	 */
	private MyReservationModel myReservation;
	private ParkFunctionEx parkFunction = new ParkFunctionEx();
	private ReservationFunction reservationFunction = new ReservationFunction();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("精准预约");
		lvReservationPark = (ListView) findViewById(R.id.lvReservationPark);
		gvReservationSpaces = (GridView) findViewById(R.id.gvReservationSpaces);
		txtReservationNone = (TextView) findViewById(R.id.txtReservationNone);
		txtMyReservation = (TextView) findViewById(R.id.txtMyReservation);
		lltMyReservation = findViewById(R.id.lltMyReservation);
		for (int id : new int[] { R.id.btnReservation, R.id.btnReservationCancel, R.id.btnLockDown }) {
			findViewById(id).setOnClickListener(this);
		}
		lvReservationPark.setAdapter(new ReservationParkAdapter(this, parks));
		spacesAdapter = new ReservationSpacesAdapter(this, spaces);
		gvReservationSpaces.setAdapter(spacesAdapter);
		lvReservationPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selPark = parks.get(position);
				// Clearing the selection before the new spaces arrive keeps a space from the
				// previous park from being reserved under the new park's code.
				selSpace = null;
				spacesAdapter.setSeclection(-1);
				showPrompt("加载中。。。");
				parkFunction.queryParkReserationDetail(selPark.getParkCode(), 0, 100, mHandler);
			}
		});
		gvReservationSpaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				spacesAdapter.setSeclection(position);
				spacesAdapter.notifyDataSetChanged();
				selSpace = spaces.get(position);
			}
		});

		showPrompt("定位中。。。");
		AMapLocation location = LocationFunction.getInstance().getLocation();
		// A cached fix is used when present. Otherwise a location request starts, and its listener
		// removes itself on the first callback, so parks are queried only once.
		if (location != null) {
			queryParks(location);
		} else {
			LocationFunction.getInstance().startLocation(-1, -1, new LocateListener() {
				@Override
				public void LocationChanged(AMapLocation location) {
					LocationFunction.getInstance().stopLocation(this);
					queryParks(location);
				}
			});
		}
		queryMyReservation();
	}

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_reservation_park);
		super.setICEContentView(activity);
	}

	private void queryParks(AMapLocation location) {
		// Tool converts the coordinates from AMap to Baidu values, then they are scaled by 1E06
		// into integers. For example, a converted latitude of 31.25 is sent as 31250000, and the
		// cast drops any finer fraction.
		parkFunction.queryReservationParksByRegion(RADIUS, (int) (Tool.latAmapToBaidu(location.getLatitude()) * 1E06),
				(int) (Tool.lngAmapToBaidu(location.getLongitude()) * 1E06), 3, 0, 50, 1, mHandler);
	}

	private void queryMyReservation() {
		if (MyApplication.user != null) {
			reservationFunction.queryAppointParkLock(MyApplication.user.getMemberId(), " ", 1, 0, 0, 0, 0, 1000, mHandler);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button needs a user. The login screen opens without finishing this one, so the
		// user can come back.
		if (MyApplication.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.btnReservation:// 预约车位锁，费用为停车场的最低预约价
			// A space qualifies only when getLockflag and getIdle both equal "1"; any other value,
			// including null, shows the prompt to pick a free space.
			if (selSpace == null || !"1".equals(selSpace.getLockflag()) || !"1".equals(selSpace.getIdle())) {
				Toast.makeText(this, "请选择空闲车位", Toast.LENGTH_SHORT).show();
				return;
			}
			showPrompt("预约中。。。");
			reservationFunction.appointParkLock(MyApplication.user.getMemberId(), selPark.getParkCode(),
					selSpace.getRegion_code(), 0, selSpace.getSeat_code(), Tool.getCurrentTime("yyyyMMddHHmmss"),
					selPark.getParkMinAppointPrice(), mHandler);
			break;
		case R.id.btnReservationCancel:
			showPrompt("加载中。。。");
			reservationFunction.appointParkLockCancel(myReservation.getPreNo(), mHandler);
			break;
		case R.id.btnLockDown:// 到达车位后降锁
			showPrompt("加载中。。。");
			reservationFunction.sendLockFlag(myReservation.getId(), myReservation.getLockCode(), "0", mHandler);
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			hidePrompt();
			switch (msg.what) {
			case 0:
				Toast.makeText(ReservationParkActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ReservationParkActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 10:
				// Code 10 carries two kinds of reply, told apart by payload type: a raw JSON
				// string from a cancellation, or a list of parks.
				if (msg.obj instanceof String) {// 取消预约的结果
					ICEJson json = new ICEJson();
					json.parsingJson((String) msg.obj);
					// A MSG_CODE of "0" in the first answer header means success; any other code
					// shows the server's MSG_TEXT.
					Toast.makeText(ReservationParkActivity.this, "0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE")) ? "取消预约成功"
							: json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"), Toast.LENGTH_SHORT).show();
					queryMyReservation();
					refreshSpaces();
				} else {// 可预约停车场
					parks.clear();
					parks.addAll((List<ParkModel>) msg.obj);
					((ReservationParkAdapter) lvReservationPark.getAdapter()).notifyDataSetChanged();
					txtReservationNone.setVisibility(parks.isEmpty() ? View.VISIBLE : View.GONE);
				}
				break;
			case 11:// 车位
				spaces.clear();
				spaces.addAll((List<ReservationModel>) msg.obj);
				spacesAdapter.notifyDataSetChanged();
				gvReservationSpaces.setVisibility(View.VISIBLE);
				break;
			case 12:// 我的预约
				List<MyReservationModel> reservations = (List<MyReservationModel>) msg.obj;
				// Only the first reservation is kept. An empty list clears it and hides the panel.
				myReservation = reservations.isEmpty() ? null : reservations.get(0);
				lltMyReservation.setVisibility(myReservation == null ? View.GONE : View.VISIBLE);
				if (myReservation != null) {
					txtMyReservation.setText("已预约：" + myReservation.getParkName() + " " + myReservation.getSeatNo());
				}
				break;
			case 4006:// 预约结果
			case 4007:// 降锁结果
				// Replies 4006 and 4007 carry msgCode and msgText in the message bundle, not in
				// msg.obj; "0" means success.
				boolean ok = "0".equals(msg.getData().getString("msgCode"));
				Toast.makeText(ReservationParkActivity.this, !ok ? msg.getData().getString("msgText") : msg.what == 4006 ? "预约成功" : "降锁成功",
						Toast.LENGTH_SHORT).show();
				// Lowering the lock changes neither the reservation nor the spaces, so only a
				// successful reservation triggers a reload.
				if (ok && msg.what == 4006) {
					queryMyReservation();
					refreshSpaces();
				}
				break;
			}
		}
	};

	/**
	 * Drops the space selection and, if a park is selected, reloads its spaces; the reply arrives
	 * as code 11 and refills the grid.
	 */
	private void refreshSpaces() {
		selSpace = null;
		spacesAdapter.setSeclection(-1);
		if (selPark != null) {
			parkFunction.queryParkReserationDetail(selPark.getParkCode(), 0, 100, mHandler);
		}
	}
}
