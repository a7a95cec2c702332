/*
 * Shows the live status of one valet-parking order and drives the actions that status allows. The
 * order comes from setUnfinishOrderModel or, failing that, from the ValetParkingMainActivity host
 * in onAttach. onCreateView fills the header, shows a loading prompt and starts a five-minute wait
 * timer, and each onResume or pull-to-refresh calls UserAssetsFunction.queryOrderStatus with
 * mHandler. A successful reply replaces models: its first entry decides the bottom button and the
 * title button in refreshUI, and then showCancelDialog uses cancelFlag and the timer on handler to
 * offer cancelling when the order has not moved on. Taps on rows, the bottom button and the cancel
 * button open other screens, dial a valet or send requests whose replies come back through
 * mHandler.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.network.ICEHttpHelper;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.adapter.ValetParkingOrderStatusAdapter;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.ValetParkingOrderStatusModel;
import com.garrovio.MFPParkingYY.model.ValetParkingUnfinishOrderModel;
import com.garrovio.MFPParkingYY.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ValetParkingOrderStatusFragment extends Fragment {

	/**
	 * Status codes compared with the integer parsed from each ValetParkingOrderStatusModel's order
	 * status string; refreshUI acts on 1 to 11, while 12 to 14 fall to its default branch and
	 * leave the previous buttons as they were.
	 */
	public static final int ORDER_STATUS_ORDERED = 1; // 订单已发布
	public static final int ORDER_STATUS_DISPATCH_ING = 2; // 派单中， 车位有了，代泊员没有
	public static final int ORDER_STATUS_METTING_CAR = 3; // 接车中， 代泊员有了，正处于接车阶段
	public static final int ORDER_STATUS_PARKING_ING = 4; // 停车中，车到停车场，代泊员开始停车
	public static final int ORDER_STATUS_PARKING_ED = 5; // 代泊成功
	public static final int ORDER_STATUS_DROP_OFF_ORDERED = 6; // 订单已发布
	public static final int ORDER_STATUS_DROP_OFF_DISPATCH_ING = 7; // 派单中， 车位有了，代泊员没有
	public static final int ORDER_STATUS_DROP_OFF_ING = 8; // 派单中， 代泊员有了，正处于送车阶段
	public static final int ORDER_STATUS_UN_PAY = 9; // 用户未支付
	public static final int ORDER_STATUS_PAYED = 10; // 用户已支付
	public static final int ORDER_STATUS_COMMENTED = 11; // 用户已经评论
	public static final int ORDER_STATUS_SHARED = 12; // 用户已经分享
	public static final int ORDER_STATUS_CANCELED = 13; // 订单已取消
	public static final int ORDER_STATUS_ERROR = 14; // 订单异常

	private BaseActivity activity;
	private BaseTitle titleUi;
	private PullToRefreshScrollView refreshView;
	/**
	 * Status entries from the latest successful query, replaced on each reply. The adapter is
	 * built on this same list, so it is cleared and refilled rather than reassigned. Index 0 is
	 * read as the current status by refreshUI and btnClickListener.
	 */
	private List<ValetParkingOrderStatusModel> models = new ArrayList<ValetParkingOrderStatusModel>();
	private ValetParkingOrderStatusAdapter adapter;

	private ListView lvOrderStatus;
	private ImageView ivPhoto;
	private TextView tvSiteName, tvConsumption;

	private LinearLayout layoutBottom;
	private TextView tvOperation;

	/**
	 * State for showCancelDialog: 1 means waiting within the first five minutes, 2 means the
	 * timeout has fired and the next reply is checked, 3 means the user chose to cancel and the
	 * next reply decides, and 0 means the order has moved on and no more timeouts are set.
	 */
	private int cancelFlag = 1; // 第一次显示

	private ValetParkingUnfinishOrderModel unfinishOrderModel; // 父页面给的订单，没有时用宿主的

	/**
	 * Must be called before onAttach for this order to be used, since onAttach reads the host's
	 * order only while this field is still null.
	 */
	public void setUnfinishOrderModel(ValetParkingUnfinishOrderModel unfinishOrderModel) {
		this.unfinishOrderModel = unfinishOrderModel;
	}

	/**
	 * Without an order handed over by setUnfinishOrderModel the host must be a
	 * ValetParkingMainActivity, whose order is shown.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity; // 初始化activity
		titleUi = hostTitle(this.activity);
		if (unfinishOrderModel == null) {
			unfinishOrderModel = ((ValetParkingMainActivity) activity).unfinishOrderModel;
		}
	}

	/** The host's title bar: ValetParkingMainActivity's, or one bound to the host's own title views. */
	static BaseTitle hostTitle(BaseActivity host) {
		if (host instanceof ValetParkingMainActivity) {
			return ((ValetParkingMainActivity) host).titleUi;
		}
		BaseTitle title = new BaseTitle(host, false);
		title.setInitialization();
		return title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_valet_parking_order_status, container, false);
		// Order matters: initData creates the adapter that initListeners registers its row
		// callback on, so swapping the two calls would hit a null adapter.
		initViews(view);
		initData();
		initListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queries on every resume, so coming back from the payment, comment or other screens shows
		// the current status.
		loadOrderStatus();
	}

	@Override
	public void onDestroyView() {
		// initData schedules the timeout again when the view is created anew.
		handler.removeMessages(102);
		super.onDestroyView();
	}

	private void initViews(View v) {
		ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
		tvSiteName = (TextView) v.findViewById(R.id.tvSiteName);
		tvConsumption = (TextView) v.findViewById(R.id.tvConsumption);

		layoutBottom = (LinearLayout) v.findViewById(R.id.layoutBottom);
		tvOperation = (TextView) v.findViewById(R.id.tvOperation);

		refreshView = (PullToRefreshScrollView) v
				.findViewById(R.id.refresh_view);
		lvOrderStatus = (ListView) v.findViewById(R.id.lvOrderStatus);
	}

	private void initListeners() {
		// Container的刷新监听
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadOrderStatus();
					}
				});

		adapter.setInfoInterface(new ValetParkingOrderStatusAdapter.InfoInterface() {

			@Override
			public void info(int p) {
				ValetParkingOrderStatusModel model = models.get(p);
				// Uses the status of the tapped row, not the current one; parseInt throws
				// NumberFormatException on a non-numeric status. Only the parked, meeting-car,
				// drop-off and paid statuses open another screen, and the rest do nothing.
				int order_status = Integer.parseInt(model.getOrderStatus());
				Intent intent;
				switch (order_status) {
				case ORDER_STATUS_ORDERED:
					break;
				case ORDER_STATUS_PARKING_ED:
					intent = new Intent(activity,ValetParkingWhereActivity.class);
					// The order id comes from the order model, not from the row.
					intent.putExtra("order_id", unfinishOrderModel.getId());
					startActivity(intent);
					break;
				case ORDER_STATUS_DISPATCH_ING:
					break;
				case ORDER_STATUS_METTING_CAR:
					// 跳转到接车员界面
					intent = new Intent(activity,ValetParkingGetterActivity.class);
					intent.putExtra("cust_id", model.getGetterCustId());
					startActivity(intent);
					break;
				case ORDER_STATUS_DROP_OFF_ING:
					// 跳转到接车员界面
					intent = new Intent(activity,ValetParkingGetterActivity.class);
					// Opens the same screen, but with the returning valet's customer id instead of
					// the pick-up valet's.
					intent.putExtra("cust_id", model.getReturnerCustId());
					startActivity(intent);
					break;
				case ORDER_STATUS_PAYED:
					intent = new Intent(activity,ValetParkingBillActivity.class);
					intent.putExtra("id", unfinishOrderModel.getId());
					startActivity(intent);
					break;

				default:
					break;
				}

			}
		});
	}

	private void initData() {
		adapter = new ValetParkingOrderStatusAdapter(activity, models);
		lvOrderStatus.setAdapter(adapter);
		// The header comes from the order model alone. The photo is drawn from its cached bitmap
		// when present; otherwise a placeholder is shown until the download in getFrontCover
		// replaces it.
		tvSiteName.setText(unfinishOrderModel.getSiteName() );
		tvConsumption.setText(unfinishOrderModel.getFeeDesc());
		if (unfinishOrderModel.getPhotoBit() == null) {
			ivPhoto.setImageResource(R.drawable.park_img_none);
			getFrontCover(unfinishOrderModel.getPhotokey(), ivPhoto);
		} else {
			ivPhoto.setImageBitmap(unfinishOrderModel.getPhotoBit());
		}

		// The prompt stays until a query reply arrives: the failure branches of mHandler hide it,
		// and on success showCancelDialog does.
		activity.showPrompt("加载中");

		// 5 * 60 * 1000 ms is five minutes; when message 102 fires, the next status reply is
		// checked in showCancelDialog and, if the order has not moved on, the waiting dialog is
		// shown.
		handler.sendEmptyMessageDelayed(102, 5 * 60 * 1000);

	}

	// 图片下载
	private void getFrontCover(String pic_key, ImageView ivPic) {
		// Parameter order is relied on below: index 0 is the image key passed as the URL, and
		// index 1 is the target view.
		List<ICEParameterModel> parameterModels = new ArrayList<ICEParameterModel>();
		ICEParameterModel pm = new ICEParameterModel("url", pic_key);
		ICEParameterModel pm2 = new ICEParameterModel("view", ivPic);
		parameterModels.add(pm);
		parameterModels.add(pm2);
		ICEThreadModel tmPhoto = new ICEThreadModel(mHandler);
		tmPhoto.setThreadListener(new ICEThreadModel.ThreadListener() {

			@Override
			public void setRunOperation(List<ICEParameterModel> parameterList,
					Handler mHandler) {
				// Runs on the worker thread that startICEThread starts, so the view is set only
				// later, through the message posted to the handler passed in. A null bitmap is
				// still posted, and the 10111 branch then keeps the placeholder.
				Bitmap bit = ICEHttpHelper.executeGetImage(parameterList.get(0)
						.getValue(), 5000);
				FrontCover frontCover = new FrontCover();
				frontCover.bit = bit;
				frontCover.imgView = (ImageView) parameterList.get(1)
						.getObjValue();

				// Caches the bitmap on the shared order model, so a later initData for the same
				// order draws it without downloading again.
				unfinishOrderModel.setPhotoBit(bit);
				
				Message msg = new Message();
				msg.what = 10111;
				msg.obj = frontCover;
				mHandler.sendMessage(msg);
			}
		});
		tmPhoto.startICEThread(parameterModels);
	}

	/**
	 * Carries a downloaded bitmap and its target view from the worker thread to the 10111 branch
	 * of mHandler.
	 */
	public class FrontCover {
		Bitmap bit;
		ImageView imgView;
	}

	// 加载订单
	private void loadOrderStatus() {
		// The reply is handled in mHandler, where the 4016 branch takes the status list and codes
		// 0, 1 and 2 report failures.
		UserAssetsFunction.queryOrderStatus(
				unfinishOrderModel.getId(), mHandler);
	}

	private OnClickListener btnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Acts on the current status in entry 0, the same entry refreshUI used to label the
			// button. So 联系代泊员 leads to a call, 我要取车 to takingCar, 去支付 to the payment screen and
			// 评价 to the comment screen.
			ValetParkingOrderStatusModel model = models.get(0);
			int order_status = Integer.parseInt(model.getOrderStatus());
			switch (order_status) {
			case ORDER_STATUS_METTING_CAR:
				// 联系接车员
				contactParker(model.getGetterPhone());
				break;
			case ORDER_STATUS_PARKING_ING:
			case ORDER_STATUS_PARKING_ED:
				takingCar();
				break;
			case ORDER_STATUS_DROP_OFF_ING:
				// 联系送车员
				contactParker(model.getReturnerPhone());
				break;
			case ORDER_STATUS_UN_PAY:
				Intent intent = new Intent(activity,ValetParkingPayActivity.class);
				intent.putExtra("id", unfinishOrderModel.getId());
				startActivity(intent);
				break;
			case ORDER_STATUS_PAYED:
				// 去评价
				Intent intent2 = new Intent(activity,ValetParkingSiteCommentReleaseActivity.class);
				intent2.putExtra("order_id", unfinishOrderModel.getId());
				startActivity(intent2);
				break;

			default:
				break;
			}

		}

	};
	private OnClickListener cacelOrderClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancelling is confirmed in ValetParkingCancelDialog; its negative button sends
			// status "11" for this order, with the reply going to mHandler.
			new ValetParkingCancelDialog(activity).builder().setNegativeButton(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.showPrompt("加载中...");
							UserAssetsFunction.insertParkStatus(
									unfinishOrderModel.getId(), "11",
									mHandler);
						}
					}).show();
		}

	};

	/**
	 * Handles on the main thread the results of UserAssetsFunction calls and of the photo thread.
	 * Codes 0, 1 and 2 stop the prompt and the pull-to-refresh spinner and show a toast; code 1
	 * carries its own text in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				activity.hidePrompt();
				refreshView.onRefreshComplete();
				titleUi.getTxtTitle().setText("订单详情");
				Toast.makeText(activity,
						getResources().getString(R.string.text_service_error),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				activity.hidePrompt();
				refreshView.onRefreshComplete();
				titleUi.getTxtTitle().setText("订单详情");
				Toast.makeText(activity, "网络超时", Toast.LENGTH_SHORT).show();
				break;
			case 4016: // 获取订单状态 成功
				refreshView.onRefreshComplete();
				titleUi.getTxtTitle().setText("订单详情");
				// There is no hidePrompt here: showCancelDialog either hides the prompt or, when
				// cancelling, shows a new one.
				models.clear();
				models.addAll((List<ValetParkingOrderStatusModel>) msg.obj);
				adapter.notifyDataSetChanged();
				refreshUI();
				showCancelDialog();
				break;
			case 1:
				activity.hidePrompt();
				refreshView.onRefreshComplete();
				titleUi.getTxtTitle().setText("订单详情");
				String msgInfo = (String) msg.obj;
				Toast.makeText(activity, msgInfo, Toast.LENGTH_SHORT).show();
				break;
			case 4023:
				Toast.makeText(activity, "消息发送成功", Toast.LENGTH_SHORT).show();
				// Reloads the status so the buttons are redrawn for the new status.
				loadOrderStatus();
				break;
			// ----------------------加载图片------------------------------
			case 10111:
				FrontCover frontCover = (FrontCover) msg.obj;
				if (frontCover.bit != null) {
					frontCover.imgView.setImageBitmap(frontCover.bit);
				}
				break;
			case 4022:
				activity.hidePrompt();
				Toast.makeText(activity, "成功取消订单", Toast.LENGTH_SHORT).show();
				// Closes the host activity, not just this fragment, once the order is cancelled.
				activity.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Kept separate from mHandler so that removeMessages(102) clears only the wait timer.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// Marks the timeout so that showCancelDialog, run after the next successful reply,
				// checks whether the order moved on.
				cancelFlag = 2;
				loadOrderStatus();
				break;
			default:
				break;
			}
		}
	};

	private void refreshUI() {
		if(models.size() > 0){
			// Only entry 0 matters here. It sets whether the bottom bar shows, its label and click
			// handler, and the title function button. For example, status 4 or 5 shows 我要取车 and
			// hides the title button.
			ValetParkingOrderStatusModel model = models.get(0);
			int order_status = Integer.parseInt(model.getOrderStatus());
			switch (order_status) {
			case ORDER_STATUS_ORDERED: // 订单已发布	
				layoutBottom.setVisibility(View.GONE);
				titleUi.getBtnFunction().setText("取消订单");
				titleUi.getBtnFunction().setOnClickListener(
						cacelOrderClickListener);
				break;
			case ORDER_STATUS_DISPATCH_ING:// 派单中， 车位有了，代泊员没有	
				layoutBottom.setVisibility(View.GONE);
				titleUi.getBtnFunction().setText("取消订单");
				titleUi.getBtnFunction().setOnClickListener(
						cacelOrderClickListener);
				break;
			case ORDER_STATUS_METTING_CAR:// 接车中， 代泊员有了，正处于接车阶段	
				layoutBottom.setVisibility(View.VISIBLE);
				tvOperation.setText("联系代泊员");
				tvOperation.setOnClickListener(btnClickListener);
				titleUi.getBtnFunction().setText("取消订单");
				titleUi.getBtnFunction().setOnClickListener(
						cacelOrderClickListener);
				break;
			case ORDER_STATUS_PARKING_ING:// 停车中，车到停车场，代泊员开始停车	
			case ORDER_STATUS_PARKING_ED:// 代泊成功	
				layoutBottom.setVisibility(View.VISIBLE);
				tvOperation.setText("我要取车");
				tvOperation.setOnClickListener(btnClickListener);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_DROP_OFF_ORDERED:// 订单已发布	
				layoutBottom.setVisibility(View.GONE);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_DROP_OFF_DISPATCH_ING:// 派单中， 车位有了，代泊员没有
				layoutBottom.setVisibility(View.GONE);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_DROP_OFF_ING:// 派单中， 代泊员有了，正处于送车阶段	
				layoutBottom.setVisibility(View.VISIBLE);
				tvOperation.setText("联系代泊员");
				tvOperation.setOnClickListener(btnClickListener);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_UN_PAY:// 用户未支付	
				layoutBottom.setVisibility(View.VISIBLE);
				tvOperation.setText("去支付");
				tvOperation.setOnClickListener(btnClickListener);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_PAYED:// 用户已支付	
				layoutBottom.setVisibility(View.VISIBLE);
				tvOperation.setText("评价");
				tvOperation.setOnClickListener(btnClickListener);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			case ORDER_STATUS_COMMENTED:// 用户已经评论
				// 订单结束
				layoutBottom.setVisibility(View.GONE);
				titleUi.getBtnFunction().setVisibility(View.GONE);
				break;
			default:
				break;
			}			
		}
	}

	private void contactParker(final String phone) {
		new AlertDialog(activity)
				.builder()
				.setTitle("联系代泊员")
				.setMsg("确定拨打：" + phone)
				.setPositiveButton("呼叫", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void takingCar() {
		new AlertDialog(activity)
				.builder()
				.setMsg("您要取车吗？")
				.setPositiveButton("取车", new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showPrompt("加载中...");
						// The reply is handled by mHandler.
						UserAssetsFunction.takingCarbyCust(
								unfinishOrderModel.getId(), mHandler);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void showCancelDialog() {
		// More than one status entry is taken to mean the order has moved past its first status,
		// which ends the wait by setting cancelFlag to 0 and removing the timer. For example, with
		// flag 2 and one entry the dialog appears, but with two entries nothing is offered.
		if(cancelFlag == 1){
			activity.hidePrompt();
			if(models.size() > 1){
				cancelFlag = 0;
				handler.removeMessages(102);
			}
		}else if(cancelFlag == 2){
			activity.hidePrompt();
			if(models.size() > 1){
				cancelFlag = 0;
				handler.removeMessages(102);
			}else{
				// Resets to 1 before the dialog opens, so pull-to-refresh replies that arrive
				// while it is open only hide the prompt. The timer is set again only by the user's
				// choice.
				cancelFlag = 1;
				handler.removeMessages(102);
				new AlertDialog(activity)
				.builder()
				.setTitle("提示")
				.setMsg("代泊员都在繁忙工作，请继续等待或取消订单")
				.setPositiveButton("继续等待", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 继续等待
						handler.sendEmptyMessageDelayed(102, 5 * 60
								* 1000);
					}
				})
				.setNegativeButton("取消订单", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消订单
						cancelFlag = 3;
						loadOrderStatus();
					}
				})
				.setCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// 继续等待
						handler.sendEmptyMessageDelayed(102, 5 * 60
								* 1000);
					}
				})
				.show();				
			}
		}else if(cancelFlag == 3){
			// Cancels only if the fresh reply still has a single entry; if the order moved on in
			// the meantime, it is left running.
			if(models.size() > 1){
				cancelFlag = 0;
				handler.removeMessages(102);
			}else{
				// 取消订单
				activity.showPrompt("加载中...");
				UserAssetsFunction.insertParkStatus(unfinishOrderModel.getId(), "11",
						mHandler);					
			}
		}else{
			// The order has already moved on, so only the prompt is hidden.
			activity.hidePrompt();
		}
		
	}
}
