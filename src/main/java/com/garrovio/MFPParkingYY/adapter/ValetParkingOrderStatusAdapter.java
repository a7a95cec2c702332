/*
 * Renders an order's status history as a vertical timeline, with one row per event showing its
 * time, description and an optional action button. Each bind reformats the event time from a
 * compact yyyyMMddHHmmss string and picks the button label from the numeric order status. It also
 * sets the timeline connectors and dot from the row's place in the list. The first row gets a
 * distinct time color and the yellow dot, while every later row gets the grey one. Button taps are
 * reported by position through InfoInterface.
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

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderStatusModel;

import java.util.List;

public class ValetParkingOrderStatusAdapter extends BaseAdapter {

	/**
	 * Callback receiving the adapter position of the row whose action button was tapped.
	 */
	public interface InfoInterface {
		public void info(int position);
	}

	protected Context mContext;
	private List<ValetParkingOrderStatusModel> list;
	private InfoInterface infoInterface;

	public void setInfoInterface(InfoInterface infoInterface) {
		this.infoInterface = infoInterface;
	}

	public ValetParkingOrderStatusAdapter(Context mContext,
			List<ValetParkingOrderStatusModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ValetParkingOrderStatusModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_valet_parking_order_status, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ValetParkingOrderStatusModel model = getItem(position);
		// Both branches set a color because a recycled view would otherwise keep the first row's
		// highlight.
		if (position == 0) {
			holder.tvTime.setTextColor(Color.parseColor("#ff9d03"));
		} else {
			holder.tvTime.setTextColor(Color.parseColor("#000000"));
		}
		// occurTime must follow the yyyyMMddHHmmss pattern; it is shown with dashes, a space and
		// colons as separators.
		ICEDate date = new ICEDate(model.getOccurTime(), "yyyyMMddHHmmss");
		holder.tvTime.setText(date.getDateToFormat("yyyy-MM-dd HH:mm:ss"));
		holder.tvContent.setText(model.getOrderDes());
		// Every branch of fillStatus sets visibility, so a recycled row never keeps the previous
		// item's button state.
		fillStatus(holder.tvButton, model.getOrderStatus());
		fillDivider(holder, position);
		intListeners(holder, position);
		return convertView;
	}

	/**
	 * tvDivider1 is hidden only on the first row and tvDivider2 only on the last; a single row
	 * hides both, and middle rows show both. For example, with 3 rows, position 2 equals count -
	 * 1, so it shows tvDivider1, hides tvDivider2 and gets the grey dot.
	 */
	private void fillDivider(ViewHolder holder, int position) {
		int count = getCount();
		// Returns without changing any view when the list is empty.
		if (count == 0) {
			return;
		} else if (count == 1) {
			holder.tvDivider1.setVisibility(View.INVISIBLE);
			holder.tvDivider2.setVisibility(View.INVISIBLE);
			holder.ivIcon.setImageResource(R.drawable.round_yellow);
		} else if (position == 0) {
			holder.tvDivider1.setVisibility(View.INVISIBLE);
			holder.tvDivider2.setVisibility(View.VISIBLE);
			holder.ivIcon.setImageResource(R.drawable.round_yellow);
		} else if (position == count - 1) {
			holder.tvDivider1.setVisibility(View.VISIBLE);
			holder.tvDivider2.setVisibility(View.INVISIBLE);
			holder.ivIcon.setImageResource(R.drawable.round_grey);
		} else {
			holder.tvDivider1.setVisibility(View.VISIBLE);
			holder.tvDivider2.setVisibility(View.VISIBLE);
			holder.ivIcon.setImageResource(R.drawable.round_grey);
		}
	}

	/**
	 * status must be a decimal integer string, or parseInt throws NumberFormatException. Only 3,
	 * 5, 8 and 10 show the button, with 3 and 8 sharing a label; all other values hide it.
	 */
	private void fillStatus(TextView view, String status) {
		int statusNum = Integer.parseInt(status);
		switch (statusNum) {
		case 1:
			view.setVisibility(View.GONE);
			break;
		case 2:
			view.setVisibility(View.GONE);
			break;
		case 3:
			view.setVisibility(View.VISIBLE);
			view.setText("代泊员信息");
			break;
		case 4:
			view.setVisibility(View.GONE);
			break;
		case 5:
			view.setVisibility(View.VISIBLE);
			view.setText("停放信息");
			break;
		case 6:
			view.setVisibility(View.GONE);
			break;
		case 7:
			view.setVisibility(View.GONE);
			break;
		case 8:
			view.setVisibility(View.VISIBLE);
			view.setText("代泊员信息");
			break;
		case 9:
			view.setVisibility(View.GONE);
			break;
		case 10:
			view.setVisibility(View.VISIBLE);
			view.setText("查看账单");
			break;
		case 11:
			view.setVisibility(View.GONE);
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The listener is replaced on each bind so the captured position matches the row's current
	 * item.
	 */
	private void intListeners(ViewHolder holder, final int position) {
		holder.tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (infoInterface != null) {
					infoInterface.info(position);
				}
			}
		});
	}

	class ViewHolder {
		TextView tvTime;
		TextView tvButton;
		TextView tvContent;
		TextView tvDivider1;
		ImageView ivIcon;
		TextView tvDivider2;

		ViewHolder(View view) {
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvButton = (TextView) view.findViewById(R.id.tvButton);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvDivider1 = (TextView) view.findViewById(R.id.tvDivider1);
			ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			tvDivider2 = (TextView) view.findViewById(R.id.tvDivider2);
		}
	}
}
