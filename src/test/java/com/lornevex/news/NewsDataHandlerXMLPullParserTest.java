/*
 * Robolectric tests of NewsDataHandlerXMLPullParser on a small HotIndex feed, written to a
 * temporary file and handed over as a file URI. The feed has two headline pictures, two news items
 * with nested picture, video and sound elements, two ads and one program. Separate parse methods
 * read each part, and one parser instance answers several of them in turn. A missing file shows
 * how each method reports having no input.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lornevex.news.handler.NewsDataHandlerXMLPullParser;
import com.lornevex.news.objects.xml.Ad;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Pic;
import com.lornevex.news.objects.xml.ProgramContent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed parser the headline index and the category lists rest on, on a feed of its own. */
@RunWith(RobolectricTestRunner.class)
public class NewsDataHandlerXMLPullParserTest {
	/**
	 * The second Pic has only a title and a desc, the second NewsContent has only a title and one
	 * Sound, and the first NewsContent's text is followed by whitespace after its child elements.
	 */
	private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><HotIndex>\n<Imgs>"
			+ "<Pic title=\"Lantern\" image=\"i1.jpg\" playURL=\"v1.mp4\" desc=\"Lights\"/><Pic title=\"Rain\" desc=\"Wet\"/></Imgs>\n"
			+ "<News><NewsContent newsURL=\"n?recordId=7\" newsTitle=\"Typhoon\" date=\"2024-05-01 08:30:00\">Typhoon nears"
			+ "<Pic image=\"i7.jpg\"/><Video playURL=\"v7.mp4\"/><Sound playURL=\"s7.mp3\" title=\"S7\"/>\n   </NewsContent>\n"
			+ "<NewsContent newsTitle=\"Radio\">Evening show<Sound playURL=\"s8.mp3\"/></NewsContent></News>\n"
			+ "<Ad adURL=\"ad\" image=\"ad.png\"/><Ad adURL=\"ad2\" image=\"ad2.png\"/>\n<Program>"
			+ "<ProgramContent playURL=\"p1.mp3\" title=\"Jazz\" picture=\"p1.jpg\" shareURL=\"p1\"/></Program></HotIndex>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private NewsDataHandlerXMLPullParser parser() throws Exception {
		File feed = folder.newFile("feed.xml");
		Files.write(feed.toPath(), FEED.getBytes("UTF-8"));
		// The parser takes an address string, so the file is passed as its URI string.
		return new NewsDataHandlerXMLPullParser(feed.toURI().toString());
	}

	@Test
	public void headlinesAdAndProgramsAreReadFromTheirAttributes() throws Exception {
		NewsDataHandlerXMLPullParser parser = parser();

		List<Pic> pics = parser.parseImgs().getPic();
		assertEquals(2, pics.size());
		Pic first = pics.get(0);
		assertEquals("Lantern|i1.jpg|v1.mp4|Lights",
				first.getTitle() + "|" + first.getImage() + "|" + first.getPlayURL() + "|" + first.getDesc());
		assertEquals("Wet", pics.get(1).getDesc());
		// Of the two ads, only the first is returned.
		Ad ad = parser.parseAds();
		assertEquals("ad ad.png", ad.getAdURL() + " " + ad.getImage());
		ProgramContent program = parser.parseProgram().getProgramContents().get(0);
		assertEquals("p1.mp3|Jazz|p1.jpg|p1", program.getPlayURL() + "|"
				+ program.getTitle() + "|" + program.getPicture() + "|" + program.getShareUrl());
	}

	@Test
	public void eachNewsItemKeepsItsOwnTextAndMedia() throws Exception {
		List<NewsContent> items = parser().parseNews().getNewsContent();

		assertEquals(2, items.size());
		NewsContent typhoon = items.get(0);
		assertEquals("Typhoon|2024-05-01 08:30:00|n?recordId=7",
				typhoon.getNewsTitle() + "|" + typhoon.getDate() + "|" + typhoon.getNewsURL());
		// Only the text before the child elements is kept, so the trailing newline and spaces are
		// not part of it.
		assertEquals("Typhoon nears", typhoon.getText());
		assertEquals("i7.jpg", typhoon.getPic().get(0).getImage());
		assertEquals("v7.mp4", typhoon.getVideo().get(0).getPlayURL());
		assertEquals("S7", typhoon.getSound().get(0).getTitle());
		NewsContent radio = items.get(1);
		assertEquals("Evening show", radio.getText());
		// A news item with no Pic elements has a null list, not an empty one.
		assertNull(radio.getPic());
		assertEquals(1, radio.getSound().size());
		assertEquals("s8.mp3", radio.getSound().get(0).getPlayURL());
	}

	@Test
	public void unreachableFeedGivesNoContent() throws Exception {
		String missing = new File(folder.getRoot(), "none.xml").toURI().toString();
		NewsDataHandlerXMLPullParser parser = new NewsDataHandlerXMLPullParser(missing);

		// Without input, parseImgs and parseNews give null, while parseProgram and parseAds give
		// objects with null fields.
		assertNull(parser.getInputStreamValue());
		assertNull(parser.parseImgs());
		assertNull(parser.parseNews());
		assertNull(parser.parseProgram().getProgramContents());
		assertNull(parser.parseAds().getImage());
	}
}
