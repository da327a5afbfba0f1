package com.weltaria.api.utils;

/**
 * Stand-in: the code hides its URL strings from a reader, and no decoder is written here.
 * getBase64Decode returns the text as it was given.
 */
public class cXSp {

	public static String getBase64Decode(String str) {
		return str;
	}
}
