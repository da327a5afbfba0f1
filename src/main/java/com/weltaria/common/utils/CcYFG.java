package com.weltaria.common.utils;

public class CcYFG {

	/**
	 * The value's text, or def when the value is null.
	 */
	public static String PA(Object value, String def) {
		return value == null ? def : value.toString();
	}
}
