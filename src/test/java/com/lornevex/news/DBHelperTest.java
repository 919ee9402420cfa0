/*
 * Robolectric tests of DBHelper's favourites table, each on a helper built from the test
 * application. favourite builds the row map the helper takes: a record id, a language and the
 * Base64 form of a NewsContent whose address ends in that record id.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lornevex.news.helper.DBHelper;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.utils.StringUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites table: add, find, list per language, delete one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
	private final HashMap<String, String> typhoon = favourite("7", "zh", "Typhoon");
	private final HashMap<String, String> jazz = favourite("p1", "en", "Jazz");

	private static HashMap<String, String> favourite(String recordId, String language, String title) {
		HashMap<String, String> row = new HashMap<>();
		row.put("RECORD_ID", recordId);
		row.put("NEWS_LANGUAGE", language);
		// The title goes into the encoded content, so two rows with the same id and language still
		// differ when only their titles do.
		row.put("NEWS_CONTENT", StringUtils.getEncodeBASE64NewsContent(new NewsContent("http://h/n?recordId=" + recordId, title, "")));
		return row;
	}

	@Test
	public void addedFavouriteIsFoundAndListedUnderItsLanguage() throws Exception {
		db.addMyFavorite(typhoon);
		db.addMyFavorite(jazz);

		assertTrue(db.isFavorite(typhoon));
		assertFalse(db.isFavorite(favourite("7", "zh", "Other title")));
		// getAllFavorite filters by language, so the en row is not counted here.
		assertEquals(1, db.getAllFavorite("zh").size());
		assertEquals("Typhoon", db.getAllFavorite("zh").get(0).getNewsTitle());
		assertEquals("Jazz", db.getAllFavorite("en").get(0).getNewsTitle());
	}

	@Test
	public void deleteRemovesThatItemAndNullRemovesAll() throws Exception {
		db.addMyFavorite(typhoon);
		db.addMyFavorite(jazz);

		db.delMyFavorite(typhoon);
		assertFalse(db.isFavorite(typhoon));
		assertTrue(db.isFavorite(jazz));
		// A null row deletes every favourite, whatever its language.
		db.delMyFavorite(null);
		assertFalse(db.isFavorite(jazz));
	}

	@Test(expected = Exception.class)
	public void isFavoriteOfNothingThrows() throws Exception {
		// Unlike delete, a null row here throws.
		db.isFavorite(null);
	}
}
