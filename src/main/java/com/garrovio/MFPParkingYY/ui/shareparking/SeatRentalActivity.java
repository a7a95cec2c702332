/*
 * Lists public parking-seat offers or requests, depending on the RentalType intent extra, in a
 * pull-to-refresh list that pages 20 rows at a time. The filter drawer, pull-to-refresh and the
 * last-item listener all lead into querySeatRentalInfo. The mRefreshType field acts as a busy flag
 * and also tells the shared callback whether to replace or append rows. The title button opens the
 * publish screen for the current type, or the login screen when no user is cached.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ShareParkingAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.ShareParkingTitle;

import java.util.List;

/**
 * 车位租赁/车位求租
 */
public class SeatRentalActivity extends BaseActivity {
	/**
	 * Page size sent as maxcount with every query.
	 */
	private final static int MAXCOUNT = 20;
	private String query_type, key_word, latitude, longitude, price_max, price_min;
	/**
	 * Taken from the "RentalType" extra with -1 as the default; case 2 selects the "wanted" list,
	 * and the query sends 1 in place of -1.
	 */
	private int mRentalType;
	// 刷新类型：0 下拉刷新，1 上拉加载，2 空闲
	private int mRefreshType;
	private ShareParkingAdapter mShareParkingAdapter;
	private PullToRefreshListView vLvShareParking;
	private LabelMultiDrawer mLabelMultiDrawer;
	private View vLlLoadingMore;
	private ShareParkingTitle title;

