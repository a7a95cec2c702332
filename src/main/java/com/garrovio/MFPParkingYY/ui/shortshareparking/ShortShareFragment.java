/*
 * Lists the signed-in user's shared parking spaces in pages of MAX_COUNT, filtered by a
 * rental-status drawer. Every load goes through qryShareSeatList: pull-to-refresh, a status pick
 * and onVisibility reset maxId to 0 and replace the rows, while reaching the last row sends the
 * current row count as maxId and appends. Each response updates haveData, which together with the
 * row count decides through haveMoreData whether the footer shows the no-more hint. Tapping a row
 * opens a screen chosen by the space's seat_status, and an empty unfiltered first page swaps the
 * list for a no-space panel.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ShortShareAdapter;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.ui.BaseFragment;
import com.garrovio.MFPParkingYY.ui.shareparking.MyParkPlaceActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ShortShareFragment extends BaseFragment implements ShortShareLabelMultiDrawer.OnStateChangeListener,ShortShareAdapter.OnItemClickListener {

    private static final String TAG = "ShortShareFragment";
    private static final int MAX_COUNT = 20;
    private CheckBox mStateBtn;
    private PullToRefreshListView mListView;
    private RelativeLayout mNoParkContainer;
    private RelativeLayout mCheckBoxContainer;
    private FrameLayout mListContainer;
    private ImageView mAddPlaceBtn;
    private ShortShareAdapter adapter;
    private ShortShareLabelMultiDrawer mDrawer;
    private List<String> states;
    /**
     * Paging offset sent as maxid: 0 for a first page, otherwise the number of rows already
     * loaded.
     */
    private int maxId = 0;
    /**
     * Status filter sent as seat_status; "0" goes with the 全部 label and is the default that
     * onVisibility restores.
     */
    private String seatType = "0";
    /**
     * Whether the last successful response returned any rows; a failed request leaves it
     * unchanged.
     */
    private boolean haveData = true;
    private View vLlLoadingMore; //正在加载、
    private View vLlNoMore; //没有更多数据
    private TextView tv_downlist;

    @Override
    public void onStart() {
        super.onStart();
        /**
          下拉刷新
         **/
        ListView listView = mListView.getRefreshableView();
        // Jumps to the top and starts a refresh in code, false meaning the header is not scrolled
        // into view, so the refresh listener reloads the first page.
        listView.setSelection(0);
        mListView.setRefreshing(false);
    }


    @Override
    protected View initView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.short_share_fragment, container, false);
        mStateBtn = (CheckBox) view.findViewById(R.id.radio_state);
        mListView = (PullToRefreshListView) view.findViewById(R.id.vLvShareParking);
        mNoParkContainer = (RelativeLayout) view.findViewById(R.id.no_park_place_container);
        mAddPlaceBtn = (ImageView) view.findViewById(R.id.add_park_place_btn);
        mCheckBoxContainer = (RelativeLayout) view.findViewById(R.id.radio_state_container);
        mListContainer = (FrameLayout) view.findViewById(R.id.list_container);
        states = new ArrayList<>();
        // The order of these labels fixes the drawer's row indices; index 0 is the row
        // initSelectedState reselects.
        states.add(0,"全部");
        states.add(1,"认证中");
        states.add(2,"待设置");
        states.add(3,"待租用");
        states.add(4,"租用中");
        states.add(5,"认证失败");
        mDrawer = new ShortShareLabelMultiDrawer(view, states);
        initViewData();
        return view;
    }

    private void initViewData() {
        adapter = new ShortShareAdapter();
        adapter.setmListener(this);
        mListView.setAdapter(adapter);
        mStateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's checked state only changes its text color here.
                if (isChecked)
                mStateBtn.setTextColor(activity.getResources().getColor(R.color.renewal_bg));
                else {
                    mStateBtn.setTextColor(activity.getResources().getColor(R.color.common_black));
                }
            }
        });
        mDrawer.setmListener(this);
        /**
         * 下拉刷新监听
         * */
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                maxId = 0;
                qryShareSeatList(0);
            }
        });
        /**
         *  上拉加载
         */
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Guarded by haveMoreData so a partial or empty last page stops further requests;
                // e.g. with 20 rows loaded maxId becomes 20 and the next page is appended.
                if (haveMoreData()) {
                    vLlLoadingMore.setVisibility(View.VISIBLE);
                    vLlNoMore.setVisibility(View.GONE);
                    maxId = adapter.getCount();
                    qryShareSeatList(1);
                }
            }
        });
        ListView listView = mListView.getRefreshableView();
        View v = LayoutInflater.from(activity).inflate(R.layout.loading_more, listView, false);

        vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
        vLlNoMore = v.findViewById(R.id.vLlNoMore);
        tv_downlist = (TextView)v.findViewById(R.id.tv_downlist);
        tv_downlist.setVisibility(View.GONE);
        // Added after setAdapter; this footer holds both the loading indicator and the no-more
        // hint.
        listView.addFooterView(v);

        mAddPlaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyParkPlaceActivity)activity).startPubParkingPlaceActivity();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onEventMain(AllEvents events) {

    }

    @Override
    protected void initData() {

    }
            
    @Override
    public void onItemListener(int position) {
        ShortShareModel shortShareModel = adapter.getItem(position);
        startDetailActivity(shortShareModel,position);
    }


    @Override
    public void onStateChange(boolean clickBg, String state) {
        // clickBg true means the drawer background was tapped with no choice, so only the button
        // is unchecked; a real choice converts the label to seatType and reloads from the first
        // page. The button shows the generic 租用状态 caption for 全部 and the chosen label otherwise.
        if(!clickBg) {
           seatType = ShortShareAdapter.getStateInt(state);
         maxId = 0;
         qryShareSeatList(0);
         if (state.equals("全部")) {
             mStateBtn.setText("租用状态");
         } else {
             mStateBtn.setText(state);
         }
        }
        // Unchecking also restores the black text color through the listener set in initViewData.
        mStateBtn.setChecked(false);
    }

    private void startDetailActivity(ShortShareModel model,int position) {
        Intent intent = null;
        // Status codes map to screens: "3" and "2" both open WaitRentActivity, told apart by
        // seat_seting_tag 0 and 1; "4" passes the share code, park code and order id instead of
        // the model; "1" passes no extras.
        if (model.getSeat_status().equals("3")) {
            intent = new Intent(activity,WaitRentActivity.class);
            intent.putExtra("seat_seting_tag",0);
            intent.putExtra("share_model",model);
        } else if (model.getSeat_status().equals("4")) {
            intent = new Intent(activity,RentingDetailActivity.class);
            intent.putExtra("share_seat_code",model.getSeat_share_code());
            intent.putExtra("park_code",model.getPark_code());
            intent.putExtra("id",model.getOrderid());
        } else if (model.getSeat_status().equals("1")) {
            intent = new Intent(activity,AutheningDetailActivity.class);
        } else if (model.getSeat_status().equals("5")) {
            intent = new Intent(activity,AuthenFailedActivity.class);
            intent.putExtra("share_model",model);
        } else if (model.getSeat_status().equals("2")) {
            intent = new Intent(activity,WaitRentActivity.class);
            intent.putExtra("seat_seting_tag",1);
            intent.putExtra("share_model",model);
        }
        activity.startActivity(intent);
    }

    private void qryShareSeatList(final int refresh_type) {
        // Without a signed-in user the refresh spinner is stopped and the hosting activity is
        // replaced by the login screen.
        if (Cache.getUser() == null) {
            mListView.onRefreshComplete();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            String cust_id = Cache.getUser().getMemberId();
            String maxid = String.valueOf(maxId);
            // Captured at request time so the callback judges the response by the filter it was
            // sent with, even if seatType changes meanwhile.
            final String seat_status = seatType;
            String maxcount = String.valueOf(MAX_COUNT);
            ShortShareFunction.QryShareSeatList(activity, cust_id, seat_status, maxid, maxcount, new RequestCallback() {
                @Override
                public void onResult(boolean ok, Object object, int flag) {
                    // Stops the pull-to-refresh spinner on every outcome, success or failure.
                    mListView.onRefreshComplete();
                    if (ok) {
                        List<ShortShareModel> data = (List<ShortShareModel>) object;
                        haveData = data != null && data.size() > 0;
                        if (data == null || data.size() == 0) {
                            // The no-space panel appears only for an empty first page with no
                            // filter; an empty filtered result keeps the list and status button so
                            // the user can pick another status.
                            if (refresh_type == 0 && seat_status.equals("0")) {// 账户下场地都没有
                                updateUI(true);
                            }
                        } else {
                            updateUI(false);
                        }
                        // refresh_type 0 replaces the rows and 1 appends them.
                        if (refresh_type == 0) {
                            adapter.setData(data);
                        } else {
                            adapter.addData(data);
                        }
                    } else {
                        // On failure the callback object is shown as a toast through toString.
                        Toast.makeText(activity,object.toString(),Toast.LENGTH_SHORT).show();
                    }
                    // The loading indicator is always hidden; the no-more hint appears when
                    // haveMoreData is false, e.g. at 35 rows, or after a final page that came back
                    // empty.
                    if (haveMoreData()) {
                        vLlLoadingMore.setVisibility(View.GONE);
                        vLlNoMore.setVisibility(View.GONE);
                    } else {
                        vLlLoadingMore.setVisibility(View.GONE);
                        vLlNoMore.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void updateUI(boolean isNoData) {
        if (isNoData) {
            mNoParkContainer.setVisibility(View.VISIBLE);
            mCheckBoxContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.GONE);
        } else {
            mNoParkContainer.setVisibility(View.GONE);
            mCheckBoxContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * More pages are assumed only when rows exist, the count is a whole multiple of MAX_COUNT and
     * the last response was non-empty: 40 rows with haveData true gives true, 35 rows gives false.
     */
    private boolean haveMoreData() {
        int count = adapter.getCount();
        if (count == 0) {
            return false;
        }
        if (count % MAX_COUNT != 0) {
            return false;
        }
        return haveData ? true : false;
    }

    /**
     * Resets the drawer to 全部, the filter to "0" and the offset to 0, shows the list and reloads
     * the first page.
     */
    public void onVisibility() {
        updateUI(false);
        mDrawer.initSelectedState();
        seatType = "0";
        maxId = 0;
        qryShareSeatList(0);
    }
}
