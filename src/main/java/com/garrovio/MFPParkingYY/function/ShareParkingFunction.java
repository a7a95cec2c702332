/*
 * Sends parking-rental, park-history, car-list, topic and comment requests to a backend service.
 * Each method packs its arguments into an ordered list of named ICEParameterModel values. Six
 * methods wrap that list in a BackgroundServices Transaction whose AbstractRequestCallback is
 * typed with a Gson TypeToken, so the reply is parsed as JsonModel of the matching model and
 * delivered to a RequestCallback. Three methods instead run the HTTP post themselves on an
 * ICEThreadModel thread, parse the reply with Gson and report through Handler messages with fixed
 * what codes. The only state shared across calls is the Cache entry under "transaction", which
 * QuerySeatRentalInfo uses to cancel an earlier saved query.
 */
package com.garrovio.MFPParkingYY.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.model.ICEThreadModel.ThreadListener;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.libs.map.LocationFunction;
import com.garrovio.MFPParkingYY.logc.AbstractRequestCallback;
import com.garrovio.MFPParkingYY.logc.BackgroundServices;
import com.garrovio.MFPParkingYY.logc.BackgroundServices.Transaction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.logc.UploadFileListener;
import com.garrovio.MFPParkingYY.model.AttachmentModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.model.PromotingTopicModel;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.ShareParkingCommentModel;
import com.garrovio.MFPParkingYY.model.TopicModel;
import com.garrovio.MFPParkingYY.model.json.ANSWERSModel;
import com.garrovio.MFPParkingYY.model.json.ANS_MSG_HDRModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;
import com.garrovio.MFPParkingYY.tool.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Holds only static helpers and constants; every request is independent apart from the cached
 * seat-rental query transaction.
 */
public class ShareParkingFunction {

	/**
	 * Used as the log tag when the thread-based methods log the formatted request alongside the
	 * raw reply.
	 */
	static final String TAG = ShareParkingFunction.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private static final String SERVICE_ID_QUERY_MESSAGE = "87103001"; //接收消息流水号
	
	private static final String SERVICE_ID_PUBLISH_SEAT_RENTAL_INFO = "83900002"; //发布座位信息
	
	/**
	 * Passed as a string service id to HttpToolEx.onRequestFormat by QueryPromotingTopic; the
	 * Transaction-based methods pass numeric ids such as 83900001 directly instead.
	 */
	private static final String SERVICE_ID_QUERY_PROMOTING_TOPIC = "83900006"; //促销栏目
	private static final String SERVICE_ID_QUERY_TOPIC_INFO = "87106001"; //广场文章列表
	/**
	 * Used by SubmitSeatRentalComment as the service id for its own HTTP post.
	 */
	private static final String SERVICE_ID_SUBMIT_SEAT_RENTAL_COMMENT = "83900007";			//发布评论
	/**
	 * Used by QuerySeatRentalComment as the service id for its own HTTP post.
	 */
	private static final String SERVICE_ID_QUERY_SEAT_RENTAL_COMMENT = "83900008";			//查询车位留言接口
	private static final String SERVICE_ID_UPDATE_SEAT_RENTAL_INFO = "83900003"; //修改出租车位信息
	

