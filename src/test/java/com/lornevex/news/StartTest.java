/*
 * Starts the app through WelcomeActivity under several locales and checks what it saves and which
 * main screen follows: ChtMainActivity for zh-rTW and MainActivity for the other locales tested.
 * It also covers the update prompt, an ad picture whose download is held back, a proxy host that
 * does not answer, and a device without network. Language and word size are read back from
 * preferences(), and service is the test server whose version and proxy answer the tests set.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.WelcomeActivity;
import com.lornevex.news.utils.ImageUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starting the app through WelcomeActivity. */
public class StartTest extends AppTestCase {

	@Test
	@Config(qualifiers = "zh-rTW")
	public void startOpensChineseMainScreenWithServedHeadlinesAndSavesTheAd() {
		ChtMainActivity main = launch(ChtMainActivity.class);

		// On first start the language comes from the zh-rTW locale and the word size defaults to
		// M.
		assertEquals("zh", preferences().getString("language", null));
		assertEquals("M", preferences().getString("word_size", null));
		assertEquals("台北燈節試點亮", ((android.widget.TextView) main.findViewById(R.id.news_title)).getText().toString());
		Context app = RuntimeEnvironment.getApplication();
		// The ad must be saved under rti_ad.png in the files directory and decode back into a
		// bitmap.
		assertTrue(new File(app.getFilesDir(), "rti_ad.png").exists());
		assertNotNull(ImageUtils.readBitMap(app.getFilesDir().getPath(), "rti_ad.png"));
	}

	@Test
	@Config(qualifiers = "fr")
	public void startOpensForeignMainScreenForOtherLanguages() {
		launch(MainActivity.class);

		assertEquals("fr", preferences().getString("language", null));
	}

	@Test
	@Config(qualifiers = "vi")
	public void vietnameseAndLegacyIndonesianLocalesMapToTheirLanguages() {
		host.start(WelcomeActivity.class);
		assertEquals("vi", preferences().getString("language", null));

		// Preferences are cleared because a saved language takes priority over the locale, as
		// savedLanguageWinsOverTheSystemLocale shows.
		preferences().edit().clear().commit();
		// "in" is the older Java code for Indonesian; the app must save it as "id".
		RuntimeEnvironment.setQualifiers("in");
		host.start(WelcomeActivity.class);
		assertEquals("id", preferences().getString("language", null));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void savedLanguageWinsOverTheSystemLocale() {
		preferences().edit().putString("language", "en").commit();

		// Launching MainActivity under a zh-rTW locale is the check: the saved en must select the
		// foreign main screen.
		launch(MainActivity.class);
	}

	@Test
	@Config(qualifiers = "en")
	public void newerServiceVersionAsksToUpdate() {
		// The service reports version 2.0, which must be newer than the app's so the prompt
		// appears.
		service.setVersion("2.0");
		Activity welcome = host.start(WelcomeActivity.class);
		settle(() -> shownDialog() != null);

		AlertDialog dialog = shownDialog();
		assertEquals("A new version of the app is available. Update now?", shadowOf(dialog).getMessage().toString());
		// Declining the update must still go on to MainActivity and finish the welcome screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(host.next() instanceof MainActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void adPictureDownloadsWhileTheStartScreenStaysResponsive() throws Exception {
		try (HeldPicture ad = new HeldPicture("ad_banner.png")) {
			serve("ad_banner.png", ad.url);
			host.start(WelcomeActivity.class);
			// Waits until the ad request has arrived, with the main looper kept running by settle;
			// the response is held until release is counted down.
			assertTrue(settle(() -> ad.asked.getCount() == 0));
			ad.release.countDown();
			assertTrue(host.next() instanceof ChtMainActivity);
			assertTrue(ad.releasedInTime);
			assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rti_ad.png").exists());
		}
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void startGoesOnWhenNoProxyHostAnswers() {
		// Nothing listens on port 1, so the proxy check fails; start must still reach the main
		// screen with the picture bar hidden.
		service.setProxyAnswer("http://localhost:1/");
		host.start(WelcomeActivity.class);
		Activity chinese = host.next();
		assertTrue(settle(() -> !chinese.findViewById(R.id.news_pic_bar).isShown()));

		RuntimeEnvironment.setQualifiers("en");
		// Clears the saved zh language so the English locale decides the second start.
		preferences().edit().clear().commit();
		host.start(WelcomeActivity.class);
		Activity foreign = host.next();
		assertTrue(settle(() -> !foreign.findViewById(R.id.main_news_bar).isShown()));
	}

	@Test
	@Config(qualifiers = "en")
	public void withoutNetworkItShowsTheNoticeAndFinishes() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so the welcome screen must show the notice
		// instead of continuing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity welcome = host.start(WelcomeActivity.class);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network connection. Please check your network settings.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(settle(welcome::isFinishing));
		// The condition never holds, so this runs the looper for the full 2000 ms to give any
		// delayed start time to happen; afterwards no activity may have been started.
		host.settle(() -> false, 2000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
