package com.weltaria.api.utils;

/**
 * Shared request values.
 */
public class aX {
	public static int requestAdsCount = 0;// 广告请求次数, sent as rqcount
	public static double DBTLOCVER = 0;// 本地config版本, sent as dbtLocVer for adapter 21
}
