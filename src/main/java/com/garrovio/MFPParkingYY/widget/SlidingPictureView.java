package com.garrovio.MFPParkingYY.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.HtmlActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：在宿主页面的 view_sliding_picture 布局里逐张显示图片（有位图用位图，否则按地址加载），
 * 每 3 秒自动翻到下一张，末张之后回到第一张；下方圆点标出当前张；点击打开专题页面
 */
public class SlidingPictureView {

	private static final long INTERVAL = 3000;
	private Activity activity;
	private ViewPager vpPicture;
	private LinearLayout llPoint;
	private List<SlidingPictureModel> pictures = new ArrayList<SlidingPictureModel>();
	private Bitmap normalDot, currentDot;

	private Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (activity.isFinishing() || pictures.size() < 2) {
				return;
			}
			vpPicture.setCurrentItem((vpPicture.getCurrentItem() + 1) % pictures.size());
			vpPicture.postDelayed(this, INTERVAL);
		}
	};

	public SlidingPictureView(Activity activity) {
		this.activity = activity;
	}

	/** 在宿主页面中找到轮播视图，须在页面布局加载之后调用 */
	public void setInitialization() {
		vpPicture = (ViewPager) activity.findViewById(R.id.vpSlidingPicture);
		llPoint = (LinearLayout) activity.findViewById(R.id.llSlidingPoint);
		vpPicture.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoints();
			}
		});
	}

	public void setData(List<SlidingPictureModel> pictures) {
		this.pictures = pictures != null ? pictures : new ArrayList<SlidingPictureModel>();
	}

	/** 圆点图片：普通与当前 */
	public void showProgresses(Bitmap normalDot, Bitmap currentDot) {
		this.normalDot = normalDot;
		this.currentDot = currentDot;
	}

	public void show() {
		vpPicture.removeCallbacks(advance);
		vpPicture.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(activity);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final SlidingPictureModel picture = pictures.get(position);
				if (picture.getPictureBitmap() != null) {
					img.setImageBitmap(picture.getPictureBitmap());
				} else {
					ImageLoader.getInstance().displayImage(CommUtils.dealWithImageUrl(picture.getPhotoPath()), img);
				}
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击打开专题页面
						Intent itIntent = new Intent(activity, HtmlActivity.class);
						itIntent.putExtra("tag_title", "停车专题");
						itIntent.putExtra("tag_url", picture.getPtUrl());
						activity.startActivity(itIntent);
					}
				});
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showPoints();
		vpPicture.postDelayed(advance, INTERVAL);
	}

	private void showPoints() {
		llPoint.removeAllViews();
		for (int i = 0; normalDot != null && pictures.size() > 1 && i < pictures.size(); i++) {
			ImageView dot = new ImageView(activity);
			dot.setImageBitmap(i == vpPicture.getCurrentItem() ? currentDot : normalDot);
			dot.setPadding(6, 0, 6, 0);
			llPoint.addView(dot);
		}
	}
}
