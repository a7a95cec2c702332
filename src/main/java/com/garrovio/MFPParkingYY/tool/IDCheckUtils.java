/*
 * Validates an 18-character ID number: 17 digits plus a digit or X, where the last character must
 * match a check character derived from a weighted sum.
 */
package com.garrovio.MFPParkingYY.tool;

/** 身份证号校验 */
public class IDCheckUtils {
	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK = "10X98765432";

	public static boolean isValidate18Idcard(String idcard) {
		if (idcard == null || !idcard.toUpperCase().matches("\\d{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHT[i];
		}
		// sum % 11 indexes CHECK, so a remainder of 2 requires 'X'; a lowercase x is accepted.
		return CHECK.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}
}
