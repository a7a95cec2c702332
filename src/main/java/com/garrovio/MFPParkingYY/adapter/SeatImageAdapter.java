/*
 * Fills each cell of a picture grid from a list of image paths, using the CommonAdapter base,
 * which supplies mDatas and the ViewHolder helper. The string addimage marks an empty slot, which
 * shows the add icon and no delete button. The first three positions are fixed, captioned slots;
 * later ones can be removed outright.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.widget.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeatImageAdapter extends CommonAdapter<String> {
	
	DisplayImageOptions options = DisplayImageOption.getHttpBuilder(
			R.drawable.park_img_none).build();
	
	public SeatImageAdapter(Context context, List<String> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	@Override
	public void convert(ViewHolder helper, final String item, final int position) {
		TextView tv = helper.getView(R.id.tv_image);
		// Positions 0, 1 and 2 each get their own caption. From position 3 on the caption is
		// hidden, so a recycled cell does not keep an old one.
		if(position<3){
			tv.setVisibility(View.VISIBLE);
			switch(position){
			case 0:
				tv.setText("车位图片");
				break;
			case 1:
				tv.setText("小区图片");
				break;
			case 2:
				tv.setText("入口图片");
				break;
			}
		}
		else{
			tv.setVisibility(View.GONE);
		}
		if(item.equals("addimage"))
		{
			helper.setImageResource(R.id.pubimageunit,
					R.drawable.imgadd);
			helper.getView(R.id.ibt_imgdelete).setVisibility(View.GONE);
		}else{	
			helper.getView(R.id.ibt_imgdelete).setVisibility(View.VISIBLE);
			if(item.contains("http://apposs.tnar.cn/"))
			{
				ImageLoader.getInstance().displayImage(item,
						(ImageView)helper.getView(R.id.pubimageunit), options);
			}else{			
				ImageLoader.getInstance().displayImage("file://"+ item,
						(ImageView)helper.getView(R.id.pubimageunit), options);
			}
			
			
			ImageButton mDelect = helper.getView(R.id.ibt_imgdelete);
			mDelect.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A fixed slot is reset to the placeholder, so the list keeps its length and
					// the captions stay aligned.
					if(position<3){
						mDatas.set(position, "addimage");
					}
					else{
						// Removing shifts later paths down by one. If five entries are left and
						// the last is a real image, a placeholder is appended so an add slot
						// returns. For example, with six images, deleting position 4 leaves five
						// with an image last, so the list grows back to six.
						mDatas.remove(position);
						int size = mDatas.size();
						String add = mDatas.get(size - 1);
						if (size == 5 && !"addimage".equals(add)) {
							mDatas.add("addimage");
						}
					}
					notifyDataSetChanged();
				}});
		}
	}
}
