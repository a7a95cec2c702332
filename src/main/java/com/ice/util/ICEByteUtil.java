/*
 * Converts a string of 0s and 1s to upper-case hex, four bits per digit.
 */
package com.ice.util;

/**
 * 字节/进制转换
 */
public class ICEByteUtil {

	/**
	 * 二进制数字串转十六进制串，每4位一个十六进制数字，如"10100001"得"A1"
	 */
	public static String string2ToString16(String binaryBits) {
		StringBuilder sb = new StringBuilder();
		// Trailing bits that do not fill a group of four are dropped: "101011" gives only "A".
		for (int i = 0; i + 4 <= binaryBits.length(); i += 4) {
			sb.append(Integer.toHexString(Integer.parseInt(binaryBits.substring(i, i + 4), 2)).toUpperCase());
		}
		return sb.toString();
	}
}
