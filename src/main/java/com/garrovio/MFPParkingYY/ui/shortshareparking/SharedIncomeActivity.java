/*
 * Lets the user withdraw shared-parking income. On start it shows a prompt and asks
 * UserAssetsFunction for the asset summary; the reply arrives on mHandler, which shows the balance
 * and stores the withdrawable amount in shareAmount. A TextWatcher on the amount field undoes bad
 * keystrokes, caps the amount at shareAmount and records in vTvDesc's tag whether the amount
 * exceeds the fee of 5. The confirm button checks the fields and that tag, then submits a
 * withdrawal record through ShortShareFunction, with the payment method read from the radio
 * group's tag.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SharedIncomeActivity extends BaseActivity {

    private BaseTitle title;
    private TextView vTvShareAmount;
    private float shareAmount;
    private EditText vEtMoney;
    private TextView vTvDesc;


    /**
     * Receives the asset query reply on the main thread; any message hides the prompt, but only
     * what 1314 updates the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hidePrompt();
            switch (msg.what) {
                case 1314:
                    Mybalance mybalance = (Mybalance) msg.obj;

                    float shareBalAmount;

                    // A null result or a fundbal that does not parse shows 0.00 instead of
                    // failing.
                    if (mybalance != null) {

                        try {
                            shareBalAmount = Float.parseFloat(mybalance.getFundbal());

                        } catch (Exception e) {
                            e.printStackTrace();
                            shareBalAmount = 0;
                        }
                    } else {
                        shareBalAmount = 0;
                    }

                    try {
                        // shareAmount is the upper limit the amount watcher enforces; it is 0
                        // until this reply arrives, so any positive amount typed before then is
                        // trimmed away.
                        shareAmount = mybalance != null ? Float.parseFloat(mybalance.getFundavl()) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        shareAmount = 0;
                    }

                    vTvShareAmount.setText(String.format("%.2f", shareBalAmount));
                    vEtMoney.setHint("本次最多可提现" + String.format("%.2f", shareAmount) + "元");

                    break;
            }
        }
    };

    @Override
    protected void setContentView() {
        // The title object is created here but only initialized in initView, after the layout is
        // set.
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_shared_income);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        title.setInitialization();
        title.getTxtTitle().setText(R.string.shared_income);

        vTvShareAmount = (TextView) findViewById(R.id.vTvShareAmount);
        final RadioGroup vRgMode = (RadioGroup) findViewById(R.id.vRgMode);
        final View vIvLineYellow = findViewById(R.id.vIvLineYellow);
        View vTvWithdrawalsRecord = findViewById(R.id.vTvWithdrawalsRecord);
        final EditText vEtName = (EditText) findViewById(R.id.vEtName);
        final EditText vEtAccountNumber = (EditText) findViewById(R.id.vEtAccountNumber);
        vEtMoney = (EditText) findViewById(R.id.vEtMoney);
        vTvDesc = (TextView) findViewById(R.id.vTvDesc);
        Button vBConfirmReservation = (Button) findViewById(R.id.vBConfirmReservation);

        vBConfirmReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = vEtName.getText().toString().trim();
                String accountNumber = vEtAccountNumber.getText().toString().trim();
                String money = vEtMoney.getText().toString().trim();
                String msg = null;

                if (TextUtils.isEmpty(name)) {
                    msg = "未填写姓名";
                } else if (TextUtils.isEmpty(accountNumber)) {
                    msg = "未填写账号";
                } else if (TextUtils.isEmpty(money)) {
                    msg = "未填写余额";
                } else if (vTvDesc.getTag() == null || !((Boolean) vTvDesc.getTag())) {
                    msg = "提现金额必须大于5元";
                }

                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(SharedIncomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {

                    String login_name = Cache.getUser().getMemberName();
                    String cust_id = Cache.getUser().getMemberId();
                    String trade_amt = vEtMoney.getText().toString().trim();  //提现金额
                    // An amount that does not parse leaves tradeAMT at 0, which falls into the fee
                    // branch below.
                    float tradeAMT = 0;
                    try {
                        tradeAMT = Float.parseFloat(trade_amt);
                    } catch (Exception e) {
                    }
                    String fee_amt;
                    // Amounts below 200 carry a fixed fee of 5; this matches the watcher's text,
                    // which switches to no fee once the amount minus 5 reaches 195.
                    if (tradeAMT < 200) {
                        fee_amt = "5";//提现手续费用
                    } else {
                        fee_amt = "0";//提现手续费用
                    }
                    // Set by the checked-change listener; the first button is checked in a posted
                    // runnable, so the tag holds a value once that has run.
                    String trade_type = (String) vRgMode.getTag(); // 1：支付宝，2：微信，3：银行卡
                    // Name and account travel together in one string shaped as [name][account].
                    String account_info = "[" + name + "][" + accountNumber + "]"; //邮箱，微信ID,卡号
                    String create_time = new ICEDate().getDateToFormat("yyyyMMddHHmmss");

                    showPrompt("");
                    ShortShareFunction.AddAssetsWithDrawRecord(SharedIncomeActivity.this,
                            login_name,
                            cust_id,
                            trade_amt,
                            fee_amt,
                            trade_type,
                            account_info,
                            create_time,
                            new RequestCallback() {
                                @Override
                                public void onResult(boolean result, Object obj, int serviceId) {
                                    hidePrompt();

                                    // On success the screen closes; on failure the text of obj is
                                    // shown as the error.
                                    if (result) {
                                        Toast.makeText(SharedIncomeActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(SharedIncomeActivity.this, obj.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                }
            }
        });

        vRgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the three payment buttons stores its code, 1, 2 or 3, in the group's
                // tag, which the confirm button sends as trade_type.
                switch (checkedId) {
                    case R.id.vRbAlipay:

                        group.setTag("1");
                        break;
                    case R.id.vRbWeChat:

                        group.setTag("2");
                        break;
                    case R.id.vRbBankCard:

                        group.setTag("3");
                        break;
                }

                // The yellow line slides from its current translation to the checked button's
                // screen x position over 200 ms.
                View checkedView = group.findViewById(checkedId);
                int[] checkedXy = new int[2];
                checkedView.getLocationOnScreen(checkedXy);

                ObjectAnimator.ofFloat(vIvLineYellow, "translationX", ViewHelper.getTranslationX(vIvLineYellow), checkedXy[0])
                        .setDuration(200)
                        .start();
            }
        });

        // Starts the line far to the left, so the first check animates it into place.
        ViewHelper.setTranslationX(vIvLineYellow, -500);

        // Checking is posted so it runs after layout, when getLocationOnScreen in the listener
        // sees laid-out positions.
        vRgMode.post(new Runnable() {
            @Override
            public void run() {
                vRgMode.check(vRgMode.getChildAt(0).getId());
            }
        });

        vTvWithdrawalsRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SharedIncomeActivity.this, WithdrawalsRecordActivity.class));
            }
        });

        vEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                float money;

                try {
                    // Text that does not parse counts as 0 for the checks below.
                    money = Float.parseFloat(editable.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    money = 0;
                }
                String str = editable.toString();
                int point = str.indexOf(".");
                // 去掉不合法的输入：前导0、以小数点开头、超过两位小数或超过可提现金额
                if ((!TextUtils.isEmpty(str) && ((str.charAt(0) == '0' && str.length() > 1 && str.charAt(1) != '.')
                        || str.charAt(0) == '.'
                        || (point != -1 && editable.length() - point > 3)))
                        || money > shareAmount) {
                    editable.delete(editable.length() - 1, editable.length());
                    try {
                        money = Float.parseFloat(editable.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        money = 0;
                    }
                }

                // The fee is always taken as 5 here: 20 gives 15.00 received, while 200 gives 195,
                // which takes the no-fee branch and shows the full 200.00.
                float realShareAmount = money - 5;
                // True only when the amount exceeds 5; the confirm button refuses to submit
                // otherwise.
                vTvDesc.setTag(realShareAmount > 0);
                if (realShareAmount > 0 && realShareAmount < 195) {
                    vTvDesc.setText("本次手续费5元，实际到账金额" + String.format("%.2f", realShareAmount) + "元");
                } else if (realShareAmount <= 0) {
                    vTvDesc.setText("提现金额必须大于5元");
                } else if (realShareAmount >= 195) {

                    vTvDesc.setText("本次手续费0元，实际到账金额" + String.format("%.2f", money) + "元");
                }
            }
        });

        // Requests the member's asset summary with the arguments "" and "4"; the reply reaches
        // mHandler, which fills the balance and sets shareAmount.
        showPrompt("");
        new UserAssetsFunction().queryAssetsCollect(Cache.getUser().getMemberId(), "", "4", mHandler);
    }

    @Override
    protected void onEventMain(AllEvents event) {

    }
}
