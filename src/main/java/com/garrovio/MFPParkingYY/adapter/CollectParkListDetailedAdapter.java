/*
 * Shows favourite parking lots with a cover picture, name, address and rating. When a park has no
 * cached cover, getView shows a placeholder and getFrontCover downloads the image through an
 * ICEThreadModel, stores it on the park and posts it to mHandler. The handler sets the bitmap only
 * if the image view is still tagged with that same park, so a row recycled for another park keeps
 * its own picture.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.ParkModel;

import java.util.ArrayList;
import java.util.List;

public class CollectParkListDetailedAdapter extends BaseAdapter {
	private List<CollectModel> collects;
	private Context mContext;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter; message 0 carries a FrontCover.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:// 封面
				FrontCover frontCover = (FrontCover) msg.obj;
				// A failed download, giving a null bitmap, leaves the placeholder showing.
				if (frontCover.bit != null
						&& frontCover.imgView.getTag() == frontCover.park) {

					frontCover.imgView.setImageBitmap(frontCover.bit);
				}
				break;
			default:
				break;
			}
		};
	};

	static class ViewHolder {
		private ImageView ivCollectParkImageDetail;
		private TextView tvCollectParkNameDetail;
		private TextView tvCollectParkAddressDetail;
		private RatingBar rbCollectParkScoreDetail;
	}

	public CollectParkListDetailedAdapter(Context context, List<CollectModel> collects) {
		mContext = context;
		this.collects = collects;
	}

	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public CollectModel getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParkModel model = getItem(position).getPark();
		CollectParkListDetailedAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_park_detail, null);
			holder = new CollectParkListDetailedAdapter.ViewHolder();
			holder.ivCollectParkImageDetail = (ImageView) convertView.findViewById(R.id.ivCollectParkImageDetail);
			holder.tvCollectParkNameDetail = (TextView) convertView.findViewById(R.id.tvCollectParkNameDetail);
			holder.tvCollectParkAddressDetail = (TextView) convertView.findViewById(R.id.tvCollectParkAddressDetail);
			holder.rbCollectParkScoreDetail = (RatingBar) convertView.findViewById(R.id.rbCollectParkScoreDetail);
			convertView.setTag(holder);
		} else {
			holder = (CollectParkListDetailedAdapter.ViewHolder) convertView.getTag();
		}
		// The view must be tagged with its park before any download starts, since the handler
		// compares against this tag.
		holder.ivCollectParkImageDetail.setTag(model);
		// The bitmap cached on the park is reused; a null result from an earlier download is
		// stored as well, so the image is requested again on the next bind.
		if (collects.get(position).getPark().getPhotoBit() == null) {
			holder.ivCollectParkImageDetail.setImageResource(R.drawable.park_img_none);
			getFrontCover(position, collects.get(position).getPark().getPhotoPath(), holder.ivCollectParkImageDetail);
		} else {
			holder.ivCollectParkImageDetail.setImageBitmap(collects.get(position).getPark()
					.getPhotoBit());
		}
		holder.tvCollectParkNameDetail.setText(model.getParkName());
		holder.tvCollectParkAddressDetail.setText(model.getParkAddress());
		holder.rbCollectParkScoreDetail.setRating(model.getParkScore());
		return convertView;
	}

	// 异步方法获取停车场封面
	private void getFrontCover(int position, String url, ImageView view) {
		final ParkModel park = collects.get(position).getPark();
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// The listener reads these by index, 1 for the URL and 2 for the view, so this order must
		// be kept; the position is passed as text but not read back.
		params.add(new ICEParameterModel("position", position + ""));
		params.add(new ICEParameterModel("url", url));
		params.add(new ICEParameterModel("view", view));

		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);

		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {

				String url = params.get(1).getValue();
				Bitmap bit = ICEHttpHelper.executeGetImage(url, 5000);
				FrontCover frontCover = new FrontCover();
				frontCover.bit = bit;
				frontCover.imgView = (ImageView) params.get(2).getObjValue();
				frontCover.park = park;
				// Caching the bitmap on the park lets later binds of the same park skip the
				// download.
				park.setPhotoBit(bit);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = frontCover;
				mHandler.sendMessage(msg);
			}
		});

		tmPhoto.startICEThread(params);
	}

	// 保存停车场封面
	public class FrontCover {
		Bitmap bit;
		ImageView imgView;
		ParkModel park;
	}
}
