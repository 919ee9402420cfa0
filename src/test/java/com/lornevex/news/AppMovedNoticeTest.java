/*
 * Checks the notice the app shows when the service's appShowDialog flag is 1. Its message follows
 * the fr locale at start, and later the language picked in the side menu. Its positive button
 * starts a VIEW intent for that language's site, opens no other in-app screen and closes the
 * dialog. With the flag at 0, which AppTestCase sets before each test, no notice appears. A parser
 * pointed at an address the service lacks gives a null response.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.handler.DataHandlerParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "app moved" notice, on each screen and for the language chosen in the side menu. */
@Config(qualifiers = "fr")
public class AppMovedNoticeTest extends AppTestCase {
	/**
	 * noticeShows compares the whole message exactly, so any change to the app's wording fails
	 * these tests.
	 */
	private static final String FRENCH = "Remplacement de l’APP du service français de RTI par la version mobile de notre "
			+ "site pour écouter les émissions et suivre l’actualité taiwanaise. Vous allez être redirigé vers cette version mobile.";
	private static final String ENGLISH = "Now RTI’s new website is up, we will be relaunching the RTI app. To listen to "
			+ "news and programs, please visit our website for now. Thank you for your support.";

	@Test
	public void appMovedNoticeShowsTheUsersLanguageAndOpensItsSite() {
		// The flag is fetched while the app starts, so it has to be set before launch.
		service.setAppShowDialog(1);
		launch(MainActivity.class);

		assertTrue(noticeShows(FRENCH));
		assertVisitsSite(shownDialog(), "http://fr.rti.org.tw/");
	}

	@Test
	public void anUnreadableNoticeAddressGivesNoResponse() {
		// The service does not serve missing.json, so getResponse gives null here rather than
		// throwing.
		assertNull(new DataHandlerParser(service.baseUrl() + "rti/missing.json").getResponse());
	}

	@Test
	public void languageItemOfTheSideMenuShowsTheNoticeForTheChosenLanguage() {
		service.setAppShowDialog(1);
		MainActivity main = launch(MainActivity.class);
		assertTrue(noticeShows(FRENCH));
		// Closing the French notice keeps it from counting as the shown dialog once the language
		// changes.
		shownDialog().dismiss();

		click(main, R.id.language_setting);
		// The first item of the language chooser is English, as the message checked next shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		assertTrue(noticeShows(ENGLISH));
		assertVisitsSite(shownDialog(), "https://en.rti.org.tw/");
	}

	@Test
	public void withoutTheServiceFlagNoNoticeAppears() {
		MainActivity main = launch(MainActivity.class);
		// A condition that never holds makes settle just run the app for 1.5 s, giving any notice
		// time to appear.
		host.settle(() -> false, 1500);
		assertNull(shownDialog());

		click(main, R.id.language_setting);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull(shownDialog());
	}

	/** Waits for the notice with this message (the start screen shows its own first). */
	private boolean noticeShows(String message) {
		// The message is matched, not just any showing dialog, because the start screen shows a
		// dialog of its own first. String.valueOf turns a null message into "null" instead of
		// throwing.
		return settle(() -> shownDialog() != null && message.equals(String.valueOf(shadowOf(shownDialog()).getMessage())));
	}

	private void assertVisitsSite(AlertDialog dialog, String site) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A null host.next means no in-app screen was opened. The site request is read from the
		// application's record of started activities.
		assertNull(host.next());
		Intent visit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals(site, visit.getDataString());
		assertFalse(dialog.isShowing());
	}
}
