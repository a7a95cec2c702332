/*
 * Shows the profile of one valet parker, looked up by the cust_id intent extra, and lets the user
 * phone them. initData sends the lookup, and mHandler handles the reply (4017) by filling the text
 * views with the ID code masked. The photo comes from a bitmap already held on the model, or it is
 * downloaded on an ICEThreadModel worker that posts it back as message 10111. Tapping the phone
 * number asks for confirmation before starting a call to it.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingParkerInfoModel;
import com.garrovio.MFPParkingYY.tool.SdCardUtil;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

public class ValetParkingGetterActivity extends BaseActivity {
	private BaseTitle titleUi;
	private ImageView ivPhoto;
	private TextView tvName;
	private TextView tvIdCode;
	private TextView tvDrivingYears;
	private TextView tvOrderNum;
	private TextView tvCellphone;
	private String custId;
	/**
	 * Null until the 4017 reply; the phone dialog reads the number from it.
	 */
	private ValetParkingParkerInfoModel model;
	@Override
	public void setICEContentView(Activity activity) {
		titleUi=new BaseTitle(this, true);
		setLayoutId(R.layout.activity_valet_parking_getter);
		super.setICEContentView(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	private void initViews(){
		ivPhoto=(ImageView)findViewById(R.id.ivPhoto);
		tvName=(TextView)findViewById(R.id.tvName);
		tvIdCode=(TextView)findViewById(R.id.tvIdCode);
		tvDrivingYears=(TextView)findViewById(R.id.tvDrivingYears);
		tvOrderNum=(TextView)findViewById(R.id.tvOrderNum);
		tvCellphone=(TextView)findViewById(R.id.tvCellphone);
	}
	
	private void initListeners(){
		tvCellphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog(ValetParkingGetterActivity.this)
				.builder()
				.setTitle("联系代泊员")
				.setMsg("确定拨打："+model.getCellPhone())
				.setPositiveButton("呼叫", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away instead of opening the dialer, which
						// Android allows only with the CALL_PHONE permission.
						Intent intent=new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:"+model.getCellPhone()));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				})
				.show();
			}
		});
	}
	
	private void initData(){
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("代泊员信息");
		
		custId=getIntent().getStringExtra("cust_id");
		showPrompt("加载中");
		UserAssetsFunction.querySignleParkerBaseInfo(custId, mHandler);
		
	}
	
	/**
	 * Errors 0, 1 and 2 each hide the prompt and show a toast. Only 4017 and 10111 change the
	 * screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hidePrompt();
				Toast.makeText(ValetParkingGetterActivity.this,
						getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hidePrompt();
				String error = (String) msg.obj;
				Toast.makeText(ValetParkingGetterActivity.this, error, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				hidePrompt();
				Toast.makeText(ValetParkingGetterActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				break;
			case 4017: // parker info loaded
				hidePrompt();
				model=(ValetParkingParkerInfoModel)msg.obj;
				tvName.setText(model.getParkerName());
				tvIdCode.setText(fillIdCode(model.getIdCode()));
				tvDrivingYears.setText(model.getDrivingYears());
				tvOrderNum.setText(model.getOrderNum());
				tvCellphone.setEnabled(true);
				// The placeholder stays until the download's 10111 message replaces it with the
				// rounded bitmap.
				if(model.getPhotoBit()==null){
					ivPhoto.setImageResource(R.drawable.site_comment_photo);
					getFrontCover(model.getPhotoKey(),ivPhoto);
				}else{
					ivPhoto.setImageBitmap(SdCardUtil.toRoundCorner(model.getPhotoBit()));
				}
				break;
			case 10111:{ // photo downloaded
				FrontCover frontCover=(FrontCover)msg.obj;
				// A failed download leaves the placeholder in place.
				if(frontCover.bit!=null){
					frontCover.imgView.setImageBitmap(SdCardUtil.toRoundCorner(frontCover.bit));
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * The worker reads its parameters by position, with index 0 as the URL and index 1 as the
	 * target view, so the add order matters.
	 */
	private void getFrontCover(String url,ImageView view){
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("url", url);
		ICEParameterModel p2 = new ICEParameterModel("view", view);
		params.add(p1);
		params.add(p2);
		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {
			
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				// Runs inside the thread started below. The view is not touched here; the bitmap
				// goes back through mHandler so that the main thread sets it.
				Bitmap bit=ICEHttpHelper.executeGetImage(params.get(0).getValue(), 5000);
				FrontCover frontCover=new FrontCover();
				frontCover.bit=bit;
				frontCover.imgView=(ImageView)params.get(1).getObjValue();
				// Keeps the bitmap on the model, even if it is null, so the next 4017 handling can
				// use it without downloading again.
				model.setPhotoBit(bit);
				Message msg = new Message();
				msg.what = 10111;
				msg.obj = frontCover;
				mHandler.sendMessage(msg);
			}
		});
		tmPhoto.startICEThread(params);
	}
	
	/**
	 * Pairs a downloaded bitmap with the view it belongs to, so the 10111 handler knows where to
	 * put it.
	 */
	public class FrontCover{
		Bitmap bit;
		ImageView imgView;
	}
	
	// keeps the first 6 and last 4 characters, masks the middle
	private String fillIdCode(String idCode){
		// Strings of 6 characters or fewer, and empty or null strings, are returned unchanged.
		// "123456789012345678" becomes "123456********5678". A 7-character input such as "ABCDEFG"
		// gives "ABCDEF********DEFG", because the kept head and tail overlap.
		if(!TextUtils.isEmpty(idCode)&&idCode.length()>6){
			String str=idCode.substring(0, 6);
			str=str+"********";
			str=str+idCode.substring(idCode.length()-4);
			return str;
		}
		return idCode;
	}
}
