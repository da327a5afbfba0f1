package com.weltaria.api.config;

import android.content.Context;

import com.weltaria.api.config.bean.ConfigRootBean;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the saved main and backup ads config, each a JSON file in the app's files dir.
 */
public class PA {
	private static final PA instance = new PA();

	public static PA getInstance() {
		return instance;
	}

	public ConfigRootBean getConfig(Context context) {
		return readConfig(context, "config.json");
	}

	public ConfigRootBean getBackupConfig(Context context) {
		return readConfig(context, "config_backup.json");
	}

	/**
	 * Null when the file is absent or can't be read.
	 */
	private ConfigRootBean readConfig(Context context, String name) {
		try {
			File file = new File(context.getFilesDir(), name);
			JSONObject json = new JSONObject(new String(
					Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			return new ConfigRootBean(json.optDouble("adsVer", 0));
		} catch (Exception e) {
			return null;
		}
	}
}
