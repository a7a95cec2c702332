/*
 * Binds certification records to a list view: each AuthentionModel is a row showing park name,
 * status and date, and one extra footer row carries a 车辆认证 button. The footer is an empty
 * AuthentionModel kept as the last list element; setData, addData and clear each rebuild the list
 * so exactly one placeholder sits at the end. getItemViewType chooses the footer layout purely by
 * position == size - 1. Taps on the footer go to the listener given through setmListener.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Whatever element is last is drawn as the footer, including in a list passed to the list
     * constructor, which appends no placeholder.
     */
    private ArrayList<AuthentionModel> models;
    private OnAuthenBtnClickListener mListener;

    public void setmListener(OnAuthenBtnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so setData, addData and clear change that list;
     * mContext stays null here.
     */
    public AuthenticationAdapter(ArrayList<AuthentionModel> models) {
        this.models = models;

    }
    /**
     * 初始化适配器
     *
     * @param context
     */
    public AuthenticationAdapter(Context context) {
        mContext = context;
        models = new ArrayList<AuthentionModel>();
        AuthentionModel model = new AuthentionModel();

        // The list starts with only the placeholder, so getCount is 1 and the footer button shows
        // before any data arrives.
        models.add(model);
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public AuthentionModel getItem(int position) {
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1, here 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_FOOTER = 1;

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three records plus the placeholder give size 4, so positions 0 to 2 are TYPE_1
        // rows and position 3 is the footer.
        return position != models.size() - 1 ? TYPE_1 : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type =getItemViewType(position);

        // ListView only passes back a convertView of the same view type, so the tag cast below
        // matches the holder made for that type.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.car_authen_item,
                            parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.parkName = (TextView) convertView
                            .findViewById(R.id.parking_name);

                    holder.authenState = (TextView) convertView
                            .findViewById(R.id.authen_state);
                    holder.authenTips = (TextView) convertView
                            .findViewById(R.id.authen_pass_tips);
                    holder.authenTime = (TextView) convertView

                            .findViewById(R.id.authen_time);
                    convertView.setTag(holder);
                    break;
                case TYPE_FOOTER:
                    convertView = inflater.inflate(R.layout.authen_footer,
                            parent, false);
                    ViewHolder1 holder1 = new ViewHolder1();
                    holder1.footer = (TextView) convertView
                            .findViewById(R.id.authen_car_footer);
                    convertView.setTag(holder1);

                    break;

                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                ViewHolder holder = (ViewHolder) convertView.getTag();
                setData(holder, position);
                break;
            case TYPE_FOOTER:
                ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
                holder1.footer.setText("车辆认证");
                // A new listener is set on each bind; mListener is read at click time, so a
                // listener set after binding still receives the tap.
                holder1.footer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (mListener != null)
                            mListener.onAuthClick();
                    }
                });
                break;

            default:
                break;
        }
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        AuthentionModel model = models.get(position);

        holder.parkName.setText(model.getPark_name());
        // Flag "2" shows in-progress text and hides tips, "3" shows failure plus the remark, "1"
        // shows certified; any other value leaves the text, color and tip visibility that a
        // recycled row last had.
        String flag = model.getAudit_flag();

        if (flag.equals("2")) {
            holder.authenTips.setVisibility(View.GONE);
            holder.authenState.setText("认证中");
            holder.authenState.setTextColor(holder.authenState.getResources().getColor(
                    R.color.renewal_bg));
        } else if (flag.equals("3")) {
            holder.authenTips.setVisibility(View.VISIBLE);
            holder.authenState.setText("认证失败");

            holder.authenTips.setText(model.getRemark());
            holder.authenState.setTextColor(holder.authenState.getResources().getColor(
                    R.color.red));
        } else if (flag.equals("1")) {
            holder.authenTips.setVisibility(View.GONE);
            holder.authenState.setText("已认证");
            holder.authenState.setTextColor(holder.authenState.getResources().getColor(
                    R.color.renewal1_bg));
        }


        // The date is built from create_time by Tool.getTradeDateyymmdd for every row, whatever
        // the flag.
        holder.authenTime.setText("认证日期: "
                + Tool.getTradeDateyymmdd(model.getCreate_time()));
    }

    private class ViewHolder {
        private TextView parkName;
        private TextView authenState;
        private TextView authenTips;
        private TextView authenTime;

    }
    private class ViewHolder1 {
        private TextView footer;

    }
    /**
     * 设置查询对象
     *
     * @param models
     */
    public void setData(List<AuthentionModel> models) {
        // Copies the given items, then appends a fresh placeholder so the footer stays last.
        this.models.clear();
        this.models.addAll(models);
        AuthentionModel model = new AuthentionModel();

        this.models.add(model);
        notifyDataSetChanged();
    }

    /**
     * 添加集合中的数据
     *
     * @param models
     */
    public void addData(List<AuthentionModel> models) {
        // Drops the current placeholder before appending so one footer stays last; the list must
        // not be empty here, or remove throws IndexOutOfBoundsException.
        this.models.remove(this.models.size() - 1);
        this.models.addAll(models);
        AuthentionModel model = new AuthentionModel();

        this.models.add(model);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Leaves only the placeholder, so the view shows just the footer.
        models.clear();
        AuthentionModel model = new AuthentionModel();

        models.add(model);
        notifyDataSetChanged();
    }

    /**
     * 监听
     *
     *
     *
     */
    public interface OnAuthenBtnClickListener{
        void onAuthClick();
    }

}
