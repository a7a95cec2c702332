package com.garrovio.MFPParkingYY.widget;

/**
 * 为列表的每一行建出侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
