/*
 * Callback contract for push events: registration ID, custom messages, notifications received or
 * opened, rich media, and connection changes.
 */
package com.garrovio.MFPParkingYY.libs.push;

/**
 * 推送回调
 */
public interface JPushListener {
	void ReceiveRegistrationID(String registrationID);

	/** 自定义消息（未读消息数在 MyApplication.messageNumber） */
	void ReceiveCustomMessage(String customMessage);

	void ReceiveNotification(int notificationId);

	void OpenNotification();

	void ReceiveRichMedia(String richMedia);

	void ConnectionChange(boolean isConnected);
}
