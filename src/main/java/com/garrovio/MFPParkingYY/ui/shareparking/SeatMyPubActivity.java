/*
 * Shows the signed-in user's own published parking seats in a pull-to-refresh list, loading them
 * 20 at a time. Pull-to-refresh and reaching the last row both go through connectTOServer into
 * QuerySeatRentalInfo, and the shared fields maxId, haveData and isLoadingMore decide the offset
 * and whether another page is asked for. Each response either replaces or extends the adapter's
 * rows and then sets the footer to "loading", "no more" or hidden. Row buttons open the seat's
 * edit or detail screen, or take the seat down after a confirm dialog.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.SeatMyPubAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车位
 */
public class SeatMyPubActivity extends BaseActivity implements SeatMyPubAdapter.ButtonClickListener {

	/**
	 * Page size sent as maxcount; a reply with fewer rows than this is treated as the last page.
	 */
	private static final int MAX_COUNT = 20;

	protected SeatMyPubAdapter mSeatMyPubAdapter;
	protected BaseTitle title;
	/**
	 * Status filter for the list query; SeatPubDown sends its own local status "2" and does not
	 * change this field.
	 */
	protected String seat_status;

	private PullToRefreshListView vLvShareParking;
	private View vLlLoadingMore, vLlNoMore;
	private TextView tv_downlist;
	/**
	 * Row offset sent as maxid: 0 on pull-to-refresh, the adapter's current count when paging.
	 */
	private int maxId = 0;
	/**
	 * Set from the last successful reply; a failed request leaves the previous value.
	 */
	private boolean haveData = true;
	/**
	 * Keeps a second page request from starting while one is in flight, since the last item can be
	 * reported visible many times during scrolling.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Uses title from setContentView and vLvShareParking from initView, so both must be set first;
	 * the footer views must exist before any request returns, because the callback changes their
	 * visibility.
	 */
	private void initData() {
		title.setInitialization();

		title.getTxtTitle().setText(R.string.my_release);

		mSeatMyPubAdapter = new SeatMyPubAdapter(this);
		mSeatMyPubAdapter.setListener(this);
		mSeatMyPubAdapter.setLayoutModel(true);

		seat_status = "1";

		vLvShareParking.setAdapter(mSeatMyPubAdapter);
		vLvShareParking
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						maxId = 0;
						connectTOServer(0);
					}
				});

		vLvShareParking.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// With an empty adapter haveMoreData is false, so no page is asked for until a
				// refresh brings rows in.
				if (!isLoadingMore && haveMoreData()) {
					isLoadingMore = true;
					vLlLoadingMore.setVisibility(View.VISIBLE);
					vLlNoMore.setVisibility(View.GONE);
					// With 40 rows already shown, the next request asks for rows starting at
					// offset 40.
					maxId = mSeatMyPubAdapter.getCount();
					connectTOServer(1);
				}
			}
		});

		ListView listView = vLvShareParking.getRefreshableView();
		View v = LayoutInflater.from(this).inflate(R.layout.loading_more, listView, false);
		vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
		vLlNoMore = v.findViewById(R.id.vLlNoMore);
		tv_downlist = (TextView) v.findViewById(R.id.tv_downlist);
		tv_downlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SeatMyPubActivity.this, SeatDownListActivity.class);
				startActivity(intent);
			}
		});
		// The footer holds the loading row, the "no more" row and the link to
		// SeatDownListActivity, which the request callback shows or hides.
		listView.addFooterView(v);

		// Starts a refresh without the pull gesture, so the refresh listener loads the first page.
		vLvShareParking.setRefreshing(false);

		updateLayoutUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the edit or detail screen scrolls to the top
		// and reloads the first page.
		ListView listView = vLvShareParking.getRefreshableView();
		listView.setSelection(0);
		vLvShareParking.setRefreshing(false);
	}

	/**
	 * refresh_type 0 replaces the adapter's rows and 1 appends to them; the query is filtered by
	 * the cached user's member id and seat_status, with the keyword, price and position filters
	 * left empty.
	 */
	private void QuerySeatRentalInfo(final int refresh_type) {
		String rental_type = "0";
		String query_type = String.valueOf(5);
		String cust_id = Cache.getUser().getMemberId();
		String key_word = "";
		String price_max = "";
		String price_min = "";
		String lng = "";
		String lat = "";
		String maxid = String.valueOf(maxId);
		String maxcount = String.valueOf(MAX_COUNT);

		ShareParkingFunction.QuerySeatRentalInfo(this, rental_type, seat_status,
				query_type, cust_id, key_word, price_max, price_min, lng, lat,
				maxid, maxcount, new RequestCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						// Only a paging request set isLoadingMore, so only it clears the flag,
						// whether the request succeeded or not.
						if (refresh_type == 1) {
							isLoadingMore = false;
						}
						if (result) {
							List<SeatRentalInfo> seatRentalInfos = (List<SeatRentalInfo>) obj;
							// A full page of 20 rows means more may follow; a reply of 13 rows
							// marks the end.
							haveData = seatRentalInfos.size() >= MAX_COUNT;
							if (refresh_type == 0) {
								mSeatMyPubAdapter.setData(seatRentalInfos);
							} else {
								mSeatMyPubAdapter.addData(seatRentalInfos);
							}
							mSeatMyPubAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(SeatMyPubActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
						}
						vLvShareParking.onRefreshComplete();
						// While more pages may exist the footer stays hidden until the last row is
						// reached; otherwise "no more" shows, plus the link to taken-down seats in
						// the editable layout.
						if (haveMoreData()) {
							vLlLoadingMore.setVisibility(View.GONE);
							vLlNoMore.setVisibility(View.GONE);
							tv_downlist.setVisibility(View.GONE);
						} else {
							vLlLoadingMore.setVisibility(View.GONE);
							vLlNoMore.setVisibility(View.VISIBLE);
							if (mSeatMyPubAdapter.isLayoutModel()) {
								tv_downlist.setVisibility(View.VISIBLE);
							} else {
								tv_downlist.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private boolean haveMoreData() {
		int count = mSeatMyPubAdapter.getCount();
		// An empty list never counts as having more, whatever the last reply said.
		return (count != 0) && haveData;
	}

	/**
	 * 更改界面
	 */
	protected void updateLayoutUI() {

	}

	/**
	 * Protected entry point for every list request; both the refresh and paging listeners call it.
	 */
	protected void connectTOServer(int refresh_type) {
		QuerySeatRentalInfo(refresh_type);
	}

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void setContentView() {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_seat_mypub);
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
	public void OnButtonClick(int position, int whatButton) {
		// In the editable layout button 1 edits and button 2 takes the seat down; in the other
		// layout only button 2 acts, opening the read-only view.
		if (mSeatMyPubAdapter.isLayoutModel()) {
			if (whatButton == 1) { // 修改
				SeatEdit(position, true);
			} else if (whatButton == 2) {// 下架
				SeatPubDownConfirm(position);
			}
		} else {
			if (whatButton == 2) { // 查看详情
				SeatEdit(position, false);
			}
		}
	}

	private void SeatPubDownConfirm(final int position) {
		final PromptDialog dialog = new PromptDialog.Builder(this)
				.setTitle(getString(R.string.tips))
				.setMessage(getString(R.string.confirm_this_message), null)
				.setNegativeButton(getString(R.string.cancel), new PromptDialog.OnClickListener() {
							public void onClick(PromptDialog dialog) {
								dialog.cancel();
							}
						})
				.setPositiveButton(getString(R.string.confirm), new PromptDialog.OnClickListener() {
					// Only the confirm button sends the take-down request; cancel just closes the
					// dialog.
					public void onClick(PromptDialog dialog) {
						SeatPubDown(position);
						dialog.cancel();
					}
				}).create();

		dialog.show();
	}

	/**
	 * Rental type 1 opens PubParkingPlaceActivity on fragment tag 2 and type 2 opens
	 * PubInSeatEditActivity; any other type opens nothing. The seat is passed in the intent, and
	 * restore_edit_tag_key is 2 for editing or 1 for viewing.
	 */
	private void SeatEdit(int position, boolean isEdit) {
		SeatRentalInfo seatinfo = mSeatMyPubAdapter.getItem(position);
		Intent intent = null;

		if (seatinfo.getRental_type() == 1) {
			intent = new Intent(this, PubParkingPlaceActivity.class);
			intent.putExtra("selected_fragment_tag", 2);
		} else if (seatinfo.getRental_type() == 2) {
			intent = new Intent(this, PubInSeatEditActivity.class);
		}

		if (intent != null) {
			intent.putExtra("rent_seat_info_key", seatinfo);

			if (isEdit) { // 修改
				intent.putExtra("restore_edit_tag_key", 2);
			} else {
				intent.putExtra("restore_edit_tag_key", 1);
			}

			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Takes a seat down by sending its whole record back with status "2", including all six
	 * picture slots and the price passed through CommUtils.getDecimalFormatInteger.
	 */
	private void SeatPubDown(final int position) {
		SeatRentalInfo seatinfo = mSeatMyPubAdapter.getItem(position);
		String seat_status = "2";

		ArrayList<String> picList = new ArrayList<String>();
		picList.add(seatinfo.getPicture1());
		picList.add(seatinfo.getPicture2());
		picList.add(seatinfo.getPicture3());
		picList.add(seatinfo.getPicture4());
		picList.add(seatinfo.getPicture5());
		picList.add(seatinfo.getPicture6());

		ShareParkingFunction.UpdateSeatRentalInfoById(this, seatinfo.getId(),
				seatinfo.getNode_id(), seatinfo.getCust_id(), seatinfo.getRental_type() + "",
				seat_status, seatinfo.getLng(), seatinfo.getLat(),
				seatinfo.getSeat_type() + "", seatinfo.getSeat_desc(),
				seatinfo.getSeat_title(), seatinfo.getSeat_site(),
				String.valueOf(CommUtils.getDecimalFormatInteger(seatinfo.getSeat_price())), seatinfo.getPhone_number(), seatinfo.getContact_name(), seatinfo.getSeat_area(), seatinfo.getSeat_share_code(), picList,
				new RequestCallback() {
					@Override
					public void onResult(boolean result, Object obj, int serviceId) {
						if (result) {
							// On success the row is removed locally at the same position instead
							// of reloading the list.
							mSeatMyPubAdapter.removeItem(position);
							Toast.makeText(SeatMyPubActivity.this, getString(R.string.down_success),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SeatMyPubActivity.this, (String) obj,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
}
