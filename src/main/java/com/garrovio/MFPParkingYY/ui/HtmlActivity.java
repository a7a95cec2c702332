/*
 * Opens a WebView with JavaScript enabled, titled and addressed by the tag_title and tag_url
 * intent extras. If ICESystem reports no network, rltNoNet is shown and nothing is loaded.
 * Otherwise a loading prompt stays up until the page reports full progress.
 */
package com.garrovio.MFPParkingYY.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ice.util.ICESystem;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

/**
 * 网页：标题 tag_title，地址 tag_url（专题、店面详情）
 */
public class HtmlActivity extends BaseActivity {
	private BaseTitle title;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_usehelp);
		getLayoutPopupIds().add(R.layout.please_no_net);
		super.setICEContentView(activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText(getIntent().getStringExtra("tag_title"));
		WebView wv = (WebView) findViewById(R.id.wv_help);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.getSettings().setJavaScriptEnabled(true);
		if (ICESystem.getNetworkState() == -1) {
			findViewById(R.id.rltNoNet).setVisibility(View.VISIBLE);
			return;
		}
		showPrompt("加载中...");
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// onProgressChanged fires repeatedly, and only the value 100 hides the prompt, so
				// a page that never finishes keeps the prompt showing.
				if (newProgress == 100) {
					hidePrompt();
				}
			}
		});
		wv.loadUrl(getIntent().getStringExtra("tag_url"));
	}
}
