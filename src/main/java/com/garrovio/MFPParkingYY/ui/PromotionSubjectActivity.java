/*
 * Lists running parking topics by title and opens StorefrontListActivity with the tapped topic's
 * id. The query is sent once in onCreate. The handler replaces the subjects list with the result
 * and then builds a new ArrayAdapter of titles from it in the same order, so list positions line
 * up with subjects.
 */
package com.garrovio.MFPParkingYY.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.PromotionFunction;
import com.garrovio.MFPParkingYY.model.PromotionSubject;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车点：进行中的停车专题，点击打开专题下的店面列表
 */
public class PromotionSubjectActivity extends BaseActivity {

	private BaseTitle titleUi;
	private ListView lstSubject;
	/**
	 * Replaced by each result. Item clicks read it by position, which matches the list rows
	 * because the titles are built from this list in order.
	 */
	private List<PromotionSubject> subjects = new ArrayList<PromotionSubject>();

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			hidePrompt();
			switch (msg.what) {
			case 45: // 停车活动
				subjects = (List<PromotionSubject>) msg.obj;
				List<String> titles = new ArrayList<String>();
				for (PromotionSubject subject : subjects) {
					titles.add(subject.getPtTitle());
				}
				lstSubject.setAdapter(new ArrayAdapter<String>(PromotionSubjectActivity.this,
						android.R.layout.simple_list_item_1, titles));
				break;
			case 1: // 错误信息
				Toast.makeText(PromotionSubjectActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			// Any code other than 45 and 1 lands here, so a new result code shows the service
			// error unless it gets its own case.
			default: // 0 服务器错误 2 超时
				Toast.makeText(PromotionSubjectActivity.this, MyApplication.getContext().getResources()
						.getString(R.string.text_service_error), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleUi must already exist here; it is created in setICEContentView.
		titleUi.setInitialization();
		titleUi.getTxtTitle().setText("停车点");
		lstSubject = (ListView) findViewById(R.id.lstSubject);
		lstSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itIntent = new Intent(PromotionSubjectActivity.this, StorefrontListActivity.class);
				itIntent.putExtra(StorefrontListActivity.TAG_ID, subjects.get(position).getPtId());
				startActivity(itIntent);
			}
		});
		showPrompt("加载中...");
		// Only this one request is made; the list is not refreshed on resume.
		new PromotionFunction().stopTopicQuery("1", 0, 20, mHandler);
	}

	@Override
	public void setICEContentView(Activity activity) {
		titleUi = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_promotion_subject);
		super.setICEContentView(activity);
	}
}
