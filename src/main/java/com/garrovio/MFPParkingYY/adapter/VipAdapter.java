/*
 * Lists membership card options, one row per VipModel, styling each row by its card type and
 * showing the role name and the price. Rows reuse a ViewHolder kept in the view tag, so the
 * lookups happen only when a row is first inflated. Tapping a row's buy button passes that row's
 * position to the VipTListener set through setVipTListener. The click handler calls it with no
 * null check, so it must be set before the list is shown.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.VipModel;

import java.util.List;

public class VipAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater mInflater;
	private List<VipModel> vips;
	private VipTListener vipTListener;


	public VipAdapter(Context context,List<VipModel> vips) {
		this.vips=vips;
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
	}

	public int getCount() {
		return vips.size();
	}

	public Object getItem(int position) {
		return vips.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_vip, null);
			holder = new ViewHolder();
			holder.txtPcMonth = (TextView) convertView
					.findViewById(R.id.txtPcMonth);
			holder.txtPcMonthadd = (TextView) convertView
					.findViewById(R.id.txtPcMonthadd);
			holder.txtMoney = (TextView) convertView
					.findViewById(R.id.txtMoney);
			holder.btnBuy = (Button) convertView.findViewById(R.id.btnBuy);
			holder.rl_itemVip = convertView
					.findViewById(R.id.rl_itemVip);
			holder.txtPcrole = (TextView) convertView
					.findViewById(R.id.txtPcrole);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// card_type must parse as an integer. The values 1 to 4 each pick a row background, a
		// button shape and a title, and any other value changes none of these three views.
		int month = Integer.parseInt(vips.get(position).getCard_type());
		if(month==4){
			holder.rl_itemVip.setBackgroundResource(R.drawable.bg_vip_yinian);
			holder.btnBuy.setBackgroundResource(R.drawable.shape_buy_vip4);
			holder.txtPcMonth.setText("年卡");
		}
		else if(month==3){
			holder.rl_itemVip.setBackgroundResource(R.drawable.bg_vip_liugeyue);
			holder.btnBuy.setBackgroundResource(R.drawable.shape_buy_vip3);
			holder.txtPcMonth.setText("半年卡");
		}
		else if(month==2){
			holder.rl_itemVip.setBackgroundResource(R.drawable.bg_vip_sangeyue);
			holder.btnBuy.setBackgroundResource(R.drawable.shape_buy_vip2);
			holder.txtPcMonth.setText("季卡");
		}
		else if(month==1){
			holder.rl_itemVip.setBackgroundResource(R.drawable.bg_vip_yigeyue);
			holder.btnBuy.setBackgroundResource(R.drawable.shape_buy_vip1);
			holder.txtPcMonth.setText("月卡");
		}

		holder.txtPcrole.setText(vips.get(position).getRole_name());
		// The price is shown as month_value followed by the "元" suffix, so "30" displays as "30元".
		holder.txtMoney.setText(vips.get(position).getMonth_value() + "元");
		// A new listener is set on every bind so the captured position is the row's current one.
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vipTListener.buyVip(position);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views after their first lookup so binding avoids repeated findViewById
	 * calls.
	 */
	public static class ViewHolder {
		TextView txtPcMonth;
		TextView txtPcMonthadd;
		TextView txtMoney;
		TextView txtPcrole;
		Button btnBuy;
		View rl_itemVip;
	}


	/**
	 * Callback receiving the position of the row whose buy button was tapped.
	 */
	public interface VipTListener {
		void buyVip(int position);
	}

	public void setVipTListener(VipTListener vipTListener){
		this.vipTListener=vipTListener;
	}


}
