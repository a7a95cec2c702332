/*
 * Drives the filter bar of a park-finding screen: three header rows (location, billing condition,
 * booking mode) each open a drawer in a MultiDrawerLayout. Picking an item in a drawer closes it,
 * writes the item's label into the header text and reports the item's id through ManageTListener.
 * The hosting BaseActivity supplies every view, so setInitialization must run before setPayType or
 * setPayTypeTxt, which use the lists and views it builds. Selection state lives in the RadioModel
 * lists, and the adapters draw it after notifyDataSetChanged. Location picks come from a
 * SelectLocation helper that this class creates, initialises and shows.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.RadioAdapter;
import com.garrovio.MFPParkingYY.model.RadioModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.SelectLocation;
import com.garrovio.MFPParkingYY.widget.MultiDrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 找停车位管理类
 */
public class FindParkToManage {

    public ImageView    imgSpeech;

    private ListView    lvAccounting, lvBespeak;     // 计费条件，可否预约

    private BaseActivity activity;

    private RelativeLayout      rltSubscribeMode,   // 是否可预约
                                rltLocation,        // 位置
                                rltContent;         // 计费条件

    private LinearLayout lltRadio;
    private ListView    lstRadio;             // 下拉列表
    private RadioAdapter        radioAdapter;       // Adapter
    /**
     * Each list keeps exactly one item selected: the first item starts selected, and every click
     * or setPayType call clears all flags before marking one.
     */
    private List<RadioModel<String>> romContents,     // 需要展示的内容
                             romShowModes;    // 是否能预约

    private SelectLocation      selectLocation;     // 位置选择

    private MultiDrawerLayout   mdlContent;         // 显示底部布局

    private TextView            txtSubscribe,       // 是否可预约
                                txtLocation,        // 位置
                                txtContent;         // 计费条件

    private int                 sel;                // 内容，单选下拉的时候

    /**
     * Only stores the activity and creates the SelectLocation; no view is looked up until
     * setInitialization.
     */
    public FindParkToManage(BaseActivity activity) {
        this.activity = activity;
        selectLocation = new SelectLocation(activity);
    }

    /**
     * The lists are built after the listeners are set, which works because the click handlers read
     * romContents and romShowModes only when a click happens. Booking-mode ids run "0" to "2"
     * while billing ids run "1" to "3", so the same position gives different ids in the two lists.
     */
    public void setInitialization() {
        setFindView();
        setListener();

        // 是否可预约
        romShowModes = new ArrayList<RadioModel<String>>();
        RadioModel rmShowModesAll = new RadioModel(true, "0", "全部");
        RadioModel rmShowModesT = new RadioModel(false, "1", "可预约");
        RadioModel rmShowModesF = new RadioModel(false, "2", "不可预约");
        romShowModes.add(rmShowModesAll);
        romShowModes.add(rmShowModesT);
        romShowModes.add(rmShowModesF);

        // 计费条件
        romContents = new ArrayList<RadioModel<String>>();
        RadioModel rmContentAll = new RadioModel(true, "1", "全部");
        RadioModel rmContentP = new RadioModel(false, "2", "收费");
        RadioModel rmContentF = new RadioModel(false, "3", "免费");
        romContents.add(rmContentAll);
        romContents.add(rmContentP);
        romContents.add(rmContentF);

        sel = -1;

        // radioAdapter is kept in a field because setPayType refreshes it; the booking adapter is
        // not stored, and its click handler reaches it through parent.getAdapter().
        radioAdapter = new RadioAdapter(activity, romContents);
        lvAccounting.setAdapter(radioAdapter);
        lvBespeak.setAdapter(new RadioAdapter(activity, romShowModes));
    }

    /**
     * Looks up the header views, registers the three drawer pages keyed by their header row ids,
     * then finds the two lists and initialises SelectLocation.
     */
    private void setFindView() {
        lltRadio = (LinearLayout) activity.findViewById(R.id.lltRadio);
        lstRadio = (ListView) activity.findViewById(R.id.lstRadio);
        rltSubscribeMode = (RelativeLayout) activity.findViewById(R.id.rltSubscribeMode);
        rltLocation = (RelativeLayout) activity.findViewById(R.id.rltLocation);
        rltContent = (RelativeLayout) activity.findViewById(R.id.rltContent);
        txtSubscribe = (TextView) activity.findViewById(R.id.txtShowMode);
        txtLocation = (TextView) activity.findViewById(R.id.txtLocation);
        txtContent = (TextView) activity.findViewById(R.id.txtContent);
        imgSpeech = (ImageView) activity.findViewById(R.id.imgSpeech);
        mdlContent = (MultiDrawerLayout) activity.findViewById(R.id.mdl_content);

        // Swaps the arrow icon on the header whose row id matches label: icon_manage_h while that
        // drawer shows, icon_manage_nor when it closes. A label other than the three registered
        // ids changes nothing.
        MultiDrawerLayout.OnMdlShowListener onMdlShowListener = new MultiDrawerLayout.OnMdlShowListener() {

            @Override
            public void onMdlShow(int label, boolean isShowing) {
                int id;
                if (isShowing) {
                    id = R.drawable.icon_manage_h;
                } else {
                    id = R.drawable.icon_manage_nor;
                }
                switch (label) {
                    case R.id.rltLocation:
                        txtLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                    case R.id.rltContent:
                        txtContent.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                    case R.id.rltSubscribeMode:
                        txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(id), null);
                        break;
                }
            }
        };
        mdlContent.addContentView(R.id.rltLocation, R.layout.select_location, onMdlShowListener);
        mdlContent.addContentView(R.id.rltContent, R.layout.mdl_accounting, onMdlShowListener);
        mdlContent.addContentView(R.id.rltSubscribeMode, R.layout.mdl_bespeak, onMdlShowListener);
        // These lookups come after the addContentView calls that add the mdl_accounting and
        // mdl_bespeak layouts.
        lvAccounting = (ListView) activity.findViewById(R.id.lvAccounting);
        lvBespeak = (ListView) activity.findViewById(R.id.lvBespeak);

