/*
 * Static request builders for parking-seat sharing, parking messages, suggestions, balance and
 * withdrawal calls. Each method copies its arguments into a fresh list of named ICEParameterModel
 * values, wraps the list in a Transaction tagged with a numeric code, and passes it to
 * requestTransaction. The AbstractRequestCallback built alongside carries the caller's
 * RequestCallback and the Gson type that the JsonModel reply is read as. Three methods send image
 * attachments: they let Utils.getPhotoUrl collect AttachmentModel entries into a paths list, then
 * send the first entry as a code-100 transaction and give UploadFileListener the rest, the
 * parameter list and the final code. No state is shared between calls.
 */
package com.garrovio.MFPParkingYY.function;

import static com.garrovio.MFPParkingYY.logc.BackgroundServices.requestTransaction;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ice.model.ICEParameterModel;
import com.garrovio.MFPParkingYY.logc.AbstractRequestCallback;
import com.garrovio.MFPParkingYY.logc.BackgroundServices.Transaction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.logc.UploadFileListener;
import com.garrovio.MFPParkingYY.model.AttachmentModel;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.model.ParkIngModel;
import com.garrovio.MFPParkingYY.model.PubShortModel;
import com.garrovio.MFPParkingYY.model.Result83601041;
import com.garrovio.MFPParkingYY.model.Result83601047;
import com.garrovio.MFPParkingYY.model.Result83601049;
import com.garrovio.MFPParkingYY.model.Result83601051;
import com.garrovio.MFPParkingYY.model.ShortShareInfoModel;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.garrovio.MFPParkingYY.tool.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShortShareFunction {

	/**
	 * Sends cust_id, seat_status, maxid and maxcount, in that order and unfiltered, under code
	 * 83601052, and has the reply read as JsonModel of ShortShareModel. Null or empty arguments
	 * are still added as parameters.
	 */
	public static void QryShareSeatList(Context context, String cust_id, String seat_status, String maxid, String maxcount, RequestCallback callback) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel iceparam2 = new ICEParameterModel("seat_status", seat_status);
		ICEParameterModel iceparam3 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel iceparam4 = new ICEParameterModel("maxcount", maxcount);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		// The anonymous TypeToken subclass keeps the full generic type JsonModel<ShortShareModel>
		// at runtime, which Gson needs because plain generics are erased. The trailing braces
		// after AbstractRequestCallback also create an anonymous subclass; every method in this
		// class builds its callback the same way.
		Transaction transaction = new Transaction(83601052, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<ShortShareModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 消息查询
	 * 
	 * @param context
	 * @param car_id
	 * @param park_code
	 * @param login_name
	 * @param audit_flag
	 * @param maxid
	 * @param maxcount
	 * @param callback
	 */
	public static void QryParkInnerCarInfo(Context context, String car_id, String park_code, String login_name, String audit_flag, String maxid,
			String maxcount, RequestCallback callback) {
		// All six parameters are added even when a value is null or empty.
		// QryParkShareOwnerSeatInfo, which filters out empty values, behaves differently.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("car_id", car_id);
		ICEParameterModel iceparam2 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparam3 = new ICEParameterModel("login_name", login_name);
		ICEParameterModel iceparam4 = new ICEParameterModel("audit_flag", audit_flag);
		ICEParameterModel iceparam5 = new ICEParameterModel("maxid", maxid);
		ICEParameterModel iceparam6 = new ICEParameterModel("maxcount", maxcount);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		// Code 83601024 pairs with an AuthentionModel reply. The callback does not sit on the
		// Transaction directly; it is wrapped in an AbstractRequestCallback that carries the reply
		// type.
		Transaction transaction = new Transaction(83601024, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<AuthentionModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 建议提交
	 * 
	 * @param context
	 * @param type
	 * @param content
	 * @param email
	 * @param phone
	 * @param devtype
	 * @param appversion
	 * @param model
	 * @param osmodel
	 * @param last_datetime
	 * @param park_name
	 * @param park_code
	 * @param obj_id
	 * @param photo_type
	 * @param photo_url
	 * @param callback
	 */
	public static void SysAddSuggest(Context context, String type, String content, String email, String phone, String devtype, String appversion,
			String model, String osmodel, String last_datetime, String park_name, String park_code, String obj_id, String photo_type, String photo_url,
			RequestCallback callback) {
		// params collects the text fields. paths starts empty and receives entries only through
		// the Utils.getPhotoUrl call further down.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		List<AttachmentModel> paths = new ArrayList<AttachmentModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("type", type);
		ICEParameterModel iceparam2 = new ICEParameterModel("content", content);
		ICEParameterModel iceparam3 = new ICEParameterModel("email", email);
		ICEParameterModel iceparam4 = new ICEParameterModel("phone", phone);
		ICEParameterModel iceparam5 = new ICEParameterModel("devtype", devtype);
		ICEParameterModel iceparam6 = new ICEParameterModel("appversion", appversion);
		ICEParameterModel iceparam7 = new ICEParameterModel("model", model);
		ICEParameterModel iceparam8 = new ICEParameterModel("osmodel", osmodel);
		ICEParameterModel iceparam9 = new ICEParameterModel("last_datetime", last_datetime);
		ICEParameterModel iceparama = new ICEParameterModel("park_name", park_name);
		ICEParameterModel iceparamb = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparamc = new ICEParameterModel("obj_id", obj_id);
		ICEParameterModel iceparamd = new ICEParameterModel("photo_type", photo_type);

		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		params.add(iceparam9);
		params.add(iceparama);
		params.add(iceparamb);
		params.add(iceparamc);
		params.add(iceparamd);
		// photo_url is added last, after the thirteen plain fields. Its value comes from
		// Utils.getPhotoUrl, which is also handed the paths list that the next statement reads
		// from.
		ICEParameterModel iceparame = new ICEParameterModel("photo_url", Utils.getPhotoUrl(paths, photo_url));
		params.add(iceparame);
		// The first attachment is removed from paths and sent as a code-100 transaction. paths,
		// now holding only the remaining attachments, goes to UploadFileListener together with
		// params and the final code 81706001, so the attachment transaction is what starts the
		// chain.
		Transaction transaction = new Transaction(100, paths.remove(0), new UploadFileListener(context, 81706001, paths, params, new AbstractRequestCallback(
				context, new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {}));
		requestTransaction(context, transaction);
	}
	
	/**
	 * 园内车邀请，加入园内车信息
	 * 
	 * @param context
	 * @param cust_id
	 * @param park_code
	 * @param login_name
	 * @param remark
	 * @param park_name
	 * @param car_id
	 * @param cust_name
	 * @param assistant_info
	 * @param callback
	 */
	public static void AddParkInnerCarInfo(Context context, String cust_id, String park_code, String login_name, String remark, String park_name, String car_id,
			String cust_name, String assistant_info, RequestCallback callback) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel iceparam2 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparam3 = new ICEParameterModel("login_name", login_name);
		ICEParameterModel iceparam4 = new ICEParameterModel("remark", remark);
		ICEParameterModel iceparam5 = new ICEParameterModel("park_name", park_name);
		ICEParameterModel iceparam6 = new ICEParameterModel("car_id", car_id);
		ICEParameterModel iceparam7 = new ICEParameterModel("cust_name", cust_name);
		ICEParameterModel iceparam8 = new ICEParameterModel("assistant_info", assistant_info);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		Transaction transaction = new Transaction(83601021, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 查询指定经度、维度、距离的停车场在线支付统计
	 * 
	 * @param context
	 * @param lat
	 * @param lng
	 * @param distance
	 * @param callback
	 */
	public static void QryParkInfoCntOnPayAndShare(Context context, double lat, double lng, int distance, RequestCallback callback) {
		// Coordinates are scaled to integer millionths of a degree and truncated toward zero by
		// the int cast. For example, lat 31.2345678 becomes 31234567.8 and then 31234567, and
		// -0.0000015 becomes -1. At most 180 × 1,000,000 = 180,000,000, so the value fits in an
		// int. distance is sent as its decimal text.
		QryParkInfoCntOnPayAndShare(context, String.valueOf((int) (lat * 1000000)), String.valueOf((int) (lng * 1000000)), String.valueOf(distance), callback);
	}

	/**
	 * 查询指定经度、维度、距离的停车场在线支付统计
	 * 
	 * @param context
	 * @param lat
	 * @param lng
	 * @param distance
	 * @param callback
	 */
	public static void QryParkInfoCntOnPayAndShare(Context context, String lat, String lng, String distance, RequestCallback callback) {
		// Builds the request from the three strings as given, with no scaling. Callers that
		// already hold scaled text can skip the double overload.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("lat", lat));
		params.add(new ICEParameterModel("lng", lng));
		params.add(new ICEParameterModel("distance", distance));
		Transaction transaction = new Transaction(83601051, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Result83601051>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}

	/**
	 * 车主车位信息申请
	 * 
	 * @param context
	 * @param login_name
	 * @param cust_id
	 * @param cust_name
	 * @param mobile
	 * @param park_code
	 * @param park_name
	 * @param seat_share_code
	 * @param seat_type
	 * @param description
	 * @param remark
	 * @param pictures
	 * @param callback
	 */
	public static void AddParkShareOwnerSeatInfo(Context context, String login_name, String cust_id, String cust_name, String mobile, String park_code,
			String park_name, String seat_share_code, String seat_type, String description, String remark, ArrayList<String> pictures,
			RequestCallback callback) {
		// Same setup as SysAddSuggest: params for text fields, and paths filled only when a
		// picture needs uploading.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		List<AttachmentModel> paths = new ArrayList<AttachmentModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("login_name", login_name);
		ICEParameterModel iceparam2 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel iceparam3 = new ICEParameterModel("cust_name", cust_name);
		ICEParameterModel iceparam4 = new ICEParameterModel("mobile", mobile);
		ICEParameterModel iceparam5 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparam6 = new ICEParameterModel("park_name", park_name);
		ICEParameterModel iceparam7 = new ICEParameterModel("seat_share_code", seat_share_code);
		ICEParameterModel iceparam8 = new ICEParameterModel("seat_type", seat_type);
		ICEParameterModel iceparam9 = new ICEParameterModel("description", description);
		ICEParameterModel iceparama = new ICEParameterModel("remark", remark);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		params.add(iceparam9);
		params.add(iceparama);
		// pictures must not be null, because size() is read before the loop.
		int size = pictures.size();
		// Exactly six parameters, url1 to url6, are always added. For example, with two pictures,
		// url1 and url2 get Utils.getPhotoUrl results and url3 to url6 are empty strings. Any
		// pictures past the sixth are not sent.
		for(int i = 0; i < 6; ++i) {
			params.add(new ICEParameterModel("url" + (i+1), i < size ? Utils.getPhotoUrl(paths, pictures.get(i)) : ""));
		}
		// Assigned in both branches below, so it is never null when it reaches requestTransaction.
		Transaction transaction = null;
		// paths stays empty when the getPhotoUrl calls added nothing, for example when pictures is
		// empty. In that case the request goes out directly under 83601011 and is read as
		// JsonModel of AuthenIdModel.
		if(paths.isEmpty()) {
			transaction = new Transaction(83601011, params, new AbstractRequestCallback(context,
					new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		}else {
			// With attachments, the first one is removed and sent as code 100, and
			// UploadFileListener gets the rest with the final code 83601011. In this branch the
			// reply type is JsonModel of Object rather than AuthenIdModel.
			transaction = new Transaction(100, paths.remove(0), new UploadFileListener(context, 83601011, paths, params, new AbstractRequestCallback(
					context, new TypeToken<JsonModel<Object>>() {}.getType(), callback) {}));
		}
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车主车位信息重新提交
	 * 
	 * @param context
	 * @param login_name
	 * @param cust_id
	 * @param cust_name
	 * @param mobile
	 * @param park_code
	 * @param park_name
	 * @param seat_share_code
	 * @param seat_type
	 * @param description
	 * @param remark
	 * @param pictures
	 * @param callback
	 */
	public static void ResubmitParkShareOwnerSeatInfo(Context context, String login_name, String cust_id, String cust_name, String mobile, String park_code,
			String park_name, String seat_share_code, String seat_type, String description, String remark, ArrayList<String> pictures,
			RequestCallback callback) {
		// Builds exactly the same parameter list as AddParkShareOwnerSeatInfo, field for field.
		// Only the final transaction code differs: 83601048 instead of 83601011.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		List<AttachmentModel> paths = new ArrayList<AttachmentModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("login_name", login_name);
		ICEParameterModel iceparam2 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel iceparam3 = new ICEParameterModel("cust_name", cust_name);
		ICEParameterModel iceparam4 = new ICEParameterModel("mobile", mobile);
		ICEParameterModel iceparam5 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparam6 = new ICEParameterModel("park_name", park_name);
		ICEParameterModel iceparam7 = new ICEParameterModel("seat_share_code", seat_share_code);
		ICEParameterModel iceparam8 = new ICEParameterModel("seat_type", seat_type);
		ICEParameterModel iceparam9 = new ICEParameterModel("description", description);
		ICEParameterModel iceparama = new ICEParameterModel("remark", remark);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		params.add(iceparam9);
		params.add(iceparama);
		// Again always six url parameters, padded with empty strings when fewer pictures are
		// given, and pictures must not be null.
		int size = pictures.size();
		for(int i = 0; i < 6; ++i) {
			params.add(new ICEParameterModel("url" + (i+1), i < size ? Utils.getPhotoUrl(paths, pictures.get(i)) : ""));
		}
		Transaction transaction = null;
		// Same two-way choice as in AddParkShareOwnerSeatInfo. It goes direct with an
		// AuthenIdModel reply when nothing is queued for upload.
		if(paths.isEmpty()) {
			transaction = new Transaction(83601048, params, new AbstractRequestCallback(context,
					new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		}else {
			// Removing index 0 is safe here because this branch runs only when paths is not empty.
			// The listener receives the remaining attachments and the code 83601048.
			transaction = new Transaction(100, paths.remove(0), new UploadFileListener(context, 83601048, paths, params, new AbstractRequestCallback(
					context, new TypeToken<JsonModel<Object>>() {}.getType(), callback) {}));
		}
		requestTransaction(context, transaction);
	}
	
	/**
	 * 转入余额
	 * 
	 * @param context
	 * @param cust_id
	 * @param transamt
	 * @param callback
	 */
	public static void IncomeToBalance(Context context, String cust_id, String transamt, RequestCallback callback) {
		// Sends cust_id and transamt as given. transamt is text, so the caller formats the amount,
		// and the reply body is read only as a generic Object.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("cust_id", cust_id));
		params.add(new ICEParameterModel("transamt", transamt));
		Transaction transaction = new Transaction(83601055, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Object>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}

	/**
	 * 取消车位共享订单
	 * 
	 * @param context
	 * @param id
	 * @param callback
	 */
	public static void SetShareSeatParkingOrderCancel(Context context, String id, RequestCallback callback) {
		// A single id parameter under code 83601053. The reply is read as JsonModel of Object, so
		// only the envelope carries typed data.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("id", id));
		Transaction transaction = new Transaction(83601053, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Object>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 查询指定车位共享信息对应的停车信息
	 * 
	 * @param context
	 * @param share_seat_code
	 * @param park_code
	 * @param callback
	 */
	public static void QryParkIngInfoByShareCode(Context context, String share_seat_code, String park_code, RequestCallback callback) {
		// Sends share_seat_code then park_code under code 83601054, and parses the reply into
		// ParkIngModel.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("share_seat_code", share_seat_code);
		ICEParameterModel iceparam2 = new ICEParameterModel("park_code", park_code);
		params.add(iceparam1);
		params.add(iceparam2);
		Transaction transaction = new Transaction(83601054, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<ParkIngModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车主车位共享信息发布
	 * 
	 * @param context
	 * @param park_code
	 * @param park_name
	 * @param seat_share_code
	 * @param login_name
	 * @param cust_id
	 * @param share_type
	 * @param share_day_array
	 * @param start_time
	 * @param end_time
	 * @param callback
	 */
	public static void IssueParkShareSeatInfo(Context context, String park_code, String park_name, String seat_share_code, String login_name, String cust_id,
			String share_type, String share_day_array, String start_time, String end_time, RequestCallback callback) {
		// The nine parameters are added in the declared argument order. share_day_array,
		// start_time and end_time are passed on as the caller formatted them, with no check here.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("park_code", park_code);
		ICEParameterModel iceparam2 = new ICEParameterModel("park_name", park_name);
		ICEParameterModel iceparam3 = new ICEParameterModel("seat_share_code", seat_share_code);
		ICEParameterModel iceparam4 = new ICEParameterModel("login_name", login_name);
		ICEParameterModel iceparam5 = new ICEParameterModel("cust_id", cust_id);
		ICEParameterModel iceparam6 = new ICEParameterModel("share_type", share_type);
		ICEParameterModel iceparam7 = new ICEParameterModel("share_day_array", share_day_array);
		ICEParameterModel iceparam8 = new ICEParameterModel("start_time", start_time);
		ICEParameterModel iceparam9 = new ICEParameterModel("end_time", end_time);
		params.add(iceparam1);
		params.add(iceparam2);
		params.add(iceparam3);
		params.add(iceparam4);
		params.add(iceparam5);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		params.add(iceparam9);
		// Code 83601031, with the reply read as JsonModel of AuthenIdModel.
		Transaction transaction = new Transaction(83601031, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车位共享信息修改
	 * 
	 * @param context
	 * @param id
	 * @param share_type
	 * @param share_day_array
	 * @param start_time
	 * @param end_time
	 * @param callback
	 */
	public static void ModifyParkShareSeatInfo(Context context, String id, String share_type, String share_day_array, String start_time, String end_time,
			RequestCallback callback) {
		// Sends the record id plus the four schedule fields under code 83601046. Park and owner
		// fields are not resent.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("id", id);
		ICEParameterModel iceparam6 = new ICEParameterModel("share_type", share_type);
		ICEParameterModel iceparam7 = new ICEParameterModel("share_day_array", share_day_array);
		ICEParameterModel iceparam8 = new ICEParameterModel("start_time", start_time);
		ICEParameterModel iceparam9 = new ICEParameterModel("end_time", end_time);
		params.add(iceparam1);
		params.add(iceparam6);
		params.add(iceparam7);
		params.add(iceparam8);
		params.add(iceparam9);
		Transaction transaction = new Transaction(83601046, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车位共享状态修改
	 * 
	 * @param context
	 * @param id
	 * @param share_state
	 * @param callback
	 */
	public static void ModiParkShareSeatInfo(Context context, String id, String share_state, RequestCallback callback) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		ICEParameterModel iceparam1 = new ICEParameterModel("id", id);
		ICEParameterModel iceparam2 = new ICEParameterModel("share_state", share_state);
		params.add(iceparam1);
		params.add(iceparam2);
		// Uses the same code, 83601046, as ModifyParkShareSeatInfo, but sends only id and
		// share_state. Which fields change therefore depends on which parameter names are present.
		Transaction transaction = new Transaction(83601046, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车主车位信息查询，空参数不提交
	 * 
	 * @param context
	 * @param park_code
	 * @param seat_share_code
	 * @param login_name
	 * @param audit_flag
	 * @param maxid
	 * @param maxcount
	 * @param callback
	 */
	public static void QryParkShareOwnerSeatInfo(Context context, String park_code, String seat_share_code, String login_name, String audit_flag, String maxid,
			String maxcount, RequestCallback callback) {
		// Each argument is added only when TextUtils.isEmpty is false, meaning it is neither null
		// nor of length zero. Order is kept among the values that pass. If every argument is
		// empty, the request goes out with an empty list.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		if(!TextUtils.isEmpty(park_code)) {
			params.add(new ICEParameterModel("park_code", park_code));
		}
		if(!TextUtils.isEmpty(seat_share_code)) {
			params.add(new ICEParameterModel("seat_share_code", seat_share_code));
		}
		if(!TextUtils.isEmpty(login_name)) {
			params.add(new ICEParameterModel("login_name", login_name));
		}
		if(!TextUtils.isEmpty(audit_flag)) {
			params.add(new ICEParameterModel("audit_flag", audit_flag));
		}
		if(!TextUtils.isEmpty(maxid)) {
			params.add(new ICEParameterModel("maxid", maxid));
		}
		if(!TextUtils.isEmpty(maxcount)) {
			params.add(new ICEParameterModel("maxcount", maxcount));
		}
		// Code 83601014, with the reply read as JsonModel of PubShortModel.
		Transaction transaction = new Transaction(83601014, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<PubShortModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 
	 * @param context
	 * @param login_name
	 * @param cust_id
	 * @param trade_amt
	 * @param fee_amt
	 * @param trade_type
	 * @param account_info
	 * @param create_time 这里不需要了
	 * @param callback
	 */
	public static void AddAssetsWithDrawRecord(Context context, String login_name, String cust_id, String trade_amt, String fee_amt, String trade_type,
			String account_info, String create_time, RequestCallback callback) {
		// Sends six fields in fixed order under code 83601041. The amounts trade_amt and fee_amt
		// go as caller-formatted text.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("login_name", login_name));
		params.add(new ICEParameterModel("cust_id", cust_id));
		params.add(new ICEParameterModel("trade_amt", trade_amt));
		params.add(new ICEParameterModel("fee_amt", fee_amt));
		params.add(new ICEParameterModel("trade_type", trade_type));
		params.add(new ICEParameterModel("account_info", account_info));
		Transaction transaction = new Transaction(83601041, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Object>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * Sends login_name, trade_flag, maxid and maxcount without filtering, under code 83601043.
	 */
	public static void QryAssetsWithDrawRecord(Context context, String login_name, String trade_flag, String maxid, String maxcount, 
			RequestCallback callback) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("login_name", login_name));
		params.add(new ICEParameterModel("trade_flag", trade_flag));
		params.add(new ICEParameterModel("maxid", maxid));
		params.add(new ICEParameterModel("maxcount", maxcount));
		// The reply is parsed with Result83601041 even though the request code is 83601043.
		Transaction transaction = new Transaction(83601043, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Result83601041>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}

	/**
	 * 车位共享信息查询
	 * 
	 * @param context
	 * @param park_code
	 * @param maxid
	 * @param maxcount
	 * @param callback
	 */
	public static void QryParkShareSeatInfoEx(Context context, String park_code, String maxid, String maxcount, RequestCallback callback) {
		// Sends park_code, maxid and maxcount under code 83601047, and reads the reply into
		// Result83601047.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("park_code", park_code));
		params.add(new ICEParameterModel("maxid", maxid));
		params.add(new ICEParameterModel("maxcount", maxcount));
		Transaction transaction = new Transaction(83601047, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Result83601047>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车位共享信息查询
	 * 
	 * @param context
	 * @param park_code
	 * @param seat_share_code
	 * @param login_name
	 * @param share_type
	 * @param maxid
	 * @param maxcount
	 * @param callback
	 */
	public static void QryParkShareSeatInfo(Context context, String park_code, String seat_share_code, String login_name, String share_type, String maxid,
			String maxcount, RequestCallback callback) {
		// Unlike QryParkShareOwnerSeatInfo, all six fields are sent here even when null or empty.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();

		// login_name goes first, ahead of park_code. The list order differs from the argument
		// order.
		params.add(new ICEParameterModel("login_name", login_name));
		params.add(new ICEParameterModel("park_code", park_code));
		params.add(new ICEParameterModel("seat_share_code", seat_share_code));
		params.add(new ICEParameterModel("share_type", share_type));
		params.add(new ICEParameterModel("maxid", maxid));
		params.add(new ICEParameterModel("maxcount", maxcount));

		Transaction transaction = new Transaction(83601033, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<ShortShareInfoModel>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 共享车位订单提交
	 * 
	 * @param context
	 * @param login_name
	 * @param cust_id
	 * @param car_id
	 * @param seat_share_code
	 * @param create_time
	 * @param leave_time
	 * @param park_code
	 * @param callback
	 */
	public static void AddParkShareSeatParkingOrder(Context context, String login_name, String cust_id, String car_id, String seat_share_code,
			String create_time, String leave_time, String park_code, RequestCallback callback) {
		// Builds eight parameters under code 83601036, and the reply is read as JsonModel of
		// Object.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("login_name", login_name));
		params.add(new ICEParameterModel("cust_id", cust_id));
		params.add(new ICEParameterModel("car_id", car_id));
		params.add(new ICEParameterModel("seat_share_code", seat_share_code));
		params.add(new ICEParameterModel("create_time", create_time));
		params.add(new ICEParameterModel("leave_time", leave_time));
		// trade_amount is not taken from the caller. It is always the literal text "0".
		params.add(new ICEParameterModel("trade_amount", "0"));
		params.add(new ICEParameterModel("park_code", park_code));
		Transaction transaction = new Transaction(83601036, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Object>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
	
	/**
	 * 车位结构图查询
	 * 
	 * @param context
	 * @param park_code
	 * @param callback
	 */
	public static void GetParkFloorPlan(Context context, String park_code, RequestCallback callback) {
		// The one park_code parameter goes under code 83601049, and the reply is parsed into
		// Result83601049.
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("park_code", park_code));
		Transaction transaction = new Transaction(83601049, params, new AbstractRequestCallback(context,
				new TypeToken<JsonModel<Result83601049>>() {}.getType(), callback) {});
		requestTransaction(context, transaction);
	}
}
