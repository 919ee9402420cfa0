/*
 * Robolectric tests of the static helpers in NetworkUtils. They cover building a request address
 * from a base and a parameter list, reading one query parameter, swapping the scheme and host for
 * a proxy host, and checking that an address answers. The last check uses a JDK HttpServer on a
 * free local port as the address to test.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornevex.news.utils.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feed and share addresses, the recordId of a news item, the proxy host and the proxy check. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

	@Test
	public void requestUrlJoinsParamsWithAmpersandsSkippingEmptyOnes() {
		assertEquals("http://h/x?platform=android&lan=en",
				NetworkUtils.getRequestURL("http://h/x?", new String[] { "platform=android", "lan=en" }));
		// The empty middle parameter is skipped, so no double ampersand appears.
		assertEquals("http://h/s?mini=true&url=u",
				NetworkUtils.getRequestURL("http://h/s?", new String[] { "mini=true", "", "url=u" }));
	}

	@Test
	public void requestUrlIsEmptyForBadInput() {
		// An empty base, a null array or an empty array each give the empty string.
		assertEquals("", NetworkUtils.getRequestURL("", new String[] { "a=1" }));
		assertEquals("", NetworkUtils.getRequestURL("http://h/x?", null));
		assertEquals("", NetworkUtils.getRequestURL("http://h/x?", new String[0]));
	}

	@Test
	public void recordIdIsFoundAmongTheParameters() {
		assertEquals("42", NetworkUtils.getParamValue("http://h/news.html?lan=en&recordId=42&x=1", "recordId"));
	}

	@Test
	public void missingParameterOrQueryGivesNull() {
		assertNull(NetworkUtils.getParamValue("http://h/news.html?lan=en", "recordId"));
		assertNull(NetworkUtils.getParamValue("http://h/news.html", "recordId"));
	}

	@Test
	public void realUriTakesTheProxyHostAndKeepsThePath() {
		String feed = "http://rti.example/rti/hot_index.xml?";
		assertEquals("http://proxy:81/rti/hot_index.xml?", NetworkUtils.replaceRealUri(feed, "http://proxy:81/"));
		// The proxy host may end with a slash or not, and the path keeps a single slash either
		// way; an empty proxy host leaves the address as it was.
		assertEquals("http://proxy:81/rti/hot_index.xml?", NetworkUtils.replaceRealUri(feed, "http://proxy:81"));
		assertEquals(feed, NetworkUtils.replaceRealUri(feed, ""));
	}

	@Test
	public void checkUrlAcceptsOnlyAnAddressThatAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /ok answers 200; any other path gets 404, and -1 sends no response body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertTrue(NetworkUtils.checkUrl(base + "/ok"));
			assertFalse(NetworkUtils.checkUrl(base + "/gone"));
		} finally {
			server.stop(0);
		}
		// Once the server has stopped nothing answers, so the same address fails.
		assertFalse(NetworkUtils.checkUrl(base + "/ok"));
	}
}
