/*
 * Submits a request to have one car authenticated at a chosen parking lot. The car arrives as a
 * Parcelable under "CarModel" and is shown as the only row of the list. The lot is picked in
 * SearchParkingActivity and comes back as an event with what 3, whose ParkModel is stored in
 * model. The auth button checks login, name and lot, then sends user, lot, car and text fields
 * through ShortShareFunction.AddParkInnerCarInfo and closes once an id is returned.
 */
package com.garrovio.MFPParkingYY.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.CarAuthenAdapter;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

public class CarAuthenticationActivity extends BaseActivity implements View.OnClickListener{
	//标题栏
	private BaseTitle baseTitle;
	//认证人真实姓名
	private EditText mName;
	//车辆认证的描述
	private EditText mAssistant;
	/**
	 * The only car on this screen; initviewData builds the adapter from a one-element list holding
	 * it.
	 */
	private CarModel carmodel;
	
	private CarAuthenAdapter adapter;
	
	//停车场选择
	private TextView selected_park;
	
	//底部认证
	private Button authenticationBtn;
	
	//车辆认证的listview
	private ListView authenticationListView;
	
	/**
	 * Parking lot chosen through the event bus. It stays null until an event with what 3 arrives,
	 * and authenticationCar refuses to submit while it is null.
	 */
	private ParkModel model;
	
	@Override
	protected void setContentView() {
		// Read here, before initView builds the adapter from it.
		carmodel = (CarModel) getIntent().getParcelableExtra("CarModel");
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.user_car_authen_activity);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		baseTitle.setInitialization();
		mName = (EditText) findViewById(R.id.car_id_value);
		mAssistant = (EditText) findViewById(R.id.car_info_value);
		authenticationBtn = (Button) findViewById(R.id.btnPay);
		authenticationListView = (ListView) findViewById(R.id.car_authentication_listview);
		LayoutInflater inflat = LayoutInflater.from(this);
		// Inflated with the list as parent but not attached, so it can be added as a footer. Its
		// arrow is hidden, and its text view is the click target for adding a car.
		View authenView = inflat.inflate(R.layout.authen_footer, authenticationListView, false);
		((TextView)authenView.findViewById(R.id.authen_car_footer)).setText("添加车辆");
		((TextView)authenView.findViewById(R.id.authen_car_footer)).setOnClickListener(this);
		selected_park = (TextView) findViewById(R.id.selected_park);
		authenView.findViewById(R.id.yellow_right_arrow).setVisibility(View.GONE);
		authenticationListView.addFooterView(authenView);
		initviewData();
	}

	private void initviewData() {
		authenticationBtn.setOnClickListener(this);
		selected_park.setOnClickListener(this);
		baseTitle.getTxtTitle().setText("车辆认证");
		List<CarModel> carlists = new ArrayList<CarModel>();
		carlists.add(carmodel);
		adapter = new CarAuthenAdapter(carlists);
		authenticationListView.setAdapter(adapter);
	}

	@Override
	protected void onEventMain(AllEvents event) {
		switch (event.what) {
		case 3:
			// For what 3, event.obj must be a ParkModel. Its name is shown now, and its park_code
			// and name are sent later.
			model = (ParkModel) event.obj;
			selected_park.setText(model.getName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnPay) {
			authenticationCar();

		} else if (i == R.id.authen_car_footer) {
			Intent addIntent = new Intent(CarAuthenticationActivity.this, UserCarAddActivity.class);
			startActivity(addIntent);
		} else if (i == R.id.selected_park) {
			Intent intent = new Intent(CarAuthenticationActivity.this, SearchParkingActivity.class);
			// These extras configure the lot search. The lot chosen there comes back through
			// onEventMain, not as an activity result.
			intent.putExtra("share_state", "1");
			intent.putExtra("open_flag", "2");
			intent.putExtra("is_support", "1");
			startActivity(intent);
		}

	}

	/**
	 * 车辆认证
	 */
	private void authenticationCar(){
		// Checks run in order: login first, then real name, then lot. A user who is not logged in
		// goes to LoginActivity and this screen closes. The description field is not checked and
		// may be sent empty.
		if(Cache.getUser() == null){
			Intent mIntent = new Intent(this,LoginActivity.class);
			CarAuthenticationActivity.this.startActivity(mIntent);
			CarAuthenticationActivity.this.finish();
			
		}else if(TextUtils.isEmpty(mName.getText().toString())){
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();	
		}else if(model == null){
			Toast.makeText(this, "请选择停车场", Toast.LENGTH_SHORT).show();
		}else{
			//进行认证操作
			showPrompt("正在认证中...");
			String cust_id = Cache.getUser().getMemberId();
			String park_code = model.getPark_code();
			String login_name = Cache.getUser().getPhone();
			String remark = "";
			String park_name = model.getName();
			// The car id is taken from the adapter rather than from carmodel.
			String car_id = adapter.getCarid();
			String cust_name = mName.getText().toString();
			String assistant_info = mAssistant.getText().toString();
			//进行车辆认证网络调用
			ShortShareFunction.AddParkInnerCarInfo(this, cust_id, park_code, login_name, remark, park_name, car_id, cust_name, assistant_info, new RequestCallback() {
				@Override
				public void onResult(boolean isSuccess, Object result, int state) {
					hidePrompt();
					// Success needs a non-empty list whose first entry has a non-empty id; an
					// empty list or an empty id both count as failure. When the call fails, result
					// is shown as the message text.
					if(isSuccess){
						List<AuthenIdModel> models = (List<AuthenIdModel>) result;
						if(models != null && models.size() > 0){
							if(TextUtils.isEmpty(models.get(0).getId())){
								Toast.makeText(CarAuthenticationActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(CarAuthenticationActivity.this, "已提交认证", Toast.LENGTH_SHORT).show();
								CarAuthenticationActivity.this.finish();
							}
							
						}else{
							Toast.makeText(CarAuthenticationActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CarAuthenticationActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
