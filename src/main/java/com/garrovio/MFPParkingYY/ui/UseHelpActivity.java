/*
 * Shows a help page in a WebView with JavaScript and UTF-8 default encoding. If ICESystem reports
 * no network, it shows the no-network layout instead of loading. Otherwise the loading prompt
 * stays up until the page reports full progress. At that point the prompt is hidden, and the
 * page's title replaces the default title if it is not empty.
 */
package com.garrovio.MFPParkingYY.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

public class UseHelpActivity extends BaseActivity {
	private WebView wv_help;
	private BaseTitle baseTitle;
	private RelativeLayout rltNoNet;// 无网络显示
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialization();
	}

	/**
	 * baseTitle is created in setICEContentView, which must already have run, or setInitialization
	 * fails on null.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initialization() {
		baseTitle.setInitialization();
		baseTitle.getTxtTitle().setText("使用帮助");
		wv_help = (WebView) findViewById(R.id.wv_help);
		rltNoNet=(RelativeLayout) findViewById(R.id.rltNoNet);
		
		showPrompt("加载中...");
		// 获取WebSettings类的对象
		WebSettings wSet = wv_help.getSettings();
		wSet.setDefaultTextEncodingName("utf-8"); 
		// 支持Javascript
		wSet.setJavaScriptEnabled(true);

		// -1 means no network; the page is not loaded and the prompt shown above is hidden.
		if (ICESystem.getNetworkState() == -1) {
			// 无网络
			hidePrompt();
			rltNoNet.setVisibility(View.VISIBLE);
		} else {
			wv_help.loadUrl("http://www.parking-help.example/help.html");
			wv_help.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress is reported many times per load. Only the final value of 100 hides
					// the prompt and reads the title, because the page title may not be set
					// earlier.
					if(newProgress==100){
						hidePrompt();
						String t=view.getTitle();
						if(t!=null&&!t.equals("")){
							baseTitle.getTxtTitle().setText(t);
						}
					}

				}
			});
		}
	}

	@Override
	public void setICEContentView(Activity activity) {
		baseTitle = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_usehelp);
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}
}
