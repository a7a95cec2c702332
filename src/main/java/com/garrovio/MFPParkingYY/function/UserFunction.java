package com.garrovio.MFPParkingYY.function;

/**
 * 用户业务（界面只创建实例，未调用其方法）
 */
public class UserFunction {
}
