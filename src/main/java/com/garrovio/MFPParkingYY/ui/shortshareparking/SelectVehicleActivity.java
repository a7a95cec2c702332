/*
 * Lets the logged-in member pick one of their cars for a parking reservation and marks which cars
 * the park has verified. On each onResume, UserAssetsFunction.queryCarInfos loads the member's
 * cars and delivers them to mHandler. On message 3001 the handler fills the adapter, checks the
 * car matching the Intent's car_id and only then calls QryParkInnerCarInfo. That request collects
 * the car ids whose audit flag is "1", which the adapter shows as verified and the click handler
 * uses. A tap is accepted only after this list exists; it posts AllEvents(8, ...) with a
 * CarAuthentionTag (0 for verified, 1 otherwise) and closes the screen.
 */
package com.garrovio.MFPParkingYY.ui.shortshareparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ShortShareFunction;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.model.CarAuthentionTag;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.UserCarAddActivity;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约选择车辆页面
 */
public class SelectVehicleActivity extends BaseActivity {
    private BaseTitle title;

    private PullToRefreshListView vPtrSelectCar;

    private ListView vlistSelectCar;

    private SelectCarAdapter mSelectCarAdapter;

    /**
     * Message 3001 carries the car list. Any other message code is treated as a failed request:
     * the prompt is hidden and a timeout toast is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3001:
                    List<CarModel> cars = (List<CarModel>) msg.obj;
                    mSelectCarAdapter.setData(cars);
                    // The checked position starts from the list's current one. If no car matches
                    // car_id, the previous choice stays checked. A match is shifted by the header
                    // count because ListView positions include headers; with one header, a match
                    // at index 2 checks position 3.
                    int position = vlistSelectCar.getCheckedItemPosition();
                    for (int i = 0, size = cars.size(); i < size; i++) {
                        CarModel car = cars.get(i);
                        if (car.getCar_id().equals(car_id)) {
                            position = i + vlistSelectCar.getHeaderViewsCount();
                            break;
                        }
                    }
                    vlistSelectCar.setItemChecked(position, true);
                    // The verification request is started only after the car list is set. The
                    // prompt shown in onResume stays up until that request's callback hides it.
                    QryParkInnerCarInfo();
                    break;

                default:
                    hidePrompt();
                    Toast.makeText(SelectVehicleActivity.this, R.string.connect_time_out, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private String park_code;

    private String open_flag;

    private String car_id;

    /**
     * Stays null until the first verification callback. A tap before then is refused with a toast
     * rather than sending a car without its verification status.
     */
    private List<String> carVerifieds;

