/*
 * Lets the signed-in user view and edit their avatar, nickname, gender and ID number, then submit
 * the changes. On creation it looks up views, wires clicks and loads data: with no network it only
 * shows the no-network panel; otherwise it loads either the WX profile values (login tag 3) or the
 * member's cached photo and server profile. Asynchronous results arrive as messages to mHandler,
 * which fills views, shows errors, or refreshes the cache and closes after a successful save. An
 * avatar comes from the gallery or camera, goes through a delayed crop request and is kept in
 * bitmapPhoto for upload. Nickname and ID edits return through onActivityResult, and the finish
 * button validates the fields and sends MyApplication.user.
 */
package com.garrovio.MFPParkingYY.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.LoginSPFunction;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.BitmapHelper;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.IDCheckUtils;
import com.garrovio.MFPParkingYY.tool.SdCardUtil;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.ModifyNicknameActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes 160 to 166 tell onActivityResult which launched screen is answering. 163 is
	 * instead a message code for mHandler and must stay distinct from the handler's other what
	 * values (0, 1, 2, 6, 24, 40, 1003).
	 */
	private static final int CODE_CAMERA_REQUEST = 161; // 拍照
	private static final int CODE_GALLERY_REQUEST = 160; // 本地相册图片
	private static final int CODE_CROP_REQUEST = 162; // 头像编辑
	private static final int CODE_DELAY_ACTION = 163; // 延时启动裁剪
	public static final int CODE_MODIFY_NICKNAME = 164; // 修改昵称

	public static final int CODE_INPUT_INDENTIFY = 165; // 输入身份证号
	public static final int CODE_INPUT_PHONE = 166; // 输入手机号

	/**
	 * Holds the MyApplication.user reference read when the activity is constructed; only the
	 * camera path reads it, and the rest of the class reads MyApplication.user directly.
	 */
	UserModel user = MyApplication.user;

	private BaseTitle title;
	private RelativeLayout mAvatarRL;// 头像
	private RelativeLayout mNickNameRL;// 昵称
	private RelativeLayout mSexRL;// 性别
	private RelativeLayout mPhoneRL;// 手机
	private RelativeLayout mIdentifyRL;// 身份证号
	private ImageView mAvatarIV;
	private TextView mNickNameTV;// 昵称
	private TextView mSexTV;// 性别
	private TextView mPhoneTV;// 手机号
	private TextView mIdentifyTV;// 身份证号

	private ActionSheetDialog mChoosePicDialog;// 选择照片
	private ActionSheetDialog mChooseSexDialog;// 选择性别
	
	/**
	 * Unrounded avatar bitmap. It is set from the crop result, the cache message or the stored
	 * base64 photo; updateUser requires it to be non-null and base64-encodes it for upload.
	 */
	private Bitmap bitmapPhoto;// 用户头现bitmap

	private RelativeLayout  rltNoNet;

	boolean has_chahce = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		this.setLayoutId(R.layout.activity_userinfo);
		this.getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}

	@Override
	protected void onDestroy() {
		SdCardUtil.clearChache();
		super.onDestroy();
	}
	
	private void initialization() {
		findViews();
		setOnListener();
		initData();
	}

	private void findViews() {
		title.setInitialization();
		title.getTxtTitle().setText(R.string.user_info);
		title.getBtnFunction().setVisibility(View.VISIBLE);
		title.getBtnFunction().setText(R.string.finish);

		mAvatarRL = (RelativeLayout) findViewById(R.id.rlAvatar);
		mNickNameRL = (RelativeLayout) findViewById(R.id.rlNickName);
		mSexRL = (RelativeLayout) findViewById(R.id.rlSex);
		mIdentifyRL = (RelativeLayout)findViewById(R.id.rlIdentify);
		mAvatarIV = (ImageView) findViewById(R.id.imgUserAvatar);
		mNickNameTV = (TextView) findViewById(R.id.tvNickName);
		mSexTV = (TextView) findViewById(R.id.tvSex);
		mPhoneTV=(TextView) findViewById(R.id.phone_tv);
		mPhoneRL=(RelativeLayout) findViewById(R.id.rlPhone);
		mIdentifyTV=(TextView) findViewById(R.id.tvIdentify);
		rltNoNet=(RelativeLayout) findViewById(R.id.rltNoNet);
		
		// Login tag 3 profiles get no finish button and no phone row.
		if (LoginSPFunction.getInstance().getLoginTag() == 3) {
			title.getBtnFunction().setVisibility(View.GONE);//隐藏完成按钮
			mPhoneRL.setVisibility(View.GONE);// 隐藏电话
		}
	}
	
	/** 结果码 */
	private static final int CODE_NetWork_Error = 0; //网络错误
	private static final int CODE_Retrieve_FINISH = 1;
	private static final int CODE_TIME_OUT=2;
	private static final int CODE_FROM_CACHE=40;

	private static final int CODE_UPLOAD_CHANGE_FINISH=24;//提交修改成功
	private static final int CODE_PHOTO_FINISH=6;//图片获取成功
	private static final int CODE_WX_GET_DATA=1003;

	/**
	 * Created on the UI thread, so messages are handled on the main looper and can touch views
	 * directly. It receives results from the helpers it is passed to and the delayed crop trigger.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Save succeeded: SdCardUtil.updateChache runs and the screen finishes.
			case CODE_UPLOAD_CHANGE_FINISH:
				hidePrompt();
				Toast.makeText(getApplicationContext(), "信息已成功更新!", Toast.LENGTH_SHORT).show();
				SdCardUtil.updateChache();
				UserInfoActivity.this.finish();
				break;
			// A cached avatar replaces the view only if the payload is a Bitmap; anything else,
			// including null, is ignored.
			case CODE_FROM_CACHE:
				//检测缓存中的图片
				Object o=msg.obj;
				if(o!=null&&(o instanceof Bitmap)){
					bitmapPhoto=(Bitmap) o;
					mAvatarIV.setImageBitmap(bitmapPhoto);
				}
				break;
			case CODE_TIME_OUT:
				hidePrompt();
				CommUtils.showToast(UserInfoActivity.this,R.string.connect_time_out);
				break;
			case CODE_NetWork_Error:
				hidePrompt();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			// The message object is shown as-is in a toast, so the sender must attach a non-null
			// obj.
			case CODE_Retrieve_FINISH:
				hidePrompt();
				String error=msg.obj.toString();
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				break;

			// Only the first picture in the list is used, and a missing bitmap leaves the current
			// avatar in place.
			case CODE_PHOTO_FINISH:
				hidePrompt();
				List<SlidingPictureModel> photo_list = (List<SlidingPictureModel>) msg.obj;
				if(photo_list!=null && photo_list.size()>0) {
					SlidingPictureModel sdata = photo_list.get(0);
					Bitmap bmp = sdata.getPictureBitmap();
					if(bmp != null)
						mAvatarIV.setImageBitmap(bmp);
						
				}
				break;
			case CODE_WX_GET_DATA:
				hidePrompt();

				// Clickability is reset from the login tag each time profile data arrives, which
				// keeps the rows locked for login tag 3.
				if(LoginSPFunction.getInstance().getLoginTag()==3) {
					mNickNameRL.setClickable(false);
					mPhoneRL.setClickable(false);
					mIdentifyRL.setClickable(false);
					mSexRL.setClickable(false);
				}else {
					mNickNameRL.setClickable(true);
					mPhoneRL.setClickable(true);
					mIdentifyRL.setClickable(true);
					mSexRL.setClickable(true);
				}
				
				mPhoneTV.setText(formatPhone(MyApplication.user.getPhone()));
				// The stored photo is a base64 string; if decoding yields null, the existing
				// avatar stays.
				bitmapPhoto = Tool.base64ToBitmap(MyApplication.user.getPhotoUrl());
				if(bitmapPhoto!=null)
					mAvatarIV.setImageBitmap(SdCardUtil.toRoundCorner(bitmapPhoto));
				// Gender "1" shows 男 and any other value shows 女, matching how updateUser maps the
				// label back to "1" or "0".
				mSexTV.setText(MyApplication.user.getMemberGender().equals("1") ? "男" : "女");
				mNickNameTV.setText(MyApplication.user.getMemberNick());
				break;
			// Starts the crop screen prepared by cropRawPhoto, then falls into the empty default
			// case.
			case CODE_DELAY_ACTION:
				startActivityForResult(cropIntent, CODE_CROP_REQUEST);
			default:
				break;
			}
		}
		
	};

	private void setOnListener() {
		mAvatarRL.setOnClickListener(this);
		mNickNameRL.setOnClickListener(this);
		mSexRL.setOnClickListener(this);
		mPhoneRL.setOnClickListener(this);
		mIdentifyRL.setOnClickListener(this); // 修改身份证号
		title.getBtnFunction().setOnClickListener(this);
	}

	private void initData() {
		// A network state of -1 shows the no-network panel and skips all loading, so the views
		// keep their layout defaults.
		if(ICESystem.getNetworkState()==-1) {
			rltNoNet.setVisibility(View.VISIBLE);
		}else {
			showPrompt("正在加载...");
			// Login tag 3 fills the nickname and gender from the WX values in LoginSPFunction,
			// locks every row and requests the head image as a one-item picture list; gender "1"
			// shows 男, anything else 女.
			if (LoginSPFunction.getInstance().getLoginTag() == 3) {//微信图片
				mNickNameTV.setText(LoginSPFunction.getInstance().getWXNickName());
				
				mNickNameRL.setClickable(false);
				mPhoneRL.setClickable(false);
				mIdentifyRL.setClickable(false);
				mSexRL.setClickable(false);

				String sex=LoginSPFunction.getInstance().getWXSex();
				ParkFunctionEx fun = new ParkFunctionEx();
				List<String> list = new ArrayList<String>();
				list.add(LoginSPFunction.getInstance().getWXHeadImgUrl());
				fun.getParkPhoto(list,mHandler);
				mSexTV.setText(sex.equals("1") ? "男" : "女");
			}else {//获取用户个人信息
				// Other logins request the member's locally cached photo and then the server
				// profile, both reporting back through mHandler.
				SdCardUtil.loadLocalPhoto(MyApplication.user.getMemberId(), mHandler, true);
				UserBaseFunction.queryPersonalInfo(MyApplication.user.getMemberId(),mHandler);
			}
			
		}

	}

	/**
	 * 验证输入字段
	 * @return
	 */
	private boolean inputCheck(){
		// An empty ID field passes; any other value must pass the 18-character ID check.
		String idCard=mIdentifyTV.getText().toString();
		boolean check ;
		if("".equals(idCard)){
			check = true;
		}else {
			// A 17-character entry gets an X appended, so it is checked as an 18-character ID
			// whose last character is X.
			if (idCard.length()==17) {
				idCard+="X";
			}

			check= IDCheckUtils.isValidate18Idcard(idCard) ;
		}
		return check ;
	}

	//更新用户信息
	public void updateUser(View view){
		if(ICESystem.getNetworkState()==-1){
			CommUtils.showToast(R.string.net_error);
		} else {
			// Checks run in the order avatar, nickname, gender, and each stops with a toast;
			// without a cropped, cached or loaded avatar, the save is refused.
			if (bitmapPhoto == null) {
				CommUtils.showToast("请上传头像");
				return;
			}

			String nametext = mNickNameTV.getText().toString().trim();
			if (TextUtils.isEmpty(nametext)) {
				CommUtils.showToast("请输入昵称");
				return;
			}

			String genderText = mSexTV.getText().toString().trim();
			if (TextUtils.isEmpty(genderText)) {
				CommUtils.showToast("请选择性别");
				return;
			}
			
			// Only the exact label 男 maps to "1"; anything else, including 女, maps to "0".
			String gender = "0";
			if ("男".equals(mSexTV.getText().toString())) {
				gender = "1";
			}
			
			showPrompt("数据提交中...");
			// The shared user is changed before the request is sent, so these values remain in
			// MyApplication.user whatever the server answers; an empty ID field leaves the old ID
			// untouched.
			String photokey = Tool.bitmapToBase64(bitmapPhoto);
			MyApplication.user.setPhotoUrl(photokey);
			MyApplication.user.setMemberNick(mNickNameTV.getText().toString());
			MyApplication.user.setMemberGender(gender);
			if (!TextUtils.isEmpty(mIdentifyTV.getText().toString())) {
				MyApplication.user.setMemberPid(mIdentifyTV.getText().toString());
			}
			//更新用户信息
			UserBaseFunction.modifyPersonalInfo(MyApplication.user,mHandler);
		}
	}

	//选取相片
	public void pickPhoto(View view){
		mChoosePicDialog = new ActionSheetDialog(this)
		.builder()
		.setTitle(getResources().getString(R.string.avatar_source))
		.setCancelable(false)
		.setCanceledOnTouchOutside(true)
		.addSheetItem(getResources().getString(R.string.had_photo), ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						choseHeadImageFromGallery();
					}
				})
				.addSheetItem(getResources().getString(R.string.take_a_photo), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						choseHeadImageFromCamera();
					}
				});
		mChoosePicDialog.show();
	}
	
	//从本地相册取图片 
	protected void choseHeadImageFromGallery(){
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
		openAlbumIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, CODE_GALLERY_REQUEST);
	}
	private Uri imageUri;

	//拍照上传 
	private void choseHeadImageFromCamera(){
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target URI is kept in imageUri so the camera result can fall back to it when the
		// camera returns no data URI.
		imageUri = SdCardUtil.getHeadImageUri(user.getMemberId());
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, CODE_CAMERA_REQUEST);
	}

	// 裁剪原始的图片
	public void cropRawPhoto(Uri uri){
		// Builds a square crop request with a 200x200 output that returns the bitmap inline
		// (return-data). It stores the Intent in cropIntent and posts the launch to mHandler after
		// 100 ms rather than starting it here.
		cropIntent=new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// outputX,outputY : 裁剪图片宽高
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", true);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mHandler.sendEmptyMessageDelayed(CODE_DELAY_ACTION, 100);
	}
	
	/**
	 * 上传成功后的信息
	 * @param map
	 */
	protected void uploadLocalInfo(HashMap<String,String> map){
		// Copies only the keys present in map onto MyApplication.user; a missing key leaves that
		// field as it was.
		String membername=map.get("memberName");
		String memberNick=map.get("memberNick");
		String memberGender=map.get("memberGender");
		String memberPid=map.get("memberPid");
		if(membername!=null)
			MyApplication.user.setMemberName(membername);
		if(memberNick!=null)
			MyApplication.user.setMemberNick(memberNick);
		if(memberGender!=null)
			MyApplication.user.setMemberGender(memberGender);
		if(memberPid!=null)
			MyApplication.user.setMemberPid(memberPid);
	}
	
	private Intent cropIntent;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, for any request code, shows the cancel toast and returns before the
		// switch and before super.onActivityResult.
		if(resultCode!=Activity.RESULT_OK){
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
            return;
		}
		switch (requestCode) {
		case CODE_GALLERY_REQUEST:// 相册
			if (data != null)
				cropRawPhoto(data.getData());
			break;
		case CODE_CAMERA_REQUEST:// 相机
			// Camera results require an SD card. A data URI returned by the camera wins; otherwise
			// the URI chosen in choseHeadImageFromCamera is cropped.
			if (SdCardUtil.hasSdcard()){
				if (data != null && data.getData() != null){
					Uri imgUri = data.getData();
					cropRawPhoto(imgUri);
				}
				else
					cropRawPhoto(imageUri);
			} else {
				Toast.makeText(getApplication(), "您的设备不存在sd卡", Toast.LENGTH_LONG).show();
			}
			break;
		case CODE_CROP_REQUEST:// 修剪头像
			if (data != null) {
				has_chahce=true;
				// Because return-data is set, the cropped image arrives as the "data" Parcelable
				// extra.
				Bitmap tmpBmp = data.getParcelableExtra("data");
				if(tmpBmp!=null) {
					// The bitmap is compressed with 60, 60 and kept unrounded in bitmapPhoto for
					// upload. The view gets a round-cornered copy, and a cache copy is saved under
					// temp_ plus the member id.
					Bitmap bitmap = BitmapHelper.compressBitmap(tmpBmp, 60, 60);
					bitmapPhoto=bitmap;
					mAvatarIV.setImageBitmap(SdCardUtil.toRoundCorner(bitmap));
					SdCardUtil.saveCachePhoto(bitmap, "temp_"+MyApplication.user.getMemberId());
				} else {
					CommUtils.showToast("头像编辑失败");
				}
			}
			break;
		case CODE_MODIFY_NICKNAME:
			if(data!=null){
				String nickname=data.getStringExtra("nickname");
				// An empty or missing result keeps the current text; the ID and phone cases below
				// follow the same rule.
				if(nickname!=null&&nickname.length()>0){
					mNickNameTV.setText(nickname);
				}
			}
			break;
		case CODE_INPUT_INDENTIFY:
			if(data!=null){
				// The ID result is read from the same "nickname" extra as the nickname result,
				// since both are edited in ModifyNicknameActivity.
				String identify=data.getStringExtra("nickname");
				if(identify!=null&&identify.length()>0){
					mIdentifyTV.setText(identify);
				}
			}
			break;
		case CODE_INPUT_PHONE:
			if(data!=null){
				String phone=data.getStringExtra("nickname");
				if(phone!=null&&phone.length()>0){
					mPhoneTV.setText(phone);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case 0:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
			case 2:
				rltNoNet.setVisibility(View.VISIBLE);
				hidePrompt();
				break;
		// The network is checked here, and updateUser checks it again.
		case R.id.btnFunction:
			if(ICESystem.getNetworkState()==-1){
				CommUtils.showToast(this, R.string.net_error2);
			}else {
				updateUser(v);
			}
			break;
		case R.id.rlAvatar:
            pickPhoto(v);
            break;
		case R.id.rlNickName:
				// The flag extra carries the same code that is used as the request code, which
				// onActivityResult reads back.
				Intent nickNameInent = new Intent(UserInfoActivity.this, ModifyNicknameActivity.class);
				nickNameInent.putExtra("flag", UserInfoActivity.CODE_MODIFY_NICKNAME);
				startActivityForResult(nickNameInent, UserInfoActivity.CODE_MODIFY_NICKNAME);
			break;
		case R.id.rlSex:
			// Choosing a gender only changes the label; it is sent when the finish button runs
			// updateUser.
			mChooseSexDialog = new ActionSheetDialog(this)
			.builder()
			.setTitle("请选择性别")
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							mSexTV.setText("男");//保存性别
						}
					})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							mSexTV.setText("女");//保存性别
						}
					});
			mChooseSexDialog.show();
			break;
			case R.id.rlIdentify://修改身份证号
				Intent identifyInent = new Intent(UserInfoActivity.this, ModifyNicknameActivity.class);
				identifyInent.putExtra("flag", UserInfoActivity.CODE_INPUT_INDENTIFY);
				startActivityForResult(identifyInent, UserInfoActivity.CODE_INPUT_INDENTIFY);
				break;
		default:
			break;
		}
		
	}

	/**
	 * Masks an 11-character number to its first three and last four characters, e.g. 12345678901
	 * becomes 123****8901; any other length, or empty input, yields an empty string.
	 */
	private String formatPhone(String src) {
		String dest = "";
		if(!TextUtils.isEmpty(src) && src.length()==11) {
			dest = src.substring(0,3) + "****" + src.substring(7, 11);
		}
		return dest;
	}
}
