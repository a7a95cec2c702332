/*
 * Lets the user send a correction report about one parking lot and closes the screen once the
 * report is accepted. The lot's code and name arrive as intent extras, and the name is shown at
 * the top. A text box is capped at COMMENT_MAX_LENGTH characters and shows a live "n/100" counter.
 * The submit button is enabled only while the box is non-empty, and pressing it posts the text
 * with the cached user's phone. onCreate runs initViews, then initListeners, then initData,
 * because the listeners and the name label need the views looked up first.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserBaseFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 类描述： 停车管理 —— 详情页面 —— 错误反馈
 */
public class ParkInfoCorrectActivity extends BaseActivity {
    /**
     * Intent extra keys that callers must use; initData reads the lot code and name back under
     * these keys.
     */
    public static String TAG_PARK_CODE = "parkCode";//停车场code
    public static String TAG_PARK_NAME = "parkName";//停车场name
    private TextView tvParkName;   //停车场中文名
    private EditText etParkfeedback;//停车场评论
    private Button btnParkFdCommit;//评论提交
    private TextView tvCommentPrompt; //评论提示

    private String parkcode, parkname;

    private BaseTitle title;
    /**
     * 常量：评价文本长度限制
     */
    private static final int COMMENT_MAX_LENGTH = 100;


    /**
     * Left empty: the screen builds its layout in setICEContentView and fills itself from its own
     * initViews, initListeners and initData.
     */
    @Override
    protected void onEventMain(AllEvents event) {
    }

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        initData();

    }

    @Override
    public void setICEContentView(Activity mActivity) {
        // The title must exist before initViews, which calls title.setInitialization().
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_park_info_correct);
        // 添加网络监听层布局
        getLayoutPopupIds().add(R.layout.please_no_net);
        super.setICEContentView(mActivity);
    }

    private void initViews() {
        title.setInitialization();
        title.getTxtTitle().setText("纠错");

        tvParkName = (TextView) findViewById(R.id.tvparkname);// 停车场名字

        etParkfeedback = (EditText) findViewById(R.id.et_parkfeedback);//停车场评论
        btnParkFdCommit = (Button) findViewById(R.id.bt_parkfd_commit);//提交按钮

        //评价提示  x/100
        tvCommentPrompt = (TextView) findViewById(R.id.tvCommentPrompt);

        // Starts disabled because the text watcher only runs on edits, so an untouched empty box
        // would otherwise leave the button active.
        btnParkFdCommit.setEnabled(false);//默认

    }

    /**
     * 设置填写意见反馈的监听器以及点击提交的监听器
     */
    private void initListeners() {
        //反馈的监听
        btnParkFdCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the text unchanged, with no trimming, so text made only of spaces still
                // counts as content.
                String phone = Cache.getUser().getPhone();
                String fdcontent = etParkfeedback.getText().toString();//内容

                // On success a thank-you toast is shown and the screen closes; on failure the
                // callback object's text is shown and the screen stays open so the user can retry.
                UserBaseFunction.SysAddSuggest(ParkInfoCorrectActivity.this, "3", fdcontent, phone, parkname, parkcode, new RequestCallback() {
                    @Override
                    public void onResult(boolean mResult, Object mObject, int mServiceId) {
                        if (mResult) {
                            Toast.makeText(getApplicationContext(), "谢谢您的反馈,我们会认真采纳", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), mObject.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        });

        //评论最大字数设置
        InputFilter[] filter = new InputFilter[1];
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(COMMENT_MAX_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The left side is the length the text would have after the edit: inserted
                // characters plus the current length minus the replaced ones. For example, with 98
                // characters present and 5 pasted, 5 + 98 - 0 = 103 > 100, so the parent filter
                // keeps only the first 2. An edit that fits returns source and is accepted whole.
                if ((end - start) + dest.length() - (dend - dstart) > COMMENT_MAX_LENGTH) {
                    return super.filter(source, start, end, dest, dstart, dend);
                } else {
                    return source;
                }
            }
        };
        filter[0] = lengthFilter;
        etParkfeedback.setFilters(filter);
        etParkfeedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable mEditable) {
                int nowLength = mEditable.length();

                // The counter reflects the real length after the filter has run, so it never shows
                // more than 100.
                tvCommentPrompt.setText(new StringBuilder().append(nowLength).append("/").append(COMMENT_MAX_LENGTH).toString());

                if (nowLength != 0) {
                    btnParkFdCommit.setEnabled(true);
                } else {
                    btnParkFdCommit.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves the field null; both values are passed straight into the submit
        // request.
        parkcode = intent.getStringExtra(TAG_PARK_CODE);
        parkname = intent.getStringExtra(TAG_PARK_NAME);
        tvParkName.setText(parkname);
    }

}
