/*
 * Sends backend requests. onRequestFormat wraps a service id, the cached session id and the
 * parameters into the envelope JSON, and executePostByClient posts that JSON to the address from
 * getUrlPath. Callers read the reply through paths built by getData. The address is read from
 * preferences on every call, so a new setting applies to the next request without a restart.
 */
package com.garrovio.MFPParkingYY.tool;

import android.text.TextUtils;

import com.garrovio.MFPParkingYY.Cache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ice.model.ICEParameterModel;
import com.ice.util.ICEPreferences;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 后台接口请求：请求报文 {"REQUESTS":[{"REQ_MSG_HDR":{"SERVICE_ID","SESSION_ID"},"REQ_COMM_DATA":{参数}}]}，
 * POST 到 getUrlPath()。
 */
public class HttpToolEx {
	/**
	 * Used only when no server address has been saved in preferences.
	 */
	public static String URL_PATH = "http://api.parking.example:8085/kesb_req";
	public static String URL_PATH_TEST = "http://api-test.parking.example:8085/kesb_req";
	public static String URL_IMG_SERVER = "http://img.parking.example/";
	/** 连接设置（ICEPreferences）：kesb_req 接口的完整地址 */
	public static final String TAG_SERVER_URL = "tag_server_url";
	private static final int TIME_OUT = 30000;

	public static String getUrlPath() {
		// An empty or missing saved value falls back to URL_PATH.
		String url = new ICEPreferences().getData(TAG_SERVER_URL, "");
		return TextUtils.isEmpty(url) ? URL_PATH : url;
	}

	/** 连接设置所指服务器的 scheme://host:port（上传、图片与支付网关同在此服务器） */
	public static String getServerRoot() {
		URI uri = URI.create(getUrlPath());
		return uri.getScheme() + "://" + uri.getRawAuthority();
	}

	public static String onRequestFormat(List<ICEParameterModel> params, String serviceId) {
		JsonObject hdr = new JsonObject();
		hdr.addProperty("SERVICE_ID", serviceId);
		String session = Cache.getSession_id();
		// Without a cached session the header still carries SESSION_ID, as an empty string.
		hdr.addProperty("SESSION_ID", session == null ? "" : session);
		JsonObject data = new JsonObject();
		if (params != null) {
			for (ICEParameterModel p : params) {
				// The string value wins over the object value; either is sent as text, null
				// becomes "", and a repeated name keeps only its last value.
				Object v = p.getValue() != null ? p.getValue() : p.getObjValue();
				data.addProperty(p.getName(), v == null ? "" : String.valueOf(v));
			}
		}
		JsonObject req = new JsonObject();
		req.add("REQ_MSG_HDR", hdr);
		req.add("REQ_COMM_DATA", data);
		JsonArray reqs = new JsonArray();
		reqs.add(req);
		JsonObject root = new JsonObject();
		root.add("REQUESTS", reqs);
		return root.toString();
	}

	public static String executePostByClient(String json) throws ClientProtocolException, IOException {
		// A fresh client per call, with 30-second connect and read timeouts, so a call can block
		// for up to 30 seconds per phase and must not run on the UI thread.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIME_OUT);
		try {
			HttpPost post = new HttpPost(getUrlPath());
			StringEntity entity = new StringEntity(json, "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// The body is read fully before the finally block runs, because shutting down the
			// connection manager closes the stream.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public static String getData(int i) {
		// Builds the path of one answer record, e.g. 2 gives "/ANSWERS/0/ANS_COMM_DATA/2"; only
		// the first answer is addressed.
		return "/ANSWERS/0/ANS_COMM_DATA/" + i;
	}
}
