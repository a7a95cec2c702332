/*
 * Wraps the parking server's numbered services as client calls. Each method packs its arguments
 * into a list of named ICEParameterModel values and hands them either to ICEThreadModel with a
 * listener, or, in the Context-based static methods at the end, to BackgroundServices as a
 * Transaction. Inside a listener the request is formatted by HttpToolEx.onRequestFormat with a
 * service id, posted with executePostByClient, and, where the listener parses it, read through
 * ICEJson path lookups. A reply whose message code is "0" becomes model objects posted to the
 * caller's Handler under a method-specific what code; otherwise the server's message text or the
 * exception text goes out through Tool's error helpers. Coordinates cross between two frames:
 * outgoing points go through Tool's Amap-to-Baidu methods and are scaled by 1E06 to integers, and
 * incoming ones are scaled back and converted.
 */
package com.garrovio.MFPParkingYY.function;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.model.ICEThreadModel.ThreadListener;
import com.ice.network.ICEHttpHelper;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.logc.AbstractRequestCallback;
import com.garrovio.MFPParkingYY.logc.BackgroundServices;
import com.garrovio.MFPParkingYY.logc.BackgroundServices.Transaction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.CarIntoParkTimeModle;
import com.garrovio.MFPParkingYY.model.CollectModel;
import com.garrovio.MFPParkingYY.model.CustIdentityFileModel;
import com.garrovio.MFPParkingYY.model.MsgModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.RemarkModel;
import com.garrovio.MFPParkingYY.model.ReservationModel;
import com.garrovio.MFPParkingYY.model.ReservationSpacesModel;
import com.garrovio.MFPParkingYY.model.ReservationTimeModel;
import com.garrovio.MFPParkingYY.model.SelectLocationModel;
import com.garrovio.MFPParkingYY.model.SlidingPictureModel;
import com.garrovio.MFPParkingYY.model.WhDistrictModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds no instance state. Every Handler-based method builds a fresh parameter list and
 * ICEThreadModel per call. A reply is told apart only by the what code the method posts and, for
 * shared codes, by the type of msg.obj or the presence of a Bundle. Codes posted here are 14, 15,
 * 6, 2000, 1319, 5, 50, 49, 7, 9, 11, 10, 4002, 4005, 4025 and 4026.
 */
public class ParkFunctionEx {

	// 查询区域
	private static final String SERVICE_ID_QUERY_REGION = "81101002";
	/**
	 * Service id for queryBusinessAreaByRegion. Like the other ids it is a string handed to
	 * HttpToolEx.onRequestFormat, but the Context-based queryRegionsByCity also parses
	 * SERVICE_ID_QUERY_REGION with Integer.parseInt, so an id used that way must stay all digits
	 * and fit in an int.
	 */
	private static final String SERVICE_ID_QUERY_BUSINESS = "81101035";

	// 根据区域查询停车场基础信息
	private static final String SERVICE_ID_PARK_QUERY_REGION = "85101005";
	// 根据名称查询停车场基础信息
	private static final String SERVICE_ID_PARK_QUERY_NAME = "85101010";
	//停车场详情查询
	private static final String SERVICE_ID_PARK_Detail_QUERY = "85101004";
	// 查询停车费用信息
	private static final String SERVICE_ID_PARK_FEE_QUERY = "85102014";
	// 查询用户订单
	private static final String SERVICE_ID_PARK_ORDER_QUERY = "87202004";
	// 支付订单
	private static final String SERVICE_ID_PARK_ORDER_PAY = "87202005";
//		车场车位查询
	private static final String SERVICE_ID_PARK_SEAT_QUERY = "85103024";
//		停车场评论添加
	private static final String SERVICE_ID_PARK_Comment_ADD = "87103003";
//		停车场评论查询
	private static final String SERVICE_ID_PARK_Comment_QUERY = "87103004";
	
//   依据车牌号查询停车订单
	private static final String SERVICE_ID_PARK_ORDER_QUERYBYCARID = "87202011";
	// 依据车牌号支付停车订单
	private static final String SERVICE_ID_PARK_ORDERPAYBYCARNO = "87202012";
//	预约时间查询
	private static final String SERVICE_ID_PARK_RESERVATION_TIME = "87202008";
	
	// 停车场费用计算
	private static final String SERVICE_ID_PARK_FEE_CALC = "87202006";
	
	// 预约信息	
	private static final String SERVICE_ID_PARK_RESERVATION_DETAILS = "85103025";

	// 查询停车历史账单PC端
	private static final String SERVICE_ID_PARK_HISORDER_QUERY = "87202007";

//	停车场通道查询
	private static final String SERVICE_ID_PARK_GATE_QUERY = "85103014";	
	
//	停车消息查询
	private static final String SERVICE_ID_PARK_MESSAGE_QUERY = "87106003";

//	商圈查询
	private static final String SERVICE_ID_QUERY_SYS_BUSSINESS_EX = "81101036";

	// 停车计费（计算）
	private static final String SERVICE_ID_CALC_PARKING_TIME = "87202006";

	// 收藏 停车场
	private static final String SERVICE_ID_PARK_COLLECT = "87104001";
	
	// 收藏取消 停车场
	private static final String SERVICE_ID_PARK_COLLECT_REMOVE = "87104002";
	// 收藏查询 停车场
	private static final String SERVICE_ID_PARK_COLLECT_QUERY = "87104003";

	// 查询客户证件图片(附件)信息
	private static final String SERVICE_ID_CUST_IDENTITY_FILE = "82303022";
	// 按名称查询停车场基础信息
	private static final String SERVICE_ID_PARK_QUERY_PARKING_INFO_BY_NAME = "85101006";

