/*
 * Shows a car park's details and books a shared parking seat in it for the logged-in user. Setup
 * asks the server which cars are authenticated at this park, and picks a default seat whose
 * sharing window covers a leave time four hours ahead. Each resume checks the account balance
 * against the park's margin and then loads the user's cars, through a chain of handler messages.
 * Confirming the booking checks the park's open flag and the car's authentication state, which
 * decide between registering a typed plate, showing an authentication prompt, or submitting the
 * order. A successful order opens the parking history and closes this screen and the
 * nearby-parking screen.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICEDate;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.db.DatabaseHelper;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.model.CarAuthentionTag;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.Mybalance;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.Result83601047;
import com.garrovio.MFPParkingYY.model.Result83601049;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.ui.AccountRechargeActivity;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.CarAuthenticationActivity;
import com.garrovio.MFPParkingYY.ui.park.ParkHistoryActivity;
import com.garrovio.MFPParkingYY.ui.shareparking.ViewPagerActivity;
import com.garrovio.MFPParkingYY.ui.shortshareparking.DatePickerFragment.OnSelectedListener;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.CarnoInputDialog;
import com.garrovio.MFPParkingYY.widget.CarnoInputDialog.OnCarnoInputListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ParkingReservationActivity extends BaseActivity {

    /**
     * Car picked on the vehicle selection screen (event 8); the authentication dialog passes it on
     * ahead of the first loaded car.
     */
    private CarModel mModel;

    /**
     * Park being booked, from the "park_model" extra; replaced by an empty model when the extra is
     * missing, so later getters never hit a null park.
     */
    private ParkModel park;

    private TextView vTvParkNumber;

    /**
     * Its text is the friendly leave time, such as "明天 14:30", and its tag is the same time as a
     * "yyyyMMddHHmm" string, which is what the order and the seat search read.
     */
    private TextView vTvTimeSetting;

    private TextView vTvLicensePlate;

    /**
     * Visible only while the balance is below the park's margin; the order check reads this
     * visibility as the insufficient-balance flag.
     */
    private TextView vTvbalanceTips;

    /**
     * Authentication state of the chosen car: 0 means authenticated at this park and 1 means not;
     * null until cars are loaded or a car is selected.
     */
    private CarAuthentionTag tag;

    /**
     * Plate numbers whose audit flag is "1" at this park; null until the server query returns, and
     * an empty list when it fails.
     */
    private List<String> carVerifieds;

    private BaseTitle title;

    /**
     * Plate entry boxes shown when the user has no stored cars: child 0 holds the first character
     * and child 1 is a row holding the rest.
     */
    private LinearLayout vLlFillPlates;

    private View vFlSelectLicensePlate;

    /**
     * Authentication prompt, built once on first use and shown again on later taps.
     */
    private Dialog dialog4;

    /**
     * Cars last applied to the UI; it stays null until a non-empty list arrives, so message 3001
     * only fills the plate label until then.
     */
    List<CarModel> cars = null;

    @Override
    protected void setContentView() {
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_parking_reservation);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData runs before initView, so the park and the login check are settled before any
        // view reads them.
        this.park = (ParkModel) getIntent().getSerializableExtra("park_model");

        if (this.park == null) {
            this.park = new ParkModel();
        }

        // Without a logged-in user the screen goes to login and stops, skipping the authentication
        // query, which needs the user's phone.
        if (Cache.getUser() == null) {
            this.startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        }

        QryParkInnerCarInfo();
    }

    @Override
    protected void initView() {
        title.setInitialization();
        title.getTxtTitle().setText(R.string.parking_reservation);

        final ScrollView vSvMain = (ScrollView) this.findViewById(R.id.vSvMain);
        TextView vTvParkName = (TextView) this.findViewById(R.id.vTvParkName);
        TextView vTvParkTag = (TextView) this.findViewById(R.id.vTvParkTag);
        TextView vTvSurplus = (TextView) this.findViewById(R.id.vTvSurplus);
        TextView vTvReferencePriceContent = (TextView) this.findViewById(R.id.vTvReferencePriceContent);

        TextView vTvParkingAddress = (TextView) this.findViewById(R.id.vTvParkingAddress);
        TextView vTvParkAddressName = (TextView) this.findViewById(R.id.vTvParkAddressName);

        vTvParkNumber = (TextView) this.findViewById(R.id.vTvParkNumber);
        vTvbalanceTips = (TextView) this.findViewById(R.id.vTvbalanceTips);
        View vBConfirmReservation = this.findViewById(R.id.vBConfirmReservation);

        vTvTimeSetting = (TextView) this.findViewById(R.id.vTvTimeSetting);

        View vTvLookBit = this.findViewById(R.id.vTvLookBit);
        View vTvSelectBit = this.findViewById(R.id.vTvSelectBit);

        vFlSelectLicensePlate = this.findViewById(R.id.vFlSelectLicensePlate);
        vTvLicensePlate = (TextView) this.findViewById(R.id.vTvLicensePlate);

        vLlFillPlates = (LinearLayout) this.findViewById(R.id.vLlFillPlates);

        vLlFillPlates.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens with the plate already typed and writes the edited plate back
                // into the boxes.
                CarnoInputDialog carnoInputDialog = new CarnoInputDialog(ParkingReservationActivity.this, new OnCarnoInputListener() {

                    @Override
                    public void back(String content) {
                        setCarNo(content);
                    }
                }, getCarNo());
                carnoInputDialog.builder().show();
                // Scrolls to the bottom so the plate boxes stay visible under the input dialog.
                vSvMain.smoothScrollTo(0, Integer.MAX_VALUE);
            }
        });

        vTvLookBit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (park != null) {
                    ParkingReservationActivity.this.showPrompt("");
                    ShortShareFunction.GetParkFloorPlan(ParkingReservationActivity.this, park.getPark_code(), new RequestCallback() {

                        @Override
                        public void onResult(boolean result, Object obj, int serviceId) {
                            ParkingReservationActivity.this.hidePrompt();
                            // Keeps only non-empty image URLs and opens the viewer on the first
                            // one; on failure only a toast is shown.
                            if (result) {
                                @SuppressWarnings("unchecked")
                                List<Result83601049> rets = (List<Result83601049>) obj;

                                ArrayList<String> mUrls = new ArrayList<String>();
                                for (Result83601049 ret : rets) {
                                    if (!TextUtils.isEmpty(ret.getUrl())) {
                                        mUrls.add(ret.getUrl());
                                    }
                                }
                                ParkingReservationActivity.this.startActivity(new Intent(ParkingReservationActivity.this, ViewPagerActivity.class)
                                        .putExtra("photos_index", 0).putStringArrayListExtra("photos", mUrls));
                            } else {
                                Toast.makeText(ParkingReservationActivity.this, "获取认证信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });

        vTvSelectBit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current seat and leave time so the seat list can match them; the
                // chosen seat comes back as event 7.
                ParkingReservationActivity.this.startActivity(new Intent(ParkingReservationActivity.this, SelectParkingActivity.class)//
                        .putExtra("park_code", park.getPark_code())//
                        .putExtra("seat_share_code", vTvParkNumber.getText().toString())//
                        .putExtra("park_appointment", (String) vTvTimeSetting.getTag()));
            }
        });

        // Default leave time is four hours from now; Calendar rolls an hour past 23 into the next
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 4);

        final ICEDate showDate = new ICEDate(calendar);

        calendar.set(Calendar.MINUTE, 0);
        // The tag keeps the exact minute, while the label below rounds it down to ":00" or ":30",
        // e.g. 13:47 shows as ":30" but the tag still ends in "1347".
        vTvTimeSetting.setTag(showDate.getDateToFormat("yyyyMMddHHmm"));
        ICEDate curDate = new ICEDate();
        vTvTimeSetting.setText(new StringBuilder(String.valueOf(getDay(curDate.getMonth(), curDate.getDayToMonth(), showDate.getMonth(), showDate.getDayToMonth())))//
                .append(" ")//
                .append(showDate.getHour())//
                .append(":")//
                .append(showDate.getMinute() < 30 ? "00" : "30").toString());

        vTvTimeSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Falls back to now plus four hours when the tag is missing, so the picker always
                // has a start value.
                final TextView showView = (TextView) v;

                Object tag = showView.getTag();
                String showTime = null;
                if (tag == null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 4);

                    ICEDate date = new ICEDate(calendar);

                    showTime = date.getDateToFormat("yyyyMMddHHmm");
                    showView.setTag(showTime);
                } else {
                    showTime = (String) tag;
                }

                ICEDate date = new ICEDate();

                ICEDate showdate = new ICEDate(showTime, "yyyyMMddHHmm");

                DatePickerFragment fragment = new DatePickerFragment();

                // 分钟选项：0 表示整点，1 表示半点
                fragment.setCurrentItem(showdate.getDayToMonth() - date.getDayToMonth(), showdate.getHour(), showdate.getMinute() < 30 ? 0 : 1);

                // Preselects the day as an offset from today's day of month, with the hour and a
                // half-hour slot index.
                fragment.show(ParkingReservationActivity.this.getSupportFragmentManager(), String.valueOf(1));
                fragment.setmListener(new OnSelectedListener() {

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSelectedListener(int layoutStyle, String monthAndDay, int hour, int min, int what) {

                        String shour = String.format("%02d", hour);

                        String smin = min == 0 ? "00" : "30";

                        ICEDate curDate = new ICEDate();
                        int month = curDate.getMonth();
                        int day = curDate.getDayToMonth();

                        try {
                            String[] md = monthAndDay.substring(0, monthAndDay.length() - 1).split("月");
                            month = Integer.parseInt(md[0]);
                            day = Integer.parseInt(md[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Rebuilds the full "yyyyMMddHHmm" string for the chosen slot, so it can
                        // be compared with now and stored as the tag.
                        String selectedTime = getShareTime(monthAndDay + " " + shour + ":" + smin);

                        long currTime = new ICEDate().getTimestamp();
                        long selectedTimestamp = new ICEDate(selectedTime, "yyyyMMddHHmm").getTimestamp();
                        // Times in the past are rejected with a toast, leaving both the label and
                        // the tag unchanged.
                        if (currTime > selectedTimestamp) {
                            Toast.makeText(ParkingReservationActivity.this, "请选择大于当前的时间", Toast.LENGTH_SHORT).show();
                        } else {
                            showView.setText(new StringBuilder(String.valueOf(getDay(curDate.getMonth(), curDate.getDayToMonth(), month, day)))//
                                    .append(" ")//
                                    .append(shour)//
                                    .append(":")//
                                    .append(smin)//
                                    .toString());
                            showView.setTag(selectedTime);
                        }

                    }

                    @Override
                    public void onSelectedDay(String days) {
                        Log.d("jsm", "jsm OnSelectedListener onSelectedDay days = " + days);
                    }
                });

                fragment.setWhat(1);
            }
        });

        vTvParkName.setText(this.park.getName());
        // Open flag "1" hides the tag; any other value shows the not-external label.
        if ("1".equals(this.park.getOpen_flag())) {
            vTvParkTag.setVisibility(View.INVISIBLE);
        } else {
            vTvParkTag.setText(R.string.not_external);
        }
        // Remaining seats are shown large and orange through HTML font markup, formatted by
        // CommUtils.
        vTvSurplus.setText(Html.fromHtml("剩余" + "   " + "<big><font color='#fc9c15'>" + CommUtils.getDecimalFormatInteger(this.park.getSeat_count())//
                + "</font></big>"));

        vTvReferencePriceContent.setText(this.park.getFee_desc());

        vTvParkingAddress.setText(this.park.getAddress());

        vTvParkAddressName.setText(this.park.getRound_desc());

        // Parks with open flag "1" skip authentication. For other parks an unknown car state goes
        // through orderParking, state 0 orders at once, and state 1 shows the prompt first.
        vBConfirmReservation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(ParkingReservationActivity.this.park.getOpen_flag())) {
                    ParkingReservationActivity.this.orderParking();
                } else {
                    if (tag == null) {
                        ParkingReservationActivity.this.orderParking();
                    } else {

                        if (tag.getTag() == 0) {// 车辆已认证，直接预订
                            ParkingReservationActivity.this.addParkShareSeatParkingOrder();
                        } else if (tag.getTag() == 1) {// 车辆未认证，提示去认证
                            showTipsDialog4();
                        }
                    }

                }
            }
        });
        // Runs once per view setup, so the default seat matches the default leave time, not a
        // later pick.
        getParkShareSeatInfoEx();
    }

    /**
     * A visible plate label means the user has stored cars, so the order goes ahead only if that
     * label is non-empty. Otherwise the typed plate is first registered as a car, and the order is
     * sent from message 30 of mHandler.
     */
    private void orderParking() {
        if (vTvLicensePlate.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(vTvLicensePlate.getText().toString())) {
                addParkShareSeatParkingOrder();
            }
        } else {
            String car_id = getCarNo();
            showPrompt("加载中...");
            new UserAssetsFunction().addCarInfo(Cache.getUser().getMemberId(), car_id, "1", "", "", "", "", "", mHandler);
        }
    }

    /**
     * Receives replies from UserAssetsFunction: 30 after a typed plate is registered, 1314 with
     * the balance, and 3001 with the car list; any other code is treated as a timeout.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:

                    // The order reads the plate boxes again, so the user must not edit them
                    // between registering and this reply.
                    ParkingReservationActivity.this.addParkShareSeatParkingOrder();

                    // Removes the just-registered plate from the cached user's cars and from the
                    // local CarInfo table. The break right after removal ends the for-each loop
                    // before it steps over the changed list.
                    if (Cache.getUser() != null && Cache.getUser().getCars() != null) {
                        for (CarModel car : Cache.getUser().getCars()) {
                            if (ParkingReservationActivity.this.getCarNo().equals(car.getCar_id())) {
                                Cache.getUser().getCars().remove(car);

                                DatabaseHelper myOpenHelper = new DatabaseHelper(MyApplication.getContext());
                                SQLiteDatabase mysql = myOpenHelper.getWritableDatabase();
                                mysql.delete("CarInfo", "carno=?", new String[] { car.getCar_id() });
                                mysql.close();
                                myOpenHelper.close();
                                break;
                            }
                        }
                    }

                    ParkingReservationActivity.this.hidePrompt();
                    break;

                case 3001:
                    // This condition tests the field; the local declared inside the block only
                    // shadows it afterward.
                    if (cars == null) {
                        @SuppressWarnings("unchecked")
                        List<CarModel> cars = (List<CarModel>) msg.obj;

                        updateCarUI(cars);
                    }

                    ParkingReservationActivity.this.hidePrompt();
                    break;
                case 1314:// 查询余额

                    Mybalance mybalance = (Mybalance) msg.obj;
                    if (mybalance != null) {
                        String balance = mybalance.getFundavl();
                        // A balance or margin that fails to parse stays 0, e.g. an unreadable
                        // margin makes any balance of 0 or more count as enough.
                        float f_balance = 0f;
                        float f_margin = 0f;
                        try {
                            f_balance = Float.parseFloat(balance);
                            f_margin = Float.parseFloat(park.getMargin());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (f_balance < f_margin) {// 保证金大于余额，代表余额不足，需要充值
                            SpannableString spanableInfo = new SpannableString(String.format(getString(R.string.balance_must_be_greater_than_thirty_yuan_tips), park.getMargin()));
                            // Only the last three characters of the formatted tip link to the
                            // recharge screen.
                            spanableInfo.setSpan(new Clickable(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(ParkingReservationActivity.this, AccountRechargeActivity.class));
                                }
                            }), spanableInfo.length() - 3, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            vTvbalanceTips.setText(spanableInfo);
                            vTvbalanceTips.setMovementMethod(LinkMovementMethod.getInstance());
                            vTvbalanceTips.setVisibility(View.VISIBLE);
                        } else {
                            vTvbalanceTips.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        Toast.makeText(ParkingReservationActivity.this, "暂时无法获得余额，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                    // Car loading is chained after the balance check, so cars arrive as message
                    // 3001 after each balance reply.
                    UserAssetsFunction.queryCarInfos(Cache.getUser().getMemberId(), mHandler);
                    break;

                default:

                    ParkingReservationActivity.this.hidePrompt();
                    Toast.makeText(ParkingReservationActivity.this, R.string.connect_time_out, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * With cars, the first car fills the plate label, the entry boxes hide, and tapping the plate
     * opens vehicle selection. Without cars, the boxes show and the tap does nothing.
     */
    private void updateCarUI(List<CarModel> cars) {
        if (cars != null && !cars.isEmpty()) {

            if (cars.size() > 0) {
                vTvLicensePlate.setText(cars.get(0).getCar_id());
                tag = new CarAuthentionTag();
                tag.setModel(cars.get(0));
                // If this list arrives before the authentication query returns, carVerifieds is
                // still null and the tag is created without its state being set.
                if (carVerifieds != null) {
                    if (carVerifieds.contains(cars.get(0).getCar_id())) {
                        tag.setTag(0);
                    } else {
                        tag.setTag(1);
                    }
                }
                this.cars = cars;
            }
            vTvLicensePlate.setVisibility(View.VISIBLE);
            vLlFillPlates.setVisibility(View.GONE);
            vFlSelectLicensePlate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ParkingReservationActivity.this.startActivity(new Intent(ParkingReservationActivity.this, SelectVehicleActivity.class)//
                            .putExtra("park_code", park.getPark_code())//
                            .putExtra("open_flag", park.getOpen_flag())//
                            .putExtra("car_id", vTvLicensePlate.getText().toString()));
                }
            });
        } else {
            vTvLicensePlate.setVisibility(View.GONE);
            vLlFillPlates.setVisibility(View.VISIBLE);
            vFlSelectLicensePlate.setOnClickListener(null);
        }
    }

    /**
     * Spreads the plate over the boxes one character each and blanks the rest, e.g. "ABC" gives
     * "A" in the first box and "B", "C" then blanks in the row; characters beyond the last box are
     * dropped.
     */
    private void setCarNo(String carno) {
        int length = carno.length();

        TextView carno1 = (TextView) vLlFillPlates.getChildAt(0);
        carno1.setText(length < 1 ? "" : carno.subSequence(0, 1));

        LinearLayout ll = (LinearLayout) vLlFillPlates.getChildAt(1);
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView carnoi = (TextView) ll.getChildAt(i);
            carnoi.setText(length < i + 2 ? "" : carno.subSequence(i + 1, i + 2));
        }
    }

    /**
     * Joins the box texts in order, the reverse of setCarNo; empty boxes add nothing.
     */
    private String getCarNo() {
        String carno = "";

        TextView carno1 = (TextView) vLlFillPlates.getChildAt(0);
        carno += carno1.getText().toString();

        LinearLayout ll = (LinearLayout) vLlFillPlates.getChildAt(1);
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView carnoi = (TextView) ll.getChildAt(i);
            carno += carnoi.getText().toString();
        }

        return carno;
    }

    // 预订停车场
    private void addParkShareSeatParkingOrder() {

        // Every check ends in a toast; the request is sent only when all of them pass.
        if (Cache.getUser() == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.park == null) {
            Toast.makeText(this, "未获取到停车场信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The plate label, when shown, takes precedence over the entry boxes.
        String car_id = "";
        if (vTvLicensePlate.getVisibility() == View.VISIBLE) {
            car_id = vTvLicensePlate.getText().toString();
        } else {
            car_id = getCarNo();
        }

        String seat_share_code = vTvParkNumber.getText().toString();

        // Adds seconds to the stored "yyyyMMddHHmm" tag so it matches the "yyyyMMddHHmmss" format
        // of the request.
        String leave_time = (String) vTvTimeSetting.getTag() + "00";

        String msg = null;
        String park_code = this.park.getPark_code();

        // The first failing check sets the message, in the order seat, car, leave time, balance,
        // leave time not in the future, park code.
        if (TextUtils.isEmpty(seat_share_code)) {
            msg = "未填写车位";
        } else if (TextUtils.isEmpty(car_id)) {
            msg = "未填写车辆";
        } else if (TextUtils.isEmpty((String) vTvTimeSetting.getTag())) {
            msg = "未填写离场时间";
        } else if (vTvbalanceTips.getVisibility() == View.VISIBLE) {// 余额不足
            msg = "余额不足";
        } else if (new ICEDate(leave_time, "yyyyMMddHHmmss").getTimestamp() <= new ICEDate().getTimestamp()) {
            msg = "预计出场时间早于当前时间";
        }

        else if (TextUtils.isEmpty(park_code)) {
            msg = "获取停车场代码错误，请稍后在试";
        }

        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {

            showPrompt("正在提交订单");
            // Start time is the moment of submission; leave time is the picked slot.
            ShortShareFunction.AddParkShareSeatParkingOrder(ParkingReservationActivity.this, Cache.getUser().getPhone(), Cache.getUser().getMemberId(), car_id, seat_share_code, new ICEDate()
                    .getDateToFormat("yyyyMMddHHmmss"), leave_time, park_code, new RequestCallback() {

                @Override
                public void onResult(boolean result, Object obj, int serviceId) {
                    ParkingReservationActivity.this.hidePrompt();
                    if (result) {
                        // On success the cached nearby-parking screen is closed, the history
                        // opens, and this screen finishes; on failure the server's message is
                        // shown.
                        ParkingReservationActivity.this.parkingNearbyFinish();
                        Intent intent = new Intent(ParkingReservationActivity.this, ParkHistoryActivity.class);

                        ParkingReservationActivity.this.startActivity(intent);
                        Toast.makeText(ParkingReservationActivity.this, "预订车位成功", Toast.LENGTH_SHORT).show();

                        ParkingReservationActivity.this.finish();
                    } else {
                        Toast.makeText(ParkingReservationActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Finishes the activity cached under "parking_nearby" if it is a BaseActivity that is not
     * already finishing.
     */
    private void parkingNearbyFinish() {
        Object obj = Cache.get("parking_nearby", null);
        if (obj != null && obj instanceof BaseActivity) {
            BaseActivity parking_nearby = (BaseActivity) obj;
            if (!parking_nearby.isFinishing()) {
                parking_nearby.finish();
            }
        }
    }

    /**
     * Same month and day gives "今天", same month and next day gives "明天", and anything else gives
     * "M月D日". For example, today 5/31 and target 6/1 differ in month, so "6月1日" is returned.
     */
    private String getDay(int curMonth, int curDay, int month, int day) {
        return curMonth == month && curDay == day ? "今天" : (curMonth == month && curDay == day - 1 ? "明天" : new StringBuilder(String.valueOf(month)).append("月").append(day).append("日").toString());
    }

    @SuppressLint("NewApi")
    private void sendNotification() { // 创建通知
        String seat_share_code = vTvParkNumber.getText().toString();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, ParkHistoryActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent before this
        // one is created.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification.Builder(this)//
                .setContentTitle("通知")//
                .setContentText("尊敬的车主，您租用的车位" + seat_share_code + "（租用车位号），租用时间即将在半小时后到期。如停车超时，可能会有相应惩罚。请合理安排时间，及时离场。")//
                .setSmallIcon(R.drawable.ic_launcher)//
                .setContentIntent(pi)//
                .build();

        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除

        // A fixed id of 0 means each new notification replaces the previous one.
        nm.notify(0, notification);
    }

    /**
     * Runs on every return to this screen, so balance and cars refresh after recharging,
     * authenticating or picking a vehicle.
     */
    @Override
    public void onResume() {
        super.onResume();
        showPrompt("");
        UserAssetsFunction ph = new UserAssetsFunction();
        ph.queryAssetsCollect(Cache.getUser().getMemberId(), "", "1", mHandler);
    }

    /**
     * Strips ":", "月", "日" and the space, then adds the current year. "12月25日 14:30" becomes
     * "12251430", while "3月25日 14:30" gives the odd-length "3251430", which is padded to
     * "03251430". Only a one-digit month is padded, so the day and hour are assumed to have two
     * digits.
     */
    private String getShareTime(String time) {
        StringBuffer buffer = new StringBuffer(time.replaceAll(":", "").trim());

        String formatTime = buffer.deleteCharAt(buffer.indexOf("月")).deleteCharAt(buffer.indexOf("日")).deleteCharAt(buffer.indexOf(" ")).toString().trim();

        if (formatTime.length() % 2 != 0) {
            formatTime = "0" + formatTime;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        Calendar c = new ICEDate(dateFormat.format(new Date()), "yyyyMMddHHmm").toCalendar();
        return new StringBuilder(String.valueOf(c.get(Calendar.YEAR))).append(formatTime).toString().trim();
    }

    @Override
    protected void onEventMain(AllEvents event) {
        // Event 7 carries the seat code picked on the seat list; event 8 carries the selected car
        // with its authentication tag.
        switch (event.what) {
            case 7:// 选中车位
                String seat_share_code = (String) event.obj;
                vTvParkNumber.setText(seat_share_code);
                break;
            case 8:
                tag = (CarAuthentionTag) event.obj;
                mModel = tag.getModel();
                vTvLicensePlate.setText(tag.getModel().getCar_id());
                break;
            default:
                break;
        }
    }

    /**
     * "去认证" opens authentication for the selected car, or else the first loaded car; "取消" still
     * goes on to place the order.
     */
    private void showTipsDialog4() {
        if (dialog4 == null) {
            dialog4 = new Dialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // An empty BitmapDrawable clears the default window background, so only the inflated
            // layout shows.
            dialog4.getWindow().setBackgroundDrawable(new BitmapDrawable());
            View root = inflater.inflate(R.layout.entry_record_dialog4, null);
            root.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            TextView content = (TextView) root.findViewById(R.id.tvContent);
            TextView cancelBtn = (TextView) root.findViewById(R.id.cancel_btn);
            TextView sureBtn = (TextView) root.findViewById(R.id.sure_btn);
            cancelBtn.setText("取消");
            sureBtn.setText("去认证");
            sureBtn.setTextColor(getResources().getColor(R.color.renewal_bg));
            content.setText(getResources().getString(R.string.authention_tips));
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            // Lays out again after widening the top margin, since no title sits above the content.
            params.topMargin = 30;
            content.requestLayout();
            dialog4.setContentView(root);
            root.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog4.dismiss();
                    Intent intent = new Intent(ParkingReservationActivity.this, CarAuthenticationActivity.class);
                    if (mModel != null) {
                        intent.putExtra("CarModel", mModel);
                    } else if (cars != null && cars.size() > 0) {
                        intent.putExtra("CarModel", cars.get(0));
                    }
                    startActivity(intent);
                }
            });

            root.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog4.dismiss();
                    addParkShareSeatParkingOrder();
                }
            });
        }
        dialog4.show();
    }

    private void getParkShareSeatInfoEx() {
        // Fetches up to 100 shared seats, sorts them by end time, and keeps the first seat whose
        // sharing window contains the leave time tag.
        ShortShareFunction.QryParkShareSeatInfoEx(this, park.getPark_code(), "0", "100", new RequestCallback() {

            @Override
            public void onResult(boolean result, Object obj, int serviceId) {
                if (result) {
                    @SuppressWarnings("unchecked")
                    List<Result83601047> rets = (List<Result83601047>) obj;

                    int count = rets.size();

                    Collections.sort(rets, new Comparator<Result83601047>() {

                        @Override
                        public int compare(Result83601047 arg0, Result83601047 arg1) {
                            String endTime = arg0.getEnd_time();
                            String endTime1 = arg1.getEnd_time();

                            // Seats whose share type is not "1" carry time-of-day values; they get
                            // today's date in front, with zero padding to six digits, e.g. "93000"
                            // becomes "093000". An unparsable value becomes now.
                            if (!"1".equals(arg0.getShare_type())) {
                                try {
                                    endTime = new ICEDate().getDateToFormat("yyyyMMdd") + String.format("%06d", Integer.parseInt(arg0.getEnd_time()));
                                } catch (Exception e) {
                                    endTime = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                                }
                            }

                            if (!"1".equals(arg1.getShare_type())) {
                                try {
                                    endTime1 = new ICEDate().getDateToFormat("yyyyMMdd") + String.format("%06d", Integer.parseInt(arg1.getEnd_time()));
                                } catch (Exception e) {
                                    endTime1 = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                                }
                            }

                            long l1 = new ICEDate(endTime, "yyyyMMddHHmmss").getTimestamp();
                            long l2 = new ICEDate(endTime1, "yyyyMMddHHmmss").getTimestamp();

                            // Sorts ascending, so among all matching windows the one that ends
                            // soonest is chosen below.
                            return l1 > l2 ? 1 : l1 < l2 ? -1 : 0;
                        }
                    });

                    for (int i = 0; i < count; i++) {
                        Result83601047 result1 = rets.get(i);

                        String endTime = result1.getEnd_time();
                        String startTime = result1.getStart_time();
                        if (!"1".equals(result1.getShare_type())) {
                            try {
                                startTime = new ICEDate().getDateToFormat("yyyyMMdd") + String.format("%06d", Integer.parseInt(result1.getStart_time()));
                                endTime = new ICEDate().getDateToFormat("yyyyMMdd") + String.format("%06d", Integer.parseInt(result1.getEnd_time()));
                            } catch (Exception e) {
                                startTime = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                                endTime = new ICEDate().getDateToFormat("yyyyMMddHHmmss");
                            }
                        }

                        long time1 = new ICEDate((String) vTvTimeSetting.getTag(), "yyyyMMddHHmm").getTimestamp();
                        long time2 = new ICEDate(endTime, "yyyyMMddHHmmss").getTimestamp();
                        long time3 = new ICEDate(startTime, "yyyyMMddHHmmss").getTimestamp();

                        // Both ends are inclusive: a leave time exactly equal to a window's start
                        // or end matches.
                        boolean overEndTime = (time1 <= time2) && (time1 >= time3);

                        // Only the first match is applied; if none matches, the seat label keeps
                        // its old text.
                        if (overEndTime) {
                            vTvParkNumber.setText(result1.getSeat_share_code());
                            break;
                        }

                    }

                }
            }
        });
    }

    /**
     * 查询此停车场的车辆认证记录
     */
    private void QryParkInnerCarInfo() {

        if (park != null) {
            // Hides the loading prompt when the reply arrives, whichever way it ends.
            ShortShareFunction.QryParkInnerCarInfo(this, "", park.getPark_code(), Cache.getUser().getPhone(), "", "0", "100", new RequestCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onResult(boolean result, Object obj, int serviceId) {
                    ParkingReservationActivity.this.hidePrompt();

                    List<String> carVerifieds = new ArrayList<String>();

                    if (result) {
                        List<AuthentionModel> models = (List<AuthentionModel>) obj;

                        for (AuthentionModel model : models) {
                            // Only audit flag "1" counts as authenticated; every other value
                            // leaves the car out.
                            if (model.getAudit_flag().equals("1")) {
                                carVerifieds.add(model.getCar_id());
                            }
                        }

                    }

                    // Replaced as one list, so readers see either the old value or the complete
                    // new one.
                    ParkingReservationActivity.this.carVerifieds = carVerifieds;
                }
            });
        }
    }

    /**
     * Link span for the balance tip: red, without an underline, and passing clicks to the given
     * listener when there is one.
     */
    class Clickable extends ClickableSpan {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {

            mListener = l;

        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(Color.RED);
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                mListener.onClick(v);
            }
        }

    }
}
