/*
 * Shows the valet parking screen. Each time the fragment resumes with a logged-in user, it asks
 * the server for that user's unfinished order. It then fills the content area with either the
 * valet list or the order status child fragment. Results come back as Handler messages, which the
 * handler ignores once the fragment is detached. The list fragment reports a successful booking
 * through onSuccess, which swaps in the status view. unfinishOrderModel is the state shared by
 * these paths and is handed to the status fragment.
 */
package com.garrovio.MFPParkingYY.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.ui.valet.ValetParkingListFragment;
import com.garrovio.MFPParkingYY.ui.valet.ValetParkingOrderStatusFragment;

import java.util.List;

public class ValetParkingFragment extends BaseFragment implements
        ValetParkingListFragment.OnValetParkSuccessListener {

    /**
     * The latest order model, set by the query result or by onSuccess; jumpToOrderStatusFragment
     * passes it to the new status fragment.
     */
    public ValetParkingUnfinishOrderModel unfinishOrderModel;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped, so no toast or
            // fragment change touches a detached fragment.
            if (!ValetParkingFragment.this.isDetached()) {
                switch (msg.what) {
                    case 0: // service error
                        activity.hidePrompt();
                        Toast.makeText(activity,
                                getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 1: // error message in msg.obj
                        activity.hidePrompt();
                        String error_msg = (String) msg.obj;
                        Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // network timeout
                        activity.hidePrompt();
                        Toast.makeText(activity, "网络超时", Toast.LENGTH_SHORT).show();
                        break;
                    case 4015: { // unfinished order query result
                        activity.hidePrompt();

                        unfinishOrderModel = (ValetParkingUnfinishOrderModel) msg.obj;
                        // Only an id of exactly "0" opens the list fragment. Any other id opens
                        // the status fragment, and so does an empty or null one, since
                        // TextUtils.isEmpty treats null as empty.
                        if (!TextUtils.isEmpty(unfinishOrderModel.getId()) && unfinishOrderModel.getId().equals("0")) {
                            jumpToListFragment();
                        } else {
                            jumpToOrderStatusFragment();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_valet_parking_main,
                container, false);
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onEventMain(AllEvents event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a cached user no request is sent and the content area stays unchanged.
        if (Cache.getUser() != null) {
            activity.showPrompt("加载中...");
            // The result comes back through mHandler: code 4015 with the order model, or 0, 1 or 2
            // for errors. Each code hides the prompt shown above.
            UserAssetsFunction.querySpecifiedCustUnfinishOrder(Cache.getUser().getMemberId(), mHandler);
        }
    }

    @Override
    protected void onInitedVisible() {

        super.onInitedVisible();

        FragmentManager fragmentManager = activity.getFragmentManager();
        List<Fragment> childrens = fragmentManager.getFragments();
        if (childrens != null) {
            // Passes the visible call on to every BaseFragment held by the activity's fragment
            // manager; other fragment types are skipped.
            for (Object children : childrens) {

                BaseFragment fragment = children instanceof BaseFragment ? (BaseFragment) children : null;

                if (fragment != null) fragment.onInitedVisible();
            }

        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    private void valetParkSuccess() {

        // Clears the container first; the second removal inside jumpToOrderStatusFragment then
        // finds it empty and does nothing.
        removeTimeFragment();
        jumpToOrderStatusFragment();
    }

    @SuppressLint("NewApi")
    private void removeTimeFragment() {
        // Removes whatever fragment currently occupies layoutContent.
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // check if the fragment is already showing.
        Fragment fragment = fragmentManager
                .findFragmentById(R.id.layoutContent);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            // Runs the removal right away so a following add does not stack the new fragment on
            // the old one.
            fragmentManager.executePendingTransactions();
        }

    }

    @SuppressLint("NewApi")
    private void jumpToListFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ValetParkingListFragment fragment = new ValetParkingListFragment();
        // Registers this fragment to hear about a successful booking, which leads to onSuccess.
        fragment.setOnSuccessListener(this);
        fragmentTransaction.replace(R.id.layoutContent, fragment);
        fragmentTransaction.commit();
    }

    @SuppressLint("NewApi")
    private void jumpToOrderStatusFragment() {
        // The status fragment is added rather than replaced, so the container is emptied first.
        removeTimeFragment();
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ValetParkingOrderStatusFragment fragment = new ValetParkingOrderStatusFragment();
        fragment.setUnfinishOrderModel(unfinishOrderModel);
        fragmentTransaction.add(R.id.layoutContent, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onSuccess(ValetParkingUnfinishOrderModel unfinishOrderModel) {
        // Stores the model before switching, because jumpToOrderStatusFragment reads the field.
        this.unfinishOrderModel = unfinishOrderModel;
        valetParkSuccess();
    }
}
