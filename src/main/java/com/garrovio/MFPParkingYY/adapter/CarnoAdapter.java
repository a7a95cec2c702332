/*
 * Lists the user's cars with plate, VIN and name and, unless built in hide mode, an auto-pay
 * switch for each car. Tapping the switch turns auto-pay on at once, or off after a confirmation
 * dialog, but refuses to turn it off when at most one car has it on. Each change updates the car's
 * status in the shared list, reports it through Tool with a handler on the main looper, and
 * redraws the switch in place without notifying the adapter.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.OnDeleteListioner;

import java.util.List;

public class CarnoAdapter extends BaseAdapter {

	private List<CarModel> cars;
	/**
	 * When true, the auto-pay switch and its label are hidden and get no click listener.
	 */
	private boolean flag = false;
	private LayoutInflater mInflater;
	private OnDeleteListioner mOnDeleteListioner;
	private Handler mHandler;
	private Context context;

	public CarnoAdapter(Context context, List<CarModel> cars) {
		this(context, cars, false);
	}

	public CarnoAdapter(Context context, List<CarModel> cars,
			boolean isShowDelBtn) {
		this.cars = cars;
		flag = isShowDelBtn;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// Bound to the context's main looper, so messages posted to it are handled on the UI
		// thread.
		mHandler = new Handler(context.getMainLooper());
	}

	@Override
	public int getCount() {
		return this.cars.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_car, null);

			holder = new ViewHolder();
			holder.txtCarno = (TextView) convertView
					.findViewById(R.id.txtCarno);
			holder.txtVin = (TextView) convertView.findViewById(R.id.txtVin);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.imgCar = (ImageView) convertView.findViewById(R.id.imgCar);
			holder.iv_binding = (ImageView) convertView
					.findViewById(R.id.iv_binding);
			holder.tv_binding = (TextView) convertView
					.findViewById(R.id.tv_binding);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtCarno.setText(cars.get(position).getCarno());
		// A VIN of "-1" shows as "-" and a name of "-1" as an empty string.
		holder.txtVin.setText("-1".equals(cars.get(position).getVin()) ? "-"
				: cars.get(position).getVin());
		holder.txtName.setText("-1".equals(cars.get(position).getName()) ? ""
				: cars.get(position).getName());

		// Status "1" means auto-pay is on; any other value draws the switch off.
		if ("1".equals(cars.get(position).getStatus())) {
			holder.iv_binding.setBackgroundResource(R.drawable.switch_on);
			holder.tv_binding.setText("自动支付已开启");
		} else {
			holder.iv_binding.setBackgroundResource(R.drawable.switch_off);
			holder.tv_binding.setText("自动支付未开启");
		}

		if (!flag) {
			// A final copy is needed so the click listeners below can reach this row's views.
			final ViewHolder holder1 = holder;
			holder.iv_binding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current state is read from the label text, not from the car's status, so
					// the label must stay in step with the status.
					if (!"自动支付未开启".equals(holder1.tv_binding.getText())) {
						int bdNumber = 0;

						// Counts every car in the list with auto-pay on; for statuses 1, 1, 2 the
						// count is 2 and the turn-off confirmation appears, for 1, 2, 2 it is 1
						// and the user is told to keep at least one car bound.
						for (CarModel c : cars) {
							if ("1".equals(c.getStatus())) {
								bdNumber++;
							}
						}

						if (bdNumber > 1) {

							new AlertDialog(context)
									.builder()
									.setMsg("\n取消绑定之后不能自动支付\n")
									.setPositiveButton("确定",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Status "2" is written before the call to Tool, and
													// the switch is redrawn without waiting for any
													// result.
													cars.get(position)
															.setStatus("2");
													Tool.unbandCarInfo(
															cars.get(position),
															mHandler);

													holder1.iv_binding
															.setBackgroundResource(R.drawable.switch_off);
													holder1.tv_binding
															.setText("自动支付未开启");
												}
											})
									.setNegativeButton("取消",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
												}
											}).show();

						} else {
							new AlertDialog(context).builder()
									.setMsg("\n请您至少绑定一个车牌\n")
									.setNegativeButton("确定!", new View.OnClickListener() {
	
										@Override
										public void onClick(View v) {
	
										}
									}).show();
						}
					} else {
						// Turning on needs no confirmation and no count check.
						cars.get(position).setStatus("1");
						Tool.bandCarInfo(cars.get(position), mHandler);
						holder1.iv_binding.setBackgroundResource(R.drawable.switch_on);
						holder1.tv_binding
								.setText("自动支付已开启");
					}
				}
			});
		} else {
			holder.iv_binding.setVisibility(View.GONE);
			holder.tv_binding.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView imgCar;
		ImageView iv_binding;
		TextView txtCarno;
		TextView txtVin;
		TextView txtName;
		TextView tv_binding;
	}

	public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}

}
