/*
 * Signs a member in with a name and password and keeps the session. login checks the two fields,
 * shows a prompt and calls UserBaseFunction.login with the push registration ID. mHandler turns
 * each reply code into a toast or, on 1002, sets MyApplication.user, saves the credentials in
 * ICEPreferences and closes the screen.
 */
package com.garrovio.MFPParkingYY.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.libs.push.JPushFunction;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 登录：手机号或用户名 + 密码，成功后保存用户与登录信息（WelcomeActivity 自动登录读取）
 */
public class LoginActivity extends BaseActivity {
	private BaseTitle title;
	private EditText etName;
	private EditText etPassword;
	private Button btnLogin;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_login);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("登录");
		etName = (EditText) findViewById(R.id.etLoginName);
		etPassword = (EditText) findViewById(R.id.etLoginPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String name = etName.getText().toString().trim();
		// The name is trimmed but the password is sent exactly as typed, spaces included.
		String password = etPassword.getText().toString();
		if (TextUtils.isEmpty(name)) {
			CommUtils.showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			CommUtils.showToast("请输入密码");
			return;
		}
		showPrompt("登录中...");
		UserBaseFunction.login(name, password, JPushFunction.getInstance().getRegistrationID(), mHandler);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply clears the prompt, so codes with no case of their own only dismiss it.
			hidePrompt();
			switch (msg.what) {
			case 0:
				CommUtils.showToast(R.string.text_service_error);
				break;
			case 1:// 服务器返回的错误信息
				CommUtils.showToast(String.valueOf(msg.obj));
				break;
			case 2:
				CommUtils.showToast(R.string.connect_time_out);
				break;
			case 1002: // 保存用户信息（Cache 已由 login 写入）
				MyApplication.user = (UserModel) msg.obj;
				ICEPreferences preferences = new ICEPreferences();
				// The values are read from the fields again when the reply arrives, so what is
				// saved is what the fields hold at that moment; the name is trimmed as in login.
				preferences.setData("tag_login_name", etName.getText().toString().trim());
				preferences.setData("tag_login_password", etPassword.getText().toString());
				preferences.saveData();
				// Only the success path closes the screen; after any failure the member stays here
				// to retry.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
