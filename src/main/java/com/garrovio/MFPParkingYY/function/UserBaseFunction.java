/*
 * Runs user account calls against the server. Login, the info query and the info update build
 * named parameters and go through request, which posts them and checks the reply's message code.
 * On success a per-call RowListener turns the reply into a handler message; otherwise the error
 * text is sent. fill copies the first data row into a UserModel, and successful results are also
 * written to Cache. Feedback goes through BackgroundServices with a typed callback instead.
 */
package com.garrovio.MFPParkingYY.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEThreadModel;
import com.ice.util.ICEJson;
import com.garrovio.MFPParkingYY.Cache;
import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.logc.AbstractRequestCallback;
import com.garrovio.MFPParkingYY.logc.BackgroundServices;
import com.garrovio.MFPParkingYY.logc.BackgroundServices.Transaction;
import com.garrovio.MFPParkingYY.logc.RequestCallback;
import com.garrovio.MFPParkingYY.model.AuthenIdModel;
import com.garrovio.MFPParkingYY.model.UserModel;
import com.garrovio.MFPParkingYY.model.json.JsonModel;
import com.garrovio.MFPParkingYY.tool.HttpToolEx;
import com.garrovio.MFPParkingYY.tool.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户账号业务：登录、个人信息查询与修改、意见反馈
 */
public class UserBaseFunction {

	// 用户登录
	private static final String SERVICE_ID_LOGIN = "89000001";
	// 个人信息查询
	private static final String SERVICE_ID_QUERY_PERSONAL_INFO = "89000002";
	// 个人信息修改
	private static final String SERVICE_ID_MODIFY_PERSONAL_INFO = "89000003";

	/** 登录：成功 what 1002，obj 为 UserModel（同时存入 Cache） */
	public static void login(final String username, final String password, String jpushRegId, Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("login_name", username));
		params.add(new ICEParameterModel("password", password));
		params.add(new ICEParameterModel("jpush_id", jpushRegId));
		request(params, SERVICE_ID_LOGIN, mHandler, new RowListener() {
			@Override
			public Message onRow(ICEJson json) {
				UserModel user = new UserModel();
				fill(user, json);
				// The reply does not carry the password, so the one the user typed is kept on the
				// model.
				user.setPassword(password);
				String session = json.getValue("/ANSWERS/0/ANS_MSG_HDR/SESSION_ID");
				// The session id comes from the reply header, and when that is empty it falls back
				// to the session field in the first data row.
				user.setSession_id(session.length() > 0 ? session : json.getValue(HttpToolEx.getData(0) + "/session"));
				Cache.setUser(user);
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = user;
				return msg;
			}
		});
	}

	/** 查询个人信息并更新 MyApplication.user：成功 what 1003 */
	public static void queryPersonalInfo(String memberId, Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("cust_id", memberId));
		request(params, SERVICE_ID_QUERY_PERSONAL_INFO, mHandler, new RowListener() {
			@Override
			public Message onRow(ICEJson json) {
				// Updates the in-memory user if there is one, else the cached user, else a new
				// model. This keeps the password and session set at login, which fill never
				// touches. The success message carries no object.
				UserModel user = MyApplication.user != null ? MyApplication.user : Cache.getUser();
				if (user == null) {
					user = new UserModel();
				}
				fill(user, json);
				MyApplication.user = user;
				Cache.setUser(user);
				Message msg = new Message();
				msg.what = 1003;
				return msg;
			}
		});
	}

	/** 修改昵称、性别、姓名、身份证号、头像：成功 what 24 */
	public static void modifyPersonalInfo(final UserModel user, Handler mHandler) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("cust_id", user.getMemberId()));
		params.add(new ICEParameterModel("nikename", user.getMemberNick()));
		params.add(new ICEParameterModel("gender", user.getMemberGender()));
		params.add(new ICEParameterModel("name", user.getMemberName()));
		params.add(new ICEParameterModel("idcode", user.getMemberPid()));
		params.add(new ICEParameterModel("photokey", user.getPhotoUrl()));
		request(params, SERVICE_ID_MODIFY_PERSONAL_INFO, mHandler, new RowListener() {
			@Override
			public Message onRow(ICEJson json) {
				// The object passed in is what gets cached, not values read back from the reply,
				// and only after the server reports success.
				Cache.setUser(user);
				Message msg = new Message();
				msg.what = 24;
				return msg;
			}
		});
	}

	/** 意见反馈（无图片）：81706001 */
	public static void SysAddSuggest(Context context, String type, String content, String phone, String park_name,
			String park_code, RequestCallback callback) {
		List<ICEParameterModel> params = new ArrayList<ICEParameterModel>();
		params.add(new ICEParameterModel("type", type));
		params.add(new ICEParameterModel("content", content));
		params.add(new ICEParameterModel("phone", phone));
		params.add(new ICEParameterModel("park_name", park_name));
		params.add(new ICEParameterModel("park_code", park_code));
		// Unlike the string ids above, this service id is an int. The reply is parsed as a
		// JsonModel of AuthenIdModel before it reaches callback, and the trailing braces create an
		// anonymous subclass of the callback.
		BackgroundServices.requestTransaction(context, new Transaction(81706001, params, new AbstractRequestCallback(
				context, new TypeToken<JsonModel<AuthenIdModel>>() {}.getType(), callback) {}));
	}

	private static void fill(UserModel user, ICEJson json) {
		// Each field is overwritten from the first data row path, including fields the reply
		// leaves out. The balance is read as a float.
		String row = HttpToolEx.getData(0);
		user.setMemberId(json.getValue(row + "/cust_id"));
		user.setPhone(json.getValue(row + "/mobile"));
		user.setMemberName(json.getValue(row + "/name"));
		user.setMemberNick(json.getValue(row + "/nikename"));
		user.setMemberGender(json.getValue(row + "/gender"));
		user.setMemberEmail(json.getValue(row + "/email"));
		user.setMemberPid(json.getValue(row + "/idcode"));
		user.setPhotoUrl(json.getValue(row + "/photokey"));
		user.setMemberBalance(json.getValueToFloat(row + "/member_balance"));
	}

	private interface RowListener {
		Message onRow(ICEJson json);
	}

	/**
	 * onRow runs inside setRunOperation and builds the message that is then sent to the handler.
	 */
	private static void request(List<ICEParameterModel> params, final String serviceId, Handler mHandler,
			final RowListener listener) {
		ICEThreadModel tm = new ICEThreadModel(mHandler);
		tm.setThreadListener(new ICEThreadModel.ThreadListener() {
			@Override
			public void setRunOperation(List<ICEParameterModel> params, Handler mHandler) {
				try {
					ICEJson json = new ICEJson();
					json.parsingJson(HttpToolEx.executePostByClient(HttpToolEx.onRequestFormat(params, serviceId)));
					// An MSG_CODE of "0" in the first answer header means success. Any other
					// value, including an empty one, sends MSG_TEXT as an error return.
					if ("0".equals(json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"))) {
						mHandler.sendMessage(listener.onRow(json));
					} else {
						Tool.sendErrorReturnHander(mHandler, json.getValue("/ANSWERS/0/ANS_MSG_HDR/MSG_TEXT"));
					}
				} catch (ClientProtocolException e) {
					// Network and protocol failures use sendErrorHander, a different Tool method
					// from the one used for server-reported errors.
					Tool.sendErrorHander(mHandler, e.toString());
				} catch (IOException e) {
					Tool.sendErrorHander(mHandler, e.toString());
				}
			}
		});
		tm.startICEThread(params);
	}
}
