/*
 * Shows membership card purchase records, one row per record, with park name, plan, amount in yuan
 * and validity range. Every row shows the single park name given at construction. The record list
 * is held by reference, so its current size drives getCount.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CardBuyDetailsModel;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.ArrayList;

/**
 * 会员卡购买记录：停车场、方案、金额、有效期
 */
public class MemberInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CardBuyDetailsModel> infos;
	private String parkName;

	public MemberInfoAdapter(Context context, ArrayList<CardBuyDetailsModel> infos, String parkName) {
		this.mInflater = LayoutInflater.from(context);
		this.infos = infos;
		this.parkName = parkName;
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_card_buy, parent, false);
		}
		// Rows are recycled, so every text field is set again on each call. The validity range
		// joins the two yymmdd-formatted start and end dates with " 至 " between them.
		CardBuyDetailsModel info = infos.get(position);
		((TextView) convertView.findViewById(R.id.tv_cardPark)).setText(parkName);
		((TextView) convertView.findViewById(R.id.tv_cardRole)).setText(info.getRole_name());
		((TextView) convertView.findViewById(R.id.tv_cardAmount)).setText(info.getAmount_num() + "元");
		((TextView) convertView.findViewById(R.id.tv_cardDate)).setText(
				Tool.getTradeDateyymmdd(info.getStart_date()) + " 至 " + Tool.getTradeDateyymmdd(info.getEnd_date()));
		return convertView;
	}
}
