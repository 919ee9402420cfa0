package com.lornevex.news.constants;

/**
 * Shared keys: tab names and one-letter news type codes. Values are compared as exact strings, so
 * changing a value changes what every comparison using it matches.
 */
public interface RtiConstants {
	/**
	 * Used to identify that record id
	 */
	public static final String recordId = "recordId";
	/**
	 * Used to identify news content
	 */
	public static final String newsContent = "NewsContent";
	/**
	 * Used to identify that the tab is the Transfer tab
	 */
	public static final String transferTab = "TransferTab";
	/**
	 * Used to identify that the tab is the International News tab
	 */
	public static final String internationalNewsTab = "InternationalNewsTab";
	/**
	 * Used to identify that the tab is the Local News tab
	 */
	public static final String localNewsTab = "LocalNewsTab";
	/**
	 * Used to identify that the tab is the Cross Strait News tab
	 */
	public static final String crossStraitNewsTab = "CrossStraitNewsTab";
	/**
	 * Used to identify that the tab is the Audio News tab
	 */
	public static final String audioNewsTab = "AudioNewsTab";
	/**
	 * Used to identify that the tab is the Foreign Language main tab
	 */
	public static final String foreignLangMainTab = "ForeignLangMainTab";
	/**
	 * Used to identify that the tab is the Main tab
	 */
	public static final String mainTab = "MainTab";
	/**
	 * Used to identify that the tab is My Favorite button
	 */
	public static final String myFavoriteTab = "MyFavoriteTab";
	/**
	 * Used to tell whether the news type is Video
	 */
	public static final String newsTypeVideo = "V";
	/**
	 * Used to tell whether the news type is Sound
	 */
	public static final String newsTypeSound = "S";
	/**
	 * Used to tell whether the news type is Text
	 */
	public static final String newsTypeText  = "T";
	/**
	 * Used to tell whether the news type is Picture
	 */
	public static final String newsTypePic = "P";
	/**
	 * Used to tell whether the news type is Advertisement
	 */
	public static final String newsTypeAdvertisement = "A";
	/**
	 * Used to tell whether the news type is Foreign language
	 */
	public static final String newsTypeForeigneLanguage = "F";
	/**
	 * Used to tell whether the country code is China
	 */
	public static final String chinaCountryCode = "CN";
	
}
