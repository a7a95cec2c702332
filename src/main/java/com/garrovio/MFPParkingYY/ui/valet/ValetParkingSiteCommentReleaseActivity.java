/*
 * Lets the user rate an order from one to five stars, write a text, and submit both through
 * UserAssetsFunction.insertOrderEvaluation, whose result is posted back to mHandler. initData
 * disables the release button and reads the order id from the intent. The rating listener then
 * enables the button only while the whole-star part of the rating is between 1 and 5. The click
 * handler also rejects blank text. The handler closes the page only on the success code 4020. The
 * other codes it handles hide the prompt and show a toast.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 停车服务点评论
 * 
 */
public class ValetParkingSiteCommentReleaseActivity extends BaseActivity{

	private RatingBar rbValetScore;//服务评分
	private TextView tvValetScoreDescribe;//评分描述
	private EditText etContent;//内容
	private TextView tvRelease;//发布
	
	private BaseTitle titleUi;
	
	/**
	 * Read from the "order_id" extra; it is null when the extra is absent, and it is passed
	 * unchanged to the request.
	 */
	private String orderId;
	
	@Override
	public void setICEContentView(Activity context) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_valet_comment_release);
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
		rbValetScore= (RatingBar)findViewById(R.id.rbValetScore);
		tvValetScoreDescribe = (TextView)findViewById(R.id.tvValetScoreDescribe);
		etContent = (EditText) findViewById(R.id.etContent);
		tvRelease = (TextView) findViewById(R.id.tvRelease);
	}

	private void initListeners() {
		rbValetScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The float rating is truncated, so 3.5 stars maps to case 3. Any rating below 1
				// falls into default, which clears the description and disables release.
				switch ((int)rating) {
				case 1:
					tvValetScoreDescribe.setText("很差");
					tvRelease.setEnabled(true);
					break;
				case 2:
					tvValetScoreDescribe.setText("差");
					tvRelease.setEnabled(true);
					break;
				case 3:
					tvValetScoreDescribe.setText("一般");
					tvRelease.setEnabled(true);
					break;
				case 4:
					tvValetScoreDescribe.setText("满意");
					tvRelease.setEnabled(true);
					break;
				case 5:
					tvValetScoreDescribe.setText("很棒");
					tvRelease.setEnabled(true);
					break;
				default:
					tvValetScoreDescribe.setText("");
					tvRelease.setEnabled(false);
					break;
				}
			}
		});
		
		tvRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Content is trimmed first, so text made only of spaces counts as empty and no
				// request is sent.
				if(TextUtils.isEmpty(etContent.getText().toString().trim())){
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(ValetParkingSiteCommentReleaseActivity.this, "内容不能为空", 0).show();
				}else{
					showPrompt("加载中...");
					// The rating is sent as float text, so four stars is sent as "4.0". The
					// content is sent trimmed.
					UserAssetsFunction.insertOrderEvaluation(
							orderId,
							rbValetScore.getRating() + "",
							etContent.getText().toString().trim(), mHandler);
				}
			}
		});
	}

	private void initData() {
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("订单评价");
		// Release stays disabled until the rating listener, attached afterwards in initListeners,
		// sees a rating of at least one star.
		tvRelease.setEnabled(false);
		
		orderId = getIntent().getStringExtra("order_id");
	}
	
	/**
	 * Codes: 4020 is success, 2 is timeout, 0 is server error, and 1 is system error with a
	 * message in obj. Every branch hides the prompt opened by the click handler.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4020:	//成功
				hidePrompt();
				Toast.makeText(ValetParkingSiteCommentReleaseActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
				// Only success closes the page; on an error the rating and text stay so the user
				// can send again.
				finish();
				break;
			case 2:				//超时
				hidePrompt();
				Toast.makeText(ValetParkingSiteCommentReleaseActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
				break;
			case 0:		//服务后器错误
				hidePrompt();
				Toast.makeText(ValetParkingSiteCommentReleaseActivity.this, getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:		//系统错误
				hidePrompt();
				// For code 1, obj is expected to be the error text to show.
				String strSysError  = (String) msg.obj;
				Toast.makeText(ValetParkingSiteCommentReleaseActivity.this, strSysError, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};	
}
