/*
 * Reuses the publish form to edit an existing listing. updateLayoutUI moves the submit action to
 * the title bar, picks the title from the "restore_edit_tag_key" extra and fills the form from the
 * SeatRentalInfo in "rent_seat_info_key". Submitting runs the inherited checks, then sends
 * UpdateSeatRentalInfoById with the listing's ids and its stored area and share code. finish is
 * overridden so this screen closes without the leave-confirmation dialog.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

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

/**
 * 功能 : 共享停车-我发布的车位，编辑界面
 */

public class PubOutSeatEditActivity extends PubOutSeatActivity {

    /**
     * The listing being edited, which also supplies the id, node, customer, rental type, area and
     * share code sent on update.
     */
    private SeatRentalInfo mSeatinfo;


    @Override
    public void finish() {
        // Marks every close as intended, so the base finish skips its confirmation dialog.
        isFinish = true;
        super.finish();
    }

    @Override
    protected void updateLayoutUI() {

        // 设置右按钮属性
        title.getBtnFunction().setText(getString(R.string.confirm));
        title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkParameters();
            }
        });
        // 设置左按钮属性
        title.setReturnStyle();
        //remove button to publish
        bt_publish.setVisibility(View.GONE);
        // A value of 1 or 2 selects the restore or edit title. Any other value, including 0 when
        // the extra is missing, keeps the title set in initData.
        int restore = getIntent().getIntExtra("restore_edit_tag_key", 0);
        if (restore == 1) {
            title.getTxtTitle().setText(getString(R.string.restore_putout_info));
        } else if (restore == 2) {
            title.getTxtTitle().setText(getString(R.string.edit_putout_info));
        }
        mSeatinfo = (SeatRentalInfo) getIntent().getSerializableExtra("rent_seat_info_key");
        // This runs inside the base initView, before the listeners are attached.
        initLayoutData(mSeatinfo);
    }

    @Override
    protected void connectToServer() {
        // The override is needed because the base connectToServer calls the base's own private
        // uploadPicsToOSS, which sends an insert.
        uploadPicsToOSS();
    }

    private void uploadPicsToOSS() {
        if (Cache.getUser() == null) {
            Intent itIntent = new Intent(this, LoginActivity.class);
            startActivity(itIntent);
        } else {
            showPrompt(getString(R.string.pub_ing));
            updateOutSeatInfo();
        }
    }

    /**
     * mLng and mLat come from initLayoutData or a newer POI event, while seat_area is always the
     * stored value, even if the location was changed.
     */
    private void updateOutSeatInfo() {
        String seat_type = mSeatType + "";//停车位类型
        String seat_desc = et_seatdesc.getText().toString();//车位描述
        String seat_title = et_title.getText().toString();//标题
        String seat_site = mSeatsite;//停车位地址
        String seat_status = "1";
        String seat_price = et_rent.getText().toString();//停车位租金
        String phone = et_phone.getText().toString();//联系电话
        String contact = et_contact.getText().toString();//联系人
        ShareParkingFunction.UpdateSeatRentalInfoById(
                PubOutSeatEditActivity.this,
                mSeatinfo.getId(),
                mSeatinfo.getNode_id(),
                mSeatinfo.getCust_id(),
                mSeatinfo.getRental_type() + "",
                seat_status,
                mLng,
                mLat,
                seat_type,
                seat_desc,
                seat_title,
                seat_site,
                seat_price,
                phone,
                contact,
                mSeatinfo.getSeat_area(),
                mSeatinfo.getSeat_share_code(),
                imgFiles,
                callback);
    }

    /**
     * This field hides the base class's callback, so the update reply is handled here while the
     * base insert path keeps its own handler. No isFinish step is needed because the finish
     * override sets it.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onResult(boolean result, Object obj, int requestCode) {
            hidePrompt();
            if (result) {
                new PromptDialog.Builder(PubOutSeatEditActivity.this)
                        .setMessage(getString(R.string.edit_success))
                        .setNegativeButton(getString(R.string.my_release),
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        //关闭原来弹出框
                                        dialog.cancel();
                                        //打开我的发布列表
                                        PubOutSeatEditActivity.this.startActivity(
                                                new Intent(PubOutSeatEditActivity.this, SeatMyPubActivity.class)
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        finish();
                                    }
                                })
                        .setPositiveButton(getString(R.string.close),
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.cancel();
                                        PubOutSeatEditActivity.this.setResult(RESULT_OK);
                                        finish();
                                    }
                                }).create().setCancelable(false).show();

            } else {
                Toast.makeText(PubOutSeatEditActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
            }
        }
    };


}
