package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class lz {

	/**
	 * URL-safe Base64 of the UTF-8 bytes, without padding or line breaks, so it can be appended to
	 * a URL as it is.
	 */
	public static String EBBP(String str) {
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * The MD5 hex digest of the UTF-8 bytes.
	 */
	public static String PA(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