	/**
	 * Uses mLabelMultiDrawer from setContentView and vLvShareParking from initView, so both must
	 * already be set.
	 */
	private void initData() {
		mRefreshType = 2;
		title = new ShareParkingTitle(this, R.id.title, true);
		title.setInitialization();

		key_word = "";
		latitude = "";
		longitude = "";
		price_min = "";
		price_max = "";
		query_type = String.valueOf(1);
		mLabelMultiDrawer.setInitialization(key_word, latitude, longitude,
				price_min, price_max, query_type);
		// A new filter choice is stored in the fields read by the next query, then a refresh
		// reloads the list from offset 0 with those values.
		mLabelMultiDrawer.setOnLabelMultiTListener(new LabelMultiDrawer.LabelMultiTListener() {
			@Override
			public void onSelected(String key_word, String latitude,
					String longitude, String price_min, String price_max,
					String query_type) {
				SeatRentalActivity.this.key_word = key_word;
				SeatRentalActivity.this.latitude = latitude;
				SeatRentalActivity.this.longitude = longitude;
				SeatRentalActivity.this.price_min = price_min;
				SeatRentalActivity.this.price_max = price_max;
				SeatRentalActivity.this.query_type = query_type;
				ListView listView = vLvShareParking.getRefreshableView();
				listView.setSelection(0);
				vLvShareParking.setRefreshing(false);
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			mRentalType = intent.getIntExtra("RentalType", -1);
		}
		title.getBtnFunction().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_release, 0, 0, 0);
		title.getBtnFunction().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request codes 1 and 2 match the two publish screens; onActivityResult
						// closes this screen whenever either returns RESULT_OK.
						switch (mRentalType) {
						case 2:
							// 求租车位
							if (Cache.getUser() != null) {
								startActivityForResult(
										new Intent(SeatRentalActivity.this,
												PubInSeatActivity.class), 2);
							} else {
								startActivity(new Intent(SeatRentalActivity.this,
										LoginActivity.class));
							}
							break;
						default:
							// 出租车位
							if (Cache.getUser() != null) {
								Intent intent = new Intent(SeatRentalActivity.this,
										PubParkingPlaceActivity.class);
								intent.putExtra("selected_fragment_tag", 1);
								startActivityForResult(intent, 1);
							} else {
								startActivity(new Intent(SeatRentalActivity.this,
										LoginActivity.class));
							}
							break;
						}
					}
				});

		title.getBtnFunction2().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		mShareParkingAdapter = new ShareParkingAdapter(this);
		ListView listView = vLvShareParking.getRefreshableView();
		View v = LayoutInflater.from(this).inflate(R.layout.loading_more,
				listView, false);
		vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
		// The footer is added before setAdapter, and it only holds the loading indicator, which
		// each reply hides again.
		listView.addFooterView(v);
		listView.setAdapter(mShareParkingAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter the AdapterView reports, which wraps the list
				// adapter once header or footer views exist, so its positions line up with the
				// clicked position.
				SeatRentalInfo seatRentalInfo = (SeatRentalInfo) ((Adapter) parent
						.getAdapter()).getItem(position);
				startActivity(new Intent(SeatRentalActivity.this,
						RentalDetailsActivity.class).putExtra("seatrentalinfo",
						seatRentalInfo));
			}
		});

		vLvShareParking
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull while another request is running is ignored rather than queued.
						if (mRefreshType == 2) {
							querySeatRentalInfo();
						}
					}
				});

		vLvShareParking
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (mRefreshType == 2) {
							vLlLoadingMore.setVisibility(View.VISIBLE);
							// The offset is the number of rows already loaded, e.g. "20" after the
							// first page.
							querySeatRentalInfo(1,
									String.valueOf(mShareParkingAdapter
											.getCount()));
						}
					}
				});

		// For types 1 and 2 the first page loads right away; for any other value the drawer is set
		// up through setvTvLabel3(2) and this method starts no query itself.
		switch (mRentalType) {
		case 1:
			title.getTxtTitle().setText(R.string.parking_rental);
			vLvShareParking.setRefreshing(false);
			break;
		case 2:
			title.getTxtTitle().setText(R.string.parking_wanted);
			vLvShareParking.setRefreshing(false);
			break;
		default:
			title.getTxtTitle().setText(R.string.parking_rental);
			mLabelMultiDrawer.setvTvLabel3(2);
			break;
		}
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, from either publish screen, closes this list.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	private void querySeatRentalInfo() {
		querySeatRentalInfo(0, "0");
	}

	/**
	 * maxid is the row offset ("0" for a fresh load); the filter values come from the fields last
	 * set by the drawer.
	 */
	private void querySeatRentalInfo(final int refresh_type, String maxid) {
		mRefreshType = refresh_type;

		String rental_type = String
				.valueOf(mRentalType == -1 ? 1
						: mRentalType);
		String seat_status = "1";
		String cust_id = "";
		String lng = longitude;
		String lat = latitude;
		String maxcount = String.valueOf(MAXCOUNT);

		ShareParkingFunction.QuerySeatRentalInfo(this, rental_type,
				seat_status, query_type, cust_id, key_word, price_max,
				price_min, lng, lat, maxid, maxcount,
				new RequestCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							List<SeatRentalInfo> seatRentalInfos = (List<SeatRentalInfo>) obj;
							// The mode is read from the field, which the line above set to this
							// request's refresh_type.
							if (mRefreshType == 0) {
								mShareParkingAdapter.setData(seatRentalInfos);
							} else {
								mShareParkingAdapter.addData(seatRentalInfos);
							}
							mShareParkingAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(SeatRentalActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
						}
						hidePrompt();
						vLvShareParking.onRefreshComplete();
						// Back to idle, so the next pull or last-item event can start a request,
						// whether or not this one succeeded.
						mRefreshType = 2;
						// INVISIBLE keeps the footer's height, so the list does not shift when the
						// indicator hides.
						vLlLoadingMore.setVisibility(View.INVISIBLE);
					}
				});
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void setContentView() {
		mLabelMultiDrawer = new LabelMultiDrawer(this);
		setLayoutId(R.layout.activity_seat_rental);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		vLvShareParking = (PullToRefreshListView) findViewById(R.id.vLvShareParking);
		initData();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
