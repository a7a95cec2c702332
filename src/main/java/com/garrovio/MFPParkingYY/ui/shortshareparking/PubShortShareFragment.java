/*
 * Publishes a short-term shared parking seat, or resubmits an earlier one, using the form views it
 * inherits from PubLongShareFragment. checkParameters validates the form and then calls
 * connectToServer. connectToServer shows a prompt and sends either a new-seat request or a
 * resubmit request, chosen by tag. updateUi switches the fragment into resubmit mode and prefills
 * the form and imgFiles from a PubShortModel; in first-publish mode the park instead comes back
 * from SearchParkingActivity as an event and is kept in model. In imgFiles, index 0 is checked as
 * the property photo and index 1 as the seat photo.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.PubShortModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.SearchParkingActivity;

import java.util.List;

/**
 * 短租分享界面
 */
public class PubShortShareFragment extends PubLongShareFragment {

  /**
   * Assigned only in onEventMain. pubShortShareInfo dereferences it directly, so a park must have
   * been picked before a first publish is sent.
   */
  private ParkModel model;
  /** 0.为首次发布分享车位,1.重新提交分享信息 */
  private int tag = 0;
  /**
   * Set only by updateUi. resubmitShareInfo takes login name, customer id, park code, park name
   * and share code from here rather than from the form, so those values stay as they were first
   * submitted.
   */
  private PubShortModel mPubShortModel;

  @Override
  protected void updateLayoutUI() {
    vtv_short_share_tips.setVisibility(View.VISIBLE);
    title_container.setVisibility(View.GONE);
    park_code_title.setText("泊位编码");
    edt_rent_container.setVisibility(View.GONE);
    bt_publish.setText("提交认证");
    mParkCode.setHint("分享的专有车位号，如，A0001");
  }

  /**
   * tag is only ever 0 (initial value) or 1 (set by updateUi) in this class, so exactly one
   * request is sent; each callback hides the prompt shown here.
   */
  @Override
  protected void connectToServer() {
    activity.showPrompt("");
    if (tag == 0)
      pubShortShareInfo();
    else if (tag == 1)
      resubmitShareInfo();
  }

  /** 重新提交分享信息：表单里改过的内容和照片（新选的照片先上传） */
  private void resubmitShareInfo() {
    // Contact and description go through CommUtils.filteringText but the phone is sent as typed;
    // remark is passed as an empty string, unlike the null used for a first publish.
    ShortShareFunction.ResubmitParkShareOwnerSeatInfo(activity,
        mPubShortModel.getLogin_name(), mPubShortModel.getCust_id(),
        CommUtils.filteringText(edt_contact.getText().toString()), edt_phone.getText().toString(),
        mPubShortModel.getPark_code(), mPubShortModel.getPark_name(),
        mPubShortModel.getSeat_share_code(), mSeatType + "",
        CommUtils.filteringText(et_seatdesc.getText().toString()), "", imgFiles, new RequestCallback() {
          @SuppressWarnings("unchecked")
          @Override
          public void onResult(boolean result, Object obj, int serviceId) {
            activity.hidePrompt();
            if (result) {
              // A successful request still counts as failure unless it returns at least one
              // AuthenIdModel; the activity is closed only on that success.
              List<AuthenIdModel> ids = (List<AuthenIdModel>) obj;
              if (ids != null && ids.size() >= 1) {
                Toast.makeText(activity, "重新认证信息成功", Toast.LENGTH_SHORT).show();
                activity.finish();
              } else
                Toast.makeText(activity, "重新认证信息失败", Toast.LENGTH_SHORT).show();
            } else {
              // On failure obj carries the message text, which is shown as is.
              Toast.makeText(activity, obj.toString(), Toast.LENGTH_SHORT).show();
            }

          }
        });
  }

  /**
   * The park chosen in the search screen comes back as an event with what == 3, handled in
   * onEventMain below.
   */
  @Override
  protected void startSearch() {
    Intent intent = new Intent(activity, SearchParkingActivity.class);
    intent.putExtra("share_state", "1");
    intent.putExtra("is_support", "2");
    startActivity(intent);
  }

  @Override
  protected void onEventMain(AllEvents event) {
    // Only what == 3 is handled, and its obj is cast to ParkModel; other events are ignored.
    if (event.what == 3) {
      model = (ParkModel) event.obj;
      tv_location.setText(model.getName());
      // 把textview的内容改成黑色
      tv_location.setTextColor(getResources().getColor(R.color.black));
    }
  }

