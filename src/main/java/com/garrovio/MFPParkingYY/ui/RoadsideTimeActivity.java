/*
 * Shows one roadside parking session, using one Handler both as the one-second clock and as the
 * receiver of server replies. initData reads the launch extras and picks a mode. With fromwhich
 * "0", a 12-second confirm countdown runs and then buys the time automatically, unless the user
 * confirms or cancels first. With fromwhich "1", the remaining seconds count down and then switch
 * to an overtime count-up; if timeout is "1", the count-up starts at once. Each ticker is a
 * Runnable that reposts itself every second and sends a message code, and the handler changes the
 * shared second counter and redraws it through showTimeSeconds.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.ice.debug.ICELog;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * countDownFromSeconds is the one counter shown on screen: it falls in the remaining-time mode and
 * rises in overtime mode, and the code removes the countdown ticker before it starts the count-up.
 */
public class RoadsideTimeActivity extends BaseActivity {

    /**
     * 页面标题UI
     */
    private BaseTitle titleUi;
    /**
     * 车位编号
     */
    private TextView txtNo;
    /**
     * 路段位置
     */
    private TextView txtRoadLocation;
    /**
     * 车牌号
     */
    private TextView txtCarno;
    /**
     * 时间
     */
    private TextView txtTime;
    /**
     * 支付费用
     */
    private TextView txtPayMoney;
    /**
     * 停车完成按钮
     */
    private Button btnParkComplete;
    /**
     * 继续购买时间按钮
     */
    private Button btnParkContinuedBuy;
    /**
     * 倒计时秒数
     */
    private int countDownTime = 12;
    /**
     * 要传过来的总时长
     */
    private float mySumTime;
    /**
     * 要传过来的总时长换成秒
     */
    private int iSumTime;
    /**
     * 剩余停车时间
     */
    private int iTime;
    /**
     * 是路边支付时，传过来的相关信息
     */
    private String seat_no, car_no, buyMoney, fromWhich, auto;
    /**
     * 是否继续支付
     */
    private String continued_buy;
    /**
     * 购买时长（小时）的文字提示
     */
    private TextView tvTellUserTime;
    /**
     * 预约倒计时的Runnable、预约时间到了之后超时的Runnable
     */
    private Runnable secondsRunner, increaseRunner;
    /**
     * 超时
     */
    private String timeout = "";

    /**
     * 预约倒计时的按钮、到了预约时间后超时的按钮、倒计时结束的按钮
     * 布局、预约时间TextView
     */
    private Button btnCancleDesign, btnYesDesign;
    /**
     * Bar holding the confirm and cancel buttons; it is hidden whenever the page shows an active
     * session (fromwhich "1" or after a purchase).
     */
    private LinearLayout llBottom;
    /**
     * Caption beside txtTime; it switches to the overtime text in red when the count-up starts.
     */
    private TextView tv_yuyueshijian;
    /**
     * 经度、纬度
     */
    private String Longitude = "", Latitude = "";
    /**
     * 倒计时的时间
     */
    private int countDownFromSeconds, middleVari;
    /**
     * 剩余停车时间倒计时的Runnable
     */
    private Runnable myRunner;


    /**
     * The title helper is created and the layout id set before delegating to the base class;
     * initViews later initialises the title.
     */
    @Override
    public void setICEContentView(Activity activity) {
        titleUi = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_roadside_time);
        super.setICEContentView(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up and listeners attached before initData fills the views and may start
        // a ticker, because a ticker's first tick runs at once.
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Posted tickers keep reposting on mHandler after the activity finishes unless removed, so
        // they are cleared before leaving.
        removeRunners();
        super.onBackPressed();
    }

