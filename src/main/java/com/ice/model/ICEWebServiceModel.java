/*
 * Holds the settings for a SOAP web service call: namespace, method name, service URL, SOAP action
 * and SOAP version number.
 */
package com.ice.model;

public class ICEWebServiceModel {
	
	//命名空间
	private String nameSpace;
	
	//调用方法
	private String methodName;
	
	//服务地址
	private String pathUrl;
	
	//调用对应方法的命令空间
	private String soapAction;
	
	//SOAP的版本号
	private int soapVersion;
	
	/**
	 * Leaves every field null or 0; no constructor sets soapVersion, so it stays 0 until
	 * setSoapVersion is called.
	 */
	public ICEWebServiceModel() {
		
	}

	/**
	 * 配置WebService信息
	 * @param methodName 调用方法
	 */
	public ICEWebServiceModel(String nameSpace, String methodName, String pathUrl) {
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.pathUrl = pathUrl;
		// The three-argument form fills soapAction with a fixed value; use the four-argument form
		// or setSoapAction to choose another.
		this.soapAction = "http://WebXml.com.cn/getMobileCodeInfo";
	}
	
	/**
	 * 配置WebService信息
	 */
	public ICEWebServiceModel(String nameSpace, String methodName, String pathUrl, String soapAction){
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.pathUrl = pathUrl;
		this.soapAction = soapAction;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getPathUrl() {
		return pathUrl;
	}

	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public int getSoapVersion() {
		return soapVersion;
	}

	public void setSoapVersion(int soapVersion) {
		this.soapVersion = soapVersion;
	}
}
