/*
 * Drives three filter drop-downs (area, price range, sort order) above the shared-parking list. It
 * binds three label TextViews and a MultiDrawerLayout, attaches one list panel per label, and
 * keeps the current query conditions in fields. setInitialization must be called first, because it
 * binds the views and builds the adapters that hide() and every setvTvLabel method use. Each
 * choice, whether tapped in a panel or set through a setvTvLabel method, marks one radio item
 * selected, updates the label, rewrites the matching query field and, if a listener is registered,
 * passes all six fields to it. The area list is refilled asynchronously from a region query for
 * the current city.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.RadioAdapter;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocateListener;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.RadioModel;
import com.garrovio.MFPParkingYY.model.SelectLocationModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.MultiDrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享车位首页3个过滤器
 */
public class LabelMultiDrawer
{
    private TextView vTvLabel1, vTvLabel2, vTvLabel3;
    private MultiDrawerLayout vMdlContent;
    /**
     * queryRegionsByCity clears and refills this same list object, then notifies
     * mAreaRadioAdapter, which was built over it.
     */
    private List<RadioModel<String>> lalel1List = new ArrayList<>();
    /**
     * Null until initMultiDrawerLayout builds it during setInitialization, like lalel3List below.
     */
    private ArrayList<RadioModel<String>> lalel2List;
    private ArrayList<RadioModel<String>> lalel3List;
    private RadioAdapter mAreaRadioAdapter, mPriceRadioAdapter, mTimeRadioAdapter;
    private BaseActivity activity;
    /**
     * Optional root to search for the filter views; when null, initView searches the activity
     * instead.
     */
    private View view;

    private String key_word; // 关键字
    private String latitude; // 纬度
    private String longitude; // 经度
    private String price_min; // 最低价格
    private String price_max; // 最高价格
    /**
     * Kept as a string because it is compared against RadioModel ids built with String.valueOf.
     */
    private String query_type;// 查询类型 1:最新发布 2:离我最近 3:价格由高到低 4:价格由低到高

    private String mCity; //当前城市

