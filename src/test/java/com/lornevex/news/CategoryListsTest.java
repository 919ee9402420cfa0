/*
 * Drives the four category tabs of the Chinese main screen. open clicks a tab, checks which screen
 * class the host started, and waits until its list shows more than one row. The tests then read
 * row titles through the adapter, click rows, refresh, go back, and check what each action
 * started. Row 3 of the local list is an ad row marked "A" that asks for a web page, while news
 * rows open ContentActivity or AudioContentActivity.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.*;
import com.lornevex.stubs.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The category lists (local, audio, cross-strait and international news). */
@Config(qualifiers = "zh-rTW")
public class CategoryListsTest extends AppTestCase {

	@Test
	public void categoryListShowsItsNewsWithAdRowsAndOpensItems() {
		ListView list = open(launch(ChtMainActivity.class), R.id.local_news_tab, LocalNewsActivity.class);
		Activity local = (Activity) list.getContext();
		assertEquals("本地新聞", ((TextView) local.findViewById(R.id.news_board)).getText().toString());
		// The adapter's items are the news titles, so getItem can be compared with a title string
		// directly.
		assertEquals("老街彩繪牆完工", list.getAdapter().getItem(0));
		// Row 3 carries the "A" type label of an ad row. Item 4 being a news title again shows the
		// ad sits between news rows.
		assertEquals("A", ((TextView) row(list, 3).findViewById(R.id.news_item_type)).getText().toString());
		assertEquals("河濱音樂會", list.getAdapter().getItem(4));

		clickRow(list, 3);
		// The ad row asks for a page, so its address is read from the started intent rather than
		// from a screen taken off the host.
		assertTrue(started().getDataString().endsWith("/rti/ad.html"));
		clickRow(list, 1);
		Activity content = host.next();
		assertTrue(content instanceof ContentActivity);
		assertTrue(AppHost.describe(content).contains("公車新增夜間班次"));
		// The TransferTab extra carries the name of the tab the item was opened from.
		assertEquals("LocalNewsTab", content.getIntent().getStringExtra("TransferTab"));
	}

	@Test
	public void eachTabFetchesItsOwnCategory() {
		Activity screen = (Activity) open(launch(ChtMainActivity.class), R.id.local_news_tab, LocalNewsActivity.class).getContext();
		click(screen, R.id.local_news_tab);
		// Clicking the tab of the screen already shown starts nothing.
		assertNull(started());
		// Each entry holds the tab id, the screen it must open, and the first title that
		// category's list must show.
		Object[][] tabs = { { R.id.audio_news_tab, AudioNewsActivity.class, "聽見港口的早晨" },
				{ R.id.cross_strait_news_tab, CrossStraitNewsActivity.class, "兩岸書展交流" },
				{ R.id.international_news_tab, InternationalNewsActivity.class, "國際風箏節" } };
		for (Object[] tab : tabs) {
			ListView list = open(screen, (Integer) tab[0], (Class<?>) tab[1]);
			assertEquals(tab[2], list.getAdapter().getItem(0));
			// Each next tab is clicked from the screen just opened, so every tab is tried from
			// another category screen.
			screen = (Activity) list.getContext();
		}
	}

	@Test
	public void videoAndSoundNewsOpenInTheSoundNewsScreen() {
		ListView international = open(launch(ChtMainActivity.class), R.id.international_news_tab, InternationalNewsActivity.class);
		// Row 1 of the international list is a video or sound item. started() gives the target
		// class without the screen being run.
		clickRow(international, 1);
		assertEquals(AudioContentActivity.class.getName(), started().getComponent().getClassName());

		ListView audio = open((Activity) international.getContext(), R.id.audio_news_tab, AudioNewsActivity.class);
		clickRow(audio, 0);
		assertEquals(AudioContentActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void refreshFetchesTheCategoryAgain() throws Exception {
		ListView list = open(launch(ChtMainActivity.class), R.id.local_news_tab, LocalNewsActivity.class);
		// The first title is changed on the service before the refresh, so the new title can only
		// come from a fresh fetch.
		serve("老街彩繪牆完工", "老街彩繪牆揭幕");
		click((Activity) list.getContext(), R.id.del_news);
		// The list hides as soon as refresh is clicked. settle then waits for it to show again
		// with the new first item.
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(settle(() -> list.isShown() && "老街彩繪牆揭幕".equals(list.getAdapter().getItem(0))));
	}

	@Test
	public void withoutNetworkAListRefreshesAndClosesWithNothingLoaded() {
		launch(ChtMainActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the app see no connection. The screen is then built
		// directly, refreshed and taken through its whole lifecycle. The test passes only if
		// nothing throws and the screen ends destroyed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<LocalNewsActivity> local = Robolectric.buildActivity(LocalNewsActivity.class).setup();
		click(local.get(), R.id.del_news);
		local.pause().stop().destroy();
		assertTrue(local.get().isDestroyed());
	}

	@Test
	public void logoAndBackReturnToTheMainScreen() {
		ListView local = open(launch(ChtMainActivity.class), R.id.local_news_tab, LocalNewsActivity.class);
		click((Activity) local.getContext(), R.id.news_list_logo);
		Activity main = host.next();
		assertTrue(main instanceof ChtMainActivity);

		Activity international = (Activity) open(main, R.id.international_news_tab, InternationalNewsActivity.class).getContext();
		// Back from a category screen opens the main screen again as a new activity.
		back(international);
		assertTrue(host.next() instanceof ChtMainActivity);
	}

	/** Clicks a tab and returns the news list of the screen it opens once the list shows. */
	private ListView open(Activity from, int tab, Class<?> screen) {
		click(from, tab);
		Activity opened = host.next();
		assertEquals(screen, opened.getClass());
		ListView list = opened.findViewById(R.id.news_list);
		// settle returns false if the list is not filled within 10 s, which fails the assertion
		// instead of letting callers read an empty adapter.
		assertTrue(settle(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 1));
		return list;
	}

	private static View row(ListView list, int position) {
		// The view is built fresh with no view to reuse, so a row can be inspected even when the
		// list has not laid it out on screen.
		return list.getAdapter().getView(position, null, list);
	}
}