  private void pubShortShareInfo() {

    // The login name is the cached user's phone and the customer id is its member id.
    String login_name = Cache.getUser().getPhone();
    String cust_id = Cache.getUser().getMemberId();
    String cust_name = edt_contact.getText().toString();
    cust_name = CommUtils.filteringText(cust_name);
    String mobile = edt_phone.getText().toString();
    String park_code = model.getPark_code();
    String park_name = model.getName();
    String seat_share_code = mParkCode.getText().toString();
    seat_share_code = CommUtils.filteringText(seat_share_code);
    String seat_type = mSeatType + "";
    String description = et_seatdesc.getText().toString();
    description = CommUtils.filteringText(description);
    String remark = null;
    ShortShareFunction.AddParkShareOwnerSeatInfo(activity, login_name, cust_id,
        cust_name, mobile, park_code, park_name, seat_share_code, seat_type,
        description, remark, imgFiles, new RequestCallback() {

          @SuppressWarnings("unchecked")
          @Override
          public void onResult(boolean result, Object obj, int serviceId) {
            activity.hidePrompt();
            if (result) {
              Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
              // Only a first publish reports RESULT_OK to the caller; a resubmit finishes without
              // setting a result.
              activity.setResult(Activity.RESULT_OK);
              activity.finish();
            } else
              Toast.makeText(activity, obj.toString(), Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override
  protected void checkParameters() {
    // The checks run in a fixed order, and the first one that fails shows its toast and returns,
    // so connectToServer runs only when every check passes.
    if (imgFiles.isEmpty()) {
      Toast.makeText(activity, "请先选择产权照片", Toast.LENGTH_SHORT).show();
      return;
    }
    // 判断车位类型 1、2、3
    if (mSeatType < 1 || mSeatType > 3) {
      Toast.makeText(activity, "请先选择车位类型", Toast.LENGTH_SHORT).show();
      return;
    }
    // 车位照片的地址
    String photo1 = "";
    String photo2 = "";

    // Only the first two images are validated. For example, with one picked image, photo1 is set
    // and photo2 stays "", so the seat-photo check below fails with "车位照片未设置".
    if (imgFiles.size() >= 2) {
      photo1 = imgFiles.get(0);
      photo2 = imgFiles.get(1);
    } else if (imgFiles.size() == 1) {
      photo1 = imgFiles.get(0);
    }
    // 判断布局所有内容是否都不为空
    boolean all_not_empty = true;
    // Text is trimmed first, so a field holding only spaces counts as empty.
    if (tv_location.getText().toString().trim().equals(""))
      all_not_empty = false;
    if (edt_phone.getText().toString().trim().equals(""))
      all_not_empty = false;
    // An empty description blocks submission only when descIsNecessary is true.
    if (et_seatdesc.getText().toString().trim().equals(""))
      if (descIsNecessary)
        all_not_empty = false;

    if (!all_not_empty) {
      Toast.makeText(activity, getString(R.string.necessary_item_please),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // 判断联系人不能小于1
    if (edt_contact.length() < 1) {
      Toast.makeText(activity, getString(R.string.contact_style_error),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // 判断车位编码不能小于1
    if (mParkCode.getText().toString().length() < 1) {
      Toast.makeText(activity, getString(R.string.park_code_style_error),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // 判断电话号码至少11位且以1开头
    if (!(edt_phone.length() >= 11 && edt_phone.getText().charAt(0) == '1')) {

      // Reached when the phone has fewer than 11 characters or does not start with '1'. For
      // example, "13800000000" passes, while "2380000000" and "1380000000" (10 characters) both
      // fail; the other characters are not checked.
      Toast.makeText(activity, getString(R.string.phone_style_error),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // 产权照片
    if (TextUtils.isEmpty(photo1) || photo1.equals("default_image_url")) {
      // Entries equal to "default_image_url" are rejected the same way as empty ones.
      Toast.makeText(activity, "请先选择产权照片", Toast.LENGTH_SHORT).show();
      return;
    }
    // 车位照片
    if (TextUtils.isEmpty(photo2) || photo2.equals("default_image_url")) {
      Toast.makeText(activity, "车位照片未设置", Toast.LENGTH_SHORT).show();
      return;
    }
    connectToServer();
  }

  /**
   * A null model leaves the fragment in first-publish mode. Location and park code are locked so
   * that they match the share being resubmitted.
   */
  public void updateUi(PubShortModel mPubShortModel) {
    if (mPubShortModel != null) {
      tag = 1;
      this.mPubShortModel = mPubShortModel;
      // 车位
      tv_location.setText(mPubShortModel.getPark_name());
      tv_location.setClickable(false);
      // 泊位
      mParkCode.setText(mPubShortModel.getSeat_share_code());
      mParkCode.setFocusable(false);
      // 联系人
      edt_contact.setText(mPubShortModel.getCust_name());
      // 手机号
      edt_phone.setText(mPubShortModel.getMobile());
      // 车位类型
      switch (Integer.parseInt(mPubShortModel.getSeat_type())) {
      case 1:
        ((RadioButton) rdbgroup.getChildAt(0)).setChecked(true);
        break;
      case 2:
        ((RadioButton) rdbgroup.getChildAt(1)).setChecked(true);
        break;
      case 3:
        ((RadioButton) rdbgroup.getChildAt(2)).setChecked(true);
        break;
      default:
        break;
      }
      // Integer.parseInt throws if the stored seat type is not numeric. A value outside 1–3 checks
      // no radio button and is later rejected by checkParameters.
      mSeatType = Integer.parseInt(mPubShortModel.getSeat_type());
      // 车位描述
      et_seatdesc.setText(mPubShortModel.getDescription());
      // 初始化imgFiles
      if (!TextUtils.isEmpty(mPubShortModel.getUrl1()))
        imgFiles.add(mPubShortModel.getUrl1());
      // URLs are appended in order from 1 to 6, skipping empty ones. If url1 is empty, url2
      // therefore lands at index 0 and is treated as the property photo.
      if (!TextUtils.isEmpty(mPubShortModel.getUrl2()))
        imgFiles.add(mPubShortModel.getUrl2());
      if (!TextUtils.isEmpty(mPubShortModel.getUrl3()))
        imgFiles.add(mPubShortModel.getUrl3());
      if (!TextUtils.isEmpty(mPubShortModel.getUrl4()))
        imgFiles.add(mPubShortModel.getUrl4());
      if (!TextUtils.isEmpty(mPubShortModel.getUrl5()))
        imgFiles.add(mPubShortModel.getUrl5());
      if (!TextUtils.isEmpty(mPubShortModel.getUrl6()))
        imgFiles.add(mPubShortModel.getUrl6());

      initImage(imgFiles);
    }
  }
}
