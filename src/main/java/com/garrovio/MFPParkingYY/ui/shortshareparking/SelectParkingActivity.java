/*
 * Shows the shared parking seats of one park in an animated expandable list, so the user can pick
 * a seat for an appointment. initData reads the park code, the previously chosen seat code and the
 * appointment time from the Intent. initView wires the list and then calls
 * ShortShareFunction.QryParkShareSeatInfoEx. Its callback turns each result into a group (seat
 * code plus start and end of its sharing window) with one child (image and description), sorts the
 * groups by end time, marks the previously chosen seat in the shared `checked` field and hands the
 * list to ExampleAdapter. Tapping a child accepts the seat only when the appointment falls inside
 * that seat's window. On acceptance the seat code is posted on EventBus as AllEvents(7, ...) and
 * the activity closes.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.Result83601047;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.animlist.AnimatedExpandableListView;
import com.garrovio.MFPParkingYY.widget.animlist.PullToRefreshAnimatedExpandableListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectParkingActivity extends BaseActivity {

    private BaseTitle title;

    private PullToRefreshAnimatedExpandableListView mPullRefreshListView;
    private AnimatedExpandableListView listView;

    private String park_code;

    private String seat_share_code;

    private String park_appointment;

    @Override
    protected void setContentView() {
        // The title bar is built here, before the layout id is set, because initView later calls
        // setInitialization on it.
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_select_parking);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These three extras are read once and kept for the whole screen. The seat code only
        // preselects a group, and the appointment is checked against each seat's window when a
        // child is tapped.
        park_code = intent.getStringExtra("park_code");
        seat_share_code = intent.getStringExtra("seat_share_code");
        // The appointment string is parsed with the pattern yyyyMMddHHmm, which has no seconds.
        // The seat window strings use yyyyMMddHHmmss, so the two kinds of string must not be
        // mixed.
        park_appointment = intent.getStringExtra("park_appointment");
    }

    @Override
    protected void initView() {
        title.setInitialization();
        title.getTxtTitle().setText(R.string.select_parking);

        mPullRefreshListView = (PullToRefreshAnimatedExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
        ILoadingLayout loadingLayout = mPullRefreshListView.getLoadingLayoutProxy();
        loadingLayout.setLastUpdatedLabel(null);
        loadingLayout.setLoadingDrawable(null);
        loadingLayout.setPullLabel(null);
        loadingLayout.setRefreshingLabel(null);
        loadingLayout.setReleaseLabel(null);

        listView = mPullRefreshListView.getRefreshableView();
        // Removing the built-in group indicator leaves the arrow image in each group row as the
        // only expand marker; the click handler and getGroupView rotate it.
        listView.setGroupIndicator(null);
        mPullRefreshListView.setOnScrollListener(new MyScrollListener());

        // The adapter starts with an empty list, so the list shows no groups until the request
        // callback replaces the data.
        final List<GroupItem> items = new ArrayList<GroupItem>();
        final ExampleAdapter adapter = new ExampleAdapter(this);
        adapter.setData(items);

        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The tag is the GroupHolder stored by getGroupView. The arrow turns from 0 to 180
                // degrees on expand and back on collapse, matching the static rotation
                // getGroupView applies to recycled rows. Returning true consumes the click, so
                // ExpandableListView does not also expand or collapse the group without animation.
                final GroupHolder holder = (GroupHolder) v.getTag();
                if (listView.isGroupExpanded(groupPosition)) {
                    ObjectAnimator.ofFloat(holder.vIvArrowIcon, "rotation", 180, 0).setDuration(200).start();
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    ObjectAnimator.ofFloat(holder.vIvArrowIcon, "rotation", 0, 180).setDuration(200).start();
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                GroupItem group = adapter.getGroup(groupPosition);
                boolean flag = false;
                // Both bounds are inclusive. An appointment later than the deadline or earlier
                // than the start line is refused with a toast. An appointment exactly equal to
                // either bound falls through to the accepting branch.
                if (new ICEDate(park_appointment, "yyyyMMddHHmm").getTimestamp() > new ICEDate(group.deadline, "yyyyMMddHHmmss").getTimestamp()) {
                    Toast.makeText(SelectParkingActivity.this, "预约时间已超出截止时间，不可选择", Toast.LENGTH_LONG).show();
                } else if (new ICEDate(park_appointment, "yyyyMMddHHmm").getTimestamp() < new ICEDate(group.startline, "yyyyMMddHHmmss").getTimestamp()) {
                    Toast.makeText(SelectParkingActivity.this, "预约时间小于起始时间，不可选择", Toast.LENGTH_LONG).show();
                } else {
                    // The event carries only the seat code. The listener returns true only on this
                    // path; refused taps return false.
                    EventBus.getDefault().post(new AllEvents(7, group.parkNum));
                    finish();
                    flag = true;
                }
                return flag;
            }
        });

        // The prompt is hidden as the first step of the callback, whether or not the request
        // succeeded. On failure nothing else happens and the list stays empty.
        showPrompt("");
        ShortShareFunction.QryParkShareSeatInfoEx(this, park_code, "0", "100", new RequestCallback() {
            @Override
            public void onResult(boolean result, Object obj, int serviceId) {
                hidePrompt();
                if (result) {
                    List<GroupItem> items = new ArrayList<GroupItem>();
                    List<Result83601047> rets = (List<Result83601047>) obj;
                    for (int i = 0, size = rets.size(); i < size; i++) {
                        Result83601047 ret = rets.get(i);
                        GroupItem group = new GroupItem();
                        group.parkNum = ret.getSeat_share_code();
                        // For share type "1", the start and end values are used unchanged and must
                        // already be full yyyyMMddHHmmss strings. For any other type, the value is
                        // a time of day padded to six digits and prefixed with today's date. For
                        // example, "83000" becomes "083000", which means today at 08:30:00.
                        if ("1".equals(ret.getShare_type())) {// 选择日期
                            group.startline = ret.getStart_time();
                            group.deadline = ret.getEnd_time();
                        } else {// 选择时分秒
                            // If the value is not an integer (for example empty or null), parseInt
                            // throws. The start line then falls back to the current moment, down
                            // to the second.
                            try {
                                group.startline = new ICEDate().getDateToFormat("yyyyMMdd")
                                        + String.format("%06d", Integer.parseInt(ret.getStart_time()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                group.startline = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                            }
                            // The same fallback applies to the deadline. A bad end value gives a
                            // deadline of "now", so every later appointment is refused for that
                            // seat.
                            try {
                                group.deadline = new ICEDate().getDateToFormat("yyyyMMdd")
                                        + String.format("%06d", Integer.parseInt(ret.getEnd_time()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                group.deadline = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                            }
                        }

                        // Each group gets exactly one child, so childPosition in the click handler
                        // is always 0 and only the group matters.
                        ChildItem child = new ChildItem();
                        child.imgUrl = ret.getUrl1();
                        child.txt = ret.getSeat_desc();
                        group.child.add(child);

                        items.add(group);
                    }
                    // Groups are ordered by deadline, earliest first. The comparator uses
                    // comparisons rather than subtraction, so the long timestamps never have to be
                    // narrowed to an int.
                    Collections.sort(items, new Comparator<GroupItem>() {
                        @Override
                        public int compare(GroupItem arg0, GroupItem arg1) {
                            long t0 = new ICEDate(arg0.deadline, "yyyyMMddHHmmss").getTimestamp();
                            long t1 = new ICEDate(arg1.deadline, "yyyyMMddHHmmss").getTimestamp();
                            return t0 > t1 ? 1 : (t0 < t1 ? -1 : 0);
                        }
                    });
                    // The search runs after sorting, so `checked` is the index of the group as
                    // displayed. If no seat code matches, or the extra was absent, `checked` keeps
                    // its initial -1.
                    for (int i = 0; i < items.size(); i++) {
                        GroupItem ret = items.get(i);
                        if (ret.parkNum.equals(seat_share_code)) {
                            checked = i;
                            break;
                        }
                    }
                    // The adapter's list is swapped for the new one and the views are refreshed.
                    // Only then is the matching group expanded, without animation, so its child
                    // shows the select icon straight away.
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    if (checked >= 0) {
                        listView.expandGroup(checked);
                    }
                }
            }
        });

    }

    /**
     * Shared between the request callback, which sets it, and getRealChildView, which shows the
     * select icon only in this group's child; -1 means no group is marked.
     */
    int checked = -1;

    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When a touch drag starts, focus is cleared from whichever view holds it.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View v = getCurrentFocus();
                if (null != v) {
                    v.clearFocus();
                }
            }
        }

    }

    static class GroupHolder {
        public TextView vTvParkNum;
        public TextView vTvDeadline;
        public ImageView vIvArrowIcon;
    }

    /**
     * Both time fields hold yyyyMMddHHmmss strings, because the click check, the sort and the
     * deadline label all parse them with that pattern.
     */
    private static class GroupItem {
        public String parkNum;
        public String deadline;

        protected String startline;

        List<ChildItem> child = new ArrayList<ChildItem>();
    }

    public class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * The display options are built once per adapter and reused for every child image load.
         */
        private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

        private List<GroupItem> items;

        private Context mContext;

        public ExampleAdapter(Context context) {
            super();
            this.inflater = LayoutInflater.from(context);
            mContext = context;
        }

        public void setData(List<GroupItem> data) {
            items = data;
        }

        @Override
        public int getGroupCount() {
            // Returns 0 while no list is set, so the list can be bound before any data arrives.
            return items != null ? items.size() : 0;
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).child.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so ids change whenever the
            // list is re-sorted or replaced.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_select_parking, parent, false);
                holder.vTvParkNum = (TextView) convertView.findViewById(R.id.vTvParkNum);
                holder.vTvDeadline = (TextView) convertView.findViewById(R.id.vTvDeadline);
                holder.vIvArrowIcon = (ImageView) convertView.findViewById(R.id.vIvArrowIcon);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.vTvParkNum.setText(item.parkNum);
            // The stored deadline is parsed and reformatted into the row's label; the date part
            // omits the year.
            holder.vTvDeadline.setText(new ICEDate(item.deadline, "yyyyMMddHHmmss").getDateToFormat("截止时间:M月d日HH:mm"));

            // The rotation is set on every bind because rows are recycled. A row reused for a
            // group in the other state would otherwise keep the wrong arrow angle.
            if (isExpanded) {
                ViewHelper.setRotation(holder.vIvArrowIcon, 180);
            } else {
                ViewHelper.setRotation(holder.vIvArrowIcon, 0);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildItem item = getChild(groupPosition, childPosition);
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.child_select_parking, parent, false);
                holder.vIvImg = (ImageView) convertView.findViewById(R.id.vIvImg);
                holder.vTvTxt = (TextView) convertView.findViewById(R.id.vTvTxt);
                holder.vIvSelectIcon = (ImageView) convertView.findViewById(R.id.vIvSelectIcon);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(item.imgUrl, holder.vIvImg, options);
            holder.vTvTxt.setText(item.txt);
            // Every child of the group at index `checked` shows the select icon; children of all
            // other groups hide it but keep their space.
            holder.vIvSelectIcon.setVisibility(checked == groupPosition ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Guards against binding before data arrives. groupPosition must still be a valid
            // index into the current list.
            return items != null && !items.isEmpty() ? items.get(groupPosition).child.size() : 0;
        }

        private class ChildHolder {
            public ImageView vIvImg;
            public TextView vTvTxt;

            public ImageView vIvSelectIcon;
        }

    }

    private static class ChildItem {
        public String imgUrl;
        public String txt;

    }

    /**
     * No events are handled on this screen; it only posts its own.
     */
    @Override
    protected void onEventMain(AllEvents event) {
    }

}
