/*
 * Shows the stores that belong to a tag ID passed in the launching intent's extras, and opens a
 * tapped store's page in HtmlActivity. initialization() finds the views, sets the click listener
 * and, if extras exist, starts PromotionFunction.parkStoreQuery with mHandler as the callback. The
 * handler then fills the list on message 47, toasts the error text on 1, or shows the no-network
 * layout on 0 and 2, and it hides the loading prompt in each of these cases.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.StorefrontAdapter;
import com.garrovio.MFPParkingYY.function.PromotionFunction;
import com.garrovio.MFPParkingYY.function.UserFunction;
import com.garrovio.MFPParkingYY.model.StorefrontModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.List;

/**
 * 说明：店面列表
 */
public class StorefrontListActivity extends BaseActivity {
	// 标题栏
	private BaseTitle titleUi;
	private RelativeLayout rltNoNet;

	private ListView lstStorefront;
	/**
	 * Holds the same list that is given to the adapter, so list positions index straight into it
	 * when an item is tapped.
	 */
	private List<StorefrontModel> stores;
	private StorefrontAdapter storefrontAdapter;

	/** 标签ID */
	public static final String TAG_ID = "tag_id";

	private UserFunction userFunction;

	/**
	 * Runs the query's replies on the main thread, so the adapter and views can be touched here
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 47: // 查询停车场下的店铺
				stores = (List<StorefrontModel>) msg.obj;
				// A null result keeps whatever adapter the list already has, but the prompt is
				// still hidden.
				if (stores != null) {
					storefrontAdapter = new StorefrontAdapter(StorefrontListActivity.this, stores);
					lstStorefront.setAdapter(storefrontAdapter);
				}
				hidePrompt();
				break;
			case 1: // 显示错误信息
				hidePrompt();
				String error = (String) msg.obj;
				Toast.makeText(StorefrontListActivity.this, error, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
			case 2:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	@Override
	public void setICEContentView(Activity activity) {
		// titleUi is created here and used in findViews, so this must run before initialization().
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_storefront_list);
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}

	/** 初始化 */
	private void initialization() {
		findViews();
		setOnListener();
		titleUi.getTxtTitle().setText("店面列表");

		userFunction = new UserFunction();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras no query is sent and no prompt is shown, so the list stays empty.
		if (bundle != null) {
			showPrompt("加载中...");
			PromotionFunction fun = new PromotionFunction();
			fun.parkStoreQuery(bundle.getString(TAG_ID), 0, 10, mHandler);
		}
	}

	/** 获取控件 */
	private void findViews() {
		titleUi.setInitialization();
		lstStorefront = ((ListView) findViewById(R.id.lstStorefront));
		rltNoNet = (RelativeLayout) findViewById(R.id.rltNoNet);
	}

	/** 设置监听 */
	private void setOnListener() {
		lstStorefront.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itIntent = new Intent(StorefrontListActivity.this, HtmlActivity.class);
				itIntent.putExtra("tag_title", "详情");
				// Sends the tapped store's URL to HtmlActivity under the "tag_url" key, with the
				// title "详情".
				itIntent.putExtra("tag_url", stores.get(position).getPsUrl());
				startActivity(itIntent);
			}
		});
	}
}
