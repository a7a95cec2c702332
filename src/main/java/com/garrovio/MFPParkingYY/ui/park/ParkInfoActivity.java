/*
 * Shows one park's details and lets a logged-in member review it, report corrections or toggle it
 * as a favourite. onCreate requests the details by park code. The first details reply fills the
 * screen and then starts the reservable-space and favourite queries. Later details replies, after
 * a review is posted, only repaint and announce a score change on EventBus. Every server reply
 * arrives on mHandler, which switches on the message code, and collectId from the favourite query
 * decides whether the favourite button adds or removes.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.ParkScoreChangedModel;
import com.garrovio.MFPParkingYY.model.ReservationModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.ViewPagerActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场详情：名称、地址、评分、空余车位、收费、可预约车位、照片；评论、点评、纠错、收藏
 */
public class ParkInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG_PARK_ID = "park_id";
	public static final String TAG_PARK_CODE = "park_code";
	public static final String TAG_CUST_ID = "cust_id";
	public static final String TAG_COLLECT = "collect";// 1: 从收藏进入
	/**
	 * Request code for the review screen, matched in onActivityResult.
	 */
	private static final int REQUEST_COMMENT = 1;

	private BaseTitle title;
	private ImageView imgParkInfoPhoto;
	private TextView txtParkInfoName, txtParkInfoAddress, txtParkInfoSpaces, txtParkInfoFee, txtParkInfoReservation;
	private RatingBar rbParkInfoScore;
	private Button btnParkInfoCollect;

	private String parkCode;
	private ParkModel park;
	private String collectId;// 收藏编号，未收藏为null
	private ParkFunctionEx ex = new ParkFunctionEx();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("停车场详情");
		imgParkInfoPhoto = (ImageView) findViewById(R.id.imgParkInfoPhoto);
		txtParkInfoName = (TextView) findViewById(R.id.txtParkInfoName);
		txtParkInfoAddress = (TextView) findViewById(R.id.txtParkInfoAddress);
		txtParkInfoSpaces = (TextView) findViewById(R.id.txtParkInfoSpaces);
		txtParkInfoFee = (TextView) findViewById(R.id.txtParkInfoFee);
		txtParkInfoReservation = (TextView) findViewById(R.id.txtParkInfoReservation);
		rbParkInfoScore = (RatingBar) findViewById(R.id.rbParkInfoScore);
		btnParkInfoCollect = (Button) findViewById(R.id.btnParkInfoCollect);
		for (int id : new int[] { R.id.imgParkInfoPhoto, R.id.btnParkInfoCollect, R.id.txtParkInfoComments,
				R.id.btnParkInfoComment, R.id.btnParkInfoCorrect }) {
			findViewById(id).setOnClickListener(this);
		}
		// The caller's flag only sets the first label; the favourite query replaces it once the
		// details have loaded.
		showCollect(getIntent().getIntExtra(TAG_COLLECT, 0) == 1);

		parkCode = getIntent().getStringExtra(TAG_PARK_CODE);
		// Without a park code nothing can be queried, so the screen closes with a toast.
		if (parkCode == null) {
			noPark();
			return;
		}
		showPrompt("加载中。。。");
		ex.queryParkDetail(parkCode, getIntent().getStringExtra(TAG_CUST_ID), mHandler);
	}

	@Override
	public void setICEContentView(Activity activity) {
		// The title is created in this hook because onCreate calls title.setInitialization right
		// after super.onCreate returns, so the hook must already have run by then.
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_park_info);
		super.setICEContentView(activity);
	}

	@Override
	public void onClick(View v) {
		// Every action needs the loaded park (photo path, name, id), so clicks before the first
		// details reply do nothing.
		if (park == null) {
			return;
		}
		if (v.getId() == R.id.imgParkInfoPhoto) {// 查看照片
			// Only the single park photo is passed to the viewer, and only when a path exists.
			if (!TextUtils.isEmpty(park.getPhotoPath())) {
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(park.getPhotoPath());
				startActivity(new Intent(this, ViewPagerActivity.class).putStringArrayListExtra("photos", photos));
			}
			return;
		}
		if (v.getId() == R.id.txtParkInfoComments) {// 查看评论
			startActivity(new Intent(this, CommentListActivity.class).putExtra(CommentListActivity.TAG_PARK_CODE, parkCode));
			return;
		}
		// 点评、纠错、收藏需要登录
		if (MyApplication.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.btnParkInfoComment:
			startActivityForResult(new Intent(this, CommentReleaseActivity.class)
					.putExtra(CommentReleaseActivity.TAG_PARK_CODE, parkCode), REQUEST_COMMENT);
			break;
		case R.id.btnParkInfoCorrect:
			startActivity(new Intent(this, ParkInfoCorrectActivity.class)
					.putExtra(ParkInfoCorrectActivity.TAG_PARK_CODE, parkCode)
					.putExtra(ParkInfoCorrectActivity.TAG_PARK_NAME, park.getParkName()));
			break;
		case R.id.btnParkInfoCollect:
			showPrompt("加载中。。。");
			// A known collectId means the park is already a favourite, so the tap removes it;
			// otherwise the tap adds one. The park id is non-empty here because the details
			// handler rejects an empty one, but it must also be numeric for parseInt.
			if (collectId != null) {
				ex.removeParkCollectInfo(collectId, MyApplication.user.getMemberId(), mHandler);
			} else {
				ex.collectParkInfo(MyApplication.user.getMemberId(), 1, Integer.parseInt(park.getParkId()), mHandler);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发布评论后重新查询，评分可能改变
		if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
			ex.queryParkDetail(parkCode, null, mHandler);
		}
	}

	private void showPark() {
		txtParkInfoName.setText(park.getParkName());
		txtParkInfoAddress.setText(park.getParkAddress());
		rbParkInfoScore.setRating(park.getParkScore());
		txtParkInfoSpaces.setText("空余车位：" + park.getSeatIdle() + "/" + park.getParkCapacity());
		txtParkInfoFee.setText("免费时长：" + park.getParkFreetime() + "分钟  " + park.getParkFeedesc());
		// The photo path is turned into a full URL first, with park_img_none as the placeholder
		// drawable.
		ImageLoader.getInstance().displayImage(CommUtils.dealWithImageUrl(park.getPhotoPath()), imgParkInfoPhoto,
				DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build());
	}

	private void noPark() {
		Toast.makeText(this, "没有停车场信息", Toast.LENGTH_SHORT).show();
		finish();
	}

	private void showCollect(boolean collected) {
		btnParkInfoCollect.setText(collected ? "取消收藏" : "收藏");
	}

	/** 查询本停车场是否已收藏 */
	private void queryCollect() {
		// Guests never get a favourite query, so their button keeps the label set from the
		// caller's flag.
		if (MyApplication.user != null) {
			ex.queryParkCollectInfo(MyApplication.user.getMemberId(), 1, Integer.parseInt(park.getParkId()), 0, 1, mHandler);
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Every reply, errors included, clears the loading prompt first.
			hidePrompt();
			switch (msg.what) {
			case 0:
				Toast.makeText(ParkInfoActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ParkInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 5:// 停车场详情
				// A details reply without a park id means there is no such park, so the screen
				// closes.
				if (TextUtils.isEmpty(((ParkModel) msg.obj).getParkId())) {
					noPark();
					break;
				}
				ParkModel old = park;
				park = (ParkModel) msg.obj;
				showPark();
				// old == null marks the first load, the only time the follow-up queries run. A
				// later reload only posts a change event when the score differs, for example 4.0
				// becoming 4.5.
				if (old == null) {
					ex.queryParkReserationDetail(parkCode, 0, 100, mHandler);
					queryCollect();
				} else if (old.getParkScore() != park.getParkScore()) {
					EventBus.getDefault().post(new ParkScoreChangedModel(parkCode, park.getParkScore()));
				}
				break;
			case 11:// 可预约车位
				List<ReservationModel> spaces = (List<ReservationModel>) msg.obj;
				int idle = 0;
				for (ReservationModel space : spaces) {
					// A space counts as reservable only when both its lock flag and its idle flag
					// are "1". With 6 spaces of which 2 qualify, the text reads 2/6.
					if ("1".equals(space.getLockflag()) && "1".equals(space.getIdle())) {
						idle++;
					}
				}
				txtParkInfoReservation.setText("可预约车位：" + idle + "/" + spaces.size());
				break;
			case 9:// 收藏信息
				List<CollectModel> collects = (List<CollectModel>) msg.obj;
				// The first returned record's id is taken; an empty list means the park is not a
				// favourite.
				collectId = collects.isEmpty() ? null : collects.get(0).getCollectId();
				showCollect(collectId != null);
				break;
			case 7:// 收藏（Bundle）或取消收藏（obj）的结果
				// A toast is shown only for a reply without obj whose msg_code is not "0". The
				// favourite state is re-queried in every case, so the button matches the server.
				if (msg.obj == null && !"0".equals(msg.getData().getString("msg_code"))) {
					Toast.makeText(ParkInfoActivity.this, msg.getData().getString("msg_text"), Toast.LENGTH_SHORT).show();
				}
				queryCollect();
				break;
			}
		}
	};
}
