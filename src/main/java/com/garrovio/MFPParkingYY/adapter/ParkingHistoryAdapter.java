/*
 * Binds a list of parking history records to list rows, one row per record, showing plate, amount,
 * car park, times and a colour-coded payment badge. The list is null until setData or addData
 * supplies one. getView reuses each row's ViewHolder, so views are looked up by id only when a row
 * is first inflated. Neither setData nor addData calls notifyDataSetChanged, so rows change only
 * once the caller notifies.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.tool.Utils;

import java.util.List;

public class ParkingHistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ParkHistoryModel> historyModels;
	private Context mContext;
	
	public ParkingHistoryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return historyModels != null ? historyModels.size() : 0;
	}

	@Override
	public ParkHistoryModel getItem(int position) {
		return historyModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row take its layout params from
			// the list without being added to it here.
			convertView = mInflater.inflate(R.layout.parking_history_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.carId = (TextView) convertView.findViewById(R.id.car_id);
			holder.payMethod = (TextView) convertView.findViewById(R.id.pay_method);
			holder.money = (TextView) convertView.findViewById(R.id.pay_money);
			holder.address = (TextView) convertView.findViewById(R.id.parking_address);
			holder.time = (TextView) convertView.findViewById(R.id.parking_time);
			holder.outTime = (TextView) convertView.findViewById(R.id.out_time);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ParkHistoryModel model = historyModels.get(position);
		holder.carId.setText(model.getCar_id());
		holder.money.setText("￥ "+model.getChargeamt());
		String payMethod = model.getPayflag();
		// Flags 9, 10 and 11 share one badge style. Each branch sets background, text colour and
		// text, so a recycled row does not keep the previous record's badge.
		if("9".equals(payMethod) || "10".equals(payMethod) || "11".equals(payMethod)){
			holder.payMethod.setBackgroundResource(R.drawable.pay_bg_xx);
			holder.payMethod.setTextColor(parent.getResources().getColor(R.color.pay_xx));
			holder.payMethod.setText(mContext.getString(R.string.online_pay));
		}else if("5".equals(payMethod)){
			holder.payMethod.setBackgroundResource(R.drawable.pay_bg_green);
			holder.payMethod.setTextColor(parent.getResources().getColor(R.color.pay_green));
			holder.payMethod.setText(mContext.getString(R.string.self_pays));
		}else if("8".equals(payMethod)){
			holder.payMethod.setBackgroundResource(R.drawable.pay_bg_red);
			holder.payMethod.setTextColor(parent.getResources().getColor(R.color.pay_red));
			holder.payMethod.setText(mContext.getString(R.string.members_cars));
		}else if("1".equals(payMethod)){
			holder.payMethod.setBackgroundResource(R.drawable.pay_bg_yellow);
			holder.payMethod.setTextColor(parent.getResources().getColor(R.color.pay_yellow));
			holder.payMethod.setText(mContext.getString(R.string.case_pay));
		}else{
			// Any other flag, including null, gets no badge: resource id 0 removes the background
			// drawable and the text is cleared.
			holder.payMethod.setBackgroundResource(0);
			holder.payMethod.setText("");
		}
		holder.address.setText(model.getParkname());
		holder.time.setText(Utils.formatTime(model.getParktime()));
		holder.outTime.setText(Tool.getTradeDate(model.getOuttime()));
		return convertView;
	}
	
	public void setData(List<ParkHistoryModel> historyModels){
		this.historyModels = historyModels;
	}
	
	public void addData(List<ParkHistoryModel> historyModels){
		// With no list yet, the given list is kept by reference, so later appends also change the
		// caller's list; otherwise the records are appended after the current ones, in order.
		if(null == this.historyModels)
			this.historyModels = historyModels;
		else
			this.historyModels.addAll(historyModels);
	}

	/**
	 * Caches the six TextViews of one row and is stored as that row's tag.
	 */
	private class ViewHolder {
		TextView carId;
		TextView payMethod;
		TextView money;
		TextView address;
		TextView time;
		TextView outTime;
	}

}
