/*
 * Shows one message's details from the extras of the launching Intent: title, content, a
 * reformatted timestamp and an icon chosen by the type extra. onCreate runs initialization, which
 * looks up views first and then fills them. setICEContentView creates the title bar and sets the
 * layout before handing off to the base implementation.
 */
package com.garrovio.MFPParkingYY.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

public class MessageInfoActivity extends BaseActivity {
	private BaseTitle title;
	private ImageView imgType;
	private TextView txtTitle;
	private TextView txtContent;
	private TextView txtDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		this.setLayoutId(R.layout.activity_message_info);
		super.setICEContentView(activity);
	}

	/**
	 * 初始化
	 * */
	private void initialization() {
		findViews();
		setOnListener();
		
		// 设置标题
		title.getTxtTitle().setText("消息详情");

		Intent intent = getIntent();
		txtTitle.setText(intent.getStringExtra("title"));
		txtContent.setText(intent.getStringExtra("content"));
		// The date extra is parsed with the pattern yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm,
		// so the seconds are dropped from the display.
		ICEDate date = new ICEDate(intent.getStringExtra("date"),"yyyyMMddHHmmss");
		txtDate.setText(date.getDateToFormat("yyyy-MM-dd HH:mm"));
		
		// Types 1 and 2 share the tingche icon, and 4 and 7 share type_jine; any other value,
		// including a missing extra, leaves the layout's default image.
		String type = intent.getStringExtra("type");
		if("1".equals(type)) {
			imgType.setImageResource(R.drawable.tingche);
		} else if("2".equals(type)) {
			imgType.setImageResource(R.drawable.tingche);
		} else if("3".equals(type)) {
			imgType.setImageResource(R.drawable.yuyue);
		} else if("4".equals(type)) {
			imgType.setImageResource(R.drawable.type_jine);
		} else if("5".equals(type)) {
			imgType.setImageResource(R.drawable.youhuiquan);
		} else if("6".equals(type)) {
			imgType.setImageResource(R.drawable.my_red_packet);
		} else if("7".equals(type)) {
			imgType.setImageResource(R.drawable.type_jine);
		}
	}

	private void findViews() {
		// The title bar is initialised here, so initialization calls findViews before it sets the
		// title text.
		title.setInitialization();
		imgType = (ImageView) findViewById(R.id.imgType);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtDate = (TextView) findViewById(R.id.txtDate);
	}

	private void setOnListener() {
	}
}
