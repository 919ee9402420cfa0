/*
 * Robolectric tests of the foreign-language MainActivity under the en qualifier, with one test
 * under fr. The screen's list holds two expandable sections, News at position 0 and Programs at 1.
 * section waits until a row is laid out and returns it, and toggle opens a section and waits for
 * its child list. Headlines step with the previous and next buttons, and the tests wait for the
 * loading bar between presses where a picture must load first.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.ContentActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.NewsVideoActivity;
import com.lornevex.news.service.MusicPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Foreign-language main screen (headline pictures, News and Programs sections, news items, programs). */
@Config(qualifiers = "en")
public class ForeignMainScreenTest extends AppTestCase {

	@Test
	public void sectionsOpenOneAtATimeToPlayAProgramAndOpenANewsItem() {
		MainActivity main = launch(MainActivity.class);
		assertEquals("Lantern festival test lighting", text(main.findViewById(R.id.news_title)));
		View news = section(main, 0);
		View programs = section(main, 1);
		assertEquals(View.GONE, news.findViewById(R.id.expandable).getVisibility());

		toggle(news);
		// Opening Programs closes News, so only one section is open at a time.
		ListView programItems = toggle(programs);
		assertEquals(View.GONE, news.findViewById(R.id.expandable).getVisibility());
		// Program row 1 must set the player service's static playPath to its full address on the
		// test service.
		shadowOf(programItems).performItemClick(1);
		assertTrue(settle(() -> (service.baseUrl() + "rti/media/prog_music.mp3").equals(MusicPlayerService.playPath)));
		programs.findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.GONE, programs.findViewById(R.id.expandable).getVisibility());

		ListView items = toggle(news);
		// Item rows are read through getChildAt, so they must already be laid out, which toggle
		// waits for.
		assertEquals("Libraries extend opening hours", text(items.getChildAt(2).findViewById(R.id.txtView)));
		shadowOf(items).performItemClick(2);
		ContentActivity content = (ContentActivity) host.next();
		assertEquals("Libraries extend opening hours", text(content.findViewById(R.id.news_content_title)));
		// The board shows the name of the section the item came from.
		assertEquals("News", text(content.findViewById(R.id.news_content_board)));
	}

	@Test
	public void headlinesStepBothWaysAndAVideoHeadlineOpensTheVideo() {
		MainActivity main = launch(MainActivity.class);
		View loading = main.findViewById(R.id.news_pic_bar);
		click(main, R.id.nextbtn);
		assertEquals("Whale watching season opens", text(main.findViewById(R.id.news_title)));
		settle(() -> !loading.isShown());

		// The flipper is tapped only after the loading bar has hidden.
		click(main, R.id.viewflipper);
		Intent video = started();
		assertEquals(NewsVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(service.baseUrl() + "rti/media/en_whale.mp4", video.getStringExtra("video_url"));

		click(main, R.id.prebtn);
		settle(() -> !loading.isShown());
		// Two presses of previous from the second picture pass the first and wrap to the last.
		click(main, R.id.prebtn);
		assertEquals("Sea of clouds in the mountains", text(main.findViewById(R.id.news_title)));
	}

	@Test
	@Config(qualifiers = "fr")
	public void previousOnTheOnlyHeadlinePictureStaysOnIt() throws Exception {
		// With the served text changed as given, French has a single headline picture, so previous
		// keeps its title.
		serve("fr\theadline\t42", "#");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.prebtn);
		assertEquals("Fête des lanternes : premier essai", text(main.findViewById(R.id.news_title)));
	}

	@Test
	public void stateSavedBeforeTheSectionsLoadAndAfterwardsOnRecreation() {
		// State is saved on a screen that was only created and started, before any section has
		// loaded.
		Robolectric.buildActivity(MainActivity.class).create().start().saveInstanceState(new Bundle());
		launch(MainActivity.class);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.recreate();
		ListView sections = screen.get().findViewById(R.id.list);
		// After recreation the section list must fill again with exactly its two rows.
		assertTrue(settle(() -> sections.getChildCount() == 2));
	}

	/** The section row at position (0 News, 1 Programs), once laid out. */
	private View section(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list);
		// The result of settle is ignored; if the row never appears, getChildAt gives null and a
		// later call fails.
		settle(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	/** Clicks the section's toggle button: the section opens and its item list is laid out. */
	private ListView toggle(View section) {
		section.findViewById(R.id.expandable_toggle_button).performClick();
		ListView items = section.findViewById(R.id.main_child_list);
		settle(() -> items.getChildCount() > 0);
		assertEquals(View.VISIBLE, section.findViewById(R.id.expandable).getVisibility());
		return items;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString().trim();
	}
}
