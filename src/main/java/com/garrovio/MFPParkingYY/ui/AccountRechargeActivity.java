/*
 * Lets a logged-in member top up their account: they pick a preset or typed amount, choose one of
 * three payment ways, then press pay. Pay checks the amount and calls the matching PaymentUi
 * listener method, which shows a prompt and queries asset details. That reply (what 3) reaches
 * mHandler, and mHandler calls recharge to submit the order through UserAssetsFunction. Replies 27
 * and 28 pass order data to PaymentUi for Alipay or WeChat. A broadcast with the wxpay action
 * reports the WeChat result, closing the screen on success or asking whether to keep going.
 */
package com.garrovio.MFPParkingYY.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.ICEApplication;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.UserAssetsFunction;
import com.garrovio.MFPParkingYY.model.AssetModel;
import com.garrovio.MFPParkingYY.model.PayWxModel;
import com.garrovio.MFPParkingYY.model.PromoteModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.ui.user.LoginActivity;
import com.garrovio.MFPParkingYY.widget.AlertDialog;
import com.garrovio.MFPParkingYY.widget.BaseTitle;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.Date;

/**
 * onReq and onResp only hide the prompt, so the WeChat outcome is acted on in MyBroadcastReciver
 * instead.
 */
public class AccountRechargeActivity extends BaseActivity implements IWXAPIEventHandler{
	private BaseTitle titleUi;

	EditText et_amount_input;
	private Button btnPay;
	
    TextView tv_50,tv_100,tv_200,tv_300;
    private TextView tv_rechargeyh;
    
    private Resources r;
	private RelativeLayout layoutRechargeWx, 
						   layoutRechargeAlipay, 
						   layoutRechargeYj;

	private ImageView ivRechargeWxChecked, 
					  ivRechargeAlipayChecked, 
					  ivRechargeYjChecked;
	/**
	 * Created in setICEContentView, which must happen before findViews calls setInitialization on
	 * it.
	 */
	private PaymentUi paymentUi;

	UserModel user;
	
	private UserAssetsFunction userFunction;
	
