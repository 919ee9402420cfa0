/*
 * Checks that formatDateToString parses a timestamp with one pattern and rewrites it with another,
 * giving null on a mismatched or null input.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lornevex.news.utils.RtiDateUtils;

import org.junit.Test;

/** The date shown on the news screen. */
public class RtiDateUtilsTest {
	private static final String FROM = "yyyy-MM-dd HH:mm:ss";
	private static final String TO = "yyyy/MM/dd";

	@Test
	public void newsDateBecomesDayWithSlashes() {
		// The time part is dropped, so 23:59:59 keeps the same day.
		assertEquals("2024/12/31", RtiDateUtils.formatDateToString(FROM, TO, "2024-12-31 23:59:59"));
	}

	@Test
	public void dateInAnotherFormatGivesNull() {
		assertNull(RtiDateUtils.formatDateToString(FROM, TO, "31/12/2024"));
		assertNull(RtiDateUtils.formatDateToString(FROM, TO, null));
	}
}
