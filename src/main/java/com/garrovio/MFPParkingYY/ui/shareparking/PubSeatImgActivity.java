/*
 * Lets the user fill the photo slots for a parking-space rent/sale listing, then returns the
 * finished path list to the caller. The list arrives in the SEAT_PUB_IMAGES extra and is shared
 * with SeatImageAdapter1, which draws the grid. Tapping a cell opens a sheet offering the camera
 * or PhotoAlbumActivity. Both paths come back through onActivityResult, which writes into that
 * cell. Slots 0 (property-rights photo) and 1 (space photo) must be filled before the "finish"
 * button returns the list with RESULT_OK.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.SeatImageAdapter1;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.tool.DiscCache;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.io.File;
import java.util.ArrayList;

/**
 * [车位租售 - 多图发布] 
 */
public class PubSeatImgActivity extends BaseActivity  implements  
	SeatImageAdapter1.OnImageClickListener 
{
	/**
	 * Bound in initViews. It must exist before initData attaches the adapter.
	 */
	private GridView gview;
	/**
	 * Created in setICEContentView, before the superclass call, so it already exists when
	 * initViews configures it.
	 */
	private BaseTitle title;

	public static final String SEAT_PUB_IMAGES = "seat_pub_images";//接收参数 key
	//发表活动，添加多图结束，数据处理
	public static final String GET_ALBUM_IMAGES = "getalbumimages";//返回图库拍照数据  key

	/**
	 * Replaced in initData by the caller's list. That same object is then given to the adapter and
	 * sent back in the result.
	 */
	private ArrayList<String> imgFiles = new ArrayList<String>();
 
	private SeatImageAdapter1 sim_adapter;

	/**
	 * Shared by onImageClick and the camera branch of onActivityResult. Being static, both fields
	 * outlive this instance for as long as the process lives.
	 */
	private static String CAMERAPICPATH = "";//拍照图片存储（绝对）地址
	private static int CAMERAPOS = 0;//照相，返回数据处理
	
	private final static int CODE_CAMERA_REQUEST = 0xa1;//相机拍照
	
	/**
	 * Album request codes encode the grid position: position 3 is sent as 104, and
	 * onActivityResult subtracts 101 to get 3 back.
	 */
	private final static int REQUEST_CODE_BASE = 101;//进入图库请求base值

	private final static int IMAGE_MAX_COUNT = 6;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initViews must run first, because initData needs gview to attach the adapter.
		initViews();
		
		initData();
	}
	
	/**
	 * @param act        A class extends from Activity
	 */
	@Override
	public void setICEContentView(Activity act) {
		title = new BaseTitle(PubSeatImgActivity.this, true);
		
		setLayoutId(R.layout.activity_seat_img_pubout);
		
		getLayoutPopupIds().add(R.layout.please_no_net);
 
		super.setICEContentView(act);
	}
 
	private void initViews() {
		
		title.setInitialization();	
		
		title.getTxtTitle().setText(getString(R.string.add_images));
		
		title.getBtnFunction().setText(getString(R.string.already_finish));
		title.getBtnFunction().setTextColor(this.getResources().getColor(R.color.renewal_bg));
		
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Beyond the count check, slot 0 and then slot 1 must hold a real path; an empty
				// string or "default_image_url" counts as unfilled.
				if (imgFiles.size() > 6) {
					Toast.makeText(PubSeatImgActivity.this, "最多只能选择6张图片", Toast.LENGTH_SHORT).show();
				} else {
					String cheanquanpic = imgFiles.get(0);
					if (TextUtils.isEmpty(cheanquanpic) ||
							cheanquanpic.equals("default_image_url")) {
						Toast.makeText(PubSeatImgActivity.this, "产权照片不能为空", Toast.LENGTH_SHORT).show();
					} else { 
						String cheweipic = imgFiles.get(1);
						if (TextUtils.isEmpty(cheweipic) ||
								cheweipic.equals("default_image_url")) {
							Toast.makeText(PubSeatImgActivity.this, "车位照片不能为空", Toast.LENGTH_SHORT).show();
						} else {  
							Intent intent = new Intent();
							intent.putStringArrayListExtra(SEAT_PUB_IMAGES, imgFiles);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		}); 
		
		gview = (GridView) findViewById(R.id.gview);
	}
 
	private void initData() {
		imgFiles = getIntent().getStringArrayListExtra(SEAT_PUB_IMAGES);
  
		sim_adapter = new SeatImageAdapter1(imgFiles, this);
		gview.setAdapter(sim_adapter);
		
		sim_adapter.setmListener(this);
	}
	 
	private void openAlbumActivity(int position) {
		int reqcode = REQUEST_CODE_BASE + position;
		
		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		// With 5 cells in the adapter, up to 2 images may be picked. The two required slots always
		// allow exactly 1.
		int selMaxCount = 7 - sim_adapter.getCount();
		if (position < 2) {
			selMaxCount = 1;
		}
		intent.putExtra("SelMaxCount", selMaxCount);
		startActivityForResult(intent, reqcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Cancelled or failed returns are ignored. Any request code other than the camera code is
		// treated as an album return for position requestCode minus 101.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CODE_CAMERA_REQUEST) {//相机拍照返回处理
				// Photos for slot 0 or 1 use the position-specific refresh. Later positions use
				// the overload without a position.
				if (CAMERAPOS < 2) {
					sim_adapter.refreshGridData(CAMERAPOS, CAMERAPICPATH);
				} else {	
					sim_adapter.refreshGridData(CAMERAPICPATH);
				}
			} else {
				if (data != null && data.getExtras() != null) {
					ArrayList<String> datas = data.getExtras().getStringArrayList(GET_ALBUM_IMAGES);
					//刷新GridView UI
					int position = requestCode - REQUEST_CODE_BASE;
					sim_adapter.refreshGridData(position, datas);
				}
			}
		} 
	}
	
	/**
	 * [GridView图片点击回调]
	 */
	@Override
	public void onImageClick(final int position) {
		new ActionSheetDialog(this).builder()
				.setTitle(getResources().getString(R.string.pic_source1))
				.setCancelable(false).setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.had_photo1), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
								//创建临时文件 
								CAMERAPICPATH = new StringBuilder(DiscCache.getCacheDirectory(PubSeatImgActivity.this).getAbsolutePath()).append("/").append(System.currentTimeMillis()).append(".jpg").toString();
								File vFile = new File(CAMERAPICPATH);
								Uri picuri = Uri.fromFile(vFile); 
								getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picuri);
								CAMERAPOS = position;
								startActivityForResult(getImageByCamera, CODE_CAMERA_REQUEST);
							}
				}).addSheetItem(getResources().getString(R.string.take_a_photo1),  ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								openAlbumActivity(position);
							}
						}).show();
	}
 
	@Override
	protected void setContentView() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onEventMain(AllEvents event) {
		
	}
	
}
