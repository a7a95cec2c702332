/*
 * Shared base screen that gives subclasses a fixed startup order, EventBus wiring, push and
 * analytics lifecycle calls, and a loading overlay. onCreate runs the subclass layout hook before
 * the framework's onCreate, then binds the overlay views, then initData and initView in that
 * order. showPrompt and hidePrompt toggle the overlay directly, while showAutoPrompt hides it
 * after a second through a worker thread and mHandlerAnimation. mPromptSeq is shared by these
 * paths so that only the newest prompt's timer can hide the overlay. The screen stays registered
 * with EventBus from onStart to onDestroy and forwards main-thread events to onEventMain.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ice.app.ICEActivity;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AllEvents;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends ICEActivity{

	/**
	 * 提示层视图
	 */
	private RelativeLayout rltPrompt;
	private TextView txtPrompt; // 提示文字
	private ImageView ivPrompt;
	// 加载动画
	private AnimationDrawable animationDrawable;
	// 当前提示的序号，只有最新提示的定时消息才生效
	private int mPromptSeq;
	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage may touch the views.
	 */
	private Handler mHandlerAnimation = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example: showAutoPrompt raises the number to 3 and its thread carries 3; if
				// showPrompt raises it to 4 within the second, the message arrives with 3 and is
				// dropped, so the blocking prompt stays up.
				if (msg.arg1 != mPromptSeq) {
					break;
				}
				// Stops frames still running from an earlier showPrompt; showAutoPrompt does not
				// start them itself.
				animationDrawable.stop();
				// 提示层渐渐消失
				Animation animation = AnimationUtils.loadAnimation(BaseActivity.this,
						R.anim.alpha_out);
				rltPrompt.startAnimation(animation);
				rltPrompt.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onInitialization runs after super.onCreate and before the subclass hooks, so the overlay
		// fields are set before initData or initView can call showPrompt.
		setContentView();
		super.onCreate(savedInstanceState);
		onInitialization();
		initData(savedInstanceState);
		initView();
	}

	/** 设置布局（在 super.onCreate 之前，调用 setLayoutId） */
	protected void setContentView() {
	}

	/** 读取数据（Intent 等），在 initView 之前 */
	protected void initData(Bundle savedInstanceState) {
	}

	/** 查找视图、设置监听 */
	protected void initView() {
	}

	/** EventBus 事件（主线程） */
	protected void onEventMain(AllEvents event) {
	}

	/**
	 * EventBus delivers to a method with this name on the main thread; it forwards to onEventMain
	 * so subclasses override that hook instead.
	 */
	public void onEventMainThread(AllEvents event) {
		onEventMain(event);
	}

	@Override
	protected void onStart() {
		// Registered here, not in onCreate, so screens that register themselves in onCreate keep
		// working; it stays registered until onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			// The isRegistered check keeps a restart, which calls onStart again, from registering
			// twice, which EventBus rejects.
			EventBus.getDefault().register(this);
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// JPush and MobclickAgent are told of each resume here and of each pause in onPause, so
		// both see the same visible periods.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void setICEContentView(Activity activity) {
		// The please_waiting layout is added to the prompt layouts before the base content is
		// built, because findView needs the overlay views to be present.
		getLayoutPromptIds().add(R.layout.please_waiting);// 提示
		super.setICEContentView(activity);
	}

	private void onInitialization() {
		findView();
		setOnListener();
		rltPrompt.setVisibility(View.GONE);
	}

	private void findView() {
		rltPrompt = (RelativeLayout) findViewById(R.id.rltPrompt);
		txtPrompt = (TextView) findViewById(R.id.txtPrompt);
		ivPrompt = (ImageView) findViewById(R.id.ivPrompt);
		// The frame animation is set as the image so its drawable can be cast to AnimationDrawable
		// and started or stopped by the prompt methods.
		ivPrompt.setImageResource(R.anim.loading_car_anim);
		animationDrawable = (AnimationDrawable) ivPrompt.getDrawable();
	}

	private void setOnListener() {
		// 防止提示层下面的视图被点击
		rltPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}


	/** 显示窗口 */
	public void showPrompt(String prompt_name) {
		// A blocking prompt also raises the number, which voids any pending auto-hide timer, so
		// this prompt stays until hidePrompt.
		mPromptSeq++;
		animationDrawable.start();
		rltPrompt.setVisibility(View.VISIBLE);
		txtPrompt.setText(prompt_name);

	}

	/** 自动渐渐消失的提示 */
	public void showAutoPrompt(String prompt_name) {
		txtPrompt.setText(prompt_name);
		rltPrompt.setVisibility(View.VISIBLE);
		// The thread sleeps for 1000 ms, then posts message 0 so the fade-out runs on the UI
		// thread. Each call starts a new thread; a timer from an earlier prompt is ignored.
		mPromptSeq++;
		// Constructed after the increment, so the thread's seq field copies the new number.
		StartAnimationThread sat = new StartAnimationThread();
		sat.start();
	}
	
	/** 隐藏窗口 */
	public void hidePrompt() {
		// mPromptSeq is left unchanged here, so a pending auto-hide timer still fires later and
		// fades the already hidden overlay.
		animationDrawable.stop();
		rltPrompt.setVisibility(View.GONE);
	}

	private class StartAnimationThread extends Thread {
		/**
		 * Copied at construction on the UI thread, not read in run, so a prompt shown during the
		 * sleep cannot change the number this timer reports.
		 */
		private final int seq = mPromptSeq;

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Message 0 carries the copied number in arg1 for comparison with the current
				// mPromptSeq.
				mHandlerAnimation.sendMessage(mHandlerAnimation.obtainMessage(0, seq, 0));
			} catch (InterruptedException e) {
				// If the sleep is interrupted, no message is sent and the overlay stays visible.
				e.printStackTrace();
			}
		}

	}
}
