package com.ice.debug;

import android.app.Activity;
import android.content.Intent;

import com.ice.ICEApplication;

/**
 * 进行程序调试的类，是一种内嵌的调试法
 *
 */
public class ICEDebug {
	
	private static final String TAG = "ICEDebug";
	
	/************************设定安卓程序的Debug模式********************************/
	
	// 是否处于Debug的模式
	private static boolean debug = true;
	
	// 记录程序状态
	private static String sState = null;
	
	// 需要反射的类
	private static String reflectClass = "";

	/**
	 * 是否启动程序调试
	 * @param nDebug
	 */
	public static void init(boolean nDebug) {
		debug = nDebug;
		ICELog.i(TAG, "是否启动程序调试：" + debug);
	}
	
	/**
	 * 设置当前状态
	 * @param s
	 */
	public static void setState(String s) {
		sState = s;
	}
	
	/**
	 * 判断当前是否在Debug模式中
	 * @return
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * @return the reflectClass
	 */
	public static String getReflectClass() {
		return reflectClass;
	}

	/**
	 * 设置Debug模式要反射的类
	 * @param reflectClass the reflectClass to set
	 */
	public static void setReflectClass(String reflectClass) {
		ICEDebug.reflectClass = reflectClass;
	}

	/**
	 * 如果Resume程序再启动，检查载体.
	 * 从LOGO跳转到活动的时候如果程序被回收。那么显示Logo。然后再跳
	 * @param activity
	 * @return
	 */
	public static boolean checkStatusAndCreat(Activity activity) {
		// Returns false when this activity should not continue creating because a restart was
		// launched.
		boolean bCreate = true;
		
		//判断状态
		if (sState == null) {
			// Set before relaunch so this check passes after the restart.
			sState = "Reset";
			
			//跳转启屏活动
			Intent itIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			
			// With no launch intent the state is still set and creation goes on.
			if (itIntent != null) {
				itIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				activity.startActivity(itIntent);
				ICEApplication.exit();
				bCreate = false;
			}
		}
		
		return bCreate;
	}
	
	/**
	 * 检查状态
	 * 1.退出
	 * @param activity
	 * @return
	 */
	public static boolean checkStatus(Activity activity) {
		boolean bCreate = true;
		
		//判断状态
		if (sState == null) {
			activity.finish();
			
			//退出程序
			ICEApplication.exit();
			bCreate = false;
		}
		
		return bCreate;
	}
}
