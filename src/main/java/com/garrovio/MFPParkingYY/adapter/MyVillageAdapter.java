/*
 * Lists map point-of-interest search results as rows of title and snippet address. setItems swaps
 * in a whole result list and clear empties the current one, and both refresh the view.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.garrovio.MFPParkingYY.R;

import java.util.ArrayList;

/**
 * 小区搜索结果列表
 */
public class MyVillageAdapter extends BaseAdapter {

	private ArrayList<PoiItem> items = new ArrayList<PoiItem>();

	public void setItems(ArrayList<PoiItem> items) {
		// The list is taken by reference, so a later clear also empties the caller's list.
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		// Called before any setItems, this empties only the adapter's own starting list.
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_village, parent, false);
		}
		PoiItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.vTvTitle)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.vTvAddr)).setText(item.getSnippet());
		return convertView;
	}
}
