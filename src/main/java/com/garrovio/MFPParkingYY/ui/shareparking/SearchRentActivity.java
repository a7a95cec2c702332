/*
 * Runs a keyword search over shared parking records and shows the results in two swipeable pages,
 * each with its own list, loading animation, load-more footer, no-result tip and paging offset.
 * initView builds both pages and their widgets, then the no-argument initData wires the keyword
 * box, the tab strip and the end-of-list listeners. Typing, switching tabs or scrolling to the end
 * calls getData, which picks the page from mState and calls QuerySeatRentalInfo. The callback then
 * fills or extends that page's adapter. The per-page refresh-type fields act as a small state
 * machine: a new request sets them, and the callback sets them back to 2, which is the only state
 * in which scrolling loads another page.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.MyPagerAdapter;
import com.garrovio.MFPParkingYY.adapter.ShareParkingAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.Utils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:搜索车位界面
 * 包名:com.garrovio.MFPParkingYY.ui.shareparking
 * 类名: SearchRentActivity
 */
public class SearchRentActivity extends BaseActivity {
    /**
     * Page size sent with every query, and also the step for the paging offset: each load-more
     * adds it and a failed load-more subtracts it again.
     */
    private static final int MAX_COUNT = 10;
    protected static final String TAG = "SearchRentActivity";
    private ViewPager mPager;
    private PagerSlidingTabStrip mTabs;
    private View emptyView1;
    private TextView keyWord1;
    private View emptyView2;
    private TextView keyWord2;
    private View mSeatView;
    private View mRentView;
    /**
     * Handed to the pager adapter as the two tab labels; page positions 0 and 1 match the values
     * mState takes.
     */
    private String[] mTitles = {"出租", "求租"};
    /**
     * Index of the selected page: 0 maps to rental type "1" and the seat widgets, 1 to rental type
     * "2" and the rent widgets. getData, loading and the empty-keyword branch all branch on it.
     */
    private int mState = 0;

    private PullToRefreshListView mSeatListView;
    private ShareParkingAdapter mSeatAdapter;
    private View mSeatLoadMore;
    private RelativeLayout mSeatLoadingContainer;
    private ImageView mSeatLoading;
    private AnimationDrawable mSeatAnim;

    private ListView seatlistView;
    /**
     * Offset sent as currentIndex for the first page; it is reset to 0 whenever the keyword
     * changes or this page is selected.
     */
    private int mSeatCurrentIndex = 0;
    private RelativeLayout mSeatNoResultTips;
    private TextView mSeatRefreshBtn;


    private PullToRefreshListView mRentListView;
    private ShareParkingAdapter mRentAdapter;
    private View mRentLoadMore;
    private RelativeLayout mRentLoadingContainer;
    private ImageView mRentLoading;
    private AnimationDrawable mRentAnim;

    private ListView rentlistView;
    private int mRentCurrentIndex = 0;
    private RelativeLayout mRentNoResultTips;
    private TextView mRentRefreshBtn;
    /**
     * Refresh types follow the query method's doc (0 refresh, 1 load more, 2 done). Both start at
     * 0, so scrolling to the end does nothing until a first successful reply sets them to 2.
     */
    private int mSeatRefreshType;
    private int mRentRefreshType;

    private EditText mKeyWord;
    private TextView mSearch;


    @Override
    protected void onEventMain(AllEvents event) {

    }

