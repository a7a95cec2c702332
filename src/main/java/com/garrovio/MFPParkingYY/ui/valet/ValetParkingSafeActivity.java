/*
 * Shows the valet parking insurance web page in a WebView under the shared title bar. onCreate
 * binds the WebView, then sets the title, shows a loading prompt and configures the WebView for
 * UTF-8 and JavaScript. If ICESystem reports network state -1, nothing is loaded and the prompt is
 * hidden at once. Otherwise the page is loaded and the prompt closes when the page reports full
 * progress.
 */
package com.garrovio.MFPParkingYY.ui.valet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 专属泊车险页面
 * 
 */
public class ValetParkingSafeActivity extends BaseActivity{

	private WebView wvSafe;
	private BaseTitle titleUi;
	@Override
	public void setICEContentView(Activity context) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_usehelp);
		super.setICEContentView(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, because initData dereferences wvSafe.
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		wvSafe = (WebView) findViewById(R.id.wv_help);
	}

	private void initListeners() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("专属泊车险");
		showPrompt("加载中...");
		
		WebSettings wSet = wvSafe.getSettings();
		wSet.setDefaultTextEncodingName("utf-8");  
		wSet.setJavaScriptEnabled(true);

		// With no network, the WebView is left blank and only the prompt is dismissed.
		if(ICESystem.getNetworkState() == -1){
			hidePrompt();
		}else{
			wvSafe.loadUrl("http://parking-help.example/help.html");
			// Progress reports below 100 are ignored, so the prompt stays up until the page
			// reports exactly 100.
			wvSafe.setWebChromeClient(new WebChromeClient(){   
	            public void onProgressChanged(WebView view, int newProgress) {  
	                   if (newProgress == 100) { 
	                	   hidePrompt();
	                   }  
	               }
			});
		}
	}
}
