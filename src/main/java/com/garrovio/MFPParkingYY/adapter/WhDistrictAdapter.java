/*
 * Lists nearby businesses with name, remark, distance, address and a photo loaded through
 * Universal Image Loader. Each row has two tappable areas: one starts AutoNavigationYbhNewActivity
 * and the other starts YbhParkDynamicNewActivity. Both pass the site's latitude and longitude as
 * doubles under "lat" and "lng". The model stores the coordinates as strings scaled up by one
 * million, and they are divided back before being sent.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.WhDistrictModel;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.AutoNavigationYbhNewActivity;
import com.garrovio.MFPParkingYY.ui.park.YbhParkDynamicNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WhDistrictAdapter extends BaseAdapter {

	/**
	 * Built once per adapter and shared by all rows; park_img_none is the image given to the
	 * builder.
	 */
	private DisplayImageOptions options = DisplayImageOption
			.getHttpBuilder(R.drawable.park_img_none).build();
	protected Context mContext;
	private List<WhDistrictModel> list;

	public WhDistrictAdapter(Context mContext, List<WhDistrictModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WhDistrictModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only when a view is first inflated; recycled views take it back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_district, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WhDistrictModel model = getItem(position);
		holder.tvBusinessName.setText(model.getBusinessName());
		holder.tvRemark.setText(model.getRemark());
		// The distance string must parse as a double, or parseDouble throws. The shown text is the
		// "距离" prefix followed by Tool.trans applied to that value with argument 1.
		holder.tvDistance.setText("距离"
				+ Tool.trans(
						Double.parseDouble(model.getDistance()), 1));
		holder.tvAddress.setText(model.getAddress());
		// The library receives the ImageView directly and manages loading and caching, so no tag
		// check is done here as in the other adapters.
		ImageLoader.getInstance().displayImage(model.getPhotoUrl(),
				holder.ivPhoto, options);

		// Both listeners are recreated on every bind so they capture this row's current model
		// rather than a recycled view's old one.
		holder.layoutInduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						AutoNavigationYbhNewActivity.class);
				// Latitude and longitude strings are parsed and divided by 1e6, so "30512345"
				// becomes 30.512345; a non-numeric value throws when tapped.
				intent.putExtra("lat",
						Double.parseDouble(model.getLat()) / 1e6);
				intent.putExtra("lng",
						Double.parseDouble(model.getLng()) / 1e6);
				mContext.startActivity(intent);
			}
		});

		holder.layoutRealTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						YbhParkDynamicNewActivity.class);
				intent.putExtra("lat",
						Double.parseDouble(model.getLat()) / 1e6);
				intent.putExtra("lng",
						Double.parseDouble(model.getLng()) / 1e6);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views, including the two action areas, so each is found only once per
	 * inflated view.
	 */
	class ViewHolder {
		ImageView ivPhoto;
		TextView tvBusinessName;
		TextView tvRemark;
		TextView tvDistance;
		TextView tvAddress;
		FrameLayout layoutInduce;
		FrameLayout layoutRealTime;

		ViewHolder(View view) {
			ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
			tvBusinessName = (TextView) view.findViewById(R.id.tvBusinessName);
			tvRemark = (TextView) view.findViewById(R.id.tvRemark);
			tvDistance = (TextView) view.findViewById(R.id.tvDistance);
			layoutInduce = (FrameLayout) view.findViewById(R.id.layoutInduce);
			layoutRealTime = (FrameLayout) view
					.findViewById(R.id.layoutRealTime);
			tvAddress = (TextView) view.findViewById(R.id.tvAddress);
		}
	}
}
