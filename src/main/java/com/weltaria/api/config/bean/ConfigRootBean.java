/*
 * Immutable holder for the ads config version, set once in the constructor.
 */
package com.weltaria.api.config.bean;

/**
 * The ads config.
 */
public class ConfigRootBean {
	private final double adsVer;

	public ConfigRootBean(double adsVer) {
		this.adsVer = adsVer;
	}

	public double getAdsVer() {
		return adsVer;
	}
}
