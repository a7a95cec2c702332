/*
 * Feeds a sticky-header list of TraceEX transactions. Each row shows the digest name, the
 * formatted trade time, a signed amount and an icon chosen by asset type. getHeaderId gives every
 * row in a run of equal months the index of that run's first row, and getHeaderView builds a grey
 * TextView for it. The header reads "本月" when the row's month matches the current one. Rows are
 * recycled through a ViewHolder stored in the view tag, and show refills every field on each bind.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.stickylistheaders.StickyListHeadersAdapter;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.ArrayList;

public class TraceAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept as passed in; rows and header ids are read from it by index, so its order decides the
	 * grouping.
	 */
	private ArrayList<TraceEX> infos;

	private Context context;

	public TraceAdapter(Context context, ArrayList<TraceEX> infos) {
		this.infos = infos;

		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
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

		TraceEX trace = infos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_trace2, null);
			holder = new ViewHolder();

			holder.tv_park_name = (TextView) convertView
					.findViewById(R.id.tv_park_name);
			holder.tv_parking_in = (TextView) convertView
					.findViewById(R.id.tv_parking_in);
			holder.tv_parking_price = (TextView) convertView
					.findViewById(R.id.tv_parking_price);
			holder.tv_parking_du_date = (TextView) convertView
					.findViewById(R.id.tv_parking_du_date);
			holder.iv_traceimage = (ImageView) convertView
					.findViewById(R.id.iv_traceimage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		show(holder, trace);

		return convertView;
	}

	private void show(ViewHolder holder, TraceEX trace) {
		holder.tv_parking_in.setText(Tool.getTradeDate(trace
				.getTrans_datetime()));// 交易时间
		// Integer.parseInt here and Double.parseDouble below throw NumberFormatException on a
		// non-numeric type or amount, which fails the whole bind.
		int type = Integer.parseInt(trace.getAssets_type());// 交易类型
		// Only amounts above zero get a "+" prefix: "12.5" shows "+12.5", while "0" and "-3" show
		// as they are.
		if (Double.parseDouble(trace.getTrade_amt()) > 0) {
			holder.tv_parking_price.setText("+" + trace.getTrade_amt());
		} else {
			holder.tv_parking_price.setText(trace.getTrade_amt());// 交易金额
		}
		
		// The duration view is hidden for every row in this adapter.
		holder.tv_parking_du_date.setVisibility(View.GONE);

		holder.tv_park_name.setText(trace.getDigest_name());

		// Types with no case get no icon, so a recycled row does not keep the icon of its previous
		// item.
		switch (type) {
		// Types 1, 2 and 3 share one icon, as do types 13 to 16.
		case 1:
			holder.iv_traceimage.setBackgroundResource(R.drawable.hychongzhi);
			break;
		case 2:
			holder.iv_traceimage.setBackgroundResource(R.drawable.hychongzhi);
			break;
		case 3:
			holder.iv_traceimage.setBackgroundResource(R.drawable.hychongzhi);
			break;
		case 11:
			holder.iv_traceimage
					.setBackgroundResource(R.drawable.red_packet_icon);
			break;
		case 12:
			holder.iv_traceimage.setBackgroundResource(R.drawable.youhuiquan);
			break;
		case 13:
			holder.iv_traceimage.setBackgroundResource(R.drawable.ic_launcher);
			break;
		case 14:
			holder.iv_traceimage.setBackgroundResource(R.drawable.ic_launcher);
			break;
		case 15:
			holder.iv_traceimage.setBackgroundResource(R.drawable.ic_launcher);
			break;
		case 16:
			holder.iv_traceimage.setBackgroundResource(R.drawable.ic_launcher);
			break;
		case 21:
			holder.iv_traceimage.setBackgroundResource(R.drawable.yuyue);
			break;
		default:
			holder.iv_traceimage.setBackgroundResource(0);
			break;
		}
	}

	/**
	 * convertView is ignored; each call builds a new TextView with fixed grey styling and a width
	 * of 200 pixels.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		// Uses the month of the row at the position passed in.
		TraceEX trace = infos.get(position);

		/*
		 * 头 月份
		 */
		TextView headView = new TextView(context);
		headView.setBackgroundColor(Color.rgb(233, 233, 233));
		headView.setTextColor(Color.rgb(136, 136, 136));
		headView.setTextSize(15);
		headView.setWidth(200);

		// Both sides go through Tool.getMonth, with the current time first formatted as
		// yyyyMMddHHmmss. Otherwise the header shows the row's Tool.getMonth value after four
		// spaces.
		if (Tool.getMonth(Tool.getCurrentTime("yyyyMMddHHmmss")).equals(
				Tool.getMonth(trace.getTrans_datetime()))) {
			headView.setText("     本月");
		} else {
			headView.setText("    " + Tool.getMonth(trace.getTrans_datetime()));
		}

		return headView;

	}

	/**
	 * Rows return the index of the first row in the run of rows with the same month, so they share
	 * one header. This relies on rows being grouped by month.
	 */
	public long getHeaderId(int position) {
		TraceEX trace = infos.get(position);
		String date = Tool.getMonth(trace.getTrans_datetime());

		// the position tag
		int start = position;
		// Walks back while the previous row has the same month: for months A, A, B, B, B the ids
		// are 0, 0, 2, 2, 2. Each call takes one step per earlier row in its run. A month that
		// appears again later starts a new run with its own id.
		while (start > 0
				&& date.equals(Tool.getMonth(infos.get(start - 1)
						.getTrans_datetime()))) {
			start--;
		}

		return start;

	}

	/**
	 * Caches the row's views in the convertView tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		TextView tv_park_name; // 场所名称
		TextView tv_parking_in; // 交易时间
		TextView tv_parking_price; // 交易金额
		ImageView iv_traceimage;
		TextView tv_parking_du_date; // 入场时长
	}

}
