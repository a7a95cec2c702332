/*
 * Runs the form for publishing a new long-term parking-space rental or editing an existing one.
 * Listeners and the cached user's phone are set in initData. A place chosen elsewhere arrives as a
 * POI event that fills the site name and coordinates. Photos picked in a separate screen come back
 * through onActivityResult into imgFiles, which drives the preview. Pressing publish runs
 * checkParameters and then connectToServer, which opens login if no user is cached, inserts a
 * record when mInfo is null, or otherwise updates the record loaded by initLayoutData; on success
 * the host activity returns RESULT_OK and finishes.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseFragment;
import com.garrovio.MFPParkingYY.ui.shareparking.PubSeatImgActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.QueryVillageActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PubLongShareFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "PubLongShareFragment";
	
	private ImageView img_show;
	/*发布出租照片图标*/
	private ImageView img_seatpubout;
	/*发布出租提示文字*/
	private TextView tv_seatimg;
	/*短期描述*/
	protected TextView vtv_short_share_tips;
	
	/*位置名称
	 * 输入字段：seat_area*/
	protected TextView tv_location;
	
	protected TextView park_code_title;
	
	protected LinearLayout title_container;
	protected LinearLayout edt_rent_container;
	
	private EditText edt_title;

	protected EditText mParkCode;
	
	private EditText edt_rent;
	/*联系人*/
	protected EditText edt_contact;
	/*联系电话*/
	protected EditText edt_phone;
	
	/*车位描述*/
	protected EditText et_seatdesc;
	
	protected RadioGroup rdbgroup;
	
	protected Button bt_publish;
	
	/**
	 * Set by the POI event: mSeatName is the district name, and mSeatsite is the district and POI
	 * title joined by a hyphen. mLng and mLat are degrees times one million, truncated to int and
	 * kept as strings. initLayoutData overwrites mSeatsite, mLng and mLat from a saved record.
	 */
	protected String mSeatName,mSeatsite,mLng,mLat;
	
	/*车位类型
	 * 地下：1，地上：2，私有车位：3
	 * */
	protected int mSeatType;

	/**
	 * Non-null only after initLayoutData received a record; its presence switches publishing from
	 * insert to update by that record's id.
	 */
	private SeatRentalInfo mInfo;
	
	/**
	 * Event code for which onEventMain casts the event's obj to a PoiItem.
	 */
	private static final int POI_XZQY=2;
	
	/*发布车位照片请求标识*/
	private int IMAGEREQ=1;
	
	/*车位照片*/
	protected ArrayList<String> imgFiles=new ArrayList<String>();
	
	/**
	 * When false, checkParameters accepts an empty description.
	 */
	protected boolean descIsNecessary=true;
	
	private DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up views here; listeners and field contents are attached later in initData().
		View rootView = inflater.inflate(R.layout.pub_long_share_fragment, container, false);
		img_show=(ImageView) rootView.findViewById(R.id.img_show);
		img_seatpubout=(ImageView) rootView.findViewById(R.id.img_seatpubout);
		tv_seatimg=(TextView) rootView.findViewById(R.id.tv_seatimg);
		vtv_short_share_tips=(TextView)rootView.findViewById(R.id.vtv_short_share_tips);
		
		tv_location=(TextView) rootView.findViewById(R.id.tv_location);
		park_code_title=(TextView) rootView.findViewById(R.id.park_code_title);
		title_container=(LinearLayout) rootView.findViewById(R.id.title_container);
		
		edt_rent_container=(LinearLayout) rootView.findViewById(R.id.edt_rent_container);
		edt_title=(EditText) rootView.findViewById(R.id.edt_title);
		mParkCode=(EditText) rootView.findViewById(R.id.park_code);
		edt_rent=(EditText) rootView.findViewById(R.id.edt_rent);
		edt_contact=(EditText) rootView.findViewById(R.id.edt_contact);
		edt_phone=(EditText) rootView.findViewById(R.id.edt_phone);
		et_seatdesc=(EditText) rootView.findViewById(R.id.et_seatdesc);
		
		rdbgroup=(RadioGroup) rootView.findViewById(R.id.rdbgroup);
		bt_publish=(Button) rootView.findViewById(R.id.bt_publish);
		isVisible=true;
		return rootView;

	}
	/**
	 * Left empty; all setup runs in the no-argument initData overload.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	

	private void initViewData(){
		mParkCode.setHint("");
		img_seatpubout.setOnClickListener(this);
		img_show.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		bt_publish.setOnClickListener(this);
		
		rdbgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
            	// Reads the checked id from the group instead of using arg1. Any other id leaves
            	// mSeatType unchanged.
            	int radioButtonId = arg0.getCheckedRadioButtonId();
            	switch (radioButtonId) {
				case R.id.rdb_under:
					mSeatType=1;
					break;
				case R.id.rdb_above:
					mSeatType=2;
					break;
				case R.id.rdb_private:
					mSeatType=3;
					break;
				default:
					break;
				}
            }
        });
		// The short-term tip is hidden on this long-term form. The phone field is prefilled only
		// when a user is cached.
		vtv_short_share_tips.setVisibility(View.GONE);
		if(Cache.getUser() != null )
			edt_phone.setText(Cache.getUser().getPhone());
	}
	@Override
	protected void initData() {
		// Listeners are attached first, then updateLayoutUI runs as the per-state layout hook.
		initViewData();
		updateLayoutUI();
	}
	@Override
	protected void onEventMain(AllEvents what) {
		switch (what.what) {
		case POI_XZQY:
			// Example: a POI in district A titled B gives mSeatsite "A-B". Longitude 116.397128
			// gives mLng "116397128". Black text marks the location as chosen.
			PoiItem poi = (PoiItem) what.obj;
			mSeatName= poi.getAdName();
			mSeatsite=poi.getAdName()+"-"+poi.getTitle();
			mLng=(int)(poi.getLatLonPoint().getLongitude()* 1E6)+"";
			mLat=(int)(poi.getLatLonPoint().getLatitude()* 1E6)+"";
			tv_location.setText(mSeatsite);
			tv_location.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_location:
				startSearch();
				break;
			case R.id.bt_publish:
				/* 校验参数 */
				checkParameters();
				break;
			// The preview and the upload icon both open the same photo picker.
			case R.id.img_show:
			case R.id.img_seatpubout:
				pubOutSelImg();
				break;
			default:
				break;
		}
	}
	private void pubOutSelImg(){
		Intent intent=new Intent(activity,PubSeatImgActivity.class);
		// The current list is passed so the picker starts from the existing selection; the result
		// comes back under the same extra key.
		intent.putExtra("seat_pub_images", imgFiles);
		this.startActivityForResult(intent, IMAGEREQ);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code is accepted as long as extras exist, and the returned list replaces
		// imgFiles entirely.
		if (requestCode == IMAGEREQ && data!=null && data.getExtras()!=null) {
			imgFiles=data.getExtras().getStringArrayList("seat_pub_images");
			initImage(imgFiles);
		}
	}
	
	/**
	 * 回显车位产权照
	 */
	protected void initImage(ArrayList<String> imgFiles){
		// An empty list leaves the preview exactly as it was.
		if (imgFiles.size()!=0) {
			String path="";
			int validimgcount=0;
			for (int i = 0; i < imgFiles.size(); i++) {
				// "default_image_url" entries are placeholders: they are not counted, and the
				// first other entry becomes the preview. Example: [default_image_url, p1, p2]
				// gives path p1 and a count of 2.
				if (!imgFiles.get(i).equals("default_image_url")) {
					validimgcount++;
					//取产权照
					if (TextUtils.isEmpty(path)) 
						path=imgFiles.get(i);
				}
			}
			if (!TextUtils.isEmpty(path)) {
				img_show.setVisibility(View.VISIBLE);
				if(path.startsWith("http://") || path.startsWith("https://"))
					ImageLoader.getInstance().displayImage(path, img_show,options);
				else
					ImageLoader.getInstance().displayImage("file://"+path, img_show,options);
				img_seatpubout.setVisibility(View.GONE);
				tv_seatimg.setText("已上传"+validimgcount+"张照片");
				tv_seatimg.setTextColor(getResources().getColor(R.color.white));
			}else {
				// Every entry was a placeholder, so the upload prompt comes back in grey.
				img_show.setVisibility(View.GONE);
				img_seatpubout.setVisibility(View.VISIBLE);
				tv_seatimg.setText(getString(R.string.make_photo_rental_quickly));
				tv_seatimg.setTextColor(getResources().getColor(R.color.text_color_gray));
			}
		}
	}
	
	
	/**
	 * Builds the insert request from the form. Rental type and status are fixed to "1", and the
	 * title, description, contact and park code pass through CommUtils.filteringText. The location
	 * values come from the last POI event. Reached only through uploadPicsToOSS, which has already
	 * checked that a user is cached.
	 */
	private void pubOutSeatInfo(){
		String userid=Cache.getUser().getMemberId();
		
		/*租凭类型：长期 1*/
		String rental_type="1";
		//1:发布状态
		String seat_status="1";
		
//		发布纬度在发布车位信息的时候就确认了，也是在选择小区的时候就设置了
		String lng=mLng;
		String lat=mLat;
		
		
		String seat_type=mSeatType+"";
		//描述
		String seat_desc=et_seatdesc.getText().toString();
		seat_desc=CommUtils.filteringText(seat_desc);
		String seat_title =edt_title.getText().toString();
//		标题
		seat_title=CommUtils.filteringText(seat_title);
//		    位置
        String seat_site=mSeatsite;
        //价格
        String seat_price=edt_rent.getText().toString();
        //联系电话
        String phone_number=edt_phone.getText().toString();
        //        联系人
        String contact_name=edt_contact.getText().toString();
//        联系人
        contact_name=CommUtils.filteringText(contact_name);
      //位置名称
        String seat_area=mSeatName;
//        车位编号
        String  seat_share_code=mParkCode.getText().toString();
        seat_share_code=CommUtils.filteringText(seat_share_code);
		ShareParkingFunction.InsertSeatRentalInfo(activity,userid, rental_type, seat_status, lng, lat, seat_type, seat_desc, seat_title,seat_site , seat_price, phone_number,contact_name, seat_area, seat_share_code, imgFiles, new RequestCallback() {
			@Override
			public void onResult(boolean result, Object obj, int serviceId) {
				// Hides the prompt shown in uploadPicsToOSS. On failure obj is cast to String and
				// toasted.
				activity.hidePrompt();
				if (result) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}else {
					Toast.makeText(activity, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 不同的状态显示不同的布局UI
	 */
	protected void updateLayoutUI(){
		
	}
	/**
	 * Single step from passed validation to publishing.
	 */
	protected void connectToServer(){
		uploadPicsToOSS();
	}
	/**
	 * Starts the search without a request code; this fragment receives places only through
	 * onEventMain with POI_XZQY.
	 */
	protected void startSearch(){
		Intent intent=new Intent(activity,QueryVillageActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Without a cached user it opens login and publishes nothing. Otherwise it shows the progress
	 * prompt that the request callbacks hide, then inserts or updates depending on mInfo.
	 */
	private void uploadPicsToOSS(){
		if (Cache.getUser()==null) {
			Intent itIntent=new Intent(activity,LoginActivity.class);
			startActivity(itIntent);
		}else {
			activity.showPrompt(getString(R.string.pub_ing));
			if (mInfo==null) {
				pubOutSeatInfo();
			}else {
				updateOutSeatInfo();
			}
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast: photos present, then
	 * required fields (the description only when descIsNecessary), contact, park code, a title of
	 * at least 8 characters, the phone, and finally the first two photos.
	 */
	protected void checkParameters(){
		if (imgFiles.isEmpty()) {
			Toast.makeText(activity, "请先选择产权照片", Toast.LENGTH_SHORT).show();
			return;
		}
		String photo1="",
				photo2="";
		// photo1 and photo2 are the first two entries. With one entry, photo2 stays empty, so
		// publishing needs at least two.
		if (imgFiles.size()>=2) {
			photo1=imgFiles.get(0);
			photo2=imgFiles.get(1);
		}else if (imgFiles.size()==1) {
			photo1=imgFiles.get(0);
		}
		// The location is checked by tv_location's text, so a location loaded by initLayoutData
		// counts as filled.
		if (edt_title.getText().toString().trim().equals("")||
				tv_location.getText().toString().trim().equals("")||
				edt_rent.getText().toString().trim().equals("")||
				edt_phone.getText().toString().trim().equals("")||
				(et_seatdesc.getText().toString().trim().equals("") && descIsNecessary)
				) {
			Toast.makeText(activity, getString(R.string.necessary_item_please), Toast.LENGTH_SHORT).show();
		} else if(edt_contact.length()<1){
			Toast.makeText(activity, getString(R.string.contact_style_error), Toast.LENGTH_SHORT).show();
		}else if(mParkCode.getText().toString().length()<1){
			Toast.makeText(activity, getString(R.string.park_code_style_error), Toast.LENGTH_SHORT).show();
		}else if(edt_title.length()<8){
			Toast.makeText(activity, getString(R.string.eight_word_necessary), Toast.LENGTH_SHORT).show();
		}else if(edt_phone.length()>=11 && edt_phone.getText().charAt(0)=='1'){
			if(mParkCode.getText().toString().length()<1){
				Toast.makeText(activity, getString(R.string.park_code_error), Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(photo1) || photo1.equals("default_image_url")) {
				Toast.makeText(activity, "请先选择产权照片", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(photo2) || photo2.equals("default_image_url")) {
				Toast.makeText(activity, "请先选择车位照片", Toast.LENGTH_SHORT).show();
			}else {
				connectToServer();
			}
			
		}else{
			Toast.makeText(activity, getString(R.string.phone_style_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Loads a saved record for editing; setting mInfo turns later publishing into an update.
	 * mSeatName is not set, so an update sends the record's area until a new POI is chosen.
	 */
	protected void initLayoutData(SeatRentalInfo info){
		if (info!=null) {
			mInfo=info;
			edt_title.setText(info.getSeat_title());
			tv_location.setText(info.getSeat_area());
			mSeatsite=info.getSeat_site();
			mParkCode.setText(info.getSeat_share_code());
			mLng=info.getLng();
			mLat=info.getLat();
			edt_rent.setText(String.valueOf(CommUtils.getDecimalFormatInteger(info.getSeat_price())));
			edt_contact.setText(info.getContact_name());
			edt_phone.setText(info.getPhone_number());
			// Types 1–3 check children 0–2, so the group's first three children must be
			// RadioButtons in type order. mSeatType is also assigned directly, which covers types
			// outside that range.
			switch (info.getSeat_type()) {
			case 1:
				((RadioButton)rdbgroup.getChildAt(0)).setChecked(true);
				break;
			case 2:
				((RadioButton)rdbgroup.getChildAt(1)).setChecked(true);
				break;
			case 3:
				((RadioButton)rdbgroup.getChildAt(2)).setChecked(true);
				break;
			default:
				break;
			}
			mSeatType=info.getSeat_type();
			et_seatdesc.setText(info.getSeat_desc());
			//1.取出产权照
			if (!TextUtils.isEmpty(info.getPicture1())) {
				imgFiles.add(info.getPicture1());
			}
			
			if (!TextUtils.isEmpty(info.getPicture2())) {
				imgFiles.add(info.getPicture2());
			}
			
			if (!TextUtils.isEmpty(info.getPicture3())) {
				imgFiles.add(info.getPicture3());
			}
			if (!TextUtils.isEmpty(info.getPicture4())) {
				imgFiles.add(info.getPicture4());
			}
			if (!TextUtils.isEmpty(info.getPicture5())) {
				imgFiles.add(info.getPicture5());
			}
			
			if (!TextUtils.isEmpty(info.getPicture6())) {
				imgFiles.add(info.getPicture6());
			}
			// 2.显示产权照预览图片
			initImage(imgFiles);
			
		}
	}
	
	/**
	 * Sends the edited form against the loaded record's id, node id and customer id. Site and area
	 * fall back to the record's values when no new POI was chosen. mLng and mLat are sent as they
	 * stand, since initLayoutData already set them from the record.
	 */
	private void updateOutSeatInfo() {
		if (mInfo != null) {
			String seat_type=mSeatType+"";
			//描述
			String seat_desc=et_seatdesc.getText().toString();
			String seat_title =edt_title.getText().toString();
//			    位置
			String seat_site=TextUtils.isEmpty(mSeatsite)?mInfo.getSeat_site():mSeatsite;
			//发布状态
			String  pub_status="1";
			//         价格
			String seat_price=edt_rent.getText().toString();
			//联系电话
			String phone_number=edt_phone.getText().toString();
			//        联系人
			String contact_name=edt_contact.getText().toString();
			//        车位编号
			String  seat_share_code=mParkCode.getText().toString();
			//        位置名称
			String seat_area=TextUtils.isEmpty(mSeatName)?mInfo.getSeat_area():mSeatName;
			ShareParkingFunction.UpdateSeatRentalInfoById(activity, mInfo.getId(), mInfo.getNode_id(), mInfo.getCust_id(),"1",pub_status, mLng, mLat, seat_type, seat_desc, seat_title, seat_site, seat_price, phone_number, contact_name, seat_area, seat_share_code, imgFiles,new RequestCallback(){
				@Override
				public void onResult(boolean result, Object obj, int serviceId) {
					activity.hidePrompt();
					if (result) {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}else {
						Toast.makeText(activity, (String)obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

}
