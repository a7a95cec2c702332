/*
 * Shows a member's cards, one row per MemberInfoModel, with park name, car id, expiry text and a
 * photo. The photo key is written to the ImageView tag before a Task is started for it. Task
 * downloads the bitmap in the background, and onPostExecute sets it only if the tag still equals
 * that key. An empty key skips the download and sets a placeholder background instead.
 * getUTF8XMLString is a separate static helper that URL-encodes a string.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.MemberInfoModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.ice.network.ICEHttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class VipCardAdapter extends BaseAdapter {
	private ArrayList<MemberInfoModel> infos;
	private Context context;
	private LayoutInflater mInflater;

	public VipCardAdapter(ArrayList<MemberInfoModel> infos, Context context) {
		this.infos = infos;
		this.context = context;
		this.mInflater = mInflater;
		// The inflater is built from the stored context; every row is inflated through it.
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MemberInfoModel info = infos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_vipcard, null);
			holder = new ViewHolder();
			holder.tv_vipParkName = (TextView) convertView.findViewById(R.id.tv_vipParkName);
			holder.tv_vipCarNO = (TextView) convertView.findViewById(R.id.tv_vipCarNO);
			holder.tv_vipDueDate = (TextView) convertView.findViewById(R.id.tv_vipDueDate);
			holder.iv_vipPhoto = (ImageView) convertView.findViewById(R.id.iv_vipPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap mBitMap = null;
		// The tag is set before any download starts, so a Task from an earlier bind of this view
		// sees a different key and discards its result.
		holder.iv_vipPhoto.setTag(info.getPhotokey());
		// Cleared so a recycled row does not show the previous item's photo while the new one
		// loads.
		holder.iv_vipPhoto.setImageBitmap(null);
		// The photo key must be non-null, since equals is called on it.
		if(!info.getPhotokey().equals("")){
			// Starts a fresh download on every bind with no caching, so scrolling downloads again;
			// the result is set only if the view still shows this photo key when it completes.
			new Task(holder.iv_vipPhoto, info.getPhotokey(),mBitMap). execute();
		}else{
			holder.iv_vipPhoto.setBackgroundResource(R.drawable.icon_park_photo);
		}
		holder.tv_vipParkName.setText(info.getPark_name());
		holder.tv_vipCarNO.setText(info.getCar_id());
		// The end date is formatted by Tool.getTradeDateyymmdd and followed by the "到期" suffix.
		holder.tv_vipDueDate.setText(Tool.getTradeDateyymmdd(info.getEnd_date())+"到期");
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_vipParkName;
		TextView tv_vipCarNO;
		TextView tv_vipDueDate;
		ImageView iv_vipPhoto;
	}
	
	/**
	 * Fetches one photo: doInBackground runs off the UI thread and stores the result in bitMap,
	 * then onPostExecute runs on the UI thread and applies it. The bitmap passed to the
	 * constructor is overwritten by the download.
	 */
	class Task extends AsyncTask<String, Integer, String> {
		String url;
		ImageView iv;
		Bitmap bitMap;

		public Task(ImageView iv,String url,Bitmap bitMap) {
			this.iv = iv;
			this.url=url;
			this.bitMap=bitMap;
		}

		@Override
		protected String doInBackground(String... params) {
			bitMap = getHttpBitmap(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Compares the requested key with the view's current tag, so the view is updated only
			// if it still shows this card.
			if (url.equals(iv.getTag())) {
				iv.setImageBitmap(bitMap);
			}
		}
	};
	/**
	 * 获取网落图片资源
	 * @param urlpath
	 * @return
	 */
	public  static Bitmap getHttpBitmap(String urlpath) {
		// A blocking network call that must run off the UI thread, as Task's doInBackground does.
		return ICEHttpHelper.executeGetImage(urlpath, 10000);
	}
	
	
	/**
	 * Percent-encodes the input as UTF-8 for use in a URL; for example, "a b" becomes "a+b". If
	 * encoding throws, the stack trace is printed and the empty string is returned.
	 */
	public static String getUTF8XMLString(String xml) { 
		// A StringBuffer Object 
		StringBuffer sb = new StringBuffer(); 
		sb.append(xml); 
		String xmlUTF8=""; 
		try { 
			String xmString = new String(sb.toString().getBytes("UTF-8")); 
			xmlUTF8 = URLEncoder.encode(xmString, "UTF-8"); 
			} catch (UnsupportedEncodingException e) { 
				e.printStackTrace(); 
				} 
				return xmlUTF8; 
				} 
}
