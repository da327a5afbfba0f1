/*
 * Checks that values gathered by initParams reach the config URL's query pairs: setUp seeds
 * Robolectric's shadow telephony and package data, then each test builds a fresh TAuol, runs
 * initParams and parses the URL from getConfigURL.
 */
package com.weltaria.api.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InitParamsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The same operator string is expected back both as sim and as ope.
		tm.setSimOperator("46001");
		tm.setDeviceId("860000000000001");
		// Sets the package's versionCode in the shadow package manager, so pv is expected to be
		// 12.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 12;
	}

	private Map<String, String> configPairs() {
		TAuol tAuol = new TAuol();
		tAuol.initParams(app);
		return TAuolTest.query(tAuol.getConfigURL(app, "config", 7, "p", "l"));
	}

	@Test
	public void initParamsFillsTheDeviceValues() {
		// Granted before configPairs builds the URL, so the seeded device ID is expected to come
		// back as imei.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Map<String, String> pairs = configPairs();
		assertEquals(app.getPackageName(), pairs.get("pk"));
		assertEquals("12", pairs.get("pv"));
		assertEquals("46001", pairs.get("sim"));
		assertEquals("46001", pairs.get("ope"));
		assertEquals("860000000000001", pairs.get("imei"));
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), pairs.get("sw"));
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().heightPixels), pairs.get("sh"));
	}

	@Test
	public void withoutPhoneStatePermissionImeiIsEmpty() {
		// No permission is granted here, so imei must be present but empty, while sim, which needs
		// no permission, still comes through.
		Map<String, String> pairs = configPairs();
		assertEquals("", pairs.get("imei"));
		assertEquals("46001", pairs.get("sim"));
	}
}
