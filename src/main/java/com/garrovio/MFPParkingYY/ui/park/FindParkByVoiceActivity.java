/*
 * Turns one spoken place name into a list of nearby parking lots. onCreate takes the city from the
 * last known location and starts listening at once, and the microphone button starts it again.
 * onResults sends the top transcription to an asynchronous POI keyword search in that city.
 * onPoiSearched takes the first POI and asks for parks within 1000 m of it, and mHandler posts a
 * VoiceSearchResultModel on EventBus and closes the screen. selectLatLonPoint carries the POI
 * position from the search callback to the handler, so it is set before the park query starts.
 */
package com.garrovio.MFPParkingYY.ui.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.function.ParkFunctionEx;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.VoiceSearchResultModel;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.garrovio.MFPParkingYY.widget.BaseTitle;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 语音找车位：识别说出的地点，查找该地点附近的停车场，通过 EventBus 发出 VoiceSearchResultModel 后关闭
 */
public class FindParkByVoiceActivity extends BaseActivity implements RecognitionListener, PoiSearch.OnPoiSearchListener {
	private BaseTitle title;
	private TextView txtVoiceState;
	private SpeechRecognizer recognizer;
	/**
	 * Park query helper; its replies arrive on mHandler.
	 */
	private ParkFunctionEx parkFunction = new ParkFunctionEx();
	private String city;
	private LatLonPoint selectLatLonPoint;

	@Override
	public void setICEContentView(Activity activity) {
		title = new BaseTitle(this, true);
		setLayoutId(R.layout.activity_find_park_by_voice);
		super.setICEContentView(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setInitialization();
		title.getTxtTitle().setText("语音找车位");
		txtVoiceState = (TextView) findViewById(R.id.txtVoiceState);
		AMapLocation loc = LocationFunction.getInstance().getLocation();
		// With no location fix the city falls back to an empty string instead of failing on a null
		// location.
		city = loc == null ? "" : loc.getCity();
		findViewById(R.id.imgVoiceStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startListen();
			}
		});
		startListen();
	}

	@Override
	protected void onDestroy() {
		if (recognizer != null) {
			recognizer.destroy();
		}
		super.onDestroy();
	}

	/** 开始语音识别 */
	private void startListen() {
		if (!SpeechRecognizer.isRecognitionAvailable(this)) {
			txtVoiceState.setText("语音识别不可用");
			return;
		}
		// The recognizer is created once, on first use, and reused on every later tap; onDestroy
		// releases it.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(this);
			recognizer.setRecognitionListener(this);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
		txtVoiceState.setText("请说出您要去的地方");
	}

	@Override
	public void onResults(Bundle results) {
		List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A missing, empty or blank top result goes to onError, so the user sees the same retry
		// text as for a recognizer failure. The loading prompt is shown only after this check, so
		// these paths never leave it on screen.
		if (texts == null || texts.isEmpty() || TextUtils.isEmpty(texts.get(0).trim())) {
			onError(SpeechRecognizer.ERROR_NO_MATCH);
			return;
		}
		txtVoiceState.setText(texts.get(0).trim());
		showPrompt("加载中...");
		// 与文字搜索相同：取第一个地点，查询其周围1000米的停车场
		PoiSearch.Query query = new PoiSearch.Query(texts.get(0).trim(), "", city);
		// Only the first page of at most 10 POIs is requested, since onPoiSearched uses just the
		// first hit.
		query.setPageSize(10);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onError(int error) {
		// Every recognizer error code gets the same message; listening starts again only when the
		// microphone is tapped.
		txtVoiceState.setText("没有听清，请点击话筒重试");
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only result code 0 with at least one POI counts as a hit. Any other outcome hides the
		// prompt here, because no park query will follow.
		if (rCode == 0 && result != null && result.getPois().size() > 0) {
			selectLatLonPoint = result.getPois().get(0).getLatLonPoint();
			parkFunction.queryParksByRegion(selectLatLonPoint.getLatitude(), selectLatLonPoint.getLongitude(), 1000, mHandler);
		} else {
			hidePrompt();
			Toast.makeText(this, getResources().getString(R.string.geocode_searched_no_result), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {}

	@Override
	public void onReadyForSpeech(Bundle params) {}

	@Override
	public void onBeginningOfSpeech() {}

	@Override
	public void onRmsChanged(float rmsdB) {}

	@Override
	public void onBufferReceived(byte[] buffer) {}

	@Override
	public void onEndOfSpeech() {}

	@Override
	public void onPartialResults(Bundle partialResults) {}

	@Override
	public void onEvent(int eventType, Bundle params) {}

	/** 按坐标查询停车场结果：2000 发出结果并关闭，其它提示附近未找到停车场 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Every reply hides the prompt, whether or not it succeeded.
			hidePrompt();
			// A reply other than 2000, or one without a list, leaves the activity open so the user
			// can say another place.
			if (msg.what == 2000 && msg.obj != null) {
				VoiceSearchResultModel model = new VoiceSearchResultModel();
				model.setLatitude(selectLatLonPoint.getLatitude());
				model.setLongitude(selectLatLonPoint.getLongitude());
				model.setParks((List<ParkModel>) msg.obj);
				EventBus.getDefault().post(model);
				finish();
			} else {
				Toast.makeText(FindParkByVoiceActivity.this, "附近未找到停车场", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
