/*
 * Turns the inherited seat-offer form into a form for publishing a "parking wanted" request,
 * hiding the photo, car-description and required-field marker areas and making the description
 * optional. Its connectToServer hook checks for a logged-in user and either opens login or sends
 * one insert request with rental type 2, status 1 and no pictures. On success the screen closes;
 * on failure the server message is shown.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;

import java.util.ArrayList;

public class PubInSeatActivity extends PubOutSeatActivity {
	
	protected void updateLayoutUI() {
		title.getTxtTitle().setText(getString(R.string.parking_wanted));
		mCameraContainer.setVisibility(View.GONE);
		mCarsDescContainer.setVisibility(View.GONE);
		mRedTag.setVisibility(View.GONE);
		descIsNecessary = false;
	}
	
	protected void connectToServer() {
		uploadPicsToOSS();
	}
	
	@Override
	public void finish() {
		// The flag is set before the base finish runs.
		isFinish = true;
		super.finish();
	}
	
	/**
	 * 未登录时跳转登录，否则直接发布（不上传图片）
	 */
	private void uploadPicsToOSS() {
		
		// With no logged-in user, the login screen opens and nothing is published.
		if(Cache.getUser()==null){
			Intent itIntent = new Intent(this, LoginActivity.class);
			startActivity(itIntent);
		}else{
			pubInSeatInfo();
		}
		
	}
	
	/**
	 * 发布车位租用信息
	 */
	private void pubInSeatInfo() {
		
		if(Cache.getUser()==null){
			Intent itIntent = new Intent(this, LoginActivity.class);
			startActivity(itIntent);
		}else{
			
			showPrompt(getString(R.string.pub_ing));
			
			String userid = Cache.getUser().getMemberId();
			// Rental type 2 marks a wanted request; MyPubFragment opens type 2 entries in
			// PubInSeatEditActivity.
			String rental_type = "2";
			String seat_status = "1";
			String lng = mLng;
			String lat = mLat;
			String seat_desc = et_seatdesc.getText().toString();
			String seat_title = et_title.getText().toString();
			String seat_site = mSeatsite;
			String seat_price = et_rent.getText().toString();
			String phone = et_phone.getText().toString();
			String contact = et_contact.getText().toString();
			String seat_area = mName;
			String seat_share_code = "";//共享车位编号
			// An empty picture list is sent, since this form hides the camera area.
			final ArrayList<String> picList = new ArrayList<String>();
			
			ShareParkingFunction.InsertSeatRentalInfo(this, userid, rental_type, seat_status, lng, lat, "", seat_desc, seat_title, seat_site, seat_price, phone, contact, seat_area, seat_share_code, picList, new RequestCallback() {

				@Override
				public void onResult(boolean result, Object obj, int serviceId) {
					if (result) {
						hidePrompt();
						Toast.makeText(PubInSeatActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						
						finish();
					} else {
						hidePrompt();
						Toast.makeText(PubInSeatActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
