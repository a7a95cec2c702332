/*
 * Backs a list of shared parking posts, showing title, address, monthly price, post time and
 * distance for each, with an image only for rental type 1. setData keeps the given list; addData
 * appends to it or adopts the incoming list when none is held yet, and refreshes rows only when
 * asked. clear empties the held list in place and always refreshes. Row views are recycled through
 * a ViewHolder tag.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareParkingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SeatRentalInfo> seatRentalInfos;
	//取得图片缓存的设置对象
	private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

	public ShareParkingAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return seatRentalInfos != null ? seatRentalInfos.size() : 0;
	}

	@Override
	public SeatRentalInfo getItem(int position) {
		return seatRentalInfos.get(position);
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
					.inflate(R.layout.item_share_parking, null);
			holder.vIvImg = (ImageView) convertView.findViewById(R.id.vIvImg);
			holder.vTvTitle = (TextView) convertView.findViewById(R.id.vTvTitle);
			holder.vTvAddr = (TextView) convertView.findViewById(R.id.vTvAddr);
			holder.vTvPrice = (TextView) convertView.findViewById(R.id.vTvPrice);
			holder.vTvDate = (TextView) convertView.findViewById(R.id.vTvDate);
			holder.vTvDistance = (TextView) convertView.findViewById(R.id.vTvDistance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SeatRentalInfo ret = seatRentalInfos.get(position);
		// Only type 1 loads an image, after passing picture1 through dealWithImageUrl; every other
		// type hides the image view. Case 1 must set VISIBLE again because a recycled row may have
		// been hidden.
		switch (ret.getRental_type()) {
		case 1://出租
			holder.vIvImg.setVisibility(View.VISIBLE);
			// 取得url
			String imgURL = CommUtils.dealWithImageUrl(ret.getPicture1());
			// 显示图片
			ImageLoader.getInstance().displayImage(imgURL, holder.vIvImg,
					options);
			break;
		default:
			holder.vIvImg.setVisibility(View.GONE);
			break;
		}
		holder.vTvTitle.setText(ret.getSeat_title());
		holder.vTvAddr.setText(ret.getSeat_site());
		// The price is built as HTML: the value from getDecimalFormatInteger in a big orange font,
		// then the per-month yuan unit as plain text, so 300 shows as a large 300 followed by 元/月.
		holder.vTvPrice.setText(Html.fromHtml("<big><font color='#fc9c15'>"
				+ CommUtils.getDecimalFormatInteger(ret.getSeat_price())
				+ "</font></big>元/月"));
		holder.vTvDate.setText(CommUtils.smartTimeDisplay(ret.getRelease_time()));
		holder.vTvDistance.setText(CommUtils.formatDistance(ret.getDistance()));
		return convertView;
	}

	private class ViewHolder {
		ImageView vIvImg;
		TextView vTvTitle;
		TextView vTvAddr;
		TextView vTvPrice;
		TextView vTvDate;
		TextView vTvDistance;
	}

	public void setData(List<SeatRentalInfo> seatRentalInfos) {
		this.seatRentalInfos = seatRentalInfos;
	}
	
	/**
	 * Empties the held list in place, which also empties the list the caller passed to setData;
	 * with no list held it only refreshes.
	 */
	public void clear() {
		if (seatRentalInfos != null) {
			this.seatRentalInfos.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without refreshing; use the two-argument form to refresh.
	 */
	public void addData(List<SeatRentalInfo> seatRentalInfos) {
		addData(seatRentalInfos,false);
	}
	
	/**
	 * With no list held yet, the incoming list itself is adopted, so later appends also grow the
	 * caller's list.
	 */
	public void addData(List<SeatRentalInfo> seatRentalInfos,boolean isNotify) {
		
		if (this.seatRentalInfos != null) {
			this.seatRentalInfos.addAll(seatRentalInfos);
		} else {
			setData(seatRentalInfos);
		}
		if (isNotify) {
			notifyDataSetChanged();
		}
	}
}
