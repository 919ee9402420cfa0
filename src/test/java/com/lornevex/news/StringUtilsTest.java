/*
 * Tests the StringUtils helpers under the Robolectric runner: cutting titles to a length, taking
 * the media name from a URL, testing for text, and Base64 encoding of a serialized NewsContent for
 * favourites.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Pic;
import com.lornevex.news.objects.xml.Sound;
import com.lornevex.news.objects.xml.Video;
import com.lornevex.news.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Titles cut to length, sound names as record ids, and news items encoded as favourites. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void longTitleIsCutWithEllipsisShortOneKept() {
		// With limit 7 a 13-character title keeps 6 characters plus "...", a 7-character title is
		// kept whole, and null gives "".
		assertEquals("Typhoo...", StringUtils.getLimitedWords("Typhoon nears", 7));
		assertEquals("Typhoon", StringUtils.getLimitedWords("Typhoon", 7));
		assertEquals("", StringUtils.getLimitedWords(null, 7));
	}

	@Test
	public void mediaNameIsTheLastPathPartWithoutExtension() {
		assertEquals("news_123", StringUtils.getMediaName("http://h/media/news_123.mp3"));
		// The last path part has no extension here, so the result is null.
		assertNull(StringUtils.getMediaName("http://h/media/live"));
	}

	@Test
	public void newsItemSurvivesBase64RoundTripAndEqualItemsEncodeEqual() throws Exception {
		String encoded = StringUtils.getEncodeBASE64NewsContent(item());

		// The encoded string is Base64 over Java serialization, so decoding and reading one object
		// restores the NewsContent with its title, text, sound and picture.
		NewsContent back = (NewsContent) new ObjectInputStream(
				new ByteArrayInputStream(StringUtils.getDecodeBASE64String(encoded))).readObject();
		assertEquals("Typhoon|Typhoon nears the coast|http://h/m/7.mp3|http://h/img/7.jpg",
				back.getNewsTitle() + "|" + back.getText() + "|" + back.getSound().get(0).getPlayURL()
						+ "|" + back.getPic().get(0).getImage());
		// Encoding must be repeatable: a newly built equal item and the decoded copy both give the
		// same string.
		assertEquals(encoded, StringUtils.getEncodeBASE64NewsContent(item()));
		assertEquals(encoded, StringUtils.getEncodeBASE64NewsContent(back));
	}

	@Test
	public void hasTextOnlyForNonEmptyStrings() {
		// A single space counts as text; only the empty string and null do not.
		assertTrue(StringUtils.hasText(" "));
		assertFalse(StringUtils.hasText(""));
		assertFalse(StringUtils.hasText(null));
	}

	private static NewsContent item() {
		// Arguments are page URL, pictures, videos, sounds, date and title; the body text is not a
		// constructor argument and is set afterwards.
		NewsContent item = new NewsContent("http://h/news.html?recordId=7",
				new ArrayList<>(Arrays.asList(new Pic("", "http://h/img/7.jpg", "", "Storm"))),
				new ArrayList<>(Arrays.asList(new Video("http://h/m/7.mp4", "V7"))),
				new ArrayList<>(Arrays.asList(new Sound("http://h/m/7.mp3", "S7"))), "2024-05-01 08:30:00", "Typhoon");
		item.setText("Typhoon nears the coast");
		return item;
	}
}