    @Override
    protected void setContentView() {
        setLayoutId(R.layout.query_seat_rental_activity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Must run before any query, because the query callback attaches these empty views and
        // writes the keyword into their labels.
        initSearchEmptyView();
        mKeyWord = (EditText) findViewById(R.id.keyWord);
        mSearch = (TextView) findViewById(R.id.tvSearch);
        mPager = (ViewPager) findViewById(R.id.seat_rental_viewpager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The same list layout is inflated twice, so each page gets its own copies of every child
        // view, looked up separately in initPagerItem.
        mSeatView = mInflater.inflate(R.layout.my_seat_rental_list, null);
        mRentView = mInflater.inflate(R.layout.my_seat_rental_list, null);
        // Must run before initData, which registers listeners on the list views created here.
        initPagerItem(mSeatView, mRentView);
        List<View> viewlist = new ArrayList<View>();
        viewlist.add(mSeatView);
        viewlist.add(mRentView);
        PagerAdapter mMyPagerAdapter = new MyPagerAdapter(viewlist, mTitles);
        mPager.setAdapter(mMyPagerAdapter);
        // 初始化控件事件
        initData();

    }

    private void initPagerItem(View seatView, View rentView) {
        mSeatListView = (PullToRefreshListView) seatView.findViewById(R.id.lv_myRedpacket);
        // Pull gestures are switched off; data arrives only through the keyword box, tab changes
        // and the last-item-visible listener.
        mSeatListView.setMode(Mode.DISABLED);
        seatlistView = mSeatListView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The footer is inflated against the list for its layout params but not attached; it is
        // added below as a footer and kept INVISIBLE until a load-more starts.
        View viewLoadMore = inflater.inflate(R.layout.loading_more, seatlistView, false);
        mSeatLoadMore = viewLoadMore.findViewById(R.id.vLlLoadingMore);
        mSeatLoadMore.setVisibility(View.INVISIBLE);
        seatlistView.addFooterView(viewLoadMore);
        mSeatLoadingContainer = (RelativeLayout) seatView.findViewById(R.id.rltPrompt);
        mSeatLoading = (ImageView) seatView.findViewById(R.id.ivPrompt);
        // The prompt image is given the animation resource so that its drawable can be cast to
        // AnimationDrawable; loading() starts it and loadingFinished() stops it.
        mSeatLoading.setImageResource(R.anim.loading_car_anim);
        mSeatAnim = (AnimationDrawable) mSeatLoading.getDrawable();
        mSeatNoResultTips = (RelativeLayout) seatView.findViewById(R.id.tvNoResultTips);
        mSeatRefreshBtn = (TextView) seatView.findViewById(R.id.refresh_loading);
        mSeatRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reissues a refresh for rental type "1" at the current offset.
                // Because it bypasses getData, no loading animation is shown.
                QuerySeatRentalInfo(0, String.valueOf(1));
            }
        });
        mSeatAdapter = new ShareParkingAdapter(this);
        mSeatListView.setAdapter(mSeatAdapter);

