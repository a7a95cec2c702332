/*
 * Builds the shared-parking home screen, which has a header pager of topic images, a filter drawer
 * and a pull-to-refresh list of seat rental entries loaded in pages of 20. Filter values chosen in
 * LabelMultiDrawer are stored in the six query fields, and each list request reads them when it is
 * sent. mRefreshType works as a gate: pull-to-refresh and reaching the end of the list only start
 * a request while it is 2, and each reply that is handled sets it back to 2. mQuerySeq numbers the
 * list requests so that only the newest reply changes the adapter. initData starts the first list
 * refresh and the topic query once the views exist.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ShareParkingAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.OnTitleModel;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.TopicModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseFragment;
import com.garrovio.MFPParkingYY.ui.HtmlActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.ExpansionFrame;
import com.garrovio.MFPParkingYY.widget.ShareParkingTitle;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * 共享停车场的首页
 * 
 */
public class ShareHomeFragment extends BaseFragment {

    /**
     * Page size, sent as maxcount with every list request.
     */
    private static final int MAXCOUNT = 20;
    private PullToRefreshListView vLvShareParking;
    private ExpansionFrame vEfConnect;
    private ShareParkingAdapter mShareParkingAdapter;
    private MyViewPagerAdapter mMyViewPagerAdapter;
    private View vLlLoadingMore;
    // 0: 刷新, 1: 加载更多, 2: 空闲
    private int mRefreshType;
    // Number of the latest list request; replies to earlier requests are dropped.
    private int mQuerySeq;

    /**
     * Filter drawer; it reports choices through onSelected, and setInitLabel(true) pushes reset
     * values back into its labels.
     */
    private LabelMultiDrawer mLabelMultiDrawer;

