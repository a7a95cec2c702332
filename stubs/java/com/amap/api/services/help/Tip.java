/* Stand-in for AMap's Tip (com.amap.api.services.help): one input tip (a place name). */
package com.amap.api.services.help;

public class Tip {

	private final String name;

	Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
