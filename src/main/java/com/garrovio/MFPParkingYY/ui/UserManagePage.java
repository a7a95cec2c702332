/*
 * Builds the slide-out user menu inside a host BaseActivity and keeps its header in step with the
 * login state. setInitialization sets up the drawer layout, binds its views, registers the click
 * and push listeners, and shows the avatar and masked phone number. onClick routes each menu row
 * to another activity, and several rows send users with no MyApplication.user to LoginActivity
 * instead. moneyResume refreshes the header from the login tag, the user and the message count.
 * Avatar images that load asynchronously come back through mHandler. setInitialization must run
 * before show, close or moneyResume, because it creates the drawer and finds the views they use.
 */
package com.garrovio.MFPParkingYY.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.LoginSPFunction;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.function.UserFunction;
import com.garrovio.MFPParkingYY.libs.push.JPushFunction;
import com.garrovio.MFPParkingYY.libs.push.JPushListener;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.tool.BitmapHelper;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.SdCardUtil;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.park.ParkCollectActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.ui.user.MessageActivity;
import com.garrovio.MFPParkingYY.ui.user.UserInfoActivity;
import com.garrovio.MFPParkingYY.widget.MenuDrawer;

import java.util.ArrayList;
import java.util.List;

public class UserManagePage implements View.OnClickListener, JPushListener {
	private BaseActivity activity;
	private MenuDrawer menu; // 主视图
	private LinearLayout rlCarManage; // 车管家
	private LinearLayout rlMsgCenter; // 消息中心
	private LinearLayout llSetting; // 设置中心
	private LinearLayout rlMyCollection; // 我的收藏
	private LinearLayout mUserLoginLL;
	private TextView mNicknameTV;
	private TextView mLoginTV;
	private LinearLayout rlMyCard; // 我的会员卡
	private RelativeLayout rlUserInfo; // 用户信息
	private UserFunction userFunction;
	private ImageView imgUserAvatar; // 个人头像
	private LinearLayout rlStopSubject; // 停车点

