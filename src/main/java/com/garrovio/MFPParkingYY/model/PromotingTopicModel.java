package com.garrovio.MFPParkingYY.model;

/** 轮播促销 */
public class PromotingTopicModel {
}
