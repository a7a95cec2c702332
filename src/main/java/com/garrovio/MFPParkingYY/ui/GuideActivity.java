/*
 * Shows a fixed set of swipeable guide pages and, when the user reaches the final page, offers a
 * button that opens MainActivity and closes the guide. The pager adapter builds each page as a
 * plain TextView from two parallel arrays indexed by page position. The page-change listener shows
 * or hides the start button by comparing the selected position with the last index.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

/**
 * 引导页：第一次启动(或升级后)由欢迎页打开，翻完后进入主页
 */
public class GuideActivity extends BaseActivity {

	/** 每页的文字和底色 */
	private static final int[] PAGE_TEXTS = { R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3 };
	/**
	 * Background colors matched to PAGE_TEXTS by index. Both arrays must keep the same length,
	 * because instantiateItem reads both at the same position while getCount counts only
	 * PAGE_TEXTS.
	 */
	private static final int[] PAGE_COLORS = { 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00 };

	private ViewPager vpGuide;
	private Button btnGuideStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vpGuide = (ViewPager) findViewById(R.id.vpGuide);
		btnGuideStart = (Button) findViewById(R.id.btnGuideStart);
		vpGuide.setAdapter(new GuidePagerAdapter());
		vpGuide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示进入按钮
				btnGuideStart.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		btnGuideStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				// finish removes the guide from the back stack, so pressing back in MainActivity
				// does not return here.
				finish();
			}
		});
	}

	@Override
	public void setICEContentView(Activity activity) {
		setLayoutId(R.layout.activity_guide);
		super.setICEContentView(activity);
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGE_TEXTS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(0xFFFFFFFF);
			page.setTextSize(20);
			page.setText(PAGE_TEXTS[position]);
			page.setBackgroundColor(PAGE_COLORS[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
