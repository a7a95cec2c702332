/*
 * Shows search history entries as rows that hold only each entry's area text. It reads straight
 * from the list given at construction, which it holds by reference.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SearchHistoryModel;

import java.util.List;

/**
 * 搜索历史列表Adapter
 */
public class SearchHistoryListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchHistoryModel> historys;

	public SearchHistoryListAdapter(Context context, List<SearchHistoryModel> historys) {
		mContext = context;
		this.historys = historys;
	}

	/** 清空历史记录 */
	public void clearData() {
		// This empties the caller's own list. The database rows are untouched and are cleared
		// separately through DatabaseImpl.
		historys.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public SearchHistoryModel getItem(int position) {
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvSearchHistoryName)).setText(getItem(position).getArea());
		return convertView;
	}
}
