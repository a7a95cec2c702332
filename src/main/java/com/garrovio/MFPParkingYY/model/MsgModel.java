package com.garrovio.MFPParkingYY.model;

/** 消息 */
public class MsgModel {

}
