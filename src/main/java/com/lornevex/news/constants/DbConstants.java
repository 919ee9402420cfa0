package com.lornevex.news.constants;

import android.provider.BaseColumns;

/**
 * Extends BaseColumns so implementers also see the standard _ID and _COUNT column names next to
 * these.
 */
public interface DbConstants extends BaseColumns {
	/**
	 * Used for database name
	 */
	public static final String DATABASE_NAME = "rti.db";
	/**
	 * Used for table name
	 */
	public static final String TABLE_NAME = "MY_FAVORITE";
	/**
	 * Used to identify record id
	 */
	public static final String RECORD_ID = "RECORD_ID";
	/**
	 * Used to identify news content
	 */
	public static final String NEWS_CONTENT = "NEWS_CONTENT";
	/**
	 * Used to identify news language
	 */
	public static final String NEWS_LANGUAGE = "NEWS_LANGUAGE";
}
