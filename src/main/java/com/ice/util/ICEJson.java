/*
 * Parses a JSON text once into root and answers path queries against it. A failed or null parse
 * leaves root null, so every lookup finds nothing.
 */
package com.ice.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 按路径读取JSON，路径以"/"分隔，数字段为数组下标，如"/ANSWERS/0/ANS_MSG_HDR/MSG_CODE"
 */
public class ICEJson {

	private Object root;

	public void parsingJson(String json) {
		try {
			root = json == null ? null : new JSONTokener(json).nextValue();
		} catch (Exception e) {
			root = null;
		}
	}

	private Object find(String path) {
		Object node = root;
		for (String key : path.split("/")) {
			// Empty parts from a leading or doubled slash are skipped, so "/A" and "A" name the
			// same node.
			if (key.length() == 0) {
				continue;
			}
			if (node instanceof JSONObject) {
				node = ((JSONObject) node).opt(key);
			} else if (node instanceof JSONArray && key.matches("\\d+")) {
				node = ((JSONArray) node).opt(Integer.parseInt(key));
			} else {
				// A key that fits neither an object member nor an array index ends the walk with
				// no node.
				return null;
			}
		}
		return node == JSONObject.NULL ? null : node;
	}

	/**
	 * @return 节点的文本，不存在时为""
	 */
	public String getValue(String path) {
		Object node = find(path);
		if (node == null) {
			return "";
		}
		// Whole doubles print without a fraction: 12.0 gives "12".
		if (node instanceof Double && (Double) node == Math.rint((Double) node)) {
			return String.valueOf(((Double) node).longValue());
		}
		return node.toString();
	}

	/**
	 * @return 数组节点返回其长度，否则为整数值，不存在或不是数字时为0
	 */
	public int getValueToInt(String path) {
		Object node = find(path);
		if (node instanceof JSONArray) {
			return ((JSONArray) node).length();
		}
		// Other values go through their text and are truncated toward zero: "7.9" gives 7.
		return (int) getValueToDouble(path);
	}

	public double getValueToDouble(String path) {
		try {
			return Double.parseDouble(getValue(path).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public float getValueToFloat(String path) {
		return (float) getValueToDouble(path);
	}
}
