/*
 * Hosts the valet parking screen and chooses its content from the user's unfinished order. On
 * create, if a user is logged in, it requests that user's unfinished order. The Handler then adds
 * either the site list fragment (order id "0") or the order status fragment into the content
 * container. The list fragment later stores a new order here and calls valetParkSuccess, which
 * swaps the list for the order status view.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 代客泊车首页
 */
@SuppressLint("NewApi")
public class ValetParkingMainActivity extends BaseActivity {
	
	public BaseTitle titleUi;
	public ValetParkingUnfinishOrderModel unfinishOrderModel;

	@Override
	public void setICEContentView(Activity activity) {
		// The title must exist before the base class lays out the content, because initData later
		// sets its text.
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_valet_parking_main);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}
	
	private void initViews() {

	}

	private void initListeners() {
		
	}
	
	/** 代客泊车成功跳转到订单状态界面 */
	public void valetParkSuccess() {
		// 移除选择时间页面
		removeTimeFragment();
		// 跳转到订单状态界面
		jumpToOrderStatusFragment();
	}
	
	/** 移除选择时间页面 */
	private void removeTimeFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Removes whatever fragment occupies the container; if the container is empty, nothing is
		// committed.
		Fragment fragment = fm.findFragmentById(R.id.layoutContent);
		if(fragment != null) {
			transaction.remove(fragment);
			transaction.commit();
			// Applies the removal at once, so the old fragment is gone before
			// jumpToOrderStatusFragment adds the next one to the same container.
			fm.executePendingTransactions();
		}
	}
	
	/** 跳转到泊车列表界面 */
	private void jumpToListFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.layoutContent, new ValetParkingListFragment());
		transaction.commit();
	}
	
	/** 跳转到订单状态界面 */
	private void jumpToOrderStatusFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.layoutContent, new ValetParkingOrderStatusFragment());
		transaction.commit();
	}

	private void initData() {
		titleUi.setInitialization();
		// The title stays blank until a reply sets it; without a user, nothing is requested and no
		// fragment is ever added.
		titleUi.getTxtTitle().setText("");
		
		if(MyApplication.user != null){
			// 显示加载提示
	    	showPrompt("加载中...");
	    	// 获取未完成订单
	    	UserAssetsFunction.querySpecifiedCustUnfinishOrder(MyApplication.user.getMemberId(), mHandler);
		}
	}
	
	/**
	 * Codes 2, 0 and 1 are failures that hide the prompt and show a message without adding a
	 * fragment, which leaves the content area empty.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					Toast.makeText(ValetParkingMainActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
					break;
					
				case 0:
					hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					Toast.makeText(ValetParkingMainActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
					break;
					
				case 4015:
					unfinishOrderModel = (ValetParkingUnfinishOrderModel) msg.obj;
					// Id "0" means no unfinished order, so the site list is shown; any other id,
					// including an empty or null one, opens the order status view.
					if(!TextUtils.isEmpty(unfinishOrderModel.getId()) && unfinishOrderModel.getId().equals("0")){
						jumpToListFragment();
					}else{
						jumpToOrderStatusFragment();
					}
					break;
					
				case 1:
					hidePrompt();
					titleUi.getTxtTitle().setText("代客泊车");
					String error = (String) msg.obj;
					Toast.makeText(ValetParkingMainActivity.this, error, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

}
