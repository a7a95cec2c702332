/*
 * Lets a signed-in user publish a shared parking space. One form collects the title, location,
 * rent, contact, phone, space type, description and photos, and
 * ShareParkingFunction.InsertSeatRentalInfo sends them. Setup runs setContentView, then initView,
 * which finds the views, calls the private initData (title, the updateLayoutUI hook, the
 * description limit) and only then attaches listeners. The location arrives as an EventBus POI
 * event and the photos as an activity result from PubSeatImgActivity. Both are kept in fields that
 * pubOutSeatInfo reads at send time. The publish button runs checkParameters and then
 * connectToServer, which a subclass may override, and isFinish gates a leave-confirmation dialog
 * in finish.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShareParkingFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.tool.CommUtils;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 功能 : 共享停车位-发布空闲车位
 */

public class PubOutSeatActivity extends BaseActivity implements View.OnClickListener {
    /*** 选择图片requestcode*/
    private int IMAGEREQ = 1;
    protected BaseTitle title;
    protected EditText et_contact, et_phone, et_rent;
    private ImageButton btn_clearphone;
    protected RelativeLayout mCameraContainer;
    private ImageView img_seatpubout, img_show, img_seatpuboutsmall;
    private TextView tv_location, tv_seatimg;
    protected Button bt_publish;
    protected EditText et_title;
    //车位类型
    protected int mSeatType;
    /**
     * Holds the chosen POI as "area-title", or the stored site when editing, and is sent as
     * seat_site.
     */
    protected String mSeatsite;
    /**
     * From a POI, both coordinates are degrees times 1e6 cut to an int, so 116.397128 becomes
     * "116397128". In edit mode they are copied unchanged from SeatRentalInfo.
     */
    protected String mLng;//位置经度
    protected String mLat;//位置纬度
    /**
     * Set only from a POI event and sent as seat_area on a new publish.
     */
    protected String mName;//区域名
    private RadioGroup rdbgroup;
    protected EditText et_seatdesc;
    private TextView tvCommentPrompt;
    /**
     * ***
     * 最大字符输入长度
     */
    private static final int COMMENT_MAX_LENGTH = 100;
    //图片URL 集合
    protected ArrayList<String> imgFiles = new ArrayList<String>();
    /**
     * 车位描述是否为必须字段
     * true：必须，默认必须
     * false：非必须
     */
    protected boolean descIsNecessary = true;

    /**
     * These display options are shared by both ImageLoader calls in initImage and use
     * park_img_none as the placeholder.
     */
    private DisplayImageOptions options;
    protected LinearLayout mCarsDescContainer;
    protected TextView mRedTag;
    /**
     * While this is false, finish() asks for confirmation instead of closing. It is set to true
     * just before each intended close.
     */
    protected boolean isFinish = false;

    {
        // The instance initializer runs at construction, before any lifecycle callback, so the
        // options exist before any image is shown.
        options = DisplayImageOption.getHttpBuilder(R.drawable.park_img_none).build();

    }