    /**
     * Current filter criteria, read by querySeatRentalInfo on each request; setInitLabel sets the
     * text fields to empty strings and query_type to "1".
     */
    private String key_word;
    private String latitude;
    private String longitude;
    private String price_min;
    private String price_max;
    private String query_type;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_share_home, container, false);
        vEfConnect = (ExpansionFrame) view.findViewById(R.id.vEfConnect);
        View vTvSearch = view.findViewById(R.id.vTvSearch);
        View vTvRent = view.findViewById(R.id.vTvRent);
        View vTvWanted = view.findViewById(R.id.vTvWanted);
        ViewPager vVpAd = (ViewPager) view.findViewById(R.id.vVpAd);
        vLvShareParking = (PullToRefreshListView) view.findViewById(R.id.vLvShareParking);
        // Starts idle so that the first pull or end-of-list event is allowed to query.
        mRefreshType = 2;

        // The fields must hold values before setInitialization receives them; mLabelMultiDrawer is
        // still null here, so the no-argument form is used, which skips the drawer label updates.
        setInitLabel();
        mLabelMultiDrawer = new LabelMultiDrawer(activity, view);
        mLabelMultiDrawer.setInitialization(key_word, latitude, longitude, price_min, price_max, query_type);
        mLabelMultiDrawer.setOnLabelMultiTListener(new LabelMultiDrawer.LabelMultiTListener() {

            @Override
            public void onSelected(String key_word, String latitude, String longitude, String price_min,
                    String price_max, String query_type) {

                ShareHomeFragment.this.key_word = key_word;
                ShareHomeFragment.this.latitude = latitude;
                ShareHomeFragment.this.longitude = longitude;
                ShareHomeFragment.this.price_min = price_min;
                ShareHomeFragment.this.price_max = price_max;
                ShareHomeFragment.this.query_type = query_type;
                // Scrolls to the top and shows the refreshing state; through the refresh listener
                // this runs querySeatRentalInfo with the new filters.
                vLvShareParking.getRefreshableView().setSelection(0);
                vLvShareParking.setRefreshing(false);
            }
        });

        vEfConnect.initTitle(activity);
        // 获取ShareParkingTitle
        ShareParkingTitle shareTitle = new ShareParkingTitle(activity, null, R.id.title, true);
        shareTitle.setInitialization();
        // 设置标题
        shareTitle.getTxtTitle().setText("车位出租");
        shareTitle.getBtnFunction().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_release, 0, 0, 0);
        // Publishing needs a logged-in user; without one, the login screen opens instead.
        shareTitle.getBtnFunction().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Cache.getUser() != null) {
                    Intent intent = new Intent(activity, PubParkingPlaceActivity.class);
                    intent.putExtra("selected_fragment_tag", 2);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        // Toggles the frame, hides the drawer, clears all filters and updates the drawer labels,
        // then reloads the first page.
        shareTitle.getImgReturn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vEfConnect.toggle();
                mLabelMultiDrawer.hide();
                setInitLabel(true);
                // Called directly rather than through the refresh listener, so it runs even while
                // mRefreshType is not 2; the new sequence number makes any reply still pending be
                // ignored.
                querySeatRentalInfo();
            }
        });
        vTvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchRentActivity.class));
            }
        });

        // Same login check as the title's publish button.
        vTvRent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Cache.getUser() == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, PubParkingPlaceActivity.class);
                    intent.putExtra("selected_fragment_tag", 2);
                    startActivity(intent);
                }
            }
        });
        vTvWanted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SeatRentalActivity.class).putExtra("RentalType", 2));
            }
        });

        // The pager starts with one placeholder page, because the adapter constructor calls
        // setData(null), and keeps it until queryTopicInfo replies.
        mMyViewPagerAdapter = new MyViewPagerAdapter(activity);
        vVpAd.setAdapter(mMyViewPagerAdapter);

        mShareParkingAdapter = new ShareParkingAdapter(activity);

        ListView listView = vLvShareParking.getRefreshableView();
        // Footer with a loading indicator; it is made visible when a load-more starts and hidden
        // again in the reply.
        View v = inflater.inflate(R.layout.loading_more, listView, false);
        vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
        listView.addFooterView(v);
        listView.setAdapter(mShareParkingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while the frame is moving; otherwise the detail screen opens
                // only after the hide animation ends.
                if (!vEfConnect.isMove()) {

                    // The item is read from the list's own adapter, which wraps
                    // mShareParkingAdapter because of the added footer, so the position maps to
                    // the right entry.
                    final SeatRentalInfo seatRentalInfo = (SeatRentalInfo) ((Adapter) parent.getAdapter()).getItem(position);
                    vEfConnect.animHide(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            startActivity(new Intent(activity, RentalDetailsActivity.class).putExtra("seatrentalinfo",
                                    seatRentalInfo));
                        }
                    });
                }
            }
        });
        vLvShareParking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while a request is running starts nothing new; the pending reply's
                // onRefreshComplete ends the indicator.
                if (mRefreshType == 2) { // 下拉刷新
                    querySeatRentalInfo();
                }
            }

        });
        vLvShareParking.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mRefreshType == 2) { // 加载更多
                    vLlLoadingMore.setVisibility(View.VISIBLE);
                    // The number of entries already loaded is sent as maxid; for example, after
                    // two full pages of 20 it is "40".
                    querySeatRentalInfo(1, String.valueOf(mShareParkingAdapter.getCount()));
                }
            }
        });
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onEventMain(AllEvents event) {
    }

    /**
     * Posts an AllEvents of type 1 with an empty OnTitleModel on the default EventBus each time
     * the initialised fragment becomes visible.
     */
    private void postEventTitleFun() {
        // 更新标题
        EventBus.getDefault().post(
                new AllEvents(1, new OnTitleModel("", 0, null)));
    }

    @Override
    protected void onInitedVisible() {
        super.onInitedVisible();
        postEventTitleFun();
    }

    private void setInitLabel() {
        setInitLabel(false);
    }

    /**
     * Resets every filter; when flag is true it also writes the reset values into the drawer
     * labels, so mLabelMultiDrawer must already exist.
     */
    private void setInitLabel(boolean flag) {
        key_word = "";
        latitude = "";
        longitude = "";
        price_min = "";
        price_max = "";
        query_type = String.valueOf(1);
        if (flag) {
            mLabelMultiDrawer.setvTvLabel1(key_word);
            mLabelMultiDrawer.setvTvLabel2(",");
            mLabelMultiDrawer.setvTvLabel3(1);
        }
    }

    @SuppressLint("NewApi")
    private void querySeatRentalInfo() {
        querySeatRentalInfo(0, "0");
    }

    private void querySeatRentalInfo(int refresh_type, String maxid) {
        // The counter is incremented before sending, and the callback keeps its own number; for
        // example, a load-more with seq 5 that is overtaken by a refresh with seq 6 is dropped
        // when its reply arrives.
        final int seq = ++mQuerySeq;
        // Marks the list as busy so the listeners start no other request until a reply resets this
        // to 2.
        mRefreshType = refresh_type;
        String rental_type = String.valueOf(1);
        String seat_status = "1";
        String cust_id = "";
        String lng = longitude;
        String lat = latitude;
        String maxcount = String.valueOf(MAXCOUNT);
        ShareParkingFunction.QuerySeatRentalInfo(activity, rental_type, seat_status, query_type, cust_id, key_word,
                price_max, price_min, lng, lat, maxid, maxcount, new RequestCallback() {

                    @Override
                    public void onResult(boolean result, Object obj, int serviceId) {
                        // For a stale reply nothing changes, including mRefreshType and the
                        // indicators, because the newer request's reply resets them.
                        if (seq != mQuerySeq) {
                            return;
                        }
                        if (result) {
                            List<SeatRentalInfo> seatRentalInfos = (List<SeatRentalInfo>) obj;
                            // Type 0 replaces the adapter's data and type 1 appends the page.
                            if (mRefreshType == 0) {
                                mShareParkingAdapter.setData(seatRentalInfos);
                            } else {
                                mShareParkingAdapter.addData(seatRentalInfos);
                            }
                            mShareParkingAdapter.notifyDataSetChanged();
                        } else {
                            // On failure obj holds the error text, which is shown as a toast; the
                            // list keeps its current data.
                            Toast.makeText(activity, (String) obj, Toast.LENGTH_SHORT).show();
                            Log.d("123", "txt=: "+obj.toString());
                        }
                        // Runs after both success and failure to end the pull indicator, reopen
                        // the gate and hide the load-more footer.
                        vLvShareParking.onRefreshComplete();
                        mRefreshType = 2;
                        vLlLoadingMore.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Loads up to 6 topics of type "3" for the header pager; on failure the pager goes back to one
     * placeholder page.
     */
    private void queryTopicInfo() {
        String status = "";
        String topictype = "3"; // 3表示广告
        String id = ""; // 主题编号
        String cust_id = ""; // 会员编号
        String maxid = "0";
        String maxcount = "6"; // 最大查询数量
        ShareParkingFunction.QueryTopicInfo(activity, status, topictype, id, cust_id, maxid, maxcount,
                new RequestCallback() {

                    @Override
                    public void onResult(boolean result, Object obj, int serviceId) {
                        if (result) {
                            List<TopicModel> topics = (List<TopicModel>) obj;
                            mMyViewPagerAdapter.setData(topics);
                            mMyViewPagerAdapter.notifyDataSetChanged();
                        } else {
                            mMyViewPagerAdapter.setData(null);
                            mMyViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * mRefreshType is 2 at this point, so setRefreshing triggers the list's refresh listener and
     * the first query; the topic request follows.
     */
    @Override
    protected void initData() {
        vLvShareParking.setRefreshing(false);
        queryTopicInfo();
    }

    /**
     * Pager adapter that keeps one pre-inflated view per topic, each tagged with its TopicModel; a
     * null or empty list gives one untagged placeholder page.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews = new ArrayList<View>();
        private LayoutInflater mInflater;
        /**
         * Image options built from park_img_none and shared by every page.
         */
        private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none)
                .build();
        private Context context;

        public MyViewPagerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            setData(null);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in mListViews so that
            // instantiateItem can add it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the pre-inflated view at this position; its tag decides whether the topic
            // image and click handler are set or the placeholder is shown.
            View view = mListViews.get(position);
            TopicModel topic = (TopicModel) view.getTag();
            ImageView vIvImg = (ImageView) view.findViewById(R.id.vIvImg);
            if (topic != null) {
                ImageLoader.getInstance().displayImage(CommUtils.getHttpImage(topic.getYun_name()), vIvImg, options);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the tag at click time; only special values "1" and "3" open the
                        // topic URL in HtmlActivity, and other values do nothing.
                        TopicModel tag = (TopicModel) v.getTag();
                        if (tag != null && tag.getSpecial() != null) {
                            String special = tag.getSpecial();
                            if (special.equals("1") || special.equals("3")) {

                                Intent itIntent = new Intent(context, HtmlActivity.class);
                                itIntent.putExtra("tag_title", "停车专题");
                                itIntent.putExtra("tag_url", tag.getUrl());
                                itIntent.putExtra("tag_image_url", CommUtils.getHttpImage(tag.getYun_name()));
                                context.startActivity(itIntent);
                            }
                        }
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.park_img_none, vIvImg, options);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Drops the old views and inflates new ones; for example, 3 topics give 3 pages, while
         * null or 0 topics give 1 placeholder page.
         */
        public void setData(List<TopicModel> topics) {
            mListViews.clear();
            if (topics != null && !topics.isEmpty()) {
                for (TopicModel topic : topics) {
                    View view = mInflater.inflate(R.layout.item_view_pager_topic, null);
                    view.setTag(topic);
                    mListViews.add(view);
                }
            } else {
                View view = mInflater.inflate(R.layout.item_view_pager_topic, null);
                mListViews.add(view);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is needed because
            // setData replaces all the views.
            return POSITION_NONE;
        }

    }

}
