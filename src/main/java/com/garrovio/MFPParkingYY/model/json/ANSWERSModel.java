/*
 * Holds one answer block: a message header of type ANS_MSG_HDRModel and a list of payload records
 * whose element type T the caller picks, with plain getters and setters and no checks.
 */
package com.garrovio.MFPParkingYY.model.json;

import java.util.List;

public class ANSWERSModel<T> {
	private List<T> ANS_COMM_DATA;
	private ANS_MSG_HDRModel ANS_MSG_HDR;
	public List<T> getANS_COMM_DATA() {
		return ANS_COMM_DATA;
	}
	public void setANS_COMM_DATA(List<T> aNS_COMM_DATA) {
		ANS_COMM_DATA = aNS_COMM_DATA;
	}
	public ANS_MSG_HDRModel getANS_MSG_HDR() {
		return ANS_MSG_HDR;
	}
	public void setANS_MSG_HDR(ANS_MSG_HDRModel aNS_MSG_HDR) {
		ANS_MSG_HDR = aNS_MSG_HDR;
	}
	/**
	 * Prints each field twice, once directly and once through its getter, then the class, hash
	 * code and Object.toString.
	 */
	@Override
	public String toString() {
		return "ANSWERSModel [ANS_COMM_DATA=" + ANS_COMM_DATA + ", ANS_MSG_HDR="
				+ ANS_MSG_HDR + ", getANS_COMM_DATA()=" + getANS_COMM_DATA()
				+ ", getANS_MSG_HDR()=" + getANS_MSG_HDR() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
}
