/*
 * Static helpers that make blocking HTTP calls: a GET and a form-encoded POST that return the
 * response body as text, a multipart file upload that returns the body, and an image download
 * decoded into a Bitmap. Each call builds its own client or connection, applies a timeout, and
 * releases it in a finally block, so calls share no state besides the log tag. The shorter
 * overloads use TIME_OUT and the upload uses 60 seconds. Failures are caught and logged, not
 * thrown: GET, POST and image calls return null, while the upload returns an empty string.
 */
package com.ice.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * <b>功能：</b>网络请求帮助类<br>
 * <b>使用：</b>使用时调用相应的方法即可<br>
 */

public class ICEHttpHelper {
    private static final String TAG = "HttpHelper";

    /**
     * Default timeout in milliseconds, used for both connect and read by the overloads that take
     * no outTime.
     */
    private static final int TIME_OUT = 30000;

    /**
     * Get请求，获得返回数据
     *
     * @param urlString 请求地址
     * @param params    请求参数
     * @return 返回内容，出错时为null
     */
    public static String executeHttpGet(String urlString, List<ICEParameterModel> params) {
        return executeHttpGet(urlString, params, TIME_OUT);
    }

    /**
     * The query string is appended only when params is non-null, so a null list gives the bare URL
     * and an empty list gives urlString followed by a lone '?'. outTime bounds both connecting and
     * each socket read.
     */
    public static String executeHttpGet(String urlString, List<ICEParameterModel> params, int outTime) {
        String paramsString = "";
        if (params != null) {
            paramsString = "?" + getParameterToString(params);
        }
        // httpclient starts as null so that the finally block can tell whether the client was
        // created before it shuts down its connection manager.
        HttpClient httpclient = null;
        HttpResponse response;
        HttpGet httpget;
        String result = null;
        try {
            ICELog.i(TAG, "\u8fde\u63a5\u670d\u52a1\u5668\u5730\u5740\uff1a" + urlString + paramsString);
            httpclient = new DefaultHttpClient();
            // 注意：HttpGet不能使用通过添加参数NameValuePair对象的方式来添加参数
            // 而应该直接拼接到URL上。
            httpget = new HttpGet(urlString + paramsString);
            // 设置连接超时
            HttpConnectionParams.setConnectionTimeout(
                    httpget.getParams(), outTime);
            // 设置返回时间
            HttpConnectionParams.setSoTimeout(httpget.getParams(), outTime);
            // Any status code reaches the next line, and the body is read as text either way, so
            // an error page is returned just like a successful reply.
            response = httpclient.execute(httpget);
            /* 将输入流转化成字符串 */
            result = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            ICELog.e(TAG, "get\u8bf7\u6c42\u9519\u8bef\uff1a" + e.toString());
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        ICELog.i(TAG, "\u8fd4\u56de\u503c\uff1a" + result);
        return result;
    }

    /**
     * Post请求
     *
     * @param urlString 请求地址
     * @param params    请求参数
     * @return 返回内容，出错时为null
     */
    public static String executeHttpPost(String urlString, List<ICEParameterModel> params) {
        return executeHttpPost(urlString, params, TIME_OUT);
    }

    /**
     * Unlike the GET variant, outTime sets only the connection timeout on the client here; no
     * socket read timeout is set.
     */
    public static String executeHttpPost(String urlString, List<ICEParameterModel> params, int outTime) {
        ICELog.i(TAG, "\u8fde\u63a5\u670d\u52a1\u5668\u5730\u5740\uff1a" + urlString);
        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // 设置连接超时
            httpclient.getParams().setParameter("http.connection.timeout", outTime);

            HttpPost httppost = new HttpPost(urlString);

            // Each parameter becomes a form field, and UrlEncodedFormEntity url-encodes names and
            // values as UTF-8 in the request body, so nothing is encoded by hand.
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            for (ICEParameterModel param : params) {
                ICELog.i(TAG, "param==>name:" + param.getName() + ",value:" + param.getValue());
                formparams.add(new BasicNameValuePair(param.getName(),
                        param.getValue()));
            }
            UrlEncodedFormEntity uefEntity;
            uefEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
            httppost.setEntity(uefEntity);

            HttpResponse response = null;
            response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            ICELog.e(TAG, "post\u8bf7\u6c42\u9519\u8bef\uff1a" + e.toString());
            e.printStackTrace();
        } finally {
            // The client is created before the try, so shutdown always runs and frees its
            // connections even after a failure.
            httpclient.getConnectionManager().shutdown();
        }
        ICELog.i(TAG, "\u8fd4\u56de\u503c\uff1a" + result);
        return result;
    }

    //
    // 上传文件
    //
    public static String executeUploadFile(String paramName,
                                           String filePath, String urlString) {
        // json starts as an empty string, so a failed upload and a response without a body both
        // return "" rather than null.
        String json = "";
        ICELog.i(TAG, "filePath\uff1a" + filePath);
        ICELog.i(TAG, "filePath\uff1a" + urlString);
        // 上传文件。
        HttpClient httpclient = new DefaultHttpClient();
        // HTTP/1.1 is forced, and a fixed 60-second connection timeout applies here in place of
        // TIME_OUT.
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter("http.connection.timeout", 60000);
        HttpPost httppost = new HttpPost(urlString);

        File file = new File(filePath);

        // The file goes as the single multipart part named paramName. FileBody reads it from
        // filePath only while the request is written, so a missing file shows up as an IOException
        // inside the try.
        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        mpEntity.addPart(paramName, cbFile);

        httppost.setEntity(mpEntity);
        HttpResponse response;
        try {
            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            if (resEntity != null) {
                // UTF-8 is used only when the response declares no charset of its own.
                json = EntityUtils.toString(resEntity, "utf-8");
                ICELog.i(TAG, "json\uff1a" + json);
            }
            if (resEntity != null) {
                // consumeContent releases whatever is left of the entity stream before the client
                // is shut down.
                resEntity.consumeContent();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return json;
    }

    //
    // 获取图片
    //
    public static Bitmap executeGetImage(String urlString) {
        return executeGetImage(urlString, TIME_OUT);
    }

    /**
     * Uses HttpURLConnection instead of HttpClient. BitmapFactory.decodeStream returns null for
     * data it cannot decode, so a null result means either a network failure or an image that
     * could not be decoded.
     */
    public static Bitmap executeGetImage(String urlString, int outTime) {
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap mBitmap = null;
        try {
            //获取连接
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(outTime);//超时设置
            conn.setReadTimeout(outTime);
            is = conn.getInputStream();//获得图片的数据流
            mBitmap = BitmapFactory.decodeStream(is);// 读取图像数据
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the connection is dropped, and each is null-checked
            // because an exception can occur before either is assigned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return mBitmap;
    }

    /**
     * 请求参数对象转拼接字符串
     *
     * @param params
     * @return
     */
    private static String getParameterToString(List<ICEParameterModel> params) {
        // Builds name=value pairs joined by '&' and encodes only the values; for example [a:"x y",
        // b:"1"] gives a=x+y&b=1& and then loses the trailing '&'.
        StringBuffer sb = new StringBuffer();
        if (params != null) {
            for (ICEParameterModel param : params) {
                sb.append(param.getName());
                sb.append("=");
                sb.append(encodeValue(param.getValue()));
                sb.append("&");
            }
            // 去掉末尾的"&"（空列表时没有）
            String paramsString = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            ICELog.i(TAG, "params\uff1a" + paramsString);
            return paramsString;
        } else {
            return "";
        }
    }

    /**
     * Returns null for a null value. The catch exists because the exception is checked; it returns
     * the raw value unchanged.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
