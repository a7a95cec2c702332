/*
 * Holds two share counts, paid and free, as strings, with pass-through accessors and a toString
 * that shows both.
 */
package com.garrovio.MFPParkingYY.model;

/**
 * 获取用户可分享车位设置次数 和已分享设置次数
 *
 */
public class Result83601051 {
	
	private String pay_cnt;//付费分享次数
	private String share_cnt;//免费分享次数
	/**
	 * Count as text; parse it before comparing, because as strings "10" sorts before "9".
	 */
	public String getPay_cnt() {
		return pay_cnt;
	}
	public void setPay_cnt(String pay_cnt) {
		this.pay_cnt = pay_cnt;
	}
	public String getShare_cnt() {
		return share_cnt;
	}
	public void setShare_cnt(String share_cnt) {
		this.share_cnt = share_cnt;
	}
	@Override
	public String toString() {
		return "Result83601051 [pay_cnt=" + pay_cnt + ", share_cnt="
				+ share_cnt + "]";
	}

}
