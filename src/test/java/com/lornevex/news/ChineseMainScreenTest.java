/*
 * Robolectric tests of the Chinese main screen, run under the zh-rTW qualifier. Each test launches
 * ChtMainActivity through the base class's launch and drives it with click, clickRow or the local
 * step helper. It then checks the views the screen shows, or the next intent it starts as read
 * through started or host.next. Headline picture buttons are pressed only through step, which
 * waits until they take clicks. Tests that need changed data call serve before launching or
 * refreshing, and headline and type read text from the title view and from one built list row.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.*;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.stubs.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The Chinese main screen (headline pictures, hot news with ads, news items, tabs, refresh, exit). */
@Config(qualifiers = "zh-rTW")
public class ChineseMainScreenTest extends AppTestCase {

	@Test
	public void chineseMainScreenShowsHeadlinesAndHotNewsWithAdsAndOpensANewsItem() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		assertEquals("台北燈節試點亮", headline(main));
		ListView list = main.findViewById(R.id.cht_main_news_list);
		assertEquals("夜市小吃節熱鬧登場", list.getAdapter().getItem(0));
		// Rows 3 and 7 are the ads mixed into the hot news, and their type view shows A, while row
		// 0 is a news item.
		assertEquals("A", type(list, 3));
		assertEquals("A", type(list, 7));

		// Row 2 is a plain news item, so it opens ContentActivity, whose description must carry
		// its title.
		clickRow(list, 2);
		Activity content = host.next();
		assertTrue(content instanceof ContentActivity);
		assertTrue(AppHost.describe(content).contains("海芋季花田盛開"));
	}

	@Test
	public void headlinePicturesStepBothWaysAndWrapAround() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// From the first picture, next shows the second; two presses of previous then pass the
		// first and wrap round to the last picture, and next from there wraps forward to the first
		// again.
		step(main, R.id.nextbtn);
		assertEquals("花東海岸賞鯨季", headline(main));
		step(main, R.id.prebtn);
		step(main, R.id.prebtn);
		assertEquals("山區雲海美景", headline(main));
		step(main, R.id.nextbtn);
		assertEquals("台北燈節試點亮", headline(main));
	}

	@Test
	public void steppedHeadlinePicturesLoadThroughTheProxyHost() throws Exception {
		// serve swaps the first text for the second in what the test service sends, here pointing
		// the headline picture paths at port 1 on localhost, so each stepped picture must be
		// loaded through the proxy host.
		serve("\thl_", "\thttp://localhost:1/rti/img/hl_");
		ChtMainActivity main = launch(ChtMainActivity.class);
		View picture = main.findViewById(R.id.news_pic);
		for (int button : new int[] { R.id.nextbtn, R.id.prebtn }) {
			step(main, button);
			// The picture view must be shown again after each step, in both directions.
			assertTrue(settle(picture::isShown));
		}
	}

	@Test
	public void headlinePictureOpensThePhotoViewerOrItsVideo() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// The first headline has no video, so tapping the flipper opens the photo viewer with the
		// picture address, title and description as extras.
		click(main, R.id.viewflipper);
		Intent photo = started();
		assertEquals(TouchImageViewActivity.class.getName(), photo.getComponent().getClassName());
		assertTrue(photo.getStringExtra("photo_url").endsWith("/rti/img/hl_lantern.png"));
		assertEquals("台北燈節試點亮", photo.getStringExtra("photo_title"));
		assertEquals("燈節將於週末開幕，今晚先行試燈，吸引不少民眾駐足拍照。", photo.getStringExtra("photo_desc"));

		// The second headline has a video, so the same tap opens NewsVideoActivity with its video
		// address instead.
		step(main, R.id.nextbtn);
		click(main, R.id.viewflipper);
		Intent video = started();
		assertEquals(NewsVideoActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringExtra("video_url").endsWith("/rti/media/hl_whale.mp4"));
	}

	@Test
	public void newsItemsOpenByKindAndTheAdOpensTheBrowser() {
		ListView list = launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list);
		// Rows 0 and 1 open AudioContentActivity and row 4 opens ContentActivity, and each intent
		// carries the row's NewsContent under the key NewsContent.
		Object[][] rows = { { 0, "夜市小吃節熱鬧登場", AudioContentActivity.class }, { 1, "廣播劇新一季開播", AudioContentActivity.class },
				{ 4, "社區圖書館延長開放", ContentActivity.class } };
		for (Object[] row : rows) {
			clickRow(list, (Integer) row[0]);
			Intent opened = started();
			assertEquals(((Class<?>) row[2]).getName(), opened.getComponent().getClassName());
			assertEquals(row[1], ((NewsContent) opened.getSerializableExtra("NewsContent")).getNewsTitle());
		}
		// The ad row opens its address with ACTION_VIEW rather than with an activity of the app.
		clickRow(list, 3);
		Intent ad = started();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertTrue(ad.getDataString().endsWith("/rti/ad.html"));
		// Row 9 starts nothing, so started gives null.
		clickRow(list, 9);
		assertNull(started());
	}

	@Test
	public void theFourTabsOpenTheCategoryLists() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		int[] tabs = { R.id.local_news_tab, R.id.audio_news_tab, R.id.cross_strait_news_tab, R.id.international_news_tab };
		Class<?>[] lists = { LocalNewsActivity.class, AudioNewsActivity.class, CrossStraitNewsActivity.class,
				InternationalNewsActivity.class };
		// Tab i must open lists[i], so the two arrays have to stay in the same order.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			assertEquals(lists[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void refreshFetchesTheHeadlineIndexAgain() throws Exception {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// The text is changed after launch, so only a fresh fetch of the headline index can show
		// the new title.
		serve("台北燈節試點亮", "台北燈節今晚點亮");
		click(main, R.id.refresh_btn);
		// Refresh clears the title at once, and the new one appears only after the fetch, when the
		// list holds 11 rows.
		assertEquals("", headline(main));
		assertTrue(settle(() -> "台北燈節今晚點亮".equals(headline(main))));
		assertEquals(11, ((ListView) main.findViewById(R.id.cht_main_news_list)).getAdapter().getCount());
	}

	@Test
	public void refreshBeforeTheFirstHeadlineIndexArrives() {
		// The screen is built directly instead of through launch, so refresh is pressed right
		// after resume, and a headline must still turn up.
		ChtMainActivity main = Robolectric.buildActivity(ChtMainActivity.class).create().start().resume().get();
		click(main, R.id.refresh_btn);
		assertTrue(settle(() -> headline(main).length() > 0));
	}

	@Test
	public void backAsksBeforeLeavingAndCancelStays() {
		ChtMainActivity main = launch(ChtMainActivity.class);
		// Back does not leave at once but shows a question dialog.
		back(main);
		AlertDialog question = shownDialog();
		assertEquals("確定要離開央廣新聞嗎？", shadowOf(question).getMessage().toString());

		// The negative button closes the dialog, and the screen keeps running.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(settle(() -> !question.isShowing()));
		assertFalse(main.isFinishing());
	}

	private static String headline(Activity main) {
		return ((TextView) main.findViewById(R.id.news_title)).getText().toString();
	}

	/** Presses previous or next once the shown picture has loaded (the buttons wait for it). */
	private void step(Activity main, int button) {
		// The test fails here if the button never takes clicks.
		assertTrue(settle(() -> main.findViewById(button).hasOnClickListeners()));
		click(main, button);
	}

	private static String type(ListView list, int position) {
		// The row's view is built afresh from the adapter, so this works for rows that are not
		// laid out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.news_item_type)).getText().toString();
	}
}
