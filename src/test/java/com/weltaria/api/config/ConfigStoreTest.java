/*
 * Checks which saved config version the adapter-21 config URL carries: each test writes config
 * JSON files into the Robolectric app's files dir, builds the URL through TAuol and parses its
 * query pairs.
 */
package com.weltaria.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.weltaria.api.utils.TAuol;
import com.weltaria.api.utils.TAuolTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Adapter 21 sends adsCfgVer from the backup config, else the main config, else none.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes a minimal {"adsVer": n} file with Java's default number text, so 2.5 is saved as 2.5;
	 * adsVer is the one key readConfig takes.
	 */
	private void save(String name, double adsVer) throws Exception {
		Files.write(new File(context.getFilesDir(), name).toPath(),
				("{\"adsVer\":" + adsVer + "}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Also asserts that adapter 21 sends no imei or aid pair and sends channel as google, so every
	 * test here checks those too.
	 */
	private Map<String, String> adapter21Pairs() {
		TAuol tAuol = new TAuol();
		tAuol.initParams(context);
		String url = tAuol.getConfigURL(context, "config", 21, "p", "l");
		Map<String, String> pairs = TAuolTest.query(url);
		assertFalse(pairs.containsKey("imei"));
		assertFalse(pairs.containsKey("aid"));
		assertEquals("google", pairs.get("channel"));
		return pairs;
	}

	@Test
	public void mainConfigOnly() throws Exception {
		save("config.json", 2.5);
		assertEquals("2.5", adapter21Pairs().get("adsCfgVer"));
	}

	@Test
	public void backupConfigComesFirst() throws Exception {
		save("config.json", 2.5);
		save("config_backup.json", 3.1);
		assertEquals("3.1", adapter21Pairs().get("adsCfgVer"));
	}

	/**
	 * With neither file written, the pair must be missing altogether, not sent with an empty
	 * value.
	 */
	@Test
	public void noConfigNoAdsCfgVer() {
		assertFalse(adapter21Pairs().containsKey("adsCfgVer"));
	}
}
