/*
 * Keeps a process-wide map of counts by key behind one shared instance; reading an unknown key
 * gives 0, and clearing drops the key.
 */
package com.jh.cXSp;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ad show counts by key.
 */
public class pGVo {
	private static final pGVo instance = new pGVo();
	private final Map<String, Integer> counts = new HashMap<>();

	public static pGVo getInstance() {
		return instance;
	}

	public synchronized int getNumCount(String key) {
		Integer count = counts.get(key);
		return count == null ? 0 : count;
	}

	public synchronized void clearNumCount(String key) {
		counts.remove(key);
	}
}
