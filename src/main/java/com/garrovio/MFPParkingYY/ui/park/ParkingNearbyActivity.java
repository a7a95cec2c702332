/*
 * Hosts four parking features as pages of a ViewPager, with four checkable labels acting as tabs.
 * A label click moves to its page, and page changes update which label is checked. Cache key
 * "parking_nearby" holds the live instance, so opening a new one finishes the old one, and finish
 * clears the key. Child pages post events with what == 1 to change the title's function button.
 * Closing is vetoed when the current page's fragment reports isFinish() as true.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.OnTitleModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.BaseFragment;
import com.garrovio.MFPParkingYY.ui.ValetParkingFragment;
import com.garrovio.MFPParkingYY.ui.shareparking.ShareHomeFragment;
import com.garrovio.MFPParkingYY.ui.shortshareparking.ShareParkingFragment;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BanSlideViewPager;
import com.garrovio.MFPParkingYY.widget.ShareParkingTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：附近停车
 */
public class ParkingNearbyActivity extends BaseActivity {

    // ViewPager所要显示的内容
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private int defaultPager;
    private ShareParkingTitle title;
    private BanSlideViewPager vVpContent;

    @Override
    protected void onEventMain(AllEvents event) {
        // 根据子页面发来的消息更新标题栏功能按钮
        switch (event.what) {
            // Text and icon are applied only when non-null, so a page may change just one of them.
            // The click listener is replaced every time, even when tm.click is null.
            case 1:
                OnTitleModel tm = (OnTitleModel) event.obj;
                if (tm.text != null)
                    title.getBtnFunction().setText((String) tm.text);
                if (tm.icon != null)
                    title.getBtnFunction().setCompoundDrawablesWithIntrinsicBounds(
                            (Integer) tm.icon, 0, 0, 0);
                title.getBtnFunction().setOnClickListener(tm.click);
                break;
            default:
                break;

        }
    }

    @Override
    protected void setContentView() {
        setLayoutId(R.layout.activity_parking_nearby);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Index of the page to open first, used in initView; it defaults to 0, the first page.
        defaultPager = getIntent().getIntExtra("default_pager", 0);
        Object obj = Cache.get("parking_nearby", null);
        // Only one instance is kept alive: an older, still-running instance stored under this key
        // is closed before this one registers itself.
        if (obj != null && obj instanceof BaseActivity) {
            BaseActivity parking_nearby = (BaseActivity) obj;
            if (!parking_nearby.isFinishing()) {
                parking_nearby.finish();
            }
        }
        Cache.put("parking_nearby", this);
    }

    private static final String TAG = ParkingNearbyActivity.class
            .getSimpleName();

    @Override
    protected void initView() {
        View vFlAffordable = findViewById(R.id.vFlAffordable);
        View vRlShareParking = findViewById(R.id.vRlShareParking);
        View vFlCarLengthBit = findViewById(R.id.vFlCarLengthBit);
        View vFlValetParking = findViewById(R.id.vFlValetParking);
        // Array order must match the page order added to fragmentList, because
        // setRadioButtonChecked indexes it by page position.
        final Checkable[] mRadioButtons = new Checkable[] {
                (Checkable) findViewById(R.id.vTvAffordable),
                (Checkable) findViewById(R.id.vTvShareParking),
                (Checkable) findViewById(R.id.vTvCarLengthBit),
                (Checkable) findViewById(R.id.vTvValetParking) };
        vVpContent = (BanSlideViewPager) findViewById(R.id.vVpContent);
        title = new ShareParkingTitle(this, null, R.id.vITitle, true);
        title.setInitialization();
        title.getTxtTitle().setText(R.string.car_park_nearby);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.vFlAffordable:
                    vVpContent.setCurrentItem(0, true);
                    break;
                case R.id.vRlShareParking:
                    vVpContent.setCurrentItem(1, true);
                    break;
                case R.id.vFlCarLengthBit:
                    vVpContent.setCurrentItem(2, true);
                    break;
                case R.id.vFlValetParking:
                    // The page still switches without a logged-in user; the login screen is then
                    // opened on top of it.
                    vVpContent.setCurrentItem(3, true);
                    if (Cache.getUser() == null) {
                        startActivity(new Intent(ParkingNearbyActivity.this,
                                LoginActivity.class));
                    }
                    break;
                }
            }
        };

        vFlAffordable.setOnClickListener(onClickListener);
        vRlShareParking.setOnClickListener(onClickListener);
        vFlCarLengthBit.setOnClickListener(onClickListener);
        vFlValetParking.setOnClickListener(onClickListener);

        // 各种特色
        fragmentList.add(new AffordableFragment());
        fragmentList.add(new ShareParkingFragment());
        fragmentList.add(new ShareHomeFragment());
        fragmentList.add(new ValetParkingFragment());
        vVpContent
                .setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created.
        vVpContent.setOffscreenPageLimit(0);
        vVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                setRadioButtonChecked(mRadioButtons, pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Jumps without animation.
        vVpContent.setCurrentItem(defaultPager);
    }

    /**
     * Checks only the label at idx and unchecks all others; an idx outside the array leaves every
     * label unchecked.
     */
    private void setRadioButtonChecked(Checkable[] radioButtons, int idx) {
        int count = radioButtons.length;
        for (int i = 0; i < count; i++) {
            radioButtons[i].setChecked(i == idx);
        }
    }

    @Override
    public void finish() {
        int current = vVpContent.getCurrentItem();
        BaseFragment fragment = fragmentList.get(current);
        // The fragment on screen can consume the close, for example to step back within itself. In
        // that case the activity stays open and keeps its Cache entry.
        if (fragment != null && fragment.isFinish())
            return;
        // Clears the entry so a later instance does not try to finish this closed one.
        Cache.put("parking_nearby", null);
        super.finish();
    }

    private class MyFrageStatePagerAdapter extends FragmentPagerAdapter {
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Both destroyItem overrides do nothing, so a page scrolled away is never detached and its
         * fragment stays alive in the FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in initView rather than new ones; the adapter calls
            // this only when the FragmentManager holds no fragment for that position yet.
            return (Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
