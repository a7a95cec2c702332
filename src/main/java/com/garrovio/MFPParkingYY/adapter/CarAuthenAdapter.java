/*
 * Lists CarModel entries with their id and remark and marks the one row whose position equals
 * selected_position; tapping a row moves the mark there and rebinds. getCarid and getRemark read
 * the marked entry. selected_position is static, so every instance shares it and it outlives an
 * adapter; setSelected sets it directly.
 */
package com.garrovio.MFPParkingYY.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.CarModel;

import java.util.List;

public class CarAuthenAdapter extends BaseAdapter {

    private List<CarModel> models;
    /**
     * Starts at 0; getCarid and getRemark need the list to hold this index, so on an empty list
     * they throw IndexOutOfBoundsException.
     */
    private static int selected_position = 0;

    public static void setSelected(int position) {
        selected_position = position;
    }

    /**
     * 初始化适配器
     *
     * @param models 传值
     */
    public CarAuthenAdapter(List<CarModel> models) {
        this.models = models;
    }

    @Override
    public int getCount() {

        return models == null ? 0 : models.size();
    }

    @Override
    public CarModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.car_authen_item1, parent,
                    false);
            ViewHolder holder = new ViewHolder();
            holder.carName = (TextView) convertView.findViewById(R.id.car_id);
            holder.carDesc = (TextView) convertView.findViewById(R.id.car_desc);
            holder.selectedTag = convertView.findViewById(R.id.selected_tag);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CarModel model = models.get(position);
        holder.carName.setText(model.getCar_id());
        holder.carDesc.setText(model.getCar_remark());

        // Both branches set visibility because rows are recycled; INVISIBLE keeps the marker's
        // space so the row layout does not shift.
        if (selected_position == position) {
            holder.selectedTag.setVisibility(View.VISIBLE);
        } else {
            holder.selectedTag.setVisibility(View.INVISIBLE);
        }


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged redraws every row
                // so the old marker hides.
                selected_position=position;
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    public String getCarid() {
        return models.get(selected_position).getCar_id();

    }
    public String getRemark() {
        return models.get(selected_position).getCar_remark();

    }
    private class ViewHolder {
        TextView carName;
        TextView carDesc;
        View selectedTag;
    }

}
