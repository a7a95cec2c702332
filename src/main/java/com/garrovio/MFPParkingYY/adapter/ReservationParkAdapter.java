/*
 * Shows a list of parking lots as rows built from `ParkModel` entries: VIP badge, indoor or
 * outdoor icon, price and reservation icons, lock-space counts, a five-star score, a minimum
 * reservation price and a cover photo. `getView` reuses rows through `ViewHolder` and reads the
 * device position from `LocationFunction` to show the distance. When a model has no cached photo,
 * `getFrontCover` fetches it on a worker thread. The worker stores the bitmap back into that model
 * and posts it to `mHandler`, which sets it on the row's image view. Later binds of the same
 * position then use the stored bitmap instead of downloading again.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.HollowTextView;

import java.util.ArrayList;
import java.util.List;

public class ReservationParkAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<ParkModel> parks;

	AMapLocation aMapLocation = null;

	/**
	 * Keeps the caller's list itself, so changes the caller makes to it show up in the count and
	 * rows the next time the list redraws.
	 */
	public ReservationParkAdapter(Context context, List<ParkModel> models) {
		this.parks = models;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return parks.size();
	}

	@Override
	public Object getItem(int position) {
		return parks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Rows are inflated and their child views looked up only once; a recycled row brings its
		// holder back through the view tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.list_reservation_park,
					null);

			holder = new ViewHolder();

			holder.imgParkPhoto = (ImageView) convertView
					.findViewById(R.id.imgParkPhoto);

			holder.imgParkVip = (ImageView) convertView
					.findViewById(R.id.imgParkVip);

			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);

			holder.txtDistance = (TextView) convertView
					.findViewById(R.id.txtDistance);

			holder.lltParkScore = (LinearLayout) convertView
					.findViewById(R.id.lltParkScore);

			holder.textScore = (TextView) convertView
					.findViewById(R.id.textScore);

			holder.imgPrice = (ImageView) convertView
					.findViewById(R.id.imgPrice);

			holder.imgReservation = (ImageView) convertView
					.findViewById(R.id.imgReservation);

			holder.imgCarWash = (ImageView) convertView
					.findViewById(R.id.imgCarWash);

			holder.txtParkReservationSpaces = (HollowTextView) convertView
					.findViewById(R.id.txtParkReservationSpaces);

			holder.txtParkMoney = (TextView) convertView
					.findViewById(R.id.txtParkMoney);

			holder.tvFree = (TextView) convertView.findViewById(R.id.tvFree);
			holder.imgPosition = (ImageView) convertView
					.findViewById(R.id.imgPosition);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// VIP停车场
		if ("1".equals(parks.get(position).getParkStatus())) {
			holder.imgParkVip.setVisibility(View.VISIBLE);
		} else {
			holder.imgParkVip.setVisibility(View.GONE);
		}

		holder.txtName.setText(parks.get(position).getParkName());
		// Reads the current location on every bind; with no fix yet, the row shows the
		// unknown-distance text.
		AMapLocation aMapLocation = LocationFunction.getInstance().getLocation();
		if (aMapLocation != null) {
			holder.txtDistance.setText(Tool.getShortDistance(
					Tool.latAmapToBaidu(aMapLocation.getLongitude()),
					Tool.latAmapToBaidu(aMapLocation.getLatitude()),
					parks.get(position).getParkLng(), parks.get(position)
							.getParkLat(), 1));
			holder.txtDistance.setText(Tool.getShortDistance(
					aMapLocation.getLongitude(), aMapLocation.getLatitude(),
					parks.get(position).getParkLng(), parks.get(position)
							.getParkLat(), 1));
		} else {
			holder.txtDistance.setText("距离未知");
		}

		// 内外场
		if ("1".equals(parks.get(position).getParkType())) {
			holder.imgPosition.setImageResource(R.drawable.icon_new_out);
		} else {
			holder.imgPosition.setImageResource(R.drawable.icon_new_in);
		}

		// 价格
		holder.imgPrice.setImageDrawable(null);
		// 免费
		if ("1".equals(parks.get(position).getParkType())
				&& "4".equals(parks.get(position).getParkSubtype())) {
			holder.imgPrice.setImageResource(R.drawable.icon_new_jg_m);
		}

		// The fee-level checks run after the free check, so a fee level of "1" to "3" replaces the
		// free icon on the same row.
		if ("1".equals(parks.get(position).getParkFeelevel())) {
			holder.imgPrice.setImageResource(R.drawable.icon_new_jg_p);// 平价
		} else if ("2".equals(parks.get(position).getParkFeelevel())) {
			holder.imgPrice.setImageResource(R.drawable.icon_new_jg_z);// 中价
		} else if ("3".equals(parks.get(position).getParkFeelevel())) {
			holder.imgPrice.setImageResource(R.drawable.icon_new_jg_g);// 高价
		}

		// 预约
		if ("1".equals(parks.get(position).getParkAppointflag())) {
			holder.imgReservation.setVisibility(View.VISIBLE);
		} else {
			holder.imgReservation.setVisibility(View.GONE);
		}

		// 洗车
		holder.imgCarWash.setVisibility(View.GONE);
		// 车位
		holder.tvFree.setBackgroundColor(Tool.getParkSpacesColorForBg(parks
				.get(position).getCountLock(), parks.get(position)
				.getParkLocknum()));
		holder.txtParkReservationSpaces
				.setBgColor(Tool.getParkSpacesColorForBg(parks.get(position)
						.getCountLock(), parks.get(position).getParkLocknum()));
		// Builds HTML of the label, then the available count in a colour from `Tool`, then a grey
		// "/total"; for example 3 of 10 renders as the label followed by coloured "3" and grey
		// "/10".
		holder.txtParkReservationSpaces.setText(Html.fromHtml(context
				.getResources().getString(
						R.string.reservation_can_reservation)
				+ "<font color=\""
				+ Tool.getParkSpacesColor(parks.get(position).getCountLock(),
						parks.get(position).getParkLocknum()) + "\">"
				+ parks.get(position).getCountLock()
				+ "</font><font color=\"#999999\">/"
				+ parks.get(position).getParkLocknum() + "</font>"));

		// 停车场评分
		holder.lltParkScore.removeAllViews();
		for (int i = 0; i < 5; i++) {
			ImageView imgStar = new ImageView(context);
			// Star i is full when i is less than the score, so a score of 3 fills stars 0 to 2 and
			// leaves 3 and 4 empty; a score above 5 fills all five.
			if (i <= parks.get(position).getParkScore() - 1)
				imgStar.setImageResource(R.drawable.star_review_full);
			else
				imgStar.setImageResource(R.drawable.star_review_empty);
			holder.lltParkScore.addView(imgStar);
		}

		// The number shown is capped at 5 to match the five stars.
		holder.textScore.setText((parks.get(position).getParkScore() > 5 ? 5
				: parks.get(position).getParkScore())
				+ "分");

		String minAppointPrice = parks.get(position).getParkMinAppointPrice();// 最低预约价
		// An empty or null price clears the text, so a recycled row does not keep another park's
		// price.
		if (TextUtils.isEmpty(minAppointPrice))
			holder.txtParkMoney.setText("");
		else
			holder.txtParkMoney
					.setText(Html
							.fromHtml("<font color=\"#999999\">"
									+ context.getResources().getString(
											R.string.reservation_money)
									+ "</font><font color=\"#ff8800\">"
									+ minAppointPrice
									+ "元</font><font color=\"#999999\">"
									+ context.getResources().getString(
											R.string.reservation_money_up)
									+ "</font>"));

		// 停车场头图
		holder.imgParkPhoto.setTag(parks.get(position));
		if (parks.get(position).getPhotoBit() == null) {
			holder.imgParkPhoto.setImageResource(R.drawable.park_img_none);
			getFrontCover(position, parks.get(position).getPhotoPath(),
					holder.imgParkPhoto);
		} else {
			holder.imgParkPhoto.setImageBitmap(parks.get(position)
					.getPhotoBit());
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView imgParkPhoto;
		ImageView imgParkVip;
		TextView txtName;
		TextView txtDistance;
		LinearLayout lltParkScore;
		TextView textScore;
		ImageView imgPrice;
		ImageView imgReservation;
		ImageView imgCarWash;
		HollowTextView txtParkReservationSpaces;
		TextView txtParkMoney;
		TextView tvFree;
		ImageView imgPosition;
		ImageView imgInRoad;
	}

	/**
	 * Receives what 0 from the worker thread and applies the downloaded bitmap to the view carried
	 * in the message, skipping null results.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				FrontCover frontCover = (FrontCover) msg.obj;
				if (frontCover.bit != null
						&& frontCover.imgView.getTag() == frontCover.park) {
					frontCover.imgView.setImageBitmap(frontCover.bit);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Packs the position, URL and target view into a list whose order matters, because the worker
	 * reads them back by index 0, 1 and 2.
	 */
	private void getFrontCover(int i, String path, ImageView imgView) {
		final ParkModel park = parks.get(i);
		List<ICEParameterModel> paraModelList = new ArrayList<ICEParameterModel>();
		ICEParameterModel paraModel1 = new ICEParameterModel("position", i + "");
		ICEParameterModel paraModel2 = new ICEParameterModel("url", path);
		ICEParameterModel paraModel3 = new ICEParameterModel("view", imgView);
		paraModelList.add(paraModel1);
		paraModelList.add(paraModel2);
		paraModelList.add(paraModel3);
		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> paraModelList,
					Handler mHandler) {
				// Runs on the thread started by `startICEThread`, not on the UI thread, so the
				// view is only touched later, in `mHandler`.
				Bitmap bit = ICEHttpHelper.executeGetImage(paraModelList.get(1)
						.getValue(), 5000);
				FrontCover frontCover = new FrontCover();
				frontCover.bit = bit;
				frontCover.imgView = (ImageView) paraModelList.get(2)
						.getObjValue();
				frontCover.park = park;
				// Caches the bitmap in the model, even when it is null, so the next bind of this
				// park can skip or repeat the download.
				park.setPhotoBit(bit);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = frontCover;
				mHandler.sendMessage(msg);
			}
		});
		tmPhoto.startICEThread(paraModelList);
	}

	/**
	 * Carries one downloaded bitmap together with the image view it belongs to from the worker
	 * thread to `mHandler`.
	 */
	public class FrontCover {
		Bitmap bit;
		ImageView imgView;
		ParkModel park;
	}

}