	/**
	 * Holds one of three exact labels, and the pay button and recharge compare against these same
	 * strings, so changing a label means changing every comparison.
	 */
	private String rechargeWay = "微信支付";//默认为微信支付
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clears any prompt still showing when the activity returns to the foreground.
		hidePrompt();
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrovio.MFPParkingYY.wxpay");
        // Registers a receiver for the WeChat payment result broadcast each time the activity
        // resumes.
        registerReceiver(new MyBroadcastReciver(), intentFilter);
	}

	/**
	 * Initialization.
	 * 
	 */
	private void initialization() {
		// r is set before setOnListener, because the preset-amount listeners read their highlight
		// color through it.
		r = getResources();
		findViews();
		setOnListener();
		// Starts with all four preset buttons in the unselected style.
		resetTextColorAndDraw();
		titleUi.setInitialization();
		userFunction = new UserAssetsFunction();
		titleUi.getTxtTitle().setText("账号充值");
		user = MyApplication.user;
		// Without a logged-in user the screen closes and opens login, because the pay callbacks
		// need user.getMemberId().
		if (user == null) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			showPrompt("请求中……");
			// Asks for the rebate promotion, and the reply arrives as what 4004 and fills
			// tv_rechargeyh.
			UserAssetsFunction.queryRedPacket("", "2", mHandler);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The prompt is hidden on codes 0, 1, 2, 1003 and 4004, but not on 3, 27 or 28, so it
			// stays up while the order and payment steps continue.
			switch (msg.what) {
				// 服务器异常
				case 0:
					hidePrompt();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
					break;
	
				// 由方法返回的失败提示
				case 1:
					hidePrompt();
					// For this code msg.obj must be non-null, or toString throws.
					String error = msg.obj.toString();
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
					break;
	
				// 网络超时
				case 2:
					hidePrompt();
					Toast.makeText(AccountRechargeActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					break;
				// 支付宝订单信息
				case 27:
					String orderinfo = (String)msg.obj;
					paymentUi.payAli(orderinfo);
					break;
				// 微信支付信息
				case 28:
					PayWxModel payinfoWx = (PayWxModel) msg.obj;
					paymentUi.payWx(payinfoWx, AccountRechargeActivity.this);
					
					break;
				case 1003: // 保存订单信息
					hidePrompt();
					et_amount_input.setText("");
					break;
					
				case 3://查账户
					// The asset record supplies the account codes that recharge sends with the
					// order.
					AssetModel assetInfo = (AssetModel)msg.obj;
					recharge(assetInfo);
					break;
				case 4004://充值返现
					hidePrompt();
					ArrayList<PromoteModel> data4004 = (ArrayList<PromoteModel>)msg.obj;
					// Only the first promotion is shown, so getRegPercent 5 gives "充值返现5%". An
					// empty list sets two spaces, which blanks the label.
					if(data4004.size() > 0){
						tv_rechargeyh.setText("充值返现" + data4004.get(0).getRegPercent() + "%");
					}else{
						tv_rechargeyh.setText("  ");
					}
					break;
			}
		}
	
	};

	
	/**
	 * Find views.
	 */
	private void findViews() {
		// Relies on paymentUi having been created in setICEContentView.
		paymentUi.setInitialization();

		et_amount_input = (EditText) findViewById(R.id.et_amount_input);
		tv_50 = (TextView) findViewById(R.id.tv_50);
		tv_100 = (TextView) findViewById(R.id.tv_100);
		tv_200 = (TextView) findViewById(R.id.tv_200);
		tv_300 = (TextView) findViewById(R.id.tv_300);
		tv_rechargeyh =  (TextView) findViewById(R.id.tv_rechargeyh);
		
		btnPay = (Button) findViewById(R.id.btnPay);

		layoutRechargeWx = (RelativeLayout) findViewById(R.id.layoutRechargeWx);
		layoutRechargeAlipay = (RelativeLayout) findViewById(R.id.layoutRechargeAlipay);
		layoutRechargeYj = (RelativeLayout) findViewById(R.id.layoutRechargeYj);
		
		ivRechargeWxChecked = (ImageView) findViewById(R.id.ivRechargeWxChecked);
		ivRechargeAlipayChecked = (ImageView) findViewById(R.id.ivRechargeAlipayChecked);
		ivRechargeYjChecked = (ImageView) findViewById(R.id.ivRechargeYjChecked);
	}


	/**
	 * Sets the on listener.
	 * 
	 */
	private void setOnListener() {

		// At most 7 characters, for example "50000.0" or "1234567".
		limitEditTextMaxLength(et_amount_input, 7);
		// Each payment-way row marks itself checked, unchecks the other two and sets rechargeWay.
		layoutRechargeWx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivRechargeWxChecked.setImageResource(R.drawable.recharge_checked);
				ivRechargeAlipayChecked.setImageResource(R.drawable.recharge_unchecked);
				ivRechargeYjChecked.setImageResource(R.drawable.recharge_unchecked);
				rechargeWay = "微信支付";
			}
		});

		layoutRechargeAlipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivRechargeWxChecked.setImageResource(R.drawable.recharge_unchecked);
				ivRechargeAlipayChecked.setImageResource(R.drawable.recharge_checked);
				ivRechargeYjChecked.setImageResource(R.drawable.recharge_unchecked);
				rechargeWay = "支付宝支付";
			}
		});

		layoutRechargeYj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivRechargeWxChecked.setImageResource(R.drawable.recharge_unchecked);
				ivRechargeAlipayChecked.setImageResource(R.drawable.recharge_unchecked);
				ivRechargeYjChecked.setImageResource(R.drawable.recharge_checked);
				rechargeWay = "易极支付";
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The catch turns a parse failure on text such as "." into the "invalid amount"
				// toast.
				try {
					String amount = et_amount_input.getText().toString().trim();
					if(!"".equals(amount)) {
						// Only amounts above 50000 are rejected, so exactly 50000 passes.
						if(Double.parseDouble(amount)>50000) {
							Toast.makeText(getApplicationContext(), "输入金额请小于50000元", Toast.LENGTH_SHORT).show();
						} else {
							ICEApplication.closeKeyboard(et_amount_input);
							// PaymentUi is shown and the listener registered below is called
							// directly. The chosen way is read again later in recharge, once the
							// asset query returns.
							if("微信支付".equals(rechargeWay)) {
								paymentUi.show();
								paymentUi.mPaymentInfoListener.onPayWx();
							}
							if("支付宝支付".equals(rechargeWay)) {
								paymentUi.show();
								paymentUi.mPaymentInfoListener.onPayAli();
							}
							if("易极支付".equals(rechargeWay)) {
								paymentUi.show();
								paymentUi.mPaymentInfoListener.onPayYj();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "请输入有效金额", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		paymentUi.setPaymentInfoListener(new PaymentUi.PaymentInfoListener() {

			@Override
			public void onPayWx() {
				showPrompt("加载中...");
				// All three pay callbacks send the same query for asset records with arguments "0"
				// and "10". mHandler case 3 then routes the result to recharge, where rechargeWay
				// picks the pay type.
				UserAssetsFunction.queryAssetsDetails(user.getMemberId(), "", "", "", "0", "10", mHandler);
			}

			@Override
			public void onPayAli() {
				showPrompt("加载中...");
				UserAssetsFunction.queryAssetsDetails(user.getMemberId(), "", "", "", "0", "10", mHandler);
			}
			
			@Override
			public void onPayYj() {
				showPrompt("加载中...");
				UserAssetsFunction.queryAssetsDetails(user.getMemberId(), "", "", "", "0", "10", mHandler);
			}
			
			@Override
			public void onAliReturn(boolean sign, String memo) {
				hidePrompt();
				if (sign) {
					finish();
				} else {
					Toast.makeText(AccountRechargeActivity.this, memo, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onWxError() {
				hidePrompt();
				Toast.makeText(AccountRechargeActivity.this, "未安装微信无法使用微信支付", Toast.LENGTH_SHORT).show();
			}

		});

		tv_50.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Each preset resets all four buttons, highlights itself, fills the amount and
				// moves the cursor to the end. Setting the text fires afterTextChanged, which
				// keeps the highlight because the text equals a preset value.
				resetTextColorAndDraw();
				tv_50.setTextColor(r.getColor(R.color.menu_bg_h));
				tv_50.setBackgroundResource(R.drawable.icon_acc_special_h);
				et_amount_input.setText("50");
				setSpan();
			}
		});
		
		tv_100.setOnClickListener( new View.OnClickListener() { 
		
			@Override
			public void onClick(View v) {
				resetTextColorAndDraw();
				tv_100.setTextColor(r.getColor(R.color.menu_bg_h));
				tv_100.setBackgroundResource(R.drawable.icon_acc_special_h);
				et_amount_input.setText("100");
				setSpan();
			}
		});
		
		tv_200.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				resetTextColorAndDraw();
				tv_200.setTextColor(r.getColor(R.color.menu_bg_h));
				tv_200.setBackgroundResource(R.drawable.icon_acc_special_h);
				et_amount_input.setText("200");
				setSpan();
			}
		});
		
		tv_300.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
				resetTextColorAndDraw();
				tv_300.setTextColor(r.getColor(R.color.menu_bg_h));
				tv_300.setBackgroundResource(R.drawable.icon_acc_special_h);
				et_amount_input.setText("300");
				setSpan();
			}
		});

		//输入后边界字体颜色改变
		et_amount_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				// Any other text, such as "150" or "50.0", clears every highlight. An exact preset
				// typed by hand, such as "100", leaves the styles unchanged rather than
				// highlighting that button.
				if (!(et_amount_input.getText().toString().trim().equals("50") ||
						et_amount_input.getText().toString().trim().equals("100") || 
						et_amount_input.getText().toString().trim().equals("200") || 
						et_amount_input.getText().toString().trim().equals("300"))) {
					resetTextColorAndDraw();
				}
			}
		});
	}
	
	protected void setSpan() {
		// Moves the cursor to the end of the text just set, so further typing appends to the
		// amount.
		CharSequence text = et_amount_input.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());	
		}
	}
	
	/**充值 */
	public void recharge(AssetModel assetInfo) {
		// One Date is used for both time arguments, so the two formatted times are identical.
		Date now = new Date();
		
		if("支付宝支付".equals(rechargeWay)) {
			// Alipay sends pay type "1" and WeChat sends "2", with all other arguments the same;
			// the amount is sent as the trimmed text in the field.
			userFunction.recharge(user.getMemberId(), 
								 assetInfo.getSecurityAccountCode(), 
								 assetInfo.getAssetscode(), 
								 "1", 
								 user.getPassword(),
								 et_amount_input.getText().toString().trim(), 
								 Tool.formatToYMDHMS(now), 
								 "1", 
								 Tool.formatToYMDHMS(now), 
								 "停车会员充值", 
								 "356209051579537", 
								 mHandler);
		} else if("微信支付".equals(rechargeWay)) {
			String payamount = et_amount_input.getText().toString().trim();
			userFunction.recharge(user.getMemberId(), 
								 assetInfo.getSecurityAccountCode(), 
								 assetInfo.getAssetscode(), 
								 "2", 
								 user.getPassword(),
								 payamount, 
								 Tool.formatToYMDHMS(now), 
								 "1", 
								 Tool.formatToYMDHMS(now), 
								 "停车会员充值", 
								 "356209051579537", 
								 mHandler);
		} else if("易极支付".equals(rechargeWay)) {
			
		}
	}

	/**
	 * Restores all four preset buttons to grey text on the round background.
	 */
	public void resetTextColorAndDraw() {
		tv_50.setTextColor(Color.parseColor("#CCCCCC"));
		tv_100.setTextColor(Color.parseColor("#CCCCCC"));
		tv_200.setTextColor(Color.parseColor("#CCCCCC"));
		tv_300.setTextColor(Color.parseColor("#CCCCCC"));
		
		tv_50.setBackgroundResource(R.drawable.ysj_recharge_round);
		tv_100.setBackgroundResource(R.drawable.ysj_recharge_round);
		tv_200.setBackgroundResource(R.drawable.ysj_recharge_round);
		tv_300.setBackgroundResource(R.drawable.ysj_recharge_round);
	}
	
	@Override
	public void setICEContentView(Activity activity) {
		// Creates the title and payment UIs and sets the layout before the base call, because
		// findViews and initialization use both objects.
		titleUi = new BaseTitle(this, true);
		paymentUi = new PaymentUi(this);
		setLayoutId(R.layout.activity_account_recharge);
		super.setICEContentView(activity);
	}

	@Override
	public void onReq(BaseReq arg0) {
		// Only hides the prompt.
		hidePrompt();
	}

	@Override
	public void onResp(BaseResp resp) {
		hidePrompt();
		resp.getType();
	}
	
	/**
	 * 限制EditText最大字符数
	 * @param view
	 * @param length
	 */
	private void limitEditTextMaxLength(EditText view, final int length) {
		// New length = inserted characters + current length − replaced characters. For example,
		// with "123456" (6) typing "7" gives 1 + 6 − 0 = 7, which is accepted. One more digit
		// gives 8 > 7, and "" is returned, so the whole insertion is dropped rather than cut down
		// to fit.
		InputFilter[] inputFilters = {new InputFilter.LengthFilter(length) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
										// 超出最大字符数则返回空
										return ((end - start) + dest.length() - (dend - dstart) > length ? ""
														: source);
									}
								}};
		view.setFilters(inputFilters);
	}

	/**
	 * 内部广播接收器
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The action is checked again here even though the filter only registers this action.
			if (intent.getAction().equals("com.garrovio.MFPParkingYY.wxpay")) {
				// Missing extras default to ErrCode 1 and getType 1000, so a broadcast without
				// them is handled as a failure.
				int ErrCode = intent.getIntExtra("ErrCode", 1);
				int getType = intent.getIntExtra("getType", 1000);
				// Success requires both ErrCode 0 and getType 5; anything else goes to the failure
				// dialog.
				if (ErrCode == 0 && getType == 5) {//支付成功 
					finish();// 完成
				}else {//支付失败
					AlertDialog dialog = new AlertDialog(AccountRechargeActivity.this);
					dialog.builder().setTitle("充值");
					switch (ErrCode) {
					case -5:
						dialog.setMsg("充值过程发生错误，是否继续充值？");
						break;
					case -4:
						dialog.setMsg("微信认证被否决，是否继续充值？");
						break;
					case -3:
						dialog.setMsg("请求发送失败，是否继续充值？");
						break;
					// Cancel gets its own buttons and shows the dialog at once, which is why the
					// shared button setup below skips -2.
					case -2://点了手机的返回或者取消支付
						dialog.setMsg("您已取消充值，不要这么残忍的离开好吗？");
						dialog.setPositiveButton("残忍离开", new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								finish();
							}
						}).setNegativeButton("继续充值", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						}).show();
						break;
					case -1:
						dialog.setMsg("充值失败，是否继续充值？");
						break;
					}
					// For every code other than -2, "继续充值" has an empty handler and "取消" finishes
					// the screen.
					if(ErrCode != -2){
						dialog.setPositiveButton("继续充值", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						}).setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						}).show();
					}
					
				}
			}
		}
		
	}
}
