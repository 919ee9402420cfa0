/*
 * Robolectric tests of ContentActivity under zh-rTW, opened from the main list, from a category
 * tab, or directly with a built intent. The first and last tests check the title, date, text,
 * board and picture, and that going back returns to the screen the item came from. The middle test
 * builds the news by hand and holds its picture with HeldPicture. This lets the activity be torn
 * down while the picture's result is still pending.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.ContentActivity;
import com.lornevex.news.activity.LocalNewsActivity;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Pic;
import com.lornevex.news.objects.xml.Sound;
import com.lornevex.news.objects.xml.Video;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Reading a news item (ContentActivity). */
@Config(qualifiers = "zh-rTW")
public class NewsReadingTest extends AppTestCase {

	@Test
	public void newsItemShowsTitleDateTextPictureBoardAndSavedWordSizeThenBackReturnsToItsTab() {
		// The saved word size L must give the body a text size of 20 sp, found by dividing its
		// pixel size by the scaled density.
		preferences().edit().putString("word_size", "L").commit();
		Activity content = openRow(launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list), 2);

		assertEquals("海芋季花田盛開", text(content, R.id.news_content_title));
		assertEquals("2026/12/10", text(content, R.id.news_content_title_date));
		assertEquals("郊區花田的海芋進入盛開期，農友提醒遊客採花時注意步道安全。", text(content, R.id.news_content));
		// Items opened from the main list show its board name.
		assertEquals("焦點新聞", text(content, R.id.news_content_board));
		TextView body = content.findViewById(R.id.news_content);
		assertEquals(20f, body.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertTrue(settle(() -> ((ImageView) content.findViewById(R.id.news_pic)).getDrawable() != null));

		back(content);
		assertTrue(host.next() instanceof ChtMainActivity);
	}

	@Test
	public void leavingANewsItemWhosePictureHasNotShownYet() throws Exception {
		try (HeldPicture picture = new HeldPicture("hot103.png")) {
			NewsContent news = new NewsContent("http://localhost/rti/news.html?recordId=103", "海芋季花田盛開", "2026-12-10 15:40:00");
			news.setText("郊區花田的海芋進入盛開期。");
			news.setPic(new ArrayList<>(List.of(new Pic("", picture.url, "", ""))));
			news.setVideo(new ArrayList<>(List.of(new Video("", ""))));
			// The item has one held picture and empty video and sound entries.
			news.setSound(new ArrayList<>(List.of(new Sound("", ""))));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
					.putExtra("TransferTab", "MainTab").putExtra("NewsContent", news);
			ActivityController<ContentActivity> content = Robolectric.buildActivity(ContentActivity.class, intent).setup();
			// The test waits until the picture has been asked for before letting it go.
			assertTrue(settle(() -> picture.asked.getCount() == 0));
			picture.release.countDown();
			Thread.sleep(500); // the picture arrives; its message waits for the main looper
			content.pause().stop().destroy();
			// Idling the main looper after destroy delivers the late picture to a destroyed
			// screen, which must not break it.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(content.get().isDestroyed());
		}
	}

	@Test
	public void itemFromACategoryTabShowsThatTabsBoardAndItsBackButtonReturnsThere() {
		click(launch(ChtMainActivity.class), R.id.local_news_tab);
		ListView list = host.next().findViewById(R.id.news_list);
		settle(() -> list.getAdapter() != null);
		Activity content = openRow(list, 1);

		assertEquals("公車新增夜間班次", text(content, R.id.news_content_title));
		assertEquals("本地新聞", text(content, R.id.news_content_board));
		// The board is the tab's name, and the header photo is hidden for this item.
		assertEquals(View.GONE, content.findViewById(R.id.header_photo).getVisibility());
		// The screen's own back button, not the system back, returns to the tab list.
		click(content, R.id.news_content_back_btn);
		assertTrue(host.next() instanceof LocalNewsActivity);
	}
}
