/*
 * Reuses the published-seat list screen with its own title, with the adapter's layout model turned
 * off, and with seat_status fixed to "2".
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import com.garrovio.MFPParkingYY.R;

/**
 * 描述:下架车位列表
 * 包名:com.garrovio.MFPParkingYY.ui.shareparking
 * 类名: SeatDownListActivity
 */
public class SeatDownListActivity extends SeatMyPubActivity {

    @Override
    protected void updateLayoutUI() {
        title.getTxtTitle().setText(getString(R.string.down_info));
        if (mSeatMyPubAdapter != null) {
            mSeatMyPubAdapter.setLayoutModel(false);
        }
    }

    @Override
    protected void connectTOServer(int refreshType) {
        // The status is set on every request, before the parent class builds its query.
        seat_status = String.valueOf(2);
        super.connectTOServer(refreshType);
    }

}
