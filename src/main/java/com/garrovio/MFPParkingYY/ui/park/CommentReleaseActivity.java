/*
 * Collects a text review and three star ratings (environment, price, service) for one car park and
 * submits them. The publish button stays disabled until there is non-blank text or at least one
 * rating of a whole star, and both the text watcher and the rating listener re-check this rule. A
 * click calls ParkFunctionEx.parkCommentAdd with mHandler. The handler turns the reply codes into
 * toasts or, on success, returns RESULT_OK to the caller and closes the screen.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

public class CommentReleaseActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    /** 评论内容最大输入长度 **/
    private static final int COMMENT_MAX_LENGTH = 100;
    
    /** 获取TAG_PARK_CODE的get参数 **/
    public static final String TAG_PARK_CODE = "parkCode";
    
    private BaseTitle title;
    private EditText etCommentContent; // 评论输入内容
    private TextView tvCommentPrompt; // 限制字数提示

    // 五星评论
    private TextView tvScoreEnvironment;
    private TextView tvScorePrice;
    private TextView tvScoreService;
    private RatingBar rbScoreEnvironment;
    private RatingBar rbScorePrice;
    private RatingBar rbScoreService;
    private Button btnCommentRelease; // 发布按钮

    /**
     * Set from the TAG_PARK_CODE intent extra in onCreate and sent unchanged in addReview; if the
     * extra is missing, getStringExtra returns null, so this empty default is replaced.
     */
    private String parkCode = "";

    ParkFunctionEx ex = new ParkFunctionEx();
    
    /* (non-Javadoc)
     * @see com.garrovio.MFPParkingYY.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners, since the listeners are attached to views that
        // initViews looks up.
        initViews();
        initListeners();

        // 获取parkCode
        this.parkCode = getIntent().getStringExtra(TAG_PARK_CODE);
    }
    
    /* (non-Javadoc)
     * @see com.garrovio.MFPParkingYY.ui.BaseActivity#setICEContentView(android.app.Activity)
     */
    @Override
    public void setICEContentView(Activity activity) {
        // title must be non-null before initViews runs, because initViews calls setInitialization
        // on it.
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_comment_release);
        super.setICEContentView(activity);
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
        title.setInitialization();
        title.getTxtTitle().setText(getResources().getString(R.string.comment_release_title));

        etCommentContent = (EditText) findViewById(R.id.etCommentContent);
        tvCommentPrompt = (TextView) findViewById(R.id.tvCommentPrompt);

        // 五星
        rbScoreEnvironment = (RatingBar) findViewById(R.id.rbScoreEnvironment);
        rbScorePrice = (RatingBar) findViewById(R.id.rbScorePrice);
        rbScoreService = (RatingBar) findViewById(R.id.rbScoreService);

        btnCommentRelease = (Button) findViewById(R.id.btnCommentRelease);
        tvScoreEnvironment = (TextView) findViewById(R.id.tvScoreEnvironment);
        tvScorePrice = (TextView) findViewById(R.id.tvScorePrice);
        tvScoreService = (TextView) findViewById(R.id.tvScoreService);

        limitCommentMaxLength();
        // The counter starts at the full allowance, 100 remaining of 100, because the field is
        // still empty.
        tvCommentPrompt.setText("100" + "/" + COMMENT_MAX_LENGTH);
        // Disabled at start because the text is empty and all three ratings are zero, which
        // matches the rule the listeners enforce.
        btnCommentRelease.setEnabled(false);
    }
    
    /**
     * 初始化监听器
     */
    private void initListeners() {
        rbScoreEnvironment.setOnRatingBarChangeListener(this);
        rbScorePrice.setOnRatingBarChangeListener(this);
        rbScoreService.setOnRatingBarChangeListener(this);
        btnCommentRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addReview();
            }
        });
    }
    
    /**
     * 限制输入的最大字数
     */
    private void limitCommentMaxLength() {
        InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(COMMENT_MAX_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops the whole inserted text instead of cutting it when the text after the
                // edit, with any replaced range removed, would pass 100. With 95 characters
                // present, pasting 10 inserts nothing, while typing 5 more is accepted.
                if (((end - start) + dest.length() - (dend - dstart)) > COMMENT_MAX_LENGTH) {
                    return "";
                }
                return source;
            }
        } };
        etCommentContent.setFilters(inputFilters);
        etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nowLength = s.length();
                // Shows the characters left: with 30 typed it reads 70/100.
                tvCommentPrompt.setText((COMMENT_MAX_LENGTH - nowLength) + "/" + COMMENT_MAX_LENGTH);
                // The trimmed length makes text of only spaces count as empty for the enable rule.
                int nowLengthForTrim = s.toString().trim().length();

                // 输入内容为空，且五星评分全为零时，禁用发布按钮；否则启用发布按钮
                if (nowLengthForTrim == 0 && (int) rbScoreEnvironment.getRating() == 0 && (int) rbScorePrice.getRating() == 0
                        && (int) rbScoreService.getRating() == 0) {
                    btnCommentRelease.setEnabled(false);
                } else {
                    btnCommentRelease.setEnabled(true);
                }
            }
        });
    }
    
    /* (non-Javadoc)
     * @see android.widget.RatingBar.OnRatingBarChangeListener#onRatingChanged(android.widget.RatingBar, float, boolean)
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
        case R.id.rbScoreEnvironment: {
            tvScoreEnvironment.setVisibility(View.VISIBLE);
            // The raw float is shown, so a rating of 3 displays as 3.0分.
            tvScoreEnvironment.setText(rating + "分");
            break;
        }
        case R.id.rbScorePrice: {
            tvScorePrice.setVisibility(View.VISIBLE);
            tvScorePrice.setText(rating + "分");
            break;
        }
        case R.id.rbScoreService: {
            tvScoreService.setVisibility(View.VISIBLE);
            tvScoreService.setText(rating + "分");
            break;
        }
        default:
            break;
        }

        // This check uses the trimmed length, so text of only spaces counts as empty here.
        int nowLength = etCommentContent.getText().toString().trim().length();

        // 输入内容为空，且五星评分全为零时，禁用发布按钮；输入内容不为空或五星评分不全为零时，启用发布按钮
        if (nowLength == 0 && (int) rbScoreEnvironment.getRating() == 0 && (int) rbScorePrice.getRating() == 0
                && (int) rbScoreService.getRating() == 0) {
            btnCommentRelease.setEnabled(false);
        } else {
            btnCommentRelease.setEnabled(true);
        }
    }
    
    @SuppressWarnings("static-access")
    private void addReview() {
        // With no logged-in user nothing is sent and no prompt is shown.
        if (MyApplication.user!=null) {
        	showPrompt("加载中。。。");
			// Arguments go in the order environment, service, price, and the text is trimmed.
			// Ratings are truncated to whole stars, so 4.5 is sent as 4.
			ex.parkCommentAdd(MyApplication.user.getMemberId(), parkCode, (int) rbScoreEnvironment.getRating(),
					(int) rbScoreService.getRating(), (int) rbScorePrice.getRating(), etCommentContent.getText().toString().trim(), mHandler);
		}
    }
    
    /**
     * Receives the outcome of parkCommentAdd; every branch ends the loading prompt shown in
     * addReview.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {
            case 1: { // 错误信息
                hidePrompt();
                String error = (String) msg.obj;
                Toast.makeText(CommentReleaseActivity.this, error, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: { // 连接超时
                hidePrompt();
                Toast.makeText(CommentReleaseActivity.this, getResources().getString(R.string.connect_time_out), Toast.LENGTH_SHORT).show();
                break;
            }
            case 0: { // 网络错误
                hidePrompt();
                Toast.makeText(CommentReleaseActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                break;
            }
            case 49: { // 发布评论结果
                hidePrompt();
                Bundle bundle = msg.getData();
                // msg_code "0" means the review was accepted: the caller gets RESULT_OK with an
                // empty intent and this screen closes. Any other code shows msg_text and leaves
                // the form filled for another try.
                if (bundle.getString("msg_code").equals("0")) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(CommentReleaseActivity.this, bundle.getString("msg_text"), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }
        }
    };
}
