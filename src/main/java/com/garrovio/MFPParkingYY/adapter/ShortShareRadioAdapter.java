/*
 * Draws the rows of a RadioAdapter of string options, showing each option's content in renewal_bg
 * when selected and common_black otherwise.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.RadioModel;

import java.util.List;

public class ShortShareRadioAdapter extends RadioAdapter<String> {

	public ShortShareRadioAdapter(Context context, List<RadioModel<String>> radois) {
		super(context, radois);
	}

	/**
	 * Uses the inflater and radois list inherited from RadioAdapter; both color branches run on
	 * every bind, so a recycled row never keeps the color of its previous selection state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.short_share_state_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.state = (TextView) convertView
					.findViewById(R.id.state);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		RadioModel<String> model = radois.get(position);
		holder.state.setText(model.getContent());
		if(model.isSelect()) {
			holder.state.setTextColor(parent.getContext().getResources().getColor(R.color.renewal_bg));
		} else {
			holder.state.setTextColor(parent.getContext().getResources().getColor(R.color.common_black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView state;
	}
}
