/*
 * Collects a plate number, VIN and owner name and asks UserAssetsFunction.addCarInfo to bind the
 * car to the signed-in member. Its reply comes back on mHandler: 1 shows the server's message, 2
 * shows a timeout toast and 0 shows the service-error string. On 30 (success), any cached car with
 * the same plate is dropped from MyApplication.user's list and from the CarInfo table. The
 * activity then returns the entered values with RESULT_OK and finishes, so the caller can add the
 * new car itself.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.db.DatabaseHelper;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.CarnoInputDialog;

/**
 * 绑定车辆
 */
public class UserCarAddActivity extends BaseActivity {

	private Button btnBind;
	private EditText edtVin;
	private EditText edtName;// 所有人
	private TextView tvCarnoProv;
	private BaseTitle title;

	private CarnoInputDialog carnoInputDialog;

	/**
	 * Keys for the result extras, which the calling activity reads back from the returned intent.
	 */
	protected static final String KEY_CARNO = "KEY_CARNO";
	protected static final String KEY_VIN = "KEY_VIN";
	protected static final String KEY_NAME = "KEY_NAME";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				hidePrompt();
				String failMsg = (String) msg.obj;
				Toast.makeText(UserCarAddActivity.this, failMsg, Toast.LENGTH_SHORT).show();
				break;
			}
			case 2:
				hidePrompt();
				Toast.makeText(UserCarAddActivity.this,"网络链接超时，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				hidePrompt();
				Toast.makeText(UserCarAddActivity.this, MyApplication.getContext().getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			case 30: {
				// 本地已有同车牌的车辆时，从车辆列表和数据库中移除
				if (MyApplication.user!=null&&MyApplication.user.getCars()!=null) {
					for (CarModel car : MyApplication.user.getCars()) {
						// Matches on the exact plate text shown in tvCarnoProv, so only a car
						// stored under that same string is removed.
						if (tvCarnoProv.getText().toString().equals(car.getCarno())) {
							// 车辆列表中移除该车
							MyApplication.user.getCars().remove(car);
							// 数据库中删除该车
							DatabaseHelper myOpenHelper = new DatabaseHelper(MyApplication.getContext());
							SQLiteDatabase mysql;
							mysql = myOpenHelper.getWritableDatabase();
							// Deletes by plate, so every CarInfo row with this plate goes, while
							// only the first match leaves the in-memory list.
							mysql.delete("CarInfo", "carno=?", new String[] { car.getCarno() });
							mysql.close();
							myOpenHelper.close();
							// Leaving the loop right after remove() is needed. The for-each
							// iterator would throw ConcurrentModificationException if it advanced
							// over the changed list.
							break;
						}
					}
				}

				hidePrompt();
				Intent intent = new Intent();
				intent.putExtra(KEY_CARNO, tvCarnoProv.getText().toString());
				intent.putExtra(KEY_VIN, edtVin.getText().toString());
				intent.putExtra(KEY_NAME, edtName.getText().toString());
				// The status "1" extra is returned along with the three KEY_ values.
				intent.putExtra("status", "1");
				setResult(RESULT_OK, intent);// 设置返回数据
				finish();
				break;
			}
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
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_user_car_add);
		super.setICEContentView(activity);
	}

	private void initialization() {
		title.setInitialization();
		title.getTxtTitle().setText("添加车辆");
		findViews();
		setOnListener();
	}

	private void findViews() {
		btnBind = (Button) findViewById(R.id.btnBind);
		edtVin = (EditText) findViewById(R.id.edtVinNo);
		edtName = (EditText) findViewById(R.id.edtName);
		tvCarnoProv = (TextView) findViewById(R.id.tvCarnoProv);
	}

	private void setOnListener() {

		edtVin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		edtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no user is signed in, tapping Bind does nothing and shows no prompt or
				// message.
				if (MyApplication.user != null) {
					showPrompt("加载中...");
					UserAssetsFunction userAssetsFunction = new UserAssetsFunction();
					userAssetsFunction
							.addCarInfo(MyApplication.user.getMemberId(), tvCarnoProv.getText().toString(), "1", edtVin.getText().toString(), "", "", "", edtName.getText().toString(),
									mHandler);
				}
			}
		});

		tvCarnoProv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on each tap and seeded with the current plate text. Its
				// callback writes the confirmed plate back into tvCarnoProv, which is the value
				// later sent and returned.
				carnoInputDialog = new CarnoInputDialog(UserCarAddActivity.this, new CarnoInputDialog.OnCarnoInputListener() {
					@Override
					public void back(String content) {
						tvCarnoProv.setText(content);
					}
				}, tvCarnoProv.getText().toString());
				carnoInputDialog.builder().show();
			}
		});
	}
}
