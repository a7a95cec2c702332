/*
 * Shows shared short-term parking on a map and in a list, reusing FindParkFragment's map and list
 * machinery. initView adds a search bar and a parking card to containers the parent provides, and
 * installs a SharedParkToListUi as the parent's listUi. initData then wires map touches, marker
 * clicks and card clicks. A marker tap fills the card from the ParkModel stored on that marker and
 * swaps marker icons, remembering the last selected marker so it can be restored. Tapping the card
 * opens reservation or login, and region queries go through ParkFunctionEx with results returning
 * to the parent's mRequestCallback.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.FindParkFragment;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.FlyMarker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareParkingFragment extends FindParkFragment {

    /**
     * Also assigned to super.listUi, so the parent's code drives this same list.
     */
    private SharedParkToListUi listUi;
    private View vLlCarPark;
    private View vTvSearch;
    /**
     * The last marker shown as selected and the icon it had before; both stay null until the first
     * marker tap and are used to restore that marker when another is tapped.
     */
    private Marker oldMarker = null;
    private BitmapDescriptor oldIconMapParkInFNone = null;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.initView(inflater, container, savedInstanceState);


        // Inflated with attachToRoot false and then added by hand, so the bar sits inside the
        // parent's search frame.
        vTvSearch = inflater.inflate(R.layout.item_share_parking_search, vFlSearch, false);
        vFlSearch.addView(vTvSearch);

        vLlCarPark = inflater.inflate(R.layout.item_short_car_park, vLlBottomContent, false);
        vLlBottomContent.addView(vLlCarPark);

        // The shared-park list lives in a ViewStub, and inflating it creates its views; the same
        // object is handed to super.listUi before setInitialization and show run.
        listUi = new SharedParkToListUi(activity, ((ViewStub) (mView.findViewById(R.id.vVsSharedParkList))).inflate());
        super.listUi = listUi;
        listUi.setInitialization();

        // Sets the parent's display mode to 1 before the list is first shown.
        iModeShow = 1;

        listUi.show();

        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onEventMain(AllEvents event) {
        // The parent handles every event first; this class adds only case 6.
        super.onEventMain(event);
        switch (event.what) {
            case 6:

                // For event 6 the payload is a LatLonPoint, and parks are queried directly around
                // it.
                LatLonPoint latLng = (LatLonPoint) event.obj;

                directQueryParkByRegion(latLng.getLatitude(), latLng.getLongitude());

                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The card stays hidden until a marker is tapped.
        vLlCarPark.setVisibility(View.GONE);

        vTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, ShortShareParkSearchActivity.class));
            }
        });

        // Any touch on the map brings back the search bar and hides the card, except while a
        // driving route overlay is shown.
        mapUi.mapFunction.getAMapManage().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (!mapUi.mapFunction.isDrivingRouteOverlay()) {
                    vTvSearch.setVisibility(View.VISIBLE);
                    vLlCarPark.setVisibility(View.GONE);
                }
            }
        });


        // 点击停车场图标后显示停车场信息
        mapUi.mapFunction.getAMapManage().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // Image options with park_img_none as placeholder, built once per listener rather than
            // on every click.
            private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

            @Override
            public boolean onMarkerClick(Marker marker) {

                Object markerObject = marker.getObject();
                // Markers with no attached object are ignored, yet the click is still reported as
                // consumed below.
                if (markerObject != null) {
                    vLlCarPark.startAnimation(animationIn);
                    vTvSearch.setVisibility(View.GONE);
                    vLlCarPark.setVisibility(View.VISIBLE);


                    ParkModel park = (ParkModel) marker.getObject();
                    // The card's tag carries the park so the card's click handler can pass it on.
                    vLlCarPark.setTag(park);

                    ImageView vIvImg = (ImageView) vLlCarPark.findViewById(R.id.vIvImg);
                    TextView vTvTitle = (TextView) vLlCarPark.findViewById(R.id.vTvTitle);
                    TextView vTvPrice = (TextView) vLlCarPark.findViewById(R.id.vTvPrice);
                    TextView vTvParkingLocation = (TextView) vLlCarPark.findViewById(R.id.vTvParkingLocation);
                    TextView vTvSurplus = (TextView) vLlCarPark.findViewById(R.id.vTvSurplus);
                    TextView vTvDistance = (TextView) vLlCarPark.findViewById(R.id.vTvDistance);

                    String url = park.getPhotokey();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://images.example/" + url;
                    }

                    ImageLoader.getInstance().displayImage(url, vIvImg, options);
                    vTvTitle.setText(park.getName());
                    vTvPrice.setText(Html.fromHtml("<big><font color='#fc9c15'>" + CommUtils.getDecimalFormatInteger(park.getChargamt_per()) + "</font></big>元/小时"));
                    vTvParkingLocation.setText("可步行至    " + park.getRound_desc());
                    vTvSurplus.setText(Html.fromHtml("剩余   <big><font color='#fc9c15'>" + CommUtils.getDecimalFormatInteger(park.getSeat_count()) + "</font></big>"));

                    AMapLocation loc = LocationFunction.getInstance().getLocation();

                    // Without a known location both coordinates fall back to 0, so the distance is
                    // measured from 0,0.
                    double alng = loc == null ? 0 : loc.getLongitude();
                    double alat = loc == null ? 0 : loc.getLatitude();
                    double lng = park.getLng();
                    double lat = park.getLat();

                    vTvDistance.setText(Tool.getShortDistance(alng, alat, lng, lat, 1));

                    // 更改原来点击的大头针到未点击状态
                    {
                        // Puts the previous selection back to its saved icon before recording this
                        // marker, so only one marker looks selected at a time.
                        if (oldMarker != null) {
                            oldMarker.setIcon(oldIconMapParkInFNone);
                        }

                        oldIconMapParkInFNone = marker.getIcons().get(0);
                        oldMarker = marker;
                    }


                    FlyMarker flyMarker = new FlyMarker();
                    // The new icon is built from the park's type and its free and total counts;
                    // getBitmap(true, ...) gives the selected variant, with the second flag true
                    // only when getLogon is "1".
                    flyMarker.setData(park.getPtype(), park.getFree_num(), park.getCapacity_num(), activity);

                    BitmapDescriptor bitmap = flyMarker.getBitmap(true, "1".equals(park.getLogon()));

                    marker.setIcon(bitmap);


                }

                // Returning true consumes the click, so the map's default marker behaviour does
                // not run.
                return true;
            }
        });


        vLlCarPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no logged-in user the card opens login instead; otherwise the park from the
                // tag goes to ParkingReservationActivity under the key park_model.
                if (Cache.getUser() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {

                    {
                        ParkModel park = (ParkModel) view.getTag();
                        startActivity(new Intent(activity, ParkingReservationActivity.class).putExtra("park_model", park));
                    }
                }
            }
        });

    }

    @Override
    protected void queryParksByRegion(double lat, double lng, String maxid) {
        // Overrides the parent's query, passing the list's current distance, maxid and the fixed
        // arguments MAX_COUNT and "1"; the response reaches the parent's mRequestCallback.
        activity.showPrompt("加载中...");
        ParkFunctionEx.queryParksByRegion(activity, lat, lng, listUi.getDistance(), maxid, MAX_COUNT, "1", null, null, null, mRequestCallback);
    }
}
