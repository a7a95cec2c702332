/*
 * Row holder for an order that is under way. It adds navigation, view, cancel and short-code text
 * views, plus departure time, retention time and address views, to the fields of its base class.
 */
package com.garrovio.MFPParkingYY.model;

import android.widget.TextView;

/**
 * 正在进行
 */
public class OrderViewHolder extends BaseViewHolder {
    // 进入终点按钮
    public TextView goto_btn;
    // 查看或取消按钮
    public TextView look_btn;
    // 取消按钮
    public TextView cancel_btn;
    // 车场短码
    public TextView order_park_code;
    public TextView go_time;
    public TextView retentionTime;
    public TextView parkAddress;
}
