/*
 * Looks up a class by name, finds a public method with the given parameter types and invokes it on
 * the given object, returning that method's result. Reflection failures are caught and returned as
 * an ICEReflectResult carrying a code, which isSuccess reads back; any other return value reads as
 * 0.
 */
package com.ice.debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 跟Debug捆绑的反射类
 *
 */
public class ICEReflect {
	
	private static final String TAG = "ICEReflect";
	
	/**
	 * 对反射之后的方法进行吧操作.会屏蔽反射的特殊异常
	 * @param oClass 对应的对象
	 * @param tClass 对应的类
	 * @param tFunction 对应的方法
	 * @param a_ClassList 对应的属性
	 * @param a_Parameter 对应的属性值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Object reflect(Object oClass, String tClass, String tFunction, Class<?>[]  a_ClassList, Object[] a_Parameter) {
		
		Object o = null;
		
		try {
			// 在一些class.属性等的机构中.判别出方法.并且执行他的方法
			@SuppressWarnings("rawtypes")
			Class Debug = Class.forName(tClass);
			// getMethod sees public methods only, inherited ones included; a null oClass suits
			// static methods.
			Method moFuction = Debug.getMethod(tFunction, a_ClassList);
			o = moFuction.invoke(oClass, a_Parameter);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// Codes are 1 for class not found, 2 for method not found, 3 for bad arguments or
			// access, and 4 when the invoked method threw.
			o = new ICEReflectResult(1);
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			o = new ICEReflectResult(2);
			
		} catch (IllegalArgumentException e) {
			ICELog.e(TAG, "反射函数失败.原因为" + e.getMessage());
			e.printStackTrace();
			o = new ICEReflectResult(3);
			
		} catch (IllegalAccessException e) {
			ICELog.e(TAG, "反射函数失败.原因为" + e.getMessage());
			e.printStackTrace();
			o = new ICEReflectResult(3);
			
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			o = new ICEReflectResult(4);
		}
		
		return o;
	}

	/**
	 * 反射结果返回的结果边值
	 * @param oBack
	 * @return
	 */
	public static int isSuccess(Object oBack) {
		int nType = 0;
		
		if (oBack instanceof ICEReflectResult) {
			ICEReflectResult reflectResult = (ICEReflectResult) oBack;
			nType = reflectResult.getType();
		}
		
		return nType;
	}	
}
