/*
 * Holds the view references shared by the row holders that extend it: two text views and one
 * rounded image view, each null until assigned.
 */
package com.garrovio.MFPParkingYY.model;

import android.widget.TextView;

import com.garrovio.MFPParkingYY.widget.SelectableRoundedImageView;

public class BaseViewHolder {
    // 车牌号
    public TextView tvEntryRecordCarno;
    // 停车场
    public TextView tvEntryRecordParkName;
    // 图
    public SelectableRoundedImageView parkImg;
}
