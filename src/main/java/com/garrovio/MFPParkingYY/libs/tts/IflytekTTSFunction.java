/*
 * Process-wide speech helper that speaks text through the platform TextToSpeech and takes
 * dictation through a lazily created SpeechRecognizer. The recognizer's callbacks come back to
 * this object, which forwards them to the one IflytekTTSListenListener set through
 * setIflytekTTSListenListener. Volume, status and results reach the caller only once that listener
 * is set. getInstance rebuilds the singleton whenever ICEApplication returns a different context,
 * which also creates a new speech engine.
 */
package com.garrovio.MFPParkingYY.libs.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.ice.ICEApplication;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 语音（单例）：合成用系统 TextToSpeech（中文），识别用系统 SpeechRecognizer。
 */
public class IflytekTTSFunction implements TextToSpeech.OnInitListener, RecognitionListener {

	private static IflytekTTSFunction instance;

	private final Context context;
	private final TextToSpeech tts;
	private SpeechRecognizer recognizer;
	private IflytekTTSListenListener listenListener;

	private IflytekTTSFunction(Context context) {
		this.context = context;
		// Engine start-up finishes asynchronously in onInit, so Chinese is only selected after
		// that callback reports success.
		tts = new TextToSpeech(context, this);
	}

	/** 每个应用一个（测试里每次新的应用也换一个） */
	public static synchronized IflytekTTSFunction getInstance() {
		// Contexts are compared by reference, so any other context object from ICEApplication
		// yields a fresh instance with its own engine.
		if (instance == null || instance.context != ICEApplication.getContext()) {
			instance = new IflytekTTSFunction(ICEApplication.getContext());
		}
		return instance;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.CHINESE);
		}
	}

	/** 朗读 */
	public void playerSound(String text) {
		// QUEUE_FLUSH drops anything still playing or queued, so the newest text wins; every call
		// uses the same utterance id.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "play");
	}

	public void stopPlayerSound() {
		tts.stop();
	}

	public void setIflytekTTSListenListener(IflytekTTSListenListener listener) {
		listenListener = listener;
	}

	/** 开始听写（结果交给 IflytekTTSListenListener） */
	public void listenSound(int mode) {
		// Created on the first call only and wired to this object, so later calls reuse the same
		// recognizer and callback routing.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(this);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	public void stopListenSound() {
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		if (listenListener != null) {
			// RMS in dB is truncated toward zero, e.g. 6.8 becomes 6 and -1.5 becomes -1.
			listenListener.onVolumeChanged((int) rmsdB);
		}
	}

	@Override
	public void onBeginningOfSpeech() {
		if (listenListener != null) {
			listenListener.listenStatus(1);
		}
	}

	@Override
	public void onEndOfSpeech() {
		if (listenListener != null) {
			listenListener.listenStatus(0);
		}
	}

	@Override
	public void onError(int error) {
		if (listenListener != null) {
			// Negating the error code makes every error status negative, e.g. code 7 arrives as
			// -7; an empty result follows.
			listenListener.listenStatus(-error);
			listenListener.listenResult("");
		}
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (listenListener != null) {
			// Only the first candidate is passed on; a missing or empty list gives "", the same
			// value the error path sends.
			listenListener.listenResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
