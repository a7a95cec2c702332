/*
 * Calls a SOAP web service through ksoap2 and returns the response body as text. The endpoint,
 * namespace, method name, SOAP action and SOAP version all come from the ICEWebServiceModel. Each
 * parameter is added in list order as a property of the request object, the envelope is sent in
 * .NET style, and the whole incoming body is turned into a string. Any failure during the call
 * yields null.
 */
package com.ice.network;

import com.ice.debug.ICELog;
import com.ice.model.ICEParameterModel;
import com.ice.model.ICEWebServiceModel;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ICEWebServiceHelper {

	private static final String TAG = "ICEWebServiceHelper";

	/**
	 * 访问WebService地址
	 * 
	 * @param webServiceModel
	 *            命名空间、方法名、地址、SOAPACTION及SOAP版本
	 * @param params
	 *            调用参数
	 * @return 返回内容，出错时为null
	 */
	public static String executeWebService(ICEWebServiceModel webServiceModel,
			List<ICEParameterModel> params) {
		String nameSpace = webServiceModel.getNameSpace();
		String methodName = webServiceModel.getMethodName();
		String pathUrl = webServiceModel.getPathUrl();
		String soapAction = webServiceModel.getSoapAction();
		int soapVersion = webServiceModel.getSoapVersion();
		ICELog.i(TAG, "nameSpace:" + nameSpace);
		ICELog.i(TAG, "methodName:" + methodName);
		ICELog.i(TAG, "pathUrl:" + pathUrl);
		ICELog.i(TAG, "soapAction:" + soapAction);
		ICELog.i(TAG, "soapVersion:" + soapVersion);

		// Properties are added in list order, which fixes the order of the argument elements in
		// the request.
		SoapObject soapObj = new SoapObject(nameSpace, methodName);
		for (int i = 0; i < params.size(); i++) {
			ICEParameterModel param = params.get(i);
			soapObj.addProperty(param.getName(), param.getValue());
			ICELog.i(TAG, "\u7b2c"+(i+1)+"\u4e2a\u53c2\u6570=>" + param.getName() + ":" + param.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				soapVersion);
		
		/**
		 * 设置调用该WebService方法接收的参数
		 */
		envelope.bodyOut = soapObj;
		// Switches ksoap2 to its .NET encoding style for the outgoing parameters.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObj);

		// 定义HttpTransportSE对象,PATHURL,代表WSDL文档的地址
		HttpTransportSE httpTranstation = new HttpTransportSE(pathUrl);
		SoapObject objValue = null;
		try {
			// 调用WebService(SOAPACTION,soapEnvelope)，其中SOAPACTION用于标识该WebService的服务
			httpTranstation.call(soapAction, envelope);
			// getResponse throws when the body is a SOAP fault, so a fault ends in the catch and
			// returns null.
			if (envelope.getResponse() == null) {
				ICELog.e(TAG, "111111111111111111111111111111111111111");
			}
			objValue = (SoapObject) envelope.bodyIn;
			ICELog.i("ICEWebServiceHelper", objValue.toString());
		} catch (Exception e) {
			e.printStackTrace();
			ICELog.e(TAG, e.toString());
			return null;
		}
		// SoapObject.toString gives ksoap2's own text dump of the response, not XML, so callers
		// must parse that format.
		return objValue.toString();
	}

}
