/*
 * Collects app and device values into one shared instance: initParams reads each value from the
 * Context once and stores it, and the getters return what was stored, so they give their initial
 * values until initParams has run. Most string look-ups go through get, which turns an exception
 * or a null into "", so one failing value does not stop the rest; the version and Wi-Fi values
 * have their own catches. Screen width and height are not stored but are read from the given
 * Context on each call.
 */
package com.weltaria.api.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.weltaria.common.utils.CcYFG;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The app and device parameters, collected once by initParams.
 */
public class lz {
	private static final lz instance = new lz();

	private String appPackageName = "";
	private String appName = "";
	private int appVersion;
	private String appChannel = "";
	private String deviceNetWork = "";
	private String deviceSIM = "";
	private int deviceOperators;
	private String androidID = "";
	private String deviceIMEI = "";
	private String deviceIMSI = "";
	private String iccid = "";
	private String number = "";
	private String mac = "";
	private String ssid = "";
	private String bssid = "";
	private int rssi;
	private String deviceUUID = "";
	private String deviceUA = "";
	private int deviceType = 1;
	private float deviceDensity;
	private String orientation = "";

	public static lz getInstance() {
		return instance;
	}

	/**
	 * A look-up that fails, for a missing permission or service, leaves its value "" (0 for a
	 * number); the others still fill.
	 */
	public void initParams(Context context) {
		// Set first because the version and channel look-ups below query the package manager by
		// this name.
		appPackageName = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		appName = get(() -> context.getApplicationInfo().loadLabel(pm).toString());
		try {
			// If the package can't be found, getPackageInfo throws and the version is left at 0.
			appVersion = pm.getPackageInfo(appPackageName, 0).versionCode;
		} catch (Exception e) {
			appVersion = 0;
		}
		appChannel = get(() -> {
			ApplicationInfo info = pm.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);
			// A meta-data entry can be of any type, so CcYFG.PA turns it into text; a missing
			// bundle or a missing "channel" entry gives "".
			return info.metaData == null ? "" : CcYFG.PA(info.metaData.get("channel"), "");
		});

		deviceNetWork = get(() -> {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// With no active network this is "", otherwise the network's type name, such as WIFI
			// or MOBILE.
			return info == null ? "" : info.getTypeName();
		});

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceSIM = get(() -> tm.getSimOperator());
		try {
			// The SIM operator code read as a number; an empty or non-numeric value fails to parse
			// and gives 0, so "" becomes 0.
			deviceOperators = Integer.parseInt(deviceSIM);
		} catch (NumberFormatException e) {
			deviceOperators = 0;
		}
		androidID = get(() -> Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		// The four phone identifiers below are only queried when READ_PHONE_STATE is granted;
		// without it they stay "" and are never looked up.
		boolean phoneState = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED;
		deviceIMEI = phoneState ? get(() -> tm.getDeviceId()) : "";
		deviceIMSI = phoneState ? get(() -> tm.getSubscriberId()) : "";
		iccid = phoneState ? get(() -> tm.getSimSerialNumber()) : "";
		number = phoneState ? get(() -> tm.getLine1Number()) : "";

		try {
			// One try covers all four Wi-Fi values, so a failure at any point, such as a missing
			// Wi-Fi service, resets all of them to "" and rssi to 0, even the ones already set.
			WifiInfo wifi = ((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			mac = CcYFG.PA(wifi.getMacAddress(), "");
			ssid = CcYFG.PA(wifi.getSSID(), "");
			bssid = CcYFG.PA(wifi.getBSSID(), "");
			rssi = wifi.getRssi();
		} catch (Exception e) {
			mac = ssid = bssid = "";
			rssi = 0;
		}

		// Reading with a null default tells a never-saved ID apart from a stored one; the ID is
		// created once, so later runs and later initParams calls reuse it, and apply writes it in
		// the background.
		SharedPreferences sp = context.getSharedPreferences("dbt_device", Context.MODE_PRIVATE);
		deviceUUID = sp.getString("uuid", null);
		if (deviceUUID == null) {
			deviceUUID = UUID.randomUUID().toString();
			sp.edit().putString("uuid", deviceUUID).apply();
		}
		deviceUA = get(() -> WebSettings.getDefaultUserAgent(context));

		Configuration config = context.getResources().getConfiguration();
		// Masks out the screen size class; LARGE and XLARGE compare greater or equal and give 2,
		// while UNDEFINED, SMALL and NORMAL give 1.
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		deviceType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
		deviceDensity = context.getResources().getDisplayMetrics().density;
		// Kept as the text of the int constant, so portrait (1) is stored as "1".
		orientation = String.valueOf(config.orientation);
	}

	/**
	 * The look-up's value, or "" when it fails or gives null.
	 */
	private static String get(Callable<String> lookUp) {
		try {
			// CcYFG.PA maps a null result to "", so get never returns null.
			return CcYFG.PA(lookUp.call(), "");
		} catch (Exception e) {
			// The failure is only logged at debug level; the caller gets "" and initParams carries
			// on with the next value.
			yvzFQ.LogD("lz", "look-up failed : " + e);
			return "";
		}
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getAppName() {
		return appName;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public String getDeviceNetWork() {
		return deviceNetWork;
	}

	public String getDeviceSIM() {
		return deviceSIM;
	}

	public int getDeviceOperators() {
		return deviceOperators;
	}

	public String getAndroidID() {
		return androidID;
	}

	public String getDeviceIMEI() {
		return deviceIMEI;
	}

	public String getDeviceIMSI() {
		return deviceIMSI;
	}

	public String getICCID() {
		return iccid;
	}

	public String getNumber() {
		return number;
	}

	public String getMac() {
		return mac;
	}

	public String getSsid() {
		return ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public int getRssi() {
		return rssi;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public String getDeviceUA() {
		return deviceUA;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public float getDeviceDensity() {
		return deviceDensity;
	}

	/**
	 * Read from the given Context each time rather than cached, so it can differ from the
	 * orientation stored by the last initParams.
	 */
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public String getOrientation() {
		return orientation;
	}

	// OAID and the Google advertising ID come from vendors' advertising-ID services, which are ad
	// services and are not here: stand-ins that stay "".
	public String getDeviceOAID() {
		return "";
	}

	public String getGoogleADSID() {
		return "";
	}
}
