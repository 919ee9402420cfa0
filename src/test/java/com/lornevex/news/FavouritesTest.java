/*
 * Robolectric tests of the favourites flow under zh-rTW. A news item opened from the main list is
 * marked with its favourite button and then found through My Favourites in the side menu.
 * favourites opens that list from any screen and waits for its adapter. titles reads the adapter's
 * items as text, dropping empty ones so that only real titles are compared.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Favourites. */
@Config(qualifiers = "zh-rTW")
public class FavouritesTest extends AppTestCase {

	@Test
	public void favouriteNewsIsListedInMyFavouritesOpensFromThereAndCanBeRemoved() {
		Activity content = openRow(launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list), 2);
		click(content, R.id.content_favorite);
		// The toast confirms the add; pressing the same button later removes the item and shows
		// the matching toast.
		assertEquals("已加入我的最愛", ShadowToast.getTextOfLatestToast());

		ListView list = favourites(content);
		assertEquals(List.of("海芋季花田盛開"), titles(list));
		Activity opened = openRow(list, 0);
		assertEquals("海芋季花田盛開", ((TextView) opened.findViewById(R.id.news_content_title)).getText().toString());
		// Opened from My Favourites, the item's board names that list instead of its tab.
		assertEquals("我的最愛", ((TextView) opened.findViewById(R.id.news_content_board)).getText().toString());
		click(opened, R.id.content_favorite);
		assertEquals("已從我的最愛移除", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), titles(favourites(opened)));
	}

	@Test
	public void editModeDeletesOnlyTheCheckedFavourites() {
		Activity main = launch(ChtMainActivity.class);
		for (int position : new int[] { 2, 5 }) {
			Activity content = openRow(main.findViewById(R.id.cht_main_news_list), position);
			click(content, R.id.content_favorite);
			back(content);
			// Back from the content screen yields a new main screen; the copy in shown keeps the
			// lambda on an effectively final variable while main moves on.
			Activity shown = main = host.next();
			settle(() -> ((ListView) shown.findViewById(R.id.cht_main_news_list)).getAdapter() != null);
		}
		ListView list = favourites(main);
		assertEquals(List.of("海芋季花田盛開", "單車道串聯河濱公園"), titles(list));

		// The first press of the delete button turns on edit mode and shows each row's check box;
		// the second press deletes the checked rows, here only row 0.
		click((Activity) list.getContext(), R.id.del_news);
		View box = list.getAdapter().getView(0, null, list).findViewById(R.id.item_select);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		click((Activity) list.getContext(), R.id.del_news);
		assertTrue(settle(() -> titles(list).equals(List.of("單車道串聯河濱公園"))));
	}

	@Test
	public void myFavouritesListsOnlyThoseOfTheCurrentLanguage() {
		click(openRow(launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list), 2), R.id.content_favorite);

		// The favourite was saved under zh, so after the language is switched to en the foreign
		// main screen's favourites list is empty.
		preferences().edit().putString("language", "en").commit();
		assertEquals(List.of(), titles(favourites(launch(MainActivity.class))));
	}

	/** Opens My Favourites from the side menu and returns its list once shown. */
	private ListView favourites(Activity from) {
		click(from, R.id.optionbtn);
		click(from, R.id.fav_more);
		ListView list = host.next().findViewById(R.id.news_list);
		settle(() -> list.getAdapter() != null);
		return list;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String title = list.getAdapter().getItem(i).toString();
			if (!title.isEmpty()) {
				titles.add(title);
			}
		}
		return titles;
	}
}