        mRentListView = (PullToRefreshListView) rentView.findViewById(R.id.lv_myRedpacket);
        mRentListView.setMode(Mode.DISABLED);
        rentlistView = mRentListView.getRefreshableView();
        View viewLoadMore2 = inflater.inflate(R.layout.loading_more, rentlistView, false);
        mRentLoadMore = viewLoadMore2.findViewById(R.id.vLlLoadingMore);
        mRentLoadMore.setVisibility(View.INVISIBLE);
        rentlistView.addFooterView(viewLoadMore2);
        mRentLoadingContainer = (RelativeLayout) rentView.findViewById(R.id.rltPrompt);
        mRentLoading = (ImageView) rentView.findViewById(R.id.ivPrompt);
        mRentLoading.setImageResource(R.anim.loading_car_anim);
        mRentAnim = (AnimationDrawable) mRentLoading.getDrawable();
        mRentNoResultTips = (RelativeLayout) rentView.findViewById(R.id.tvNoResultTips);
        mRentRefreshBtn = (TextView) rentView.findViewById(R.id.refresh_loading);
        mRentRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuerySeatRentalInfo(0, String.valueOf(2));
            }
        });
        mRentAdapter = new ShareParkingAdapter(this);
        mRentListView.setAdapter(mRentAdapter);

        // A single listener serves both lists. The item is looked up through the list's own
        // adapter, which also covers the added footer, and the null check skips rows that yield no
        // record.
        OnItemClickListener clickListener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SeatRentalInfo seatRentalInfo = (SeatRentalInfo) parent.getAdapter().getItem(position);
                if (seatRentalInfo != null) {
                    // The tapped record travels to the detail screen as the "seatrentalinfo"
                    // extra.
                    startActivity(new Intent(SearchRentActivity.this, RentalDetailsActivity.class)
                            .putExtra("seatrentalinfo", seatRentalInfo));
                }
            }
        };
        mSeatListView.setOnItemClickListener(clickListener);
        mRentListView.setOnItemClickListener(clickListener);

    }

    private void initData() {
        mKeyWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty keyword restarts the search: both offsets go back to 0, only the
                // selected page is queried, and both lists are made visible.
                String key = mKeyWord.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    mSeatCurrentIndex = 0;
                    mRentCurrentIndex = 0;
                    getData(0);
                    mSeatListView.setVisibility(View.VISIBLE);
                    mRentListView.setVisibility(View.VISIBLE);
                } else {
                    // An empty keyword hides both lists but clears only the selected page's
                    // adapter. The other page is cleared when it is next selected while the box is
                    // still empty.
                    mSeatListView.setVisibility(View.GONE);
                    mRentListView.setVisibility(View.GONE);
                    if (mState == 0) {
                        mSeatAdapter.clear();
                    } else if (mState == 1) {
                        mRentAdapter.clear();
                    }
                }
            }
        });

        mTabs.setTextColor(getResourcesColor(R.color.black), getResourcesColor(R.color.renewal_bg));
        mTabs.setTextSize(Utils.sp2px(this, 16));
        mTabs.setIndicatorHeight(4);
        mTabs.setTabPaddingLeftRight(Utils.dip2px(this, 50));
        mTabs.setBackgroundResource(R.color.white);
        mTabs.setViewPager(mPager);
        mTabs.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                String key = mKeyWord.getText().toString();
                // mState is updated before getData so that the query and the loading animation
                // target the page just shown.
                mState = position;
                if (mState == 0) {
                    mSeatCurrentIndex = 0;
                    if (TextUtils.isEmpty(key)) {
                        mSeatAdapter.clear();
                    } else {
                        getData(0);
                    }
                } else if (mState == 1) {
                    mRentCurrentIndex = 0;
                    if (TextUtils.isEmpty(key)) {
                        mRentAdapter.clear();
                    } else {
                        getData(0);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        mSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the view bound to tvSearch closes this screen.
                cancel();
            }
        });

        mRentListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Paging runs only when the last request has finished (type 2).
                // QuerySeatRentalInfo sets the type to 1 as soon as a load-more starts, so further
                // end-of-list events are ignored until the reply arrives.
                if (mRentRefreshType == 2) {
                    mRentLoadMore.setVisibility(View.VISIBLE);
                    mRentCurrentIndex += MAX_COUNT;
                    getData(1);
                }
            }
        });

        mSeatListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mSeatRefreshType == 2) {
                    mSeatLoadMore.setVisibility(View.VISIBLE);
                    // Offsets advance in steps of MAX_COUNT: 0 for the first page, then 10, then
                    // 20.
                    mSeatCurrentIndex += MAX_COUNT;
                    getData(1);
                }
            }
        });


    }

    private int getResourcesColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * 描述:查询共享车位信息
     * refreshType: 0 刷新、1 加载更多、2 加载完成
     */
    private void QuerySeatRentalInfo(final int refreshType, final String rental_type) {
        // Rental type "1" selects the seat state; any other value selects the rent state. The
        // chosen refresh type is stored before the request so that the callback can read it.
        String currentIndex;
        if (String.valueOf(1).equals(rental_type)) {
            mSeatRefreshType = refreshType;
            currentIndex = String.valueOf(mSeatCurrentIndex);
        } else {
            mRentRefreshType = refreshType;
            currentIndex = String.valueOf(mRentCurrentIndex);
        }
        // The query carries the rental type, the current keyword, the page's offset and MAX_COUNT
        // as page size; the other arguments are passed as fixed strings.
        ShareParkingFunction.QuerySeatRentalInfo(true, this, rental_type, "1", "1", "", mKeyWord.getText().toString(), "", "", "",
                "", currentIndex, String.valueOf(MAX_COUNT), new RequestCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(boolean success, Object result, int serviceId) {
                        if (success) {
                            if (String.valueOf(1).equals(rental_type)) {
                                mSeatNoResultTips.setVisibility(View.GONE);
                                List<SeatRentalInfo> list = (List<SeatRentalInfo>) result;
                                // Load-more replies are appended to the adapter, while refresh
                                // replies replace its contents. An empty refresh reply also
                                // attaches the empty view and writes the keyword into both
                                // empty-view labels.
                                if (mSeatRefreshType == 1) {
                                    mSeatAdapter.addData(list, true);
                                } else if (mSeatRefreshType == 0) {
                                    if (list == null || list.size() <= 0) {
                                        seatlistView.setEmptyView(emptyView1);
                                        keyWord1.setText(mKeyWord.getText().toString());
                                        keyWord2.setText(mKeyWord.getText().toString());
                                    }
                                    mSeatAdapter.setData(list);
                                }

                                mSeatAdapter.notifyDataSetChanged();
                                // Marking the request done re-enables paging for this page and
                                // hides the footer.
                                mSeatRefreshType = 2;
                                mSeatLoadMore.setVisibility(View.INVISIBLE);
                                loadingFinished(true);
                            } else {
                                mRentNoResultTips.setVisibility(View.GONE);
                                List<SeatRentalInfo> list = (List<SeatRentalInfo>) result;
                                if (mRentRefreshType == 1) {
                                    mRentAdapter.addData(list, true);
                                } else if (mRentRefreshType == 0) {
                                    if (list == null || list.size() <= 0) {
                                        rentlistView.setEmptyView(emptyView2);
                                        keyWord1.setText(mKeyWord.getText().toString());
                                        keyWord2.setText(mKeyWord.getText().toString());
                                    }
                                    mRentAdapter.setData(list);
                                }

                                mRentAdapter.notifyDataSetChanged();
                                mRentRefreshType = 2;
                                mRentLoadMore.setVisibility(View.INVISIBLE);
                                loadingFinished(false);
                            }

                        } else {
                            // On failure, a load-more rolls its offset back, for example from 20
                            // to 10, so the next scroll retries the same page. The no-result tip
                            // with its retry button is then shown and the animation stops.
                            if (String.valueOf(1).equals(rental_type)) {
                                if (refreshType == 1) {
                                    mSeatCurrentIndex -= MAX_COUNT;
                                    mSeatRefreshType = 2;
                                }
                                mSeatNoResultTips.setVisibility(View.VISIBLE);
                                loadingFinished(true);
                                mSeatLoadMore.setVisibility(View.INVISIBLE);
                            } else {
                                if (refreshType == 1) {
                                    mRentCurrentIndex -= MAX_COUNT;
                                    mRentRefreshType = 2;
                                }
                                mRentNoResultTips.setVisibility(View.VISIBLE);
                                mRentLoadMore.setVisibility(View.INVISIBLE);
                                loadingFinished(false);
                            }
                        }
                    }
                });
    }

    /**
     * Only a refresh (type 0) shows the full loading animation; a load-more relies on the footer
     * that the end-of-list listener has already shown.
     */
    private void getData(int type) {
        if (mState == 0) {
            QuerySeatRentalInfo(type, String.valueOf(1));
        } else if (mState == 1) {
            QuerySeatRentalInfo(type, String.valueOf(2));
        }
        if (type == 0) {
            loading();
        }
    }

    private void cancel() {
        finish();
    }

    /**
     * 加载动画
     */
    private void loading() {
        // Only the selected page's animation is started, matching the page that getData queried.
        if (mState == 0) {
            mSeatLoadingContainer.setVisibility(View.VISIBLE);
            mSeatAnim.start();
        } else if (mState == 1) {
            mRentLoadingContainer.setVisibility(View.VISIBLE);
            mRentAnim.start();
        }
    }

    /**
     * 加载结束
     *
     * @param isSeat
     */
    private void loadingFinished(boolean isSeat) {
        // The callback passes true for rental type "1" and false otherwise, so each reply stops
        // only its own page's animation.
        if (isSeat) {
            mSeatLoadingContainer.setVisibility(View.GONE);
            mSeatAnim.stop();
        } else {
            mRentLoadingContainer.setVisibility(View.GONE);
            mRentAnim.stop();
        }
    }

    private void initSearchEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each list gets its own inflated empty view, since one view cannot sit in two parents,
        // and each label is kept for the callback to fill.
        emptyView1 = inflater.inflate(R.layout.search_empty_view, null);
        keyWord1 = (TextView) emptyView1.findViewById(R.id.search_keyword);
        emptyView2 = inflater.inflate(R.layout.search_empty_view, null);
        keyWord2 = (TextView) emptyView2.findViewById(R.id.search_keyword);
    }
}
