/*
 * Prints one URL of each kind that TAuol builds (config, request, track and click) for a reader to
 * look over; it asserts nothing, so it passes whatever the URLs contain.
 */
package com.weltaria.api.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Run with: mvn -q test -Dtest=Example. Robolectric is the host: it gives the Context.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void printUrls() {
		Context context = RuntimeEnvironment.getApplication();
		TAuol tAuol = new TAuol();
		tAuol.initParams(context);
		System.out.println(tAuol.getConfigURL(context, "config", 21, "pub1", "loc1"));
		System.out.println(tAuol.getURL(context, "request", 7, "pub1", "loc1"));
		// A static method, called on the class rather than on the instance.
		System.out.println(TAuol.getDobestTrackURL(context, "show", 1, 7));
		System.out.println(tAuol.getDbtClickURL(context, "ban", "com.example.game",
				"https://example.com/landing"));
	}
}
