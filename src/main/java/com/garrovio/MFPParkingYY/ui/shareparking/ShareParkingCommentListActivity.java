/*
 * Lists all comments for one seat rental in a pull-to-refresh list, 20 per page. The rental comes
 * from the "seatrentalinfo" intent extra, and its id is sent with each query. Requests go through
 * QuerySeatRentalComment with mHandler, and the message code decides whether the page replaces the
 * list, extends it, or leads to an error toast. mRefreshType blocks new requests until the handler
 * sets it back to 2.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ShareParkingCommentAdapter;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

public class ShareParkingCommentListActivity extends BaseActivity {
    private static final int MAXCOUNT = 20;

    private PullToRefreshListView vLvShareParking;
    private BaseTitle title;
    private View vLlLoadingMore;
    /**
     * This default instance is kept only when there is no intent; otherwise the extra replaces it.
     */
    private SeatRentalInfo mSeatRentalInfo = new SeatRentalInfo();
    private ShareParkingCommentAdapter mShareParkingCommentAdapter;
    // 0: 刷新, 1: 加载更多, 2: 空闲
    private int mRefreshType;

    @Override
    protected void setContentView() {
    }

    @Override
    public void setICEContentView(Activity activity) {
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_share_parking_comment_list);
        super.setICEContentView(activity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        vLvShareParking = (PullToRefreshListView) findViewById(R.id.vLvShareParking);
        // Called after the list view is found, because initData uses it.
        initData();
    }

    private void initData() {
        // Starts idle so that the setRefreshing call at the end of this method triggers the first
        // query.
        mRefreshType = 2;
        title.setInitialization();
        title.getTxtTitle().setText(R.string.all_comment);
        Intent intent = getIntent();
        if (intent != null) {
            mSeatRentalInfo = (SeatRentalInfo) intent.getSerializableExtra("seatrentalinfo");
        }
        mShareParkingCommentAdapter = new ShareParkingCommentAdapter(this);
        ListView listView = vLvShareParking.getRefreshableView();
        View v = LayoutInflater.from(this).inflate(R.layout.loading_more, listView, false);
        vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
        listView.addFooterView(v);
        listView.setAdapter(mShareParkingCommentAdapter);
        vLvShareParking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mRefreshType == 2) { // 下拉刷新
                    querySeatRentalComment();
                }
            }

        });
        vLvShareParking.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mRefreshType == 2) { // 加载更多
                    vLlLoadingMore.setVisibility(View.VISIBLE);
                    // The number of comments already loaded is sent as maxid; for example, it is
                    // "20" after one full page.
                    querySeatRentalComment(1, String.valueOf(mShareParkingCommentAdapter.getCount()));
                }
            }
        });
        // Triggers the refresh listener, which loads the first page.
        vLvShareParking.setRefreshing(false);
    }

    private void querySeatRentalComment() {
        querySeatRentalComment(0, "0");
    }

    private void querySeatRentalComment(int refresh_type, String maxid) {
        mRefreshType = refresh_type;
        // The rental's id is sent as order_id.
        String order_id = mSeatRentalInfo.getId();
        String maxcount = String.valueOf(MAXCOUNT);
        // The reply comes back as a Message to mHandler instead of a callback.
        ShareParkingFunction.QuerySeatRentalComment(refresh_type, order_id, maxid, maxcount, mHandler);
    }

    /**
     * Each code handled here ends the pull indicator, resets mRefreshType to 2 and hides the
     * footer; codes not listed leave all three unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {
                // On success an arg1 of 0 replaces the list with msg.obj, and any other value
                // appends it.
                case 4037:
                    hidePrompt();
                    vLvShareParking.onRefreshComplete();
                    if (msg.arg1 == 0) {
                        mShareParkingCommentAdapter.setData((List) msg.obj);
                    } else {
                        mShareParkingCommentAdapter.addData((List) msg.obj);
                    }
                    mShareParkingCommentAdapter.notifyDataSetChanged();
                    mRefreshType = 2;
                    vLlLoadingMore.setVisibility(View.INVISIBLE);
                    break;

                case 1: // 数据错误
                    hidePrompt();
                    vLvShareParking.onRefreshComplete();
                    mRefreshType = 2;
                    vLlLoadingMore.setVisibility(View.INVISIBLE);
                    // For data errors obj carries the message text shown in the toast.
                    String error = (String) msg.obj;
                    Toast.makeText(ShareParkingCommentListActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;

                case 2: // 超时
                    hidePrompt();
                    vLvShareParking.onRefreshComplete();
                    mRefreshType = 2;
                    vLlLoadingMore.setVisibility(View.INVISIBLE);
                    Toast.makeText(ShareParkingCommentListActivity.this,
                            getResources().getString(R.string.connect_time_out), Toast.LENGTH_SHORT).show();
                    break;

                case 0: // 网络错误
                    hidePrompt();
                    vLvShareParking.onRefreshComplete();
                    mRefreshType = 2;
                    vLlLoadingMore.setVisibility(View.INVISIBLE);
                    Toast.makeText(ShareParkingCommentListActivity.this, getResources().getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onEventMain(AllEvents event) {
    }
}
