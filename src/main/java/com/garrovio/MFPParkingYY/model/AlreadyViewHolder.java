/*
 * Holds the view references for one list row, adding balance, payable amount, entry time, tip,
 * detail, charge, expiry, button, overtime, short-code and departure-time views to the plate,
 * lot-name and image fields it inherits.
 */
package com.garrovio.MFPParkingYY.model;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every field starts null, so whoever builds the row must assign each view before it is read.
 */
public class AlreadyViewHolder extends BaseViewHolder {
    // 余额
    public TextView balance;
    // 停车信息2
    public LinearLayout tvParkInfo;
    // 应付金额
    public TextView tvMoneyShould;
    // 入场时间
    public TextView tvIntoTime;
    // 提示信息
    public TextView tvTips;
    // 明细
    public LinearLayout moneyDetail;
    // 充值
    public TextView chargeDetail;
    // 已经过期
    public TextView already_tips;
    // 去充值
    public TextView look_btn;
    public TextView can_not_parking_btn;
    public TextView overtimeTips;
    public TextView order_park_code;
    public TextView tvEntryRecordEntryTime;
    public TextView go_time;
}
