/*
 * Edits the server address that HttpToolEx.getUrlPath reads before every request. The field starts
 * with the address now in effect, and saving writes it to preferences after a format check.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 连接参数设置：服务器地址（tag_server_url，HttpToolEx.getUrlPath() 读取）
 */
public class ConnParaSettingActivity extends BaseActivity {
	private BaseTitle title;
	private EditText etServerUrl;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_conn_para_setting);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("连接参数设置");
		etServerUrl = (EditText) findViewById(R.id.etServerUrl);
		// Shows the built-in URL_PATH when nothing is saved yet, so saving unchanged stores the
		// default.
		etServerUrl.setText(HttpToolEx.getUrlPath());
		title.getBtnFunction().setVisibility(View.VISIBLE);
		title.getBtnFunction().setText("保存");
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = etServerUrl.getText().toString().trim();
				// 形如 http://主机[:端口]/路径
				if (!url.matches("https?://[\\w.-]+(:\\d{1,5})?(/\\S*)?")) {
					CommUtils.showToast("服务器地址格式不正确");
					return;
				}
				ICEPreferences preferences = new ICEPreferences();
				// setData must be followed by saveData for the value to persist; the next request
				// then goes to this address.
				preferences.setData(HttpToolEx.TAG_SERVER_URL, url);
				preferences.saveData();
				CommUtils.showToast("保存成功");
				finish();
			}
		});
	}
}
