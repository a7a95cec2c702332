package com.garrovio.MFPParkingYY.tool;

/** 找车位各界面共用的临时状态 */
public class TemporaryData {
	/** 筛选面板未打开时为 true */
	public static boolean choiceBoolean = true;
}
