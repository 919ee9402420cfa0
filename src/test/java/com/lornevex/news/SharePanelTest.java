/*
 * Checks the share panel on a Chinese news page and on the English player. Each target button is
 * tapped through shared(), which takes the next activity intent started on the application and
 * requires a view or send-to action. For web targets the intent data must be the target's address
 * prefix followed by the page URL; SMS and e-mail carry the URL in an extra. The player's panel
 * shares the program page and lacks the Chinese-only targets.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share panel. */
@Config(qualifiers = "zh-rTW")
public class SharePanelTest extends AppTestCase {

	@Test
	public void sharePanelOpensEachTargetWithThePageUrlAndCloses() {
		// Row 2 of the Chinese hot list is expected to open the page of record 103, whose URL is
		// the test server base plus news.html?recordId=103.
		BaseActivity content = (BaseActivity) openRow(launch(ChtMainActivity.class).findViewById(R.id.cht_main_news_list), 2);
		String url = service.baseUrl() + "rti/news.html?recordId=103";
		View panel = content.findViewById(R.id.share_window);

		click(content, R.id.content_share);
		assertTrue(settle(() -> panel.getVisibility() == View.VISIBLE && !content.isAnimated));
		// targets and addresses are parallel arrays: the address at index i belongs to the button
		// at index i, so a new target needs an entry in both.
		int[] targets = { R.id.fbShareBtn, R.id.twitterShareBtn, R.id.googleShareBtn, R.id.linkinShareBtn,
				R.id.lineShareBtn, R.id.weiborShareBtn, R.id.ssShareBtn, R.id.ffShareBtn };
		String[] addresses = { "https://www.facebook.com/sharer/sharer.php?u=", "https://twitter.com/intent/tweet?text=&url=",
				"https://plus.google.com/share?url=", "https://www.linkedin.com/shareArticle?mini=true&title=&url=",
				"https://line.me/R/msg/text/?", "http://service.weibo.com/share/share.php?url=",
				"http://connect.qq.com/widget/shareqq/index.html?title=&url=",
				"http://share.v.t.qq.com/index.php?c=share&a=index&title=&url=" };
		for (int i = 0; i < targets.length; i++) {
			assertEquals(addresses[i] + url, shared(content, targets[i]).getDataString());
		}
		// The SMS intent holds only "smsto:" as data and the URL in its sms_body extra, so joining
		// the two must give smsto: plus the URL; e-mail works the same with EXTRA_TEXT after
		// mailto:.
		Intent sms = shared(content, R.id.smsShareBtn);
		assertEquals("smsto:" + url, sms.getDataString() + sms.getStringExtra("sms_body"));
		Intent mail = shared(content, R.id.mailShareBtn);
		assertEquals("mailto:" + url, mail.getDataString() + mail.getStringExtra(Intent.EXTRA_TEXT));

		click(content, R.id.upBtn);
		assertTrue(settle(() -> panel.getVisibility() == View.INVISIBLE));
	}

	@Test
	@Config(qualifiers = "en")
	public void playersShareOffersTheProgramsPageWithoutTheChineseTargets() {
		BaseActivity main = launch(MainActivity.class);
		ListView sections = main.findViewById(R.id.list);
		// getView with a null convertView builds a fresh row for the Programs section straight
		// from the adapter, giving its child list without expanding the section.
		ListView programs = sections.getAdapter().getView(1, null, sections).findViewById(R.id.main_child_list);
		clickRow(programs, 0);
		settle(() -> !main.isAnimated);

		click(main, R.id.player_share);
		assertTrue(settle(() -> main.findViewById(R.id.share_window).getVisibility() == View.VISIBLE));
		// The weibo button must be absent from this panel's layout, not merely hidden, so
		// findViewById returns null.
		assertNull(main.findViewById(R.id.weiborShareBtn));
		// The first program's share URL is the program page with id 351.
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + service.baseUrl() + "rti/program.html?id=351",
				shared(main, R.id.fbShareBtn).getDataString());
	}

	/** Taps a share target and returns the intent it started (viewing an address, or SMS/e-mail). */
	private static Intent shared(Activity activity, int target) {
		click(activity, target);
		// getNextStartedActivity removes the intent it returns, so each call sees only its own
		// tap's intent; a tap that starts nothing gives null and fails at getAction.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The action is passed as the assertion message, so a wrong action shows up in the
		// failure.
		assertTrue(intent.getAction(), Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SENDTO.equals(intent.getAction()));
		return intent;
	}
}