	/**
	 * Delegates with isSave false, so this query is not stored in Cache, though it still cancels
	 * any query an earlier isSave call stored.
	 */
	public static void QuerySeatRentalInfo(Context context, String rental_type,
			String seat_status, String query_type, String cust_id,
			String key_word, String price_max, String price_min, String lng,
			String lat, String maxid, String maxcount,RequestCallback callback) {
		QuerySeatRentalInfo(false,context, rental_type, seat_status, query_type, cust_id, key_word, price_max, price_min, lng, lat, maxid, maxcount, callback);
	}
	////Transaction保存到Cache的key值  用于复用requestTransaction的
	/** @see BackgroundServices.requestTransaction   */
	/** @see BackgroundServices.removeMessages   */
	public static void QuerySeatRentalInfo(boolean isSave,Context context, String rental_type,//出租类型  1、出租车  2、出租车位   5、合租车位
			String seat_status,													   //车位状态  0、空闲   1、占用
			String query_type,													   //控制是否查询评论   0:仅查询车位  1：查询车位«  2：仅查询评论
			String cust_id, 													   //车主用户id；查询个人车位信息时必填
			String key_word, 													   //关键字，多关键字用空格分隔
			String price_max, 													   //最大价格;过滤价格上限，为空时忽略该边界条件
			String price_min, 													   //最小价格;过滤价格下限，为空时忽略该边界条件
			String lng,															   //经度：乘10的6次方
			String lat, 														   //纬度：乘10的6次方
			String maxid, 														   //上页数据最大值    初始传为0
			String maxcount,													   //当页数量
			RequestCallback callback) {
		// Builds eleven parameters, fills in the device position when a coordinate is missing,
		// cancels any saved earlier query, and then sends service 83900001 with the reply parsed
		// as JsonModel of SeatRentalInfo.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		// 本地经纬度
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
			// Runs only when either coordinate is empty, and then replaces both; if the location
			// source returns null, the empty values are sent unchanged.
			AMapLocation mAMapLocation = LocationFunction.getInstance().getLocation();
			if (null != mAMapLocation) {
				// Degrees are scaled by one million and truncated by the int cast; for example,
				// latitude 31.2304165 becomes 31230416, and longitude -121.4737 becomes
				// -121473700.
				lat = String.valueOf((int) (mAMapLocation.getLatitude() * 1E6));
				lng = String.valueOf((int) (mAMapLocation.getLongitude() * 1E6));
			}
		}
		
