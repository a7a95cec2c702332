/*
 * Shows a shared seat that is currently being rented and lets the user dial the renter or file an
 * overtime-parking complaint. Each time the activity starts, it loads the details by the share
 * seat code and park code from the intent. updateUI stores the result in parkIngModel and fills
 * the views, masking the phone number and plate number. onClick reads that stored model, so taps
 * do nothing until a load succeeds. The complaint is entered in a NoParkingFragment, which calls
 * back onDismiss; onDismiss validates the input and sends it with SysAddSuggest.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.NoParkingBaseModel;
import com.garrovio.MFPParkingYY.model.ParkIngModel;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.NoParkingFragment;
import com.garrovio.MFPParkingYY.ui.shareparking.NoParkingFragment.OnDismisListener;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 正在租用的车位详情动态页面
 */
public class RentingDetailActivity extends BaseActivity implements
    OnClickListener, OnDismisListener {
  private BaseTitle mTitle;
  private String mShareCode;
  private RoundImageView mIcon;
  private TextView mTelephone;
  private TextView mCarId;
  private ImageView mMakePhone;
  private TextView mParkCode;
  private TextView mEnterTime;
  private TextView mExitTime;
  private TextView mIncome;
  private TextView mParkName;
  private TextView mEviBtn;
  private String mId;
  private String park_code;
  private LinearLayout mRoot;

  @Override
  protected void setContentView() {
    mTitle = new BaseTitle(this, true);
    setLayoutId(R.layout.activity_renting_detail);
  }

  /**
   * Intent extra keys read in initView; the main-record id is read under the literal key "id".
   */
  public static final String SHARE_SEAT_CODE = "share_seat_code";
  public static final String PARK_CODE = "park_code";

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void initView() {
    mShareCode = getIntent().getStringExtra(SHARE_SEAT_CODE);
    // 主表id
    mId = getIntent().getStringExtra("id");
    // 停车场编码
    park_code = getIntent().getStringExtra(PARK_CODE);
    mTitle.setInitialization();
    mIcon = (RoundImageView) findViewById(R.id.vivImg);
    mTelephone = (TextView) findViewById(R.id.vtvTelephone);
    mCarId = (TextView) findViewById(R.id.vtvCarid);
    mMakePhone = (ImageView) findViewById(R.id.take_phone);
    mParkCode = (TextView) findViewById(R.id.imgUn04_value);
    mEnterTime = (TextView) findViewById(R.id.tvEntryRecordEntryTime);
    mExitTime = (TextView) findViewById(R.id.tvIntoTime);
    mIncome = (TextView) findViewById(R.id.incom_value);
    mParkName = (TextView) findViewById(R.id.park_name_value);
    mEviBtn = (TextView) findViewById(R.id.vtv_evi);
    mRoot = (LinearLayout) findViewById(R.id.root);
    // Listeners are attached only after every view has been looked up.
    initViewData();

  }

  private void initViewData() {
    mTitle.getTxtTitle().setText("租用中");
    mMakePhone.setOnClickListener(this);
    mEviBtn.setOnClickListener(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reloading in onStart refreshes the details each time the screen becomes visible again, for
    // example after returning from the dialer.
    getParkingInfo();
  }

  @Override
  protected void onEventMain(AllEvents event) {
  }

  @SuppressLint("NewApi")
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // 打电话给车主
    case R.id.take_phone:
      if (parkIngModel != null) {
        String phone = parkIngModel.getMobile();
        // Numbers shorter than 10 characters are rejected with a toast instead of being dialed.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 10) {
          Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
              + parkIngModel.getMobile()));
          // 为这个新的activity创建一个新的task
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // ACTION_DIAL opens the dialer with the number filled in; the call itself is left to the
          // user.
          startActivity(intent);
        }
        else {
          Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
        }
      }
      break;
    case R.id.vtv_evi:// 证据的提交
      // 超时标志为0或2时可提交取证投诉
      if (parkIngModel != null
          && (parkIngModel.getOvertime_flag().equals("2") || parkIngModel
              .getOvertime_flag().equals("0"))) {
        // Only overtime flag "0" or "2" allows a complaint, the same rule updateUI uses to label
        // the button.
        NoParkingFragment fragment = new NoParkingFragment();
        fragment.show(getFragmentManager(), "超时停车取证投诉");
        // The complaint model combines the main id from the intent with the park name and code
        // from the loaded details.
        NoParkingBaseModel model = new NoParkingBaseModel();
        // 主表id
        model.setId(mId);
        model.setPark_name(parkIngModel.getPark_name());
        model.setPark_code(parkIngModel.getPark_code());
        fragment.setModel(model);
        fragment.setmListener(this);
      }
      break;
    default:
      break;
    }
  }

  /**
   * 获取租用车位详情信息
   */
  private void getParkingInfo() {
    // The share seat code is checked before the park code; if either is empty, a toast is shown
    // and no request is sent.
    if (TextUtils.isEmpty(mShareCode)) {
      String msg = "获取泊位编码有误";
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    else if (TextUtils.isEmpty(park_code)) {
      String msg = "获取停车场编码有误";
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    else {
      showPrompt("正在加载...");
      String share_seat_code = mShareCode;

      ShortShareFunction.QryParkIngInfoByShareCode(this, share_seat_code,
          park_code, new RequestCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean result, Object obj, int serviceId) {
              hidePrompt();
              if (result) {
                List<ParkIngModel> models = (List<ParkIngModel>) obj;
                // Only the first returned record is shown. An empty or null list hides the whole
                // layout, so no stale or blank fields are left visible.
                if (models != null && models.size() >= 1)
                  updateUI(models.get(0));
                else {
                  Toast.makeText(RentingDetailActivity.this, "获取租用详情失败",
                      Toast.LENGTH_SHORT).show();
                  // 隐藏整个布局
                  mRoot.setVisibility(View.GONE);
                }
              }
              else {
                Toast.makeText(RentingDetailActivity.this, obj.toString(),
                    Toast.LENGTH_SHORT).show();
              }
            }
          });
    }
  }

  private ParkIngModel parkIngModel;
  /**
   * Built once per activity, with park_img_none passed to DisplayImageOption for the icon image.
   */
  DisplayImageOptions options = DisplayImageOption.getHttpBuilder(
      R.drawable.park_img_none).build();

  private void updateUI(ParkIngModel parkIngModel) {
    // Stored for onClick, which needs the mobile number, overtime flag and park fields.
    this.parkIngModel = parkIngModel;
    ImageLoader.getInstance().displayImage(parkIngModel.getPhotokey(), mIcon,
        options);

    // 手机号
    String telephone = parkIngModel.getMobile();
    // 车牌号
    String carId = parkIngModel.getCar_id();
    // 被使用的次数
    String count = parkIngModel.getUsing_cnt();
    mTelephone.setText(dealWithPhoneNumber(telephone));
    mCarId.setText(dealWithCarId(carId, count));
    // 停车编码
    mParkCode.setText(parkIngModel.getShare_seat_code());
    // 入场时间
    mEnterTime.setText(Tool.getTradeDate(parkIngModel.getIntime()));
    // 离场时间
    mExitTime.setText(Tool.getTradeDate(parkIngModel.getLeave_time()));
    // 收益
    mIncome.setText(parkIngModel.getPreamt() + "元");
    // 车位名称
    mParkName.setText(parkIngModel.getPark_name());
    // 超时标志: 0或2显示取证投诉, 1显示反馈说明
    if (parkIngModel.getOvertime_flag().equals("2")
        || parkIngModel.getOvertime_flag().equals("0")) {
      // For flags "0" and "2" the button offers a complaint. Flag "1" shows a thank-you text, and
      // any other flag leaves the button unchanged.
      mEviBtn.setTextColor(getResources().getColor(R.color.renewal_bg));
      mEviBtn.setText("超时停车取证投诉");
    }
    else if (parkIngModel.getOvertime_flag().equals("1")) {
      mEviBtn.setTextColor(getResources().getColor(R.color.renewal1_bg));
      mEviBtn.setText("感谢反馈,如情况属实,我们会给予您一定金额补偿");
    }

  }

  /**
   * 手机号处理
   */
  private String dealWithPhoneNumber(String phone) {
    // Numbers of 6 characters or fewer return an empty string.
    if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
      return "";
    }
    else {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < phone.length(); i++) {
        // 拿到字符串中的每一个字符
        char c = phone.charAt(i);
        // Characters at indices 3–6 are replaced. For example, "13812345678" becomes
        // "138****5678", and a 7-character "1234567" becomes "123****".
        if (i >= 3 && i <= 6) {
          sb.append('*');
          continue;
        }
        sb.append(c);
      }
      return sb.toString();
    }
  }

  /**
   * 车牌号的转化
   */
  private String dealWithCarId(String carId, String count) {
    // Plates of 5 characters or fewer show the error text instead of a masked plate.
    if (TextUtils.isEmpty(carId) || carId.length() <= 5) {
      return "车牌号不符合规范";
    }
    else {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < carId.length(); i++) {
        // 拿到字符串中的每一个字符
        char c = carId.charAt(i);
        // Characters at indices 3–5 are masked. For example, "ABC1234" becomes "ABC***4".
        if (i >= 3 && i <= 5) {
          sb.append('*');
          continue;
        }
        sb.append(c);
      }
      // The rental count is appended after four spaces. With count "2", the example above reads
      // "ABC***4    共租用2次".
      sb.append("    " + "共租用" + count + "次");
      return sb.toString();
    }
  }

  /**
   * 超时停车投诉
   */
  @Override
  public void onDismiss(String id, String g_custid, String cust_id,
      String g_custsession, String problem_flag, String photo_url,
      String file_type, String remark, String park_name, String park_code,
      NoParkingBaseModel noParkingModel) {

    // 需先登录
    if (Cache.getUser() == null) {
      // The user is checked first because the email and phone sent below are read from
      // Cache.getUser().
      Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
      return;
    }
    // id主键
    if (TextUtils.isEmpty(id)) {
      Toast.makeText(this, "未能获取到主表id", Toast.LENGTH_SHORT).show();
      return;
    }
    // 停车场名称
    if (TextUtils.isEmpty(park_name)) {
      Toast.makeText(this, "停车场名称未能获取到", Toast.LENGTH_SHORT).show();
      return;
    }
    // 停车场编码
    if (TextUtils.isEmpty(park_code)) {
      Toast.makeText(this, "停车场编码未能获取到", Toast.LENGTH_SHORT).show();
      return;
    }

    // The prompt is shown only after all checks pass, so a failed check never leaves it on screen.
    showPrompt("正在加载...");
    // 问题类型
    String type = problem_flag;
    // 问题描述
    String content = remark;
    // 邮箱
    String email = Cache.getUser().getMemberEmail();
    // 手机号
    String phone = Cache.getUser().getPhone();
    // 设备类型
    String devtype = "";
    // app版本号
    String appversion = "";
    // 手机的型号
    String model = "";
    // os的版本
    String osmodel = "";
    // 申报时间
    String last_datetime = Tool.formatToYMDHMS(new Date());
    // 主表id
    String obj_id = id;
    // 照片类型
    String photo_type = "20";
    // Device, app version, model and OS fields are sent as empty strings. The declaration time is
    // the current moment formatted by Tool.formatToYMDHMS, and the photo type is always "20".
    ShortShareFunction.SysAddSuggest(this, type, content, email, phone,
        devtype, appversion, model, osmodel, last_datetime, park_name,
        park_code, obj_id, photo_type, photo_url, new RequestCallback() {
          @SuppressWarnings("unchecked")
          @Override
          public void onResult(boolean result, Object obj, int serviceId) {
            hidePrompt();
            if (result) {
              // The feedback counts as accepted only if the request succeeds and returns a
              // non-empty id list.
              List<AuthenIdModel> ids = (List<AuthenIdModel>) obj;
              if (ids != null && ids.size() != 0)
                Toast.makeText(RentingDetailActivity.this, "反馈成功",
                    Toast.LENGTH_SHORT).show();
              else
                Toast.makeText(RentingDetailActivity.this, "反馈失败,请稍后再试",
                    Toast.LENGTH_SHORT).show();
            }
            else {
              Toast.makeText(RentingDetailActivity.this, obj.toString(),
                  Toast.LENGTH_SHORT).show();
            }

          }
        });

  }
}
