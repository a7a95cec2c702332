/*
 * Screen for the user's shared parking places that switches a ViewFlipper between a short-share
 * fragment and a long-share fragment through two radio buttons. A checked button restyles its
 * text, shows its flipper child and records the active side in whichFragmet. The publish button
 * passes that value to PubParkingPlaceActivity, and the return button finishes the activity.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.ShortShareFragment;

/**
 * My Share PLaces Activity
 */
public class MyParkPlaceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    private ViewFlipper mFlipper;
    private RadioButton mShortShare;
    private RadioButton mLongShare;
    /**
     * Also used as ViewFlipper child indexes, so the short fragment must be child 0 and the long
     * one child 1 in the layout.
     */
    private static final int SHORT_FRAGMETN_TAG = 0;
    private static final int LONG_FRAGMETN_TAG = 1;
    private ShortShareFragment mShortFragment;
    private MyPubFragment mPubFragment;
    /**
     * Defaults to the short side, which is what gets sent if publish is tapped before any radio
     * change.
     */
    private int whichFragmet = SHORT_FRAGMETN_TAG;

    @Override
    protected void setContentView()
    {
        setLayoutId(R.layout.activity_my_park_place);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initView()
    {
        mFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
        mShortShare = (RadioButton)findViewById(R.id.radio_share);
        mLongShare = (RadioButton)findViewById(R.id.radio_long_share);

        mShortShare.setOnCheckedChangeListener(this);
        mLongShare.setOnCheckedChangeListener(this);

        findViewById(R.id.btnReturn).setOnClickListener(this);
        findViewById(R.id.vTv_pub).setOnClickListener(this);

        // Both fragments come from the layout by id; onCheckedChanged calls mShortFragment, so
        // this lookup must succeed before a check change.
        mShortFragment = (ShortShareFragment)getSupportFragmentManager().findFragmentById(R.id.short_fragment);
        mPubFragment = (MyPubFragment)getSupportFragmentManager().findFragmentById(R.id.long_fragment);
    }

    @Override
    protected void onEventMain(AllEvents event)
    {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Fires for both the newly checked and the newly unchecked button, so each case handles
        // both states: white text when checked, black when not.
        int id = buttonView.getId();
        switch (id) {
            case R.id.radio_share:
                if (isChecked) {
                    mShortShare.setTextColor(getResources().getColor
                            (R.color.common_white));
                    mFlipper.setDisplayedChild(SHORT_FRAGMETN_TAG);
                    // Only the short fragment is told it became visible; the long side just flips.
                    mShortFragment.onVisibility();
                    whichFragmet = SHORT_FRAGMETN_TAG;
                } else {
                    mShortShare.setTextColor(getResources().getColor
                            (R.color.common_black));
                }
                break;
            case R.id.radio_long_share:
                if (isChecked) {
                    mLongShare.setTextColor(getResources().getColor
                            (R.color.common_white));
                    mFlipper.setDisplayedChild(LONG_FRAGMETN_TAG);
                    whichFragmet = LONG_FRAGMETN_TAG;
                } else {
                    mLongShare.setTextColor(getResources().getColor
                            (R.color.common_black));
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.vTv_pub:
                startPubParkingPlaceActivity();
                break;
        }
    }

    //跳转分享车位界面
    public void startPubParkingPlaceActivity()
    {
        Intent intent = new Intent(this, PubParkingPlaceActivity.class);
        // The "selected_fragment_tag" extra carries 0 for the short side or 1 for the long side.
        intent.putExtra("selected_fragment_tag", whichFragmet);
        startActivity(intent);
    }

}
