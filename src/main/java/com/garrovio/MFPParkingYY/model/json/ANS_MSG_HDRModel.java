/*
 * Carries a message header made of an integer code, a text and a session identifier, each with a
 * plain getter and setter and no validation.
 */
package com.garrovio.MFPParkingYY.model.json;

public class ANS_MSG_HDRModel {
	/**
	 * A primitive int, so an unset code reads as 0, never null.
	 */
	private int MSG_CODE;
	private String MSG_TEXT;
	private String SESSION_ID;
	public int getMSG_CODE() {
		return MSG_CODE;
	}
	public void setMSG_CODE(int mSG_CODE) {
		MSG_CODE = mSG_CODE;
	}
	public String getMSG_TEXT() {
		return MSG_TEXT;
	}
	public void setMSG_TEXT(String mSG_TEXT) {
		MSG_TEXT = mSG_TEXT;
	}
	public String getSESSION_ID() {
		return SESSION_ID;
	}
	public void setSESSION_ID(String sESSION_ID) {
		SESSION_ID = sESSION_ID;
	}
	/**
	 * Each value appears twice, once read directly and once through its getter, followed by the
	 * class, hash code and Object.toString.
	 */
	@Override
	public String toString() {
		return "ANS_MSG_HDRModel [MSG_CODE=" + MSG_CODE + ", MSG_TEXT="
				+ MSG_TEXT + ", SESSION_ID=" + SESSION_ID + ", getMSG_CODE()="
				+ getMSG_CODE() + ", getMSG_TEXT()=" + getMSG_TEXT()
				+ ", getSESSION_ID()=" + getSESSION_ID() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
}
