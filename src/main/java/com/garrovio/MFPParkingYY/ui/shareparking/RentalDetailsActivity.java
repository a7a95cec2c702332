/*
 * Shows one seat listing passed in the intent under "seatrentalinfo": it fills its text fields,
 * shows photos for rentals, and loads comments asynchronously. initView binds every view and then
 * calls the private initData, which lays out the screen by rental_type and wires the click
 * listeners. checkLoginStatus chooses between full and masked contact details, and it runs again
 * in onStart so a return from LoginActivity refreshes the screen. querySeatRentalComment hands
 * mHandler to ShareParkingFunction, and the handler either shows a toast for an error or passes
 * the list to fillingComment. A new comment added through AddCommentActivity triggers the same
 * reload in onActivityResult.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.ShareParkingCommentModel;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RentalDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for AddCommentActivity; onActivityResult reloads comments only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int REQUEST_CODE_ADD_COMMENT = 1001;
	private BaseTitle title;

	private TextView vTvDistract;

	private View vFlPictureShow;

	private ViewPager vprPictureShow;

	private TextView vTvPictureProgress;

	private View vRlShareParkingInfo;

	private TextView vTvSeatTitle;

	private TextView vTvPrice;

	private TextView vTvDate;

	private TextView tVAddress;

	private TextView tVType;

	private TextView tVDescription;

	private TextView vTvContacts;

	private TextView vTvPhoneNumber;

	private TextView vTvExplain;

	private FrameLayout vFlLoginCall;// 登录，联系人电话

	private FrameLayout vFlvFlWriteComment;// 在联系人电话下面

	private TextView vTvLogin;

	private TextView vTvCall;

	private View vLlComment;

	private LinearLayout vLlCommentList;

	private View vTvWriteComment;

	private ImageView vTvMoreComment;

	private TextView mNoComment;

	/**
	 * Created only for rental_type 1; for other types it stays null and the pager has no adapter.
	 */
	private MyViewPagerAdapter mMyViewPagerAdapter;

	/**
	 * Default instance so initData always has an object to read, even before or without the intent
	 * extra.
	 */
	private SeatRentalInfo mSeatRentalInfo = new SeatRentalInfo();

	@Override
	protected void setContentView() {

		setLayoutId(R.layout.activity_rental_details);
		// The title helper is built here and used later by initData through setInitialization and
		// getTxtTitle.
		title = new BaseTitle(RentalDetailsActivity.this, true);
	}

	/**
	 * Left empty; all setup happens in the private no-argument initData, which initView calls once
	 * the views are bound.
	 */
	@Override
	protected void initData(Bundle bundle) {

	}

	@Override
	protected void initView() {
		vTvDistract = (TextView) findViewById(R.id.vTvDistract);
		vFlPictureShow = findViewById(R.id.vFlPictureShow);
		vprPictureShow = (ViewPager) findViewById(R.id.vprPictureShow);
		vTvPictureProgress = (TextView) findViewById(R.id.vTvPictureProgress);
		vRlShareParkingInfo = findViewById(R.id.vRlShareParkingInfo);
		vTvSeatTitle = (TextView) findViewById(R.id.vTvSeatTitle);
		vTvPrice = (TextView) findViewById(R.id.vTvPrice);
		vTvDate = (TextView) findViewById(R.id.vTvDate);
		tVAddress = (TextView) findViewById(R.id.tVAddress);
		tVType = (TextView) findViewById(R.id.tVType);
		tVDescription = (TextView) findViewById(R.id.tVDescription);
		vTvContacts = (TextView) findViewById(R.id.vTvContacts);
		vTvPhoneNumber = (TextView) findViewById(R.id.vTvPhoneNumber);
		vTvExplain = (TextView) findViewById(R.id.vTvExplain);
		vFlLoginCall = (FrameLayout) findViewById(R.id.vFlLoginCall);
		vFlvFlWriteComment = (FrameLayout) findViewById(R.id.vFlWriteComment);
		vTvLogin = (TextView) findViewById(R.id.vTvLogin);
		vTvCall = (TextView) findViewById(R.id.vTvCall);
		vLlComment = findViewById(R.id.vLlComment);
		vLlCommentList = (LinearLayout) findViewById(R.id.vLlCommentList);
		vTvWriteComment = findViewById(R.id.vTvWriteComment);
		vTvMoreComment = (ImageView) findViewById(R.id.vTvMoreComment);
		mNoComment = (TextView) findViewById(R.id.no_comment);
		// Must run after every findViewById above, because initData writes into these views.
		initData();
	}

	private void initData() {
		title.setInitialization();
		Intent intent = getIntent();
		if (intent != null) {
			// getSerializableExtra returns null when the extra is absent, so the fallback below
			// keeps the getters callable on an empty object.
			mSeatRentalInfo = (SeatRentalInfo) intent.getSerializableExtra("seatrentalinfo");
			if (mSeatRentalInfo == null)
				mSeatRentalInfo = new SeatRentalInfo();
		}
		// Types other than 1 and 2 keep the default title and a visible picture area with no
		// adapter.
		switch (mSeatRentalInfo.getRental_type()) {
		case 1:
			title.getTxtTitle().setText(R.string.rental_details);
			// Collects the non-empty picture1 to picture6 in order. For example, if only picture2
			// and picture5 are set, urls holds those two and the pager has 2 pages.
			ArrayList<String> urls = new ArrayList<String>();
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture1())) {
				urls.add(mSeatRentalInfo.getPicture1());
			}
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture2())) {
				urls.add(mSeatRentalInfo.getPicture2());
			}
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture3())) {
				urls.add(mSeatRentalInfo.getPicture3());
			}
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture4())) {
				urls.add(mSeatRentalInfo.getPicture4());
			}
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture5())) {
				urls.add(mSeatRentalInfo.getPicture5());
			}
			if (!TextUtils.isEmpty(mSeatRentalInfo.getPicture6())) {
				urls.add(mSeatRentalInfo.getPicture6());
			}
			mMyViewPagerAdapter = new MyViewPagerAdapter(RentalDetailsActivity.this);
			mMyViewPagerAdapter.setData(urls);
			vprPictureShow.setAdapter(mMyViewPagerAdapter);
			vprPictureShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				public void onPageSelected(int position) {
					// position is zero-based, so the third page of five reads "3/5".
					vTvPictureProgress.setText(new StringBuilder(String.valueOf(position + 1)).append("/")
							.append(vprPictureShow.getAdapter().getCount()).toString());
				}

				public void onPageScrollStateChanged(int state) {

				}
			});
			// With no pictures the adapter still holds one placeholder page, but the counter text
			// is left as laid out.
			if (urls != null && !urls.isEmpty()) {
				vTvPictureProgress.setText(new StringBuilder(String.valueOf(vprPictureShow.getCurrentItem() + 1))
						.append("/").append(vprPictureShow.getAdapter().getCount()).toString());
			}
			break;
		case 2:
			title.getTxtTitle().setText(R.string.wanted_details);
			vFlPictureShow.setVisibility(View.GONE);
			// Wanted listings hide the type row here, and the check below can also hide it for
			// rentals.
			tVType.setVisibility(View.GONE);
			break;
		}
		vTvDistract.setText(mSeatRentalInfo.getSeat_area());
		vTvSeatTitle.setText(mSeatRentalInfo.getSeat_title());
		// The price is formatted by CommUtils, then wrapped in enlarged coloured font ahead of the
		// per-month unit text.
		vTvPrice.setText(Html.fromHtml("<font color='#ff7e01'><big><big>"
				+ CommUtils.getDecimalFormatInteger(mSeatRentalInfo.getSeat_price()) + "</big></big></font>元/月"));
		vTvDate.setText("发布：" + CommUtils.smartTimeDisplay(mSeatRentalInfo.getRelease_time()));
		tVAddress.setText(mSeatRentalInfo.getSeat_site());
		String type = CommUtils.getSeatTypeText(mSeatRentalInfo.getSeat_type());
		// An empty type text hides the row; nothing here makes it visible again.
		if (TextUtils.isEmpty(type)) {
			tVType.setVisibility(View.GONE);
		} else {
			tVType.setText(type);
		}
		tVDescription.setText(mSeatRentalInfo.getSeat_desc());
		vTvWriteComment.setOnClickListener(this);
		// Sets the contact area before the listeners are attached; onStart repeats this check
		// later.
		checkLoginStatus();
		vFlLoginCall.setOnClickListener(this);
		vFlvFlWriteComment.setOnClickListener(this);
		// The prompt stays up until mHandler receives a message, since the handler hides it first
		// for every message.
		showPrompt("");
		querySeatRentalComment();
	}

	/**
	 * 验证是否已经登陆
	 */
	private void checkLoginStatus() {
		// A non-null cached user counts as logged in. Logged-in users see the real name and
		// number, the call button and the write-comment row. Everyone else sees asterisks, a
		// number passed through CommUtils.getMobileNO, and the login button.
		if (Cache.getUser() != null) {
			vTvContacts.setText("联系人：" + mSeatRentalInfo.getContact_name());
			vTvPhoneNumber.setText(mSeatRentalInfo.getPhone_number());
			vTvExplain.setVisibility(View.INVISIBLE);
			vTvLogin.setVisibility(View.GONE);
			vTvCall.setVisibility(View.VISIBLE);
			vFlvFlWriteComment.setVisibility(View.VISIBLE);
		} else {
			vTvContacts.setText("联系人：***");
			vTvPhoneNumber.setText(CommUtils.getMobileNO(mSeatRentalInfo.getPhone_number()));
			vTvExplain.setVisibility(View.VISIBLE);
			vTvLogin.setVisibility(View.VISIBLE);
			vTvCall.setVisibility(View.GONE);
			vFlvFlWriteComment.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
		// LoginActivity is started with plain startActivity, so returning to this screen relies on
		// this call to reveal the contact details.
		checkLoginStatus();
	}

	/**
	 * 查询用户评论
	 */
	private void querySeatRentalComment() {
		String order_id = mSeatRentalInfo.getId();
		// Fixed paging arguments: maxid "0" with maxcount "2". The full list opens through
		// vTvMoreComment in ShareParkingCommentListActivity.
		String maxid = "0";
		String maxcount = "2";
		ShareParkingFunction.QuerySeatRentalComment(order_id, maxid, maxcount, mHandler);
	}

	/**
	 * 填充评论
	 * 
	 * @param shareParkingComments
	 */
	private void fillingComment(List<ShareParkingCommentModel> shareParkingComments) {
		// Clearing first keeps a reload after adding a comment from stacking duplicate rows.
		vLlCommentList.removeAllViews();
		if (shareParkingComments == null || shareParkingComments.isEmpty()) {
			// With no comments the more-comments arrow has its listener removed, so tapping it
			// does nothing.
			vTvMoreComment.setOnClickListener(null);
			mNoComment.setVisibility(View.VISIBLE);
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (ShareParkingCommentModel shareParkingComment : shareParkingComments) {
				View view = inflater.inflate(R.layout.item_share_parking_comment, null);
				TextView vTvUserName = (TextView) view.findViewById(R.id.vTvUserName);
				TextView vTvDate = (TextView) view.findViewById(R.id.vTvDate);
				TextView vTvContent = (TextView) view.findViewById(R.id.vTvContent);
				// The commenter's mobile number is masked with the same helper used for the
				// logged-out phone display.
				vTvUserName.setText(CommUtils.getMobileNO(shareParkingComment.getMobile()));
				// comment_time is parsed with the pattern yyyyMMddHHmmss and shown only as
				// yyyy-MM-dd, dropping the time of day.
				vTvDate.setText(new ICEDate(shareParkingComment.getComment_time(), "yyyyMMddHHmmss")
						.getDateToFormat("yyyy-MM-dd"));
				vTvContent.setText(shareParkingComment.getContent());
				vLlCommentList.addView(view);
			}
			vTvMoreComment.setOnClickListener(this);
			mNoComment.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled AddCommentActivity, leaves the current comment
		// list alone.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_COMMENT:
				showPrompt("");
				querySeatRentalComment();
				break;
			}
		}
	}

	/**
	 * The Handler is built without a Looper, so it binds to the thread that creates the activity.
	 * Messages arrive with what set to 0, 2, 1 or 4037 from ShareParkingFunction.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The prompt is hidden for every message, including codes that have no case below.
			hidePrompt();
			switch (msg.what) {
			case 0:
				hidePrompt();
				Toast.makeText(RentalDetailsActivity.this, getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				hidePrompt();
				Toast.makeText(RentalDetailsActivity.this, getResources().getString(R.string.connect_time_out),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hidePrompt();
				// For code 1, msg.obj must be a String holding the text to show; any other type
				// fails this cast.
				String error = (String) msg.obj;
				Toast.makeText(RentalDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
				break;
			case 4037:
				hidePrompt();
				// Unchecked cast: for code 4037, msg.obj must be a list of
				// ShareParkingCommentModel, and null is handled by fillingComment.
				fillingComment((List<ShareParkingCommentModel>) msg.obj);
				break;
			}

		};
	};

	@Override
	protected void onEventMain(AllEvents event) {

	}

	@Override
	public void onClick(View view) {

		// vTvMoreComment only reaches here after fillingComment has attached this listener to a
		// non-empty list.
		switch (view.getId()) {
		case R.id.vTvMoreComment:
			startActivity(new Intent(RentalDetailsActivity.this, ShareParkingCommentListActivity.class).putExtra(
					"seatrentalinfo", mSeatRentalInfo));
			break;
		// The write-comment frame and its inner text share one path; AddCommentActivity starts for
		// a result so new comments trigger a reload.
		case R.id.vFlWriteComment:
		case R.id.vTvWriteComment:
			if (Cache.getUser() != null) {
				startActivityForResult(new Intent(RentalDetailsActivity.this, AddCommentActivity.class).putExtra(
						"seatrentalinfo", mSeatRentalInfo), REQUEST_CODE_ADD_COMMENT);
			} else {
				// Logged-out users go to login instead; onStart refreshes the contact area when
				// they return.
				startActivity(new Intent(RentalDetailsActivity.this, LoginActivity.class));
			}
			break;
		case R.id.vFlLoginCall:
			if (Cache.getUser() != null) {
				// The dialog shows the raw phone number. Its confirm button opens the dialer
				// through ACTION_DIAL with a tel: URI, so the call is not placed automatically.
				new PromptDialog.Builder(RentalDetailsActivity.this)
						.setTitle(
								Html.fromHtml("<font color='#000000'>对</font>" + "<font color='#ffaf02'>"
										+ mSeatRentalInfo.getPhone_number() + "</font>"
										+ "<font color='#000000'>进行</font>"))
						.setMessage(Html.fromHtml("<font color='#000000'>拨打</font>"),
								new PromptDialog.OnClickListener() {
									public void onClick(PromptDialog dialog) {
										dialog.cancel();
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
												+ mSeatRentalInfo.getPhone_number()));
										startActivity(intent);
									}

								})
						.setNegativeButton(Html.fromHtml("<font color='#000000'>取消</font>"),
								new PromptDialog.OnClickListener() {
									public void onClick(PromptDialog dialog) {
										dialog.cancel();
									}

								}).create().show();
			} else {
				startActivity(new Intent(RentalDetailsActivity.this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps one pre-inflated page per picture URL, with the URL stored as the view's tag.
	 * instantiateItem reads the tag back to load the image.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<String> mUrls;
		private List<View> mListViews = new ArrayList<View>();
		/**
		 * The park_img_none drawable serves as the default image in these display options.
		 */
		private final DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();
		private LayoutInflater mInflater;
		private Context context;

		public MyViewPagerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			// Starting with setData(null) gives one placeholder page, so getCount is at least 1
			// from construction on.
			setData(null);
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the cached view; the same view object is added again when its page is
			// instantiated.
			container.removeView(mListViews.get(position));
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			View v = mListViews.get(position);
			String url = (String) v.getTag();
			ImageView vIvImg = (ImageView) v.findViewById(R.id.vIvImg);
			if (url != null) {
				ImageLoader.getInstance().displayImage(url, vIvImg, options);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the full-screen viewer at the tapped index, with the full URL
						// list.
						startActivity(new Intent(RentalDetailsActivity.this, ViewPagerActivity.class).putExtra(
								"photos_index", position).putStringArrayListExtra("photos", mUrls));
					}
				});
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.park_img_none, vIvImg, options);
			}
			container.addView(v);
			return v;
		}

		public int getCount() {
			return mListViews.size();
		}

		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		/**
		 * Rebuilds every page from scratch. Null or empty input yields a single untagged
		 * placeholder, for example count 1 for an empty list.
		 */
		public void setData(ArrayList<String> urls) {
			mListViews.clear();
			mUrls = urls;
			if (urls != null && !urls.isEmpty()) {
				for (String url : urls) {
					View v = mInflater.inflate(R.layout.item_view_pager_topic, null);
					v.setTag(url);
					mListViews.add(v);
				}
			} else {
				View v = mInflater.inflate(R.layout.item_view_pager_topic, null);
				mListViews.add(v);
			}
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and re-instantiate every page when the data
			// set changes.
			return POSITION_NONE;
		}

	}
}
