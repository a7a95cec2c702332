/*
 * Shows nearby shared parking lots as a pull-to-refresh list inside the given layout, filled by
 * whoever drives this ParkToListUi. setInitialization must run first: it finds the container, adds
 * a search-box header, a publish-a-space header and a loading footer, and wires the adapter.
 * Callers then push results through setData or addData and toggle the container with show and
 * hide. Reaching the last row asks the registered max-id listener for the next page, using the
 * current row count as the offset, while mRefreshType keeps loads from overlapping.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.park.ParkToListUi;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SharedParkToListUi extends ParkToListUi {

    private BaseActivity activity;
    private ShortCarParkAdapter adapter;

    /**
     * Fixed value returned by getDistance; nothing in this class changes the query radius.
     */
    private static final int DEFAULT_DISTANCE = 50000;

    private View view;

    private View vFlSharePark;//加载的view
    private View vLlLoadingMore;//上拉加载更多提示

    public SharedParkToListUi(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void hide() {
        vFlSharePark.setVisibility(View.GONE);
    }

    /**
     * 集中实例化ui 加载view
     */
    @Override
    public void setInitialization() {
        // mRefreshType is inherited; 2 is the state in which the last-item listener below may
        // start a load-more request.
        mRefreshType = 2;
        vFlSharePark = view.findViewById(R.id.vFlSharePark);

        PullToRefreshListView vPtrLvCarPark = (PullToRefreshListView) vFlSharePark.findViewById(R.id.vPtrLvCarPark);
        final ListView vLvCarPark = vPtrLvCarPark.getRefreshableView();
        View v = LayoutInflater.from(activity).inflate(R.layout.share_park_search_box, vLvCarPark, false);
        v.findViewById(R.id.vTvSearch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ShortShareParkSearchActivity.class));
            }
        });
        // Headers are added before setAdapter; these two headers shift list positions by two,
        // which the item click handler subtracts.
        vLvCarPark.addHeaderView(v);

        v = LayoutInflater.from(activity).inflate(R.layout.item_share_parking_spaces, vLvCarPark, false);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Publishing a space needs a signed-in user, so without one the tap opens login
                // instead; tab index 0 is passed to the publish screen.
                if (Cache.getUser() == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent = new Intent(activity, PubParkingPlaceActivity.class);
                    intent.putExtra("selected_fragment_tag", 0);
                    activity.startActivity(intent);
                }
            }
        });
        vLvCarPark.addHeaderView(v);

        v = LayoutInflater.from(activity).inflate(R.layout.loading_more, vLvCarPark, false);
        vLlLoadingMore = v.findViewById(R.id.vLlLoadingMore);
        // The footer is added as non-selectable with no data, so tapping it does not reach the
        // item click listener.
        vLvCarPark.addFooterView(v, null, false);

        adapter = new ShortCarParkAdapter(activity);
        vLvCarPark.setAdapter(adapter);
        vLvCarPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //预约 判断是否登录
                if (Cache.getUser() == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Positions include the header views, so the first park row arrives as
                    // position 2 and maps to adapter index 0.
                    ParkModel park = adapter.getItem(position - vLvCarPark.getHeaderViewsCount());
                    activity.startActivity(new Intent(activity, ParkingReservationActivity.class)
                            .putExtra("park_model", park));
                }
            }
        });

        ILoadingLayout loadingLayout = vPtrLvCarPark.getLoadingLayoutProxy();

        loadingLayout.setLastUpdatedLabel(null);
        loadingLayout.setLoadingDrawable(null);
        loadingLayout.setPullLabel(null);
        loadingLayout.setRefreshingLabel(null);
        loadingLayout.setReleaseLabel(null);

        vPtrLvCarPark.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Runs only while mRefreshType is 2; setting it to 1 makes later last-item
                // callbacks do nothing until it is set back to 2, so one page is requested at a
                // time. The offset sent is the number of parks already loaded, e.g. "20" after a
                // first page of 20.
                if (mRefreshType == 2) {
                    mRefreshType = 1;
                    vLlLoadingMore.setVisibility(View.VISIBLE);
                    if (mOnQueryParksByRegionMaxIdListener != null) {
                        mOnQueryParksByRegionMaxIdListener.onQueryParksMaxId(String.valueOf(adapter.getCount()));
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        vFlSharePark.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(List<ParkModel> parks) {
        // The adapter keeps the caller's list object itself, so later addData calls append into
        // that same list.
        adapter.setData(parks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<ParkModel> moreParks) {
        adapter.addData(moreParks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMoreVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the footer's height, so the list does not jump when the
        // indicator hides.
        vLlLoadingMore.setVisibility(visibility == true ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取查询距离
     */
    @Override
    public int getDistance() {
        return DEFAULT_DISTANCE;
    }

    /**
     * Adapter over one List<ParkModel>; a null list reads as zero rows, but getItem and getView
     * assume the list is set and the position is in range.
     */
    private class ShortCarParkAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none)
                .build();

        private List<ParkModel> parks;

        public ShortCarParkAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return parks != null ? parks.size() : 0;
        }

        @Override
        public ParkModel getItem(int position) {
            return parks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not follow a park across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row caches its child views in a ViewHolder stored as the
            // view's tag, and a recycled row reuses that holder instead of calling findViewById
            // again.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_short_car_park, null);
                holder.vIvImg = (ImageView) convertView.findViewById(R.id.vIvImg);
                holder.vTvTitle = (TextView) convertView.findViewById(R.id.vTvTitle);
                holder.vIvInternal = (ImageView) convertView.findViewById(R.id.vIvInternal);
                holder.vTvPrice = (TextView) convertView.findViewById(R.id.vTvPrice);
                holder.vTvParkingLocation = (TextView) convertView.findViewById(R.id.vTvParkingLocation);
                holder.vTvSurplus = (TextView) convertView.findViewById(R.id.vTvSurplus);
                holder.vTvDistance = (TextView) convertView.findViewById(R.id.vTvDistance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ParkModel park = parks.get(position);

            String url = park.getPhotokey();
            // Photo keys that are not already absolute http or https addresses get a fixed image
            // host prefixed before loading; the display options fall back to the park_img_none
            // drawable.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://images.example/" + url;
            }
            ImageLoader.getInstance().displayImage(url, holder.vIvImg, options);
            holder.vTvTitle.setText(park.getName());
            // The internal icon is hidden when open_flag is exactly "1" and shown for any other
            // value, including null.
            holder.vIvInternal.setVisibility("1".equals(park.getOpen_flag()) ? View.GONE : View.VISIBLE);
            // Price and remaining seat count are formatted by CommUtils and wrapped in HTML so the
            // number shows large and orange, followed by plain unit text.
            holder.vTvPrice.setText(Html.fromHtml("<big><font color='#fc9c15'>" + CommUtils.getDecimalFormatInteger(park.getChargamt_per()) + "</font></big>元/小时"));
            holder.vTvParkingLocation.setText("可步行至    " + park.getRound_desc());
            holder.vTvSurplus.setText(Html.fromHtml("剩余   <big><font color='#fc9c15'>" + CommUtils.getDecimalFormatInteger(park.getSeat_count()) + "</font></big>"));

            AMapLocation location = LocationFunction.getInstance().getLocation();
            // Without a location fix both user coordinates fall back to 0, so the distance shown
            // is then measured from 0,0.
            double alng = location == null ? 0 : location.getLongitude();//经度坐标
            double alat = location == null ? 0 : location.getLatitude();//纬度坐标

            double lng = park.getLng();//经度坐标
            double lat = park.getLat();//纬度坐标
            holder.vTvDistance.setText(Tool.getShortDistance(alng, alat, lng, lat, 1));
            return convertView;
        }

        private class ViewHolder {
            ImageView vIvImg;
            TextView vTvTitle;
            public ImageView vIvInternal;
            TextView vTvPrice;
            TextView vTvParkingLocation;
            TextView vTvSurplus;
            TextView vTvDistance;
        }

        public void setData(List<ParkModel> seatRentalInfos) {
            parks = seatRentalInfos;
        }

        public void addData(List<ParkModel> seatRentalInfos) {
            addData(seatRentalInfos, false);
        }

        /**
         * If no list is held yet the incoming list becomes it; otherwise its items are appended in
         * place. The one-argument overload passes notify false and leaves the refresh to the
         * caller, as SharedParkToListUi.addData does.
         */
        public void addData(List<ParkModel> seatRentalInfos, boolean notify) {
            if (parks != null) {
                parks.addAll(seatRentalInfos);
            } else {
                setData(seatRentalInfos);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

}
