/*
 * Feeds a sticky-header list of TraceEX transactions in a layout that also shows the end balance.
 * Each row's digital code is looked up in code to get an index. That index picks both the label
 * from the parallel name array and the switch branch that fills the time, detail text and icons.
 * Parking branches show the send time and a stay from Tool.getDueDate; the others show the
 * transaction time. Headers group consecutive rows by Tool.getMonth and read "本月" for the current
 * year and month, or the month number otherwise.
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

public class TraceAdapter1 extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	private ArrayList<TraceEX> infos;
	/**
	 * Indexed by tradetype minus one, so tradetype must be 1 to 5: "1" picks the first entry, and
	 * "6" throws ArrayIndexOutOfBoundsException.
	 */
	private String[] type1 = { "支付宝支付 ", "微信支付 ", "银联支付 ", "网上银行支付 ", "内部转账" };

	private Context context;

	public TraceAdapter1(Context context, ArrayList<TraceEX> infos) {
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
			convertView = mInflater.inflate(R.layout.item_trace, null);
			holder = new ViewHolder();

			holder.tv_traceParkName = (TextView) convertView.findViewById(R.id.tv_traceParkName);
			holder.tv_traceIntotime = (TextView) convertView.findViewById(R.id.tv_traceIntotime);
			holder.tv_traceMoney = (TextView) convertView.findViewById(R.id.tv_traceMoney);
			holder.tv_traceDuetime = (TextView) convertView.findViewById(R.id.tv_traceDuetime);
			holder.tv_traceDate = (TextView) convertView.findViewById(R.id.tv_traceDate);
			holder.tv_traceBalance = (TextView) convertView.findViewById(R.id.tv_traceBalance);
			holder.ivTraceIntotime = (ImageView) convertView.findViewById(R.id.ivTraceIntotime);
			holder.ivTraceDuetime = (ImageView) convertView.findViewById(R.id.ivTraceDuetime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A code not found in code leaves flag at 0, so the row is labelled and drawn like the
		// first code. Since code has 15 entries, flag is always 0 to 14, and each of those values
		// has a case below.
		int flag = 0;
		for (int i = 0; i < code.length; i++) {
			if (code[i].equals(trace.getDigital_code())) {
				flag = i;
				break;
			}
		}
		// Set before the switch for every row. The amount gets a "+" only when above zero, so "5"
		// shows "+5" and "-5" stays as it is.
		holder.tv_traceDate.setText(Tool.formatForSecondDate(trace.getTrans_datetime()));
		holder.tv_traceBalance.setText(trace.getEnd_bal());
		if (Double.parseDouble(trace.getTrade_amt()) > 0) {
			holder.tv_traceMoney.setText("+" + trace.getTrade_amt());
		} else {
			holder.tv_traceMoney.setText(trace.getTrade_amt());
		}

		// Each case sets every view it uses, because rows are recycled; the parking cases (3, 11,
		// 12, 13, 14) also replace the date with the send time and show the stay duration.
		switch (flag) {
		case 0:
		case 2:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			holder.tv_traceDuetime.setText("");
			holder.ivTraceIntotime.setImageResource(R.drawable.goumai);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		case 1:
		case 8:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			// This code is code[8], so flag 8 always shows the gift text here, while flag 1 shows
			// the payment method from type1.
			if ("01020104".equals(trace.getDigital_code())) {
				holder.tv_traceDuetime.setText("充值赠送");
			} else
				holder.tv_traceDuetime.setText(type1[Integer.parseInt(trace.getTradetype()) - 1]);
			holder.ivTraceIntotime.setImageResource(R.drawable.recharge);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		case 3:
		case 11:
		case 13:
			// Prefers the customer name when it is neither empty nor null. Because "".equals(null)
			// is false, a null name reaches the null check and falls back to name[flag].
			if (!"".equals(trace.getCust_name()) && trace.getCust_name() != null)
				holder.tv_traceParkName.setText(trace.getCust_name());
			else
				holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceDate.setText(Tool.formatForSecondDate(trace.getSendtime()));
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getSendtime()));
			holder.tv_traceDuetime.setText(Tool.getDueDate(trace.getSendtime(), trace.getRecvtime()));
			holder.ivTraceIntotime.setImageResource(R.drawable.jinchang);
			holder.ivTraceDuetime.setImageResource(R.drawable.shichang);
			holder.ivTraceDuetime.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			holder.tv_traceDuetime.setText("");
			holder.ivTraceIntotime.setImageResource(R.drawable.yuyuetrace);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			holder.tv_traceDuetime.setText("");
			holder.ivTraceIntotime.setImageResource(R.drawable.goumai);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		case 7:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			holder.tv_traceDuetime.setText("");
			holder.ivTraceIntotime.setImageResource(R.drawable.goumai);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		case 9:
		case 10:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getTrans_datetime()));
			holder.tv_traceDuetime.setText("");
			holder.ivTraceIntotime.setImageResource(R.drawable.goumai);
			holder.ivTraceDuetime.setVisibility(View.GONE);
			break;
		// Same as 3, 11 and 13, but always labelled with name[flag], never the customer name.
		case 12:
		case 14:
			holder.tv_traceParkName.setText(name[flag]);
			holder.tv_traceDate.setText(Tool.formatForSecondDate(trace.getSendtime()));
			holder.tv_traceIntotime.setText(Tool.formatTimeForTrace(trace.getSendtime()));
			holder.tv_traceDuetime.setText(Tool.getDueDate(trace.getSendtime(), trace.getRecvtime()));
			holder.ivTraceIntotime.setImageResource(R.drawable.jinchang);
			holder.ivTraceDuetime.setImageResource(R.drawable.shichang);
			holder.ivTraceDuetime.setVisibility(View.VISIBLE);
			break;

		}

		return convertView;
	}

	/**
	 * convertView is ignored; a new 200-pixel-wide grey TextView is built for every header.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		TraceEX trace = infos.get(position);

		/*
		 * 头 月份
		 */
		TextView headView = new TextView(context);
		headView.setBackgroundColor(Color.rgb(233, 233, 233));
		headView.setTextColor(Color.rgb(136, 136, 136));
		headView.setTextSize(15);
		headView.setWidth(200);

		// Compares today's year and month with the row's, so "本月" shows for rows of the current month.
		if (Tool.getCurrentTime("yyyy-MM-dd").substring(0, 7)
				.equals(Tool.formatForSecondDate(trace.getTrans_datetime()).substring(0, 7))) {
			headView.setText("     本月");
		} else {
			// parseInt drops a leading zero, so a month string of "03" shows as "3月"; a
			// non-numeric month throws NumberFormatException.
			int month = Integer.parseInt(Tool.getMonth(trace.getTrans_datetime()));
			headView.setText("    " + month + "月");
		}

		return headView;

	}

	/**
	 * Rows sharing a month with the rows directly before them return the first row of that run.
	 */
	public long getHeaderId(int position) {
		TraceEX trace = infos.get(position);
		String date = Tool.getMonth(trace.getTrans_datetime());

		// the position tag
		int first = position;
		// For months A, A, B the ids are 0, 0, 2. The loop steps back one row at a time, so rows
		// late in a long run cost more.
		while (first > 0 && date.equals(Tool.getMonth(infos.get(first - 1).getTrans_datetime()))) {
			first--;
		}
		return first;

	}

	/**
	 * Holds all eight views of item_trace, cached in the row tag.
	 */
	public static class ViewHolder {
		TextView tv_traceParkName;
		TextView tv_traceIntotime;
		TextView tv_traceMoney;
		TextView tv_traceDuetime;
		TextView tv_traceDate;
		ImageView ivTraceIntotime;
		ImageView ivTraceDuetime;
		TextView tv_traceBalance;
	}

	/**
	 * Parallel to name: code[i] and name[i] describe the same transaction. The switch cases depend
	 * on these index positions, so any reordering or insertion must update both arrays and the
	 * cases together.
	 */
	private String[] code = { "02050616", "01020101", "02050615", "02050515", "02050517", "01010212", "01010216",
			"02050715", "01020104", "02050516", "02050518", "02050519", "02050550", "02070101", "02070100" };

	/**
	 * Several codes share a label, such as indexes 0 and 2, 3 and 11, 5 and 6, and 9 and 10.
	 */
	String[] name = { "购买会员卡", "会员充值", "购买会员卡", "停车支付", "车位预定", "红包领取", "红包领取", "购买园博会门票", "充值赠送", "自助缴费",
			"自助缴费", "停车支付", "代泊停车", "车位租用", "车位共享" };
}