		ICEParameterModel param_rental_type = new ICEParameterModel("rental_type", rental_type);//出租类型  1、出租车  2、出租车位   5、合租车位
		ICEParameterModel param_seat_status = new ICEParameterModel("seat_status", seat_status);//车位状态  0、空闲   1、占用
		ICEParameterModel param_query_type = new ICEParameterModel("query_type", query_type);//控制是否查询评论
		ICEParameterModel param_cust_id = new ICEParameterModel("cust_id", cust_id);//车主用户id；查询个人车位信息时必填
		ICEParameterModel param_key_word = new ICEParameterModel("key_word", key_word);//关键字，多关键字用空格分隔
		ICEParameterModel param_price_max = new ICEParameterModel("price_max", price_max);//最大价格;过滤价格上限，为空时忽略该边界条件
		ICEParameterModel param_price_min = new ICEParameterModel("price_min", price_min);//最小价格;过滤价格下限，为空时忽略该边界条件
		ICEParameterModel param_lng = new ICEParameterModel("lng", lng);//经度：乘10的6次方
		ICEParameterModel param_lat = new ICEParameterModel("lat", lat);//纬度：乘10的6次方
		ICEParameterModel param_maxid = new ICEParameterModel("maxid", maxid);//上页数据最大值    初始传为0
		ICEParameterModel param_maxcount = new ICEParameterModel("maxcount", maxcount);//当页数量
		queryInfos.add(param_rental_type);
		queryInfos.add(param_seat_status);
		queryInfos.add(param_query_type);
		queryInfos.add(param_cust_id);
		queryInfos.add(param_key_word);
		queryInfos.add(param_price_max);
		queryInfos.add(param_price_min);
		queryInfos.add(param_lng);
		queryInfos.add(param_lat);
		queryInfos.add(param_maxid);
		queryInfos.add(param_maxcount);
		////请求前，先移除上一个
		Transaction temp = (Transaction) Cache.get("transaction", null);
		// A transaction saved by an earlier call has its callback detached and its pending
		// messages removed, and then the slot is emptied; this happens whatever isSave is for the
		// current call.
		if (null!=temp){
			temp.callback.setCallBack(null);
			BackgroundServices.removeMessages(temp);
			Cache.put("transaction", null);
		}
		// The empty anonymous TypeToken subclass captures the full generic type
		// JsonModel<SeatRentalInfo> for Gson; the trailing {} makes an anonymous subclass of
		// AbstractRequestCallback.
		Transaction trans = new Transaction(83900001, queryInfos,new AbstractRequestCallback(context, new TypeToken<JsonModel<SeatRentalInfo>>() {}.getType(), callback) {});
		////添加transaction,是否放进缓存，为以后从缓存中直接取
		if (isSave){
			Cache.put("transaction", trans);
		}
		BackgroundServices.requestTransaction(context, trans);	
	}


	public static void InsertSeatRentalInfo(
			Context context,
			String cust_id, 							//车主用户id
			String rental_type,						//出租类型  1、出租车  2、出租车位5、合租车位
			String seat_status, 					//车位状态  0、空闲   1、占用
			String lng, 										//经度：乘10的6次方
			String lat, 										//纬度：乘10的6次方
			String seat_type, 					//创建方式  0：大众创建   1：输入创建
			String seat_desc, 					//车位描述；出租类型为3、4时，不能为空
			String seat_title, 					//车位标题；出租类型为3、4时，不能为空
			String seat_site, 					//车位地址；出租类型为3、4时，不能为空
			String seat_price, 					//车位价格；出租类型为3、4时，不能为空
			String phone_number, 			//手机号码
			String contact_name, 			//联系人；出租类型为3、4时，不能为空
			String seat_area, 					//车位面积；出租类型为3、4时，不能为空
			String seat_share_code, //分享车位码
			ArrayList<String> pictures,  //图片
			RequestCallback callback){
		// Publishes a new rental entry as service 83900002 with fourteen fields plus six picture
		// slots; pictures must be non-null, since size() is read from it directly.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		// Filled through Utils.getPhotoUrl while the picture slots are built; whether it ends up
		// empty decides between a direct request and an upload-first request.
		List<AttachmentModel> mAttachmentModels = new ArrayList<AttachmentModel>();
		ICEParameterModel param_cust_id = new ICEParameterModel("cust_id", cust_id);//车主用户id
		ICEParameterModel param_rental_type = new ICEParameterModel("rental_type", rental_type);//rental_type	String	1	出租类型  1、出租车  2、出租车位3、合租车位
		ICEParameterModel param_seat_status = new ICEParameterModel("seat_status", seat_status);//seat_status	String	1	车位状态  0、空闲   1、占用
		ICEParameterModel param_lng = new ICEParameterModel("lng", lng);//lng	String	12	经度：乘10的6次方
		ICEParameterModel param_lat = new ICEParameterModel("lat", lat);//lat	String	12	纬度：乘10的6次方
		ICEParameterModel param_seat_type = new ICEParameterModel("seat_type", seat_type);//seat_type	String	1	创建方式  0：大众创建       1：输入创建
		ICEParameterModel param_seat_desc = new ICEParameterModel("seat_desc", seat_desc);//seat_desc	String	64	车位描述；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_title = new ICEParameterModel("seat_title", seat_title);//seat_title	String	64	车位标题；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_site = new ICEParameterModel("seat_site", seat_site);//seat_site	String	512	车位地址；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_price = new ICEParameterModel("seat_price", seat_price);//seat_price	String	10	车位价格；出租类型为3、4时，不能为空
		ICEParameterModel param_phone_number = new ICEParameterModel("phone_number", phone_number);//phone_number	String	11	手机号码
		ICEParameterModel param_contact_name = new ICEParameterModel("contact_name", contact_name);//contact_name	String	64	联系人；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_area = new ICEParameterModel("seat_area", seat_area);//seat_area	String	10	车位面积；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_share_code = new ICEParameterModel("seat_share_code", seat_share_code);//seat_share_code	String	8	分享车位码
		queryInfos.add(param_cust_id);
		queryInfos.add(param_rental_type);
		queryInfos.add(param_seat_status);
		queryInfos.add(param_lng);
		queryInfos.add(param_lat);
		queryInfos.add(param_seat_type);
		queryInfos.add(param_seat_desc);
		queryInfos.add(param_seat_title);
		queryInfos.add(param_seat_site);
		queryInfos.add(param_seat_price);
		queryInfos.add(param_phone_number);
		queryInfos.add(param_contact_name);
		queryInfos.add(param_seat_area);
		queryInfos.add(param_seat_share_code);
		int size = pictures.size();
		// Exactly six slots, picture1 to picture6, are always sent; with two pictures, slots 1 and
		// 2 come from getPhotoUrl and slots 3 to 6 are empty strings, and any picture past the
		// sixth is ignored.
		for (int i = 0; i < 6; i++) {
			queryInfos.add(new ICEParameterModel("picture" + (i + 1), i < size ? Utils.getPhotoUrl(mAttachmentModels, pictures.get(i)) : ""));
		}
		Transaction mTransaction ;
		// With no attachments, the parameters go straight to 83900002 and the reply is parsed as
		// SeatRentalInfo.
		if (mAttachmentModels.isEmpty()){
			mTransaction = new Transaction(83900002, queryInfos,
					new AbstractRequestCallback(context,new TypeToken<JsonModel<SeatRentalInfo>>() {}.getType(), callback) {});
		}else {
			// 先上传第一张图片，其余图片及车位信息由UploadFileListener继续提交
			mTransaction = new Transaction(100, mAttachmentModels.remove(0), new UploadFileListener(context, 83900002
					, mAttachmentModels, queryInfos, new AbstractRequestCallback(context, new TypeToken<JsonModel<Object>>() {}.getType(), callback) {}) );
		}
		
		BackgroundServices.requestTransaction(context, mTransaction);
	}
	
	public static void UpdateSeatRentalInfoById(
			Context context,
			String id, 											//车位ID  修改时必填
			String node_id, 								//车位ID  修改时必填
			String cust_id, 								//车主用户id
			String rental_type, 						//出租类型  1、出租车  2、出租车位3、合租车位
			String seat_status, 						//车位状态  0、空闲   1、占用
			String lng, 										//		经度：乘10的6次方
			String lat, 										//		纬度：乘10的6次方
			String seat_type, 							//创建方式  0：大众创建       1：输入创建
			String seat_desc, 							//车位描述；出租类型为3、4时，不能为空
			String seat_title, 							//车位标题；出租类型为3、4时，不能为空
			String seat_site, 							//车位地址；出租类型为3、4时，不能为空
			String seat_price, 							//车位价格；出租类型为3、4时，不能为空
			String phone_number, 						//手机号码；出租类型为3、4时，不能为空
			String contact_name, 						//联系人  出租类型为3、4时，不能为空
			String seat_area, 							//车位面积；出租类型为3、4时，不能为空
			String seat_share_code, 				//分享车位码
			List<String> pictures,  				//图片
			RequestCallback callback){
		// Mirrors InsertSeatRentalInfo but prepends id and node_id and targets service 83900003;
		// the same six-slot picture handling and upload-first branch apply.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		List<AttachmentModel> mAttachmentModels = new ArrayList<AttachmentModel>();
		ICEParameterModel param_id = new ICEParameterModel("id", id);//车位ID  修改时必填
		ICEParameterModel param_node_id = new ICEParameterModel("node_id", node_id);//车位ID  修改时必填
		ICEParameterModel param_cust_id = new ICEParameterModel("cust_id", cust_id);//车主用户id
		ICEParameterModel param_rental_type = new ICEParameterModel("rental_type", rental_type);//rental_type	String	1	出租类型  1、出租车  2、出租车位3、合租车位
		ICEParameterModel param_seat_status = new ICEParameterModel("seat_status", seat_status);//seat_status	String	1	车位状态  0、空闲   1、占用
		ICEParameterModel param_lng = new ICEParameterModel("lng", lng);//lng			经度：乘10的6次方
		ICEParameterModel param_lat = new ICEParameterModel("lat", lat);//lat			纬度：乘10的6次方
		ICEParameterModel param_seat_type = new ICEParameterModel("seat_type", seat_type);//seat_type	String	1	创建方式  0：大众创建       1：输入创建
		ICEParameterModel param_seat_desc = new ICEParameterModel("seat_desc", seat_desc);//seat_desc	String	64	车位描述；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_title = new ICEParameterModel("seat_title", seat_title);//seat_title	String	64	车位标题；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_site = new ICEParameterModel("seat_site", seat_site);//seat_site	String	512	车位地址；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_price = new ICEParameterModel("seat_price", seat_price);//seat_price	String	10	车位价格；出租类型为3、4时，不能为空
		ICEParameterModel param_phone_number = new ICEParameterModel("phone_number", phone_number);//phone_number	String	11	手机号码；出租类型为3、4时，不能为空
		ICEParameterModel param_contact_name = new ICEParameterModel("contact_name", contact_name);//contact_name	String		 联系人；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_area = new ICEParameterModel("seat_area", seat_area);//seat_area	String	10	车位面积；出租类型为3、4时，不能为空
		ICEParameterModel param_seat_share_code = new ICEParameterModel("seat_share_code", seat_share_code);//seat_share_code	String	8	分享车位码
		queryInfos.add(param_id);
		queryInfos.add(param_node_id);
		queryInfos.add(param_cust_id);
		queryInfos.add(param_rental_type);
		queryInfos.add(param_seat_status);
		queryInfos.add(param_lng);
		queryInfos.add(param_lat);
		queryInfos.add(param_seat_type);
		queryInfos.add(param_seat_desc);
		queryInfos.add(param_seat_title);
		queryInfos.add(param_seat_site);
		queryInfos.add(param_seat_price);
		queryInfos.add(param_phone_number);
		queryInfos.add(param_contact_name);
		queryInfos.add(param_seat_area);
		queryInfos.add(param_seat_share_code);
		
		int size = pictures.size();
		for (int i = 0; i < 6; i++) {
			// Slots past the supplied pictures are sent as empty strings, so an update with an
			// empty list still sends all six picture keys.
			queryInfos.add(new ICEParameterModel("picture" + (i + 1), i < size ? Utils.getPhotoUrl(mAttachmentModels, pictures.get(i)) : ""));
		}
		
		Transaction mTransaction ;
		// With no attachments, the update is sent directly and parsed as SeatRentalInfo; otherwise
		// the first attachment is uploaded first and UploadFileListener later submits 83900003
		// with the remaining attachments.
		if (mAttachmentModels.isEmpty()){
			mTransaction = new Transaction(83900003, queryInfos, new AbstractRequestCallback(context,new TypeToken<JsonModel<SeatRentalInfo>>() {}.getType(), callback) {});
		}else {
			// 先上传第一张图片，其余图片及车位信息由UploadFileListener继续提交
			mTransaction = new Transaction(100, mAttachmentModels.remove(0), new UploadFileListener(context, 83900003
					, mAttachmentModels, queryInfos, new AbstractRequestCallback(context, new TypeToken<JsonModel<Object>>() {}.getType(), callback) {}) );
		}
		
		BackgroundServices.requestTransaction(context, mTransaction);
	}
	
	public static void queryParkHistory(
			Context context,
			String cust_id, 	//用户id
			String car_id, //车辆ID
			String pay_flag, 	//支付状态
			String maxid, 	//上页数据最大值
			String maxcount,	//当前页最大条数
			RequestCallback callback) {
		// Sends the five paging and filter values as service 83900005 and parses the reply as
		// JsonModel of ParkHistoryModel.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		ICEParameterModel param_cust_id = new ICEParameterModel("cust_id", cust_id);//用户id
		ICEParameterModel param_car_id = new ICEParameterModel("car_id", car_id);//车辆ID
		ICEParameterModel param_pay_flag = new ICEParameterModel("pay_flag", pay_flag);//支付状态
		ICEParameterModel param_maxid = new ICEParameterModel("maxid", maxid);//上页数据最大值 
		ICEParameterModel param_maxcount = new ICEParameterModel("maxcount", maxcount);//maxcount	String	10	最大传递数量
		queryInfos.add(param_cust_id);
		queryInfos.add(param_car_id);
		queryInfos.add(param_pay_flag);
		queryInfos.add(param_maxid);
		queryInfos.add(param_maxcount);
		Transaction trans = new Transaction(83900005, queryInfos,new AbstractRequestCallback(context, new TypeToken<JsonModel<ParkHistoryModel>>() {}.getType(), callback) {});
		BackgroundServices.requestTransaction(context, trans);
	}
	
	/**
	 * 查询用户车辆列表
	 */
	public static void queryCarInfos(Context context,String userId,RequestCallback callback){
		// Always asks for the first page, with maxid "0" and maxcount "20", so callers cannot page
		// beyond those values; the reply is parsed as JsonModel of CarModel for service 82202019.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		 ICEParameterModel param_custId = new ICEParameterModel("cust_id", userId);
		 ICEParameterModel param_maxId = new ICEParameterModel("maxid", "0");
		 ICEParameterModel param_maxCount = new ICEParameterModel("maxcount", "20");
		 queryInfos.add(param_custId);
		 queryInfos.add(param_maxId);
		 queryInfos.add(param_maxCount);
		 Transaction trans = new Transaction(82202019, queryInfos,new AbstractRequestCallback(context, new TypeToken<JsonModel<CarModel>>() {}.getType(), callback) {});
		 BackgroundServices.requestTransaction(context, trans);	
	}
	/**
	 * 用于添加车位评论
	 */
	public static void SubmitSeatRentalComment(String cust_id ,String order_id ,String score ,String content  ,final Handler mHandler){
		// Takes no Context because it bypasses BackgroundServices: the post, the parsing and the
		// reporting all happen inside the thread listener, and results reach the caller only
		// through mHandler.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		ICEParameterModel param_cust_id = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel param_order_id = new ICEParameterModel("order_id", order_id);
		ICEParameterModel param_score = new ICEParameterModel("score", score);
		ICEParameterModel param_content = new ICEParameterModel("content", content);
		queryInfos.add(param_cust_id);
		queryInfos.add(param_order_id);
		queryInfos.add(param_score);
		queryInfos.add(param_content);
		// The listener must be set before startICEThread; setRunOperation receives its own
		// queryInfos and handler parameters, which shadow the outer local list and the method
		// argument.
		ICEThreadModel threaModel = new ICEThreadModel(mHandler);
		threaModel.setThreadListener(new ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> queryInfos, Handler mHandler) {
				String jsm = HttpToolEx.onRequestFormat(queryInfos,SERVICE_ID_SUBMIT_SEAT_RENTAL_COMMENT);
				try {
					String str = HttpToolEx.executePostByClient(jsm);
					ICELog.d(TAG, "jsm request = " + jsm + " result = " + str);
					Gson gson = new Gson();
					// If Gson returns null, for example for an empty reply body, the next line
					// throws, and the generic catch turns it into an error message.
					JsonModel<ShareParkingCommentModel> jsonModel = gson.fromJson(str, new TypeToken<JsonModel<ShareParkingCommentModel>>() { }.getType());
					// Only the first answer is examined; an empty ANSWERS list throws
					// IndexOutOfBoundsException, which also lands in the generic catch.
					ANSWERSModel<ShareParkingCommentModel> mANSWERSModel = jsonModel.getANSWERS().get(0);
					ANS_MSG_HDRModel ans_msg_hdrModel = mANSWERSModel.getANS_MSG_HDR();
					// MSG_CODE 0 is treated as success; a null header or any other code goes to
					// the what 1 branch.
					if (null != ans_msg_hdrModel && 0 == ans_msg_hdrModel.getMSG_CODE()) {
						Message hdlmsg = new Message();
						hdlmsg.what = 4036;
						// Success sends only the first comment model, or null when the data list
						// is missing or empty.
						hdlmsg.obj = null != mANSWERSModel.getANS_COMM_DATA()
								&& !mANSWERSModel.getANS_COMM_DATA().isEmpty() ? mANSWERSModel.getANS_COMM_DATA().get(0) : null;
						mHandler.sendMessage(hdlmsg);
					} else {
						Message hdlmsg = new Message();
						hdlmsg.what = 1;
						// The failure message carries the server text, or null when no header was
						// returned.
						hdlmsg.obj = null != ans_msg_hdrModel ? ans_msg_hdrModel.getMSG_TEXT() : null;
						mHandler.sendMessage(hdlmsg);
					}
				} catch (ClientProtocolException e) {
					// Both catch blocks report e.toString() through Tool.sendErrorHander, so
					// transport and parsing failures look the same to the handler.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (Exception e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		threaModel.startICEThread(queryInfos);
	}
	
	/**
	 * 查询车位评论
	 * @param order_id			   	查询条件:车位ID
	 * @param maxid				   		列表上页数据最大值
	 * @param maxcount  			   	当前页最大条数
	 */
	public static void QuerySeatRentalComment(String order_id ,String maxid , String maxcount  ,final Handler mHandler){
		// Uses refreshType 0, which the handler receives as arg1 and reads as a refresh, per the
		// overload's documentation.
		QuerySeatRentalComment(0, order_id, maxid, maxcount, mHandler);
	}
	
	/**
	 * 查询车位评论
	 * @param refreshType			   	数据获取方式 , 0为刷新  1为加载更多
	 * @param order_id			   	查询条件:车位ID
	 * @param maxid				   		列表上页数据最大值
	 * @param maxcount  			   	当前页最大条数
	 */
	public static void QuerySeatRentalComment(final int refreshType,String order_id ,String maxid , String maxcount  ,final Handler mHandler){
		// Posts order_id, maxid and maxcount as service 83900008 on a worker thread and reports
		// the whole comment page to mHandler.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		ICEParameterModel param_order_id = new ICEParameterModel("order_id", order_id);//车位ID
		ICEParameterModel param_maxid = new ICEParameterModel("maxid", maxid);//上页数据最大值
		ICEParameterModel param_maxcount = new ICEParameterModel("maxcount", maxcount);//当前页最大条数
		queryInfos.add(param_order_id);
		queryInfos.add(param_maxid);
		queryInfos.add(param_maxcount);
		ICEThreadModel threaModel = new ICEThreadModel(mHandler);
		threaModel.setThreadListener(new ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> queryInfos, Handler mHandler) {
				String jsm = HttpToolEx.onRequestFormat(queryInfos,SERVICE_ID_QUERY_SEAT_RENTAL_COMMENT);
				try {
					String str = HttpToolEx.executePostByClient(jsm);
					ICELog.d(TAG, "jsm request = " + jsm + " result = " + str);
					Gson gson = new Gson();
					JsonModel<ShareParkingCommentModel> jsonModel = gson.fromJson(str, new TypeToken<JsonModel<ShareParkingCommentModel>>() { }.getType());
					ANSWERSModel<ShareParkingCommentModel> mANSWERSModel = jsonModel.getANSWERS().get(0);
					ANS_MSG_HDRModel ans_msg_hdrModel = mANSWERSModel.getANS_MSG_HDR();
					if (null != ans_msg_hdrModel && 0 == ans_msg_hdrModel.getMSG_CODE()) {
						Message m = new Message();
						m.what = 4037;
						// Unlike SubmitSeatRentalComment, the whole list is sent, and it may be
						// null when the server returns no data.
						m.obj = mANSWERSModel.getANS_COMM_DATA();
						// Echoing refreshType lets one handler tell a refresh (0) from a load-more
						// (1) when both use what 4037.
						m.arg1 = refreshType;
						mHandler.sendMessage(m);
					} else {
						Message hdlmsg = new Message();
						hdlmsg.what = 1;
						// Failure uses what 1 with the server text, or null when no header was
						// present.
						hdlmsg.obj = null != ans_msg_hdrModel ? ans_msg_hdrModel.getMSG_TEXT() : null;
						mHandler.sendMessage(hdlmsg);
					}
				} catch (ClientProtocolException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (Exception e) {
					// Any failure, including a missing first answer or a null parse result, is
					// reported through Tool.sendErrorHander with e.toString().
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		threaModel.startICEThread(queryInfos);
		
	}
	
	public static void QueryTopicInfo( 
			Context context,
			String status,    //栏目状态
			String topictype, //栏目类型  0新闻    1字典    2投注   4公告    5实时路况
			String id,        //栏目ID
			String cust_id,   //用户标识
			String maxid,     //列表上页最大值
			String maxcount,   //当前页最大条数
			RequestCallback callback) {
		// Sends six topic filters as numeric service 87106001 and parses the reply as JsonModel of
		// TopicModel.
		List<ICEParameterModel> articleTypeInfos = new ArrayList<ICEParameterModel>();
		ICEParameterModel status_ = new ICEParameterModel("status", status);  //状态
		ICEParameterModel topictype_ = new ICEParameterModel("topictype", topictype);//栏目类型
		ICEParameterModel id_ = new ICEParameterModel("id", id);  //栏目ID
		ICEParameterModel cust_id_ = new ICEParameterModel("cust_id",cust_id); //用户标识
		ICEParameterModel maxid_ = new ICEParameterModel("maxid",maxid); //列表上页最大值
		ICEParameterModel maxcount_ = new ICEParameterModel("maxcount",maxcount); //当前页最大条数
		articleTypeInfos.add(status_);
		articleTypeInfos.add(topictype_);
		articleTypeInfos.add(id_);
		articleTypeInfos.add(cust_id_);
		articleTypeInfos.add(maxid_);
		articleTypeInfos.add(maxcount_);
		Transaction transaction = new Transaction(87106001, articleTypeInfos, new AbstractRequestCallback(context, new TypeToken<JsonModel<TopicModel>>() {}.getType(), callback) {});
		BackgroundServices.requestTransaction(context, transaction);
	}
	
	/**
	 * 获取轮播促销
	 * @param mHandler
	 */
	public static void QueryPromotingTopic(final Handler mHandler){
		// The request carries no parameters; the empty list is only the input that startICEThread
		// passes on to setRunOperation.
		List<ICEParameterModel> queryInfos = new ArrayList<ICEParameterModel>();
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> queryInfos,
					Handler mHandler) {
				String jsm = HttpToolEx.onRequestFormat(queryInfos,SERVICE_ID_QUERY_PROMOTING_TOPIC);
				try {
					String str = HttpToolEx.executePostByClient(jsm);
					ICELog.d(TAG, "jsm request = " + jsm + " result = " + str);
					Gson gson = new Gson();
					JsonModel<PromotingTopicModel> jsonModel = gson.fromJson(str, new TypeToken<JsonModel<PromotingTopicModel>>() {
						}.getType());
						ANSWERSModel<PromotingTopicModel> mANSWERSModel = jsonModel.getANSWERS().get(0);
						ANS_MSG_HDRModel ans_msg_hdrModel = mANSWERSModel.getANS_MSG_HDR();
						// Success uses what 4040 with the first promotion, or null when none came
						// back; a non-zero code uses what 4041.
						if (null != ans_msg_hdrModel && 0 == ans_msg_hdrModel.getMSG_CODE()) {
							Message hdlmsg = new Message();
							hdlmsg.what = 4040;
							hdlmsg.obj = (null != mANSWERSModel.getANS_COMM_DATA() && !mANSWERSModel.getANS_COMM_DATA().isEmpty()) ? mANSWERSModel.getANS_COMM_DATA().get(0) : null;
							mHandler.sendMessage(hdlmsg);
						} else {
							Message hdlmsg = new Message();
							hdlmsg.what = 4041;
							// If the header is null, this call throws, and the catch below sends
							// 4041 without any text.
							hdlmsg.obj = ans_msg_hdrModel.getMSG_TEXT();
							mHandler.sendMessage(hdlmsg);
						}
					
				} catch (Exception e) {
					// Every exception becomes what 4041 with obj left null, so a handler can tell
					// a server rejection from a transport or parse failure only by whether obj
					// holds text.
					Message hdlmsg = new Message();
					hdlmsg.what = 4041;
					mHandler.sendMessage(hdlmsg);
				}
			}
		});
		tm.startICEThread(queryInfos);
	}
	
}
