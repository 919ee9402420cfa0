/*
 * Exercises the side menu settings on the Chinese and English screens: word size buttons, reset,
 * and the proxy address. Saved values are read through preferences() and shown texts through
 * text(). ok clicks a dialog's positive button and then idles the main looper so work posted by
 * the click has run before the assertions. enterProxy opens the proxy dialog, types an address and
 * confirms, after which the app either saves it and restarts through WelcomeActivity or refuses it
 * with a toast.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Side menu settings. */
@Config(qualifiers = "zh-rTW")
public class SideMenuSettingsTest extends AppTestCase {
	@Test
	public void wordSizeChosenInTheSideMenuIsSavedShownAndAppliedToTheNewsText() {
		Activity content = openNews();
		View wordLevel = content.findViewById(R.id.word_level);
		TextView body = content.findViewById(R.id.news_content);
		// The side menu starts closed, so the word level label is not shown until optionbtn opens
		// it.
		assertFalse(wordLevel.isShown());

		click(content, R.id.optionbtn);
		assertTrue(wordLevel.isShown());
		// buttons, sizes and labels are parallel arrays indexed by the same i.
		int[] buttons = { R.id.word_size_s, R.id.word_size_m, R.id.word_size_l, R.id.word_size_xl };
		String[] sizes = { "S", "M", "L", "XL" }, labels = { "小字體", "中字體", "大字體", "特大字體" };
		for (int i = 0; i < sizes.length; i++) {
			click(content, buttons[i]);
			assertEquals(sizes[i], preferences().getString("word_size", null));
			assertEquals(labels[i], text(content, R.id.word_level));
			// Text size in pixels divided by scaledDensity gives sp, which must be 12 + 4 * i: S
			// 12, M 16, L 20 and XL 24.
			assertEquals(12 + 4 * i, body.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		}
		click(content, R.id.more_back);
		assertFalse(wordLevel.isShown());
	}

	@Test
	public void resetPutsWordSizeBackAndEmptiesTheFavourites() {
		// L is saved before launch so reset has a value to change back to M.
		preferences().edit().putString("word_size", "L").commit();
		Activity content = openNews();
		// Adds the open news to the favourites so the list is not empty before reset.
		click(content, R.id.content_favorite);

		click(content, R.id.reset);
		ok(shownDialog());
		assertEquals("M", preferences().getString("word_size", null));
		assertEquals("中字體", text(content, R.id.word_level));
		click(content, R.id.fav_more);
		// fav_more asks for the favourites screen, and host.next starts it.
		ListView favourites = host.next().findViewById(R.id.news_list);
		settle(() -> favourites.getAdapter() != null);
		// After reset the first item must be an empty string rather than the favourited news.
		assertEquals("", favourites.getAdapter().getItem(0));
	}

	@Test
	@Config(qualifiers = "en")
	public void resetInAForeignLanguagePutsWordSizeBackAndRestartsTheAppInChinese() {
		// On the English screen reset must restore M and also save zh as the language, then
		// restart through WelcomeActivity into the Chinese main screen.
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.optionbtn);
		click(main, R.id.word_size_xl);
		assertEquals("XL", preferences().getString("word_size", null));
		assertEquals("Extra large text", text(main, R.id.word_level));

		click(main, R.id.reset);
		ok(shownDialog());
		assertEquals("M", preferences().getString("word_size", null));
		assertEquals("zh", preferences().getString("language", null));
		assertTrue(host.next() instanceof WelcomeActivity);
		assertTrue(host.next() instanceof ChtMainActivity);
	}

	@Test
	public void checkedProxyAddressIsSavedAndTheAppRestarts() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// The address points at the local test service's port, so the app's check of the address
		// gets an answer.
		String proxy = "http://127.0.0.1:" + service.port() + "/";
		enterProxy(main, proxy);
		assertEquals(proxy, text(main, R.id.set_proxy));

		// proxy_btn must store the shown address under proxy_url and restart the app.
		click(main, R.id.proxy_btn);
		assertEquals(proxy, preferences().getString("proxy_url", null));
		assertTrue(host.next() instanceof WelcomeActivity);
		assertTrue(host.next() instanceof ChtMainActivity);
	}

	@Test
	public void proxyAddressThatDoesNotAnswerIsRefused() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// The service does not answer on this path, so the error toast must appear and the field
		// must keep the earlier address, the service base URL.
		enterProxy(main, service.baseUrl() + "missing");

		assertEquals("代理伺服器位址錯誤", ShadowToast.getTextOfLatestToast());
		assertEquals(service.baseUrl(), text(main, R.id.set_proxy));
	}

	private Activity openNews() {
		return openRow(launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list), 2);
	}

	private static void enterProxy(Activity activity, String address) {
		click(activity, R.id.set_proxy);
		AlertDialog dialog = shownDialog();
		((EditText) dialog.findViewById(R.id.proxy_setting)).setText(address);
		ok(dialog);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted to the main looper before the caller's
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
