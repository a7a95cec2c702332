/*
 * Holds one name and value pair. getValue gives the value's toString text, and getObjValue gives
 * the object itself. Both constructors store the value the same way.
 */
package com.ice.model;

/**
 * 请求参数：名称与值(值可以是文本或任意对象)
 */
public class ICEParameterModel {

	private String name;
	private Object value;

	public ICEParameterModel(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public ICEParameterModel(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return 值的文本，没有值时为null
	 */
	public String getValue() {
		return value == null ? null : value.toString();
	}

	public Object getObjValue() {
		return value;
	}
}
