/*
 * Shows the logged-in user's cars in a swipe list, with a way to add a car and a way to delete
 * one. On each resume the list is requested through UserAssetsFunction.queryCarInfos. The reply
 * arrives as a Message in mHandler, which rebuilds the adapter over MyApplication.user.getCars(),
 * so the screen and the global user share one list object. Deletion is picked from a swipe menu
 * and confirmed in a dialog. Cars with status "2" are removed from the local CarInfo table at
 * once; other deletions go to the server and finish in handler case 31. A car returned by
 * UserCarAddActivity is appended directly, and isRefresh then skips the reload on the next resume.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.adapter.CarnoAdapter;
import com.garrovio.MFPParkingYY.db.DatabaseHelper;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.widget.SwipeMenu;
import com.garrovio.MFPParkingYY.widget.SwipeMenuCreator;
import com.garrovio.MFPParkingYY.widget.SwipeMenuItem;
import com.garrovio.MFPParkingYY.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class UserCarManageActivity extends BaseActivity { // 车辆管理

	
	private Button btnCarManageRuturn;
	private TextView tipfooter;
	protected static final int REQUEST = 1;
	protected static final String TAG_OPEN = "get_binded_car";
	public static final String TAG_CARNO="tag_carno";
	/**
	 * Row index chosen in the swipe menu, kept so handler case 31 knows which entry to remove once
	 * the server confirms.
	 */
	int cancelPosition;
	private   View listfooter;  
	private CarnoAdapter carnoAdapter;
	private Button btnAddCar;
	private SwipeMenuListView lstCarno;
	private BaseTitle title;
	/**
	 * After a load this points at the same list as MyApplication.user.getCars(), so adding or
	 * removing through either reference changes both.
	 */
	private List<CarModel> cars= new ArrayList<CarModel>();
	private UserAssetsFunction userFunction;
	private RelativeLayout rltNoNet;
	/**
	 * Set to false by onActivityResult, which Android runs before onResume, so the fresh local
	 * addition is not overwritten by a reload.
	 */
	private boolean isRefresh=true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	@Override
	public void setICEContentView(Activity activity) {
		// initialization() dereferences title, so this setup must run before it.
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_user_car_manage);
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}
	
	private void initialization(){
		title.setInitialization();
		title.getTxtTitle().setText("车辆管理");
		title.getBtnFunction().setText("新增");
		userFunction = new UserAssetsFunction();
		findViews();
		setOnListener();
	}
	/**
	 * Same request as queryCarnoList, but when no user is logged in it shows a login toast instead
	 * of doing nothing.
	 */
	private void getCarnoList(){
		if(MyApplication.user!=null){
			showPrompt("加载中...");
			UserAssetsFunction.queryCarInfos(MyApplication.user.getMemberId(), mHandler);
		}else{
			Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showFooterTip(){
		
		// An empty list hides the list view and shows the tip text in its place.
		if(cars.size()==0 ||cars==null){
			tipfooter.setVisibility(View.VISIBLE);
			lstCarno.setVisibility(View.GONE);
		}else{
			tipfooter.setVisibility(View.GONE);
			lstCarno.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		// The first resume and every resume not preceded by an add result reload from the server
		// and hide the no-network layout.
		if (isRefresh) {
			rltNoNet.setVisibility(View.GONE);
			queryCarnoList();
		}else{
			isRefresh=true;
		}
		super.onResume();
	}
	
	UserAssetsFunction userAssetsFunction;
	private void queryCarnoList() {
		userAssetsFunction = new UserAssetsFunction();
		if (MyApplication.user != null) {
			showPrompt("加载中...");
			UserAssetsFunction.queryCarInfos(
					MyApplication.user.getMemberId(), this.mHandler);
		}
	}
	
	
	private void findViews(){
		lstCarno = (SwipeMenuListView)findViewById(R.id.lstCarno);
		// Inflated with no parent; it is attached only if addListViewFooter is called.
		listfooter=getLayoutInflater().inflate(R.layout.list_footer, null);
		tipfooter=(TextView)findViewById(R.id.tv_tip);
		rltNoNet = (RelativeLayout) findViewById(R.id.rltNoNet);
	}
	private void setOnListener(){
		title.getBtnFunction().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { // 打开添加车辆界面
				Intent myintent = new Intent(UserCarManageActivity.this,
						UserCarAddActivity.class);
				startActivityForResult(myintent, REQUEST);
			}
		});
	
		deleteOneCarno();
	}
	private void addListViewFooter(){
		
		lstCarno.addFooterView(listfooter);
	}
	
	private void deleteOneCarno(){
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// Each row gets one red "删除" item, so the menu index is always 0 and is
						// not read.
						SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
						deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
						// Width is 65 dp converted to pixels, e.g. 130 px at density 2.0.
						deleteItem.setWidth(dp2px(65));
						deleteItem.setTitle("删除");
						deleteItem.setTitleColor(getResources().getColor(R.color.common_white));
						deleteItem.setTitleSize(16);
						menu.addMenuItem(deleteItem);
					}
				};
				lstCarno.setMenuCreator(creator);

				lstCarno.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
						cancelPosition=position;
						userFunction = new UserAssetsFunction();
						new AlertDialog(UserCarManageActivity.this).builder()
								.setMsg("\n你确认删除此车辆吗\n").setPositiveButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Counts cars with status "1", e.g. two such cars give 2
										// and allow a server delete, while one leaves the user at
										// the minimum.
										int bdNumber = 0;
										for (CarModel car : cars) {
											if ("1".equals(car.getStatus())) {
												bdNumber++;
											}
										}
										// A status "2" car exists only locally, so it is removed
										// from SQLite and from the list without contacting the
										// server.
										if ("2".equals(MyApplication.user.getCars().get(position).getStatus())) {
											DatabaseHelper myOpenHelper = new DatabaseHelper(
													MyApplication.getContext());
											// 先delete掉 数据库中的 车牌信息
											SQLiteDatabase mysql = myOpenHelper.getWritableDatabase();
											mysql.delete("CarInfo", "carno=?",
													new String[] { MyApplication.user.getCars().get(position).getCarno() });
											// The database and helper are closed right after the
											// single delete.
											mysql.close();
											myOpenHelper.close();
											MyApplication.user.getCars().remove(position);
											carnoAdapter.notifyDataSetChanged();
											showFooterTip();
										} else if (bdNumber > 1) {

											// The list entry is removed only when the server reply
											// reaches case 31, not here.
											if (MyApplication.user != null) {
												showPrompt("加载中...");
												UserAssetsFunction userAssetsFunction = new UserAssetsFunction();
												userAssetsFunction.deleteCarInfo(MyApplication.user.getMemberId(),
														MyApplication.user.getCars().get(position).getCarno(), mHandler);

											}
										} else {
											// With one or no status "1" cars the deletion is
											// refused with a notice.
											new AlertDialog(UserCarManageActivity.this).builder()
													.setMsg("\n请您至少绑定一个车牌\n").setNegativeButton("确定",
															new View.OnClickListener() {
																@Override
																public void onClick(View v) {

																}
															})
													.show();
										}
									}
								}).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								}).show();
					}
				});

				lstCarno.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {

					}

					@Override
					public void onSwipeEnd(int position) {

					}
				});
				
			lstCarno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped CarModel is passed whole as the "CarModel" extra.
					startActivity(new Intent(UserCarManageActivity.this, CarDetailActivity.class).putExtra("CarModel", cars.get(position)));
				}
			});
	}
	
	/**
	 * Fills cars with 15 generated entries, e.g. i=3 gives carno "30", vin "300", name "汽车3", then
	 * binds a new adapter.
	 */
	private void makeData(){
		for(int i=0;i<15;i++){
			CarModel tmp = new CarModel();
			tmp.setCarId(String.valueOf(i));
			tmp.setCarno(String.valueOf(i*10));
			tmp.setVin(String.valueOf(i*100));
			tmp.setName("汽车" + i);
			cars.add(tmp);
		}
		carnoAdapter = new CarnoAdapter(this, cars);
		lstCarno.setAdapter(carnoAdapter);
	}


	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null result is replaced with an empty list, so cars and the user's list are
			// non-null after any successful load.
			case 2000: // 获取车辆信息完成

				hidePrompt();
				MyApplication.user.setCars((List<CarModel>) msg.obj);
				if (MyApplication.user.getCars() != null) {
					carnoAdapter = new CarnoAdapter(UserCarManageActivity.this, MyApplication.user.getCars());
					UserCarManageActivity.this.cars = MyApplication.user.getCars();
					lstCarno.setAdapter(carnoAdapter);
				} else {
					List<CarModel> cars_a = new ArrayList<CarModel>();
					MyApplication.user.setCars(cars_a);
					UserCarManageActivity.this.cars = MyApplication.user.getCars();
					carnoAdapter = new CarnoAdapter(UserCarManageActivity.this, MyApplication.user.getCars());
					lstCarno.setAdapter(carnoAdapter);
				}
				showFooterTip();
				break;
			// msg.obj carries the failure text shown to the user.
			case 1: // 请求失败
				hidePrompt();
				Toast.makeText(UserCarManageActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 31:					// 删除车辆完成
				hidePrompt();
				// Removes the row saved in cancelPosition; the adapter wraps the same list, so
				// notifying it refreshes the view.
				cars.remove(cars.get(cancelPosition));
				carnoAdapter.notifyDataSetChanged();
				showFooterTip();
				break;
			
			// Service error shows both the no-network layout and a toast, whereas case 2 shows
			// only the layout.
			case 0: // 服务异常
				hidePrompt();
				rltNoNet.setVisibility(View.VISIBLE);
				Toast.makeText(UserCarManageActivity.this,
						MyApplication.getContext().getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3001: // 获取车辆信息完成
				
				hidePrompt();
				@SuppressWarnings("unchecked")
				List<CarModel> mycars = (List<CarModel>) msg.obj;
				// The received list goes to Tool.setCarInfoShow, and the display is then rebuilt
				// from MyApplication.user.getCars() rather than from mycars.
				Tool.setCarInfoShow(mycars);
				if (MyApplication.user.getCars() != null) {
					carnoAdapter = new CarnoAdapter(UserCarManageActivity.this, MyApplication.user.getCars());
					UserCarManageActivity.this.cars = MyApplication.user.getCars();
					lstCarno.setAdapter(carnoAdapter);
				} else {
					List<CarModel> cars_b = new ArrayList<CarModel>();
					MyApplication.user.setCars(cars_b);
					UserCarManageActivity.this.cars = MyApplication.user.getCars();
					carnoAdapter = new CarnoAdapter(UserCarManageActivity.this, MyApplication.user.getCars());
					lstCarno.setAdapter(carnoAdapter);
				}
				showFooterTip();
				break;
			case 2:	
				//网络问题
				hidePrompt();
				rltNoNet.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add result builds a new CarModel from the returned extras and rebinds
		// the list.
		if(requestCode == REQUEST && resultCode == RESULT_OK) {
			
			CarModel tmp = new CarModel();
			tmp.setCarno(data.getStringExtra("KEY_CARNO"));
			tmp.setVin(data.getStringExtra("KEY_VIN"));
			tmp.setName(data.getStringExtra("KEY_NAME"));						
			tmp.setStatus(data.getStringExtra("status"));
			cars.add(tmp);
			carnoAdapter = new CarnoAdapter(this, cars);
			lstCarno.setAdapter(carnoAdapter);
		}
		// The tip refresh and the isRefresh reset run for every result, including a cancelled add.
		showFooterTip();
		isRefresh=false;
	}
	/**
	 * Scales by the display density and truncates to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
