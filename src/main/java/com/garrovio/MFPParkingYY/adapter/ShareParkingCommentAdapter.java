/*
 * Backs a list of comments on a shared parking post, showing each commenter's mobile number as
 * formatted by CommUtils.getMobileNO, the comment day and the text. Neither setData nor addData
 * refreshes the list, so the caller must call notifyDataSetChanged after either. Row views are
 * recycled through a ViewHolder tag.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ShareParkingCommentModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;

import java.util.List;

public class ShareParkingCommentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShareParkingCommentModel> shareParkingComments;

	public ShareParkingCommentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows.
		return shareParkingComments != null ? shareParkingComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shareParkingComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_share_parking_comment, null);
			holder.vTvUserName = (TextView) convertView
					.findViewById(R.id.vTvUserName);
			holder.vTvDate = (TextView) convertView.findViewById(R.id.vTvDate);
			holder.vTvContent = (TextView) convertView
					.findViewById(R.id.vTvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareParkingCommentModel ret = shareParkingComments.get(position);
		holder.vTvUserName.setText(CommUtils.getMobileNO(ret.getMobile()));
		// comment_time is read as a 14-digit yyyyMMddHHmmss stamp and shown as year-month-day
		// only, dropping the time of day.
		holder.vTvDate.setText(new ICEDate(ret.getComment_time(), "yyyyMMddHHmmss").getDateToFormat("yyyy-MM-dd"));
		holder.vTvContent.setText(ret.getContent());
		return convertView;
	}

	private class ViewHolder {
		public TextView vTvUserName;
		public TextView vTvDate;
		public TextView vTvContent;
	}

	public void setData(List<ShareParkingCommentModel> shareParkingComments) {
		this.shareParkingComments = shareParkingComments;
	}

	/**
	 * Appends to the held list, or adopts the incoming list itself when none is held yet.
	 */
	public void addData(List<ShareParkingCommentModel> shareParkingComments) {

		if (this.shareParkingComments != null) {
			this.shareParkingComments.addAll(shareParkingComments);
		} else {
			setData(shareParkingComments);
		}
	}
}
