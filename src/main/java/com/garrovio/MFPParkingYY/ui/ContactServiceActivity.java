/*
 * Shows the support phone number and opens the system dialer with it.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 联系客服：客服电话与拨号
 */
public class ContactServiceActivity extends BaseActivity {
	private BaseTitle title;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_contact_service);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("联系客服");
		final TextView txtPhone = (TextView) findViewById(R.id.txtServicePhone);
		findViewById(R.id.btnDial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only prefills the dialer and places no call; the number is read from
				// the TextView at click time.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txtPhone.getText())));
			}
		});
	}
}
