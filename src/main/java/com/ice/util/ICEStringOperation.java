package com.ice.util;

public class ICEStringOperation {
	/**
	 * 获取文本中间字符串
	 * @param sText 需要获取的字符串文本
	 * @param sFirst 文本中字符串的开始字符串
	 * @param sEnd 文本中字符串的结束字符串
	 * @return 返回第一个出现的从sFirst到sEnd之间的字符串
	 */

	public static String GetMiddleString(String sText, String sFirst, String sEnd) {
		return GetMiddleString(sText, 0, sFirst, sEnd);
	}

	/**
	 * 获取文本中间字符串
	 * @param sText 需要获取的字符串文本
	 * @param iPos 文本的开始位置，如传0从头开始
	 * @param sFirst 文本中字符串的开始字符串
	 * @param sEnd 文本中字符串的结束字符串
	 * @return 返回第一个出现的从sFirst到sEnd之间的字符串
	 */
	public static String GetMiddleString(String sText, int iPos, String sFirst, String sEnd) {
		String sReturn = "";
		// 判断开始的字符串是否存在，返回开始在文本中的位置
		int i1st = sText.indexOf(sFirst, iPos);
		// 判断字符串是否存在
		if (i1st < 0) {
			// 不存在则返回空字符
			return "";
		} else {
			// 从存在的开始位置，获取要截取的字符串
			i1st += sFirst.length();
			// 截取结束字符串的开始位置
			int i2nd = sText.indexOf(sEnd, i1st);
			// 判断字符串是否存在
			if (i2nd < 0) {
				// 不存在则返回空字符串
				return "";
			} else {
				// 从存在的开始位置到结束位置，获取字符串
				sReturn = sText.substring(i1st, i2nd);
			}
		}
		return sReturn;
	}
}
