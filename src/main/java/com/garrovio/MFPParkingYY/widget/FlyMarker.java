/*
 * Renders a parking-lot map marker for AMap: it inflates marker_show, picks the icon and label
 * color, and converts the view to a BitmapDescriptor. setData stores the lot's type, free seats,
 * capacity and the activity used for inflating, and it must run before getBitmap. getBitmap
 * chooses among three icon families (the fu style, or in and out by type). Within each family it
 * shows the selected icon, or a green or red icon depending on whether free seats exceed 20
 * percent of capacity.
 */
package com.garrovio.MFPParkingYY.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;

/**
 * @brief FlyMarker
 * @details This class builds the map marker of a parking lot
 */
public class FlyMarker {
    //The parking lot type
    private String type = "";
    //The idle seats and capacity of the parking lot
    private int seatIdle = 0, capacity = 0;
    //The activity
    private BaseActivity activity;

    /**
     * @brief setData
     * @details This method is to set the data of the marker
     */
    public void setData(String type, int seatIdle, int capacity, BaseActivity activity) {

        this.type = type;
        this.seatIdle = seatIdle;
        // Capacity 0 becomes 1, so the percentage in getBitmap never divides by zero; for example,
        // 3 free seats with capacity 0 gives 300 and a green icon.
        this.capacity = capacity != 0 ? capacity : 1;
        this.activity = activity;
    }

    /**
     * @brief getBitmap
     * @details This method is to build the marker Bitmap
     */
    public BitmapDescriptor getBitmap(boolean bFavIcon, boolean bFuStyle) {

        View marker = LayoutInflater.from(activity).inflate(R.layout.marker_show, null);
        ImageView imgMarkerIcon = (ImageView) marker.findViewById(R.id.imgMarkerIcon);
        TextView imgMarkerName = (TextView) marker.findViewById(R.id.imgMarkerName);

        // The fu style ignores type, and its selected icon leaves the label color unchanged.
        if (bFuStyle) {
            if (bFavIcon) {
                imgMarkerIcon.setImageResource(R.drawable.icon_map_park_fu_select);
            } else if (seatIdle * 100 / capacity > 20) {
                imgMarkerIcon.setImageResource(R.drawable.icon_map_park_fu_green);
                imgMarkerName.setTextColor(0xFF66B631);
            } else {
                imgMarkerIcon.setImageResource(R.drawable.icon_map_park_fu_red);
                imgMarkerName.setTextColor(0xFFF16742);
            }
            // The label text is cleared in both branches, so only the icon and its color show.
            imgMarkerName.setText("");

            return BitmapDescriptorFactory.fromView(marker);

        } else {
            // Only the exact string "1" selects the in icons; any other value, including null,
            // falls to the out icons.
            if ("1".equals(type)) {
                if (bFavIcon) {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_in_k_select);
                    imgMarkerName.setTextColor(0xFF3DB4F8);
                } else if (seatIdle * 100 / capacity > 20) {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_in_k_green);
                    imgMarkerName.setTextColor(0xFF66B631);
                } else {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_in_k_red);
                    imgMarkerName.setTextColor(0xFFF16742);
                }
            } else {
                if (bFavIcon) {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_out_k_select);
                    imgMarkerName.setTextColor(0xFF3DB4F8);
                } else if (seatIdle * 100 / capacity > 20) {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_out_k_green);
                    imgMarkerName.setTextColor(0xFF66B631);
                } else {
                    imgMarkerIcon.setImageResource(R.drawable.icon_map_park_out_k_red);
                    imgMarkerName.setTextColor(0xFFF16742);
                }
            }
            imgMarkerName.setText("");

            // fromView renders the inflated, styled view into the marker image.
            return BitmapDescriptorFactory.fromView(marker);
        }
    }
}