    /**
     * 带view的构造函数
     * @param activity
     * @param view
     */
    public LabelMultiDrawer(BaseActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 不带view的构造函数，控件从activity中查找
     * @param activity
     */
    public LabelMultiDrawer(BaseActivity activity)
    {
        this(activity, null);
    }

    /**
     * 初始化数据，设置查询条件
     * @param key_word  关键字
     * @param latitude  纬度
     * @param longitude 经度
     * @param price_min 最低价格
     * @param price_max 最高价格
     * @param query_type    查询类型
     */
    public void setInitialization(String key_word, String latitude, String longitude, String price_min, String price_max, String query_type)
    {
        // These starting conditions change only when one filter is picked or set, so the listener
        // keeps receiving them for every condition not yet touched.
        this.key_word = key_word;
        this.latitude = latitude;
        this.longitude = longitude;
        this.price_min = price_min;
        this.price_max = price_max;
        this.query_type = query_type;

        // Views must be bound before initData, since initMultiDrawerLayout uses vMdlContent and
        // the three labels.
        initView();
        initData();
    }

    private void initView()
    {
        // Both branches look up the same four ids; only the search root differs.
        if (view == null) {
            vTvLabel1 = (TextView)activity.findViewById(R.id.vTvLabel1);
            vTvLabel2 = (TextView)activity.findViewById(R.id.vTvLabel2);
            vTvLabel3 = (TextView)activity.findViewById(R.id.vTvLabel3);
            vMdlContent = (MultiDrawerLayout)activity.findViewById(R.id.vMdlContent);
        } else {
            vTvLabel1 = (TextView)view.findViewById(R.id.vTvLabel1);
            vTvLabel2 = (TextView)view.findViewById(R.id.vTvLabel2);
            vTvLabel3 = (TextView)view.findViewById(R.id.vTvLabel3);
            vMdlContent = (MultiDrawerLayout)view.findViewById(R.id.vMdlContent);
        }
    }

    private void initData()
    {
        // Adapters are created before any region query, so mAreaRadioAdapter already exists when
        // the query callback notifies it.
        initMultiDrawerLayout();

        // A fixed city value is set here, so the region query starts at once; the location branch
        // runs only when mCity is empty.
        mCity = "\u6b66\u6c49\u5e02";
        if (!TextUtils.isEmpty(mCity)) {
            queryRegionsByCity();
        } else {
            // Keeps receiving location callbacks until one carries a non-empty city; only then
            // does it stop this listener and query regions, so a null location or empty city just
            // waits for the next update.
            LocationFunction.getInstance().startLocation(1000L, 10.0F, new LocateListener()
            {
                @Override
                public void LocationChanged(AMapLocation location)
                {
                    mCity = (location != null) ? location.getCity() : null;
                    if (!TextUtils.isEmpty(mCity)) {
                        LocationFunction.getInstance().stopLocation(this);
                        queryRegionsByCity();
                    }
                }
            });
        }
    }

    private void queryRegionsByCity()
    {
        // On success the message is cast to a list of SelectLocationModel; on failure it is cast
        // to a String and shown as a toast.
        ParkFunctionEx.queryRegionsByCity(activity, mCity, new RequestCallback()
        {
            @Override
            public void onResult(boolean result, Object message, int sequenceId)
            {
                if (result) {
                    List<SelectLocationModel> sms = ((List<SelectLocationModel>)message);
                    // Rebuilds the list in place: a selected first entry with an empty id and the
                    // city as text, then one entry per region whose id and text are both its name.
                    // Example: regions A and B give [(selected, "", city), (A, A), (B, B)].
                    lalel1List.clear();
                    lalel1List.add(new RadioModel<String>(true, "", mCity));
                    for (SelectLocationModel s : sms) {
                        lalel1List.add(new RadioModel<String>(false, s.getName(), s.getName()));
                    }
                    mAreaRadioAdapter.notifyDataSetChanged();
                } else {
                    activity.hidePrompt();
                    Toast.makeText(activity, (String)message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Needs setInitialization to have run, because vMdlContent is bound there.
     */
    public void hide()
    {
        vMdlContent.hide();
    }

    private void initMultiDrawerLayout()
    {
        // Price ids are "min,max" strings that the click handler and setvTvLabel2 split on the
        // comma. Example: "499,800" gives price_min "499" and price_max "800"; the first entry's
        // "," splits into an empty array, so both bounds become "".
        lalel2List = new ArrayList<>();
        lalel2List.add(new RadioModel<String>(true, ",", "\u4e0d\u9650"));
        lalel2List.add(new RadioModel<String>(false, "0,500", "499\u5143\u4ee5\u4e0b"));
        lalel2List.add(new RadioModel<String>(false, "499,800", "500-799\u5143"));
        lalel2List.add(new RadioModel<String>(false, "799,1000", "800-999\u5143"));
        lalel2List.add(new RadioModel<String>(false, "999,1200", "1000-1199\u5143"));
        lalel2List.add(new RadioModel<String>(false, "1199,9999999999999", "1200\u5143\u4ee5\u4e0a"));

        // Ids are query_type codes, but code 4 is listed before code 3, so position is not the
        // code and all lookups go by id.
        lalel3List = new ArrayList<>();
        lalel3List.add(new RadioModel<String>(true, String.valueOf(1), "\u6700\u65b0\u53d1\u5e03"));
        lalel3List.add(new RadioModel<String>(false, String.valueOf(2), "\u79bb\u6211\u6700\u8fd1"));
        lalel3List.add(new RadioModel<String>(false, String.valueOf(4), "\u4ef7\u683c\u7531\u4f4e\u5230\u9ad8"));
        lalel3List.add(new RadioModel<String>(false, String.valueOf(3), "\u4ef7\u683c\u7531\u9ad8\u5230\u4f4e"));

        // Shared by all three panels: the label id picks which TextView to restyle, and isShowing
        // picks the highlighted or normal text color and right-hand icon.
        MultiDrawerLayout.OnMdlShowListener onMdlShowListener = new MultiDrawerLayout.OnMdlShowListener()
        {
            @Override
            public void onMdlShow(int label, boolean isShowing)
            {
                int id = isShowing ? R.drawable.icon_manage_h : R.drawable.icon_manage_nor;
                int colorid = isShowing ? R.color.renewal_bg : R.color.black_label;
                switch (label) {
                    case R.id.vTvLabel1:
                        vTvLabel1.setTextColor(activity.getResources().getColor(colorid));
                        vTvLabel1.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                    case R.id.vTvLabel2:
                        vTvLabel2.setTextColor(activity.getResources().getColor(colorid));
                        vTvLabel2.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                    case R.id.vTvLabel3:
                        vTvLabel3.setTextColor(activity.getResources().getColor(colorid));
                        vTvLabel3.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                    default:
                        break;
                }
            }
        };

        // Each label id is tied to its own panel layout; the three ListViews below are looked up
        // in vMdlContent after these calls add those layouts.
        vMdlContent.addContentView(view, R.id.vTvLabel1, R.layout.content_area, onMdlShowListener);
        vMdlContent.addContentView(view, R.id.vTvLabel2, R.layout.content_price, onMdlShowListener);
        vMdlContent.addContentView(view, R.id.vTvLabel3, R.layout.content_time, onMdlShowListener);

        ListView vLvArea = (ListView)vMdlContent.findViewById(R.id.vLvArea);
        // Seeds the area list with one selected entry from mCity as it stands at this point, so
        // the panel has an item before the region query returns.
        lalel1List.add(new RadioModel<String>(true, "", mCity));
        mAreaRadioAdapter = new RadioAdapter<>(activity, lalel1List);
        vLvArea.setAdapter(mAreaRadioAdapter);
        ListView vLvPrice = (ListView)vMdlContent.findViewById(R.id.vLvPrice);
        mPriceRadioAdapter = new RadioAdapter<>(activity, lalel2List);
        vLvPrice.setAdapter(mPriceRadioAdapter);
        ListView vLvTime = (ListView)vMdlContent.findViewById(R.id.vLvTime);
        mTimeRadioAdapter = new RadioAdapter<>(activity, lalel3List);
        vLvTime.setAdapter(mTimeRadioAdapter);

        vLvArea.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Single choice: clear every flag, set the tapped item, redraw, close the panel
                // and show the choice on the label.
                for (RadioModel<String> content : lalel1List) {
                    content.setSelect(false);
                }
                lalel1List.get(position).setSelect(true);

                RadioAdapter radioAdapter = (RadioAdapter)parent.getAdapter();
                radioAdapter.notifyDataSetChanged();

                vMdlContent.hide();
                vTvLabel1.setText(lalel1List.get(position).getContent());

                // The area id becomes the keyword: empty for the first entry, the region name for
                // the others.
                key_word = lalel1List.get(position).getId();
                if(mLabelMultiTListener != null) {
                    mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
                }
            }
        });

        vLvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                for (RadioModel<String> content : lalel2List) {
                    content.setSelect(false);
                }
                lalel2List.get(position).setSelect(true);

                RadioAdapter radioAdapter = (RadioAdapter)parent.getAdapter();
                radioAdapter.notifyDataSetChanged();

                vMdlContent.hide();
                vTvLabel2.setText(lalel2List.get(position).getContent());

                // split drops trailing empty strings, hence the length checks before each index.
                String[] id1 = lalel2List.get(position).getId().split(",");
                price_min = (id1.length>=1)? id1[0] : "";
                price_max = (id1.length>=2)? id1[1] : "";
                if(mLabelMultiTListener != null) {
                    mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
                }
            }
        });

        vLvTime.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                for (RadioModel<String> content : lalel3List) {
                    content.setSelect(false);
                }
                lalel3List.get(position).setSelect(true);

                RadioAdapter radioAdapter = (RadioAdapter)parent.getAdapter();
                radioAdapter.notifyDataSetChanged();

                vMdlContent.hide();
                vTvLabel3.setText(lalel3List.get(position).getContent());
                // The item's id, not its position, becomes query_type, because list order differs
                // from the codes.
                query_type = lalel3List.get(position).getId();

                // 离我最近：坐标以微度(度*1E6)传递
                if (String.valueOf(2).equals(query_type)) {
                    // Only the nearest-first code refreshes coordinates; with no known location
                    // the previous latitude and longitude are sent. Example: latitude 30.5 becomes
                    // "30500000", the cast truncating any fraction.
                    AMapLocation aMapLocation = LocationFunction.getInstance().getLocation();
                    if (aMapLocation != null) {
                        latitude = String.valueOf((int)(aMapLocation.getLatitude() * 1E6));
                        longitude = String.valueOf((int)(aMapLocation.getLongitude() * 1E6));
                    }
                }

                if(mLabelMultiTListener != null) {
                    mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
                }
            }
        });
    }

    /**
     * 对外接口，设置关键字
     * @param keyWord   关键字
     */
    public void setvTvLabel1(String keyWord)
    {
        // Matches by id, so a region name or "" selects that entry; with no match every entry is
        // deselected and the label keeps its old text, yet the keyword is still stored and
        // reported.
        this.key_word = keyWord;
        for(RadioModel<String> lalel1 : lalel1List) {
            if(lalel1.getId().equals(this.key_word)) {
                lalel1.setSelect(true);
                vTvLabel1.setText(lalel1.getContent());
            } else {
                lalel1.setSelect(false);
            }
        }

        mAreaRadioAdapter.notifyDataSetChanged();

        if(mLabelMultiTListener != null) {
            mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
        }
    }

    /**
     * 对外接口，设置价格区间
     * @param price   价格
     */
    public void setvTvLabel2(String price)
    {
        // The price must equal an id exactly, such as "0,500"; an unmatched value leaves no item
        // selected but is still split into bounds below.
        for(RadioModel<String> lalel2 : lalel2List) {
            if(lalel2.getId().equals(price)) {
                lalel2.setSelect(true);
                vTvLabel2.setText(lalel2.getContent());
            } else {
                lalel2.setSelect(false);
            }
        }

        mPriceRadioAdapter.notifyDataSetChanged();

        String[] id1 = price.split(",");
        this.price_min = (id1.length>=1)? id1[0] : "";
        this.price_max = (id1.length>=2)? id1[1] : "";

        if(mLabelMultiTListener != null) {
            mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
        }
    }

    /**
     * 对外接口，设置查询类型
     * @param queryType   查询类型
     */
    public void setvTvLabel3(int queryType)
    {
        // The int code becomes a string so it matches the ids built with String.valueOf in
        // initMultiDrawerLayout.
        this.query_type = String.valueOf(queryType);
        for(RadioModel<String> lalel3 : lalel3List) {
            if(lalel3.getId().equals(this.query_type)) {
                lalel3.setSelect(true);
                vTvLabel3.setText(lalel3.getContent());
            } else {
                lalel3.setSelect(false);
            }
        }

        mTimeRadioAdapter.notifyDataSetChanged();

        // Same microdegree coordinate refresh as a tap on the nearest-first item.
        if (String.valueOf(2).equals(this.query_type)) {
            AMapLocation aMapLocation = LocationFunction.getInstance().getLocation();
            if (aMapLocation != null) {
                latitude = String.valueOf((int)(aMapLocation.getLatitude() * 1E6));
                longitude = String.valueOf((int)(aMapLocation.getLongitude() * 1E6));
            }
        }

        if(mLabelMultiTListener != null) {
            mLabelMultiTListener.onSelected(key_word, latitude, longitude, price_min, price_max, query_type);
        }
    }

    /**
     * Holds at most one listener; a later call replaces it, and null stops notifications because
     * every caller checks for null.
     */
    private LabelMultiTListener mLabelMultiTListener;
    public void setOnLabelMultiTListener(LabelMultiTListener labelMultiTListener)
    {
        this.mLabelMultiTListener = labelMultiTListener;
    }

    /** Listener of LabelClick */
    public interface LabelMultiTListener
    {
        /**
         * Called when any of the filter conditions changes
         * @param key_word  关键字
         * @param latitude  纬度
         * @param longitude 经度
         * @param price_min 最低价格
         * @param price_max 最高价格
         * @param query_type    查询类型
         */
        void onSelected(String key_word, String latitude, String longitude, String price_min, String price_max, String query_type);
    }
}
