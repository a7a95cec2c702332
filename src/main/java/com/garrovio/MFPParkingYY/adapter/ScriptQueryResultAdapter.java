/*
 * Shows search results as rows of strings in which the first occurrence of the query text is
 * coloured. `setParameter` supplies both the query and the result list, and `getView` builds two
 * styled versions of each row: a highlighted version for normal display and an all-white version
 * while the row is pressed. The touch listener switches between them, and a click hands the row's
 * string to the `ScriptQueryResultClickListner` given in the constructor.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;

import java.util.ArrayList;
import java.util.List;

public class ScriptQueryResultAdapter extends BaseAdapter {
	private String queryCondition;
	/**
	 * Starts as an empty list, so the adapter reports zero rows until `setParameter` is called.
	 */
	private List<String> queryResult = new ArrayList<String>();

	private Context mContext;
	private ScriptQueryResultClickListner scriptQueryResultClickListnerk;

	public interface ScriptQueryResultClickListner {
		void onClick(String number);
	}

	public ScriptQueryResultAdapter(Context context,
			ScriptQueryResultClickListner scriptQueryResultClickListnerk) {
		this.mContext = context;
		this.scriptQueryResultClickListnerk = scriptQueryResultClickListnerk;
	}

	/**
	 * Replaces the query and the list together so highlighting always matches the current results;
	 * the caller must still refresh the list for rows to change.
	 */
	public void setParameter(String queryCondition, List<String> queryResult) {
		this.queryCondition = queryCondition;
		this.queryResult = queryResult;
	}

	@Override
	public int getCount() {
		return queryResult.size();
	}

	@Override
	public String getItem(int position) {
		return queryResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_script_query_result, null);
			holder = new ViewHolder();
			holder.tvScriptResultName = (TextView) convertView
					.findViewById(R.id.tvScriptResultName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String str = queryResult.get(position);
		final Spanned unPressSpanned = fuzzyMatch(str, queryCondition);
		// The pressed version wraps the whole string in white, with no match highlight.
		final Spanned pressSpanned = Html
				.fromHtml("<font color=\"#FFFFFF\">" + str + "</font>");
		holder.tvScriptResultName.setText(unPressSpanned);
		final ViewHolder touchHolder = holder;
		// Any action other than up or cancel, such as down or move, shows the pressed text; up and
		// cancel restore the highlighted text.
		holder.tvScriptResultName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					touchHolder.tvScriptResultName.setText(unPressSpanned);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchHolder.tvScriptResultName.setText(unPressSpanned);
				} else {
					touchHolder.tvScriptResultName.setText(pressSpanned);
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});

		holder.tvScriptResultName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (scriptQueryResultClickListnerk != null) {
					scriptQueryResultClickListnerk.onClick(str);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView tvScriptResultName;
	}

	/**
	 * Colours only the first occurrence of k orange and the rest black, for example str "AB123"
	 * with k "12" gives index 2, black "AB", orange "12", black "3".
	 */
	private Spanned fuzzyMatch(String str, String k) {
		Spanned s;
		int index = str.indexOf(k);
		// When the match starts at 0 there is no prefix, so only two spans are built.
		if (index == 0) {
			String kNew = str.substring(k.length());
			s = Html.fromHtml("<font color=\"#F1A849\">" + k
					+ "</font><font color=\"#000000\">" + kNew + "</font>");
		} else if (index > 0) {
			String qStr = str.substring(0, index);
			String kNew = str.substring(k.length() + index);
			s = Html.fromHtml("<font color=\"#000000\">" + qStr
					+ "</font><font color=\"#F1A849\">" + k
					+ "</font><font color=\"#000000\">" + kNew + "</font>");
		} else {
			// No match leaves the whole string black.
			s = Html.fromHtml("<font color=\"#000000\">" + str + "</font>");
		}
		return s;
	}
}
