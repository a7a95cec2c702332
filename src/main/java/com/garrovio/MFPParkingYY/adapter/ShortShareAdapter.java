/*
 * Backs a list of the user's shared parking seats, showing each seat's name, share code, photo and
 * a status line driven by its seat_status code. A tapped row is reported by index through
 * OnItemClickListener. The no-argument constructor starts with its own list, into which setData
 * and addData copy elements and refresh; the list-taking constructor keeps the given list itself.
 * getState and getStateInt are static and convert between status codes and their labels.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShortShareAdapter extends BaseAdapter {
	
	private List<ShortShareModel> models;
	private OnItemClickListener mListener;
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

	public interface OnItemClickListener {
		public void onItemListener(int index);
	}
	
	public void setmListener(OnItemClickListener mListener) {
		this.mListener = mListener;
	}

	public ShortShareAdapter() {
		models = new ArrayList<ShortShareModel>();
	}

	/**
	 * Replaces the held contents with the given elements and refreshes the list.
	 */
	public void setData(List<ShortShareModel> models) {
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	/**
	 * Appends the given elements and refreshes the list.
	 */
	public void addData(List<ShortShareModel> models) {
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	public ShortShareAdapter(List<ShortShareModel> models) {
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public ShortShareModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its holder tagged only when convertView is null; the holder
		// is then read back from the tag in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.short_share_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.img = (RoundImageView) convertView
					.findViewById(R.id.vIvImg);
			holder.parkName = (TextView) convertView
					.findViewById(R.id.park_name);
			holder.parkCode = (TextView) convertView
					.findViewById(R.id.park_code);
			holder.timeBtn = (TextView) convertView.findViewById(R.id.time_btn);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		ShortShareModel model = models.get(position);
		holder.parkName.setText(model.getPark_name());
		holder.parkCode.setText(model.getSeat_share_code());
		// Codes 5, 1 and 4 show their label in the time button with common_red, renewal_bg or
		// renewal1_bg and hide the state view; any other code uses renewal_bg, shows the state
		// view, and for codes 2 and 3 turns the time button into a set-time or change-time action.
		String state = model.getSeat_status();
		//车位状态（1：审核中；2：待设置；3：待出租；4：出租中；5：审核失败；）
		if (state.equals("5")) {//审核失败
			holder.timeBtn.setTextColor(parent.getContext().getResources().getColor(R.color.common_red));
			holder.timeBtn.setText(getState(model.getSeat_status()));
			// 8 is View.GONE and the 0 further down is View.VISIBLE, set on every bind because
			// rows are recycled.
			holder.state.setVisibility(8);
		} else if (state.equals("1")) {//审核中
			holder.timeBtn.setTextColor(parent.getContext().getResources().getColor(R.color.renewal_bg));
			holder.timeBtn.setText(getState(model.getSeat_status()));
			holder.state.setVisibility(8);
		} else if (state.equals("4")) {//出租中
			holder.timeBtn.setTextColor(parent.getContext().getResources().getColor(R.color.renewal1_bg));
			holder.timeBtn.setText(getState(model.getSeat_status()));
			holder.state.setVisibility(8);
		} else {
			// 待出租的车位显示【修改共享时间】字样
			// 待设置的车位显示【设置共享时间】字样
			holder.timeBtn.setTextColor(parent.getContext().getResources().getColor(R.color.renewal_bg));
			if (state.equals("2")) {//待设置
				holder.timeBtn.setText("设置共享时间");
			} else if (state.equals("3")) {//待出租
				holder.timeBtn.setText("修改共享时间");
			}			
			holder.state.setVisibility(0);
			holder.state.setText(getState(model.getSeat_status()));
		}
		holder.state.setText(getState(model.getSeat_status()));
		String url = model.getPhotokey();
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://parkoss.example/" + model.getPhotokey();
		ImageLoader.getInstance().displayImage(url,holder.img, options);
        // Replaced on each bind so the click reports the row's current position; with no listener
        // set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onItemListener(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundImageView img;
		TextView parkName;
		TextView parkCode;
		TextView timeBtn;
		TextView state;
	}
	
	/**
	 * Maps codes 1 to 5 to their labels and any other code to an empty string; type must not be
	 * null, since equals is called on it.
	 */
	public static String getState(String type) {
		String statestr = "";
			if (type.equals("1")) {
				statestr = "认证中";
			} else if (type.equals("2")) {
				statestr = "待设置";
			} else if (type.equals("3")) {
				statestr = "待租用";
			} else if (type.equals("4")) {
				statestr = "租用中";
			} else if (type.equals("5")) {
				statestr = "认证失败";
			}
		return statestr;
	}
	
	/**
	 * Reverse of getState that also accepts the all label (全部) as 0; any unknown label also gives
	 * 0, the same as all.
	 */
	public static String getStateInt(String type) {
		String statestr = "0";
		if (type.equals("全部")) {
			statestr = "0";
		} else if (type.equals("认证中")) {
			statestr = "1";
		} else if (type.equals("待设置")) {
			statestr = "2";
		} else if (type.equals("待租用")) {
			statestr = "3";
		} else if (type.equals("租用中")) {
			statestr = "4";
		} else if (type.equals("认证失败")) {
			statestr = "5";
		}
		return statestr;
	}
}
