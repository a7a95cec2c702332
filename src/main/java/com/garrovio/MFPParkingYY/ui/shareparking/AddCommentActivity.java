/*
 * Lets the user write and submit a review for the parking seat passed in through the launching
 * intent. initView binds the views and then runs the no-argument initData, which fills in the
 * seat's title and picture, caps the text at 100 characters and keeps a live character count. The
 * release button stays disabled until the trimmed text is non-empty. Pressing it sends the comment
 * with mHandler as the callback, and the handler either closes the screen with RESULT_OK or shows
 * a toast for the failure code.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 说明：停车位点评添加界面
 * 
 */
public class AddCommentActivity extends BaseActivity {
	private EditText etCommentContent;
	private TextView tvCommentPrompt;
	private Button btnCommentRelease;

	/**
	 * Shared by the input filter, the counter label and the counter's initial "0/100" text.
	 */
	private static final int COMMENT_MAX_LENGTH = 100;

	private ImageView vIvImg;
	private TextView vTvTxt;
	private SeatRentalInfo mSeatRentalInfo;
	private BaseTitle title;

	@Override
	protected void onEventMain(AllEvents mEventsModel) {

	}

	/**
	 * Runs from initView, after the views are bound. A missing intent or extra is replaced by an
	 * empty SeatRentalInfo, so the getters below always have an object to work on.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mSeatRentalInfo = (SeatRentalInfo) intent
					.getSerializableExtra("seatrentalinfo");

		}

		if (mSeatRentalInfo == null) {
			mSeatRentalInfo = new SeatRentalInfo();
		}
		title.setInitialization();
		title.getTxtTitle().setText(
				getResources().getString(R.string.comment_add_title));
		limitCommentMaxLength();
		tvCommentPrompt.setText("0/" + COMMENT_MAX_LENGTH);
		// Disabled at start because the box is empty; afterTextChanged re-evaluates it on every
		// edit.
		btnCommentRelease.setEnabled(false);

		// 设置事件监听
		btnCommentRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 添加评论
				addReview();
			}
		});

		// 根据规则设置图片是否显示
		switch (mSeatRentalInfo.getRental_type()) {
		case 1:
			DisplayImageOptions options = DisplayImageOption
					.getHttpBuilder(R.drawable.park_img_none)
					.displayer(
							new RoundedBitmapDisplayer(getResources()
									.getDimensionPixelOffset(
											R.dimen.chat_img_max_size)))
					.build();
			ImageLoader.getInstance().displayImage(
					mSeatRentalInfo.getPicture1(), vIvImg, options);
			break;
		case 2:
			vIvImg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		vTvTxt.setText(mSeatRentalInfo.getSeat_title());
	}

	/**
	 * 限制评论输入长度，并监听输入字串长度变化
	 */
	private void limitCommentMaxLength() {
		InputFilter[] inputFilters = { new InputFilter.LengthFilter(
				COMMENT_MAX_LENGTH) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence result = source;
				int destLen = dest.length() - (dend - dstart);
				int sourceLen = end - start;
				// The whole insertion is dropped rather than truncated, and the check counts the
				// inserted span plus the text kept outside the replaced span. With 98 characters present, pasting 5 gives 103
				// > 100, so "" is returned and the text stays at 98.
				if ((sourceLen + destLen) > COMMENT_MAX_LENGTH) {
					result = "";
				}
				return result;
			}
		} };
		etCommentContent.setFilters(inputFilters);
		etCommentContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int nowLength = s.length();
				tvCommentPrompt.setText(new StringBuilder()
						.append(nowLength).append("/")
						.append(COMMENT_MAX_LENGTH));
				btnCommentReleaseSetEnabled();
			}
		});
	}

	/**
	 * Because the text is trimmed first, whitespace-only text cannot be released.
	 */
	private void btnCommentReleaseSetEnabled() {
		btnCommentRelease.setEnabled(etCommentContent.getText().toString()
				.trim().length() > 0);
	}

	/**
	 * Does nothing, and shows no message, when no user is cached.
	 */
	private void addReview() {
		// 添加评论
		if (Cache.getUser() != null) {
			String content = CommUtils.filteringText(etCommentContent.getText()
					.toString().trim());
			// The prompt stays up until mHandler receives a reply.
			showPrompt("加载中。。。");
			ShareParkingFunction.SubmitSeatRentalComment(
					Cache.getUser().getMemberId(), mSeatRentalInfo.getId(), 5
							+ "", content, mHandler);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so even an unmatched what value clears the loading
			// prompt.
			hidePrompt();
			switch (msg.what) {
			// Only this code counts as success: the caller receives RESULT_OK and the screen
			// closes.
			case 4036:// 没有错误
				hidePrompt();
				setResult(RESULT_OK);
				finish();
				break;
			case 0:// 连接失败

				hidePrompt();
				Toast.makeText(AddCommentActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 连接超时请重试
				hidePrompt();
				Toast.makeText(AddCommentActivity.this,
						getResources().getString(R.string.connect_time_out),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:// 返回的错误信息
				hidePrompt();
				// The server's error text is expected in obj as a String.
				String error = ((String) msg.obj);
				Toast.makeText(AddCommentActivity.this, error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void setContentView() {
		// The title must exist before initView runs, since initData configures it.
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_add_comment);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		etCommentContent = (EditText) findViewById(R.id.etCommentContent);
		tvCommentPrompt = (TextView) findViewById(R.id.tvCommentPrompt);
		btnCommentRelease = (Button) findViewById(R.id.btnCommentRelease);
		vIvImg = (ImageView) findViewById(R.id.vIvImg);
		vTvTxt = (TextView) findViewById(R.id.vTvTxt);

		initData();
	}

}
