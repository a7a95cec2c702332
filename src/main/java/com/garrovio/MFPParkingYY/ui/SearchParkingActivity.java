/*
 * Lets the user search for parking lots near their current position and returns the chosen lot to
 * whoever opened this screen. Location updates start before the layout is set and keep lat/log
 * current until the activity is destroyed. initView builds a list with a search header and runs a
 * first query right away. Each later search replaces the list with the server's results for the
 * typed name. Tapping a row posts the chosen lot on the EventBus and closes the screen.
 */
package com.garrovio.MFPParkingYY.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.SearchParkingAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchParkingActivity extends BaseActivity implements LocateListener, RequestCallback {
    public static final String SHARE_STATE = "share_state";
    public static final String OPEN_FLAG = "open_flag";
    public static final String IS_SUPPORT = "is_support";
    private BaseTitle baseTitle;
    private ListView lv_vippark;
    private SearchParkingAdapter adapter;
    private EditText vEtSearch;
    private RelativeLayout mTvContainer;
    private TextView mTextView;
    /**
     * Latitude and longitude in degrees, first read from the last known location and then updated
     * by LocationChanged; each query reads them.
     */
    private double lat;
    private double log;
    /**
     * Filter values from the launching intent, passed to the server unchanged; each is null if its
     * extra is missing.
     */
    private String mShareState,mOpenFlag,mIssupport;

    @Override
    protected void setContentView() {
        // Location updates must start before the coordinates are read below, and are stopped again
        // in onDestroy with the same listener.
        LocationFunction.getInstance().startLocation(-1, -1, this);
        lat = LocationFunction.getInstance().getLocation().getLatitude();
        log = LocationFunction.getInstance().getLocation().getLongitude();
        baseTitle = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_vippark);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        mShareState = getIntent().getStringExtra("share_state");
        mOpenFlag = getIntent().getStringExtra("open_flag");
        mIssupport = getIntent().getStringExtra("is_support");
        baseTitle.setInitialization();
        baseTitle.getTxtTitle().setText("选择停车场");
        lv_vippark = (ListView) findViewById(R.id.lv_vippark);
        // Inflated with the list as parent but not attached, so it can be added as a header view
        // further down.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_gray_search, lv_vippark, false);
        vEtSearch = (EditText) header.findViewById(R.id.vEtSearch);
        mTvContainer = (RelativeLayout) header.findViewById(R.id.tvContainer);
        mTextView = (TextView) header.findViewById(R.id.center_tv);
        mTvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(true);
            }
        });
        vEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = v.getText().toString().trim();
                // Fires on the keyboard's search action or on a hardware Enter key; event is null
                // for keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Blank or space-only input shows a toast and sends no request, but the key is
                    // still consumed by returning true.
                    if (searchStr != null && !"".equals(searchStr)) {
                        queryParkPlaceByName();
                    } else {
                        Toast.makeText(SearchParkingActivity.this, "请输入停车场名字", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                return false;
            }
        });
        // The header is not selectable, so item clicks come only from data rows, which are shifted
        // by one position.
        lv_vippark.addHeaderView(header, null, false);
        adapter = new SearchParkingAdapter();
        lv_vippark.setAdapter(adapter);
        lv_vippark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position 1 maps to adapter index 0.
                adapter.setCurrentSelected(position - 1);
                ParkModel model = adapter.getItem(position - 1);
                // Event code 3 carries the selected ParkModel to any EventBus subscriber; the
                // activity finishes right after posting it.
                AllEvents events = new AllEvents(3, model);
                EventBus.getDefault().post(events);
                finish();
            }
        });
        showPrompt("正在加载...");
        // The first query runs with whatever the search field holds at this point; the prompt
        // shown above is hidden in the query callback.
        queryParkPlaceByName();
    }

    @Override
    protected void onEventMain(AllEvents event) {

    }

    /**
     * out picks the leaving or entering animation for the centre label. Both paths end by asking
     * for the soft keyboard on the search field. With out set, the container is hidden once the
     * animation ends.
     */
    private void startAnimation(boolean out) {
        Animation anim;
        if (out) {
            anim = AnimationUtils.loadAnimation(this, R.anim.left_out_anim1);
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.left_in_anim1);
        }
        mTvContainer.setVisibility(View.VISIBLE);
        mTextView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (out) {
                    mTvContainer.setVisibility(View.GONE);
                }
                showInputWindow(vEtSearch);
            }

        });

    }

    @Override
    protected void onDestroy() {
        LocationFunction.getInstance().stopLocation(this);
        super.onDestroy();
    }

    private void showInputWindow(final EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // Asks for the keyboard for this field, then toggles forced display through the input
        // method manager.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void LocationChanged(AMapLocation aMapLocation) {
        lat = aMapLocation.getLatitude();
        log = aMapLocation.getLongitude();
    }

    @Override
    public void onResult(boolean success, Object data, int offset) {
        hidePrompt();
        if (success) {
            if (data == null) {
                Toast.makeText(this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
            } else {
                List<ParkModel> parks = (List<ParkModel>) data;
                adapter.addData(parks);
            }
        } else {
            Toast.makeText(this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
        }
    }

    private void queryParkPlaceByName() {

        // Search radius passed to the server, in the units the server expects.
        int distance = 50000;
        String Orderby = "0";
        String Lastid = "0";
        String AppointFlag = "0";
        String OpenPark = "1";
        // The raw field text is sent, not the trimmed string checked in the key listener.
        String appName = vEtSearch.getText().toString();

        String ishascrev = mIssupport;
        String isshareplace = mShareState;
        String controltype = mOpenFlag;

        // Coordinates are sent as integer micro-degrees: a latitude of 31.230416 becomes 31230416.
        // Lastid "0" and page size "20" ask for the first page of at most 20 lots.
        ParkFunctionEx.queryParksByRegion(this, distance, (int) (lat * 1e6), (int) (log * 1e6), Orderby, Lastid, "20", AppointFlag, OpenPark, ishascrev, isshareplace, controltype, appName, new RequestCallback() {

            @Override
            public void onResult(boolean success, Object data, int offset) {
                hidePrompt();
                if (success) {

                    List<ParkModel> parks = (List<ParkModel>) data;
                    // A null or empty list clears earlier results so stale lots do not stay
                    // visible, and then shows a toast.
                    if (parks == null || parks.size() < 1) {
                        adapter.setData(new ArrayList<ParkModel>());
                        Toast.makeText(SearchParkingActivity.this, "未搜索到相关停车场", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter.setData(parks);
                    }

                } else {
                    // On failure the current list is left as it was.
                    Toast.makeText(SearchParkingActivity.this, "未搜索到相关停车场", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
