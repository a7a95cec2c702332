/*
 * Shows a two-step picker dialog for the start of a plate number: a grid of strArea entries first,
 * then a grid of strLetter entries, after which the dialog closes itself. The grid's click
 * listener reads nowType to know which step is active, records the chosen index, rebuilds
 * finalCarNo from strArea[selectArea] plus strLetter[selectLetter], and moves to the next step
 * through showGridView. The OnDialogListener receives the current string after every click, so the
 * caller gets a value after the first pick as well as after the last.
 */
package com.garrovio.MFPParkingYY.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ice.debug.ICELog;
import com.garrovio.MFPParkingYY.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarnoEditDialog extends Dialog {
    private Context context;
    private OnDialogListener onDialogListener;
    private GridView gvSelect;
    /**
     * The grid items are built from this array in the same order, so a clicked position indexes
     * straight back into it.
     */
    private String[] strArea = new String[]{"京", "津", "沪", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "川", "青", "藏", "琼", "宁", "渝", "WJ", "森", "统", "军", "空", "海", "北", "沈", "兰", "济", "南", "广", "成", "使", "领", "警"};
    private String[] strLetter = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private enum Type {
        Hide,
        Area,
        Letter,
    }

    ;
    /**
     * Tells the click listener which grid is showing, so it must change together with the adapter;
     * showGridView updates both.
     */
    private Type nowType = Type.Area;
    /**
     * Indices of the last picks. Both start at 0, so one new pick can be combined with the kept
     * index of the other step.
     */
    private int selectArea = 0;
    private int selectLetter = 0;
    /**
     * Starts equal to strArea[0] + strLetter[0], matching the initial indices.
     */
    private String finalCarNo = "京A";

    public interface OnDialogListener {
        /**
         * Called with the plate prefix after each grid click, not only when the dialog closes.
         */
        void back(String carNo);
    }

    public CarnoEditDialog(Context context, OnDialogListener onDialogListener) {
        super(context);
        this.context = context;
        this.onDialogListener = onDialogListener;
        // Touching outside closes the dialog with no callback, so the caller keeps whatever it was
        // last sent.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carno_edit);

        gvSelect = (GridView) findViewById(R.id.gv_select);
        this.setTitle("请选择车牌号");

        setOnItemClickListener();

        // Starts on the area step; the letter step is reached only through a click.
        showGridView(Type.Area);

    }

    private void setOnItemClickListener() {
        gvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (nowType) {
                    case Area:
                        // Example: picking position 2 while selectLetter is still 0 gives
                        // strArea[2] + "A", and the letter grid then replaces this one.
                        selectArea = position;
                        ICELog.i("area", strArea[position] + strLetter[selectLetter]);
                        finalCarNo = strArea[position] + strLetter[selectLetter];
                        showGridView(Type.Letter);
                        break;
                    case Letter:
                        // The area chosen earlier is kept, so picking position 1 after area 2
                        // gives strArea[2] + "B", and the dialog then closes.
                        selectLetter = position;
                        ICELog.i("letter", strArea[selectArea] + strLetter[position]);
                        finalCarNo = strArea[selectArea] + strLetter[position];
                        showGridView(Type.Hide);
                        break;
                }
                // Runs after either branch, so the listener is called once after the area pick and
                // again after the letter pick.
                onDialogListener.back(finalCarNo);
            }
        });
    }

    /**
     * nowType is set in the same step as the new adapter, so the next click is read against the
     * grid that is now shown.
     */
    protected void showGridView(Type iType) {
        switch (iType) {
            case Hide:
                nowType = Type.Hide;
                dismiss();
                break;
            case Area:
                nowType = Type.Area;
                gvSelect.setVisibility(View.VISIBLE);
                String[] from = {"text"};
                int[] to = {R.id.tv_item};
                // Each row maps the key "text" to one entry, and that value is bound to the
                // tv_item view of gridview_item.
                SimpleAdapter sim_adapter = new SimpleAdapter(context, getAreaData(), R.layout.gridview_item, from, to);
                // 配置适配器
                gvSelect.setAdapter(sim_adapter);
                break;
            case Letter:
                nowType = Type.Letter;
                gvSelect.setVisibility(View.VISIBLE);
                String[] from1 = {"text"};
                int[] to1 = {R.id.tv_item};
                SimpleAdapter sim_adapter1 = new SimpleAdapter(context, getLetterData(), R.layout.gridview_item, from1, to1);
                // 配置适配器
                gvSelect.setAdapter(sim_adapter1);
                break;
            default:
                nowType = Type.Hide;
                gvSelect.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Wraps each string in a one-entry map because SimpleAdapter binds views from map keys; the
     * list order follows the array, so positions stay aligned.
     */
    private List<Map<String, Object>> getAreaData() {
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strArea.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", strArea[i]);
            data_list.add(map);
        }
        return data_list;
    }

    /**
     * Built the same way as getAreaData, so a letter position indexes strLetter directly.
     */
    private List<Map<String, Object>> getLetterData() {
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strLetter.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", strLetter[i]);
            data_list.add(map);
        }
        return data_list;
    }
}
