/*
 * Shows where a valet-parked car is: the park name, pass code, parking start time and three photos
 * for the order in the "order_id" extra. initViews binds the views and also sends
 * queryCarLoactionInfo. On code 4018 the handler fills the text fields and calls getFrontCover
 * once per photo. Each download runs in its own ICEThreadModel and posts code 10111 back to the
 * same mHandler. That message carries a FrontCover pairing the bitmap with its ImageView. The
 * handler sets the image only when a bitmap was obtained.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingCarLoactionInfoModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆停放信息页面
 * 
 */
public class ValetParkingWhereActivity extends BaseActivity {

	private TextView tvParkName;
	private TextView tvPassCode;
	private TextView tvParkerSTime;

	private ImageView ivCarPhoto;
	private ImageView ivPanelPhoto;
	private ImageView ivKeyPhoto;

	private BaseTitle titleUi;

	@Override
	public void setICEContentView(Activity context) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_valet_parking_where);
		super.setICEContentView(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		tvParkName = (TextView) findViewById(R.id.tvParkName);
		tvPassCode = (TextView) findViewById(R.id.tvPassCode);
		tvParkerSTime = (TextView) findViewById(R.id.tvParkerSTime);

		ivCarPhoto = (ImageView) findViewById(R.id.ivCarPhoto);
		ivPanelPhoto = (ImageView) findViewById(R.id.ivPanelPhoto);
		ivKeyPhoto = (ImageView) findViewById(R.id.ivKeyPhoto);

		// The request is sent here, before initData sets the title; its result arrives later
		// through mHandler.
		String orderId = getIntent().getStringExtra("order_id");
		showPrompt("加载中...");
		UserAssetsFunction.queryCarLoactionInfo(orderId, mHandler);
	}

	private void initListeners() {

	}

	private void initData() {
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("车辆停放信息");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4018:
				hidePrompt();
				ValetParkingCarLoactionInfoModel model = (ValetParkingCarLoactionInfoModel) msg.obj;
				tvParkName.setText(model.getParkName());
				tvPassCode.setText(model.getPassCode());
				// The start time must be a 14-digit yyyyMMddHHmmss value. It is shown as
				// yyyy-MM-dd HH:mm, so the seconds are dropped.
				ICEDate date = new ICEDate(model.getParkerStime(),
						"yyyyMMddHHmmss");
				tvParkerSTime.setText(date.getDateToFormat("yyyy-MM-dd HH:mm"));

				// Three independent downloads that may finish in any order; each result carries
				// its own target view, so order does not matter.
				getFrontCover(model.getCarPhotoUrl(), ivCarPhoto);
				getFrontCover(model.getPanelPhotoUrl(), ivPanelPhoto);
				getFrontCover(model.getKeyPhotoUrl(), ivKeyPhoto);
				break;
			case 2: // 超时
				hidePrompt();
				Toast.makeText(ValetParkingWhereActivity.this, "网络超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 0: // 服务后器错误
				hidePrompt();
				Toast.makeText(
						ValetParkingWhereActivity.this,
						getResources().getString(R.string.text_service_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 1: // 系统错误
				hidePrompt();
				String strSysError = (String) msg.obj;
				Toast.makeText(ValetParkingWhereActivity.this, strSysError,
						Toast.LENGTH_SHORT).show();
				break;
			case 10111: // 照片下载完成
				// Sent by the worker in getFrontCover.
				FrontCover frontCover = (FrontCover) msg.obj;
				// A null bitmap leaves the ImageView showing whatever it had before.
				if (frontCover.bit != null) {
					frontCover.imgView.setImageBitmap(frontCover.bit);
				}
				break;
			}
		};
	};

	/**
	 * 后台下载照片并显示到对应的ImageView
	 * 
	 * @param photoUrl
	 * @param iv
	 */
	private void getFrontCover(String photoUrl, ImageView iv) {

		// The worker reads these by position, index 0 for the URL and index 1 for the view, so the
		// order they are added matters.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("url", photoUrl);
		ICEParameterModel p2 = new ICEParameterModel("view", iv);
		params.add(p1);
		params.add(p2);

		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(List<ICEParameterModel> params,
					Handler mHandler) {
				// The URL is read as a string value and the view as an object value, matching how
				// each parameter was built.
				Bitmap bit = ICEHttpHelper.executeGetImage(params.get(0)
						.getValue(), 5000);
				FrontCover frontCover = new FrontCover();
				frontCover.bit = bit;
				frontCover.imgView = (ImageView) params.get(1).getObjValue();
				// The worker cannot touch views, so it sends the bitmap and view to the handler,
				// which applies them.
				Message msg = new Message();
				msg.what = 10111;
				msg.obj = frontCover;
				mHandler.sendMessage(msg);
			}
		});
		tmPhoto.startICEThread(params);
	}

	/**
	 * Pairs a downloaded bitmap with the ImageView it belongs to; bit is null when no image was
	 * obtained.
	 */
	public class FrontCover {
		Bitmap bit;
		ImageView imgView;
	}
}
