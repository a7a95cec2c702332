/*
 * Shows one parking record, passed as a serializable extra under "ParkHistoryModel", in a detail
 * screen. setICEContentView creates the title and sets the layout before delegating to the base
 * class, and initView binds the fields and then calls the private initData to fill them. Tapping
 * the photo field opens a pager with the entry photo first and the exit photo second.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.tool.Utils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.ViewPagerActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

public class ParkHistoryDetailActivity extends BaseActivity {
	private BaseTitle mTitle;
	private TextView mAddress;
	private TextView mTab1, mTab2,mTab3,mTab4,mTab5,mTab6,mTab7,mTab8,mTab9;
	private LinearLayout mParkNameContainer;
	private ParkHistoryModel mModel;

	private void initData(){
		// Read under the same key ParkHistoryActivity uses when starting this screen.
		mModel = (ParkHistoryModel) getIntent().getSerializableExtra("ParkHistoryModel");
		
		mTitle.setInitialization();
		mTitle.getTxtTitle().setText(getString(R.string.park_history_detial));
		
		mTab5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParkHistoryDetailActivity.this, ViewPagerActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				String inUrl = mModel.getInphoto();
				// Empty photo URLs become "defaultUrl", so the pager always gets exactly two
				// entries.
				if(TextUtils.isEmpty(inUrl)){
					inUrl = "defaultUrl";
				}
				String outUrl = mModel.getOutphoto();
				if(TextUtils.isEmpty(outUrl)){
					outUrl = "defaultUrl";
				}
				list.add(inUrl);
				list.add(outUrl);
				intent.putStringArrayListExtra("photos", list);
			    startActivity(intent);
			}
		});
		
		mAddress.setText(mModel.getParkname());
		mTab1.setText(mModel.getCar_id());
		mTab2.setText(Tool.getTradeDate(mModel.getIntime()));
		mTab3.setText(Tool.getTradeDate(mModel.getOuttime()));
		mTab4.setText(Utils.formatTime(mModel.getParktime()));
		// Amounts are shown with a yuan suffix, and the discount is shown with a leading minus.
		mTab6.setText(mModel.getParkamt()+"元");
		mTab7.setText("-"+mModel.getDiscountamt()+"元");
		mTab8.setText(mModel.getChargeamt()+"元");
		
		String payFlag = mModel.getPayflag();
		// Pay flags "1", "5", "8" and "9"/"10"/"11" map to string resources; any other flag leaves
		// the field as the layout defines it.
		if("1".equals(payFlag)){
			mTab9.setText(getString(R.string.case_pay));
		}else if("5".equals(payFlag)){
			mTab9.setText(getString(R.string.self_pays));
		}else if("8".equals(payFlag)){
			mTab9.setText(getString(R.string.members_cars));
		}else if("9".equals(payFlag) || "10".equals(payFlag) || "11".equals(payFlag)){
			mTab9.setText(getString(R.string.online_pay));
		}
	}
	
	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	protected void setContentView() {

	}

	@Override
	public void setICEContentView(Activity activity) {
		mTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.park_history_detail_activity);
		super.setICEContentView(activity);	
	}

	@Override
	protected void initView() {
		mAddress = (TextView) findViewById(R.id.park_history_address);
		mTab1 = (TextView) findViewById(R.id.tab1_value);
		mTab2 = (TextView) findViewById(R.id.tab2_value);
		mTab3 = (TextView) findViewById(R.id.tab3_value);
		mTab4 = (TextView) findViewById(R.id.tab4_value);
		mTab5 = (TextView) findViewById(R.id.tab5_value);
		mTab6 = (TextView) findViewById(R.id.tab6_value);
		mTab7 = (TextView) findViewById(R.id.tab7_value);
		mTab8 = (TextView) findViewById(R.id.tab8_value);
		mTab9 = (TextView) findViewById(R.id.tab9_value);
		mParkNameContainer = (LinearLayout) findViewById(R.id.parking_history_name_container);
		
		initData();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {


	}
}