	//根据城市查询城市所有镇区
	public int queryRegionsByCity(String cityName,final Handler mHandler) {
		// The server reads the city under the key "region_name". The city name goes in without the
		// + "" conversion used elsewhere, so a null city is handed over as null rather than as the
		// text "null".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("region_name", cityName);
		params.add(p1);
		// Inside setRunOperation the parameter named mHandler shadows this method's mHandler
		// argument. Any edit to the listener body therefore works with the parameter, not the
		// outer final variable.
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(List<ICEParameterModel> params,
							Handler mHandler) {
						// The envelope is built inside the listener from the params list it is
						// handed, tagged with the region service id, so the id constant decides
						// which server service answers.
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_QUERY_REGION);
						try {
							// executePostByClient declares the two checked exceptions caught
							// below. In Apache HttpClient ClientProtocolException extends
							// IOException, so its catch clause must stay first or the code will
							// not compile.
							String result = HttpToolEx.executePostByClient(json);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							// Putting the constant first in the equals keeps a missing MSG_CODE
							// (null) on the error branch instead of throwing. Only the exact
							// string "0" counts as success.
							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<SelectLocationModel> regions = new ArrayList<SelectLocationModel>();
								// The value under ANS_COMM_DATA is read as an int and used as the
								// record count, and HttpToolEx.getData(i) supplies the path prefix
								// of record i. A count of 0 yields an empty list that is still
								// posted as a success, not as an error.
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								SelectLocationModel regionmodel;
								for (int i = 0; i < size; i++) {
									// A new model per record is needed because the list keeps
									// references. Reusing one instance would leave every entry
									// pointing at the last record's values.
									regionmodel=new SelectLocationModel();
									
									regionmodel.setId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/region_code"));
									regionmodel.setName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/regionname"));
									
									regions.add(regionmodel);
								}
								Message msg = new Message();
								// Code 14 marks the region list. The handler reads msg.obj as
								// List<SelectLocationModel>, with the id taken from region_code
								// and the name from regionname.
								msg.what = 14;
								msg.obj = regions;
								mHandler.sendMessage(msg);
							} else {
								// Server refusals go through sendErrorReturnHander with the
								// reply's MSG_TEXT, while transport exceptions go through
								// sendErrorHander with the exception's toString. That gives two
								// distinct error routes to the same handler.
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		// The return value is always 1 and says nothing about the outcome; only the message sent
		// to the handler reports success or failure.
		return 1;
	}
	//根据区域code查询商圈
	public int queryBusinessAreaByRegion(String region_code,final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// region_code + "" turns a null code into the four-letter text "null" instead of null, so
		// such a call still builds and sends a request.
		ICEParameterModel p1 = new ICEParameterModel("region_code", region_code+"");
		params.add(p1);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(List<ICEParameterModel> params,
							Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_QUERY_BUSINESS);
						try {
							String result = HttpToolEx.executePostByClient(json);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<SelectLocationModel> businesscircles = new ArrayList<SelectLocationModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								SelectLocationModel businessmodel;
								for (int i = 0; i < size; i++) {
									businessmodel=new SelectLocationModel();
									
									businessmodel.setId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/business_code"));
									businessmodel.setName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/businessname"));
									// Business coordinates arrive as integers scaled by a million
									// in the server frame. Dividing by 1E06 gives degrees before
									// the conversion to the map frame: for example 114305000
									// becomes 114.305.
									businessmodel.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lat")/1E06));
									businessmodel.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lng")/1E06));
									// The tag is set to an empty string here, whereas the region
									// list built for code 14 never sets it.
									businessmodel.setTag("");
									
									businesscircles.add(businessmodel);
								}
								Message msg = new Message();
								// Code 15 carries List<SelectLocationModel> of business areas with
								// id, name and map-frame coordinates. Consumers of code 14 should
								// not expect coordinates on its region entries.
								msg.what = 15;
								msg.obj = businesscircles;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	// 获取停车场详情图片
	public void getParkPhoto(final List<String> imageUrls, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// Unlike the other calls, the parameter carries the List object itself rather than a
		// string, because no server request is formatted. The listener takes it back out of the
		// first parameter.
		ICEParameterModel p1 = new ICEParameterModel("imageUrls", imageUrls);
		params.add(p1);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

			@Override
			public void setRunOperation(final List<ICEParameterModel> params,
					Handler mHandler) {
				
				List<SlidingPictureModel> pictures = new ArrayList<SlidingPictureModel>();
				SlidingPictureModel picture;
				// This unchecked cast back to List<String> relies on imageUrls being the only
				// entry in params, and therefore the one at index 0. Adding a parameter in front
				// of it would break the cast.
				List<String> imageUrls = (List<String>)params.get(0).getObjValue();
				// Images are fetched one after another in URL order, so index i of the picture
				// list matches index i of imageUrls. An empty URL list posts an empty picture
				// list.
				for (String url : imageUrls) {
					picture = new SlidingPictureModel();
					// No try block surrounds the fetch, and whatever executeGetImage returns for a
					// URL is stored in the model as it is.
					picture.setPictureBitmap(ICEHttpHelper.executeGetImage(url));
					pictures.add(picture);
				}
				Message msg = new Message();
				// Code 6 is posted once, after every URL has been fetched, with
				// List<SlidingPictureModel>. The caller sees no partial results.
				msg.what = 6;
				msg.obj = pictures;
				mHandler.sendMessage(msg);
			}
		});
		tm.startICEThread(params);
	}
	

	/**
	 * 通过区域检索停车场
	 * 
	 * @param lat
	 *            纬度(高德)
	 * @param lng
	 *            经度(高德)
	 * @param radius
	 *            距离大小
	 * @param mHandler
	 */
	public int queryParksByRegion(double lat,double lng,double radius,
			Handler mHandler) {
		
		// The Tool conversions work on degrees, so the frame change must run before the multiply
		// by 1E06. Converting after scaling would feed integers into a method that expects
		// degrees.
		final double latBaidu=Tool.latAmapToBaidu(lat);
		final double lngBaidu=Tool.lngAmapToBaidu(lng);
		
		// Scaling by 1E06 and casting to int truncates toward zero. For example 30.1234567891
		// becomes 30123456.7891 and is sent as 30123456, so anything below a millionth of a degree
		// is dropped.
		final int latMp=(int)(latBaidu*1E06);
		final int lngMp=(int)(lngBaidu*1E06);
		// The radius is truncated the same way, so 1500.9 is sent as 1500. Order code 3, maxid 0,
		// maxcount 50 and appointflag 0 are then fixed in the delegated call.
		final int searchScope=(int)radius;
		
		return queryParksByRegion(searchScope, latMp, lngMp, 3, 0, 50, 0, mHandler);
	}
	
	/**
	 * Same frame conversion and scaling as the radius overload, but it uses a fixed radius of 1000
	 * and asks for maxcount 15 instead of 50.
	 */
	public int queryParksByRegion(double lat,double lng,
			Handler mHandler) {
		
		final double latBaidu=Tool.latAmapToBaidu(lat);
		final double lngBaidu=Tool.lngAmapToBaidu(lng);
		
		final int latMp=(int)(latBaidu*1E06);
		final int lngMp=(int)(lngBaidu*1E06);
		final int searchScope=1000;
		return queryParksByRegion(searchScope, latMp, lngMp, 3, 0, 15, 0, mHandler);
	}
	
	// 查询停车场(地理查询)
	public int queryParksByRegion(int radius, int lat, int lng,
			int orderby, int maxid, int maxcount,
			int appointflag, final Handler mHandler) {
		// Parameters are added in a fixed order and every number goes out as its decimal text. lat
		// and lng must already be the scaled server-frame integers that the overloads above
		// produce, since nothing here converts them.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("radius", radius + "");
		ICEParameterModel p2 = new ICEParameterModel("lat", lat + "");
		ICEParameterModel p3 = new ICEParameterModel("lng", lng + "");
		ICEParameterModel p4 = new ICEParameterModel("orderby", orderby + "");
		ICEParameterModel p5 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p6 = new ICEParameterModel("maxcount", maxcount + "");

		ICEParameterModel p7 = new ICEParameterModel("appointflag", appointflag
				+ "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(
			new ThreadListener() {
				@Override
				public void setRunOperation(List<ICEParameterModel> params,Handler mHandler) {
					// queryReservationParksByRegion uses the same region service but maps the
					// reply differently. This listener converts coordinates back to the map frame
					// and posts code 2000; the other posts code 10.
					final String json = HttpToolEx.onRequestFormat(params,SERVICE_ID_PARK_QUERY_REGION);
					try {
						String result = HttpToolEx.executePostByClient(json);

						ICEJson jsonResult = new ICEJson();
						jsonResult.parsingJson(result);

						if ("0".equals(jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
							List<ParkModel> parks = new ArrayList<ParkModel>();
							int size = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
							ParkModel park;
							for (int i = 0; i < size; i++) {
								park = new ParkModel();
								// Each park record is copied field by field. Text fields use
								// getValue and counts, scores and free time use getValueToInt, so
								// each model field's type follows the conversion chosen on its
								// line.
								park.setParkId((jsonResult.getValue(HttpToolEx.getData(i) + "/id")));
								park.setParkName(jsonResult.getValue(HttpToolEx.getData(i) + "/name"));
								park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx.getData(i) + "/lat") / 1E06));
								park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx.getData(i) + "/lng") / 1E06));
								park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/capacity_num"));
								park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/free_num"));
								park.setParkType(jsonResult.getValue(HttpToolEx.getData(i) + "/ptype"));
								park.setParkSubtype(jsonResult.getValue(HttpToolEx.getData(i) + "/subtype"));
								// This listener reads park status from the status field, while the
								// name and detail queries read it from logon. A change to one
								// mapping does not carry over to the others.
								park.setParkStatus(jsonResult.getValue(HttpToolEx.getData(i) + "/status"));
								park.setParkFeelevel(jsonResult.getValue(HttpToolEx.getData(i) + "/feelevel")); // 收费标准
								park.setParkScore(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/score"));
								park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/freetime"));
								park.setParkAppointflag(jsonResult.getValue(HttpToolEx.getData(i) + "/appointflag"));

								park.setPhotoPath(jsonResult.getValue(HttpToolEx.getData(i) + "/photokey"));
								park.setParkAddress(jsonResult.getValue(HttpToolEx.getData(i) + "/address"));
								park.setParkFeedesc(jsonResult.getValue(HttpToolEx.getData(i) + "/feedesc"));
								// cust_id and park_code are filled here, so an item from this list
								// carries what queryParkDetail(park_code, cust_id, ...) needs.
								park.setCustId(jsonResult.getValue(HttpToolEx.getData(i) + "/cust_id"));

								park.setParkCode(jsonResult.getValue(HttpToolEx.getData(i) + "/park_code"));
								parks.add(park);
							}

							Message msg = new Message();
							// Code 2000 is shared with queryParksByName, queryParkSeats,
							// queryParkMessage, payParkOrder, payParkOrderByCarNo, parkFeeCalc and
							// queryParkOrderByCarNo. A handler that issues several of them must
							// track which call is pending or check the type of msg.obj.
							msg.what = 2000;
							msg.obj = parks;
							mHandler.sendMessage(msg);
						} else {
							Tool.sendErrorReturnHander(mHandler, jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
						}
					} catch (ClientProtocolException e) {
						Tool.sendErrorHander(mHandler, e.toString());
					} catch (IOException e) {
						Tool.sendErrorHander(mHandler, e.toString());
					}
				}
			});
			tm.startICEThread(params);
			return 1;
	}
	

	// 通过停车场名称检索停车场
	/**
	 * @param name
	 *            查询名称
	 * @param lat
	 *            纬度(高德)
	 * @param lng
	 *            经度(高德)
	 * @param orderby
	 *            排序方式
	 * @param mHandler
	 */
	public int queryParksByName(String name, double lat, double lng,
			double orderby, Handler mHandler) {
		
		// Converts the caller's map-frame point as queryParksByRegion does: a latitude that
		// converts to 22.5 is sent as 22500000. It then delegates with order code 3, maxid 0 and
		// maxcount 20.
		final double latBaidu=Tool.latAmapToBaidu(lat);
		final double lngBaidu=Tool.lngAmapToBaidu(lng);
		
		final int latMp=(int)(latBaidu*1E06);
		final int lngMp=(int)(lngBaidu*1E06);
		
		return queryParksByName(name, latMp, lngMp, 3, 0, 20,
						mHandler);
	}
	
	// 列表方式按名称查询停车场
	public int queryParksByName(String name, int lat,int lng, int orderby,int maxid, int maxcount,Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// name + "" sends the text "null" for a null name, so an absent name still produces a
		// search request.
		ICEParameterModel p1 = new ICEParameterModel("name", name + "");
		ICEParameterModel p2 = new ICEParameterModel("lat", lat + "");
		ICEParameterModel p3 = new ICEParameterModel("lng", lng + "");
		// The order parameter is sent under the key order_by here but under orderby in the region
		// query. Each service expects its own spelling, so the keys must not be unified.
		ICEParameterModel p4 = new ICEParameterModel("order_by", orderby + "");
		ICEParameterModel p5 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p6 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {
					@Override
					public void setRunOperation(List<ICEParameterModel> params,Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,SERVICE_ID_PARK_QUERY_NAME);
						try {
							String result = HttpToolEx.executePostByClient(json);
							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<ParkModel> parks = new ArrayList<ParkModel>();
								int size = jsonResult.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ParkModel park;
								for (int i = 0; i < size; i++) {
									park = new ParkModel();
									// The name search maps no address, fee description, cust_id or
									// park_code, so models from this call lack those fields
									// compared with models from the region search.
									park.setParkId((jsonResult.getValue(HttpToolEx.getData(i) + "/id")));
									park.setParkName(jsonResult.getValue(HttpToolEx.getData(i) + "/name"));
									park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx.getData(i) + "/lat") / 1E06));
									park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx.getData(i) + "/lng") / 1E06));
									park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/capacity_num"));
									park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/free_num"));
									park.setParkType(jsonResult.getValue(HttpToolEx.getData(i) + "/ptype"));		
									park.setParkSubtype(jsonResult.getValue(HttpToolEx.getData(i) + "/subtype"));
									park.setParkStatus(jsonResult.getValue(HttpToolEx.getData(i) + "/logon"));
									park.setParkFeelevel(jsonResult.getValue(HttpToolEx.getData(i) + "/feelevel")); // 收费标准	
									park.setParkScore(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/score"));
									park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx.getData(i) + "/freetime"));
									park.setParkAppointflag(jsonResult.getValue(HttpToolEx.getData(i) + "/appointflag"));
									park.setPhotoPath(jsonResult.getValue(HttpToolEx.getData(i) + "/photokey"));				
									parks.add(park);
								}
								Message msg = new Message();
								// Posts code 2000 with List<ParkModel>, the same code and payload
								// type as queryParksByRegion, so one handler branch can receive
								// lists from either source.
								msg.what = 2000;
								msg.obj = parks;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(mHandler, jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
			tm.startICEThread(params);
		return 1;
	}
	// 检索停车场详情
	/**
	 * 
	 * @param park_code
	 *            停车场号
	 * @param cust_id
	 *            车主ID
	 * @param mHandler
	 */
	public int queryParkDetail(String park_code, String cust_id,
			Handler mHandler) {
		// Delegates to the single-park detail query with maxid 0 and maxcount 20. The reply
		// arrives as code 5 with one ParkModel in msg.obj, not a list.
		return queryParkDetail(park_code, cust_id, 0, 20, mHandler);
	}
		
	/**
	 * 
	 * @param membercarflag
	 *            是否有月卡
	 * @param maxid
	 *            结果最大唯一编号
	 * @param maxcount
	 *            结果最多记录条数
	 * @param mHandler
	 */
	public static void queryParkDetail(final  String membercarflag, String maxid, String maxcount,
			final Handler mHandler) {
		// This static variant touches no instance state. It keys the detail service on
		// membercarflag and sends the caller's paging strings unchanged, with no + "" conversion,
		// so nulls are passed through as null.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("membercarflag",
				membercarflag);
		ICEParameterModel p2 = new ICEParameterModel("maxid", maxid);		
		ICEParameterModel p3 = new ICEParameterModel("maxcount", maxcount);

		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_Detail_QUERY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);
							
							// On success every returned record becomes a ParkModel, and the whole
							// list is posted as code 1319 rather than the code 5 used by the
							// instance detail queries.
							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<ParkModel> parkModels = new ArrayList<ParkModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ParkModel park;
								for (int i = 0; i < size; i++) {
									park = new ParkModel();

									park.setParkId((jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/id")));// 停车场流水号唯一编号 
									park.setParkName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/name"));// 停车场名称
									park.setParkAddress(jsonResult.getValue(HttpToolEx
											.getData(i) + "/address"));// 地址
									park.setParkScore(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score"));// 评分
									park.setParkFeelevel(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feelevel")); // 收费标准
									park.setParkFeedesc(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feedesc"));// 其他注意项
									// Coordinates go from scaled server integers back to map-frame
									// degrees, which reverses the scaling and conversion done
									// before sending in queryParksByRegion.
									park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lng")/1E06));
							
									park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lat")/1E06));
									park.setParkType(jsonResult.getValue(HttpToolEx
											.getData(i) + "/ptype")); // 停车场类型
									park.setParkSubtype(jsonResult.getValue(HttpToolEx
											.getData(i) + "/subtype"));
									park.setParkStatus(jsonResult.getValue(HttpToolEx
											.getData(i) + "/logon"));
									park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/freetime")); // 免费时长
									park.setParkRemark(jsonResult.getValue(HttpToolEx
											.getData(i) + "/remark")); // 备注
									park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/capacity_num"));// 车位数
									park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/free_num"));// 剩余可预约数
									park.setCountLock(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/appoint_num")); // 已预约数
									park.setIslockfix(jsonResult.getValue(HttpToolEx
											.getData(i) + "/islockfix"));// 是否锁定操作
									park.setCustId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/cust_id"));// 车主ID
									park.setParkCode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/park_code"));// 停车场号
									park.setIsParkCard(jsonResult.getValue(HttpToolEx
											.getData(i) + "/membercarflag")); // 是否有月卡																					
									park.setPhotoPath(jsonResult.getValue(HttpToolEx
											.getData(i) + "/photokey"));		
									
									parkModels.add(park);
								}
								Message msg = new Message();
								msg.what = 1319;
								msg.obj = parkModels;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
	}
	/**
	 * Lists the parks tied to a customer. The detail service is called with cust_id, maxid "0" and
	 * maxcount "100", and the result is reordered by distance from the device's current location
	 * before posting.
	 */
	public int queryParkDetail(String cust_id,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id );
		ICEParameterModel p2 = new ICEParameterModel("maxid", "0");		
		ICEParameterModel p3 = new ICEParameterModel("maxcount", "100");

		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

			@Override
			public void setRunOperation(
					List<ICEParameterModel> params, Handler mHandler) {

				final String json = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_PARK_Detail_QUERY);
				// The formatted request and the raw reply are logged under the tag "!!!" at error
				// and debug level, and both contain the customer id that was sent.
				Log.e("!!!", json);
				try {
					String result = HttpToolEx
							.executePostByClient(json);
					Log.d("!!!", result);

					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);
					
					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<ParkModel> parks = new ArrayList<ParkModel>();
						int size = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						ParkModel park;
						for (int i = 0; i < size; i++) {
							park = new ParkModel();

							park.setParkId((jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/id")));// 停车场流水号唯一编号 
							park.setParkName(jsonResult.getValue(HttpToolEx
									.getData(i) + "/name"));// 停车场名称
							park.setParkAddress(jsonResult.getValue(HttpToolEx
									.getData(i) + "/address"));// 地址
							park.setParkScore(jsonResult.getValueToInt(HttpToolEx
									.getData(i) + "/score"));// 评分
							park.setParkFeelevel(jsonResult.getValue(HttpToolEx
									.getData(i) + "/feelevel")); // 收费标准
							park.setParkFeedesc(jsonResult.getValue(HttpToolEx
									.getData(i) + "/feedesc"));// 其他注意项
							park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
                                    .getData(i) + "/lng")/1E06));
							park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
                                    .getData(i) + "/lat")/1E06));
							park.setParkType(jsonResult.getValue(HttpToolEx
									.getData(i) + "/ptype")); // 停车场类型
							park.setParkSubtype(jsonResult.getValue(HttpToolEx
									.getData(i) + "/subtype"));
							park.setParkStatus(jsonResult.getValue(HttpToolEx
									.getData(i) + "/logon"));
							park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx
									.getData(i) + "/freetime")); // 免费时长
							park.setParkRemark(jsonResult.getValue(HttpToolEx
									.getData(i) + "/remark")); // 备注
							park.setPhotoPath(jsonResult.getValue(HttpToolEx
									.getData(i) + "/photokey"));							
							park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx
									.getData(i) + "/capacity_num"));// 车位数
							park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx
									.getData(i) + "/free_num"));// 剩余可预约数
							park.setCountLock(jsonResult.getValueToInt(HttpToolEx
									.getData(i) + "/appoint_num")); // 已预约数
							park.setIslockfix(jsonResult.getValue(HttpToolEx
									.getData(i) + "/islockfix"));// 是否锁定操作
							park.setCustId(jsonResult.getValue(HttpToolEx
									.getData(i) + "/cust_id"));// 车主ID
							park.setParkCode(jsonResult.getValue(HttpToolEx
									.getData(i) + "/park_code"));// 停车场号
							park.setIsParkCard(jsonResult.getValue(HttpToolEx
									.getData(i) + "/membercarflag")); // 是否有月卡																					
							// This variant also fills appointflag, which the static membercarflag
							// variant never reads.
							park.setParkAppointflag(jsonResult.getValue(HttpToolEx
									.getData(i) + "/appointflag"));	
							parks.add(park);
						}
						// 按与当前位置的距离对停车场下标做冒泡排序
						AMapLocation loc = LocationFunction.getInstance().getLocation();
				        // The sort works on an index array, not on the list. sx starts as 0..n-1
				        // and only its entries are swapped, so parks keeps server order until the
				        // final copy.
				        int[] sx = new int[parks.size()];
				        for (int i = 0; i < sx.length; i++) {
				            sx[i] = i;
				        }
				        // This is a bubble sort over the indices: each outer pass shrinks the
				        // unsorted tail by one, and every step recomputes both distances. Trace
				        // with distances 300, 100, 200: pass one turns sx from 0,1,2 into 1,0,2
				        // and then 1,2,0, and pass two makes no swap, so the parks come out as 1,
				        // 2, 0.
				        for (int i = 0; i < parks.size() - 1; i++) {
				            for (int j = 0; j < parks.size() - i - 1; j++) {
				                // getShortDistance must return text that Integer.parseInt accepts.
				                // The final argument 100 is passed unchanged to every distance
				                // call in this method.
				                int juli1 = Integer
				                        .parseInt(Tool.getShortDistance(loc.getLongitude(),
				                                        loc.getLatitude(),
				                                        parks.get(sx[j]).getParkLng(),
				                                        parks.get(sx[j]).getParkLat(), 100));
				                int juli2 = Integer
				                        .parseInt(Tool.getShortDistance(loc.getLongitude(),
				                                        loc.getLatitude(),
				                                        parks.get(sx[j+1]).getParkLng(),
				                                        parks.get(sx[j+1]).getParkLat(), 100));
				                // A swap happens only when the first distance is strictly greater,
				                // so parks at equal distance keep their server order.
				                if (juli1 > juli2) {
				                    int temp = sx[j];
				                    sx[j] = sx[j + 1];
				                    sx[j + 1] = temp;
				                }
				            }
				        }
				        // The sorted list is built by reading parks through sx, so the i-th entry
				        // of parkPxs is the i-th nearest park. The log lines compute each distance
				        // once more.
				        List<ParkModel> parkPxs = new ArrayList<ParkModel>();
				        for (int i = 0; i < sx.length; i++) {
				            ICELog.e("saddasdasdad", "当前：" + sx[i]);
				            ICELog.e("dddddd","距离："+ Integer
	                                .parseInt(Tool.getShortDistance(loc.getLongitude(),
	                                                loc.getLatitude(),
	                                                parks.get(sx[i]).getParkLng(),
	                                                parks.get(sx[i]).getParkLat(), 100)));
				            parkPxs.add(parks.get(sx[i]));
				        }
						Message msg = new Message();
						// Code 5 here carries List<ParkModel>, while queryParkDetail(park_code,
						// cust_id, maxid, maxcount) posts code 5 with a single ParkModel. A
						// handler serving both must check the type of msg.obj.
						msg.what = 5;
						msg.obj = parkPxs;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(
								mHandler,
								jsonResult
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
		return 1;
	}
	public int queryParkDetail(String park_code, String cust_id, int maxid,
			int maxcount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id",
				cust_id == null ? "0" : cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("park_code", park_code
				+ "");
		ICEParameterModel p3 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p4 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_Detail_QUERY);
						Log.e("!!!", json);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", "停车场详情                " + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Only the first record, getData(0), is mapped. maxid and maxcount
								// therefore matter only insofar as they decide which record the
								// server returns first, and the single model is posted instead of
								// a list.
								ParkModel park = new ParkModel();
								park.setParkId((jsonResult
										.getValue(HttpToolEx.getData(0)
												+ "/id")));// 停车场流水号唯一编号
								park.setParkName(jsonResult.getValue(HttpToolEx
										.getData(0) + "/name"));// 停车场名称
								park.setParkAddress(jsonResult.getValue(HttpToolEx
										.getData(0) + "/address"));// 地址
								park.setParkScore(jsonResult.getValueToInt(HttpToolEx
										.getData(0) + "/score"));// 评分
								park.setParkFeelevel(jsonResult.getValue(HttpToolEx
										.getData(0) + "/feelevel")); // 收费标准
								park.setParkFeedesc(jsonResult.getValue(HttpToolEx
										.getData(0) + "/feedesc"));// 其他注意项
								park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
										.getData(0) + "/lng")/1E06));
								park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
										.getData(0) + "/lat")/1E06));
								park.setParkType(jsonResult.getValue(HttpToolEx
										.getData(0) + "/ptype")); // 停车场类型
								park.setParkSubtype(jsonResult.getValue(HttpToolEx
										.getData(0) + "/subtype"));
								park.setParkStatus(jsonResult.getValue(HttpToolEx
										.getData(0) + "/logon"));
								park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx
										.getData(0) + "/freetime")); // 免费时长
								park.setParkRemark(jsonResult.getValue(HttpToolEx
										.getData(0) + "/remark")); // 备注
								park.setPhotoPath(jsonResult.getValue(HttpToolEx
                                        .getData(0) + "/photokey"));
								park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx
										.getData(0) + "/capacity_num"));// 车位数
								park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx
										.getData(0) + "/free_num"));// 剩余可预约数
								park.setCountLock(jsonResult.getValueToInt(HttpToolEx
										.getData(0) + "/appoint_num")); // 已预约数
								park.setIslockfix(jsonResult.getValue(HttpToolEx
										.getData(0) + "/islockfix"));// 是否锁定操作
								park.setCustId(jsonResult.getValue(HttpToolEx
										.getData(0) + "/cust_id"));// 车主ID
								park.setParkCode(jsonResult.getValue(HttpToolEx
										.getData(0) + "/park_code"));// 停车场号
								park.setIsParkCard(jsonResult.getValue(HttpToolEx
										.getData(0) + "/membercarflag")); // 是否有月卡

								park.setParkAppointflag(jsonResult.getValue(HttpToolEx
										.getData(0) + "/appointflag")); 
								// total_appoint_number is stored as text, unlike the integer
								// counts for capacity, free seats and appointments read above.
								park.setParkTotalAppointNumber(jsonResult.getValue(HttpToolEx
										.getData(0) + "/total_appoint_number") ); 
								Message msg = new Message();
								msg.what = 5;
								msg.obj = park;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}


	/**
	 * 查询停车场车位信息
	 * 
	 * @param park_code
	 *            停车场编号
	 * @param maxid
	 *            结果最大唯一编号 可不填
	 * @param maxcount
	 *            结果最多记录条数 可不填
	 * @param mHandler
	 */
	public int queryParkSeats(
			String park_code, int maxid, int maxcount, final Handler mHandler) {
		// Whatever maxid and maxcount the caller passes, the request carries the fixed values set
		// below; park_code alone selects which seats come back.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("park_code", park_code
				+ "");
		ICEParameterModel p2 = new ICEParameterModel("maxid", "0");// 参数maxid没有使用，故设为0
		ICEParameterModel p3 = new ICEParameterModel("maxcount", "30");// 参数maxcount没有使用，故设为30
		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_SEAT_QUERY);

						try {
							String result = HttpToolEx
									.executePostByClient(json);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);
							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Each seat row becomes a ReservationSpacesModel whose lock fields
								// come from id, seat_code, idle, status and park_code. The list is
								// posted as code 2000, with an empty list on zero rows.
								List<ReservationSpacesModel> seats = new ArrayList<ReservationSpacesModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ReservationSpacesModel seat;
								for (int i = 0; i < size; i++) {
									seat = new ReservationSpacesModel();
									seat.setLockId((jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/id")));// 车位流水号
									seat.setLockCode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/seat_code"));// 车位编号
									seat.setLockFlag(jsonResult.getValue(HttpToolEx
											.getData(i) + "/idle"));// 是否预约标志
									seat.setLockStatus(jsonResult.getValue(HttpToolEx
											.getData(i) + "/status"));
									seat.setLockParkcode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/park_code"));
									seats.add(seat);
								}
								Message msg = new Message();
								msg.what = 2000;
								msg.obj = seats;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 停车场通道查询
	 * 
	 * @param park_code
	 *            停车场号
	 * @param gateid
	 *            关口编号 可不填
	 * @param mHandler
	 */
	public int parkGateQuery(String park_code, String gateid,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("park_code", park_code
				+ "");
		// The gate id is sent under the key id, and a null gateid becomes the text "null".
		ICEParameterModel p2 = new ICEParameterModel("id", gateid + "");
		params.add(p1);
		params.add(p2);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_GATE_QUERY);
						try {
							HttpToolEx
									.executePostByClient(json);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 查询停车费用信息
	 * 
	 * @param id
	 *            收费标准信息编号 id
	 * @param mHandler
	 */
	public int parkFeeQuery(String id, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("id", id + "");
		params.add(p1);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_FEE_QUERY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);

							ICELog.e("asdasd", "===" + result);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}


	/**
	 * 查询停车场评论
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param park_code
	 *            停车场号
	 * @param maxid
	 *            结果最大唯一编号
	 * @param maxcount
	 *            结果最多记录条数
	 * @param mHandler
	 */
	public int queryParkComment(String cust_id, String park_code, int maxid,
			int maxcount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		// The park code travels under the key park_id, which this service expects, while each
		// returned comment carries it back as park_code.
		ICEParameterModel p2 = new ICEParameterModel("park_id", park_code + "");
		ICEParameterModel p3 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p4 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_Comment_QUERY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", "查询停车场评论        " + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<RemarkModel> comments = new ArrayList<RemarkModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								RemarkModel comment;
								for (int i = 0; i < size; i++) {
									comment = new RemarkModel();
									// Each comment keeps three integer scores, the text, the time,
									// the commenter name from cust_name, and comment_cnt as a text
									// total. The total is repeated on every row rather than sent
									// once.
									comment.setId((jsonResult.getValue(HttpToolEx
											.getData(i) + "/id")));
									comment.setCustId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/cust_id"));
									comment.setParkCode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/park_code"));
									comment.setRemarkScore1(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score1"));
									comment.setRemarkScore2(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score2"));
									comment.setRemarkScore3(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score3"));
									comment.setRemarkContent(jsonResult.getValue(HttpToolEx
											.getData(i) + "/content"));
									comment.setRemarkTime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/comment_time"));
									comment.setRemarkTotal(jsonResult.getValue(HttpToolEx
											.getData(i) + "/comment_cnt"));
									comment.setMemberName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/cust_name"));
									comments.add(comment);
								}
								Message msg = new Message();
								// Code 50 carries List<RemarkModel>; an empty list means success
								// with no comments, and failures arrive through the Tool error
								// helpers instead.
								msg.what = 50;
								msg.obj = comments;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 添加停车场评论
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param park_code
	 *            停车场号
	 * @param score1
	 *            评分1
	 * @param score2
	 *            评分2
	 * @param score3
	 *            评分3
	 * @param content
	 *            评论内容
	 * @param mHandler
	 */
	public int parkCommentAdd(String cust_id, String park_code, int score1,
			int score2, int score3, String content, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		// As in the comment query, park_code is sent under park_id. The three scores and the
		// content go out as text, and a null content becomes "null".
		ICEParameterModel p2 = new ICEParameterModel("park_id", park_code + "");
		ICEParameterModel p3 = new ICEParameterModel("score1", score1 + "");
		ICEParameterModel p4 = new ICEParameterModel("score2", score2 + "");
		ICEParameterModel p5 = new ICEParameterModel("score3", score3 + "");
		ICEParameterModel p6 = new ICEParameterModel("content", content + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_Comment_ADD);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);
							
							// The server's code and text are put into a Bundle under msg_code and
							// msg_text whatever the code is. Code 49 is therefore posted for both
							// acceptance and refusal, and the handler has to compare msg_code with
							// "0" itself.
							Bundle bundle=new Bundle();
							bundle.putString("msg_code", jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
							bundle.putString("msg_text", jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							
							Message msg = new Message();
							msg.what = 49;
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 收藏停车场信息
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param collecttype
	 *            收藏类型
	 * @param collect_id
	 *            收藏编号对象关联
	 * @param mHandler
	 */
	public int collectParkInfo(String cust_id, int collecttype, int collect_id,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		// collecttype and collect_id are ints sent as decimal text, and cust_id + "" turns a null
		// customer into "null".
		ICEParameterModel p2 = new ICEParameterModel("collecttype", collecttype + "");
		ICEParameterModel p3 = new ICEParameterModel("collect_id",
				collect_id + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_COLLECT);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);
							
							// As in parkCommentAdd, the result code and text are always bundled
							// and posted, here as code 7, without branching on success.
							Bundle bundle=new Bundle();
							bundle.putString("msg_code", jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"));
							bundle.putString("msg_text", jsonResult.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							
							Message msg = new Message();
							msg.what = 7;
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 取消收藏停车场
	 * 
	 * @param id
	 *            收藏编号
	 * @param cust_id
	 *            车主ID
	 * @param mHandler
	 */
	public int removeParkCollectInfo(String id, String cust_id,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("id", id + "");
		ICEParameterModel p2 = new ICEParameterModel("cust_id", cust_id + "");
		params.add(p1);
		params.add(p2);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_COLLECT_REMOVE);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							// Code 7 is reused, but here msg.obj holds the raw reply string and no
							// Bundle is set. collectParkInfo does the reverse, setting a Bundle
							// and no obj, so a handler serving both must check which one is
							// present.
							Message msg = new Message();
							msg.what = 7;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 查询收藏信息
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param collecttype
	 *            收藏类型
	 * @param collectId
	 *            收藏编号对象关联
	 * @param maxid
	 *            结果最大唯一编号 可不填
	 * @param maxcount
	 *            结果最多记录条数 可不填
	 * @param mHandler
	 */
	public int queryParkCollectInfo(String cust_id, int collecttype, int collectId,
			int maxid, int maxcount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("collecttype", collecttype + "");
		ICEParameterModel p3 = new ICEParameterModel("collect_id", collectId
				+ "");
		ICEParameterModel p4 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p5 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_COLLECT_QUERY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Each favourite becomes a CollectModel holding its own id and a
								// nested ParkModel. The park's id comes from collect_id, not from
								// id; id is the favourite's own number, which
								// removeParkCollectInfo takes.
								List<CollectModel> collectparks = new ArrayList<CollectModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								CollectModel collectpark;
								for (int i = 0; i < size; i++) {
									collectpark = new CollectModel();
									collectpark.setCollectId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/id"));

									// A new ParkModel per row is needed for the same reason as the
									// outer model: the list keeps references to whatever objects
									// were added.
									ParkModel parkModel = new ParkModel();
									parkModel.setCustId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/cust_id"));// 车主ID
									parkModel.setParkId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/collect_id"));// 停车场Id
									parkModel.setParkName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/name"));// 停车场名
									parkModel.setParkAddress(jsonResult.getValue(HttpToolEx
											.getData(i) + "/address"));// 地址
									parkModel.setParkCode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/park_code"));// 停车场号
									parkModel.setParkFeelevel(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feelevel"));// 收费标准
									parkModel.setPhotoPath(jsonResult.getValue(HttpToolEx
                                            .getData(i) + "/photokey"));
									parkModel.setParkScore(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score"));// 评分
									collectpark.setPark(parkModel);
									collectparks.add(collectpark);
								}
								Message msg = new Message();
								// Code 9 carries List<CollectModel>, and an empty list on zero
								// rows is still a success.
								msg.what = 9;
								msg.obj = collectparks;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 查询停车订单信息
	 * 
	 * @param paystate
	 *            支付状态
	 * @param stime
	 *            开始时间 
	 * @param etime
	 *            结束时间 
	 * @param maxid
	 *            结果最大唯一编号
	 * @param maxcount
	 *            结果最多记录条数
	 * @param mHandler
	 */
	public int queryParkOrder(String cust_id, int paystate, int stime,
			int etime, int maxid, int maxcount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("stime", stime + "");
		ICEParameterModel p3 = new ICEParameterModel("etime", etime + "");
		ICEParameterModel p4 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p5 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_ORDER_QUERY);
						try {
							HttpToolEx
									.executePostByClient(json);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	

	/**
	 * 支付停车订单
	 * 
	 * @param serialno
	 *            流水号
	 * @param cust_id
	 *            车主ID
	 * @param security_account_code
	 *            账户安全码
	 * @param payamt
	 *            (必填)
	 * @param pay_code_num
	 *            支付类型num
	 * @param pay_code_00
	 *            支付类型
	 * @param pay_code_01
	 *            支付类型
	 * @param mHandler
	 */
	public int payParkOrder(String serialno, String cust_id,
			String security_account_code, int payamt, int pay_code_num,
			String pay_code_00, String pay_code_01, final Handler mHandler) {

		// Every payment field is sent as text. payamt is an int and goes out as its decimal digits
		// with no scaling here, so 350 becomes "350".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("serialno", serialno + "");
		ICEParameterModel p2 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p3 = new ICEParameterModel("security_account_code",
				security_account_code + "");
		ICEParameterModel p4 = new ICEParameterModel("payamt", payamt + "");
		ICEParameterModel p5 = new ICEParameterModel("pay_code_num",
				pay_code_num + "");
		ICEParameterModel p6 = new ICEParameterModel("pay_code_00",
				pay_code_00 + "");
		ICEParameterModel p7 = new ICEParameterModel("pay_code_01",
				pay_code_01 + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_ORDER_PAY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							// After a completed post the raw reply string goes to the handler as
							// code 2000 without checking MSG_CODE. The handler has to parse the
							// result and decide success itself.
							Message msg = new Message();
							msg.what = 2000;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	// 依据车牌号支付停车订单
	public int payParkOrderByCarNo(String serialno, String cust_id,
			String security_account_code, String payamt, final Handler mHandler) {
		
		// Same envelope as payParkOrder, except that payamt is already a String and the pay code
		// fields are not sent.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("serialno", serialno + "");
		ICEParameterModel p2 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p3 = new ICEParameterModel("security_account_code",
				security_account_code + "");
		ICEParameterModel p4 = new ICEParameterModel("payamt", payamt + "");
		
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {
			
			@Override
			public void setRunOperation(
					List<ICEParameterModel> params, Handler mHandler) {
				final String json = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_PARK_ORDERPAYBYCARNO);
				try {
					String result = HttpToolEx
							.executePostByClient(json);
					// Posts the unparsed reply as code 2000, like payParkOrder, so the same
					// handler-side parsing applies.
					Message msg = new Message();
					msg.what = 2000;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
		return 1;
	}
	
	
	/**
	 * 计算停车场费用
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param park_code
	 *            停车场号
	 * @param region_code
	 *            地区编号
	 * @param intime
	 *            入场时间
	 * @param outtime
	 *            出场时间
	 * @param car_id
	 *            车牌号
	 * @param cartype
	 *            车辆类型
	 * @param mHandler
	 */
	public int parkFeeCalc(String cust_id, String park_code,
			String region_code, int intime, int outtime, String car_id,
			int cartype, final Handler mHandler) {
		// intime and outtime are ints sent as decimal text without conversion, so the caller must
		// supply them in the form the fee service reads.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("park_code", park_code
				+ "");
		ICEParameterModel p3 = new ICEParameterModel("region_code",
				region_code + "");
		ICEParameterModel p4 = new ICEParameterModel("intime", intime + "");
		ICEParameterModel p5 = new ICEParameterModel("outtime", outtime + "");
		ICEParameterModel p6 = new ICEParameterModel("car_id", car_id + "");
		ICEParameterModel p7 = new ICEParameterModel("cartype", cartype + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {
					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_FEE_CALC);
						try {
							String result = HttpToolEx
									.executePostByClient(json);

							// The raw reply goes to the handler unparsed as code 2000.
							// queryCalcParkingFee posts to the same service id value but parses
							// park_time and parkamt.
							Message msg = new Message();
							msg.what = 2000;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 查询历史停车订单
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param paystate
	 *            支付状态
	 * @param stime
	 *            开始时间 可不填
	 * @param etime
	 *            结束时间 可不填
	 * @param maxid
	 *            结果最大唯一编号
	 * @param maxcount
	 *            结果最多记录条数
	 * @param mHandler
	 */
	public int parkHisOrderQuery(String cust_id, int paystate,
			int stime, int etime, int maxid, int maxcount,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("stime", stime + "");
		ICEParameterModel p3 = new ICEParameterModel("etime", etime + "");
		ICEParameterModel p4 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p5 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_HISORDER_QUERY);
						try {
							HttpToolEx
									.executePostByClient(json);
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}
	// 停车场消息查询 (未处理)
	public int queryParkMessage(String cust_id, 
			int maxid, int maxcount,final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id + "");
		ICEParameterModel p2 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p3 = new ICEParameterModel("maxcount", maxcount
				+ "");
		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_MESSAGE_QUERY);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<MsgModel> stores = new ArrayList<MsgModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								MsgModel store;
								for (int i = 0; i < size; i++) {
									store = new MsgModel();
									stores.add(store);
								}
								Message msg = new Message();
								msg.what = 2000;
								msg.obj = stores;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 依据车牌号查询停车订单
	 * 
	 * @param carno
	 *            车牌号
	 * @param mHandler
	 */
	public int queryParkOrderByCarNo(String carno, final Handler mHandler) {
		// The plate is sent under the key car_id, and a null plate becomes the text "null".
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("car_id", carno + "");

		params.add(p1);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_ORDER_QUERYBYCARID);
						try {
							// obtainMessage takes a Message from the handler's pool with what 2000
							// and the raw reply as obj, and sendToTarget posts it to that same
							// handler. It matches the new Message plus sendMessage pattern used
							// elsewhere.
							mHandler.obtainMessage(2000, HttpToolEx
									.executePostByClient(json)).sendToTarget();
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}
	// 查询停车场预约详情
	public int queryParkReserationDetail(String park_code, int maxid,
			int maxcount, final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// Paging is controlled by the caller here, unlike queryParkSeats, which fixes maxid and
		// maxcount.
		ICEParameterModel p1 = new ICEParameterModel("park_code", park_code
				+ "");
		ICEParameterModel p2 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p3 = new ICEParameterModel("maxcount", maxcount + "");
		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						// The formatted request and the reply are logged through both ICELog and
						// Log before parsing.
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_RESERVATION_DETAILS);
						ICELog.e("json", "===" + json);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.d("!!!", "停车场预约详情               " + result);
							ICELog.e("result", "===" + result);
							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Every field of a reservation row is kept as text, including lat
								// and lng. Those are stored as returned, with no division by 1E06
								// and no frame conversion.
								List<ReservationModel> reservations = new ArrayList<ReservationModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ReservationModel rm;
								for (int i = 0; i < size; i++) {
									rm = new ReservationModel();
									rm.setId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/id"));
									rm.setNode_id(jsonResult.getValue(HttpToolEx
											.getData(i) + "/node_id"));
									rm.setPark_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/park_code"));
									rm.setPark_name(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/park_name"));
									rm.setRegion_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/region_code"));
									rm.setRegion_name(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/region_name"));
									rm.setSeat_code(jsonResult.getValue(HttpToolEx
											.getData(i) + "/seat_code"));
									rm.setSeat_no(jsonResult.getValue(HttpToolEx
											.getData(i) + "/seat_no"));
									rm.setIdle(jsonResult.getValue(HttpToolEx
											.getData(i) + "/idle"));
									rm.setOccutime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/occutime"));
									rm.setFreetime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/freetime"));
									rm.setExptime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/exptime"));
									rm.setLng(jsonResult.getValue(HttpToolEx
											.getData(i) + "/lng"));
									rm.setLat(jsonResult.getValue(HttpToolEx
											.getData(i) + "/lat"));
									rm.setSeat_type(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/seat_type"));
									rm.setAppointflag(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/appointflag"));
									rm.setCharge_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/charge_code"));
									rm.setPosition(jsonResult.getValue(HttpToolEx
											.getData(i) + "/position"));
									rm.setLockid(jsonResult.getValue(HttpToolEx
											.getData(i) + "/lockid"));
									rm.setLock_code(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/lock_code"));
									rm.setLockflag(jsonResult.getValue(HttpToolEx
											.getData(i) + "/lockflag"));
									rm.setStatus(jsonResult.getValue(HttpToolEx
											.getData(i) + "/status"));
									rm.setLockno(jsonResult.getValue(HttpToolEx
											.getData(i) + "/lockno"));
									rm.setUtime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/utime"));
									reservations.add(rm);
								}
								Message msg = new Message();
								// Code 11 carries List<ReservationModel>, and an empty list on
								// zero rows is posted as success.
								msg.what = 11;
								msg.obj = reservations;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}
	/**
	 * 预约停车检索
	 * 
	 * @param radius
	 *            距离大小
	 * @param lat
	 *            纬度(百度)
	 * @param lng
	 *            经度(百度)
	 * @param mHandler
	 */
	public int queryReservationParksByRegion(int radius, int lat, int lng,
			int orderby, int maxid, int maxcount, int appointflag,
			final Handler mHandler) {
		// lat and lng are sent as given, so they must already be server-frame integers scaled by a
		// million; nothing in this method converts map-frame degrees.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("radius", radius + "");
		ICEParameterModel p2 = new ICEParameterModel("lat", lat + "");
		ICEParameterModel p3 = new ICEParameterModel("lng", lng + "");
		ICEParameterModel p4 = new ICEParameterModel("orderby", orderby + "");
		ICEParameterModel p5 = new ICEParameterModel("maxid", maxid + "");
		ICEParameterModel p6 = new ICEParameterModel("maxcount", maxcount + "");
		ICEParameterModel p7 = new ICEParameterModel("appointflag",
				appointflag + "");

		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {
						// Uses the same region service as queryParksByRegion but posts code 10 and
						// also fills appointment fields such as min_appoint_price, appoint_number
						// and total_appoint_number.
						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_QUERY_REGION);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.e("!!!", "查询可预约停车场       " + json);
							Log.d("!!!", "查询可预约停车场       " + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<ParkModel> parks = new ArrayList<ParkModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ParkModel park;
								for (int i = 0; i < size; i++) {
									park = new ParkModel();
									park.setCountLock(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/appoint_num"));// 已预约数

									// capacity_num feeds both parkLocknum and parkCapacity, so the
									// two fields hold the same value for parks from this call.
									park.setParkLocknum(jsonResult.getValueToInt(HttpToolEx
											.getData(i)
											+ "/capacity_num"));// 车位数
									park.setParkId((jsonResult.getValue(HttpToolEx
											.getData(i) + "/id")));// 停车场流水号唯一编号
									park.setParkName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/name"));// 停车场名称
									park.setParkAddress(jsonResult.getValue(HttpToolEx
											.getData(i) + "/address"));// 地址
									// Coordinates are only divided by 1E06, so 30500000 becomes
									// 30.5. They are not passed through Tool.latBaiduToAmap or
									// lngBaiduToAmap, so these models keep server-frame degrees,
									// unlike those from queryParksByRegion.
									park.setParkLat(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lat")/1E06);
									park.setParkLng(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lng")/1E06);
									park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/capacity_num"));// 车位数
									park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/free_num"));// 剩余可预约数
									park.setParkType(jsonResult.getValue(HttpToolEx
											.getData(i) + "/ptype")); // 停车场类型
									park.setParkSubtype(jsonResult.getValue(HttpToolEx
													.getData(i) + "/subtype"));// 停车场子类型
									park.setParkStatus(jsonResult.getValue(HttpToolEx
											.getData(i) + "/logon"));
									park.setParkFeelevel(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feelevel")); // 收费标准
									park.setParkScore(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score"));// 评分
									park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/freetime")); // 免费时长
									park.setParkAppointflag(jsonResult.getValue(HttpToolEx
													.getData(i) + "/appointflag"));// 是否可预约
									park.setPhotoPath(jsonResult.getValue(HttpToolEx
									                                      .getData(i) + "/photokey"));
									park.setParkFeedesc(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feedesc"));// 其他注意项
									park.setCustId(jsonResult.getValue(HttpToolEx
											.getData(i) + "/cust_id"));// 车主ID
									park.setParkCode(jsonResult.getValue(HttpToolEx
											.getData(i) + "/park_code"));// 停车场号
									park.setParkMinAppointPrice(jsonResult.getValue(HttpToolEx
											.getData(i) + "/min_appoint_price"));
									park.setParkAppointNumber((jsonResult.getValue(HttpToolEx
											.getData(i) + "/appoint_number"))); 
									park.setParkTotalAppointNumber(jsonResult.getValue(HttpToolEx
											.getData(i) + "/total_appoint_number") ); 						
									parks.add(park);
								}
								Message msg = new Message();
								msg.what = 10;
								msg.obj = parks;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 查询客户证件图片(附件)信息
	 * 
	 * @param objectId
	 *            对象编号
	 * @param fileType
	 *            文件类型
	 * @param mHandler
	 */
	public int queryCustIdentityFile(String objectId, String fileType,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// objectId and fileType are passed without + "", so nulls are handed to ICEParameterModel
		// as null.
		ICEParameterModel p1 = new ICEParameterModel("object_id", objectId);
		ICEParameterModel p2 = new ICEParameterModel("filetype", fileType);
		params.add(p1);
		params.add(p2);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_CUST_IDENTITY_FILE);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.w("!!!", "查询客户证件图片(附件)信息     " + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Each file row is copied into a CustIdentityFileModel and the
								// list goes out as code 4002. queryCalcParkingFee also uses code
								// 4002, but with a single CarIntoParkTimeModle.
								List<CustIdentityFileModel> identityFiles = new ArrayList<CustIdentityFileModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								CustIdentityFileModel identityFile;
								for (int i = 0; i < size; i++) {
									identityFile = new CustIdentityFileModel();
									identityFile
											.setAddTime(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/addtime"));
									identityFile
											.setFileDesc(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/file_desc"));// 描述文件
									identityFile
											.setFileName(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/file_name"));// 文件名称
									identityFile
											.setFileUrl(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/file_url"));// 文件路径
									identityFile
											.setFileKey(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/filekey"));// 文件key
									identityFile
											.setFileType(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/filetype"));// 文件类型
									identityFile
											.setId(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/id"));// 文件ID
									identityFile
											.setObjectId(jsonResult
													.getValue(HttpToolEx
															.getData(i)
															+ "/object_id"));// 对象编号
									identityFile.setYunName(jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/yun_name"));// 云文件路径
									identityFiles.add(identityFile);
								}
								Message msg = new Message();
								msg.what = 4002;
								msg.obj = identityFiles;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}

	/**
	 * 预约时间查询
	 * 
	 * @param park_code
	 *            停车场号
	 * @param region_code
	 *            地区编号
	 * @param mHandler
	 */
	public int queryAppointInfo(String park_code,String region_code,final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel p1 = new ICEParameterModel("park_code", park_code);
		// The customer id comes from MyApplication.user when this method is called, so a user must
		// be set beforehand. The id is captured into params before the request runs.
		ICEParameterModel p2 = new ICEParameterModel("cust_id", MyApplication.user.getMemberId());
		ICEParameterModel p3 = new ICEParameterModel("region_code", region_code);

		
		params.add(p1);
		params.add(p2);
		params.add(p3);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_PARK_RESERVATION_TIME);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							Log.e("!!!", "预约价格       " + json);
							Log.d("!!!", "预约价格       " + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<ReservationTimeModel> models = new ArrayList<ReservationTimeModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ReservationTimeModel model;
								for (int i = 0; i < size; i++) {
									model = new ReservationTimeModel();
									model.setAppointId((jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/id")));
									model.setAppointPrice(jsonResult.getValue(HttpToolEx
											.getData(i) + "/appoint_price"));
									model.setAppointTime(jsonResult.getValue(HttpToolEx
											.getData(i) + "/appoint_time"));
									models.add(model);
								}
								// 无数据时使用默认的预约时段
								if (models.size()<=0) {
									// The fallback means every successful code 4005 list holds at
									// least one entry, so the handler can read index 0 without a
									// size check.
									model=new ReservationTimeModel();
									model.setAppointId("11");
									model.setAppointPrice("2");
									model.setAppointTime("60");
									models.add(model);
								}
								Message msg = new Message();
								msg.what = 4005;
								msg.obj = models;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}
	/**
	 * 停车计费（计算）
	 * 
	 * @param cust_id
	 *            车主ID
	 * @param park_code
	 *            停车场号
	 * @param region_code
	 *            地区编号
	 * @param intime
	 *            入场时间
	 * @param car_id
	 *            车牌号码
	 * @param cartype
	 *            车辆类型
	 * @param mHandler
	 */
	public int queryCalcParkingFee(String cust_id, String park_code,
			String region_code, String intime, String car_id, String cartype,
			final Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		// All inputs are Strings passed without + "", and intime must arrive already formatted.
		// The service id value equals SERVICE_ID_PARK_FEE_CALC, so this reaches the same service
		// as parkFeeCalc but without outtime.
		ICEParameterModel p1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel p2 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel p3 = new ICEParameterModel("region_code", region_code);
		ICEParameterModel p4 = new ICEParameterModel("intime", intime);
		ICEParameterModel p5 = new ICEParameterModel("car_id", car_id);
		ICEParameterModel p6 = new ICEParameterModel("cartype", cartype);

		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(
							List<ICEParameterModel> params, Handler mHandler) {

						final String json = HttpToolEx.onRequestFormat(params,
								SERVICE_ID_CALC_PARKING_TIME);
						try {
							String result = HttpToolEx
									.executePostByClient(json);
							ICELog.e("result", "===" + result);

							ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							if ("0".equals(jsonResult
									.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								// Only the first record is read: park_time and parkamt become the
								// duration and amount text in one CarIntoParkTimeModle, posted as
								// code 4002.
								CarIntoParkTimeModle model = new CarIntoParkTimeModle();
								
								model.setPark_time(jsonResult.getValue(HttpToolEx
										.getData(0) + "/park_time"));// 停留时间
								model.setParklamt(jsonResult.getValue(HttpToolEx
										.getData(0) + "/parkamt"));// 订单金额

								Message msg = new Message();
								msg.what = 4002;
								msg.obj = model;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
		return 1;
	}


	//区域全检索查询
	/**
	 * 
	 * @param businessName
	 *            商圈名称
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 * @param maxId
	 *            结果最大唯一编号
	 * @param maxCount
	 *            结果最多记录条数
	 * @param mHandler
	 */
	public void querySysBussinessEx(final String businessName, final String lng, final String lat,final String maxId,final String maxCount ,final Handler mHandler) {
		
		// lat and lng are sent as the caller's strings with no frame conversion or scaling, and
		// region_code is always the fixed value "420100" whatever coordinates are given.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		final ICEParameterModel	p1 = new ICEParameterModel("lng", lng);
		ICEParameterModel p2 = new ICEParameterModel("lat", lat);
		ICEParameterModel p3 = new ICEParameterModel("maxid", maxId);
		ICEParameterModel p4 = new ICEParameterModel("maxcount", maxCount);
		ICEParameterModel p5 = new ICEParameterModel("region_code", "420100");
		ICEParameterModel p6 = new ICEParameterModel("businessname",businessName);

		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);

		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

			@Override
			public void setRunOperation(
					List<ICEParameterModel> params, Handler mHandler) {

				final String json = HttpToolEx.onRequestFormat(params,
						SERVICE_ID_QUERY_SYS_BUSSINESS_EX);
				try {
					String result = HttpToolEx
							.executePostByClient(json);
					ICELog.e("!!!",
							"查询商圈信息                                  "
									+ result);

					ICEJson jsonResult = new ICEJson();
					jsonResult.parsingJson(result);

					if ("0".equals(jsonResult
							.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						List<WhDistrictModel> models = new ArrayList<WhDistrictModel>();
						int size = jsonResult
								.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
						WhDistrictModel model;
						for (int i = 0; i < size; i++) {
							model = new WhDistrictModel();
							model.setId((jsonResult
									.getValue(HttpToolEx.getData(i)
											+ "/id")));// 唯一编号
							model.setRegionCode(jsonResult.getValue(HttpToolEx
									.getData(i) + "/region_code"));// 区域编号
							model.setBusinessCode(jsonResult.getValue(HttpToolEx
									.getData(i) + "/business_code"));// 商圈编号
							model.setBusinessName(jsonResult.getValue(HttpToolEx
									.getData(i) + "/businessname"));// 商圈名称
							model.setLng(jsonResult.getValue(HttpToolEx
									.getData(i) + "/lng"));// 经度
							model.setLat(jsonResult.getValue(HttpToolEx
									.getData(i) + "/lat"));// 纬度
							model.setDistance(jsonResult.getValue(HttpToolEx
									.getData(i) + "/distance"));// 距离
							model.setSort(jsonResult.getValue(HttpToolEx
									.getData(i) + "/sort"));// 排序
							model.setPhotoUrl(jsonResult.getValue(HttpToolEx
									.getData(i) + "/photourl"));// 图片
							model.setRemark(jsonResult.getValue(HttpToolEx
									.getData(i) + "/remark"));// 备注
							model.setAddress(jsonResult.getValue(HttpToolEx
									.getData(i) + "/address"));// 地址
							// Each result is tagged with the search name in flag, so the handler
							// can match results to the search that produced them.
							model.setFlag(businessName);
							models.add(model);
						}
						
						Message msg = new Message();
						// Code 4025 carries List<WhDistrictModel>, and every field, including
						// distance and sort, is kept as text.
						msg.what = 4025;
						msg.obj = models;
						mHandler.sendMessage(msg);
					} else {
						Tool.sendErrorReturnHander(
								mHandler,
								jsonResult
										.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}
	// 按名称查询停车场基础信息
	public static void parkQueryParkingInfoByName(final String name, final String order_by
			,final String membercarflag ,final String lat,final String lng ,final String maxid,final String maxcount,
			final Handler mHandler)
	{
		// Static, like the membercarflag detail query. Every argument is a String sent as given,
		// so lat and lng must already be in the scaled server form. The final modifiers on these
		// locals do not matter, because the listener uses its own params argument.
		final List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		final ICEParameterModel p1 = new ICEParameterModel("name", name);
		final ICEParameterModel p2 = new ICEParameterModel("order_by", order_by);
		final ICEParameterModel p3 = new ICEParameterModel("membercarflag", membercarflag);
		final ICEParameterModel p4 = new ICEParameterModel("lat", lat);
		final ICEParameterModel p5 = new ICEParameterModel("lng", lng);
		final ICEParameterModel p6 = new ICEParameterModel("maxid", maxid);
		final ICEParameterModel p7 = new ICEParameterModel("maxcount", maxcount);

		params.add(p1);
		params.add(p2);
		params.add(p3);
		params.add(p4);
		params.add(p5);
		params.add(p6);
		params.add(p7);


		final ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {

					@Override
					public void setRunOperation(List<ICEParameterModel> params,	Handler mHandler) {
						final String json = HttpToolEx.onRequestFormat(params,SERVICE_ID_PARK_QUERY_PARKING_INFO_BY_NAME);
						try {
							final String result = HttpToolEx.executePostByClient(json);
							ICELog.e("!!!", "查询停车场基础信息                                  " + result);
							
							final ICEJson jsonResult = new ICEJson();
							jsonResult.parsingJson(result);

							// On success the same detail-style ParkModel mapping is used as in the
							// static detail query, with coordinates converted back to the map
							// frame, and the list is posted as code 4026.
							if ("0"
									.equals(jsonResult
											.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
								List<ParkModel> parkModels = new ArrayList<ParkModel>();
								int size = jsonResult
										.getValueToInt("/ANSWERS/0/ANS_COMM_DATA");
								ParkModel park;
								for (int i = 0; i < size; i++) {
									park = new ParkModel();
									
									park.setParkId((jsonResult
											.getValue(HttpToolEx.getData(i)
													+ "/id")));// 停车场流水号唯一编号
									park.setParkName(jsonResult.getValue(HttpToolEx
											.getData(i) + "/name"));// 停车场名称
									park.setParkAddress(jsonResult.getValue(HttpToolEx
											.getData(i) + "/address"));// 地址
									park.setParkScore(jsonResult.getValueToInt(HttpToolEx
											.getData(i) + "/score"));// 评分
									park.setParkFeelevel(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feelevel")); // 收费标准
									park.setParkFeedesc(jsonResult.getValue(HttpToolEx
											.getData(i) + "/feedesc"));// 其他注意项
									park.setParkLng(Tool.lngBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lng")/1E06));
							
									park.setParkLat(Tool.latBaiduToAmap(jsonResult.getValueToDouble(HttpToolEx
											.getData(i) + "/lat")/1E06));
									park.setParkType(jsonResult.getValue(HttpToolEx
											.getData(i) + "/ptype")); // 停车场类型
									park.setParkSubtype(jsonResult.getValue(HttpToolEx
											.getData(i) + "/subtype"));	
									park.setParkStatus(jsonResult.getValue(HttpToolEx
											.getData(i) + "/logon"));
									park.setParkFreetime(jsonResult.getValueToInt(HttpToolEx
													.getData(i) + "/freetime")); // 免费时长
									park.setParkRemark(jsonResult.getValue(HttpToolEx
													.getData(i) + "/remark")); // 备注
									park.setParkCapacity(jsonResult.getValueToInt(HttpToolEx
													.getData(i) + "/capacity_num"));// 车位数
									park.setSeatIdle(jsonResult.getValueToInt(HttpToolEx
													.getData(i) + "/free_num"));// 剩余可预约数
									park.setCountLock(jsonResult.getValueToInt(HttpToolEx
													.getData(i) + "/appoint_num")); // 已预约数
									park.setIslockfix(jsonResult.getValue(HttpToolEx
													.getData(i) + "/islockfix"));// 是否锁定操作
									park.setCustId(jsonResult.getValue(HttpToolEx
													.getData(i) + "/cust_id"));// 车主ID
									park.setParkCode(jsonResult.getValue(HttpToolEx
													.getData(i) + "/park_code"));// 停车场号
									park.setIsParkCard(jsonResult.getValue(HttpToolEx
													.getData(i) + "/membercarflag")); // 是否有月卡																
									park.setPhotoPath(jsonResult.getValue(HttpToolEx
                                                    .getData(i) + "/photokey"));													
									parkModels.add(park);
								}
								
								final Message msg = new Message();
								msg.what = 4026;
								msg.obj = parkModels;
								mHandler.sendMessage(msg);
							} else {
								Tool.sendErrorReturnHander(
										mHandler,
										jsonResult
												.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
							}
						} catch (ClientProtocolException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						} catch (IOException e) {
							Tool.sendErrorHander(mHandler, e.toString());
						}
					}
				});
		tm.startICEThread(params);
	}

	// 根据城市查询城市所有镇区（RequestCallback 返回 List<SelectLocationModel>）
	public static void queryRegionsByCity(Context context, String cityName, RequestCallback callback) {
		// Instead of a Handler, this path builds a Transaction for BackgroundServices. The string
		// id is parsed to the int 81101002, and the anonymous TypeToken subclass keeps the generic
		// type JsonModel<SelectLocationModel> available at runtime despite erasure.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("region_name", cityName));
		// The trailing {} creates an anonymous subclass of AbstractRequestCallback, which is how
		// Java instantiates a class declared abstract. It receives the context, the target type
		// and the caller's RequestCallback.
		BackgroundServices.requestTransaction(context, new Transaction(Integer.parseInt(SERVICE_ID_QUERY_REGION), params,
				new AbstractRequestCallback(context, new TypeToken<JsonModel<SelectLocationModel>>() {}.getType(), callback) {}));
	}

	// 查询停车场(地理查询，经纬度为度，RequestCallback 返回 List<ParkModel>)
	public static void queryParksByRegion(Context context, double lat, double lng, int radius, RequestCallback callback) {
		// Defaults paging to maxid "0" and maxcount "20". lat and lng stay in plain degrees here,
		// unlike the Handler queries, which scale by 1E06.
		queryParksByRegion(context, lat, lng, radius, "0", "20", callback);
	}

	public static void queryParksByRegion(Context context, double lat, double lng, int radius, String maxid,
			String maxcount, RequestCallback callback) {
		// Passes null for isshareplace, controltype, ishascrev and name, so those filters go out
		// as parameters with null values.
		queryParksByRegion(context, lat, lng, radius, maxid, maxcount, null, null, null, null, callback);
	}

	public static void queryParksByRegion(Context context, double lat, double lng, int radius, String maxid,
			String maxcount, String isshareplace, String controltype, String ishascrev, String name,
			RequestCallback callback) {
		// The array follows the order of names in queryParks, not this method's parameter order,
		// so ishascrev comes before isshareplace and controltype. orderby is fixed to "3", and
		// appointflag and openpark are null. Degrees are turned into text by concatenation, so
		// 30.5 becomes "30.5".
		queryParks(context, new String[] {radius + "", lat + "", lng + "", "3", maxid, maxcount, null, null, ishascrev,
				isshareplace, controltype, name}, callback);
	}

	// 经纬度为乘10的6次方
	public static void queryParksByRegion(Context context, int radius, int lat, int lng, String orderby, String maxid,
			String maxcount, String appointflag, String openpark, String ishascrev, String isshareplace,
			String controltype, String name, RequestCallback callback) {
		// Here lat and lng are ints already scaled by a million, and orderby, appointflag and
		// openpark come from the caller. The array is again laid out in the order of names, so
		// reordering either list breaks the pairing.
		queryParks(context, new String[] {radius + "", lat + "", lng + "", orderby, maxid, maxcount, appointflag,
				openpark, ishascrev, isshareplace, controltype, name}, callback);
	}

	// 89000005 停车场查询（Gson 解析，应答经纬度为度）
	private static void queryParks(Context context, String[] values, RequestCallback callback) {
		// names and values are parallel arrays: values[i] is sent under names[i]. values must hold
		// at least twelve entries or values[i] throws ArrayIndexOutOfBoundsException, and any
		// extra entries are ignored.
		String[] names = {"radius", "lat", "lng", "orderby", "maxid", "maxcount", "appointflag", "openpark",
				"ishascrev", "isshareplace", "controltype", "name"};
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		for (int i = 0; i < names.length; i++) {
			params.add(new ICEParameterModel(names[i], values[i]));
		}
		// The service id 89000005 is written as a literal rather than one of the constants above.
		// The TypeToken tells the callback to read the reply as JsonModel<ParkModel> before
		// handing it to the caller's RequestCallback.
		BackgroundServices.requestTransaction(context, new Transaction(89000005, params,
				new AbstractRequestCallback(context, new TypeToken<JsonModel<ParkModel>>() {}.getType(), callback) {}));
	}
}
