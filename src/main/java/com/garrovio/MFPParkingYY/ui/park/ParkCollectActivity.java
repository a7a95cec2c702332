/*
 * Shows the logged-in member's collected parks in a swipe list and lets each be removed. Loading
 * and deleting both go through ParkFunctionEx, which replies to mHandler with a what code. Code 9
 * carries the list, 7 confirms a delete, 1 carries a message string, and 0 or 2 show the
 * no-network view. A swipe on the 取消收藏 item records the row in deleteIndex and posts the actual
 * remove call to DeleteHandler one second later. Park score changes arriving over EventBus update
 * the matching row in place.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.CollectParkListDetailedAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.ParkScoreChangedModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.SwipeMenu;
import com.garrovio.MFPParkingYY.widget.SwipeMenuCreator;
import com.garrovio.MFPParkingYY.widget.SwipeMenuItem;
import com.garrovio.MFPParkingYY.widget.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的收藏
 */
public class ParkCollectActivity extends BaseActivity {

    private SwipeMenuListView               lvParkCollect;                  // 收藏车位列表
    private TextView                        tvParkCollectNone;              // 列表为空
    private BaseTitle                       title;
    private RelativeLayout                  rltNoNet;

    private List<CollectModel>              collects;                       // 收藏车位
    private CollectParkListDetailedAdapter  collectAdapter;                 // 收藏车位列表Adapeter
    private ParkFunctionEx                  parkFunctionEx                  // 车位收藏
                                                      = new ParkFunctionEx();
    /**
     * Set when a delete starts and read by the case 7 reply, so a second
     * swipe before the reply moves the target.
     */
    private int                             deleteIndex;                    // 删除下标

    /**
     * Registers with EventBus after initData has started the query; onDestroy unregisters, so a
     * destroyed activity receives no further events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so the
     * adapter can be refreshed directly. It returns early while no list has loaded, since collects
     * stays null until case 9. Only the first row whose park code matches is updated.
     */
    public void onEventMainThread(ParkScoreChangedModel parkScoreChangedModel) {
        if(collects == null || collects.size() == 0){
            return;
        }
        for(CollectModel cm : collects){
            if(cm.getPark().getParkCode().equals(parkScoreChangedModel.getParkCode())) {
                cm.getPark().setParkScore(parkScoreChangedModel.getParkScore());
                collectAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets the title, the main layout and the please_no_net popup layout before handing over to
     * the base class.
     */
    @Override
    public void setICEContentView(Activity activity) {
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_park_collect);
        getLayoutPopupIds().add(R.layout.please_no_net);
        super.setICEContentView(activity);
    }

    private void initViews() {
        title.setInitialization();
        title.getTxtTitle().setText("我的收藏");
        tvParkCollectNone = (TextView) findViewById(R.id.tvParkCollectNone);
        lvParkCollect = (SwipeMenuListView) findViewById(R.id.lvParkCollect);
        rltNoNet = (RelativeLayout)findViewById(R.id.rltNoNet);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The width is 120 dp converted to pixels by dp2px, so the button keeps its
                // physical size across screen densities.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(120));
                // set item title
                deleteItem.setTitle("取消收藏");
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.common_white));
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        lvParkCollect.setMenuCreator(creator);
    }

    private void initListeners() {
        lvParkCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the park details for the tapped row's park code; TAG_COLLECT is passed as
                // 1 for every row here.
                Intent intent = new Intent(ParkCollectActivity.this, ParkInfoActivity.class);
                intent.putExtra(ParkInfoActivity.TAG_PARK_CODE, collectAdapter.getItem(position).getPark().getParkCode());
                intent.putExtra(ParkInfoActivity.TAG_COLLECT, 1);
                startActivity(intent);
            }
        });
        // Each menu holds a single item, so index can only be 0 and is not checked.
        lvParkCollect.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Does nothing without a logged-in user. Otherwise it shows the 删除中 prompt, which
                // case 7 clears once the removal is confirmed.
                if(MyApplication.user != null){
                    showPrompt("删除中...");
                    deleteIndex = position;
                    lvParkCollect.smoothOpenMenu(deleteIndex);
                    DeleteHandler.sendMessageDelayed(DeleteHandler.obtainMessage(0, collects.get(position)), 1000);
                }

            }
        });

    }

    /**
     * Queries only when a user is logged in; with no user nothing is requested and no reply
     * reaches mHandler.
     */
    private void initData() {
        if(MyApplication.user != null) {
            showPrompt("加载中。。。");
            parkFunctionEx.queryParkCollectInfo(MyApplication.user.getMemberId(), 0, 0, 0, 10000, mHandler);
        }
    }


    /**
     * A plain Handler on the activity's thread, used here only as a one-second timer before the
     * remove request. The server's reply comes back through mHandler, not here.
     */
    Handler DeleteHandler = new Handler(){// 消息处理
        public void handleMessage(Message msg) {                            // 处理消息
            super.handleMessage(msg);
            // Reads the collect id from the record captured when the swipe happened.
            parkFunctionEx.removeParkCollectInfo(((CollectModel) msg.obj).getCollectId(), MyApplication.user.getMemberId(), mHandler);
        }
    };

    /**
     * Each handled code ends with hidePrompt, so the loading or deleting prompt closes whichever
     * reply arrives.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 网络请求错误的时候调用
                    rltNoNet.setVisibility(View.VISIBLE);
                    hidePrompt();
                    break;
                case 1:// 获取不了数据的试试调用这里
                    // The empty text shows only if no list has loaded yet. A failure after a
                    // successful load keeps the rows and just shows the toast.
                    if(collects == null || collects.size() == 0){
                        tvParkCollectNone.setVisibility(View.VISIBLE);
                    }
                    hidePrompt();
                    String  ms = (String) msg.obj;
                    Toast.makeText(ParkCollectActivity.this, ms,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    rltNoNet.setVisibility(View.VISIBLE);
                    hidePrompt();
                    break;
                case 7:
                    collects.remove(deleteIndex);
                    collectAdapter.notifyDataSetChanged();
                    // Shows the empty text once the last row is gone; deleting the only remaining
                    // row leaves size 0.
                    if(collects.size() == 0){
                        tvParkCollectNone.setVisibility(View.VISIBLE);
                    }
                    hidePrompt();
                    break;
                case 9:
                    // Replaces the whole list and builds a fresh adapter. On null or an empty list
                    // the previous adapter is left in place and only the empty text is shown.
                    collects = (List<CollectModel>) msg.obj;
                    if (collects != null && collects.size() > 0) {// 返回数据不为空，加载数据
                        collectAdapter = new CollectParkListDetailedAdapter(ParkCollectActivity.this, collects);
                        lvParkCollect.setAdapter(collectAdapter);
                    } else {
                        tvParkCollectNone.setVisibility(View.VISIBLE);
                    }
                    hidePrompt();
                    break;
            }
        }
    };

    /**
     * applyDimension multiplies dp by the display density and the cast truncates; for example, 120
     * dp at density 2.75 gives 330.0, so 330 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                               dp, getResources().getDisplayMetrics());
    }
}
