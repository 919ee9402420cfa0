/*
 * Opens screens that only the manifest reaches, starting them directly with host.start, and sends
 * the news broadcast to its receiver, checking the text each screen shows and the log line the
 * broadcast leaves.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lornevex.news.activity.SettingActivity;
import com.lornevex.news.activity.TestXMLParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The screens and the receiver that only the manifest offers. */
@Config(qualifiers = "zh-rTW")
public class UnopenedScreensTest extends AppTestCase {

	@Test
	public void settingScreenShowsTheSettingsBoard() {
		Activity settings = host.start(SettingActivity.class);

		assertEquals("設定", text(settings, R.id.news_board));
	}

	@Test
	public void xmlParserScreenPrintsTheParsedEnglishIndex() {
		String printed = text(host.start(TestXMLParser.class), R.id.text);

		// The printed parse starts with a newline and puts one event per line, beginning at the
		// HotIndex start tag.
		assertTrue(printed, printed.startsWith("\nSTART_TAG: HotIndex\nSTART_TAG: Imgs\nSTART_TAG: Pic\nEND_TAG: Pic"));
		assertTrue(printed, printed.contains("\nTEXT: Stalls at the night market offer limited-edition snacks while street musicians play."));
		assertTrue(printed, printed.contains("\nSTART_TAG: ProgramContent"));
	}

	@Test
	public void newsBroadcastIsLogged() {
		Context app = RuntimeEnvironment.getApplication();
		// The action is taken from the broadcast_msg string, and idling the main looper delivers
		// the broadcast before the log is checked.
		app.sendBroadcast(new Intent(app.getString(R.string.broadcast_msg)));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowLog.getLogsForTag("RTI NEWS").stream()
				.anyMatch(log -> log.msg.equals("com.lornevex.news.activity.BROADCAST_MSG")));
	}
}