    private void initData() {
        titleUi.getTxtTitle().setText("路边停车");
        getLonAndLat();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // time_sum is the total in seconds: it is divided by 3600 for the hours label and by 60
        // for the minutes sent to buyParkTimeMins, e.g. 5400 shows "1.5小时" and sends "90.0".
        mySumTime = b.getFloat("time_sum");
        auto = b.getString("auto");
        buyMoney = b.getString("money_pay");
        seat_no = b.getString("no");
        // Only the last six characters are displayed, e.g. "A0012345678" shows "345678"; the full
        // value stays in seat_no for server calls.
        int length = seat_no.length();
        if (length >= 6) {
            txtNo.setText(seat_no.subSequence(length - 6, length));
        } else {
            txtNo.setText(seat_no);
        }
        car_no = b.getString("carno");
        txtCarno.setText(b.getString("carno"));
        txtPayMoney.setText(b.getString("money_pay") + "元");
        fromWhich = b.getString("fromwhich");
        // The cast drops any fractional seconds of the total.
        iSumTime = (int) mySumTime;
        if (b.getString("timeout") != null) {
            timeout = b.getString("timeout");
        }
        txtRoadLocation.setText(b.getString("region_name"));
        // Bundle.getInt returns 0 when time_sy is absent, so a missing or zero remaining time
        // falls back to the full total.
        if (b.getInt("time_sy") == 0) {
            iTime = iSumTime;
        } else {
            iTime = b.getInt("time_sy");
        }
        // This counter is what the tickers change and showTimeSeconds prints; it starts from the
        // remaining seconds, or from the overtime seconds when timeout is "1".
        countDownFromSeconds = iTime;
        tvTellUserTime.setText(mySumTime / 3600F + "小时");
        // Draws the starting value before any tick arrives.
        showTimeSeconds();


        if (myRunner == null) {
            myRunner = new Runnable() {
                @Override
                public void run() {
                    // Reposting before sending the tick keeps a one-second cycle, and calling
                    // run() directly makes the first tick immediate.
                    mHandler.postDelayed(this, 1000);
                    mHandler.sendEmptyMessage(1000000);
                }
            };
            // The remaining-time countdown runs only for an active session that has not timed out;
            // an overtime launch starts the count-up below instead.
            if ("1".equals(fromWhich) && "".equals(timeout)) {// 从路边停车过来的
                myRunner.run();
            }
        }

        if (secondsRunner == null) {
            secondsRunner = new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(this, 1000);
                    mHandler.sendEmptyMessage(9000);
                }
            };
            // fromwhich "0" is the pre-purchase confirm mode, which counts down on the cancel
            // button.
            if ("0".equals(fromWhich)) {
                secondsRunner.run();
            }
        }

        if ("1".equals(fromWhich)) {
            // An active session offers no confirm or cancel, only completion.
            llBottom.setVisibility(View.GONE);
            btnParkComplete.setVisibility(View.VISIBLE);
        }

        // The counter already holds the overtime seconds, so the count-up continues from there in
        // red, with the continue-buy button shown.
        if ("1".equals(timeout)) {
            increaseRunner = new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(this, 1000);
                    mHandler.sendEmptyMessage(9999);
                }
            };

            txtTime.setTextColor(getResources().getColor(R.color.common_red));
            tv_yuyueshijian.setText("超时时长");
            btnParkContinuedBuy.setVisibility(View.VISIBLE);
            tv_yuyueshijian.setTextColor(getResources().getColor(R.color.common_red));
            increaseRunner.run();
        }
        // A value of "1" makes both purchase paths pass the second service id to buyParkTimeMins.
        continued_buy = b.getString("continued_buy");
    }

    /**
     * Scratch text shared by the two coordinate conversions in getLonAndLat.
     */
    String tmpStr = "";

    /**
     * 获取经纬度
     */
    private void getLonAndLat() {
        AMapLocation loc = LocationFunction.getInstance().getLocation();
        loc.setLatitude(38.024096);
        loc.setLongitude(114.471778);
        // Each coordinate becomes a digit string without a decimal point: the integer part, then
        // the float text of the fraction with "0." removed and zeros appended while that text is
        // short.
        int tmp = (int) loc.getLongitude();
        float tt = (float) (loc.getLongitude() - tmp);
        tmpStr = (tt + "").replace("0.", "");
        for (int i = 0; i < 6 - tmpStr.length(); i++) {
            tmpStr += "0";
        }
        Longitude = tmp + tmpStr;
        tmp = (int) loc.getLatitude();
        tt = (float) (loc.getLatitude() - tmp);
        tmpStr = (tt + "").replace("0.", "");
        for (int i = 0; i < 6 - tmpStr.length(); i++) {
            tmpStr += "0";
        }
        Latitude = tmp + tmpStr;
        ICELog.e("!!!!!!!!!!!!!!!!!", Longitude + "*******" + Latitude);
        ICELog.e("###############", "loc.getLongitude() = " + loc.getLongitude() + ",  loc.getLatitude() = " + loc.getLatitude());
    }

    /**
     * 初始化页面UI元素
     */
    private void initViews() {
        // 标题
        titleUi.setInitialization();

        txtNo = (TextView) findViewById(R.id.txtNo);
        txtCarno = (TextView) findViewById(R.id.txtCarno);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtPayMoney = (TextView) findViewById(R.id.txtPayMoney);
        btnParkComplete = (Button) findViewById(R.id.btnParkComplete);
        tvTellUserTime = (TextView) findViewById(R.id.tvTellUserTime);

        btnCancleDesign = (Button) findViewById(R.id.btnCancleDesign);
        btnYesDesign = (Button) findViewById(R.id.btnYesDesign);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        txtRoadLocation = (TextView) findViewById(R.id.txtRoadLocation);
        tv_yuyueshijian = (TextView) findViewById(R.id.tv_yuyueshijian);
        btnParkContinuedBuy = (Button) findViewById(R.id.btnParkContinuedBuy);
    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {
        // Completion only sends the request; the page closes when the 4011 reply or an error code
        // arrives.
        btnParkComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AlertDialog(RoadsideTimeActivity.this).builder().setMsg("完成停车")
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showPrompt("加载中...");
                                // 完成停车
                                UserAssetsFunction.terminateRoadParkOut(seat_no, mHandler);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

        btnParkContinuedBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 点击继续购买时间，跳转到支付页面
                Intent itIntent = new Intent(RoadsideTimeActivity.this, RoadsidePayActivity.class);
                // Hands the pay page the last six seat characters and the continue flag, then
                // stops the tickers before finishing.
                int length = seat_no.length();
                if (length >= 6) {
                    itIntent.putExtra("no", seat_no.subSequence(length - 6, length));
                } else {
                    itIntent.putExtra("no", seat_no);
                }
                itIntent.putExtra("continued_buy", "1");
                startActivity(itIntent);
                removeRunners();
                finish();
            }
        });

        btnCancleDesign.setOnClickListener(new View.OnClickListener() {// 取消预约

            @Override
            public void onClick(View arg0) {
                // Stopping the countdown first prevents it from reaching zero and buying
                // automatically after the cancel.
                mHandler.removeCallbacks(secondsRunner);
                btnCancleDesign.setText("已取消");
                Toast.makeText(getApplicationContext(), "您已成功取消预约", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        btnYesDesign.setOnClickListener(new View.OnClickListener() {// 确定预约
            @Override
            public void onClick(View arg0) {
                // Removing the countdown first keeps case 9000 from sending a second purchase when
                // it reaches zero.
                mHandler.removeCallbacks(secondsRunner);
                showPrompt("加载中...");
                if ("1".equals(continued_buy)) {// 继续购买时的支付
                    UserAssetsFunction.buyParkTimeMins(Longitude, Latitude, seat_no, car_no, buyMoney, (mySumTime / 60) + "", UserAssetsFunction.SERVICE_ID_BUY_PARKTIME_MINS2,
                            mHandler);
                } else {
                    UserAssetsFunction.buyParkTimeMins(Longitude, Latitude, seat_no, car_no, buyMoney, (mySumTime / 60) + "",
                            mHandler);
                }
            }
        });

        // 返回按钮监听
        titleUi.getImgReturn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                removeRunners();
                finish();
            }
        });
    }


    /**
     * 移除所有的Runnable
     */
    private void removeRunners() {
        // increaseRunner exists only once overtime has started, so each runner is checked before
        // removal.
        if (increaseRunner != null)
            mHandler.removeCallbacks(increaseRunner);
        if (myRunner != null)
            mHandler.removeCallbacks(myRunner);
        if (secondsRunner != null)
            mHandler.removeCallbacks(secondsRunner);
    }

    /**
     * Codes 0, 1, 2, 4009 and 4011 are replies from UserAssetsFunction calls, while 9000, 9999 and
     * 1000000 are ticks sent by the three runners.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) { // 处理信息
                case 0:// 服务器繁忙
                    hidePrompt();
                    Toast.makeText(RoadsideTimeActivity.this,
                            MyApplication.getContext().getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT)
                            .show();
                    removeRunners();
                    finish();
                    break;
                case 2:// 网络超时
                    hidePrompt();
                    Toast.makeText(RoadsideTimeActivity.this, "网络超时!!!", Toast.LENGTH_SHORT).show();
                    removeRunners();
                    finish();
                    break;
                case 4009: // 路边预约购买
                    hidePrompt();
                    // The reply carries the seat number; the page then hands over to
                    // RoadsideTransitionActivity, which queries the session again. The countdown
                    // was already removed before the purchase request.
                    seat_no = (String) msg.obj;
                    llBottom.setVisibility(View.GONE);
                    btnParkComplete.setVisibility(View.VISIBLE);
                    btnParkContinuedBuy.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "您已成功购买", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RoadsideTimeActivity.this, RoadsideTransitionActivity.class));
                    finish();
                    break;
                case 4011: // 完成停车
                    hidePrompt();
                    Toast.makeText(getApplicationContext(), "您已成功完成停车", Toast.LENGTH_SHORT).show();
                    removeRunners();
                    finish();
                    break;
                case 9000:// 预约倒计时
                    // Shows 12 down to 1 on the cancel button; the tick after 1 buys the time
                    // automatically.
                    if (countDownTime > 0) {
                        btnCancleDesign.setText("取消(" + countDownTime + "秒)");
                        countDownTime--;
                    } else {
                        mHandler.removeCallbacks(secondsRunner);
                        showPrompt("加载中...");
                        ICELog.e("3333333333333333333333", String.valueOf(Longitude) + "*******" + Latitude);
                        if ("1".equals(continued_buy)) {// 继续购买时的支付
                            UserAssetsFunction.buyParkTimeMins(Longitude, Latitude, seat_no, car_no, buyMoney, (mySumTime / 60) + "",
                                    UserAssetsFunction.SERVICE_ID_BUY_PARKTIME_MINS2, mHandler);
                        } else {
                            UserAssetsFunction.buyParkTimeMins(Longitude, Latitude, seat_no, car_no, buyMoney, (mySumTime / 60) + "",
                                    mHandler);
                        }
                    }
                    break;
                case 9999:// 超时后的正计时
                    // Shows the value before incrementing it, so the first value displayed is the
                    // starting count.
                    showTimeSeconds();
                    countDownFromSeconds++;
                    break;
                case 1000000:// 从倒计时到正计时
                    // iTime is only set in initData, so this ends the page on the first tick only
                    // when the session started at zero or less; the live count is
                    // countDownFromSeconds.
                    if (iTime <= 0) {
                        Toast.makeText(RoadsideTimeActivity.this, "停车时长已使用完！", Toast.LENGTH_SHORT).show();
                        mHandler.removeCallbacks(myRunner);
                        removeRunners();
                        finish();
                        break;
                    } else {
                        showTimeSeconds();
                    }
                    // After 1 is shown, the counter becomes 0, the countdown is removed and an
                    // overtime count-up starts from 0 with the same red styling as a timed-out
                    // launch.
                    countDownFromSeconds--;
                    if (countDownFromSeconds <= 0) {
                        removeRunners();
                        increaseRunner = new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(this, 1000);
                                mHandler.sendEmptyMessage(9999);
                            }
                        };

                        txtTime.setTextColor(getResources().getColor(R.color.common_red));
                        tv_yuyueshijian.setText("超时时长");
                        btnParkContinuedBuy.setVisibility(View.VISIBLE);
                        tv_yuyueshijian.setTextColor(getResources().getColor(R.color.common_red));
                        increaseRunner.run();
                    }
                    break;
                // A failure closes the page with the server's message, after removing the runners.
                case 1:// 失败
                    hidePrompt();
                    String error = (String) msg.obj;
                    Toast.makeText(RoadsideTimeActivity.this, error, Toast.LENGTH_SHORT).show();
                    removeRunners();
                    finish();
                    break;
            }
        }
    };


    /**
     * 将秒数按 时:分:秒 格式显示
     */
    private void showTimeSeconds() {

        // Formats as HH:MM:SS with each part padded to two digits, e.g. 3725 gives "01:02:05", 125
        // gives "00:02:05" and 7 gives "00:00:07"; hours above 99 print in full.
        if (countDownFromSeconds >= 1 * 60 * 60) {
            String st = "";
            if (countDownFromSeconds / (1 * 60 * 60) > 9) {
                st += (countDownFromSeconds / (1 * 60 * 60));
            } else {
                st += "0" + (countDownFromSeconds / (1 * 60 * 60));
            }
            middleVari = countDownFromSeconds % (1 * 60 * 60);
            st += ":" + (middleVari / 60 > 9 ? middleVari / 60 : ("0" + middleVari / 60));
            middleVari = countDownFromSeconds % (1 * 60 * 60);
            st += ":" + (middleVari % 60 > 9 ? middleVari % 60 : ("0" + middleVari % 60));
            txtTime.setText(st);

        } else if (countDownFromSeconds >= 60 * 1) {

            String st = "";
            if (countDownFromSeconds / 60 > 9) {
                st += (countDownFromSeconds / 60);
            } else {
                st += "0" + (countDownFromSeconds / 60);
            }
            st += ":" + (countDownFromSeconds % 60 > 9 ? countDownFromSeconds % 60 : ("0" + countDownFromSeconds % 60));
            txtTime.setText("00:" + st);

        } else {

            txtTime.setText("00:" + "00:" + (countDownFromSeconds > 9 ? countDownFromSeconds : ("0" + countDownFromSeconds + "")));
        }

    }

}
