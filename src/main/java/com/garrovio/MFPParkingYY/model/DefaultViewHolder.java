/*
 * Row holder that adds balance, parking info, payable amount, entry time, tip, charge-detail and
 * entry-record time views to the plate, lot-name and image fields of its base class; all start
 * null.
 */
package com.garrovio.MFPParkingYY.model;

import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultViewHolder extends BaseViewHolder{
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
    public TextView chargeDetail;
    public TextView tvEntryRecordEntryTime;
}