    @Override
    protected void setContentView() {
        title = new BaseTitle(this, true);
        setLayoutId(R.layout.activity_select_vehicle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        park_code = intent.getStringExtra("park_code");
        open_flag = intent.getStringExtra("open_flag");
        car_id = intent.getStringExtra("car_id");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The car list is reloaded every time the screen resumes, so a car added through
        // UserCarAddActivity appears on return.
        showPrompt("");
        UserAssetsFunction userFun = new UserAssetsFunction();
        userFun.queryCarInfos(Cache.getUser().getMemberId(), mHandler);
    }

    @Override
    protected void initView() {
        title.setInitialization();
        title.getTxtTitle().setText(R.string.select_vehicle);

        vPtrSelectCar = (PullToRefreshListView) findViewById(R.id.vPtrSelectCar);
        // 添加车辆
        View vTvAddCar = findViewById(R.id.vTvAddCar);
        vTvAddCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A logged-in user goes to the add-car screen. Anyone else is sent to login
                // instead, with no result expected.
                if (Cache.getUser() != null) {
                    Intent myintent = new Intent(SelectVehicleActivity.this, UserCarAddActivity.class);
                    startActivityForResult(myintent, 1);
                } else {
                    Intent itIntent = new Intent(SelectVehicleActivity.this, LoginActivity.class);
                    startActivity(itIntent);
                }
            }
        });

        // 设置下拉刷新提示样式
        ILoadingLayout loadingLayout = vPtrSelectCar.getLoadingLayoutProxy();
        loadingLayout.setLastUpdatedLabel(null);
        loadingLayout.setLoadingDrawable(null);
        loadingLayout.setPullLabel(null);
        loadingLayout.setRefreshingLabel(null);
        loadingLayout.setReleaseLabel(null);

        // 选取车辆列表栏
        vlistSelectCar = vPtrSelectCar.getRefreshableView();
        // Single-choice mode makes the ListView track the checked position. getView reads it to
        // decide which row shows the select icon.
        vlistSelectCar.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSelectCarAdapter = new SelectCarAdapter(this);
        vPtrSelectCar.setAdapter(mSelectCarAdapter);
        vlistSelectCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows are redrawn first, so the select icon follows the newly checked row
                // even though the screen closes right after a successful pick.
                mSelectCarAdapter.notifyDataSetChanged();

                // The click position counts header views, so the header count is subtracted to get
                // the adapter index.
                CarModel model = mSelectCarAdapter.getItem(position - vlistSelectCar.getHeaderViewsCount());

                if (carVerifieds == null) {
                    Toast.makeText(SelectVehicleActivity.this, "未获取到停车场车辆认证信息", Toast.LENGTH_SHORT).show();
                } else {
                    CarAuthentionTag tag = new CarAuthentionTag();
                    tag.setModel(model);
                    // Tag 0 marks a car found in the park's verified list; tag 1 marks any other
                    // car.
                    if (carVerifieds.contains(model.getCar_id())) {
                        tag.setTag(0);
                    } else {
                        tag.setTag(1);
                    }
                    EventBus.getDefault().post(new AllEvents(8, tag));
                    finish();
                }
            }
        });

        // A prompt is shown at startup as well. It is hidden by the verification callback or by
        // the handler's failure branch.
        showPrompt("");
    }

    private void QryParkInnerCarInfo() {
        // The request is scoped to this park and the logged-in user's phone number. Its result
        // replaces both the adapter's and the activity's verified lists.
        ShortShareFunction.QryParkInnerCarInfo(SelectVehicleActivity.this, "", park_code, Cache.getUser().getPhone(), "", "0", "100",
                new RequestCallback() {
                    @Override
                    public void onResult(boolean result, Object obj, int serviceId) {
                        hidePrompt();
                        // A fresh list is built on every callback. When the request fails the list
                        // stays empty but non-null, so taps are then accepted and every car is
                        // tagged 1.
                        List<String> carVerifieds = new ArrayList<String>();
                        if (result) {
                            List<AuthentionModel> models = (List<AuthentionModel>) obj;
                            for (AuthentionModel model : models) {
                                // Only records whose audit flag is exactly "1" count as verified.
                                // Any other value leaves that car unverified.
                                if (model.getAudit_flag().equals("1")) {
                                    carVerifieds.add(model.getCar_id());
                                }
                            }
                        }
                        // The adapter and the activity are given the same list object, so the
                        // label and the click tag always agree.
                        mSelectCarAdapter.setCarVerifieds(carVerifieds);
                        SelectVehicleActivity.this.carVerifieds = carVerifieds;
                        mSelectCarAdapter.notifyDataSetChanged();
                    }
                });

    }

    private class SelectCarAdapter extends BaseAdapter {
        private List<CarModel> cars;
        private Context mContex;

        private List<String> carVerifieds;

        public SelectCarAdapter(Context context) {
            mContex = context;
        }

        public void setCarVerifieds(List<String> carVerifieds) {
            this.carVerifieds = carVerifieds;
        }

        public void setData(List<CarModel> cars) {
            this.cars = cars;
        }

        @Override
        public int getCount() {
            return cars != null ? cars.size() : 0;
        }

        @Override
        public CarModel getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Rows are inflated without a parent. The row is built once per recycled view and
                // its children are cached in the ViewHolder tag.
                convertView = LayoutInflater.from(mContex).inflate(R.layout.item_select_vehicle, null);

                viewHolder.vTvParkNum = (TextView) convertView.findViewById(R.id.vTvParkNum);
                viewHolder.vTvCarVerified = (TextView) convertView.findViewById(R.id.vTvCarVerified);
                viewHolder.vIvSelectIcon = (ImageView) convertView.findViewById(R.id.vIvSelectIcon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CarModel car = cars.get(position);
            viewHolder.vTvParkNum.setText(car.getCar_id());
            // The verified label is hidden, but keeps its space, until verification data exists
            // and contains this car's id.
            viewHolder.vTvCarVerified.setVisibility(carVerifieds != null && carVerifieds.contains(car.getCar_id()) ? View.VISIBLE : View.INVISIBLE);
            // The checked position includes headers, so it is shifted back to an adapter index
            // before being compared with this row.
            viewHolder.vIvSelectIcon.setVisibility(position == vlistSelectCar.getCheckedItemPosition() - vlistSelectCar.getHeaderViewsCount() ? View.VISIBLE
                    : View.INVISIBLE);
            return convertView;
        }

    }

    private class ViewHolder {
        public TextView vTvParkNum;
        public TextView vTvCarVerified;
        public ImageView vIvSelectIcon;
    }

    /**
     * No events are handled on this screen; it only posts the chosen car.
     */
    @Override
    protected void onEventMain(AllEvents event) {
    }
}
