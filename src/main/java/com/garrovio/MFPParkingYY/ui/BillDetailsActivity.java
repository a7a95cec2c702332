/*
 * Shows the detail page for one transaction, passed in the intent as a TraceEX under the key
 * "trace". initialization reads the trace and then uses trade_obj_type to pick a request: type 1
 * asks UserAssetsFunction for the recharge record and type 2 for the order details, with the
 * loading prompt shown meanwhile. Any other type opens a dialog that closes the screen. Replies
 * reach mHandler, which keeps the first record and calls show(); show fills the header and calls
 * setDetails, which appends label/value rows through addItem. The flag field, set before the
 * request, decides which record show and setDetails read.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.BillDetails;
import com.garrovio.MFPParkingYY.model.RechargeDetails;
import com.garrovio.MFPParkingYY.model.TraceEX;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;

public class BillDetailsActivity extends BaseActivity {
	private BaseTitle baseTitle; // 标题栏
	private TableLayout ll_mother;
	private TextView tv_billType;// 账单类型
	private LayoutInflater inflater;
	private TextView tv_billPrice;// 账单价格
	private TextView tv_billState;// 账单状态
	private Button btnComplain;
	private TraceEX trace;
	private String trade_obj_type;
	private String cust_id;
	private String trade_obj_id;
	private ImageView iv_billTypeIcon;
	private ImageView ivPhotoEnter;
	private ImageView ivPhotoDeparture;
	private BillDetails billDetails;
	private RechargeDetails rechargeDetails;
	/**
	 * 0 until initialization picks a request, then 1 for a recharge record or 2 for an order;
	 * rechargeDetails is read only under 1 and billDetails only under 2.
	 */
	int flag = 0;
	private String[] type = { "停车", "购买红包", "派发优惠券", "购买点卡", "购买次卡", "购买商品", "购买服务" };
	private String[] state = { "待确认", "确认", "待支付", "支付成功", "取消", "待退款", "退款成功", "失败", "待发货", "已发货",
			"待收货", "已收货", "交易完成" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		initialization();
	}

	/** 初始化 */
	private void initialization() {
		findViews();
		// flag is still 0 here, so this call appends no rows; rows come later from show() or
		// mHandler once a reply arrives.
		setDetails();

		baseTitle.getTxtTitle().setText("订单详情");
		// parseInt throws NumberFormatException if trade_obj_type is null or not numeric; numbers
		// other than 1 and 2 fall through to the error dialog.
		if (Integer.parseInt(trade_obj_type) == 1) {
			flag = 1;
			showPrompt("加载中");
			// mHandler is passed so that the reply is processed there; its case 1316 handles a
			// recharge list and case 1317 an order list.
			UserAssetsFunction.quireRechargeRecord(cust_id, trade_obj_id,
					mHandler);// 根据trace的trade_obj_id 查询充值记录
		} else if (Integer.parseInt(trade_obj_type) == 2) {
			flag = 2;
			showPrompt("加载中");
			UserAssetsFunction.queryOrderListInfoByCust(cust_id, trade_obj_id,
					mHandler);
		} else {
			// The screen closes only when the dialog button is pressed; no request is made.
			new AlertDialog(this).builder()
					.setMsg("服务器返回数据错误，无法请求详情")
					.setNegativeButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							BillDetailsActivity.this.finish();
						}
					}).show();

		}
	}

	private void show() {
		if (flag == 1) {
			tv_billType.setText("会员充值");
			iv_billTypeIcon.setBackgroundResource(R.drawable.hychongzhi);
		} else if (flag == 2) {
			iv_billTypeIcon.setBackgroundResource(R.drawable.tingche);
		}
		// Example: "12.50" is shown as "+12.50", while "-3.00" and "0" are shown as given;
		// parseDouble throws if the amount is null or not numeric.
		String trade_amt = "";
		// 正数金额前加"+"
		if (Double.parseDouble(trace.getTrade_amt()) > 0) {
			trade_amt = "+" + trace.getTrade_amt();
		} else {
			trade_amt = trace.getTrade_amt();
		}
		tv_billPrice.setText(trade_amt);

		// The state label is always the success text, whatever the record holds.
		tv_billState.setText("交易成功");

		setDetails();
	}

	/** 设置页面详细内容 */
	private void setDetails() {
		if (flag == 1) {
			addItem("交易内容", "会员充值");
			addItem("交易时间",
					Tool.getTradeDate(rechargeDetails.getOrder_datetime()));
			// payment_method values 1 to 4 each add a row, any other number adds none, and a
			// non-numeric value throws.
			switch (Integer.parseInt(rechargeDetails.getPayment_method())) {
			case 1:
				addItem("充值方式", "支付宝充值");
				break;
			case 2:
				addItem("充值方式", "微信充值");
				break;
			case 3:
				addItem("充值方式", "银联充值");
				break;
			case 4:
				addItem("充值方式", "网银充值");
				break;
			}
		} else if (flag == 2) {
			// tradeCode and tradeName are parallel arrays of 11 entries, where tradeName[i] labels
			// tradeCode[i].
			String[] tradeCode = { "02050616", "01020101", "02050615",
					"02050515", "02050517", "01010212", "01010216", "02050715",
					"01020104", "02050516", "02050518" };
			String[] tradeName = { "购买会员卡", "会员充值", "购买会员卡", "停车支付", "车位预定",
					"红包领取", "红包领取", "购买园博会门票",
					"充值赠送", "自助缴费", "自助缴费" };
			int j = 0;
			// An unmatched code leaves j at 0, so the title falls back to the first label.
			for (int i = 0; i < tradeName.length; i++) {
				if (trace.getDigital_code().equals(tradeCode[i])) {
					j = i;
				}
			}
			tv_billType.setText(tradeName[j]);
			// 未匹配到的交易代码按第一项处理
			int codeIndex = 0;
			// Same lookup as above, so codeIndex equals j and picks the case below. Example:
			// "02050516" is index 9 and takes the parking payment branch, while "02050550" matches
			// nothing and takes case 0.
			for (int i = 0; i < tradeCode.length; i++) {
				if (tradeCode[i].equals(trace.getDigital_code())) {
					codeIndex = i;
				}
			}
			switch (codeIndex) {
			case 0: // 购买会员卡
			case 2: // 购买会员卡
				iv_billTypeIcon.setBackgroundResource(R.drawable.youhuiquan);
				addItem("停车场", billDetails.getCust_name());// 停车场名称
				addItem("车牌号", billDetails.getUsingobj());

				// "02050550" is not in tradeCode, so it can reach this test only through the
				// unmatched fallback to case 0.
				if (!trace.getDigital_code().equals("02050550")) { // 代泊停车不显示会员类型
					addItem("会员类型", billDetails.getCommname());
				}
				addItem("余额", trace.getEnd_bal());
				addItem("交易订单", billDetails.getOrder_number());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			case 1: // 会员充值
			case 8: // 充值赠送
				iv_billTypeIcon.setBackgroundResource(R.drawable.hychongzhi);
				String[] payMode = { "支付宝支付 ", "微信支付 ", "银联支付 ", "网上银行支付 ", "内部转账" };
				// tradetype must parse to 0–4: "0" gives the first pay mode and "1" the second,
				// and any other value throws.
				addItem("支付方式", payMode[Integer.parseInt(trace.getTradetype())]);
				addItem("余额", trace.getEnd_bal());
				addItem("交易订单", billDetails.getOrder_number());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			// This branch sets no icon, so the parking icon set by show() for flag 2 remains.
			case 3: // 停车支付
			case 9: // 自助缴费
			case 10: // 自助缴费
				// The literal comes first, so a null name reaches the null check without throwing;
				// in either case the row shows the parking payment label instead of a lot name.
				if ( "".equals(trace.getCust_name())||trace.getCust_name() == null) {
					addItem("交易内容", tradeName[3]);
				} else {
					addItem("停车场", trace.getCust_name());
				}
				addItem("车牌号", billDetails.getUsingobj());
				addItem("入场时间", Tool.getTradeDate(trace.getSendtime()));
				addItem("停车时长",
						Tool.getDueDate(trace.getSendtime(), trace.getRecvtime()));
				addItem("余额", trace.getEnd_bal());
				addItem("交易订单", billDetails.getOrder_number());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			case 4: // 车位预定
				iv_billTypeIcon.setBackgroundResource(R.drawable.yuyue);
				addItem("停车场", billDetails.getCust_name());
				addItem("预约车位", billDetails.getCommprovider()); // 预约车位
				addItem("预约时长",
						Tool.getDueDate(billDetails.getSendtime(),
								billDetails.getRecvtime()));
				addItem("余额", trace.getEnd_bal());
				addItem("交易订单", billDetails.getOrder_number());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			case 5: // 红包领取
			case 6: // 红包领取
				iv_billTypeIcon.setBackgroundResource(R.drawable.red_packet_icon);
				addItem("余额", trace.getEnd_bal());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			case 7: // 购买园博会门票
				iv_billTypeIcon.setBackgroundResource(R.drawable.youhuiquan);
				addItem("购买人", billDetails.getRecvname());
				addItem("联系电话", billDetails.getRecvmobile());
				addItem("购买数量", billDetails.getTradenumber());
				addItem("余额", trace.getEnd_bal());
				addItem("入园时间", billDetails.getDescription());
				addItem("交易订单", billDetails.getOrder_number());
				addItem("创建时间", Tool.getTradeDate(trace.getTrans_datetime()));
				break;
			default:
				break;

			}
			// Runs after the switch, so the valet icon and title replace whatever the fallback
			// case 0 set.
			if (trace.getDigital_code().equals("02050550")) { // 代泊停车
				iv_billTypeIcon.setBackgroundResource(R.drawable.main_valet);
				tv_billType.setText("代泊停车");
			}

		}
	}

	/**
	 * 添加子项目
	 * 
	 * @param name
	 *            --项目名称
	 * @param value
	 *            --项目值
	 * 
	 */
	private void addItem(String name, String value) {
		// Inflated without attaching, so the table's layout params apply, then added explicitly.
		View v = inflater.inflate(R.layout.bill_details_item, ll_mother, false);
		TextView tv_itemName = (TextView) v.findViewById(R.id.tv_itemName);
		TextView tv_itemValue = (TextView) v.findViewById(R.id.tv_itemValue);
		tv_itemName.setText(name);
		tv_itemValue.setText(value);
		ll_mother.addView(v);
		// Each item is followed by a one-pixel-high full-width divider inset 10 dp at the top and
		// left, so each call adds two children to ll_mother.
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, 1);
		params.topMargin = ICESystem.onLengthDpToPx(this, 10);
		params.leftMargin = ICESystem.onLengthDpToPx(this, 10);
		View vs = new View(this);
		vs.setBackgroundColor(Color.parseColor("#f2f2f2"));
		ll_mother.addView(vs, params);
	}

	private void findViews() {
		baseTitle.setInitialization();
		tv_billType = (TextView) findViewById(R.id.tv_billType);
		tv_billPrice = (TextView) findViewById(R.id.tv_billPrice);
		tv_billState = (TextView) findViewById(R.id.tv_billState);
		btnComplain = (Button) findViewById(R.id.btnComplain);

		ivPhotoEnter = (ImageView) findViewById(R.id.ivPhotoEnter);
		ivPhotoDeparture = (ImageView) findViewById(R.id.ivPhotoDeparture);
		// 获得数据
		trace = (TraceEX) getIntent().getSerializableExtra("trace");
		// Throws if the "trace" extra is missing, since trace is then null; the three values
		// copied here drive the request in initialization.
		trade_obj_type = trace.getTrade_obj_type();
		cust_id = trace.getCust_id();
		trade_obj_id = trace.getTrade_obj_id();
		iv_billTypeIcon = (ImageView) findViewById(R.id.iv_billTypeIcon);

		ll_mother = (TableLayout) findViewById(R.id.ll_mother);
		btnComplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(BillDetailsActivity.this, "已申诉",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void setICEContentView(Activity activity) {
		// BaseTitle is created and the layout id set before the base content is built; findViews
		// later calls baseTitle.setInitialization.
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_bill_details);
		super.setICEContentView(activity);
	}

	/**
	 * Created on construction, so replies are handled on the main thread; every handled case hides
	 * the prompt first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1 and 2 both end the request with the same timeout toast.
			case 1:// 连接超时
				hidePrompt();
				Toast.makeText(BillDetailsActivity.this, "连接超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				hidePrompt();
				Toast.makeText(BillDetailsActivity.this, "连接超时",
						Toast.LENGTH_SHORT).show();
				break;

			case 1316: // 充值记录
				hidePrompt();
				@SuppressWarnings("unchecked")
				ArrayList<RechargeDetails> rechargeDetailslist = (ArrayList<RechargeDetails>) msg.obj;
				if (rechargeDetailslist.size() > 0) {
					rechargeDetails = rechargeDetailslist.get(0);
					// The two red-packet codes get red-packet rows with the raw amount, no "+"
					// sign and no show() call; other codes go through show() with flag 1.
					if (trace.getDigital_code().equals("01010212")
							|| trace.getDigital_code().equals("01010216")) {
						addItem("余额", trace.getEnd_bal());
						addItem("交易时间", Tool.getTradeDate(trace
								.getTrans_datetime()));
						// 账单类型
						iv_billTypeIcon
								.setBackgroundResource(R.drawable.red_packet_icon);
						tv_billType.setText("领取红包");
						// 账单金额
						tv_billPrice.setText(trace.getTrade_amt());
					} else {
						show();
					}
				} else {
					// An empty recharge list is shown as a red-packet receipt.
					addItem("余额", trace.getEnd_bal());
					addItem("交易时间", Tool.getTradeDate(trace.getTrans_datetime()));
					// 账单类型
					iv_billTypeIcon
							.setBackgroundResource(R.drawable.red_packet_icon);
					tv_billType.setText("领取红包");
					// 账单金额
					tv_billPrice.setText(trace.getTrade_amt());
				}
				break;
			case 1317:// 订单详情
				hidePrompt();
				@SuppressWarnings("unchecked")
				ArrayList<BillDetails> list = (ArrayList<BillDetails>) msg.obj;
				// An empty order list only hides the prompt, so the header and rows stay unfilled.
				if (list.size() >= 1) {
					billDetails = list.get(0);
					show();
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

}