        selectLocation.setInitialization();

    }

    private void setListener() {

        lvAccounting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before marking the clicked row, keeping a single selection;
                // the adapter refresh then redraws the radio marks.
                for (RadioModel model : romContents) {
                    model.setSelect(false);
                }
                romContents.get(position).setSelect(true);
                ((RadioAdapter) parent.getAdapter()).notifyDataSetChanged();
                mdlContent.hide();
                txtContent.setText(romContents.get(position).getContent());
                // Reports the same pick twice: onContent gets the id string and onBillingMethod
                // its int value. For example, position 1 (收费) sends "2" and then 2. parseInt
                // cannot fail here, since every billing id is numeric.
                if (mManageTListener != null) {
                    mManageTListener.onContent(romContents.get(position).getId());
                    mManageTListener.onBillingMethod(Integer.parseInt(romContents.get(position).getId()));
                }
            }
        });

        lvBespeak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (RadioModel model : romShowModes) {
                    model.setSelect(false);
                }
                romShowModes.get(position).setSelect(true);
                ((RadioAdapter) parent.getAdapter()).notifyDataSetChanged();
                mdlContent.hide();
                txtSubscribe.setText(romShowModes.get(position).getContent());
                // Onappointment receives the booking id string: "0" for all, "1" bookable, "2" not
                // bookable.
                if (mManageTListener != null) {
                    mManageTListener.Onappointment(romShowModes.get(position).getId());
                }
            }
        });
        selectLocation.show();
        selectLocation.setLocationTListener(new SelectLocation.LocationTListener() {
            @Override
            public void onSelectLocation(String tag, double lon, double lat, String name) {
                mdlContent.hide();
                txtLocation.setText(name);
                // Both onLocation overloads fire. The first gets tag, lon and lat as given; the
                // second gets tag parsed to int and latitude before longitude, following its own
                // parameter order. A non-numeric tag makes parseInt throw NumberFormatException
                // after the string overload has already run.
                if (mManageTListener != null) {
                    mManageTListener.onLocation(tag, lon, lat);
                    mManageTListener.onLocation(Integer.parseInt(tag), lat, lon);
                }
            }
        });

        imgSpeech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    public void hideView() {

    }

    /**
     * type is an index into romContents (0 to 2); anything else throws. radioAdapter is the
     * adapter shown by lvAccounting.
     */
    public void setPayType(int type) {
        // Unlike a click, this hides lltRadio, resets the header arrow to the closed icon and
        // sends only onContent. It neither hides the drawer nor calls onBillingMethod. For
        // example, setPayType(2) selects 免费 and sends "3".
        for (RadioModel model : romContents) {
            model.setSelect(false);
        }
        romContents.get(type).setSelect(true);
        radioAdapter.notifyDataSetChanged();

        lltRadio.setVisibility(View.GONE);
        txtContent.setText(romContents.get(type).getContent());
        txtContent.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        activity.getResources().getDrawable(R.drawable.icon_manage_nor), null);
        sel = -1;
        if (mManageTListener != null) {
            mManageTListener.onContent(romContents.get(type).getId());
        }
    }

    /**
     * Updates only the header text and the selection flags: there is no adapter refresh and no
     * listener call. type is a position from 0 to 2; any other value throws
     * IndexOutOfBoundsException.
     */
    public void setPayTypeTxt(int type) {
        txtContent.setText(romContents.get(type).getContent());
        for (RadioModel model : romContents) {
            model.setSelect(false);
        }
        romContents.get(type).setSelect(true);
    }

    /**
     * Public and possibly null; every call site in this class checks it before use.
     */
    public ManageTListener mManageTListener = null;

    public void setManageTListener(ManageTListener mManageTListener) {
        this.mManageTListener = mManageTListener;
    }

    /**
     * Every method has an empty default body, so a listener overrides only the callbacks it needs.
     */
    public interface ManageTListener {
        public default void onContent(String contentType) {}

        public default void onLocation(String tag, double lon, double lat) {}

        /**
         * Receives the tag as an int and latitude before longitude, the reverse order of the
         * String overload.
         */
        public default void onLocation(int type, double lat, double lng) {}

        public default void onBillingMethod(int type) {}

        public default void Onappointment(String tag) {}
    }
}
