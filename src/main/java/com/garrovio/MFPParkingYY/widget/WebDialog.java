/*
 * Shows a web page in a focusable PopupWindow that covers the activity below the status bar, with
 * JavaScript enabled and a bridge object exposed to the page as "jsObj". The page can ask the
 * bridge to open an activity named in a JSON payload, passing the stored regamt, or to close the
 * popup. Both bridge calls check that the activity is still alive, then post their work to the UI
 * thread, where cancel() dismisses the popup. show() dismisses any popup this instance is already
 * showing before building a new one.
 */
package com.garrovio.MFPParkingYY.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.RegPromoteModel;
import com.garrovio.MFPParkingYY.tool.Screen;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.ui.GetRedPacketActivity;

public class WebDialog {  
	private Screen mScreen ;
	private BaseActivity mActivity ;
    protected PopupWindow mPopupWindow;  
    /**
     * Set only by the RegPromoteModel constructor; with the url constructor it stays null, and
     * null is what goes into the "regamt" extra.
     */
    private String regamt;
    private String url;
    
    public WebDialog(BaseActivity activity , String url) {
    	mScreen = new Screen(activity) ;
    	mActivity = activity ;
    	this.url =url;
	}

    public WebDialog(BaseActivity activity , RegPromoteModel regPromote) {
        mScreen = new Screen(activity) ;
        mActivity = activity ;
        regamt = regPromote.getRegamt();
        url = regPromote.getActurl();
    }
    
	public WebDialog show() {
		showPopupWindow();
		return this ;
	}
	
	public WebDialog cancel() {
		closePopupWindow();
		return this ;
	}

	protected void closePopupWindow() {
		closePopupWindow(false);
	}
    
	/**
	 * Does nothing unless a popup is currently showing, so the activity is finished only when a
	 * visible popup was actually dismissed with isfinish true.
	 */
	protected void closePopupWindow(boolean isfinish) {
	    if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss() ;
            if (isfinish){
            	mActivity.finish();
            }
	    }
	}
	
    @SuppressLint("NewApi")
	protected void showPopupWindow() {
        // Dismiss the previous popup before mPopupWindow is replaced, or it would stay on screen
        // with no reference left to close it.
        closePopupWindow();
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.web_dialog, null);
        CustomWebView webView =(CustomWebView) contentView.findViewById(R.id.webview);
        webView.loadUrl(url);
        WebSettings setting = webView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach the bridge methods through the name "jsObj", which only works because
        // JavaScript was enabled above.
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");
       	webView.setBackgroundColor(0); 
       
       	int statusBarHeight = mScreen.getStatusBarHeight();
        // The last argument makes the popup focusable, and its height leaves room for the status
        // bar; for example, a 1920 px screen with a 72 px status bar gives 1848 px.
        mPopupWindow = new PopupWindow(contentView, mScreen.getWidth(), mScreen.getHeight() - statusBarHeight, true);  
        mPopupWindow.setTouchable(true);  
        // Returns false, so touches are only logged and still reach the popup as usual.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override  
            public boolean onTouch(View v, MotionEvent event) { 
            	Log.i("jsm", "onTouch : ");
                return false;  
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
        // The y offset equals the status bar height, so the popup fills exactly the area below it.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, statusBarHeight);
    }
    

	private Object getHtmlObject() {
		Object insertObj = new Object() {
        	@JavascriptInterface
        	public void OpenActivity(String json) {
        		if (mActivity == null || mActivity.isFinishing())
        			return;
        		// Gson fills the single field android from a JSON key of the same name, for
        		// example {"android":"<full activity class name>"}.
        		final OpenActivity openActivity = new Gson().fromJson(json, new TypeToken<OpenActivity>() {}.getType());
        		// 网页只能打开领红包页（regamt 只有它读）
        		if (!GetRedPacketActivity.class.getName().equals(openActivity.getAndroid()))
        			return;
        		mActivity.runOnUiThread(new Runnable() {
                    @Override        
                    public void run() {
                    	Intent intent = new Intent();
                        // The class-name check above means this always starts
                        // GetRedPacketActivity.
                        intent.setClassName(mActivity, openActivity.getAndroid());
                        intent.putExtra("regamt", regamt);
                        mActivity.startActivity(intent);
                        // Runs after startActivity, so the popup is dismissed once the new
                        // activity has been requested.
                        cancel();
                    }    
                });
        	}
        	
        	@JavascriptInterface
        	public void CloseHtmlAct() {
        		if (mActivity == null || mActivity.isFinishing())
        			return;
        		mActivity.runOnUiThread(new Runnable() {
                    @Override        
                    public void run() {
                        cancel();
                    }    
                });
        	}
        };
		return insertObj;
	}
	
	/**
	 * Holds the JSON payload sent by the page; Gson matches its one field by name.
	 */
	private class OpenActivity {
		private String android;

		public String getAndroid() {
			return android;
		}

		public void setAndroid(String android) {
			this.android = android;
		}

		@Override
		public String toString() {
			return "OpenActivityObj [android=" + android + "]";
		}
		
	}
}
