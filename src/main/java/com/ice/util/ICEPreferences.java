/*
 * Wraps the private "app_info" SharedPreferences. The typed setData overloads queue values on one
 * shared editor, saveData commits them all at once, and the getData overloads read stored values
 * directly with a fallback default. Values that are set but not yet committed are not returned by
 * getData.
 */
package com.ice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ice.ICEApplication;

public class ICEPreferences {
	private SharedPreferences sp;
	/**
	 * Created by the first setData call and reused for later writes, so saveData needs at least
	 * one setData call before it.
	 */
	private SharedPreferences.Editor editor = null;

	public ICEPreferences() {
		sp = ICEApplication.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
	}

	public void saveData() {
		// commit writes synchronously and returns a success flag, which is dropped here.
		editor.commit();
	}

	public void setData(String strKey, String strVlaue) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putString(strKey, strVlaue);
	}

	public void setData(String strKey, boolean booleanVlaue) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putBoolean(strKey, booleanVlaue);
	}

	public void setData(String strKey, float floatVlaue) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putFloat(strKey, floatVlaue);
	}

	public void setData(String strKey, int intVlaue) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putInt(strKey, intVlaue);
	}

	public void setData(String strKey, long longVlaue) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putLong(strKey, longVlaue);
	}

	public boolean getData(String strKey, boolean noneVlaue) {
		return sp.getBoolean(strKey, noneVlaue);
	}

	public float getData(String strKey, float noneVlaue) {
		return sp.getFloat(strKey, noneVlaue);
	}

	public int getData(String strKey, int noneVlaue) {
		return sp.getInt(strKey, noneVlaue);
	}

	public long getData(String strKey, long noneVlaue) {
		return sp.getLong(strKey, noneVlaue);
	}

	public String getData(String strKey, String noneVlaue) {
		return sp.getString(strKey, noneVlaue);
	}
}
