/*
 * Checks, under the zh-rTW locale, that the option menu of the Chinese main screen opens the About
 * and Facebook screens, each with its own board title and web page, and that back from About lands
 * on a main screen again. It also checks that the About page address is built from the proxy URL
 * saved in preferences. fromMenu clicks the option button and then the link, and takes the started
 * screen from the host. page reads the last URL the WebView was asked to load.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lornevex.news.activity.AboutActivity;
import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.FacebookActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The About and Facebook pages. */
@Config(qualifiers = "zh-rTW")
public class AboutAndFacebookTest extends AppTestCase {

	@Test
	public void aboutAndFacebookPagesShowTheirPagesAndBoardsAndBackReturnsToTheMainScreen() {
		Activity about = fromMenu(launch(ChtMainActivity.class), R.id.person_more);
		assertTrue(about instanceof AboutActivity);
		assertEquals("關於央廣", text(about, R.id.news_board));
		// With no proxy saved, the About page is fetched from the test service: its base URL plus
		// the page path.
		assertEquals(service.baseUrl() + "rti/about.html", page(about));
		back(about);
		// Back starts the main screen again, and host.next hands over that new instance so the
		// Facebook link can be clicked on it.
		ChtMainActivity main = (ChtMainActivity) host.next();

		Activity facebook = fromMenu(main, R.id.fb_more);
		assertTrue(facebook instanceof FacebookActivity);
		assertEquals("央廣 Facebook", text(facebook, R.id.news_board));
		assertEquals("https://www.facebook.com/rti.org.tw", page(facebook));
	}

	@Test
	public void chineseAboutPageGoesThroughTheSavedProxy() {
		String proxy = "http://127.0.0.1:" + service.port() + "/";
		// The proxy uses the service's own port, so the page still loads. commit writes the
		// setting before launch, so the app reads it at start.
		preferences().edit().putString("proxy_url", proxy).commit();

		assertEquals(proxy + "rti/about.html", page(fromMenu(launch(ChtMainActivity.class), R.id.person_more)));
	}

	private Activity fromMenu(Activity screen, int link) {
		click(screen, R.id.optionbtn);
		click(screen, link);
		return host.next();
	}

	/**
	 * The WebView shadow records the last URL the screen asked it to load.
	 */
	private static String page(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
