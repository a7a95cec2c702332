/*
 * Asks the server for the signed-in user's current roadside parking and forwards to the matching
 * page, finishing itself on every reply code it handles. initialization sends queryParkRestTime.
 * The 4010 reply either fills the extras that RoadsideTimeActivity reads in its active-session
 * mode, or opens RoadsidePayActivity when nothing is parked. Failures show a message and close,
 * except for one server message that is treated like having no session.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.RoadsideModel;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

public class RoadsideTransitionActivity extends BaseActivity {

    /**
     * 页面标题UI
     */
    private BaseTitle titleUi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialization();
    }

    @Override
    public void setICEContentView(Activity activity) {
        titleUi = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_roadside_transition);
        super.setICEContentView(activity);
    }

    /**
     * 初始化显示页面内容
     */
    private void initialization() {
        titleUi.setInitialization();
        titleUi.getTxtTitle().setText("路边停车");
        // Without a signed-in user no query is sent, so the page stays open with only its title.
        if (MyApplication.user != null) {
            showPrompt("加载中...");
            // 查询用户剩余停车时间
            UserAssetsFunction.queryParkRestTime(MyApplication.user.getMemberId(), MyApplication.user.getPhone(), mHandler);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 路边停车剩余时间查询
                case 4010:
                    RoadsideModel tmp = (RoadsideModel) msg.obj;
                    // A result count above zero means there is an active session.
                    if (tmp.getResultCount() > 0) {// 有正在路边停车
                        Intent intent = new Intent(RoadsideTransitionActivity.this, RoadsideTimeActivity.class);
                        intent.putExtra("time_sum", Float.valueOf(tmp.getSumTime()));   // 总时长
                        // A positive time is the remaining seconds. Otherwise it is negated into
                        // overtime seconds, and timeout "1" tells RoadsideTimeActivity to count up
                        // from there, e.g. -90 is sent as 90.
                        if (tmp.getTime() > 0) {
                            intent.putExtra("time_sy", tmp.getTime());
                        } else {// 已超时
                            intent.putExtra("time_sy", -tmp.getTime());
                            intent.putExtra("timeout", "1");
                        }
                        intent.putExtra("auto", tmp.getAuto());
                        // The full seat number is passed; RoadsideTimeActivity shortens it for
                        // display.
                        intent.putExtra("no", tmp.getNo().toString());  // 停车的车位编号
                        intent.putExtra("carno", tmp.getCarno());
                        intent.putExtra("money_pay", tmp.getMoney() + "");
                        intent.putExtra("money_user", MyApplication.user.getMemberBalance() + "元");
                        // "1" selects the active-session mode, which hides the confirm bar and
                        // shows the completion button.
                        intent.putExtra("fromwhich", "1");
                        intent.putExtra("region_name", tmp.getRoadno());
                        startActivity(intent);
                        finish();
                    } else {// 没有正在停车的，跳到路边支付的页面
                        Intent itIntent = new Intent(RoadsideTransitionActivity.this, RoadsidePayActivity.class);
                        startActivity(itIntent);
                        finish();
                    }
                    break;
                case 1:// 失败
                    String error = (String) msg.obj;
                    // This exact server message goes to the pay page, like an empty result; other
                    // errors are shown before the page closes.
                    if ("没有对应的订单区域信息！".equals(error)) {
                        Intent itIntent = new Intent(RoadsideTransitionActivity.this, RoadsidePayActivity.class);
                        startActivity(itIntent);
                        finish();
                    } else {
                        Toast.makeText(RoadsideTransitionActivity.this, error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case 2:// 网络超时
                    finish();
                    break;
                case 0:// 服务器繁忙
                    Toast.makeText(RoadsideTransitionActivity.this,
                            MyApplication.getContext().getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
            }
        }
    };
}
