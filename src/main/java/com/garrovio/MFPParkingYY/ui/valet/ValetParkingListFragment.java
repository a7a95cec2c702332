/*
 * Shows nearby valet parking sites in a list and takes the user from picking a site to a placed
 * order. When the view is created, it builds the adapter over the shared models list and requests
 * the sites around the current location. One Handler receives every asynchronous reply, sorted by
 * message code. Tapping a row opens the site detail screen for a result. A row's confirm action
 * checks the distance, then offers either navigation or an order dialog that loads the user's cars
 * and orders with the chosen plate. selectPosition carries the chosen site through these steps,
 * and a finished order goes to the listener if one is set, otherwise to the host activity.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.adapter.ValetParkingListAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.libs.navigation.AmapNavigationFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.ValetParkingListModel;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.ui.UserCarAddActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ValetParkingListFragment extends Fragment {

	private BaseActivity activity;
	private BaseTitle titleUi;
	private ValetParkingUnfinishOrderModel unfinishOrderModel;
	
	private ListView lvValetParking;
	/**
	 * The same list instance is handed to the adapter, so rows appear only by changing this list
	 * and calling notifyDataSetChanged; reassigning the field would detach it from the adapter.
	 */
	private List<ValetParkingListModel> models = new ArrayList<ValetParkingListModel>();
	private ValetParkingListAdapter adapter;
	
	/**
	 * Cached cars of the user: null until the first car query replies, and cleared when the user
	 * goes to add a car, so the next order queries again.
	 */
	private List<CarModel> cars;
	/**
	 * Index into models, set by a row tap or a confirm; placeOrderSuccess and the plate items read
	 * it later, so it must still point at the same site when the replies arrive.
	 */
	private int selectPosition; // 选中的代客泊车点
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosted by ValetParkingMainActivity, or by the valet tab (ValetParkingFragment) of
		// another screen, whose title bar it then uses.
		this.activity = (BaseActivity) activity;
		titleUi = ValetParkingOrderStatusFragment.hostTitle(this.activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_valet_parking_list, container, false);
		initViews(view);
		// initData must run before initListeners, because initListeners hooks the confirm callback
		// onto the adapter that initData creates.
		initData();
		initListeners();
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the detail screen started from a row tap; on RESULT_OK its order_id
		// extra completes the order for the site still at selectPosition.
		switch (requestCode) {
		case 0:
			if(resultCode == Activity.RESULT_OK){
				placeOrderSuccess(data.getStringExtra("order_id"));
			}
			break;
		}
	}
	
	private void initViews(View view) {
		lvValetParking = (ListView) view.findViewById(R.id.lvValetParking);
	}
	
	private void initListeners() {
		lvValetParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectPosition = position;
				Intent intent = new Intent(activity, ValetParkingDetailActivity.class);
				intent.putExtra("site_code", models.get(position).getSiteCode());
				startActivityForResult(intent, 0);
			}
			
		});
		
		adapter.setComfirmInterface(new ValetParkingListAdapter.ComfirmInterface() {

			@Override
			public void comfirm(final int position) {
				selectPosition = position;
				AMapLocation loc = LocationFunction.getInstance().getLocation();
				LatLng ll1 = new LatLng(loc.getLatitude(),loc.getLongitude());
				// Site coordinates are stored as millionths of a degree, e.g. "31230400" / 1000000
				// = 31.2304, while the user's location is already in degrees.
				LatLng ll2 = new LatLng(Double.parseDouble(models.get(position).getLat())/1000000,Double.parseDouble(models.get(position).getLng())/1000000);
				float c = AMapUtils.calculateLineDistance(ll1, ll2);
				// calculateLineDistance returns metres, so a site more than 1 km away gets a
				// navigation prompt instead of the order dialog; exactly 1000 m still allows
				// ordering.
				if(c > 1000){
					new ValetParkingCancelDialog(activity)
					.builder()
					.setTitle("导航提示")
					.setMsg("亲，您距离代泊点较远，请行驶到代泊点附近再呼叫代泊员.")
					.setButtonMsg("立即导航")
					.setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							AmapNavigationFunction nav = AmapNavigationFunction.getInstance();
							// Takes a fresh location at tap time rather than reusing the one from
							// the distance check.
							AMapLocation loc = LocationFunction.getInstance().getLocation();
							NaviLatLng mStartPoint = new NaviLatLng(loc.getLatitude(),loc.getLongitude());
							NaviLatLng mEndPoint = new NaviLatLng(Double.parseDouble(models.get(position).getLat())/1000000,Double.parseDouble(models.get(position).getLng())/1000000);
							nav.startNavigation(mStartPoint, mEndPoint, activity);
						}
					}).show();
				}else{
					new ValetParkingOrderDialog(activity).builder()
					.setPositiveButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reuses the cached cars if there are any, otherwise queries them
							// before the plate picker opens.
							queryCarInfos();
						}
						
					}).setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
						}
						
					}).show();
				}
			}
			
		});
	}
	
	private void initData() {
		adapter = new ValetParkingListAdapter(activity, models);
		lvValetParking.setAdapter(adapter);
		
		// Hidden again by whichever of the codes 4012, 1, 2 or 0 the handler receives for this
		// request.
		activity.showPrompt("加载中");
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		// The location is sent as whole millionths of a degree, and the cast truncates:
		// 121.4737215 becomes "121473721".
		String Longitude = (int)(loc.getLongitude() * 1000000) + "";
		String Latitude = (int)(loc.getLatitude() * 1000000) + "";
		UserAssetsFunction.queryTakeParkSiteList("50000", Longitude, Latitude, "3", "0", "1000", mHandler);
	}
	
	/**
	 * Handles the replies to the site, car and order requests on the thread that created it; codes
	 * 1, 2 and 0 are shared failure replies that restore the title, and unlisted codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4012:
					activity.hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					// Appends to the list the adapter shows rather than replacing it.
					models.addAll((List<ValetParkingListModel>) msg.obj);
					adapter.notifyDataSetChanged();
					break;
		
				case 1:
					activity.hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					String error = (String) msg.obj;
					Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
					break;
					
				case 2:
					activity.hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					Toast.makeText(activity, "网络超时", Toast.LENGTH_SHORT).show();
					break;
					
				case 0:
					activity.hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					Toast.makeText(activity, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
					break;
					
				case 3001:
					activity.hidePrompt();
					// Caches the cars so later orders skip the query, then opens the picker; an
					// empty list still opens it with only the add-car item.
					cars = (List<CarModel>) msg.obj;
					showSeletedCarNumDialog();
					break;
					
				case 4021:
					activity.hidePrompt();
					Toast.makeText(activity, "下单成功", Toast.LENGTH_SHORT).show();
					// This reply's object is the new order id.
					placeOrderSuccess((String) msg.obj);
					break;
			}
		}
	};
	
	private void placeOrderSuccess(String orderId) {
		// Needs selectPosition to still be a valid index into models; the order copies fees, photo
		// key, name and fee text from that site.
		ValetParkingListModel model = models.get(selectPosition);
		unfinishOrderModel = new ValetParkingUnfinishOrderModel();
		unfinishOrderModel.setFeeHour(model.getFeeHour());
		unfinishOrderModel.setFeeSrv(model.getFeeSrv());
		unfinishOrderModel.setPhotokey(model.getPhotoKey());
		unfinishOrderModel.setSiteName(model.getSiteName());
		unfinishOrderModel.setFeeDesc(model.getFeeDesc());
		unfinishOrderModel.setId(orderId);
		
		// Without a listener, the host must be ValetParkingMainActivity, which takes the order and
		// switches its content.
		if (onSuccessListener != null) {
			onSuccessListener.onSuccess(unfinishOrderModel);
		} else {
			((ValetParkingMainActivity) activity).unfinishOrderModel = unfinishOrderModel;
			((ValetParkingMainActivity) activity).valetParkSuccess();
		}
	}
	
	/** 点击下单按钮 */
	private void queryCarInfos() {
		// With no cached cars, it queries by member id, and the 3001 reply opens the picker.
		if (cars != null && cars.size() > 0) {
			// 弹出车牌选择框
			showSeletedCarNumDialog();
		} else {
			// 打开加载提示框
			activity.showPrompt("加载中...");
			// 根据用户id查询车牌
			UserAssetsFunction.queryCarInfos(new StringBuilder().append(MyApplication.user.getMemberId()).toString(), mHandler);
		}
	}
	
	/** 弹出车牌选择框 */
	private void showSeletedCarNumDialog() {
		// Can be reached from a late network reply, so it stops if the host is gone or closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity);
		actionSheetDialog.builder()
				.setTitle(activity.getResources().getString(R.string.dialog_title_sel_car_num)).setCancelable(false)
				.setCanceledOnTouchOutside(true);
		actionSheetDialog.addSheetItem(activity.getResources().getString(R.string.add_car), ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Dropping the cache makes the next order query the cars again, so a car
						// added now gets listed.
						if (cars != null) {
							cars.clear();
						}
						Intent myintent = new Intent(activity, UserCarAddActivity.class);
						startActivity(myintent);
					}
				});

		if (cars != null && cars.size() > 0) {
			for (int i = 0; i < cars.size(); i++) {
				// Each item captures its own plate in a final local, so its click orders that
				// plate; the 4021 reply then completes the order.
				final String string = cars.get(i).getCarno();
				actionSheetDialog.addSheetItem(string, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						activity.showPrompt("加载中...");
						UserAssetsFunction.addParkToPlaceOrder(MyApplication.user.getMemberId(), models.get(selectPosition).getSiteCode(), string, mHandler);
					}
				});
			}
		}

		actionSheetDialog.show();
	}

	/** 下单成功的监听（ValetParkingFragment 据此切换到订单状态界面） */
	public interface OnValetParkSuccessListener {
		void onSuccess(ValetParkingUnfinishOrderModel unfinishOrderModel);
	}

	/**
	 * Null unless a host sets it; placeOrderSuccess then falls back to the host activity.
	 */
	private OnValetParkSuccessListener onSuccessListener;

	public void setOnSuccessListener(OnValetParkSuccessListener listener) {
		this.onSuccessListener = listener;
	}
}
