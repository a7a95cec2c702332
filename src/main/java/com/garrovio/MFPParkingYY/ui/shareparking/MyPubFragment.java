/*
 * Lists the current user's published parking-seat offers in a pull-to-refresh list that loads
 * pages of 20, and lets each row be edited, restored or taken down. Pulling down reloads from
 * offset 0, and reaching the last row appends the next page at an offset equal to the rows already
 * shown. One query callback serves both paths, keyed by refresh_type, and updates the shared
 * paging flags and footer. Row buttons come back through OnButtonClick: edits open an editor
 * activity with the seat attached, and take-down asks for confirmation before sending the seat
 * back with status "2".
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garrovio.MFPParkingYY.ui.BaseFragment;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class MyPubFragment extends BaseFragment implements SeatMyPubAdapter.ButtonClickListener {
	
	/**
	 * Page size sent as maxcount and also the threshold for guessing whether another page exists.
	 */
	private static final int MAX_COUNT = 20;
	
	protected SeatMyPubAdapter mSeatMyPubAdapter;
	
	private PullToRefreshListView vLvShareParking;
	
	private View vLlLoadingMore;
	private View vLlNoMore;
	private TextView tv_downlist;
	
	/**
	 * Status filter for the query, set to "1" in initViewData; SeatPubDown uses its own local "2"
	 * instead.
	 */
	protected String seat_status;
	/**
	 * Offset of the first row to fetch: 0 on refresh, otherwise the adapter's current row count.
	 */
	private int maxId = 0;
	
	/**
	 * True while the last page came back full; haveMoreData combines it with a non-empty list.
	 */
	private boolean haveData=true;
	/**
	 * Set before a load-more request and cleared in its callback, so repeated last-item events
	 * start only one request.
	 */
	private boolean isLoadingMore = false;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root= inflater.inflate(R.layout.activity_seat_mypub, container, false);
		
		vLvShareParking = (PullToRefreshListView)root.findViewById(R.id.vLvShareParking);
		
		initViewData();
		
		return root;
	}


	private void initViewData() {

		mSeatMyPubAdapter = new SeatMyPubAdapter(activity);
		mSeatMyPubAdapter.setListener(this);
		// Layout model true is what enables the edit and take-down buttons in OnButtonClick and
		// the down-list link in the footer.
		mSeatMyPubAdapter.setLayoutModel(true);
		seat_status = "1";
		
		vLvShareParking.setAdapter(mSeatMyPubAdapter);
		
		vLvShareParking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新，数据从0开始
				maxId = 0;
				connectTOServer(0);
			}
		});

		vLvShareParking.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Skips the request while one is running, or when the list is empty or the last
				// page was short.
				if (!isLoadingMore && haveMoreData()) {
					isLoadingMore = true;
					vLlLoadingMore.setVisibility(View.VISIBLE);
					vLlNoMore.setVisibility(View.GONE);
					// Example: with 40 rows shown, the next request asks for up to 20 rows
					// starting at offset 40.
					maxId = mSeatMyPubAdapter.getCount();
					connectTOServer(1);
				}
			}
		});
		
		
		// The footer holds a loading row, a no-more row and a link to the taken-down list; the
		// query callback switches between them.
		ListView refreshableView = vLvShareParking.getRefreshableView();
		View view = LayoutInflater.from(activity).inflate(R.layout.loading_more, refreshableView, false);
		vLlLoadingMore = view.findViewById(R.id.vLlLoadingMore);
		vLlNoMore = view.findViewById(R.id.vLlNoMore);
		tv_downlist = (TextView) view.findViewById(R.id.tv_downlist);
		tv_downlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,SeatDownListActivity.class);
				startActivity(intent);
			}
		});
		
		refreshableView.addFooterView(view);
		
		// Puts the list into its refreshing state without scrolling the header into view.
		vLvShareParking.setRefreshing(false);
		
		updateLayoutUI();
		
	}

	protected void connectTOServer(int refresh_type) {
		QuerySeatRentalInfo(refresh_type);
	}

	/**
	 * 车位信息-查询当前用户发布的信息
	 * @param refresh_type 0为刷新，其它为加载更多
	 */
	private void QuerySeatRentalInfo(final int refresh_type) {
		
		if(Cache.getUser()!=null){
			String rental_type="0";//租用类型
			String query_type=String.valueOf(5);//查询类型
			String cust_id=Cache.getUser().getMemberId();
			String key_word="";//关键字
			String price_max="";//最大价格
			String price_min="";///最小价格
			String lng="";
			String lat="";
	
			String maxid=String.valueOf(maxId);
			String maxcount=String.valueOf(MAX_COUNT);
				
			// Every search field is empty and query type 5 with the member id selects this user's
			// own offers; maxid and maxcount give the page window.
			ShareParkingFunction.QuerySeatRentalInfo(activity, rental_type, seat_status, query_type, cust_id, key_word, price_max, price_min, lng, lat, maxid, maxcount, new RequestCallback() {
				
				@Override
				public void onResult(boolean result, Object obj, int serviceId) {
					// The loading flag is cleared before the result is checked, so a failed
					// load-more can be retried.
					if (refresh_type == 1) {
						isLoadingMore = false;
					}
					if (result) {
						
						@SuppressWarnings("unchecked")
						List<SeatRentalInfo> seatRentalInfos = (List<SeatRentalInfo>) obj;
						// Example: a page of 20 keeps haveData true; a page of 7 marks the end of
						// the list.
						haveData = seatRentalInfos.size() >= MAX_COUNT;
						// Refresh replaces the adapter's rows, while load-more appends them after
						// the rows already shown.
						if (refresh_type == 0) {
							mSeatMyPubAdapter.setData(seatRentalInfos);
						} else {
							mSeatMyPubAdapter.addData(seatRentalInfos);
						}
	
						mSeatMyPubAdapter.notifyDataSetChanged();
						
					} else {
						// On failure the callback object carries the message text.
						Toast.makeText(activity, (String) obj, Toast.LENGTH_SHORT).show();
	
					}
	
					// Called on success and failure alike, so the pull header always closes.
					vLvShareParking.onRefreshComplete();
					
					
					// While more pages are expected the whole footer stays hidden; otherwise the
					// no-more row shows, along with the down-list link when layout model is on.
					if (haveMoreData()) {
						vLlLoadingMore.setVisibility(View.GONE);
						vLlNoMore.setVisibility(View.GONE);
						tv_downlist.setVisibility(View.GONE);
					} else {
						vLlLoadingMore.setVisibility(View.GONE);
						vLlNoMore.setVisibility(View.VISIBLE);
						if(mSeatMyPubAdapter.isLayoutModel()){
							tv_downlist.setVisibility(View.VISIBLE);
						}else{
							tv_downlist.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	private boolean haveMoreData() {
		int count = mSeatMyPubAdapter.getCount();
		// An empty list counts as having no more data, even after a full page.
		return count != 0 && haveData;
	}

	protected void updateLayoutUI() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each time the fragment starts it jumps to the top and refreshes, so rows changed in an
		// editor show again.
		vLvShareParking.getRefreshableView().setSelection(0);
		vLvShareParking.setRefreshing(false);
	}

	@Override
	protected void onEventMain(AllEvents events) {
		
	}

	@Override
	public void OnButtonClick(int position, int whatButton) {
		
		// In layout model, button 1 edits and button 2 asks to take the seat down; otherwise
		// button 2 reopens the seat in restore mode.
		if(mSeatMyPubAdapter.isLayoutModel()){
			if(whatButton==1){
				SeatEdit(position,true);
			}else if(whatButton==2){
				SeatPubDownConfirm(position);
			}
		}else{
			if(whatButton==2){
				SeatEdit(position,false);
			}
		}
	}

	private void SeatPubDownConfirm(final int position) {
		
		PromptDialog dialog = new PromptDialog.Builder(activity)
				.setTitle(getString(R.string.tips))
				.setMessage(
						getString(R.string.confirm_this_message),null)
				.setNegativeButton(getString(R.string.cancel),
						new PromptDialog.OnClickListener() {
							@Override
							public void onClick(PromptDialog dialog) {
								dialog.cancel();
							}
						})
				.setPositiveButton(getString(R.string.confirm),
						new PromptDialog.OnClickListener() {
							@Override
							public void onClick(PromptDialog dialog) {
								// The take-down request runs first, then the dialog closes.
								SeatPubDown(position);
								dialog.cancel();
							}
						}).create();
		dialog.show();
	}
	
	/**
	 * 车崽编辑
	 */
	private void SeatEdit(int position,boolean isEdit) {
		
		SeatRentalInfo seatinfo = mSeatMyPubAdapter.getItem(position);
		
		Intent intent=null;
		// Rental type 1 opens the short-term publish screen on its third tab (index 2), type 2
		// opens PubInSeatEditActivity, and any other type does nothing.
		if(seatinfo.getRental_type()==1){
			intent = new Intent(activity,PubParkingPlaceActivity.class);
			intent.putExtra("selected_fragment_tag", 2);
		}else if(seatinfo.getRental_type()==2){
			intent = new Intent(activity,PubInSeatEditActivity.class);
		}else{
			return;
		}
		
		if (intent != null) {
			intent.putExtra("rent_seat_info_key", seatinfo);
			if(isEdit){
				// 2 asks the editor for its edit title and 1 for its restore title;
				// PubInSeatEditActivity reads this key.
				intent.putExtra("restore_edit_tag_key", 2);
			}else{
				intent.putExtra("restore_edit_tag_key", 1);
			}
			this.startActivityForResult(intent,1);
		}
		
	}

	/**
	 * 车崽发布下架
	 */
	private void SeatPubDown(final int position) {
		
		final SeatRentalInfo seatinfo = mSeatMyPubAdapter.getItem(position);
		
		// Every field of the seat is sent back unchanged except the status, which becomes "2" to
		// take the offer down.
		String seat_status ="2";
		// All six picture slots are sent in order so the stored pictures are kept.
		ArrayList<String> picList = new ArrayList<String>();
		picList.add(seatinfo.getPicture1());
		picList.add(seatinfo.getPicture2());
		picList.add(seatinfo.getPicture3());
		picList.add(seatinfo.getPicture4());
		picList.add(seatinfo.getPicture5());
		picList.add(seatinfo.getPicture6());
		ShareParkingFunction.UpdateSeatRentalInfoById(activity, seatinfo.getId(), seatinfo.getNode_id(), seatinfo.getCust_id(), seatinfo.getRental_type()+"", seat_status, seatinfo.getLng(), seatinfo.getLat(), seatinfo.getSeat_type()+"", seatinfo.getSeat_desc(), seatinfo.getSeat_title(), seatinfo.getSeat_site(), CommUtils.getDecimalFormatInteger(seatinfo.getSeat_price())+"", seatinfo.getPhone_number(), seatinfo.getContact_name(), seatinfo.getSeat_area(), seatinfo.getSeat_share_code(), picList, new RequestCallback() {
			
			@Override
			public void onResult(boolean result, Object obj, int serviceId) {
				
				if (result) {
					
					// On success the row is removed locally by position, without reloading from
					// the server.
					mSeatMyPubAdapter.removeItem(position);
					
					Toast.makeText(activity, getString(R.string.down_success), Toast.LENGTH_SHORT).show();
					
				} else {
					Toast.makeText(activity, (String) obj, Toast.LENGTH_SHORT).show();

				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}
}
