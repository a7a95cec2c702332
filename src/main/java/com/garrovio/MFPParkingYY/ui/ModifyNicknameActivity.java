/*
 * Collects either a nickname or an ID card number, depending on the flag extra, and returns the
 * trimmed text to the caller under the nickname key with RESULT_OK. The finish button in the title
 * runs save. save rejects empty input, and in ID mode it also rejects text that IDCheckUtils does
 * not accept. A rejected entry leaves the screen open and returns nothing.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.IDCheckUtils;
import com.garrovio.MFPParkingYY.ui.user.UserInfoActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 修改昵称 / 输入身份证号（extra flag），结果以 nickname 返回
 */
public class ModifyNicknameActivity extends BaseActivity {
	private BaseTitle title;
	private EditText etNickname;
	private boolean identify;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_modify_nickname);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing flag defaults to the nickname code, so only an explicit CODE_INPUT_INDENTIFY
		// switches to ID mode.
		identify = getIntent().getIntExtra("flag", UserInfoActivity.CODE_MODIFY_NICKNAME) == UserInfoActivity.CODE_INPUT_INDENTIFY;
		etNickname = (EditText) findViewById(R.id.etNickname);
		title.setInitialization();
		title.getTxtTitle().setText(identify ? "身份证号" : "修改昵称");
		etNickname.setHint(identify ? "请输入身份证号" : "请输入昵称");
		title.getBtnFunction().setVisibility(View.VISIBLE);
		title.getBtnFunction().setText(R.string.finish);
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Trimming first means input made only of spaces counts as empty.
		String text = etNickname.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			CommUtils.showToast(identify ? "请输入身份证号" : "请输入昵称");
			return;
		}
		if (identify && !IDCheckUtils.isValidate18Idcard(text)) {
			CommUtils.showToast("身份证号格式不正确");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("nickname", text));
		finish();
	}
}
