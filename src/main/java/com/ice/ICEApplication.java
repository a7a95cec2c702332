/*
 * Application subclass that keeps a static reference to itself, so static helpers can reach
 * resources, the package manager and the input method service without being passed a Context.
 * onCreate stores that reference and initialises the crash handler. Every helper here depends on
 * onCreate having run, because before that mContext is null. It also holds a static list of
 * ICEActivityManage objects, and exit closes each of them in list order before ending the process.
 */
package com.ice;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ice.app.ICEActivityManage;
import com.ice.debug.ICECrashHandler;
import com.ice.debug.ICEDebug;
import com.ice.debug.ICELog;

import java.util.ArrayList;

public class ICEApplication extends Application {
	private static final String TAG = "ICEApplication";
	
	/**
	 * Returned by reference from getListActivitys, so callers change this same shared list.
	 */
	private static ArrayList<ICEActivityManage> listActivitys = new ArrayList<ICEActivityManage>();
	private static Context mContext = null;
	
	public static ICECrashHandler crashHandler = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		crashHandler = ICECrashHandler.getInstance();
		crashHandler.init();
		
		ICEDebug.setState("state");
	}
	
	public static Context getContext() {
		return mContext;
	}
	
	public static ArrayList<ICEActivityManage> getListActivitys() {
		return listActivitys;
	}
	
	public static String getResourcesString(int iResourcesId) {
		Resources resources = mContext.getResources();
		String strInfo = resources.getString(iResourcesId);
		
		return strInfo;
	}

	// 获取当前应用的内部版本信息
	public static int getVersionCode() {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int iVersionCode = 0;
		
		try {
			Context context = ICEApplication.getContext();
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			iVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ICELog.e(TAG, "获取当前应用的内部版本号失败." + "原因为：" + e.getMessage());
			e.printStackTrace();
		}
			
		return iVersionCode;
	}
	
	// 获取当前应用的外部版本信息
	public static String getVersionString() {
		// Returned unchanged, as an empty string, when the package lookup fails.
		String strVersion = "";
		
		try {
			Context context = ICEApplication.getContext();
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			strVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ICELog.e(TAG, "获取当前应用的外部版本号失败." + "原因为：" + e.getMessage());
			e.printStackTrace();
		}
			
		return strVersion;
	}
	
	// 关闭软键盘
	public static void closeKeyboard(View v) {
		// The view supplies the window token, so it must be attached to a window for the hide to
		// take effect.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard showing if the user explicitly forced it open.
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static void exit() {
		for (int i = 0; i < listActivitys.size(); i++) {
			listActivitys.get(i).close();
		}

		// Ends the whole process with status 0 after each registered object has been asked to
		// close.
		System.exit(0);
	}
	
}
