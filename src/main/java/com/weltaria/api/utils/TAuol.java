/*
 * Builds request URLs for tracking, configuration, ad fetching and click reporting by gathering
 * app and device fields into a map under the short keys below, then joining them as URL-encoded
 * key=value pairs. Most values are read through lz.getInstance(), which initParams hands the
 * Context to. getURL and getDbtClickURL pass the joined query through
 * com.weltaria.common.utils.lz.EBBP and put the result after a single ENCODE_DATA= parameter,
 * while getConfigURL and getDobestTrackURL send the pairs as they are. The static ts, set by each
 * constructor call, becomes rqtime in every instance's ad and config maps.
 */
package com.weltaria.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.api.config.bean.ConfigRootBean;
import com.weltaria.common.utils.CcYFG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TAuol {
	/**
	 * Shared by all instances: each constructor call overwrites it, so requests carry the creation
	 * time of the latest TAuol, not the time they are built.
	 */
	private static long ts;
	/**
	 * These values are the parameter names the servers receive, so changing a value changes the
	 * request while renaming a constant does not.
	 */
	public static final String AdapterID = "AdapterID";
	public static final String AppName = "pn"; // 应用名称标识
	public static final String AppPackageName = "pk";// 应用包名
	public static final String AppVersion = "pv";// 应用版本
	public static final String DeviceOS = "os";// 操作系统标识
	public static final String DeviceOperators = "ope";// 运营商
	public static final String DeviceNetWork = "net";// 网络类型
	public static final String DeviceSIM = "sim";// 运营商串
	public static final String DeviceAndroidID = "aid";// andoridID
	public static final String DeviceIMSI = "imsi";// IMSI
	public static final String DeviceIMEI = "imei";// IMEI
	public static final String DeviceUUID = "uuid";// UUID
	public static final String DeviceOAID = "oaid";// OAID
	public static final String DeviceUA = "ua";// UA
	public static final String DeviceBrand = "brd";// 品牌
	public static final String DeviceMode = "mode";
	public static final String DeviceOSVersion = "osv";// 系统版本号
	public static final String DeviceDensity = "den";// 像素密度
	public static final String DeviceSceenWidth = "sw";// 屏幕的宽度(px)
	public static final String DeviceSceenHeight = "sh";// 屏幕的高度(px)
	public static final String CONFIGVersion = "confver";// Config有版本号;
	public static final String DBTAPIVersion = "dbtver";// DBTAPI的版本号;
	public static final String DeviceNumber = "number"; //电话号码;
	public static final String DbtLocVer = "dbtLocVer";// config版本,
	public static final String AppIsDebug = "debug";// 是否是测试版本
	public static final String AppChannel = "channel";// 渠道值
	public static final String DeviceLanguage = "lan";// APP Lan
	public static final String DeviceMac = "mac";// MAC
	public static final String DeviceSSID = "ssid";// WifiSSID
	public static final String DeviceBSSID = "bssid";// WifiBSSID
	public static final String DeviceWifiRssi = "rssi";// Wifi-Rssi
	public static final String DeviceType = "devtype";// 设备类型
	public static final String DeviceLongitude = "lng";// 经度
	public static final String DeviceLatitude = "lat";// 纬度
	public static final String DeviceOrientation = "ori";
	public static final String DeviceAndroidICCID = "iccid";
	public static final String GoogleAdsId = "google_ads_id";
	public static final String TrackType = "tcktype";
	public static final String DBTType = "adtype";
	public static final String DBTRequestCount = "rqcount";
	public static final String DBTRequestPositionType = "rqtype";
	public static final String DBTW = "w";
	public static final String DBTH = "h";
	public static final String DBTClickAdsType = "clktype";
	public static final String DBTRequestTime = "rqtime";

	public static final String AdsCfgVer = "adsCfgVer";

	public static final String APIPublishId = "pid";
	public static final String APILocationId = "lid";
	public static final String APIOrtherId = "oid";

	/**
	 * Resets the shared ts, which also changes the rqtime reported by instances created earlier.
	 */
	public TAuol() {

		ts = System.currentTimeMillis();
	}
	/**
	 * Forwards the Context to lz.getInstance(), from which the getters below read.
	 */
	public void initParams(Context context) {
		lz.getInstance().initParams(context);
	}
	/**
	 * Each value is URL encoded in its text form, so a null value is sent as null. Pair order
	 * follows HashMap iteration, so it is not fixed.
	 */
	public static String getDobestTrackURL(Context context, String action,
			Object type, int adapterPost) {
		// getDobestTrackParams always puts nine distinct keys, so the query branch below always
		// runs.
		Map<String, Object> paramesMap = getDobestTrackParams(context, action,
				type, adapterPost);
		// The endpoint is kept encoded and decoded through cXSp.getBase64Decode before the query
		// is appended.
		String baseUrl = cXSp
				.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa");
		// Stays null until the last pair is appended, so the result is either the full URL or
		// null.
		String urls = null;
		StringBuilder urlsb = new StringBuilder(baseUrl);
		if (paramesMap != null && !paramesMap.isEmpty()) {
			urlsb.append("?");

			Iterator<Map.Entry<String, Object>> iterator = paramesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> e = iterator.next();
				urlsb.append(e.getKey());
				urlsb.append('=');
				urlsb.append(urlEncode(String.valueOf(e.getValue())));
				// Separators go only between pairs; after the final pair the URL is taken, e.g.
				// a=1 then b=2 gives base?a=1&b=2.
				if (iterator.hasNext())
					urlsb.append('&');
				else {
					urls = urlsb.toString();
				}
			}
		}
		return urls;
	}

	public static Map<String, Object> getDobestTrackParams(Context context,
			String action, Object type, int adapterPost) {
		Map<String, Object> mapData = new HashMap<>();
		// AdapterID holds whatever CcYFG.PA returns for the boxed id and the string 0.
		mapData.put(AdapterID, CcYFG.PA(Integer.valueOf(adapterPost), "0"));
		mapData.put(DBTRequestPositionType, action);
		// Stored as given; getDobestTrackURL turns it into text with String.valueOf.
		mapData.put(TrackType, type);
		mapData.put(AppPackageName, getAppPackageName(context));
		mapData.put(AppName, getAppName(context));
		mapData.put(AppVersion, getAppVersion(context));
		mapData.put(AppChannel, getAppChannel(context));
		mapData.put(DeviceOS, getDeviceOS());
		// Unlike getURLParamesBan, which sends the shared ts, this stamp is the current time in
		// milliseconds when the map is built.
		mapData.put(DBTRequestTime, Long.toString(System.currentTimeMillis()));
		return mapData;
	}

	/**
	 * Uses the same parameter map as getURL but sends the pairs as plain URL-encoded query text
	 * after a different encoded base address; null values become empty strings through urlEncode.
	 */
	public String getConfigURL(Context context, String action, int adapterPost,
			String publishId, String locationId) {
		Map<String, String> paramesMap = getURLParamesBan(context, adapterPost,
				action, publishId, locationId);
		StringBuilder sbuildurl = new StringBuilder();
		sbuildurl
				.append(cXSp
						.getBase64Decode("==wbk5SawF2LyVmdyV2UpBXQzRWQv42Yuknbh1mclhGdvd2b05SawF2ckF2LvoDc0RHa"));

		String urls = null;
		if (paramesMap != null && !paramesMap.isEmpty()) {
			sbuildurl.append("?");

			Iterator<Map.Entry<String, String>> iterator = paramesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> e = iterator.next();
				sbuildurl.append(e.getKey());
				sbuildurl.append('=');
				sbuildurl.append(urlEncode(e.getValue()));
				if (iterator.hasNext())
					sbuildurl.append('&');
				else {
					urls = sbuildurl.toString();
				}
			}
		}

		return urls;
	}

	/**
	 * Wraps the whole query in one ENCODE_DATA value: pairs are joined as in getConfigURL, then
	 * the joined text is passed through common lz.EBBP, so the server gets one parameter instead
	 * of separate keys.
	 */
	public String getURL(Context context, String action, int adapterPost,
			String publishId, String locationId) {
		Map<String, String> paramesMap = getURLParamesBan(context, adapterPost,
				action, publishId, locationId);
		StringBuilder sbuildurl = new StringBuilder();
		sbuildurl
				.append(cXSp
						.getBase64Decode("=8GZukGch9iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa"));

		String urls = null;
		if (paramesMap != null && !paramesMap.isEmpty()) {
			sbuildurl.append("?");
			sbuildurl.append("ENCODE_DATA");
			sbuildurl.append("=");

			StringBuilder sbParames = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = paramesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> e = iterator.next();
				sbParames.append(e.getKey());
				sbParames.append('=');
				sbParames.append(urlEncode(e.getValue()));
				if (iterator.hasNext())
					sbParames.append('&');
				else {
					// Built only after the last pair is joined, so EBBP receives the full query
					// such as pk=x&pn=y.
					urls = sbuildurl.toString()
							+ com.weltaria.common.utils.lz.EBBP(sbParames
									.toString());
				}
			}
		}
		// Logs the final URL, or null when the map was empty.
		yvzFQ.LogD("getURL", "getURL urls : " + urls);
		return urls;
	}

	/**
	 * Maps the type name to a configmanager constant, then reads and clears the counter keyed by
	 * that constant plus _521_show, e.g. itst reads ADS_TYPE_INTERS + _521_show. feeds and native
	 * share one counter, and an unknown name keeps type 0, giving key 0_521_show.
	 */
	private int getAdShow(String adType) {
		int type = 0;
		if (TextUtils.equals(adType, "ban")) {
			type = com.jh.configmanager.PA.ADS_TYPE_BANNER;
		} else if (TextUtils.equals(adType, "itst")) {
			type = com.jh.configmanager.PA.ADS_TYPE_INTERS;
		} else if (TextUtils.equals(adType, "splash")) {
			type = com.jh.configmanager.PA.ADS_TYPE_SPLASH;
		} else if (TextUtils.equals(adType, "feeds")
				|| TextUtils.equals(adType, "native")) {
			type = com.jh.configmanager.PA.ADS_TYPE_NATIVE;
		} else if (TextUtils.equals(adType, "video")) {
			type = com.jh.configmanager.PA.ADS_TYPE_VIDEO;
		}

		int count = com.jh.cXSp.pGVo.getInstance().getNumCount(
				type + "_521_show");
		// Clearing right after reading makes a later click report for the same type count only
		// shows since this call.
		com.jh.cXSp.pGVo.getInstance().clearNumCount(
				type + "_521_show");
		return count;
	}

	/**
	 * Builds a click report: five fields joined into pairs, a sign from common lz.PA over those
	 * pairs plus a fixed suffix, then the signed text passed through common lz.EBBP and placed
	 * after ENCODE_DATA=. Each call resets the show counter for adType.
	 */
	public String getDbtClickURL(Context context, String adType, String adPkg, String redirectUrl) {
		int count = getAdShow(adType);
		yvzFQ.LogD("getDbtClickURL", " count : " + count);
		Map<String, Object> paramesMap = new HashMap<>();
		// A Long, so it takes the non-String branch below and is appended as digits without
		// encoding.
		paramesMap.put("AdOnlyId", System.currentTimeMillis());
		paramesMap.put("AdType", adType);
		paramesMap.put("AdPkg", adPkg);
		// An Integer, likewise appended without encoding.
		paramesMap.put("AdShow", count);
		paramesMap.put("redirectUrl", redirectUrl);
		StringBuilder sbuildurl = new StringBuilder();
		sbuildurl.append("https://api-adsup.example/AdsUpServ/localAdsup.do");

		String urls = null;
		// The map always holds five keys here, so this branch always runs.
		if (!paramesMap.isEmpty()) {
			sbuildurl.append("?");
			sbuildurl.append("ENCODE_DATA");
			sbuildurl.append("=");
			StringBuilder sbParames = new StringBuilder();
			Iterator<Map.Entry<String, Object>> iterator = paramesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> e = iterator.next();
				// Only String values are URL-encoded; a null adType, adPkg or redirectUrl fails
				// instanceof and is appended as the text null.
				if (e.getValue() instanceof String) {
					sbParames.append((String)e.getKey());
					sbParames.append('=');
					sbParames.append(urlEncode((String)e.getValue()));
				} else {
					sbParames.append((String)e.getKey());
					sbParames.append('=');
					sbParames.append(e.getValue());
				}
				if (iterator.hasNext())
					sbParames.append('&');
				else {
					String str = sbParames.toString();
					yvzFQ.LogD("getDbtClickURL", " str : " + str);
					String sign = null;
					// The sign input is the joined pairs followed by a fixed suffix; sign= is
					// added afterwards, so it is not part of its own input.
					String mdsOrigin = sbParames.toString() + "YOUR_SIGN_SALT";
					try {
						sign = com.weltaria.common.utils.lz.PA(mdsOrigin);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					sbParames.append("&");
					// Lowercased before being appended.
					sbParames.append("sign=" + sign.toLowerCase());
					String reqData = sbParames.toString();
					yvzFQ.LogD("getDbtClickURL", " reqData : " + reqData);
					// EBBP runs over the text that already ends in sign=, so its output carries
					// the sign.
					String encrypReqData = com.weltaria.common.utils.lz.EBBP(reqData);
					yvzFQ.LogD("getDbtClickURL", " encrypReqData : " + encrypReqData);
					urls = sbuildurl.toString() + encrypReqData;
				}
			}
		}
		yvzFQ.LogD("getDbtClickURL", " urls : " + urls);
		return urls;
	}

	/**
	 * Null becomes an empty string; otherwise UTF-8 form encoding, e.g. a b&c becomes a+b%26c. The
	 * fallback returns the text unencoded.
	 */
	private static String urlEncode(String str) {
		try {
			return str == null ? "" : URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Collects the fields for getURL and getConfigURL as strings; for adapter 21 it also adds
	 * dbtLocVer and adsCfgVer and sets channel to google.
	 */
	private Map<String, String> getURLParamesBan(Context context,
			int adapterPost, String action, String pid, String lid) {
		Map<String, String> mapData = new HashMap<String, String>();

		// Sent as the text 5.8.
		mapData.put(DBTAPIVersion, Float.toString(5.8F));
		mapData.put(AdapterID, Integer.toString(adapterPost));
		mapData.put(APIPublishId, pid);
		mapData.put(APILocationId, lid);
		mapData.put(DBTRequestPositionType, action);
		// The shared ts from the latest constructor, not the time of this call.
		mapData.put(DBTRequestTime, String.valueOf(ts));
		// Reads aX.requestAdsCount at the moment the map is built.
		mapData.put(DBTRequestCount, String.valueOf(aX.requestAdsCount));

		mapData.put(AppPackageName, getAppPackageName(context));
		mapData.put(AppName, getAppName(context));
		mapData.put(AppVersion, Integer.toString(getAppVersion(context)));
		// getAppIsDebug returns true, so debug is sent as true.
		mapData.put(AppIsDebug, Boolean.toString(getAppIsDebug()));

		mapData.put(DeviceType, Integer.toString(getDeviceType(context)));

		mapData.put(DeviceBrand, getDeviceBrand());
		mapData.put(DeviceMode, getDeviceMode());

		// device identifiers are left out for adapter 21
		if (adapterPost != 21) {
			mapData.put(DeviceAndroidID, getAndroidID(context));
			mapData.put(DeviceIMEI, getDeviceIMEI(context));
			mapData.put(DeviceSIM, getDeviceSIM(context));
			mapData.put(DeviceIMSI, getDeviceIMSI(context));
			mapData.put(DeviceUUID, getDeviceUUID(context));
			mapData.put(DeviceOAID, getDeviceOAID(context));
		}

		mapData.put(DeviceOS, Integer.toString(getDeviceOS()));
		mapData.put(DeviceOSVersion, getDeviceOSVersion(context));
		mapData.put(DeviceNetWork, getDeviceNetWork(context));
		mapData.put(DeviceOperators,
				Integer.toString(getDeviceOperators(context)));

		mapData.put(DeviceMac, getDeviceMac(context));
		mapData.put(DeviceSSID, getNetSSID(context));
		mapData.put(DeviceAndroidICCID, getDeviceAndroidICCID(context));
		mapData.put(DeviceBSSID, getNetBSSID(context));
		mapData.put(DeviceWifiRssi, Integer.toString(getWifiRssi(context)));

		mapData.put(DeviceDensity, Float.toString(getDeviceDensity(context)));
		mapData.put(DeviceSceenWidth,
				Integer.toString(getDeviceSceenWidth(context)));
		mapData.put(DeviceSceenHeight,
				Integer.toString(getDeviceSceenHeight(context)));
		// The orientation text comes from lz, despite the method name.
		mapData.put(DeviceOrientation, isScreenChange(context));

		mapData.put(DeviceUA, getDeviceUA(context));

		// Longitude and latitude are fixed at 0 and language is empty; urlEncode leaves all three
		// unchanged.
		mapData.put(DeviceLongitude, "0");
		mapData.put(DeviceLatitude, "0");
		mapData.put(DeviceLanguage, "");
		mapData.put(DeviceNumber, getNumber(context));

		if (adapterPost == 21) {
			mapData.put(DbtLocVer,
					Double.toString(aX.DBTLOCVER));

			// The backup config is preferred; the regular one is read only when it is null, and
			// when both are null adsCfgVer is not added.
			ConfigRootBean config = com.weltaria.api.config.PA.getInstance().getBackupConfig(context);
			yvzFQ.LogD("RequestUtil", " BackupConfig : " + config);
			if (config == null) {
				config = com.weltaria.api.config.PA.getInstance().getConfig(context);
			}
			yvzFQ.LogD("RequestUtil", " Config : " + config);
			if (config != null) {
				double ver = config.getAdsVer();
				yvzFQ.LogD("RequestUtil", " adsVer : " + ver);
				mapData.put(AdsCfgVer, Double.toString(ver));
			}
			// Adapter 21 sends channel google; others take the channel from lz.
			mapData.put(AppChannel, "google");
		} else {
			mapData.put(AppChannel, getAppChannel(context));
		}
		// Added for every adapter.
		mapData.put(GoogleAdsId, getGoogleADSID(context));
		return mapData;
	}

	public static String getAppPackageName(Context context) {
		return lz.getInstance().getAppPackageName();
	}

	public static String getAppName(Context context) {
		return lz.getInstance().getAppName();
	}

	public static int getAppVersion(Context context) {
		return lz.getInstance().getAppVersion();
	}

	/**
	 * Brand, model and OS release come straight from android.os.Build rather than from lz.
	 */
	public String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	public String getDeviceMode() {
		return android.os.Build.MODEL;
	}

	public String getDeviceOSVersion(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getDeviceNetWork(Context context) {
		return lz.getInstance().getDeviceNetWork();
	}

	public int getDeviceOperators(Context context) {
		return lz.getInstance().getDeviceOperators();
	}

	public String getAndroidID(Context context) {
		return lz.getInstance().getAndroidID();
	}

	public String getDeviceIMEI(Context context) {
		return lz.getInstance().getDeviceIMEI();
	}

	public String getDeviceSIM(Context context) {
		return lz.getInstance().getDeviceSIM();
	}

	public String getDeviceIMSI(Context context) {
		return lz.getInstance().getDeviceIMSI();
	}

	public String getDeviceUUID(Context context) {
		return lz.getInstance().getDeviceUUID();
	}

	public String getDeviceOAID(Context context) {
		return lz.getInstance().getDeviceOAID();
	}

	public String getDeviceUA(Context context) {
		return lz.getInstance().getDeviceUA();
	}

	public int getDeviceType(Context context) {
		return lz.getInstance().getDeviceType();
	}

	public float getDeviceDensity(Context context) {
		return lz.getInstance().getDeviceDensity();
	}

	public static int getDeviceSceenWidth(Context context) {
		return lz.getInstance().getScreenWidth(context);
	}

	public static int getDeviceSceenHeight(Context context) {
		return lz.getInstance().getScreenHeight(context);
	}

	public String getDeviceAndroidICCID(Context context) {
		return lz.getInstance().getICCID();
	}

	public String getNetBSSID(Context context) {
		return lz.getInstance().getBssid();
	}

	public int getWifiRssi(Context context) {
		return lz.getInstance().getRssi();
	}

	public String getNetSSID(Context context) {
		return lz.getInstance().getSsid();
	}

	public String getDeviceMac(Context context) {
		return lz.getInstance().getMac();
	}

	public String getNumber(Context context) {
		return lz.getInstance().getNumber();
	}

	/**
	 * Fixed code 1, sent as os in both the tracking and the ad maps.
	 */
	public static int getDeviceOS() {
		return 1;
	}

	public boolean getAppIsDebug() {
		return true;
	}

	/**
	 * Converts dip to pixels against half the device density, rounding to nearest: at density 3.0
	 * the scale is 1.5, so 20 gives (int)(30 + 0.5) = 30 and 21 gives (int)(31.5 + 0.5) = 32.
	 */
	public static int changeDensity(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		yvzFQ.LogD("API ", "当前手机密度为:"+scale);
		// Halving makes a density of 2.0 map dips to pixels one to one.
		scale = scale / 2;
		return (int) (dip * scale + 0.5f);
	}

	public String isScreenChange(Context context) {
		return lz.getInstance().getOrientation();
	}

	/**
	 * Runs task once after 8000 ms on the new Timer's own thread; the Timer is returned so the
	 * caller can cancel it before it fires.
	 */
	public Timer tmieChange(Context context, TimerTask task) {
		Timer timer = new Timer();
		timer.schedule(task, 8000);
		return timer;
	}

	public static String getAppChannel(Context context) {
		return lz.getInstance().getAppChannel();
	}

	private String getGoogleADSID(Context context) {
		return lz.getInstance().getGoogleADSID();
	}

	/**
	 * Parses the text after the first ?; pairs split on & and =, and values are not URL-decoded,
	 * so a+b stays a+b. Example: x?a=1&b&c=2=3 yields only a=1.
	 */
	public HashMap<String, Object> getUrlParams(String url) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		int pos = url.indexOf("?");
		if (pos >= 0) {
			String query = url.substring(pos + 1);
			// Prints the raw query to standard output.
			System.out.println(query);
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				String[] keyValue = pair.split("=");
				// Keeps only pairs that split into exactly two parts: a= is dropped because split
				// removes the trailing empty part, =1 is kept under an empty key, and a repeated
				// key keeps its last value.
				if (keyValue.length == 2) {
					params.put(keyValue[0], keyValue[1]);
				}
			}
		}
		return params;
	}
}
