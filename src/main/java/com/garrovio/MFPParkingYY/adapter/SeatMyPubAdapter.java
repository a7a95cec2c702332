/*
 * Backs a list of the user's own seat rental posts, showing each post's image, rental-type tag,
 * title, post time and status, plus an edit button and a take-down/restore button. The layoutModel
 * flag switches every row between the published form (review status, edit shown, down label) and
 * the taken-down form (fixed status text, edit hidden, restore label). Button taps are not handled
 * here; they go out through ButtonClickListener as the row position plus EDIT_BUTTON or
 * DOWN_BUTTON, and the host may then call removeItem. addData appends to the list given by
 * setData, so setData must come first.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeatMyPubAdapter extends BaseAdapter {
	/**
	 * Codes passed as the which argument of OnButtonClick, so the listener can tell the two
	 * buttons of a row apart.
	 */
	public static final int EDIT_BUTTON = 1;
	public static final int DOWN_BUTTON = 2;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SeatRentalInfo> seatRentalInfos;
	private boolean layoutModel = true;// 是否发布,true：已发布，false：已下架
	private ButtonClickListener mListener;

	/**
	 * Removes the row only when the list exists and the position is below its size; otherwise the
	 * data is left alone, but the list is refreshed in both cases.
	 */
	public void removeItem(int position) {
		if (seatRentalInfos != null && seatRentalInfos.size() > position) {
			seatRentalInfos.remove(position);
		}
		notifyDataSetChanged();
	}

	public boolean isLayoutModel() {
		return layoutModel;
	}

	/**
	 * Only stores the flag; rows change only after the caller calls notifyDataSetChanged.
	 */
	public void setLayoutModel(boolean layoutModel) {
		this.layoutModel = layoutModel;
	}

	public void setListener(ButtonClickListener listener) {
		this.mListener = listener;
	}

	public SeatMyPubAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Host callback for row buttons, given the row position and EDIT_BUTTON or DOWN_BUTTON.
	 */
	public interface ButtonClickListener {
		void OnButtonClick(int position, int which);
	}
	//取得图片缓存的设置对象
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views cached in a ViewHolder tag only when
		// convertView is null; otherwise the cached holder is reused, so everything below must be
		// set on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_seat_mypub, parent, false);
			holder.vIvImg = (ImageView) convertView.findViewById(R.id.vIvImg);
			holder.vTvTitle = (TextView) convertView.findViewById(R.id.vTvTitle);
			holder.vTvDate = (TextView) convertView.findViewById(R.id.vTvDate);
			holder.vTvStatus = (TextView) convertView.findViewById(R.id.vTvStatus);
			holder.vBtnEdit = (Button) convertView.findViewById(R.id.bt_edit);
			holder.vBtnDown = (Button) convertView.findViewById(R.id.bt_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SeatRentalInfo ret = seatRentalInfos.get(position);
		// picture1 goes straight to the image loader, without the dealWithImageUrl step that
		// ShareParkingAdapter applies.
		ImageLoader.getInstance().displayImage(ret.getPicture1(),holder.vIvImg,options);
		String rentaltypeStr="";
		// Rental type 1 gets the rent-out tag; every other value, including unknown ones, gets the
		// seeking-to-rent tag.
		if(ret.getRental_type()==1)
			rentaltypeStr="【出租】";
		else
			rentaltypeStr="【求租】";
		holder.vTvTitle.setText(rentaltypeStr+ret.getSeat_title());
		holder.vTvDate.setText("  发布于"
				+ CommUtils.smartTimeDisplay(ret.getRelease_time()));
		// Both branches set the status text, edit visibility and down-button label, because a
		// recycled row may last have been drawn in the other mode.
		if (layoutModel) {
			holder.vTvStatus.setText(CommUtils.getSeatStatus(ret.getCheck_status()));
			holder.vBtnEdit.setVisibility(View.VISIBLE);
			holder.vBtnDown.setText(mContext.getString(R.string.down));
		} else {
			holder.vTvStatus.setText(mContext.getString(R.string.already_down));
			holder.vBtnEdit.setVisibility(View.GONE);
			holder.vBtnDown.setText(mContext.getString(R.string.restore));
		}

		// Listeners are replaced on each bind so the captured position belongs to the current row,
		// not to the row the recycled view showed before; with no listener set, taps do nothing.
		holder.vBtnDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnButtonClick(position, DOWN_BUTTON);
				}
			}
		});
		holder.vBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnButtonClick(position, EDIT_BUTTON);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView vIvImg;
		TextView vTvTitle;
		TextView vTvDate;
		TextView vTvStatus;
		Button vBtnEdit;
		Button vBtnDown;
	}

	/**
	 * Keeps the caller's list itself, so removeItem and addData change that same list; no refresh
	 * is triggered.
	 */
	public void setData(List<SeatRentalInfo> seatRentalInfos) {
		this.seatRentalInfos = seatRentalInfos;
	}

	/**
	 * Appends without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void addData(List<SeatRentalInfo> seatRentalInfos) {
		this.seatRentalInfos.addAll(seatRentalInfos);
	}
}
