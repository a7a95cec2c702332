/*
 * Shows why a parking space's authentication failed and lets the user resubmit it. When the view
 * is built, it reads the share model passed by the caller and checks for a cached logged-in user.
 * It then queries that owner's shared-seat records for the model's park and seat codes. The first
 * record's remark is shown as the failure reason and kept for the resubmit button, which opens
 * PubParkingPlaceActivity with it. Whatever result comes back from that screen closes this one.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.PubShortModel;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

/**
 * 认证失败点击详细信息查看界面
 */
public class AuthenFailedActivity extends BaseActivity {

	private BaseTitle mTitle;
	private LinearLayout mMakePhone;
	private TextView mRefreshBtn,mFailedReason;
	private ShortShareModel model;
	/**
	 * First record returned by the query; stays null until a non-empty list arrives, and is what
	 * the resubmit button forwards.
	 */
	private PubShortModel mPubShortModel;
	@Override
	protected void setContentView() {
		mTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_authen_failed);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		// The caller must put this extra; getParkShareInfo reads its park and seat codes, so it
		// has to be set before that call.
		model = getIntent().getParcelableExtra("share_model");
		mTitle.setInitialization();
		mTitle.getTxtTitle().setText("车位认证");

		mFailedReason = (TextView) findViewById(R.id.auth_ing_tips2);
		mRefreshBtn = (TextView) findViewById(R.id.refresh_authen_btn);
		mMakePhone = (LinearLayout) findViewById(R.id.phone_container);
		
		getParkShareInfo();
		initListener();
	}

	private void initListener() {
		
		mRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startShortShareEdit();
			}
		});
	}

	@Override
	protected void onEventMain(AllEvents events) {
	}
	
	private void getParkShareInfo() {
		// Without a cached user there is no phone number to query by, so the user is sent to log
		// in and this screen closes.
		if(Cache.getUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
		// A false isSuccess, a null list and an empty list each end in a toast and leave the
		// reason text as the layout set it.
		ShortShareFunction.QryParkShareOwnerSeatInfo(this, model.getPark_code(), model.getSeat_share_code(), Cache.getUser().getPhone(), "0", String.valueOf(0),
				"20", new RequestCallback() {
			@Override
			public void onResult(boolean isSuccess, Object response, int what) {
				if(isSuccess) {
					List<PubShortModel> mList = (List<PubShortModel>) response;
					if(mList == null) {
						Toast.makeText(AuthenFailedActivity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
						return;
					}
					if(mList.size() == 0) {
						Toast.makeText(AuthenFailedActivity.this, "获取认证信息为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the first record is used, even when more come back.
					mPubShortModel = mList.get(0);
					mFailedReason.setText(mPubShortModel.getRemark());
				}else {
					Toast.makeText(AuthenFailedActivity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void startShortShareEdit(){
		Intent intent = new Intent(this,PubParkingPlaceActivity.class);
		intent.putExtra("selected_fragment_tag", 3);
		intent.putExtra("short_share_info_key", mPubShortModel);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked, so returning from the editor in any way closes
		// this screen.
		finish();
	}
}
