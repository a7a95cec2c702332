/*
 * Shows the entry and exit photos of a parking record together with their times, all taken from
 * intent extras. "recvtime" and "endtime" are yyyyMMddHHmmss strings, and "inphoto" and "outphoto"
 * are image URLs. Each time is reformatted to yyyy-MM-dd HH:mm through ICEDate unless it equals
 * "0", which is shown unchanged.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.SelectableRoundedImageView;

/**
 * 进出场照片
 */

public class EnterExitActivity extends BaseActivity {

    private BaseTitle mBaseTitle;
    private SelectableRoundedImageView mEnterImg;
    private SelectableRoundedImageView mExitImg;
    private TextView mEnterTime;
    private TextView mExitTime;

    @Override
    protected void onEventMain(AllEvents event) {

    }

    @Override
    protected void setContentView() {
        mBaseTitle = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_enter_exit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mBaseTitle.setInitialization();
        mBaseTitle.getTxtTitle().setText("进出场照片");
        // The back arrow only closes the screen; no result is set.
        mBaseTitle.getImgReturn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnterExitActivity.this.finish();

            }
        });
        mEnterImg = (SelectableRoundedImageView) findViewById(R.id.iv_enter);
        mExitImg = (SelectableRoundedImageView) findViewById(R.id.iv_exit);
        mEnterTime = (TextView) findViewById(R.id.tv_enter);
        mExitTime = (TextView) findViewById(R.id.tv_exit);

        Intent intent = getIntent();
        // For both times, the string "0" marks a missing time and is shown as is. Any other value
        // is parsed with the fourteen-digit pattern, so it must follow that pattern.
        String startTime = intent.getStringExtra("recvtime");
        String endTime = intent.getStringExtra("endtime");
        String mEnterImgUrl = intent.getStringExtra("inphoto");
        String mExitImgUrl = intent.getStringExtra("outphoto");
        //时间显示
        if (!"0".equals(startTime)) {
            ICEDate entertime = new ICEDate(startTime, "yyyyMMddHHmmss");
            mEnterTime.setText(entertime.getDateToFormat("yyyy-MM-dd HH:mm"));
        } else {
            mEnterTime.setText("0");
        }
        if (!"0".equals(endTime)) {
            ICEDate exittime = new ICEDate(endTime, "yyyyMMddHHmmss");
            mExitTime.setText(exittime.getDateToFormat("yyyy-MM-dd HH:mm"));
        } else {
            mExitTime.setText("0");
        }
        // The URLs from the extras are handed to the image views unchanged.
        mEnterImg.setImageHttpUrl(mEnterImgUrl);
        mExitImg.setImageHttpUrl(mExitImgUrl);
    }

    @Override
    public void setICEContentView(Activity activity) {
        super.setICEContentView(activity);
    }
}
