/*
 * Shows car park search results as rows with photo, name and address, and marks at most one row as
 * selected. The adapter always holds a list: setData clears it and copies the new items in, and
 * addData appends. Both redraw at once, as does setCurrentSelected. Each photo key is passed
 * through CommUtils.dealWithImageUrl and loaded by Universal Image Loader with the shared display
 * options.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchParkingAdapter extends BaseAdapter {
	private List<ParkModel> models;
	
	/**
	 * Built once per adapter and reused for every row's image load, with park_img_none as the
	 * placeholder drawable.
	 */
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();
	
	/**
	 * -1 matches no position, so no row shows the selected tag until setCurrentSelected is called.
	 */
	private int currentSelected = -1;
	
	public SearchParkingAdapter(){
		this.models = new ArrayList<ParkModel>();
	}
	
	public SearchParkingAdapter(List<ParkModel> models){
		// The given list is used directly, so setData and addData later modify it. It must not be
		// null, because getCount calls size on it.
		this.models = models;
	}
	
	public void addData(List<ParkModel> models){
		this.models.addAll(models);
		notifyDataSetChanged();
	}
	
	public void setData(List<ParkModel> models){
		this.models.clear();
		this.models.addAll(models);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public ParkModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.search_parking_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.parkIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.imgParkPhoto);
			holder.parkName = (TextView) convertView.findViewById(R.id.park_name);
			holder.parkAddress = (TextView) convertView.findViewById(R.id.park_address);
			holder.selected = (ImageView) convertView.findViewById(R.id.selected_tag);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ParkModel model = models.get(position);
		holder.parkName.setText(model.getName());
		holder.parkAddress.setText(model.getAddress());
		ImageLoader.getInstance().displayImage(CommUtils.dealWithImageUrl(model.getPhotokey()), holder.parkIcon, options);
		// Visibility is set in both branches because a recycled row may still show the tag from
		// another position.
		if(position == currentSelected){
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Only one index is kept, so choosing a new row clears the mark on the old one at the next
	 * redraw; passing -1 clears it everywhere.
	 */
	public void setCurrentSelected(int index){
		currentSelected = index;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		SelectableRoundedImageView parkIcon;
		TextView parkName;
		TextView parkAddress;
		ImageView selected;
	}
}