	private TextView txtUserPhone; // 电话号码
	private TextView txtMessageNumber; // 消息数量
	private Button mContactBtn;
	/**
	 * Receives the replies of the asynchronous calls that are given this handler. For what 1, obj
	 * holds an error text; 0 and 2 show fixed error toasts, and 2 also hides the prompt. 6 and 40
	 * deliver avatar images.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String error_msg = (String) msg.obj;
				Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(
						activity,
						MyApplication.getContext().getResources()
								.getString(R.string.text_service_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				activity.hidePrompt();
				CommUtils.showToast(activity, R.string.connect_time_out);
				break;
			case 1003:
				CommUtils.showToast("data commit success");
				break;
			// obj is read as a picture list, and its first picture is compressed to 60x60 and
			// rounded for the avatar. Under login tag 2, the Base64 form of that image and the
			// getWXSex and getWXNickName values are copied into MyApplication.user and sent with
			// modifyPersonalInfo, which replies to this same handler. Any exception, such as an
			// empty list or a null user, is swallowed, and the steps after it are skipped.
			case 6:
				try {
					List<SlidingPictureModel> slidingPictureList = (List<SlidingPictureModel>) msg.obj;
					Bitmap mBitmap = BitmapHelper.compressBitmap(
							slidingPictureList.get(0).getPictureBitmap(), 60,
							60);
					imgUserAvatar.setImageBitmap(SdCardUtil
							.toRoundCorner(mBitmap));
					if (LoginSPFunction.getInstance().getLoginTag() == 2) {
						MyApplication.user
								.setPhotoUrl(Tool.bitmapToBase64(mBitmap));
						MyApplication.user.setMemberGender(LoginSPFunction
								.getInstance().getWXSex());
						MyApplication.user.setMemberNick(LoginSPFunction
								.getInstance().getWXNickName());
						UserBaseFunction
								.modifyPersonalInfo(MyApplication.user,
										mHandler);
					}
				} catch (Exception e) {
				}
				break;
			// Only a Bitmap obj is used. Unlike case 6, the image is shown without compressing or
			// rounding, but the same tag 2 upload follows.
			case 40:
				System.out.println("get avarta");
				Object obj = msg.obj;
				if (obj != null && obj instanceof Bitmap) {
					Bitmap mBitmap = (Bitmap) obj;
					imgUserAvatar.setImageBitmap(mBitmap);
					if (LoginSPFunction.getInstance().getLoginTag() == 2) {
						MyApplication.user
								.setPhotoUrl(Tool.bitmapToBase64(mBitmap));
						MyApplication.user.setMemberGender(LoginSPFunction
								.getInstance().getWXSex());
						MyApplication.user.setMemberNick(LoginSPFunction
								.getInstance().getWXNickName());
						UserBaseFunction
								.modifyPersonalInfo(MyApplication.user,
										mHandler);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	public UserManagePage(BaseActivity activity) {
		this.activity = activity;
	}

	// 初始化
	public void setInitialization() {
		// setPageView runs first so the drawer is configured with its layout before setFindView
		// looks up views in the activity.
		setPageView();
		setFindView();
		setListener();
		JPushFunction.getInstance().setJPushListener(this);
		userFunction = new UserFunction();
		if (MyApplication.user != null) {
			// An empty photo URL means no stored image, so the member's local photo is loaded and
			// delivered to mHandler. Otherwise photoUrl holds Base64 image data and is decoded
			// directly.
			if ("".equals(MyApplication.user.getPhotoUrl())) {
				SdCardUtil.loadLocalPhoto(MyApplication.user.getMemberId(),
						mHandler, true);
			} else {
				imgUserAvatar.setImageBitmap(SdCardUtil.toRoundCorner(Tool
						.base64ToBitmap(MyApplication.user.getPhotoUrl())));
			}
			txtUserPhone.setText(formatPhone(MyApplication.user.getPhone()));
		}
	}

	/**
	 * Masks the middle four digits of an 11-character number. For example, "12345678901" becomes
	 * "123" + "****" + "8901", giving "123****8901". A null or empty value, or any other length,
	 * gives an empty string.
	 */
	private String formatPhone(String phone) {
		String phoneFormat = "";
		if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
			phoneFormat = new StringBuilder(phone.substring(0, 3)).append("****")
					.append(phone.substring(7, 11)).toString();
		}
		return phoneFormat;
	}

	/**
	 * 初始化findViewById
	 */
	private void setFindView() {
		mUserLoginLL = (LinearLayout) activity.findViewById(R.id.user_login_ll);
		mNicknameTV = (TextView) activity.findViewById(R.id.txtUserVip);
		rlUserInfo = (RelativeLayout) activity.findViewById(R.id.rlUserInfo);
		rlMyCard = (LinearLayout) activity.findViewById(R.id.rlMyCard);
		rlCarManage = (LinearLayout) activity.findViewById(R.id.rlCarManage);
		rlMyCollection = (LinearLayout) activity
				.findViewById(R.id.rlMyCollection);
		rlMsgCenter = (LinearLayout) activity.findViewById(R.id.rlMsgCenter);
		llSetting = (LinearLayout) activity.findViewById(R.id.llSetting);
		rlStopSubject = (LinearLayout) activity
				.findViewById(R.id.rlStopSubject);
		imgUserAvatar = (ImageView) activity.findViewById(R.id.imgUserAvatar);
		mLoginTV = (TextView) activity.findViewById(R.id.login_tv);
		txtUserPhone = (TextView) activity.findViewById(R.id.txtUserPhone);
		txtMessageNumber = (TextView) activity
				.findViewById(R.id.txtMessageNumber);
		mContactBtn = (Button) activity.findViewById(R.id.contact_btn);
		// Exactly one of the logged-in block and the login prompt is visible, chosen by whether a
		// user is present.
		if (MyApplication.user == null) {
			mUserLoginLL.setVisibility(View.GONE);
			mLoginTV.setVisibility(View.VISIBLE);
		} else {
			mUserLoginLL.setVisibility(View.VISIBLE);
			mLoginTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		// Every row and the contact button share the single onClick of this page, which tells them
		// apart by view id.
		rlUserInfo.setOnClickListener(this);
		rlMyCard.setOnClickListener(this);
		rlCarManage.setOnClickListener(this);
		rlMyCollection.setOnClickListener(this);
		rlMsgCenter.setOnClickListener(this);
		rlStopSubject.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		mContactBtn.setOnClickListener(this);
	}

	private void setPageView() {

		menu = new MenuDrawer(activity);
		/**
		 * 设置菜单布局Id
		 */
		menu.setConfiguration(R.layout.activity_user_manage);

	}

	/**
	 * 显示
	 */
	public void show() {
		menu.toggle();
	}

	public void close() {
		menu.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlUserInfo: // 用户信息
			// Both branches open LoginActivity when no user is present and UserInfoActivity
			// otherwise. This matches what go2Activity does for the other tags.
			if(LoginSPFunction.getInstance().getLoginTag() == 3){
				if(MyApplication.user == null){
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}else{
					activity.startActivity(new Intent(activity, UserInfoActivity.class));
				}
			}else{
				go2Activity(UserInfoActivity.class);
			}
			break;
		case R.id.rlCarManage: // 车管家
			go2Activity(UserCarManageActivity.class);
			break;
		case R.id.rlMsgCenter: // 消息中心
			go2Activity(MessageActivity.class);
			break;
		case R.id.rlMyCollection: // 我的收藏
			if (MyApplication.user != null) {
				activity.startActivity(new Intent(activity,
						ParkCollectActivity.class));
			} else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
			
			break;
		case R.id.rlMyCard: // 我的会员卡
			go2Activity(MemberInfoActivity.class);
			break;
		case R.id.rlStopSubject: // 停车点
			activity.startActivity(new Intent(activity,
					PromotionSubjectActivity.class));
			break;
		case R.id.llSetting: // 设置中心
			activity.startActivity(new Intent(activity, MySettingActivity.class));
			break;
		case R.id.contact_btn:
			activity.startActivity(new Intent(activity, ContactServiceActivity.class));
			break;
		default:
			break;
		}
		// The drawer closes after every click, including clicks on ids with no case.
		menu.close();
	}

	/**
	 * Guard for rows that need a signed-in user: when MyApplication.user is null, LoginActivity
	 * opens instead of act.
	 */
	private void go2Activity(Class act) {
		if (MyApplication.user == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			activity.startActivity(new Intent(activity, act));
		}
	}

	/**
	 * Picks one of three header states. Under login tag 3, it shows the stored WX nickname in the
	 * login text and requests the WX head image through getParkPhoto, whose result reaches
	 * mHandler; this branch leaves the message badge untouched. With a user present, it shows the
	 * user block, avatar, nickname, masked phone and badge. With no user, it shows the badge and
	 * the not-logged-in tip.
	 */
	public void moneyResume() {
		if (LoginSPFunction.getInstance().getLoginTag() == 3) {
			mUserLoginLL.setVisibility(View.GONE);
			mLoginTV.setVisibility(View.VISIBLE);
			mLoginTV.setText(LoginSPFunction.getInstance().getWXNickName());
			ParkFunctionEx fun = new ParkFunctionEx();
			List<String> list = new ArrayList<String>();
			list.add(LoginSPFunction.getInstance().getWXHeadImgUrl());
			fun.getParkPhoto(list, mHandler);
		} else if (MyApplication.user != null) {
			mUserLoginLL.setVisibility(View.VISIBLE);
			mLoginTV.setVisibility(View.GONE);
			updatePhoto();
			if (MyApplication.user != null) {
				mUserLoginLL.setVisibility(View.VISIBLE);
				mLoginTV.setVisibility(View.GONE);
				mNicknameTV.setText(MyApplication.user.getMemberNick());
				txtUserPhone.setText(formatPhone(MyApplication.user.getPhone()));
			} else {
				mUserLoginLL.setVisibility(View.GONE);
				mLoginTV.setVisibility(View.VISIBLE);
				MyApplication.is_login = true;
			}

			// The badge is hidden for a count of zero or below. Otherwise it shows the count as
			// text, so 3 shows "3".
			if (MyApplication.messageNumber <= 0) {
				txtMessageNumber.setVisibility(View.GONE);
			} else {

				txtMessageNumber.setText(MyApplication.messageNumber + "");

				txtMessageNumber.setVisibility(View.VISIBLE);
			}

		} else {
			if (MyApplication.messageNumber <= 0) {
				txtMessageNumber.setVisibility(View.GONE);
			} else {

				txtMessageNumber.setText(MyApplication.messageNumber + "");

				txtMessageNumber.setVisibility(View.VISIBLE);
			}
			mUserLoginLL.setVisibility(View.GONE);
			mLoginTV.setVisibility(View.VISIBLE);
			mLoginTV.setText(R.string.unlogin_tip);
		}
	}

	/**
	 * Callers must ensure MyApplication.user is not null. With an empty photo URL, the local photo
	 * is loaded and, under tag 2, the WX head image is also requested, so two images may reach
	 * mHandler and the later one wins. A photo URL that decodes to null leaves the current avatar
	 * in place.
	 */
	private void updatePhoto() {
		if ("".equals(MyApplication.user.getPhotoUrl())) {
			SdCardUtil.loadLocalPhoto(MyApplication.user.getMemberId(),
					mHandler, true);
			if (LoginSPFunction.getInstance().getLoginTag() == 2) {
				ParkFunctionEx fun = new ParkFunctionEx();
				List<String> list = new ArrayList<String>();

				list.add(LoginSPFunction.getInstance().getWXHeadImgUrl());
				fun.getParkPhoto(list, mHandler);

			}
		} else {
			Bitmap bmp = Tool.base64ToBitmap(MyApplication.user.getPhotoUrl());
			if (bmp != null) {
				imgUserAvatar.setImageBitmap(SdCardUtil.toRoundCorner(bmp));
			}
		}
	}


	/**
	 * Of the JPushListener callbacks, only ReceiveCustomMessage does anything; the rest are empty.
	 */
	@Override
	public void ReceiveRegistrationID(String registrationID) {

	}

	/**
	 * Shows the badge with MyApplication.messageNumber as it stands, without changing the count
	 * itself. It shows the badge even when the count is zero.
	 */
	@Override
	public void ReceiveCustomMessage(String customMessage) {
		txtMessageNumber.setVisibility(View.VISIBLE);
		txtMessageNumber.setText(MyApplication.messageNumber + "");
	}

	@Override
	public void ReceiveNotification(int notificationId) {

	}

	@Override
	public void OpenNotification() {

	}

	@Override
	public void ReceiveRichMedia(String richMedia) {

	}

	@Override
	public void ConnectionChange(boolean isConnected) {

	}

}
