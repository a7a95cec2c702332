/*
 * Binds image file names from one folder into grid cells through CommonAdapter's convert, building
 * each full path as dirPath + "/" + item. Tapping an image toggles that path in mSelectedImage,
 * swaps the tick icon and darkens or clears the image, then sends a message with what = 100 to the
 * given handler. mSelectedImage outlives rebinds, so selections survive scrolling.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends CommonAdapter<String>
{

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 * 
	 */
	public ArrayList<String> mSelectedImage = new ArrayList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	/**
	 * handler
	 */
	private Handler mHandler;


	public ImageSelectAdapter(Context context, List<String> mDatas,
                              int itemLayoutId, String dirPath, Handler mHandler)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.mHandler = mHandler;
	}

	@Override
	public void convert(final ViewHolder helper, final String item, int position)
	{

		// Reset to the placeholder and unselected look first, since the cell may be recycled from
		// another item.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// Clears darkening left by a recycled cell; the check at the end reapplies it for selected
		// paths.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之

			@Override
			public void onClick(View v)
			{
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				}else
				{// 未选择该图片
					mSelectedImage.add(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.pictures_selected);
					// ARGB with alpha 0x77 lays semi-transparent black over the image.
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}

				// 通知选择已变化
				Message msg = new Message();
				msg.what = 100;
				ImageSelectAdapter.this.mHandler.sendMessage(msg);
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
