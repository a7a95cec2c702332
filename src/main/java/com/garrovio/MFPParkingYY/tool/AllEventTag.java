/*
 * Declares integer tags 1 to 9 that label events sent between screens; interface fields are
 * implicitly public static final, so every user reads them as constants.
 */
package com.garrovio.MFPParkingYY.tool;

public abstract interface AllEventTag {
	
	int PARKING_NEARBY_TITLE_FUN = 1;//点击ParkingNearByActivity标题事件标记	
	int SEARCH_VILLERY_TAG = 2;    //搜索小区 标签
	int SEARCH_PARKING_TAG = 3;
	
	int REFRESH_APPROACH_RECORD = 4;//刷新车辅助存根通知主界面刷新
	
	int SEND_AFFORDABLE_PARK_LATLNG = 5; //通知AffordableParkActivity经纬度
	
	int SEND_SHARED_PARK_LATLNG = 6; //分享主界面AffordableParkActivity到ShareParkActivity
	
	int SEND_SHARED_PARKING_CODE = 7; //获得了共享停车辅助，显示到AffordableParkActivity上

	int SEND_SHARED_PARK_CAR_ID = 8; //传输当前车辆信息key到AffordableParkActivity
	
	int MAIN_BALANCE_BACK = 9; //充值成功返回主界面刷新余额
}
