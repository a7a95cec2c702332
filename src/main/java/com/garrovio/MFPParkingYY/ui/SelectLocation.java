/*
 * Fills lvLocation with four distance choices, with 1000 meters preselected, and keeps exactly one
 * selected as the user taps. Each tap reports the choice's tag and label, together with the cached
 * current location, to the LocationTListener. setInitialization must run before show, because it
 * looks up the list view and adds the choices.
 */
package com.garrovio.MFPParkingYY.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.RadioAdapter;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.RadioModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置选择：以当前位置为中心选择查询距离，tag为距离(米)
 */
public class SelectLocation {
	private BaseActivity activity;
	private ListView lvLocation;
	private List<RadioModel<String>> locations = new ArrayList<RadioModel<String>>();
	private LocationTListener mLocationTListener;

	public SelectLocation(BaseActivity activity) {
		this.activity = activity;
	}

	/** select_location 加入页面后查找控件 */
	public void setInitialization() {
		lvLocation = (ListView) activity.findViewById(R.id.lvLocation);
		locations.add(new RadioModel<String>(false, "500", "500米"));
		locations.add(new RadioModel<String>(true, "1000", "1000米"));
		locations.add(new RadioModel<String>(false, "2000", "2000米"));
		locations.add(new RadioModel<String>(false, "5000", "5000米"));
	}

	public void show() {
		lvLocation.setAdapter(new RadioAdapter<String>(activity, locations));
		lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every model is cleared before the tapped one is set, which leaves a single
				// selection.
				for (RadioModel<String> model : locations) {
					model.setSelect(false);
				}
				locations.get(position).setSelect(true);
				((RadioAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
				AMapLocation loc = LocationFunction.getInstance().getLocation();
				// The selection still changes on screen when no listener is set; only the report
				// is skipped.
				if (mLocationTListener != null) {
					// When no location is cached, both coordinates are sent as 0.
					mLocationTListener.onSelectLocation(locations.get(position).getId(), loc == null ? 0 : loc.getLongitude(),
							loc == null ? 0 : loc.getLatitude(), locations.get(position).getContent());
				}
			}
		});
	}

	public void setLocationTListener(LocationTListener mLocationTListener) {
		this.mLocationTListener = mLocationTListener;
	}

	public interface LocationTListener {
		void onSelectLocation(String tag, double lon, double lat, String name);
	}
}
