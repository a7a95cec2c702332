/*
 * Lists the user's published seat rental posts. Each row shows the first picture, a title prefixed
 * by rental type, a relative release time and an edit button. Tapping edit opens one of two edit
 * screens, chosen by rental type and launched for a result through the hosting
 * SeatDownListActivity, so the adapter's context must be that activity. Data arrives through
 * setData without a redraw, and a null list counts as empty.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.shareparking.PubInSeatEditActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.PubOutSeatEditActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.SeatDownListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeatDownListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SeatRentalInfo> seatRentalInfos;
	
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(
			R.drawable.park_img_none).build();

	public SeatDownListAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return null == seatRentalInfos ? 0 : seatRentalInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return seatRentalInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder localViewHolder;
		if (null == convertView)
		{
			localViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_seat_downlist, null);
			localViewHolder.vIvImg = ((ImageView)convertView.findViewById(R.id.vIvImg));
			localViewHolder.vTvTitle = ((TextView)convertView.findViewById(R.id.vTvTitle));
			localViewHolder.vTvDate = ((TextView)convertView.findViewById(R.id.vTvDate));
			localViewHolder.vBtnEdit = ((Button) convertView.findViewById(R.id.bt_edit));
			convertView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder)convertView.getTag();
		}
		// bound on every call so recycled rows edit their current item
		localViewHolder.vBtnEdit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				SeatEdit(position);
			}
			
		});
		
		SeatRentalInfo seatRentalInfo = seatRentalInfos.get(position); 
		// picture1 is passed to the loader as given, with no URL rewriting, using the placeholder
		// options shared by all rows.
		ImageLoader.getInstance().displayImage(seatRentalInfo.getPicture1(), localViewHolder.vIvImg, options);
		String title = "";
		// Rental type 1 gets one bracketed label; every other value, including 2, gets the other.
		if(seatRentalInfo.getRental_type()==1)
			title = "【出租】";
		else
			title = "【求租】";
		localViewHolder.vTvTitle.setText(title + seatRentalInfo.getSeat_title());
		// The release time is formatted by CommUtils.smartTimeDisplay and placed after a fixed
		// prefix.
		localViewHolder.vTvDate.setText("  发布于" + CommUtils.smartTimeDisplay(seatRentalInfo.getRelease_time()));

		return convertView;
	}
	
	/**
	 * Type 1 opens PubOutSeatEditActivity and type 2 opens PubInSeatEditActivity; any other type
	 * does nothing. Both put 1 under restore_edit_tag_key and the whole SeatRentalInfo under
	 * rent_seat_info_key. Both use request code 1, so onActivityResult cannot tell the two screens
	 * apart by request code.
	 */
	private void SeatEdit(int pos)
	{
		SeatRentalInfo seatinfo =seatRentalInfos.get(pos);
		if (seatinfo.getRental_type() == 1)
		{
			Intent intentPubOutSeat = new Intent(mContext,PubOutSeatEditActivity.class);
			intentPubOutSeat.putExtra("restore_edit_tag_key", 1);
			intentPubOutSeat.putExtra("rent_seat_info_key", seatinfo);
			((SeatDownListActivity) mContext).startActivityForResult(intentPubOutSeat,1);
		} else if (seatinfo.getRental_type() == 2)
		{
			Intent intentPubOutSeat = new Intent(mContext,PubInSeatEditActivity.class);
			intentPubOutSeat.putExtra("restore_edit_tag_key", 1);
			intentPubOutSeat.putExtra("rent_seat_info_key", seatinfo);
			((SeatDownListActivity) mContext).startActivityForResult(intentPubOutSeat,1);
				
		}
	}
	
	/**
	 * Keeps the caller's list by reference and does not notify, so rows change only after the
	 * caller calls notifyDataSetChanged.
	 */
	public void setData(List<SeatRentalInfo> seatRentalInfos){
		this.seatRentalInfos = seatRentalInfos;
	}

	private class ViewHolder
	{
		Button vBtnDown;
		Button vBtnEdit;
		Button vBtnShare;
		ImageView vIvImg;
		TextView vTvDate;
		TextView vTvTitle;
	}
}
