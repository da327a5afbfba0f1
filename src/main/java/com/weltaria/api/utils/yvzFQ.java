/*
 * Writes a debug-level line to the Android log under the given tag.
 */
package com.weltaria.api.utils;

import android.util.Log;

/**
 * Debug log lines.
 */
public class yvzFQ {

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}
}
