/*
 * Hosts the short-term and long-term publishing fragments in a ViewFlipper, switched by two radio
 * buttons: child 0 is short and child 1 is long. The SELECTED_FRAGMENT_TAG extra picks the start.
 * Values 0 and 1 check the matching button. Values 2 and 3 open the long or short form in edit
 * mode with both buttons hidden, filled from the serialized "rent_seat_info_key" or
 * "short_share_info_key" extra.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.PubShortModel;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 发布车位
 */
public class PubParkingPlaceActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * A missing extra defaults to 0, the short form. Any value outside 0–3 checks neither button
	 * and leaves the flipper where it was.
	 */
	public static final String SELECTED_FRAGMENT_TAG = "selected_fragment_tag";

	private BaseTitle mTitle;
	private RadioButton mShortShare;
	private RadioButton mLongShare;
	private ViewFlipper mFlipper; // 左右切换布局

	private PubLongShareFragment mPubLFragment; // 发布长期车位信息fragment
	private PubShortShareFragment mPubSFragment;// 发布短期车位信息fragment 
	private SeatRentalInfo mSeatinfo;//租车位信息
	
	//选中的页面
	private int selected_fragment = 0;

	@Override
	protected void setContentView() {
		mTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_pub_parking_place);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		mTitle.setInitialization();
		mTitle.getTxtTitle().setText("发布车位");
		mShortShare = (RadioButton) findViewById(R.id.radio_share);
		mLongShare = (RadioButton) findViewById(R.id.radio_long_share);
		mFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		
		// Fragments are found by their layout ids; the edit modes in initViewData call into these
		// references.
		mPubLFragment = (PubLongShareFragment) getSupportFragmentManager().findFragmentById(R.id.pub_long_share_fragment);// 发布长期车位信息fragment
		mPubSFragment = (PubShortShareFragment) getSupportFragmentManager().findFragmentById(R.id.pub_short_share_fragment);// 发布短期车位信息fragment 
		initViewData();
	}

	private void initViewData() {
		// Listeners are attached before the setChecked calls below so that checking the start
		// button also runs onCheckedChanged and flips to its page.
		mShortShare.setOnCheckedChangeListener(this);
		mLongShare.setOnCheckedChangeListener(this);
		
		selected_fragment = getIntent().getIntExtra(SELECTED_FRAGMENT_TAG, 0);
		mSeatinfo=(SeatRentalInfo) getIntent().getSerializableExtra("rent_seat_info_key");
		PubShortModel mPubShortModel=(PubShortModel)getIntent().getSerializableExtra("short_share_info_key");
		if (selected_fragment == 0) {
			mShortShare.setChecked(true);
		} else if (selected_fragment == 1) {
			mLongShare.setChecked(true);
		}else if (selected_fragment == 2) {
			// The edit modes skip setChecked, so only the flipper position changes and neither
			// button is checked.
			pubLongshareEdit(mSeatinfo);
		}else if (selected_fragment == 3) {
			pubShortshareEdit(mPubShortModel);
		}
	}

	@Override
	protected void onEventMain(AllEvents what) {

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a button shows its flipper child with a slide-in and white text; the button
		// losing the check turns black.
		switch (buttonView.getId()) {
		case R.id.radio_share:
			if (isChecked) {
				mFlipper.setInAnimation(this, R.anim.left_in_anim1);
				mFlipper.setDisplayedChild(0);
				buttonView.setTextColor(getResources().getColor(R.color.common_white));
			}else {
				buttonView.setTextColor(getResources().getColor(R.color.common_black));
			}
			break;
		case R.id.radio_long_share:
			if (isChecked) {
				mFlipper.setInAnimation(this, R.anim.right_in_anim);
				mFlipper.setDisplayedChild(1);
				buttonView.setTextColor(getResources().getColor(R.color.common_white));
			}else {
				buttonView.setTextColor(getResources().getColor(R.color.common_black));
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi") 
	public void pubLongshareEdit(SeatRentalInfo info){
		// Hides both switches so the edit stays on the long form. A null info leaves the form
		// empty, since initLayoutData ignores null.
		mFlipper.setDisplayedChild(1);
		mLongShare.setVisibility(View.GONE);
		mShortShare.setVisibility(View.GONE);
		mPubLFragment.initLayoutData(info);
	}
	
	public void pubShortshareEdit(PubShortModel mPubShortModel){
		// Same as pubLongshareEdit, for the short form at flipper child 0.
		mFlipper.setDisplayedChild(0);
		mLongShare.setVisibility(View.GONE);
		mShortShare.setVisibility(View.GONE);
		mPubSFragment.updateUi(mPubShortModel);
	}
	
}
