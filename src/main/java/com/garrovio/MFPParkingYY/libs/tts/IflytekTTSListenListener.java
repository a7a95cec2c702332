package com.garrovio.MFPParkingYY.libs.tts;

/**
 * 语音识别回调
 */
public interface IflytekTTSListenListener {
	/** 音量 */
	void onVolumeChanged(int volume);

	/** 状态：1 开始说话，0 说完，负数为出错 */
	void listenStatus(int iStatus);

	/** 识别结果（没听清为 ""） */
	void listenResult(String listenString);
}
