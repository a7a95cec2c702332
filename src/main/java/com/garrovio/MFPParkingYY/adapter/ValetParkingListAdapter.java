/*
 * Binds a list of valet parking sites to rows, showing name, address, distance in metres and fee
 * text, with badges shown only when their flags equal "1" and the confirm view enabled only for
 * online sites. Photos come from a bitmap cached on each model. When none is cached, the row shows
 * a placeholder and getFrontCover downloads the image on an ICEThreadModel worker, stores it on
 * the model and posts it to mHandler. The handler applies the bitmap only if the ImageView's tag
 * still points at the same model, so rows rebound during the download keep their own image.
 * Confirm taps are forwarded by position to the listener set through setComfirmInterface.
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
import android.widget.TextView;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.ValetParkingListModel;

import java.util.ArrayList;
import java.util.List;

public class ValetParkingListAdapter extends BaseAdapter {

	/**
	 * Callback receiving the adapter position of the row whose confirm view was tapped.
	 */
	public interface ComfirmInterface {
		public void comfirm(int position);
	}

	protected Context mContext;
	private List<ValetParkingListModel> list;
	/**
	 * Optional; while it is null, confirm taps do nothing.
	 */
	private ComfirmInterface comfirmInterface;

	public void setComfirmInterface(ComfirmInterface comfirmInterface) {
		this.comfirmInterface = comfirmInterface;
	}

	public ValetParkingListAdapter(Context mContext,
			List<ValetParkingListModel> list) {
		this.mContext = mContext;
		// The caller's list is held, not copied, so positions passed to callbacks index into that
		// same list.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ValetParkingListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its holder built only the first time; recycled views reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_valet_parking_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ValetParkingListModel model = getItem(position);
		holder.tvSiteName.setText(model.getSiteName());
		// The appointment, prefer and online flags must be non-null, since equals is called on
		// them; any value other than "1" hides the badge or disables confirm.
		if(model.getAppointFlag().equals("1")){
			holder.tvAppiontmentFlag.setVisibility(View.VISIBLE);
		}else {
			holder.tvAppiontmentFlag.setVisibility(View.GONE);
		}
		if(model.getPreferFlag().equals("1")){
			holder.tvPreferFlag.setVisibility(View.VISIBLE);
		}else {
			holder.tvPreferFlag.setVisibility(View.GONE);
		}
		holder.tvAddress.setText(model.getAddress());
		// The raw distance gets an "m" suffix, so 350 shows as "350m".
		holder.tvDistince.setText(new StringBuilder()
				.append(model.getDistance()).append("m").toString());
		holder.tvConsumption.setText(model.getFeeDesc());
		if(model.getIsOnline().equals("1")){
			holder.tvComfirm.setEnabled(true);
		}else {
			holder.tvComfirm.setEnabled(false);
		}
		// The tag records which model this possibly recycled ImageView now belongs to; mHandler
		// compares against it before setting a downloaded bitmap.
		holder.ivPhoto.setTag(model);
		// After a download succeeds the bitmap is cached on the model, so later binds skip the
		// network; until then each bind of this row starts another download.
		if (model.getPhotoBit() == null) {
			holder.ivPhoto.setImageResource(R.drawable.park_img_none);
			getFrontCover(position, model.getPhotoKey(), holder.ivPhoto);
		} else {
			holder.ivPhoto.setImageBitmap(model.getPhotoBit());
		}
		// The listener is reattached on every bind so a recycled view reports its current
		// position, not the one it had when created.
		intListeners(holder, position);
		return convertView;
	}

	private void intListeners(ViewHolder holder, final int position) {
		holder.tvComfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (comfirmInterface != null) {
					comfirmInterface.comfirm(position);
				}
			}
		});
	}

	class ViewHolder {
		ImageView ivPhoto;
		TextView tvSiteName;
		TextView tvAppiontmentFlag;
		TextView tvPreferFlag;
		TextView tvAddress;
		TextView tvDistince;
		TextView tvConsumption;
		TextView tvComfirm;

		ViewHolder(View view) {
			ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
			tvSiteName = (TextView) view.findViewById(R.id.tvSiteName);
			tvAppiontmentFlag = (TextView) view.findViewById(R.id.tvAppiontmentFlag);
			tvPreferFlag = (TextView) view.findViewById(R.id.tvPreferFlag);
			tvAddress = (TextView) view.findViewById(R.id.tvAddress);
			tvDistince = (TextView) view.findViewById(R.id.tvDistince);
			tvConsumption = (TextView) view.findViewById(R.id.tvConsumption);
			tvComfirm = (TextView) view.findViewById(R.id.tvComfirm);
		}
	}

	/**
	 * Carrier sent in a Message from the worker thread to mHandler: the target view, the
	 * downloaded bitmap (null if the fetch failed) and the model it was fetched for.
	 */
	public class FrontCover {
		ImageView imgView;
		Bitmap bit;
		ValetParkingListModel model;
	}

	/*************************************************************** 获取车位照片 ****************************************************/
	private Handler mHandler = new Handler() {
		// Created as a field with no looper argument, so it runs on the thread that built the
		// adapter, which must be the UI thread for the view update below.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				FrontCover temp = (FrontCover) msg.obj;
				// A null bitmap leaves the placeholder in place; the identity check on the tag
				// drops results for views that have since been rebound to another model.
				if (temp.bit != null && temp.imgView.getTag() == temp.model) {
					temp.imgView.setImageBitmap(temp.bit);
				}
				break;
			}
		}
	};

	/**
	 * func:获取车位封面
	 * 
	 * @param position
	 * @param url
	 * @param view
	 */
	private void getFrontCover(int position, String url, ImageView view) {
		final ValetParkingListModel target = list.get(position);
		List<ICEParameterModel> parameterModels = new ArrayList<ICEParameterModel>();
		ICEParameterModel parameterModelPosition = new ICEParameterModel(
				"position", String.valueOf(position));
		ICEParameterModel parameterModelUrl = new ICEParameterModel("url", url);
		ICEParameterModel parameterModelView = new ICEParameterModel("view",
				view);
		// The worker reads these back by index (1 for the url, 2 for the view), so the add order
		// must stay position, url, view.
		parameterModels.add(parameterModelPosition);
		parameterModels.add(parameterModelUrl);
		parameterModels.add(parameterModelView);
		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(List<ICEParameterModel> list,
					Handler handler) {
				// Runs on the worker thread, so this blocking image fetch stays off the UI thread.
				Bitmap bit = ICEHttpHelper.executeGetImage(list.get(1)
						.getValue(), 5000);
				FrontCover temp = new FrontCover();
				temp.bit = bit;
				// The view may have been recycled for another row by the time this finishes, so
				// the handler only sets the bitmap if the view is still bound to this model.
				temp.imgView = (ImageView) list.get(2).getObjValue();
				temp.model = target;
				// The model was taken when the download started, so later list changes do not
				// affect which site caches the bitmap.
				target.setPhotoBit(bit);
				// what = 0 matches the only case that mHandler handles.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = temp;
				handler.sendMessage(msg);
			}
		});
		tmPhoto.startICEThread(parameterModels);
	}
}
