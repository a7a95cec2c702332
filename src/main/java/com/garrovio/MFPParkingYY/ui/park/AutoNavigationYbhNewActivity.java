/*
 * Shows parking lots near a point in a horizontal gallery and reads the selected one aloud through
 * text-to-speech. Once the help overlay has been confirmed (remembered in preferences under
 * TAG_AUTO_BOBAO), startNav queries parks around the intent's lat/lng or the current location, and
 * the reply arrives in mHandler. The handler orders the results with paixu, copies them into
 * AutoNavigationModel entries kept in parks, then filters them by iType into showParks, which
 * backs the gallery adapter. The type button cycles iType and re-filters parks locally without a
 * new query, while the voice button toggles iVoice, which decides whether a selection is spoken.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.ice.debug.ICELog;
import com.ice.util.ICEPreferences;
import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.AutoNavigationAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.tts.IflytekTTSFunction;
import com.garrovio.MFPParkingYY.model.AutoNavigationModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

public class AutoNavigationYbhNewActivity extends BaseActivity {
	private BaseTitle title;
	private ImageView btnAutoNavigationBg;
	private Button btnAutoNavigation;// 开始或停止巡航
	private ImageView imgType, imgVoice;
	/**
	 * iType picks the filter: 0 keeps every park, 1 keeps park type "2", 2 keeps park type "1".
	 * iAuto flips between 0 and 1 on each tap of btnAutoNavigation, and iVoice is 0 while speech
	 * is on.
	 */
	private int iType = 0, iAuto = 0, iVoice = 0;

	private Animation operatingAnim;

	private Gallery grid;
	private RelativeLayout rltLoad;
	private LinearLayout lltPark;
	private TextView txtLoad;
	private AutoNavigationAdapter autoNavigationAdapter;

	/**
	 * parks holds every converted query result, and showParks is the filtered subset given to the
	 * adapter; gallery positions index showParks directly, so the two must describe the same list.
	 */
	private List<AutoNavigationModel> parks;
	private List<AutoNavigationModel> showParks;
	/**
	 * Any non-empty stored value under this key means the help overlay was confirmed, so startup
	 * hides it and queries at once.
	 */
	private static final String TAG_AUTO_BOBAO = "tag_auto_bobao";

	private LinearLayout lltHelpAutoNav;
	private ImageView imgHelpAutoNavOk;
	private ParkFunctionEx parkFunction;

	/**
	 * Message codes: 0 is a query error, 1 means no matching park (also sent by
	 * loadAutoNavigation), and 2000 carries a List<ParkModel> in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 发生错误
				rltLoad.setVisibility(View.VISIBLE);
				lltPark.setVisibility(View.GONE);
				txtLoad.setText("自动巡航失败");
				break;
			case 1:
				rltLoad.setVisibility(View.VISIBLE);
				lltPark.setVisibility(View.GONE);
				txtLoad.setText("没有找到符合条件的停车场");
				break;
			case 2000:
				showParks = new ArrayList<AutoNavigationModel>();
				// parks is reset to null and only created inside the loop, so an empty result
				// leaves it null, which the check below treats as no results.
				parks = null;
				@SuppressWarnings("unchecked")
				List<ParkModel> pms = (List<ParkModel>) msg.obj;
				// The order returned by paixu becomes the gallery order, because parks and
				// showParks keep insertion order.
				pms = paixu(pms);
				for (ParkModel parkModel : pms) {
					if (parks == null) {
						parks = new ArrayList<AutoNavigationModel>();
					}
					AutoNavigationModel autoPark = new AutoNavigationModel();
					autoPark.setAddress(parkModel.getParkAddress());
					autoPark.setParkCapacity(parkModel.getParkCapacity());
					autoPark.setParkFeedesc(parkModel.getParkFeedesc());
					autoPark.setParkFeelevel(parkModel.getParkFeelevel());
					autoPark.setParkFreetime(parkModel.getParkFreetime());
					autoPark.setParkLat((parkModel.getParkLat()));
					autoPark.setParkLng((parkModel.getParkLng()));
					autoPark.setParkName(parkModel.getParkName());
					autoPark.setParkStatus(parkModel.getParkStatus());
					autoPark.setParkType(parkModel.getParkType());
					autoPark.setSeatIdle(parkModel.getSeatIdle());
					parks.add(autoPark);
				}
				showParks = new ArrayList<AutoNavigationModel>();
				if (parks == null) {
					txtLoad.setText("没有找到符合条件的停车场");
					rltLoad.setVisibility(View.VISIBLE);
					lltPark.setVisibility(View.GONE);
				} else {
					// Same filter as in loadAutoNavigation; for types ["1","2","2"] with iType 1
					// the second and third parks are kept.
					for (AutoNavigationModel p : parks) {
						if (iType == 0) {
							showParks.add(p);
						} else if (iType == 1) {
							if ("2".equals(p.getParkType())) {
								showParks.add(p);
							}
						} else if (iType == 2) {
							if ("1".equals(p.getParkType())) {
								showParks.add(p);
							}

						}
					}

					autoNavigationAdapter.setData(showParks);
					autoNavigationAdapter.notifyDataSetChanged();
					// If the filter leaves showParks empty, the "no match" text is shown instead.
					if (showParks.size() <= 0) {
						txtLoad.setText("没有找到符合条件的停车场");
						rltLoad.setVisibility(View.VISIBLE);
						lltPark.setVisibility(View.GONE);
					} else {
						rltLoad.setVisibility(View.GONE);
						lltPark.setVisibility(View.VISIBLE);
					}
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		getLayoutPromptIds().add(R.layout.help_auto_nav_bobao);
		setLayoutId(R.layout.activity_auto_navigation);
		super.setICEContentView(activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationFunction.getInstance().stopLocation();
		LocationFunction.getInstance().stopLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		IflytekTTSFunction tts = IflytekTTSFunction.getInstance();
		// Stops any speech still playing when the screen leaves the foreground.
		tts.stopPlayerSound();
	}

	/**
	 * findViews must run before setOnListener and title setup, since both use the views. startNav
	 * runs here only if the help was confirmed earlier; otherwise it waits for imgHelpAutoNavOk.
	 */
	private void initialization() {
		title.setInitialization();
		findViews();
		setOnListener();
		parkFunction = new ParkFunctionEx();
		if (!"".equals(new ICEPreferences().getData(TAG_AUTO_BOBAO, ""))) {
			lltHelpAutoNav.setVisibility(View.GONE);
			startNav();
		}
		LocationFunction.getInstance().getLocation();
		title.getTxtTitle().setText("停车诱导");

		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		btnAutoNavigationBg.setAnimation(operatingAnim);
		// showParks is still null here when no reply has arrived, and the handler later passes the
		// real list through setData.
		autoNavigationAdapter = new AutoNavigationAdapter(this, showParks);
		grid.setAdapter(autoNavigationAdapter);
	}

	private void startNav() {
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		Intent intent = this.getIntent();
		// Coordinates in the intent take precedence; without them the current location fix is
		// used. The result is delivered to mHandler.
		double lat = intent.getDoubleExtra("lat", loc.getLatitude());
		double lng = intent.getDoubleExtra("lng", loc.getLongitude());
		parkFunction.queryParksByRegion(lat, lng, 1000, mHandler);
	}

	private void findViews() {
		btnAutoNavigation = (Button) this.findViewById(R.id.btnAutoNavigation);
		btnAutoNavigationBg = (ImageView) this.findViewById(R.id.btnAutoNavigationBg);
		imgType = (ImageView) this.findViewById(R.id.imgType);
		imgVoice = (ImageView) this.findViewById(R.id.imgVoice);
		rltLoad = (RelativeLayout) this.findViewById(R.id.rltLoad);
		lltPark = (LinearLayout) this.findViewById(R.id.lltPark);
		txtLoad = (TextView) this.findViewById(R.id.txtLoad);
		grid = (Gallery) this.findViewById(R.id.grid);
		lltHelpAutoNav = (LinearLayout) this.findViewById(R.id.lltHelpAutoNav);
		imgHelpAutoNavOk = (ImageView) this.findViewById(R.id.imgHelpAutoNavOk);
	}

	private void setOnListener() {
		imgHelpAutoNavOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing "ok" makes the next launch skip the help overlay and query immediately.
				ICEPreferences preferences = new ICEPreferences();
				preferences.setData(TAG_AUTO_BOBAO, "ok");
				preferences.saveData();
				lltHelpAutoNav.setVisibility(View.GONE);
				startNav();
			}
		});

		grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes showParks, the same list the adapter shows; nothing is spoken
				// while iVoice is 1.
				if (iVoice == 0) {
					playPark(showParks.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 开始或停止巡航
		btnAutoNavigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When iAuto is 0 the tap sets it to 1, clears the rotation and stops location
				// updates; the next tap restarts the animation.
				if (iAuto == 0) {
					iAuto = 1;
					btnAutoNavigation.setText("开始巡航");
					btnAutoNavigationBg.clearAnimation();
					LocationFunction.getInstance().stopLocation();
				} else {
					iAuto = 0;
					btnAutoNavigation.setText("停止巡航");
					btnAutoNavigationBg.startAnimation(operatingAnim);
					operatingAnim.reset();
				}
			}
		});

		imgType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAutoNavigation();
			}
		});

		imgVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IflytekTTSFunction iflytekTTSMain = IflytekTTSFunction.getInstance();

				iflytekTTSMain.stopPlayerSound();
				// Turning voice back on reads the currently selected park, but only when the
				// network state is not -1 and showParks has entries.
				if (iVoice == 0) {
					iVoice = 1;
					imgVoice.setImageResource(R.drawable.icon_auto_voice_nor);
					iflytekTTSMain.stopPlayerSound();
				} else {
					iVoice = 0;
					imgVoice.setImageResource(R.drawable.icon_auto_voice_h);
					if (ICESystem.getNetworkState() == -1) {
						Toast.makeText(AutoNavigationYbhNewActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
					} else {
						if (showParks != null && showParks.size() > 0) {
							playPark(showParks.get(grid.getSelectedItemPosition()));
						}
					}
				}
			}
		});
	}

	/**
	 * Builds one spoken sentence: a prefix chosen by park type ("1" or anything else), the name,
	 * the distance from the current location, the address and the free seats. Free time is added
	 * only when above 1, and the fee text only when it is not empty. Earlier speech is stopped
	 * first so two parks are never read over each other.
	 */
	private void playPark(AutoNavigationModel autoNavigationModel) {
		IflytekTTSFunction iflytekTTSMain = IflytekTTSFunction.getInstance();
		iflytekTTSMain.stopPlayerSound();

		String sPlay = "";
		if ("1".equals(autoNavigationModel.getParkType())) {
			sPlay += "路边停车场，";
		} else {
			sPlay += "室内停车场，";
		}
		sPlay += autoNavigationModel.getParkName() + ",";
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		sPlay += "距离" + Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(),
				autoNavigationModel.getParkLng(), autoNavigationModel.getParkLat(), 0) + ",";
		sPlay += "位于" + autoNavigationModel.getAddress() + ",";
		sPlay += "剩余空车位" + autoNavigationModel.getSeatIdle() + "个,";
		if (autoNavigationModel.getParkFreetime() > 1) {
			sPlay += "免费时长" + autoNavigationModel.getParkFreetime() + "分钟,";
		}
		if (!"".equals(autoNavigationModel.getParkFeedesc())) {
			sPlay += "收费标准" + autoNavigationModel.getParkFeedesc() + "。";
		}
		iflytekTTSMain.playerSound(sPlay);
	}

	/**
	 * Cycles iType 0 → 1 → 2 → 0, updates the icon and re-filters the parks already loaded. The
	 * no-network toast does not stop the filtering, and if showParks is still null because no
	 * reply has arrived, nothing is filtered.
	 */
	private void loadAutoNavigation() {

		if (iType == 2) {
			iType = 0;
		} else {
			iType = iType + 1;
		}
		if (iType == 0) {
			imgType.setImageResource(R.drawable.icon_auto_type_all);
		} else if (iType == 1) {
			imgType.setImageResource(R.drawable.icon_auto_type_park);
		} else if (iType == 2) {
			imgType.setImageResource(R.drawable.icon_auto_type_lu);
		}

		if (ICESystem.getNetworkState() == -1) {
			Toast.makeText(AutoNavigationYbhNewActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
			if (showParks != null) {
				showParks.clear();
				if (parks != null) {

					for (AutoNavigationModel p : parks) {
						if (iType == 0) {
							showParks.add(p);
						} else if (iType == 1) {
							if ("2".equals(p.getParkType())) {
								showParks.add(p);
							}
						} else if (iType == 2) {
							if ("1".equals(p.getParkType())) {
								showParks.add(p);
							}

						}
					}
				}

				// An empty filter result is routed through message 1 so the no-match panel is
				// shown. Otherwise the first item is selected and spoken when voice is on and the
				// network is available.
				if (showParks.size() <= 0) {
					mHandler.sendEmptyMessage(1);
					autoNavigationAdapter.notifyDataSetChanged();
				} else {
					rltLoad.setVisibility(View.GONE);
					lltPark.setVisibility(View.VISIBLE);
					grid.setSelection(0);
					autoNavigationAdapter.notifyDataSetChanged();

					if (iVoice == 0 && ICESystem.getNetworkState() != -1) {
						playPark(showParks.get(grid.getSelectedItemPosition()));
					}
				}
			}
	}

	// 按与当前位置的距离由近到远排序
	private List<ParkModel> paixu(List<ParkModel> parksP) {
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		// sx holds indices into parksP, and a bubble sort reorders the indices rather than the
		// parks. Each pass swaps adjacent entries when the first is farther, so the farthest
		// remaining park ends up last. For distances [300, 120, 500], sx becomes [1, 0, 2]. An
		// empty list skips both loops and returns an empty list.
		int[] sx = new int[parksP.size()];
		for (int i = 0; i < sx.length; i++)
			sx[i] = i;
		for (int i = 0; i < parksP.size() - 1; i++)
			for (int j = 0; j < parksP.size() - i - 1; j++) {
				// Distances are parsed with Integer.parseInt, so getShortDistance called with 100
				// must return a whole number as text.
				int juli1 = Integer.parseInt(Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(),
						parksP.get(sx[j]).getParkLng(), parksP.get(sx[j]).getParkLat(), 100));

				int juli2 = Integer.parseInt(Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(),
						parksP.get(sx[j + 1]).getParkLng(), parksP.get(sx[j + 1]).getParkLat(), 100));

				if (juli1 > juli2) {
					int temp = sx[j];
					sx[j] = sx[j + 1];
					sx[j + 1] = temp;
				}
			}
		// The sorted copy is built in a new list, and parksP itself is left in its original order.
		List<ParkModel> parkPxs = new ArrayList<ParkModel>();
		for (int i = 0; i < sx.length; i++) {
			ICELog.e("saddasdasdad", "当前：" + sx[i]);
			ICELog.e("dddddd", "" + "距离：" + Integer.parseInt(Tool.getShortDistance(loc.getLongitude(), loc.getLatitude(),
					parksP.get(sx[i]).getParkLng(), parksP.get(sx[i]).getParkLat(), 100)));
			parkPxs.add(parksP.get(sx[i]));
		}
		return parkPxs;
	}
}
