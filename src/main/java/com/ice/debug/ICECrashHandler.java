/*
 * Installs itself as the process-wide default handler for uncaught exceptions and turns each crash
 * into an on-screen report. uncaughtException captures the stack trace and prepends device and app
 * version details. It then starts a new thread that prepares a Looper and shows a message box on
 * the activity given to setUpdateActivity. When ICEDebug.isDebug() is false and init saved a
 * previous handler, the box offers send and exit buttons; otherwise it shows the full report with
 * a field whose text goes to the OperationListener. A missing activity, or a missing listener when
 * a button needs it, makes the app exit.
 */
package com.ice.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ice.ICEApplication;
import com.ice.R;
import com.ice.util.ICESystem;
import com.ice.view.ICEMessagebox;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

public class ICECrashHandler implements UncaughtExceptionHandler {

	private static final String TAG = "ICECrashHandler";

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ICECrashHandler instance;

	private OperationListener operationListener;
	/**
	 * The handler that was the default before init ran; in this class it is only tested for null,
	 * to pick which crash screen is shown.
	 */
	private UncaughtExceptionHandler mDefaultHandler;
	private String sDebugCrash;
	/**
	 * Rebuilt on every uncaught exception and read later by the dialog and the send button, so it
	 * always holds the latest crash.
	 */
	private StringBuilder sReportText = null;
	/**
	 * Must be set before a crash for any dialog to appear, because the crash thread inflates into
	 * and shows on this activity.
	 */
	private Activity updateActivity = null;
	
	/**
	 * 保证只有一个CrashHandler实例
	 */
	private ICECrashHandler() {}
	
	/**
	 * 单例
	 * @return ICECrashHandler
	 */
	public static ICECrashHandler getInstance() {
		// The first call creates the instance and every later call returns that same object.
		if(instance == null) {
			instance = new ICECrashHandler();
		}
		return instance;
	}
	
