/*
 * Shows one car, passed as "CarModel", pages through its parking-lot authentication records, and
 * lets the user delete the car. Records load through ShortShareFunction.QryParkInnerCarInfo in
 * pages of MAX_COUNT, with maxId as the offset. Pull-down resets the offset and replaces the list,
 * while pull-up advances it and appends. Deleting removes the car from the local CarInfo table and
 * the cached user, then asks the server through UserAssetsFunction.deleteCarInfo, whose reply
 * arrives in mHandler. The adapter's auth button opens CarAuthenticationActivity for the same car.
 */
package com.garrovio.MFPParkingYY.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.AuthenticationAdapter;
import com.garrovio.MFPParkingYY.db.DatabaseHelper;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

public class CarDetailActivity extends BaseActivity implements View.OnClickListener,AuthenticationAdapter.OnAuthenBtnClickListener {

	/**
	 * Page size, sent as maxcount, and also the step by which maxId grows on each pull-up.
	 */
	private final static int MAX_COUNT = 20;
	private BaseTitle baseTitle;
	private TextView carId;
	private TextView carDesc;
	private TextView deleteBtn;
	private CarModel carmodel;
	private AuthenticationAdapter adapter;
	private PullToRefreshListView authenticationListView;
	private ListView mListView;
	/**
	 * Offset sent as maxid. After two pull-ups it is 40, so the next request sends maxid "40" with
	 * maxcount "20".
	 */
	private int maxId = 0;
	@Override
	protected void setContentView() {
		carmodel = (CarModel) getIntent().getParcelableExtra("CarModel");
        baseTitle = new BaseTitle(this, true);
        setLayoutId(R.layout.user_car_detail_activity);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {		
		
	}

	@Override
	protected void initView() {
		baseTitle.setInitialization();
		carId = (TextView) findViewById(R.id.car_id_value);
        carDesc = (TextView) findViewById(R.id.car_info_value);
        deleteBtn = (TextView) findViewById(R.id.car_delete_btn);
        authenticationListView = (PullToRefreshListView) findViewById(R.id.car_authentication_listview);
        mListView = authenticationListView.getRefreshableView();
        initviewData();
	}
	
	private void initviewData(){
		deleteBtn.setOnClickListener(this);
		getData(0);
		baseTitle.getTxtTitle().setText("车辆详情");
		carId.setText(carmodel.getCar_id());
		carDesc.setText(carmodel.getCar_remark());
		adapter = new AuthenticationAdapter(this);
		mListView.setAdapter(adapter);
		adapter.setmListener(this);
		authenticationListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				maxId = 0;
				getData(0);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The offset is advanced before the request, and refresh type 1 makes the callback
				// append rather than replace.
				maxId += MAX_COUNT;
				getData(1);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the screen resets paging to the first page and scrolls the list to the
		// top.
		maxId = 0;
		authenticationListView.getRefreshableView().setSelection(0);
		authenticationListView.setRefreshing(false);
	}
	
	
	
	@Override
	protected void onEventMain(AllEvents event) {
		
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.car_delete_btn) {
			new AlertDialog(this).builder()
					.setMsg("\n你确认删除此车辆吗\n").setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The local row (matched on carno) and the cached entry are removed
							// before the server request, so they are gone whichever message comes
							// back. Removal from the cached list depends on how CarModel compares
							// with the cached instance.
							DatabaseHelper myOpenHelper = new DatabaseHelper(MyApplication.getContext());
							SQLiteDatabase mysql = myOpenHelper.getWritableDatabase();
							mysql.delete("CarInfo", "carno=?", new String[] { carmodel.getCar_id() });
							mysql.close();
							myOpenHelper.close();
							Cache.getUser().getCars().remove(carmodel);
							showPrompt("加载中...");
							UserAssetsFunction userAssetsFunction = new UserAssetsFunction();
							userAssetsFunction.deleteCarInfo(Cache.getUser().getMemberId(), carmodel.getCar_id(), mHandler);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		}
	}
	
	/**
	 * Reply to deleteCarInfo. Message 1 carries an error text in obj and keeps the screen open,
	 * while 31 closes it. Only case 1 hides the prompt.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				hidePrompt();
				String error = (String) msg.obj;
				Toast.makeText(CarDetailActivity.this, error, Toast.LENGTH_SHORT).show();
				break;	
				
			case 31:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取数据
	 * */
	private void getData(final int refresh_type){
		// Nothing is requested without a car. Without a logged-in user, the screen goes to
		// LoginActivity and closes.
		if(carmodel != null){
			if(Cache.getUser()==null){
				Intent mIntent = new Intent(this,LoginActivity.class);
				CarDetailActivity.this.startActivity(mIntent);
				CarDetailActivity.this.finish();
				return;
			}
			String car_id = carmodel.getCar_id();
			String park_code = "";
			String login_name = Cache.getUser().getPhone();
			String audit_flag = "";
			String maxid = String.valueOf(maxId);
			String maxcount = String.valueOf(MAX_COUNT);
			ShortShareFunction.QryParkInnerCarInfo(this, car_id, park_code, login_name, audit_flag, maxid, maxcount, new RequestCallback() {
				@Override
				public void onResult(boolean isSuccess, Object result, int state) {
					// Ends the pull indicator on every reply, whether it succeeded or not.
					authenticationListView.onRefreshComplete();
					if(isSuccess){
						List<AuthentionModel> models = (List<AuthentionModel>) result;
						// A null list clears the adapter for both refresh types, but only a
						// pull-down shows the no-records toast.
						if(models != null){
							if(refresh_type == 0){
								adapter.setData(models);
							}else if(refresh_type == 1){
								adapter.addData(models);
							}
						}else{
							if(refresh_type == 0){
								Toast.makeText(CarDetailActivity.this, "暂时还没有认证记录", Toast.LENGTH_SHORT).show();
							}
							adapter.clear();
						}							
					}else{
						// When the call fails, result is shown as the message text and the current
						// rows are kept.
						Toast.makeText(CarDetailActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}	
	}

	/**
	 *车辆认证
	 */
	@Override
	public void onAuthClick() {
		// Uses the same "CarModel" key that CarAuthenticationActivity reads.
		Intent intent = new Intent(CarDetailActivity.this,CarAuthenticationActivity.class);
		intent.putExtra("CarModel", carmodel);
		startActivity(intent);		
	}
}
