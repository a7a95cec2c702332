/*
 * Builds a single-choice status picker inside a MultiDrawerLayout anchored to the radio_state view
 * and reports picks to one OnStateChangeListener. The constructors differ only in where views are
 * looked up, a root view or the activity, and both run initView before initMultiDrawerLayout
 * because the latter uses vMdlContent. Picking a row marks it alone as selected, hides the drawer
 * and reports its label with clickBg false; a background tap reports clickBg true with a null
 * label.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.RadioAdapter;
import com.garrovio.MFPParkingYY.adapter.ShortShareRadioAdapter;
import com.garrovio.MFPParkingYY.model.RadioModel;
import com.garrovio.MFPParkingYY.widget.MultiDrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *单选主体
 */
public class ShortShareLabelMultiDrawer implements MultiDrawerLayout.OnBgClickListener{


    private Activity activity;
    private View root;
    private MultiDrawerLayout vMdlContent;
    private CheckBox box;
    private List<String> contents;
    private ArrayList<RadioModel<String>> lalel1List;
    private RadioAdapter<String> mShortStateAdapter;

    public ShortShareLabelMultiDrawer(View view, List<String> contents) {
        this.root = view;
        this.contents = contents;
        initView();
        initMultiDrawerLayout();
    }

    public ShortShareLabelMultiDrawer(Activity activity, List<String> contents) {
        this.activity = activity;
        this.contents = contents;
        initView();
        initMultiDrawerLayout();
    }
    /**
     * Stays null until setmListener is called; until then picks and background taps are not
     * reported.
     */
    private OnStateChangeListener mListener;

    public void setmListener(OnStateChangeListener mListener) {
        this.mListener = mListener;
    }

    private void initMultiDrawerLayout() {
        // One RadioModel per label, with its index as a string id; only index 0 starts selected.
        lalel1List = new ArrayList<RadioModel<String>>();

        for (int i = 0; i < contents.size(); i++) {
            if (i == 0) {
                lalel1List.add(new RadioModel<String>(true, String.valueOf(i), contents.get(i)));
            } else {
                lalel1List.add(new RadioModel<String>(false, String.valueOf(i), contents.get(i)));
            }
        }

        // 添加菜单1区域控件
        MultiDrawerLayout.OnMdlShowListener onMdlShowListener1 = new MultiDrawerLayout.OnMdlShowListener() {
            @Override
            public void onMdlShow(int tag, boolean isShow) {

            }

        };

        vMdlContent.addContentView(root, R.id.radio_state, R.layout.content_short_share,
                onMdlShowListener1);

        ListView cars = (ListView) vMdlContent.findViewById(R.id.vLvArea);
        // Uses the root view's context when built from a view, otherwise the activity.
        mShortStateAdapter = new ShortShareRadioAdapter(root != null ? root.getContext() : activity, lalel1List);

        cars.setAdapter(mShortStateAdapter);
        cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every row before selecting the tapped one keeps exactly one row
                // selected.
                for (RadioModel<String> lalel : lalel1List) {
                    lalel.setSelect(false);
                }
                lalel1List.get(position).setSelect(true);
                ((RadioAdapter<String>) parent.getAdapter()).notifyDataSetChanged();
                vMdlContent.hide();
                if (mListener != null) {
                    mListener.onStateChange(false, lalel1List.get(position).getContent());
                }
            }
        });
    }

    private void initView() {

        if (root != null) {
            box = (CheckBox) root.findViewById(R.id.radio_state);
            vMdlContent = (MultiDrawerLayout) root.findViewById(R.id.vMdlContent);
        } else {
            box = (CheckBox) activity.findViewById(R.id.radio_state);
            vMdlContent = (MultiDrawerLayout) activity.findViewById(R.id.vMdlContent);
        }
        // Registers this object for background taps, which arrive in onBgClickListener.
        vMdlContent.setmListener(this);
    }



    @Override
    public void onBgClickListener() {
        if(mListener != null){
            mListener.onStateChange(true,null);
        }
    }

    public interface OnStateChangeListener {
        public void onStateChange(boolean clickBg, String state);
    }

    /**
     * Restores the first row as the only selection; contents must not be empty, since get(0) is
     * read unconditionally.
     */
    public void initSelectedState() {
        for (RadioModel<String> radioModel : lalel1List) {
         radioModel.setSelect(false);
        }
        lalel1List.get(0).setSelect(true);
        mShortStateAdapter.notifyDataSetChanged();
    }
}