    @Override
    protected void setContentView() {
        setLayoutId(R.layout.activity_seat_rental_pubout);
        // 自定义标题
        title = new BaseTitle(this, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        et_title = (EditText) findViewById(R.id.edt_title);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_rent = (EditText) findViewById(R.id.edt_rent);
        et_contact = (EditText) findViewById(R.id.edt_contact);
        et_phone = (EditText) findViewById(R.id.edt_phone);
        // Prefills the logged-in user's number, or empty text when no user is cached. The
        // clear-button watcher is attached later, so this text does not toggle the button.
        et_phone.setText(Cache.getUser() != null ? Cache.getUser().getPhone() : "");
        btn_clearphone = (ImageButton) findViewById(R.id.btn_clearphone);
        img_seatpubout = (ImageView) findViewById(R.id.img_seatpubout);
        img_show = (ImageView) findViewById(R.id.img_show);
        tv_seatimg = (TextView) findViewById(R.id.tv_seatimg);
        img_seatpuboutsmall = (ImageView) findViewById(R.id.img_seatpuboutsmall);
        bt_publish = (Button) findViewById(R.id.bt_publish);
        rdbgroup = (RadioGroup) findViewById(R.id.rdbgroup);
        et_seatdesc = (EditText) findViewById(R.id.et_seatdesc);
        tvCommentPrompt = (TextView) findViewById(R.id.tvCommentPrompt);
        mCameraContainer = (RelativeLayout) findViewById(R.id.ll_seatimg);
        mCarsDescContainer = (LinearLayout) findViewById(R.id.ll_seattype);
        mRedTag = (TextView) findViewById(R.id.red_tag);

        // Order matters here. updateLayoutUI, reached through initData, lets the edit subclass
        // fill the form, so it must run after every view field above is assigned and before
        // initListener attaches the type listener.
        initData();
        initListener();
    }

    private void initListener() {

        tv_location.setOnClickListener(this);
        btn_clearphone.setOnClickListener(this);
        img_seatpubout.setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        img_seatpuboutsmall.setOnClickListener(this);
        /*** 手机号码输入监听 ***/
        et_phone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Shows the clear button only while the field has text: typing the first character
            // reveals it and deleting the last one hides it.
            public void afterTextChanged(Editable s) {
                String str = et_phone.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    btn_clearphone.setVisibility(View.GONE);
                } else {
                    btn_clearphone.setVisibility(View.VISIBLE);
                }
            }
        });
        //车位类型
        rdbgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the type code sent to the server: under gives 1,
                // above gives 2, private gives 3. Any other id leaves mSeatType unchanged, so it
                // stays 0 until a button is checked.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.rdb_under:
                        mSeatType = 1;
                        break;
                    case R.id.rdb_above:
                        mSeatType = 2;
                        break;
                    case R.id.rdb_private:
                        mSeatType = 3;
                        break;
                }
            }
        });
    }

    private void initData() {
        //设置标题
        title.setInitialization();
        title.getTxtTitle().setText(R.string.parking_rental);
        // This hook is empty here; the edit subclass uses it to change the title bar and prefill
        // the form.
        updateLayoutUI();
        //字符限制
        limitCommentMaxLength();
        // The counter starts at zero of the limit, and the watcher below updates it after each
        // edit.
        tvCommentPrompt.setText("0/" + COMMENT_MAX_LENGTH);
    }

    /***
     * 车位描述有字符限制
     */
    private void limitCommentMaxLength() {
        // 车位描述限制最大字符
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(COMMENT_MAX_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // sl is the length the text would have after this edit: inserted characters plus
                // current length minus the replaced span. With 98 characters, pasting 5 gives 103,
                // which is over 100, so the whole paste is dropped instead of being cut to 2 as
                // the stock LengthFilter would do.
                final int sl = (end - start) + dest.length() - (dend - dstart);
                if (sl > COMMENT_MAX_LENGTH) {
                    return "";
                }
                // Returning source keeps the input exactly as typed.
                return source;
            }
        }};
        et_seatdesc.setFilters(inputFilters);
        et_seatdesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int nowLength = s.length();
                // Shows the current length over the limit, for example "37/100".
                tvCommentPrompt.setText(new StringBuilder(String.valueOf(nowLength)).append("/").append(COMMENT_MAX_LENGTH).toString());
            }
        });
    }

    /***
     * EventBus订阅事件
     */
    @Override
    public void onEventMainThread(AllEvents event) {
        // Only event code 2 is handled. It carries the PoiItem for the location, and every other
        // code is ignored.
        switch (event.what) {
            case 2:
                PoiItem poi = (PoiItem) event.obj;	//发布小区选择返回的POI
                //区域
                mName = poi.getAdName();
                //小区
                mSeatsite = poi.getAdName() + "-" + poi.getTitle();
                //小区经度
                mLng = String.valueOf((int) (poi.getLatLonPoint().getLongitude() * 1E6));
                //小区纬度
                mLat = String.valueOf((int) (poi.getLatLonPoint().getLatitude() * 1E6));
                //设置小区名字并改变字体颜色
                tv_location.setText(mSeatsite);
                tv_location.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    protected void onEventMain(AllEvents event) {

    }

    /**
     * This empty hook is called once from initData, after the title bar is set up and before any
     * listener exists. PubOutSeatEditActivity overrides it.
     */
    protected void updateLayoutUI() {

    }

    private void pubOutSelImg() {
        // 调用拍照图片查看回显界面
        Intent intent = new Intent(this, PubSeatImgActivity.class);
        // Passes the current list so the photo screen starts from what is already chosen. The
        // reply, under the same key, replaces the list in onActivityResult.
        intent.putExtra("seat_pub_images", imgFiles);
        startActivityForResult(intent, IMAGEREQ);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Any result code is accepted as long as extras are present. The returned list replaces
        // imgFiles outright, and that list is what a later publish sends.
        if (requestCode == IMAGEREQ && data != null && data.getExtras() != null) {
            imgFiles = data.getExtras().getStringArrayList("seat_pub_images");
            initImage(imgFiles);
        }
    }

    private void initImage(ArrayList<String> imgFiles) {
        // An empty list leaves the photo area unchanged.
        if (imgFiles.size() == 0) {
            return;
        }

        String path = "";
        int validimgcount = 0;
        for (int i = 0; i < imgFiles.size(); i++) {
            if (!imgFiles.get(i).equals("default_image_url")) {
                //有效照片数
                validimgcount++;

                if (TextUtils.isEmpty(path)) {
                    path = imgFiles.get(i);
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            img_show.setVisibility(View.VISIBLE);
            if (path.startsWith("http://") || path.startsWith("https://")) {
                ImageLoader.getInstance()
                        .displayImage(path, img_show, options);
            } else {
                ImageLoader.getInstance()
                        .displayImage("file://" + path, img_show, options);
            }

            img_seatpubout.setVisibility(View.GONE);
            img_seatpuboutsmall.setVisibility(View.VISIBLE);
            tv_seatimg.setText("已上传" + validimgcount + "张照片");
            tv_seatimg.setTextColor(getResources().getColor(R.color.white));
        } else {
            img_show.setVisibility(View.GONE);
            img_seatpubout.setVisibility(View.VISIBLE);
            img_seatpuboutsmall.setVisibility(View.GONE);
            tv_seatimg.setText(getString(R.string.make_photo_rental_quickly));
            tv_seatimg.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * The edit screen overrides this to send an update instead of an insert. checkParameters calls
     * it only after every check passes.
     */
    protected void connectToServer() {
        uploadPicsToOSS();
    }

    private void uploadPicsToOSS() {
        // Without a cached user the login screen opens and nothing is sent. Nothing retries
        // afterwards, so publish must be pressed again.
        if (Cache.getUser() == null) {
            Intent itIntent = new Intent(this, LoginActivity.class);
            startActivity(itIntent);
        } else {
            // The progress prompt stays up until the callback calls hidePrompt.
            showPrompt(getString(R.string.pub_ing));
            pubOutSeatInfo();
        }
    }

    @Override
    public void finish() {
        // The first call shows a non-cancelable dialog. Confirming sets isFinish and calls finish
        // again, which then reaches super.finish. Cancel keeps the screen open with the unsent
        // form.
        if (!isFinish) {
            new PromptDialog.Builder(this)
                    .setMessage(getString(R.string.info_unpub_gohome))
                    .setNegativeButton(getString(R.string.cancel), new PromptDialog.OnClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new PromptDialog.OnClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.cancel();
                            isFinish = true;
                            finish();
                        }
                    }).create().setCancelable(false).show();
        } else {
            super.finish();
        }
    }

    /**
     * Every value is read at send time, so it is whatever is on screen when the checks passed.
     * getUser is non-null here because uploadPicsToOSS checked it just before.
     */
    private void pubOutSeatInfo() {
        // 用户ID
        String userid = Cache.getUser().getMemberId();
        // Rental type and status are fixed codes, and the share code is sent empty for a new
        // publish.
        String rental_type = "1";
        String seat_status = "1";
        String lng = mLng;
        String lat = mLat;
        // This is "0" if no type button was ever checked, since checkParameters does not test the
        // type.
        String seat_type = mSeatType + "";//停车位类型
        String seat_desc = et_seatdesc.getText().toString();//车位描述
        String seat_title = et_title.getText().toString();//标题
        String seat_site = mSeatsite;//停车位地址
        String seat_price = et_rent.getText().toString();//停车位租金
        String phone = et_phone.getText().toString();//联系电话
        String contact = et_contact.getText().toString();//联系人
        String seat_area = mName;
        String seat_share_code = "";//停车位标识码
        ShareParkingFunction.InsertSeatRentalInfo(this, userid, rental_type, seat_status, lng, lat, seat_type, seat_desc, seat_title, seat_site, seat_price, phone, contact, seat_area, seat_share_code, imgFiles, callback);

    }

    /**
     * On success, a non-cancelable dialog opens whose two buttons both close this screen. On
     * failure, obj is shown as the toast text and the form stays open.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onResult(boolean result, Object obj, int requestCode) {
            hidePrompt();
            if (result) {
                new PromptDialog.Builder(PubOutSeatActivity.this)
                        .setMessage(getString(R.string.pub_success))
                        .setNegativeButton(getString(R.string.my_release),
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        //关闭原来弹出框
                                        dialog.cancel();
                                        //打开我的发布列表
                                        PubOutSeatActivity.this.startActivity(
                                                new Intent(PubOutSeatActivity.this, SeatMyPubActivity.class)
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        // SeatMyPubActivity was started with CLEAR_TOP and
                                        // SINGLE_TOP, so an existing instance in the task is
                                        // reused and the activities above it are cleared. isFinish
                                        // is set first so finish skips the leave dialog.
                                        isFinish = true;
                                        finish();
                                    }
                                })
                        .setPositiveButton(getString(R.string.close),
                                new PromptDialog.OnClickListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.cancel();
                                        // RESULT_OK tells the caller that a seat was published,
                                        // while the other button leaves the default result.
                                        PubOutSeatActivity.this.setResult(RESULT_OK);
                                        isFinish = true;
                                        finish();
                                    }
                                }).create().setCancelable(false).show();

            } else {
                Toast.makeText(PubOutSeatActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Fills the form from a stored listing; the edit subclass calls it from updateLayoutUI.
     */
    protected void initLayoutData(SeatRentalInfo info) {
        et_title.setText(info.getSeat_title());
        tv_location.setText(info.getSeat_site());
        mSeatsite = info.getSeat_site();
        mLng = info.getLng();
        mLat = info.getLat();
        et_rent.setText(String.valueOf(CommUtils.getDecimalFormatInteger(info.getSeat_price())));
        et_contact.setText(info.getContact_name());
        et_phone.setText(info.getPhone_number());
        // Type codes 1 to 3 check the first, second or third child of rdbgroup, so the layout
        // order must match the codes used in the type listener.
        switch (info.getSeat_type()) {
            case 1:
                ((RadioButton) rdbgroup.getChildAt(0)).setChecked(true);
                break;
            case 2:
                ((RadioButton) rdbgroup.getChildAt(1)).setChecked(true);
                break;
            case 3:
                ((RadioButton) rdbgroup.getChildAt(2)).setChecked(true);
                break;
        }
        // Assigned directly because, when this runs from updateLayoutUI, the type listener is not
        // attached yet and setChecked does not update mSeatType.
        mSeatType = info.getSeat_type();
        et_seatdesc.setText(info.getSeat_desc());

        // Up to six non-empty picture URLs are appended in order and empty ones are skipped, so
        // positions can shift. If only pictures 1 and 3 are set, the result is a two-item list.
        if (!TextUtils.isEmpty(info.getPicture1())) {
            imgFiles.add(info.getPicture1());
        }
        if (!TextUtils.isEmpty(info.getPicture2())) {
            imgFiles.add(info.getPicture2());
        }
        if (!TextUtils.isEmpty(info.getPicture3())) {
            imgFiles.add(info.getPicture3());
        }
        if (!TextUtils.isEmpty(info.getPicture4())) {
            imgFiles.add(info.getPicture4());
        }
        if (!TextUtils.isEmpty(info.getPicture5())) {
            imgFiles.add(info.getPicture5());
        }
        if (!TextUtils.isEmpty(info.getPicture6())) {
            imgFiles.add(info.getPicture6());
        }
        initImage(imgFiles);
    }


    /***
     * 弹出软键盘
     */
    private void showInputWindow(EditText editText) {
        // Called from the clear-phone handler after focus has moved to the phone field, so the
        // keyboard opens on that field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void checkParameters() {
        // The first failing check shows one toast and stops. The description is required only
        // while descIsNecessary is true. These tests trim the values, but the length checks below
        // use raw lengths.
        if (et_title.getText().toString().trim().equals("")
                || tv_location.getText().toString().trim().equals("")
                || et_rent.getText().toString().trim().equals("")
                || et_phone.getText().toString().trim().equals("")
                || (et_seatdesc.getText().toString().trim().equals("") && descIsNecessary)) {
            Toast.makeText(this, getString(R.string.necessary_item_please),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_contact.length() < 1) {
            Toast.makeText(this, getString(R.string.contact_style_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the raw length, so spaces count: three letters followed by five spaces passes.
        if (et_title.length() < 8) {
            Toast.makeText(this, getString(R.string.eight_word_necessary),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The length test runs first, so charAt(0) is reached only when there are at least 11
        // characters. The number must also start with '1', so an 11-digit number starting with 0
        // fails.
        if ((et_phone.length() < 11) || (et_phone.getText().charAt(0) != '1')) {
            Toast.makeText(this, getString(R.string.phone_style_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            connectToServer();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both photo buttons open the same picker. The large one is shown before any photo is
        // chosen and the small one after.
        switch (v.getId()) {
            case R.id.tv_location: // 小区
                // Started without requesting a result; the location is set only by the POI event
                // handled in onEventMainThread.
                intent = new Intent(this, QueryVillageActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_clearphone:
                et_phone.setText("");
                et_phone.requestFocus();
                et_phone.setFocusable(true);
                btn_clearphone.setVisibility(View.GONE);
                showInputWindow(et_phone);
                break;
            case R.id.bt_publish:
                checkParameters();
                break;

            case R.id.img_seatpubout:
            case R.id.img_seatpuboutsmall:
                pubOutSelImg();
                break;
        }
    }
}
