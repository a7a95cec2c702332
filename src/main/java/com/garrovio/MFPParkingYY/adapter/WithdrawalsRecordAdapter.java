/*
 * Backs a list of withdrawal records, turning each record's trade type and trade flag codes into
 * labels and showing its amount, account info and creation time. setData keeps the given list;
 * addData appends to it or adopts the incoming list when none is held, and refreshes only when
 * asked. clear empties the held list in place and always refreshes. Row views are recycled through
 * a ViewHolder tag.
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
import com.garrovio.MFPParkingYY.model.Result83601041;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class WithdrawalsRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Result83601041> rets;
	//取得图片缓存的设置对象
	private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

	public WithdrawalsRecordAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows.
		return rets != null ? rets.size() : 0;
	}

	@Override
	public SeatRentalInfo getItem(int position) {
		return null;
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
					.inflate(R.layout.item_withdrawals_record, null);
			holder.vTvTxt1 = (TextView) convertView.findViewById(R.id.vTvTxt1);
			holder.vTvTxt2 = (TextView) convertView.findViewById(R.id.vTvTxt2);
			holder.vTvTxt3 = (TextView) convertView.findViewById(R.id.vTvTxt3);
			holder.vTvTxt4 = (TextView) convertView.findViewById(R.id.vTvTxt4);
			holder.vTvTxt5 = (TextView) convertView.findViewById(R.id.vTvTxt5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each code is compared from the string literal side, so a null or unexpected trade_type
		// or trade_flag falls through to the unknown label (未知) instead of throwing.
		Result83601041 obj = rets.get(position);
		// 1－余额宝 2－微信 3－银行卡
		if ("1".equals(obj.getTrade_type())) {
			holder.vTvTxt1.setText("余额宝");
		} else if ("2".equals(obj.getTrade_type())) {
			holder.vTvTxt1.setText("微信");
		} else if ("3".equals(obj.getTrade_type())) {
			holder.vTvTxt1.setText("银行卡");
		} else {
			holder.vTvTxt1.setText("未知");
		}
		// 1-待提现；2-提现成功；3-提现失败
		if ("1".equals(obj.getTrade_flag())) {
			holder.vTvTxt2.setText("待提现");
		} else if ("2".equals(obj.getTrade_flag())) {
			holder.vTvTxt2.setText("提现成功");
		} else if ("3".equals(obj.getTrade_flag())) {
			holder.vTvTxt2.setText("提现失败");
		} else {
			holder.vTvTxt2.setText("未知");
		}
		// The amount and account info are shown as the record holds them, with no formatting.
		holder.vTvTxt3.setText(obj.getTrade_amt());
		holder.vTvTxt4.setText(obj.getAccount_info());
		// create_time is read as a 14-digit yyyyMMddHHmmss stamp and shown with date and time
		// separators, keeping the seconds.
		holder.vTvTxt5.setText(new ICEDate(obj.getCreate_time(),"yyyyMMddHHmmss").getDateToFormat("yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}

	private class ViewHolder {
		public TextView vTvTxt1;
		public TextView vTvTxt2;
		public TextView vTvTxt3;
		public TextView vTvTxt4;
		public TextView vTvTxt5;
	}

	public void setData(List<Result83601041> rets) {
		this.rets = rets;
	}
	
	/**
	 * Empties the held list in place, which also empties the caller's list; with no list held it
	 * only refreshes.
	 */
	public void clear() {
		if (rets != null) {
			this.rets.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without refreshing; use the two-argument form to refresh.
	 */
	public void addData(List<Result83601041> rets) {
		addData(rets,false);
	}
	
	/**
	 * With no list held yet, the incoming list itself is adopted, so later appends also grow the
	 * caller's list.
	 */
	public void addData(List<Result83601041> rets,boolean isNotify) {
		
		if (this.rets != null) {
			this.rets.addAll(rets);
		} else {
			setData(rets);
		}
		if (isNotify) {
			notifyDataSetChanged();
		}
	}
}
