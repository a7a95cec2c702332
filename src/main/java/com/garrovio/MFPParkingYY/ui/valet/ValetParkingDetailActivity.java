/*
 * Shows one valet-parking site, looked up by the site code passed in the intent, and lets the user
 * order a valet there. onCreate binds views, then initData sends the site query. Every reply comes
 * back as a Message on mHandler, which fills the screen and then starts the photo display and a
 * comments query whose reply is appended to the shared comments list. Pressing confirm measures
 * the user's distance to the site. Nearby users pick one of their cars, which are fetched once and
 * cached in cars, and the order reply finishes the activity with RESULT_OK. Controls whose
 * handlers read detailModel start hidden or disabled and are switched on only in fillData.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.SiteCommentAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.model.ValetParkingDetailModel;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.UserCarAddActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.SlidingPictureView;

import java.util.ArrayList;
import java.util.List;

public class ValetParkingDetailActivity extends BaseActivity {
	/**
	 * The same list object is handed to commentAdapter, so appending to it and notifying the
	 * adapter is how the list view is refreshed.
	 */
	private List<ValetParkingSiteCommentModel> comments=new ArrayList<ValetParkingSiteCommentModel>();
	private BaseTitle titleUi;
	private TextView tvConfirm;
	private SlidingPictureView slidingPictureView;
	private TextView tvSiteName;
	private TextView tvBusinessFlag;
	private TextView tvAppointFlag;
	private TextView tvPreferFlag;
	private TextView tvOrderNum;
	private TextView tvAddress;
	private ImageView ivNavigation;
	private TextView tvCharge;
	private TextView tvBusinessHours;
	private TextView tvAddedServes;
	private ListView lvComment;
	private SiteCommentAdapter commentAdapter;
	private RelativeLayout layoutCommentMore;
	private TextView tvCommentNum;
	/**
	 * Null until the site reply (4013) arrives; the navigation, comment and order handlers all
	 * read it.
	 */
	private ValetParkingDetailModel detailModel;
	/**
	 * Null until the first car reply (3001). It is cleared when the user goes to add a car, so the
	 * next order fetches the list again.
	 */
	private List<CarModel> cars;
	@Override
	public void setICEContentView(Activity activity) {
		titleUi=new BaseTitle(this, true);
		slidingPictureView=new SlidingPictureView(this);
		setLayoutId(R.layout.activity_valet_parking_detail);
		super.setICEContentView(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	private void initViews(){
		tvSiteName=(TextView)findViewById(R.id.tvSiteName);
		tvBusinessFlag=(TextView)findViewById(R.id.tvBusinessFlag);
		tvAppointFlag=(TextView)findViewById(R.id.tvAppointFlag);
		tvPreferFlag=(TextView)findViewById(R.id.tvPreferFlag);
		tvOrderNum=(TextView)findViewById(R.id.tvOrderNum);
		tvAddress=(TextView)findViewById(R.id.tvAddress);
		ivNavigation=(ImageView)findViewById(R.id.ivNavigation);
		tvCharge=(TextView)findViewById(R.id.tvCharge);
		tvBusinessHours=(TextView)findViewById(R.id.tvBusinessHours);
		tvAddedServes=(TextView)findViewById(R.id.tvAddedServes);
		layoutCommentMore=(RelativeLayout)findViewById(R.id.layoutCommentMore);
		tvCommentNum=(TextView)findViewById(R.id.tvCommentNum);
		lvComment=(ListView)findViewById(R.id.lvComment);
		tvConfirm=(TextView)findViewById(R.id.tvConfirm);
		
		// Tags and the navigation icon stay hidden until fillData; only tags whose flag equals "1"
		// are shown there.
		tvBusinessFlag.setVisibility(View.GONE);
		tvAppointFlag.setVisibility(View.GONE);
		tvPreferFlag.setVisibility(View.GONE);
		ivNavigation.setVisibility(View.GONE);
		// Enabled in fillData only when the site reports online as "1"; otherwise ordering stays
		// off.
		tvConfirm.setEnabled(false);
		layoutCommentMore.setEnabled(false);
	}
	
	private void initListeners(){
		ivNavigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Navigates from the current location to the site. Site coordinates are strings in
				// millionths of a degree, so "31230416" / 1e6 gives 31.230416.
				AmapNavigationFunction nav=AmapNavigationFunction.getInstance();
				AMapLocation loc=LocationFunction.getInstance().getLocation();
				NaviLatLng mStartPoint = new NaviLatLng(loc.getLatitude(),loc.getLongitude());
				NaviLatLng mEndPoint = new NaviLatLng(Double.parseDouble(detailModel.getLat())/1e6,Double.parseDouble(detailModel.getLng())/1e6);
				nav.startNavigation(mStartPoint, mEndPoint,ValetParkingDetailActivity.this);
			}
		});
		
		layoutCommentMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ValetParkingDetailActivity.this, ValetParkingSiteCommentsActivity.class);
				intent.putExtra("site_code", detailModel.getSiteCode());
				startActivity(intent);
			}
		});
		
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AMapLocation loc=LocationFunction.getInstance().getLocation();
				LatLng ll1 = new LatLng(loc.getLatitude(),loc.getLongitude());
				LatLng ll2 = new LatLng(Double.parseDouble(detailModel.getLat())/1e6,Double.parseDouble(detailModel.getLng())/1e6);
				// Straight-line distance in metres between the user and the site.
				float distance = AMapUtils.calculateLineDistance(ll1, ll2);
				// farther than 1 km from the site: offer navigation instead of ordering
				if(distance>1000){
					// This dialog's single button, registered through setNegativeButton, starts
					// the same navigation as the map icon.
					new ValetParkingCancelDialog(ValetParkingDetailActivity.this)
					.builder()
					.setTitle("导航提示")
					.setMsg("亲，您距离代泊点较远，请行驶到代泊点附近再呼叫代泊员.")
					.setButtonMsg("立即导航")
					.setNegativeButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							AmapNavigationFunction nav=AmapNavigationFunction.getInstance();
							AMapLocation loc=LocationFunction.getInstance().getLocation();
							NaviLatLng mStartPoint = new NaviLatLng(loc.getLatitude(),loc.getLongitude());
							NaviLatLng mEndPoint = new NaviLatLng(Double.parseDouble(detailModel.getLat())/1e6,Double.parseDouble(detailModel.getLng())/1e6);
							nav.startNavigation(mStartPoint, mEndPoint,ValetParkingDetailActivity.this);
						}
					}).show();
				}else{
					// Within 1000 m, for example at 800 m, the order dialog is shown. Its positive
					// button leads to car selection; the negative listener is empty.
					new ValetParkingOrderDialog(ValetParkingDetailActivity.this)
					.builder()
					.setPositiveButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							queryCarInfos();
						}
					})
					.setNegativeButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		});
		
	}
	
	private void initData(){
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("站点详情");
		slidingPictureView.setInitialization();
		commentAdapter=new SiteCommentAdapter(ValetParkingDetailActivity.this, comments);
		lvComment.setAdapter(commentAdapter);
		
		// The reply arrives on mHandler as 4013 on success or as 0, 1 or 2 on failure, and each of
		// these hides the loading prompt.
		String siteCode=getIntent().getStringExtra("site_code");
		showPrompt("加载中...");
		UserAssetsFunction.queryTakeParkSiteInfo(siteCode, mHandler);
	}
	
	/**
	 * Created on the main thread, so it runs there and may touch views. Codes 0, 1 and 2 are
	 * shared by every request in this activity; each one hides the prompt and shows a toast, and
	 * code 1 carries the message text in msg.obj.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hidePrompt();
				Toast.makeText(ValetParkingDetailActivity.this,getResources().getString( R.string.text_service_error),Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hidePrompt();
				String error=(String) msg.obj;
				Toast.makeText(ValetParkingDetailActivity.this,error,Toast.LENGTH_SHORT).show();
				break;
			case 2:
				hidePrompt();
				Toast.makeText(ValetParkingDetailActivity.this,"网络超时",Toast.LENGTH_SHORT).show();
				break;
			case 4013: // site detail loaded
				hidePrompt();
				detailModel=(ValetParkingDetailModel) msg.obj;
				fillData();
				break;
			case 4014:{ // site comments loaded
				// Appends without clearing, so each comment reply adds to whatever is already in
				// the list.
				comments.addAll((List<ValetParkingSiteCommentModel>)msg.obj);
				commentAdapter.notifyDataSetChanged();
				break;
			}
			case 3001: // user's cars loaded
				hidePrompt();
				// Kept so that a later confirm can reuse the list without another request.
				cars=(List<CarModel>)msg.obj;
				showSeletedCarNumDialog();
				break;
			case 4021: // order placed
				
				hidePrompt();
				Toast.makeText(ValetParkingDetailActivity.this,"下单成功",Toast.LENGTH_SHORT).show();
				// The result carries the new order number under "order_id" back to whichever
				// activity started this one.
				Intent intent=new Intent();
				setResult(RESULT_OK, intent);
				String orderNum=(String)msg.obj;
				intent.putExtra("order_id",orderNum);
				finish();
				
				break;
			default:
				break;
			}
		}
	};
	
	private void fillData(){
		if(detailModel!=null){
			tvSiteName.setText(detailModel.getSiteName());
			// Each flag is compared with the string "1"; any other value leaves its tag hidden.
			if(detailModel.getLogOn().equals("1")){
				tvBusinessFlag.setVisibility(View.VISIBLE);
			}
			if(detailModel.getPreferFlag().equals("1")){
				tvPreferFlag.setVisibility(View.VISIBLE);
			}
			if(detailModel.getAppointFlag().equals("1")){
				tvAppointFlag.setVisibility(View.VISIBLE);
			}
			tvOrderNum.setText("累计接单"+detailModel.getOrderNum()+"次");
			tvAddress.setText(detailModel.getAddress());
			ivNavigation.setVisibility(View.VISIBLE);
			tvCharge.setText(detailModel.getFeeDesc());
			tvBusinessHours.setText(detailModel.getBusinessHours());
			tvAddedServes.setText(detailModel.getAddedServes());
			tvCommentNum.setText("用户评价("+detailModel.getCommentNum()+")");
			if(detailModel.getIsOnline().equals("1")){
				tvConfirm.setEnabled(true);
			}
			layoutCommentMore.setEnabled(true);
			
			// Both calls need detailModel, so they run only after the site reply has filled it.
			// The comments request answers with 4014.
			getPhotos(detailModel.getPhotoKey());
			UserAssetsFunction.querySiteComments(detailModel.getSiteCode(), "0", "5", mHandler);
		}
	}
	
	/**
	 * Builds a one-item picture list from the single photo key. The view is recreated and
	 * initialised only if it has somehow become null.
	 */
	private void getPhotos(String photoKey){
		List<SlidingPictureModel> pictures=new ArrayList<SlidingPictureModel>();
		
		List<String> urls=new ArrayList<String>();
		urls.add(photoKey);
		SlidingPictureModel sm=new SlidingPictureModel();
		sm.setPhotoPath(photoKey);
		pictures.add(sm);
		
		if(slidingPictureView==null){
			slidingPictureView =new SlidingPictureView(this);
			slidingPictureView.setInitialization();
		}
		slidingPictureView.setData(pictures);
		slidingPictureView.show();
	}
	
	/**
	 * With a non-empty cached list, the car sheet opens at once. Otherwise the cars are requested,
	 * and the 3001 reply opens the sheet.
	 */
	private void queryCarInfos() {
		
		if (cars != null && cars.size() > 0) {
			showSeletedCarNumDialog();
		} else {
			showPrompt("加载中...");
			UserAssetsFunction.queryCarInfos(String.valueOf(MyApplication.user
					.getMemberId()), mHandler);
		}
	}

	/**
	 * The sheet always begins with an add-car item, followed by one item per car number. It cannot
	 * be cancelled with the back button but closes when the user touches outside it.
	 */
	private void showSeletedCarNumDialog() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
		actionSheetDialog
				.builder()
				.setTitle(getResources().getString(R.string.dialog_title_sel_car_num))
				.setCancelable(false)
				.setCanceledOnTouchOutside(true);
		actionSheetDialog.addSheetItem(getResources().getString(R.string.add_car),
				ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (cars != null) {
							// Emptying the cache makes the size check in queryCarInfos fail next
							// time, so a newly added car is picked up on the next request.
							cars.clear();
						}
						Intent myintent = new Intent(ValetParkingDetailActivity.this,
								UserCarAddActivity.class);
						startActivity(myintent);
					}
				});
		if (cars != null && cars.size() > 0) {
			for (int i = 0; i < cars.size(); i++) {
				// Copied into a final local so each item's listener orders with its own plate.
				final String string = cars.get(i).getCarno();
				actionSheetDialog.addSheetItem(string, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								showPrompt("加载中...");
								// Places the order for this member, site and plate. The 4021 reply
								// shows a toast, sets RESULT_OK and closes the screen.
								UserAssetsFunction.addParkToPlaceOrder(
										MyApplication.user.getMemberId(),detailModel.getSiteCode(),string, mHandler);
							}
						});
			}
		}
		actionSheetDialog.show();

	}
}
