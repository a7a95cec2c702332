/*
 * Lets the user report a problem with a bill record, which arrives as a TraceEX under the intent
 * extra "trace". Tapping the problem label opens an action sheet of five problem texts, and the
 * chosen text is written into that label. At send time, getProblemType maps the same text back to
 * a code from "1" to "5". Sending checks the code and the description, shows a loading prompt,
 * then passes the record's object type and id, the code and the filtered description to
 * UserAssetsFunction.submitErrorInfo along with mHandler. Every reply on mHandler hides the
 * prompt, and message 4027 returns RESULT_OK and closes the screen.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.ErrorAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.ActionSheetDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 类描述：账单有误
 */
public class BillErrorActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitle baseTitle;
    private TextView mErrorInfo;
    private ImageView mDown;
    private EditText mErrorTxt;
    private TextView mSendBtn;
    private PopupWindow mWindow;
    /**
     * Bill record being reported, set in initView from the "trace" extra and read only when
     * sending. While it is null, tapping send does nothing.
     */
    private TraceEX trace;

    /**
     * The checks run in order, and each failure stops with a toast before any prompt is shown. The
     * loading prompt therefore opens only when a request really goes out and mHandler will later
     * hide it.
     */
    private void sendBillErrorInfo() {
        if (trace != null) {
            String objType = trace.getTrade_obj_type();
            String objId = trace.getTrade_obj_id();
            // The code is derived from the label text, not from a stored index, so these texts
            // must match getProblemByType character for character. Any other text gives "0".
            String problemType = getProblemType();
            if (problemType.equals("0")) {
                Toast.makeText(this, "请选择错误问题", Toast.LENGTH_SHORT).show();
                return;
            }
            String problemDesc = mErrorTxt.getText().toString();
            if (TextUtils.isEmpty(problemDesc)) {
                Toast.makeText(this, "请填写具体错误信息", Toast.LENGTH_SHORT).show();
                return;
            }
            showPrompt("加载中...");
            //问题描述过滤
            problemDesc = CommUtils.filteringText(problemDesc);
            // The description sent here is the filtered one; the emptiness check above saw the raw
            // input.
            UserAssetsFunction.submitErrorInfo(objType, objId, problemType, problemDesc, mHandler);
        }
    }

    /**
     * 获取问题类型
     */
    private String getProblemType() {
        // Example: the label text "重复扣费" fails the first three comparisons and yields "4". Putting
        // the constant first lets the comparison accept any label text, and an empty or unknown
        // label gives "0".
        String problemText = mErrorInfo.getText().toString();
        String problemType = "0";
        if ("入场时间不对".equals(problemText)) {
            problemType = "1";
        } else if ("出场时间不对".equals(problemText)) {
            problemType = "2";
        } else if ("收费金额不准确".equals(problemText)) {
            problemType = "3";
        } else if ("重复扣费".equals(problemText)) {
            problemType = "4";
        } else if ("其它错误".equals(problemText)) {
            problemType = "5";
        }
        return problemType;
    }

    /**
     * 获取问题类型名称
     */
    private String getProblemByType(int type) {
        // Inverse of getProblemType but zero-based: index 3 gives "重复扣费", which getProblemType
        // turns into "4". Indexes outside 0 to 4 give null.
        String problemType = null;
        if (type == 0) {
            problemType = "入场时间不对";
        } else if (type == 1) {
            problemType = "出场时间不对";
        } else if (type == 2) {
            problemType = "收费金额不准确";
        } else if (type == 3) {
            problemType = "重复扣费";
        } else if (type == 4) {
            problemType = "其它错误";
        }
        return problemType;
    }

    @Override
    public void onClick(View v) {
        // Only the problem label and the send button are registered with this listener in
        // initView, so other ids fall through.
        switch (v.getId()) {
            case R.id.sp_bill_error:
                showProblemDialog();
                break;
            case R.id.send_btn:
                sendBillErrorInfo();
                break;
        }
    }

    private void showPopWindow() {
        if (mWindow == null) {
            View contextview = LayoutInflater.from(this).inflate(R.layout.error_style_pop, null);
            ListView errors = (ListView) contextview.findViewById(R.id.lv_error);
            final ErrorAdapter adapter = new ErrorAdapter();
            errors.setAdapter(adapter);
            errors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (mErrorInfo != null) {
                        mErrorInfo.setText(adapter.getItem(position));
                    }
                    if (mWindow != null) {
                        mWindow.dismiss();
                    }
                }
            });
            mWindow = new PopupWindow(Tool.dp2px(250), Tool.dp2px(400));
            mWindow.setOutsideTouchable(true);

            mWindow.setAnimationStyle(R.style.PopAnim);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mWindow.setContentView(contextview);
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (mWindow != null) {
                        mWindow = null;
                    }
                }
            });
            View decorview = getWindow().getDecorView();
            mWindow.showAtLocation(decorview, Gravity.CENTER, 0, 0);
            mWindow.update();
        }
    }

    private void showProblemDialog() {
        ActionSheetDialog asd = new ActionSheetDialog(this);
        // The loop adds items in index order 0 to 4, so each sheet position follows
        // getProblemByType order.
        asd.builder().setTitle("请选择错误问题").setCancelable(true).setCanceledOnTouchOutside(true);
        for (int i = 0; i < 5; i++) {
            asd.addSheetItem(getProblemByType(i), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The received index is shifted down by one before the lookup. An
                            // index whose shifted value falls outside 0 to 4 gives null text,
                            // which the label shows as empty and getProblemType then reads as no
                            // problem chosen ("0").
                            mErrorInfo.setText(getProblemByType(which - 1));
                        }
                    });
        }
        asd.show();
    }

    //eventbus返回处理
    @Override
    protected void onEventMain(AllEvents event) {
    }

    @Override
    protected void setContentView() {
        // baseTitle is created here because initView uses it, so this must run before initView.
        baseTitle = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_bill_error);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Read as a Serializable; a missing extra leaves trace null, and sending then does
        // nothing.
        trace = (TraceEX) getIntent().getSerializableExtra("trace");
        baseTitle.setInitialization();
        mErrorInfo = (TextView) findViewById(R.id.sp_bill_error);
        mDown = (ImageView) findViewById(R.id.iv_down);
        mErrorTxt = (EditText) findViewById(R.id.et_error_content);
        mSendBtn = (TextView) findViewById(R.id.send_btn);
        baseTitle.getImgReturn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseTitle.getTxtTitle().setText("账单有误");
        mErrorInfo.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
    }

    /**
     * Receives the reply to submitErrorInfo. hidePrompt runs first for every message, so the
     * prompt opened by sendBillErrorInfo is closed whatever the outcome.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){ //定义一个Handler，用于处理下载线程与UI间通讯
            hidePrompt();
            switch (msg.what){
                // Values 1 and 2 both show the same timeout toast and keep the screen open, so the
                // user can send again.
                case 1:
                    Toast.makeText(BillErrorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(BillErrorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    break;
                // 4027 marks a successful report: RESULT_OK tells the caller it went through, then
                // the screen closes.
                case 4027:
                    //账单纠错
                    BillErrorActivity.this.setResult(Activity.RESULT_OK);
                    BillErrorActivity.this.finish();
                    break;
                default:
                    break;
            }
        };
    };
}
