/*
 * Declares a ListAdapter that also supplies, for each row position, a header view and a header id
 * used to group adjacent rows.
 */
package com.garrovio.MFPParkingYY.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：同一 headerId 的相邻行共用一个分组头
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
