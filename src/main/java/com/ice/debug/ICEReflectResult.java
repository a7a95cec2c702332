/*
 * Holds the numeric failure code that ICEReflect.reflect returns in place of a result.
 */
package com.ice.debug;

/**
 * 反射类跳转之后出现的一些类型
 *
 */
public class ICEReflectResult {

	private int nType = 0;

	public ICEReflectResult(int nType) {
		this.nType = nType;
	}

	/**
	 * 获取结果
	 * @return 1.类未找到
	 */
	public int getType() {
		return nType;
	}
}
