/*
 * Entry page for reverse car finding: two rows open YbhParkDynamicNewActivity and
 * ReverseFindCarNewActivity. A label reports whether a parking position has been saved in
 * preferences. The label is refreshed in onResume, so it reflects anything saved while another
 * screen was open.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ice.util.ICEPreferences;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 反向寻车主页
 */
public class ReverseFindCarMainActivity extends BaseActivity {

  private BaseTitle titleUi;
  private RelativeLayout rltFindCar1, rltFindCar2;
  private TextView come_time_tv2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialization();
  }

  @Override
  public void setICEContentView(Activity activity) {
    // titleUi is created here, and setInitialization is called on it in findViews before the title
    // text is set.
    titleUi = new BaseTitle(this, true);
    setLayoutId(R.layout.activity_reverse_main);
    super.setICEContentView(activity);
  }

  private void initialization() {
    findViews();
    setOnListener();
    titleUi.getTxtTitle().setText("反向寻车");
  }

  private void findViews() {
    titleUi.setInitialization();
    rltFindCar1 = (RelativeLayout) findViewById(R.id.rltFindCar1);
    rltFindCar2 = (RelativeLayout) findViewById(R.id.rltFindCar2);
    come_time_tv2 = (TextView) findViewById(R.id.come_time_tv2);
  }

  private void setOnListener() {
    rltFindCar1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ReverseFindCarMainActivity.this, YbhParkDynamicNewActivity.class);
        startActivity(intent);
      }
    });

    rltFindCar2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ReverseFindCarMainActivity.this, ReverseFindCarNewActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // A stored latitude of zero, or the default "0", counts as nothing saved; only the latitude is
    // checked. A stored value that is not a number makes parseDouble throw NumberFormatException.
    ICEPreferences param = new ICEPreferences();
    double parkLatitude = Double.parseDouble(param.getData("find_car_lat", "0"));
    if (parkLatitude == 0) {
      come_time_tv2.setText("");
    } else {
      come_time_tv2.setText("已保存您的停车位置");
    }
  }
}
