/*
 * Lists site comments, each row showing a masked plate with the car brand, the comment time
 * reformatted for display, the comment text and a photo. `getView` reuses rows through a
 * `ViewHolder` that finds its views in its constructor. The photo comes from decoding the model's
 * photo key with `Tool.base64ToBitmap` and is rounded by `SdCardUtil`; a default drawable is shown
 * when decoding yields nothing.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ValetParkingSiteCommentModel;
import com.garrovio.MFPParkingYY.tool.SdCardUtil;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.List;

public class SiteCommentAdapter extends BaseAdapter {

	protected Context mContext;
	private List<ValetParkingSiteCommentModel> list;

	public SiteCommentAdapter(Context mContext,
			List<ValetParkingSiteCommentModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ValetParkingSiteCommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_site_comment, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		ValetParkingSiteCommentModel model = getItem(position);
		holder.tvCar.setText(formatCarIdAndBrand(model.getCarId(),
				model.getCarBrand()));
		// Parses the comment time as fourteen digits of year, month, day, hour, minute and second,
		// then shows it to the minute, dropping the seconds.
		ICEDate date = new ICEDate(model.getCommentTime(), "yyyyMMddHHmmss");
		holder.tvTime.setText(date.getDateToFormat("yyyy-MM-dd HH:mm"));
		holder.tvContent.setText(model.getContent());
		Bitmap bitmap = Tool.base64ToBitmap(model.getPhotoKey());
		// Every row sets either the decoded photo or the default image, so a recycled row never
		// keeps an old photo.
		if (bitmap != null) {
			holder.ivPhoto.setImageBitmap(SdCardUtil.toRoundCorner(bitmap));
		} else {
			holder.ivPhoto.setImageResource(R.drawable.site_comment_photo);
		}
		return v;
	}

	/**
	 * Masks plates of length 4 or more to their first three characters, "***" and the last
	 * character, so "ABC1234" becomes "ABC***4". Shorter plates are shown whole, and a non-empty
	 * brand is appended after two spaces.
	 */
	private String formatCarIdAndBrand(String carId, String brand) {
		String carIdAndBrand = "";
		if (!TextUtils.isEmpty(carId)) {
			if (carId.length() < 4) {
				carIdAndBrand = carIdAndBrand + carId;
			} else {
				carIdAndBrand = carIdAndBrand + carId.substring(0, 3);
				carIdAndBrand = carIdAndBrand + "***";
				carIdAndBrand = carIdAndBrand
						+ carId.substring(carId.length() - 1);
			}
		}
		if (!TextUtils.isEmpty(brand)) {
			carIdAndBrand = carIdAndBrand + "  " + brand;
		}
		return carIdAndBrand;
	}

	/**
	 * Looks up the four row views once, when a row is inflated, so recycled rows skip
	 * `findViewById`.
	 */
	class ViewHolder {
		ImageView ivPhoto;
		TextView tvCar, tvTime, tvContent;

		ViewHolder(View view) {
			ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
			tvCar = (TextView) view.findViewById(R.id.tvCar);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
		}
	}
}
