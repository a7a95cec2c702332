/*
 * Reuses the wanted-seat form to edit or restore an existing seat passed in the starting intent
 * under rent_seat_info_key. After the parent layout setup, it hides the publish button, puts a
 * confirm button in the title bar, picks the title from restore_edit_tag_key and fills the form
 * from the seat. Submitting sends an update that keeps the seat's ids, rental type, area and share
 * code and sets status "1", so a taken-down seat is listed again. A dialog that cannot be
 * cancelled then offers the my-release list or closing with RESULT_OK.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;

import java.util.ArrayList;

public class PubInSeatEditActivity extends PubInSeatActivity {
	
	private SeatRentalInfo mSeatinfo;
	
	@Override
	public void finish() {
		isFinish = true;
		super.finish();
	}
	
	protected void updateLayoutUI() {
		// The parent setup runs first, so its title and hidden sections are in place before this
		// method overrides them.
		super.updateLayoutUI();
		
		title.getBtnFunction().setText(getString(R.string.confirm));
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交修改
				checkParameters();
			}
		});
		title.setReturnStyle();
		
		bt_publish.setVisibility(View.GONE);
				
		// MyPubFragment sends 2 for edit and 1 for restore; any other value keeps the parent's
		// title.
		int restore = getIntent().getIntExtra("restore_edit_tag_key", 0);
		if (restore == 1) {
			title.getTxtTitle().setText(getString( R.string.restore_pubin_info));
		} else if (restore == 2) {
			title.getTxtTitle().setText(getString(R.string.edit_pubin_info));
		}

		// The seat must be present in the intent; connectToServer reads its ids when saving.
		mSeatinfo = (SeatRentalInfo) getIntent().getSerializableExtra("rent_seat_info_key");
		
		initLayoutData(mSeatinfo);
	}
	
	protected void connectToServer() {
		
		updateInSeatInfo();
		
	}
	
	/**
	 * 更新车位租用信息
	 */
	private void updateInSeatInfo() {
		
		if(Cache.getUser()==null){
			Intent itIntent = new Intent(this, LoginActivity.class);
			startActivity(itIntent);
		}else{
			
			showPrompt(getString(R.string.edit_ing));
			
			String seat_desc = et_seatdesc.getText().toString();
			String seat_title = et_title.getText().toString();
			String seat_site = mSeatsite;
			// Status "1" lists the seat again, which undoes MyPubFragment's take-down status of
			// "2".
			String seat_status = "1";
			String seat_price = et_rent.getText().toString();
			String phone = et_phone.getText().toString();
			String contact = et_contact.getText().toString();
			final ArrayList<String> picList = new ArrayList<String>();
						
			// Location comes from the form's current mLng and mLat, seat type is sent empty and
			// the picture list is empty.
			ShareParkingFunction.UpdateSeatRentalInfoById(this, mSeatinfo.getId(), mSeatinfo.getNode_id(), mSeatinfo.getCust_id(), mSeatinfo.getRental_type()+"", seat_status, mLng, mLat, "", seat_desc, seat_title, seat_site, seat_price, phone, contact, mSeatinfo.getSeat_area(), mSeatinfo.getSeat_share_code(), picList, new RequestCallback() {

				@Override
				public void onResult(boolean result, Object obj, int serviceId) {
					hidePrompt();

					if (result) {
						
						hidePrompt();
						new PromptDialog.Builder(PubInSeatEditActivity.this).setMessage(
								getString(R.string.pub_success))
								.setNegativeButton(getString(R.string.my_release),
										new PromptDialog.OnClickListener() {

											@Override
											public void onClick(PromptDialog dialog) {
												dialog.cancel();
												// CLEAR_TOP with SINGLE_TOP goes back to an existing
												// SeatMyPubActivity in the task, closing the screens
												// above it instead of stacking a new copy.
												startActivity(new Intent(PubInSeatEditActivity.this, SeatMyPubActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
												finish();
											}
										})
								.setPositiveButton(getString(R.string.close),
										new PromptDialog.OnClickListener() {

											@Override
											public void onClick(PromptDialog dialog) {
												dialog.cancel();
												// RESULT_OK goes back to the caller, which
												// MyPubFragment started with request code 1.
												setResult(Activity.RESULT_OK);
												finish();
											}
										}).create().setCancelable(false).show();
						
					} else {
						Toast.makeText(PubInSeatEditActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
	}
}
