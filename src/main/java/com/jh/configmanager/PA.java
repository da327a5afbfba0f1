/*
 * Integer codes for the five ad types, numbered from 1 for banner to 5 for video.
 */
package com.jh.configmanager;

/**
 * Ad type codes.
 */
public class PA {
	public static final int ADS_TYPE_BANNER = 1;
	public static final int ADS_TYPE_INTERS = 2;
	public static final int ADS_TYPE_SPLASH = 3;
	public static final int ADS_TYPE_NATIVE = 4;
	public static final int ADS_TYPE_VIDEO = 5;
}
