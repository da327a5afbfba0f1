/*
 * Unit tests for the URLs TAuol builds and for its helpers, each run on a fresh TAuol after
 * initParams; query is also used by the other test classes to read URL pairs.
 */
package com.weltaria.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TAuolTest {
	private Context context;
	private TAuol tAuol;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		tAuol = new TAuol();
		tAuol.initParams(context);
	}

	/**
	 * Splits everything after the first ? on & and each pair at its first =, keeping values
	 * URL-encoded; a repeated key keeps its last value, and with no ? the whole string is parsed,
	 * because indexOf gives -1 and the substring starts at 0. A pair with no = makes substring
	 * throw.
	 */
	public static Map<String, String> query(String url) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			int eq = pair.indexOf('=');
			pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return pairs;
	}

	static String decode(String url) {
		// Takes everything after the ENCODE_DATA marker, which must come straight after the ?,
		// then URL-safe Base64-decodes it as UTF-8.
		String data = url.substring(url.indexOf("?ENCODE_DATA=") + "?ENCODE_DATA=".length());
		// appended unescaped: URL-safe, no padding, no line breaks
		assertFalse(data.matches("(?s).*[=+/\\n].*"));
		return new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8);
	}

	@Test
	public void trackUrlCarriesItsPairs() {
		Map<String, String> pairs = query(TAuol.getDobestTrackURL(context, "show ad&x=\u00fc", 3, 7));
		assertEquals("7", pairs.get(TAuol.AdapterID));
		// Form encoding is expected: a space becomes +, & and = are escaped, and ü is sent as its
		// UTF-8 bytes C3 BC.
		assertEquals("show+ad%26x%3D%C3%BC", pairs.get("rqtype"));
		assertEquals("3", pairs.get("tcktype"));
		assertEquals(context.getPackageName(), pairs.get("pk"));
		assertEquals("1", pairs.get("os"));
		// Nine pairs in all, so adding or dropping a track parameter fails this test.
		assertEquals(9, pairs.size());
	}

	@Test
	public void configUrlEncodesEachValueAndSendsNullEmpty() {
		// A null pid is expected as an empty value, and the URL must not end with a trailing &.
		String url = tAuol.getConfigURL(context, "a b&c=d", 7, null, "l/1");
		assertFalse(url.endsWith("&"));
		Map<String, String> pairs = query(url);
		assertEquals("a+b%26c%3Dd", pairs.get("rqtype"));
		assertEquals("", pairs.get("pid"));
		assertEquals("l%2F1", pairs.get("lid"));
		assertEquals("7", pairs.get(TAuol.AdapterID));
	}

	@Test
	public void requestUrlEncodeDataDecodesToThePairs() {
		String config = tAuol.getConfigURL(context, "a b", 7, "p", "l");
		String url = tAuol.getURL(context, "a b", 7, "p", "l");
		// For the same arguments, the request URL's ENCODE_DATA must decode to exactly the config
		// URL's query string.
		assertEquals(config.substring(config.indexOf('?') + 1), decode(url));
	}

	@Test
	public void clickUrlIsSignedWithMd5OfPairsAndSalt() throws Exception {
		// The decoded click data must end with &sign= followed by the MD5 hex of everything before
		// it, with the salt string appended.
		String data = decode(tAuol.getDbtClickURL(context, "ban", "com.ad", "https://x.example/a?b=1"));
		int at = data.indexOf("&sign=");
		String pairs = data.substring(0, at);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				(pairs + "YOUR_SIGN_SALT").getBytes(StandardCharsets.UTF_8));
		// %032x of a positive BigInteger pads with leading zeros, matching a 32-digit lowercase
		// hex digest.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), data.substring(at + 6));
		Map<String, String> map = query("?" + pairs);
		assertEquals("0", map.get("AdShow"));
		assertEquals("https%3A%2F%2Fx.example%2Fa%3Fb%3D1", map.get("redirectUrl"));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void changeDensityScalesAgainstTwo() {
		// xxhdpi has density 3.0, so 10 scaled against a base of 2 gives 10 * 3 / 2 = 15.
		assertEquals(15, TAuol.changeDensity(context, 10));
	}

	@Test
	public void tmieChangeRunsTheTaskOnceAfterEightSeconds() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch ran = new CountDownLatch(1);
		long start = System.currentTimeMillis();
		tAuol.tmieChange(context, new TimerTask() {
			@Override
			public void run() {
				runs.incrementAndGet();
				ran.countDown();
			}
		});
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		// The task must not fire before 8 s have passed; the extra half-second sleep checks that
		// it runs only once.
		assertTrue(System.currentTimeMillis() - start >= 8000);
		Thread.sleep(500);
		assertEquals(1, runs.get());
	}

	@Test
	public void getUrlParamsKeepsOnlyPairsWithOneEquals() {
		// y= and z=2=3 are both expected to be dropped, leaving only x, and a URL without a query
		// gives an empty map.
		HashMap<String, Object> params = tAuol.getUrlParams("https://x/a?x=1&y=&z=2=3");
		assertEquals(1, params.size());
		assertEquals("1", params.get("x"));
		assertTrue(tAuol.getUrlParams("https://x/a").isEmpty());
	}
}
