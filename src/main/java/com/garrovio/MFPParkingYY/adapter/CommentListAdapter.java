/*
 * Feeds a list view with parking-lot comments that arrive page by page. appendToList adds each
 * page to the end of one growing list and refreshes the view. getView then fills a reused or newly
 * inflated row with the commenter's name, the formatted time, the content and a combined score.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.RemarkModel;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场评论列表
 */
public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RemarkModel> comments = new ArrayList<RemarkModel>();

	public CommentListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 追加一页评论 */
	public void appendToList(List<RemarkModel> list) {
		// Pages are only appended and nothing here removes them, so showing a fresh set needs a
		// new adapter. An empty page still triggers a refresh.
		comments.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public RemarkModel getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment_list, parent, false);
		}
		// The three scores are summed and divided by 3f, so the rating keeps its fraction. For
		// example, 4, 4 and 5 give about 4.33 rather than an integer 4.
		RemarkModel model = comments.get(position);
		((TextView) convertView.findViewById(R.id.tvCommentName)).setText(model.getMemberName());
		((TextView) convertView.findViewById(R.id.tvCommentTime)).setText(Tool.getTradeDate(model.getRemarkTime()));
		((TextView) convertView.findViewById(R.id.tvCommentContent)).setText(model.getRemarkContent());
		// 环境、价格、服务三项评分的平均
		((RatingBar) convertView.findViewById(R.id.rbCommentScore)).setRating(
				(model.getRemarkScore1() + model.getRemarkScore2() + model.getRemarkScore3()) / 3f);
		return convertView;
	}
}
