/*
 * Shows a swipeable gallery of images whose URLs arrive in the launching intent, with an "n/total"
 * counter text. onCreate reads the "photos" list and the "photos_index" start page, and closes the
 * screen at once when there are no URLs. Otherwise it attaches an adapter that inflates one page
 * view per URL up front and loads each image when the pager asks for that page. A page-change
 * listener keeps the counter in step with swiping, and a tap on or outside a photo finishes the
 * activity.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.photoview.PhotoView;
import com.garrovio.MFPParkingYY.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通过ViewPager 实现数个图片的滑动切换，图片可放大和缩小。
 */
public class ViewPagerActivity extends BaseActivity {

    private final static String TAG = ViewPagerActivity.class.getSimpleName();

    private ViewPager mViewPager;
    /**
     * The starting page taken from the intent. It defaults to 0 when the extra is absent.
     */
    private int photos_index;

    private TextView vTvTxt;

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setICEContentView(Activity activity) {
        setLayoutId(R.layout.activity_view_pager);
        super.setICEContentView(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<String> photos = null;
        if (intent != null) {
            photos_index =  intent.getIntExtra("photos_index", 0);
            // getStringArrayListExtra returns null when the extra is absent, and photos also stays
            // null when there is no intent. The check below covers both cases.
            photos = intent.getStringArrayListExtra("photos");
        }

        if (photos == null || photos.isEmpty()) {
            Toast.makeText(this, "无图片", Toast.LENGTH_SHORT).show();
            // return right after finish stops the lookups and adapter setup below from running on
            // a screen that is closing. An empty list would otherwise give a pager with zero
            // pages.
            this.finish();
            return;
        }

        Log.d(TAG, "jsm photos = "+ Arrays.toString(photos.toArray()));
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        vTvTxt = (TextView) findViewById(R.id.vTvTxt);
        mViewPager.setAdapter(new SamplePagerAdapter(this,photos));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so 1 is added. For example, the third of five pages
                // shows 3/5.
                vTvTxt.setText(new StringBuilder().append(position+1).append("/").append(mViewPager.getAdapter().getCount()).toString());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // ViewPager keeps the requested item within 0..count-1, so a start index past the end
        // selects the last page.
        mViewPager.setCurrentItem(photos_index);
        // The counter is written directly instead of waiting for the listener. It reads back the
        // item the pager actually selected, so it matches even when the start index was adjusted.
        vTvTxt.setText(new StringBuilder().append(mViewPager.getCurrentItem()+1).append("/").append(mViewPager.getAdapter().getCount()).toString());
    }

    @Override
    protected void onEventMain(AllEvents events) {
    }

    private class SamplePagerAdapter extends PagerAdapter {

        /**
         * Holds one prebuilt page view per URL for the adapter's whole life. Its size is the page
         * count.
         */
        private List<View> mListViews = new ArrayList<>();
        //ImageLoader的设置
        private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

        /**
         * A null or empty list leaves mListViews empty, so getCount returns 0.
         */
        public SamplePagerAdapter(Context context, List<String> urls) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            if (urls == null || urls.isEmpty()) {
                return;
            }
            for (String url : urls) {
                View mView = mInflater.inflate(R.layout.item_view_pager_photo, null);
                // Each page view keeps its URL as its tag.
                mView.setTag(url);
                mListViews.add(mView);
            }
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Reuses the page view built in the constructor for this position instead of inflating
            // a new one. The image load is started again each time the page is instantiated.
            View mView = mListViews.get(position);
            PhotoView photoView = (PhotoView) mView.findViewById(R.id.vIvImg);
            //ImageLoader的使用,加载tag中存储的图片地址
            ImageLoader.getInstance().displayImage(CommUtils.dealWithImageUrl(photoView.getTag().toString()), photoView, options);
            //点击图片关闭页面
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                    finish();
                }
            });
            container.addView(mView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The pager calls this to match a child view against the key object that instantiateItem
         * returned, and it compares them by identity.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
