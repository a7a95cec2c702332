/*
 * Binds a list of StorefrontModel entries to rows that show a title, a five-star score, a photo
 * and a button. The button opens FindParkActivity with the store's coordinates. Rows are recycled
 * through a ViewHolder kept in each view's tag. A row without a photo shows a placeholder while
 * getFrontCover fetches the image through ICEThreadModel. The result is stored back into the model
 * and posted to mHandler, which sets it only if the ImageView's tag still holds the requested
 * position. The list is kept by reference, so the adapter and the caller share it.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.StorefrontModel;
import com.garrovio.MFPParkingYY.ui.park.FindParkActivity;

import java.util.ArrayList;
import java.util.List;

public class StorefrontAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller; the download callback writes fetched bitmaps into its entries, so a
	 * photo outlives the recycling of its row.
	 */
	private List<StorefrontModel> stores;

	private Context context;

	public StorefrontAdapter(Context context, List<StorefrontModel> stores) {
		this.stores = stores;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only new rows are inflated and looked up; a recycled convertView already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_storefront, null);
			holder = new ViewHolder();

			holder.imgStorefrontPhoto = (ImageView) convertView
					.findViewById(R.id.imgStorefrontPhoto);

			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);

			holder.lltStorefrontScore = (LinearLayout) convertView
					.findViewById(R.id.lltStorefrontScore);

			holder.txtStorefrontContent = (TextView) convertView
					.findViewById(R.id.txtStorefrontContent);

			holder.imgFindPark = (ImageView) convertView
					.findViewById(R.id.imgFindPark);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set Name
		holder.txtName.setText(stores.get(position).getPsTitle());

		// Set the star
		holder.lltStorefrontScore.removeAllViews();
		// The layout is cleared just above, or a recycled row would gain five more stars on each
		// bind. Star i is full when i <= score - 1: a score of 3 fills stars 0, 1 and 2 and leaves
		// 3 and 4 empty.
		for (int i = 0; i < 5; i++) {
			ImageView imgStar = new ImageView(context);

			if (i <= stores.get(position).getScore() - 1) {
				imgStar.setImageResource(R.drawable.star_review_full);
			} else {
				imgStar.setImageResource(R.drawable.star_review_empty);
			}

			holder.lltStorefrontScore.addView(imgStar);

		}

		// Set the image
		holder.imgStorefrontPhoto.setTag(position);
		// The tag set just above lets mHandler tell whether this view was recycled before its
		// download finished. Without a cached bitmap, the placeholder is shown and a fetch starts.
		if (stores.get(position).getPhotoBit() == null) {
			holder.imgStorefrontPhoto.setImageResource(R.drawable.park_img_none);

			getFrontCover(position, stores.get(position).getPhotoPath(),
					holder.imgStorefrontPhoto);
		} else {
			holder.imgStorefrontPhoto.setImageBitmap(stores.get(position)
					.getPhotoBit());
		}

		// set the content
		holder.txtStorefrontContent.setText("");

		// The listener is replaced on every bind, so a recycled button opens the map for the row
		// it now shows, not its earlier one.
		holder.imgFindPark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itIntent = new Intent(context, FindParkActivity.class);
				itIntent.putExtra("tag_find_long", stores.get(position).getLng());
				itIntent.putExtra("tag_find_lat", stores.get(position).getLat());
				itIntent.putExtra("tag_find_type", "1");
				context.startActivity(itIntent);
			}
		});

		return convertView;
	}

	/**
	 * Http Get the image
	 * 
	 * @param position
	 * @param url
	 */
	private void getFrontCover(int position, String url, ImageView view) {

		// The listener reads these back by index, so the order position, url, view must stay as
		// added; the position travels as text and is parsed back with Integer.parseInt.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		ICEParameterModel paramPosition = new ICEParameterModel("position",
				position + "");
		ICEParameterModel paramUrl = new ICEParameterModel("url", url);
		ICEParameterModel paramView = new ICEParameterModel("view", view);

		params.add(paramPosition);
		params.add(paramUrl);
		params.add(paramView);

		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				final Bitmap bit = ICEHttpHelper.executeGetImage(params.get(1)
						.getValue(), 5000);

				FrontCover frontCover = new FrontCover();
				frontCover.bit = bit;
				frontCover.imgView = (ImageView) params.get(2).getObjValue();
				
				int mPosition = Integer.parseInt(params.get(0).getValue());
				frontCover.position = mPosition;
				// Caching in the model lets later binds of this position skip the download; a null
				// result is stored too, so the next bind of that row fetches again.
				stores.get(mPosition).setPhotoBit(bit);
				
				// The result goes to mHandler as message 0, so the ImageView is only changed in
				// handleMessage.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = frontCover;

				mHandler.sendMessage(msg);

			}
		});

		tmPhoto.startICEThread(params);

	}

	/**
	 * The no-argument constructor ties this handler to the looper of the thread that constructs
	 * the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				FrontCover frontCover = (FrontCover) msg.obj;

				// Skips the update when the download failed or when the view's tag no longer
				// matches. For example, a view asked for row 2 and then recycled for row 9 keeps
				// row 9's image.
				if (frontCover.bit != null
						&& Integer.valueOf(frontCover.position).equals(
								frontCover.imgView.getTag())) {
					frontCover.imgView.setImageBitmap(frontCover.bit);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Carries one download result from the fetch to the handler: the bitmap, the target view and
	 * the position it was requested for.
	 */
	public class FrontCover {
		Bitmap bit;
		ImageView imgView;
		int position;
	}

	public static class ViewHolder {
		ImageView imgStorefrontPhoto;
        TextView txtName;
        LinearLayout lltStorefrontScore;
        TextView txtStorefrontContent;
        ImageView imgFindPark;
	}

}
