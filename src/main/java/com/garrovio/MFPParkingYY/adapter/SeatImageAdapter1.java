/*
 * Drives a grid of up to six image slots for a seat post. The slots are held as a list of path
 * strings, where DEFAULT_IMAGE_URL marks an empty add slot. Tapping an add slot is reported to an
 * OnImageClickListener with its position. The caller then writes paths back through a
 * refreshGridData overload, which pads the list with a placeholder while below MAX_COUNT and
 * redraws. Positions 0 and 1 are captioned slots that reset rather than shrink when deleted.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SeatImageAdapter1 extends BaseAdapter
{
	private Context mContext;
	private List<String> models;
	/**
	 * Upper bound on list entries, placeholders included; addImage will not grow the list past it.
	 */
	public static final int MAX_COUNT = 6;
	public static final String DEFAULT_IMAGE_URL = "default_image_url";
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();
	
	private OnImageClickListener mListener;
	
	public SeatImageAdapter1(List<String> models, Context context)
	{
		// The given list is padded in place and kept by reference, so it must not be null, and the
		// caller's list reflects later edits.
		this.models = dealInitData(models);
		mContext = context;
	}
	
	/**
	 * 设置图片点击事件处理
	 * @param listener
	 */
	public void setmListener(OnImageClickListener listener) {
		this.mListener = listener;
	}

	private List<String> dealInitData(List<String> models) {
		int imgcount = models.size();
		// An empty list gets three placeholders: the two captioned slots plus one add slot.
		if (imgcount == 0){
			for(int i=0;i<3;i++) {
				addImage(models);
			}
			return models;
		}
		// A placeholder is appended only when the last entry is a real image and there are at most
		// five entries. For example, [a, b] becomes [a, b, placeholder], while six real images
		// stay as they are.
		if (!models.get(imgcount - 1).equals(DEFAULT_IMAGE_URL) && imgcount <= 5) {
			addImage(models);
		}
		return models;
	}
	/**
	 * 添加默认图片
	 */
	private void addImage(List<String> models) {
		if (models.size() < MAX_COUNT)
			models.add(DEFAULT_IMAGE_URL);
	}

	/**
	 * 设置图片资源
	 *
	 * @param url
	 *            图片路径
	 */
	public void refreshGridData(String url) {
		if (models != null){
			// Writes into the last entry, which is the add slot while the grid is not full.
			refreshGridData(models.size() - 1, url);
		}
	}
	/**
	 * 当前指定位置改变资源
	 *
	 * @param position
	 *            位置
	 * @param url
	 *            图片路径
	 */
	public void refreshGridData(int position, String url) {
		if (models != null){
			int size = models.size();
			// Filling the last slot of a list below MAX_COUNT appends a new placeholder after it;
			// for example, [p, p, p] at position 2 becomes [p, p, url, p]. Any other position, or
			// a full list, is simply overwritten.
			if (size < MAX_COUNT && position == size - 1) {
				models.set(position, url);
				addImage(models);
			} else {
				models.set(position, url);
			}
		}
		notifyDataSetChanged();
	}
	public void refreshGridData(int position, ArrayList<String> urlList){
		if(urlList != null && urlList.size()>0){
			// Positions 0 and 1 take only the first URL, written into that fixed slot.
			if (position < 2 && position >= 0){
				refreshGridData(position, urlList.get(0));
			}else if(position >= 2 && position < MAX_COUNT){
				// From position 2 on, the trailing entry is dropped and all URLs are appended,
				// then addImage adds a placeholder if the list is below MAX_COUNT. For example,
				// [a, b, p] with [x, y] becomes [a, b, x, y, p].
				models.remove(models.size() -1);
				models.addAll(urlList);
				addImage(models);
			}
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount()
	{
		return models.size();
	}

	@Override
	public String getItem(int position)
	{
		return models.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_item, parent, false);
			localViewHolder = new ViewHolder();
			localViewHolder.img = (ImageView)convertView.findViewById(R.id.pubimageunit);
			localViewHolder.delete = (ImageButton) convertView.findViewById(R.id.ibt_imgdelete);
			localViewHolder.desc = (TextView)convertView.findViewById(R.id.tv_image);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		// Data and listeners are bound on every call, so a recycled view always acts on the
		// position it now shows.
		setData(localViewHolder,position);
		setListener(localViewHolder,position);
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		return convertView;
	}
	/**
	 * itemview监听事件
	 */
	private void setListener(ViewHolder holder,final int position){
		final String  model = models.get(position);
		/**
		 * 删除图片按钮事件
		 */
		holder.delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deleting a captioned slot puts the placeholder back, so the slot keeps its
				// place.
				if(position<2){
					models.set(position, DEFAULT_IMAGE_URL);
				}
				else{
					// Later entries shift down after removal. If five remain and the last is a
					// real image, a placeholder is appended so the grid offers an add slot again.
					models.remove(position);
					int size = models.size();
					String add = models.get(size - 1);
					if (size == 5 && !DEFAULT_IMAGE_URL.equals(add)) {
						models.add(DEFAULT_IMAGE_URL);
					}
				}
				notifyDataSetChanged();
			}
		});
		/**
		 * 点击图片事件处理
		 */
		holder.img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only an empty slot reports a click. Tapping a loaded image does nothing, and
				// with no listener set, nothing happens.
				if (model.equals(DEFAULT_IMAGE_URL)
					&& mListener != null) 
				{
					mListener.onImageClick(position);
				}
			}
		});
	}
	/**
	 * 数据填充
	 */
	private void setData(ViewHolder holder,int position){
		final String  model = models.get(position);
		
		// Captions follow position, not content, and are hidden from position 2 on, so recycled
		// cells drop old captions.
		switch(position)
		{
		case 0:
			holder.desc.setText("产权照片");
			holder.desc.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.desc.setText("车位照片");			
			holder.desc.setVisibility(View.VISIBLE);
			break;
		default:
			holder.desc.setVisibility(View.GONE);
		}
		
		if(model.equals(DEFAULT_IMAGE_URL))
		{
			holder.img.setImageResource(R.drawable.imgadd);
			holder.delete.setVisibility(View.GONE);
		}else{
			holder.delete.setVisibility(View.VISIBLE);
			if(model.contains("http://apposs.tnar.cn/"))
			{
				ImageLoader.getInstance().displayImage(model,
						holder.img, options);
			}else{			
				ImageLoader.getInstance().displayImage("file://"+ model,
						holder.img, options);
			}
			
		}
	}
	
	private class ViewHolder{
		private ImageView img;
		private ImageButton delete;
		private TextView desc;
	}
	
	/**
	 * 添加图片点击事件接口
	 */
	public interface OnImageClickListener{
		public void onImageClick(int position);
	}
}