	/**
	 * 唯一初始化
	 */
	public void init() {
		// The previous default is saved before this object replaces it; its being non-null later
		// steers uncaughtException toward the send-report screen.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * @param operationListener the operationListener to set
	 */
	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * @param updateActivity the updateActivity to set
	 */
	public void setUpdateActivity(Activity updateActivity) {
		this.updateActivity = updateActivity;
	}
	
	/**
	 * 当UncaughtException发生时会转入该函数
	 */
	@Override
	public void uncaughtException(final Thread thread, Throwable ex) {

		//获取崩溃的信息
		StringWriter sw = new StringWriter();  
	    PrintWriter pw = new PrintWriter(sw);  
	    // The whole stack trace, causes included, is written into the StringWriter so it can be
	    // kept as text.
	    ex.printStackTrace(pw);
	    
	    sDebugCrash = sw.toString();

		//创建报告的字符串显示
		sReportText = new StringBuilder();

	    // Each line is a localized label plus a value, ended with CRLF; the header lines carry no
	    // value.
	    sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_log)).append("\r\n");
	    sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_info_device)).append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_model)).append(Build.MODEL).append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_device)).append(Build.DEVICE).append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_product)).append(Build.PRODUCT).append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_manufacturer)).append(Build.MANUFACTURER).append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_version)).append(Build.VERSION.RELEASE).append("\r\n");
	    // The version shows as name then code in parentheses, so name 1.0 and code 3 give 1.0(3).
	    sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_code_version)).append(ICEApplication.getVersionString()).append("(").append(ICEApplication.getVersionCode()).append(")").append("\r\n");
		sReportText.append(ICEApplication.getContext().getResources().getString(R.string.ice_debug_info_crash)).append("\r\n");
		sReportText.append(sDebugCrash);
	    
	    //创建输出调试的Layout
	    if(!ICEDebug.isDebug() && mDefaultHandler != null) {

			// 输出所有异常
			Log.e(TAG, sReportText.toString());
	    	
			//线程的特殊处理
	    	new Thread(new Runnable() {
				
				@SuppressLint("InflateParams")
				@Override
				public void run() {
					// Gives this new thread a message queue so a dialog can be created and shown
					// from it.
					Looper.prepare();

					// Exit is requested when no activity is set, and the code below is skipped.
					if (updateActivity == null) {
						ICEApplication.exit();
						return;
					}
					
					// Inflated with no parent, hence the InflateParams suppression, so the root's
					// XML layout params are not applied.
					View vView = LayoutInflater.from(updateActivity).inflate(R.layout.ice_framework_crash_official, null);
					
					//按键事件的加入
					onOfficialOperation(vView);
					// The buttons are wired before the box is shown, and the title comes from the
					// ice_app_crash string.
					ICEMessagebox.showViewBox(updateActivity, ICEApplication.getContext().getResources().getString(R.string.ice_app_crash), vView);

					try{	
						  //这句是处理在线程中弹出提示框的
						  Looper.getMainLooper();  
						  // Blocks this thread while it dispatches dialog events; a
						  // RuntimeException escaping it is logged, and the loop at the end of run
						  // starts again.
						  Looper.loop();
						  
					} catch(RuntimeException e) {  
						ICELog.e(TAG, e.toString());  
					}  			

					Looper.loop();
				}
			}).start();

		} else {

			//输入异常日志
			ICELog.e(TAG, sReportText.toString());
			
			//输出调试日志
			new Thread(new Runnable() {
				
				@SuppressLint("InflateParams")
				@Override
				public void run() {
					Looper.prepare();
					
					if (updateActivity == null) {
						ICEApplication.exit();
						return;
					}
	
					int nHeight = ICESystem.getScreenOrientation(updateActivity.getResources().getConfiguration().orientation).y;
					
					RelativeLayout rltMain = new RelativeLayout(updateActivity);
					// The height is 80 percent of the y value from ICESystem.getScreenOrientation,
					// truncated, so a y of 1280 gives 1024 pixels.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(nHeight*0.8));
					
					View vView = LayoutInflater.from(updateActivity).inflate(R.layout.ice_framework_crash_debug, null);
					rltMain.addView(vView, rlp);
					
					// Given the wrapper rather than the inflated view; findViewById still finds
					// the children inside it.
					onDebugOperation(rltMain);
					ICEMessagebox.showViewBox(updateActivity, ICEApplication.getContext().getResources().getString(R.string.ice_app_crash), rltMain);

					try{	
						  //这句是处理在线程中弹出提示框的
						  Looper.getMainLooper();  
						  Looper.loop();
						  
					} catch(RuntimeException e) {  
						ICELog.e(TAG, e.toString());  
					}  			

					Looper.loop();
				}
			}).start();
		}
		
	}

	/**
	 * 进行异常调试捕获
	 * @param mView
	 */
	private void onDebugOperation(View mView) {
		
		// 错误类别的页面
		final EditText edtException = (EditText) mView.findViewById(R.id.edtException);
		
		// 显示错误信息
		TextView txtExceptionInfo = (TextView) mView.findViewById(R.id.txtExceptionInfo);
		txtExceptionInfo.setText(sReportText);
		
		// 按键调用
		Button btnExceptionDebug = (Button) mView.findViewById(R.id.btnExceptionDebug);
		// Sends whatever is typed in edtException to onReflectionDebug.
		btnExceptionDebug.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Exit is requested when no listener is set, and the call below is skipped.
				if (operationListener == null) {
					ICEApplication.exit();
					return;
				}
			
				operationListener.onReflectionDebug(edtException.getText().toString());
			}
		});
		Button btnExceptionExit = (Button) mView.findViewById(R.id.btnExceptionExit);
		btnExceptionExit.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
            	ICEApplication.exit();            					
            }
		 });
	}
	
	/**
	 * 进行异常消息官方回调。输出给后台
	 * @param mView
	 */
	private void onOfficialOperation(View mView) {
						
		// 按键调用
		Button btnExceptionSend = (Button) mView.findViewById(R.id.btnExceptionSend);
		// Passes the whole report, device details and trace, to sendDebugInfo.
		btnExceptionSend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (operationListener == null) {
					ICEApplication.exit();
					return;
				}
				
				// 反馈数据到后台
				operationListener.sendDebugInfo(sReportText.toString());
			}
		});
		Button btnExceptionExit = (Button) mView.findViewById(R.id.btnExceptionExit);
		btnExceptionExit.setOnClickListener(new OnClickListener() {
			 
            @Override
            public void onClick(View arg0) {
            	ICEApplication.exit();            					
            }
		 });
	}
	
	/**
	 * 一些扩展出来的操作监听
	 */
	public interface OperationListener {
		
		public String onReflectionDebug(String sException);
		
		public void sendDebugInfo(String sException);
	}
}
