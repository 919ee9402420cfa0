/*
 * Shows one news item's detail. onCreate chooses the class passed to setToClass from the tab tag,
 * and onResume fills the title, share strings, date, body and media from newsContent. The item is
 * classed as video (0) if its first video has a play URL, else audio (1) if its first sound has
 * one, else news (2). That class picks the board caption, the type icon, which media views are
 * hidden and whether the VideoView gets a sound URI. Header pictures are downloaded by a
 * DownloadImagePicture whose Handler shows the image on message 1 and recycles the loader kept
 * from the previous resume; onDestroy recycles the current one.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.lornevex.news.activity.base.AbstractContentActivity;
import com.lornevex.news.detector.DownloadImagePicture;
import com.lornevex.news.utils.RtiDateUtils;
import com.lornevex.news.utils.StringUtils;

/**
 * 詳細內容 ex:圖文、影音、語音 Activity
 */
public class ContentActivity extends AbstractContentActivity {
	// 圖片下載器
	private DownloadImagePicture loadPic;

	// 0: video, 1: audio, 2: news
	private Integer newsType = null;

	// News title length limit
	private static final int titleLength = 105;

	// News sharing content length limit
	private static final int shareSubtitleLength = 54;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setFromContext(this.getApplicationContext());

		// Tags are compared case-insensitively; a tag not listed here leaves setToClass uncalled.
		if ("MainTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(ChtMainActivity.class);
		} else if ("ForeignLangMainTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(MainActivity.class);
		} else if ("LocalNewsTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(LocalNewsActivity.class);
		} else if ("InternationalNewsTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(InternationalNewsActivity.class);
		} else if ("CrossStraitNewsTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(CrossStraitNewsActivity.class);
		} else if ("AudioNewsTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(AudioNewsActivity.class);
		} else if ("MyFavoriteTab".equalsIgnoreCase(getTabTag())) {
			super.setToClass(MyFavoriteActivity.class);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onResume() {
		super.onResume();
		// With no newsContent the whole block is skipped and the views stay as the parent left
		// them.
		if (this.newsContent != null) {
			// load newsContent resources.
			this.setNetUrl(this.newsContent.getNewsURL());

			// Set NewsContent Title
			this.getNewsContentTitle().setText(
					Html.fromHtml(StringUtils.getLimitedWords(
							this.newsContent.getNewsTitle(), titleLength)));

			// put share sub title
			super.setShareTextString(StringUtils.getLimitedWords(
					this.newsContent.getNewsTitle(), shareSubtitleLength));

			// put share subject/title
			if (this.newsContent.getVideo() != null
					&& StringUtils.hasText(this.newsContent.getVideo()
							.get(0).getPlayURL())) {
				// Video items get the same caption, icon and share title as audio items; only
				// newsType differs.
				this.getNewsContentBoard().setText(
						getString(R.string.audio_news_title));
				this.getNewsTypeImage().setBackgroundResource(
						R.drawable.gray_sound);
				this.newsType = 0;

				super.setShareTitleString(getString(R.string.audio_news_title));
			} else if (this.newsContent.getSound() != null
					&& StringUtils.hasText(this.newsContent.getSound()
							.get(0).getPlayURL())) {
				// getSound() must be non-null and non-empty for get(0); the same holds for
				// getVideo() in the test above.
				this.getNewsContentBoard().setText(
						getString(R.string.audio_news_title));
				this.getNewsTypeImage().setBackgroundResource(
						R.drawable.gray_sound);
				this.newsType = 1;

				super.setShareTitleString(getString(R.string.audio_news_title));
			} else {
				this.getNewsTypeImage().setBackgroundResource(
						R.drawable.orangephoto);
				// MainTab always uses hot_news_title. Other tabs get their own caption only when
				// the tag is not ForeignLangMainTab and the language is entry 1 or 2. Every other
				// case falls to news_content.
				if ("MainTab".equalsIgnoreCase(getTabTag())) {
					this.getNewsContentBoard().setText(
							getString(R.string.hot_news_title));
					// put share title
					super
							.setShareTitleString(getString(R.string.hot_news_title));
				} else if (!"ForeignLangMainTab".equalsIgnoreCase(getTabTag())
						&& (getPrefLang().equals(getLanguages().get(1))
						|| getPrefLang().equalsIgnoreCase(
								getLanguages().get(2)))) {
					if ("LocalNewsTab".equalsIgnoreCase(getTabTag())) {
						this.getNewsContentBoard().setText(
								getString(R.string.local_news_title));
						super.setShareTitleString(getString(R.string.local_news_title));
					} else if ("InternationalNewsTab".equalsIgnoreCase(getTabTag())) {
						this.getNewsContentBoard().setText(
								getString(R.string.international_news_title));
						super.setShareTitleString(getString(R.string.international_news_title));
					} else if ("CrossStraitNewsTab".equalsIgnoreCase(getTabTag())) {
						this.getNewsContentBoard().setText(
								getString(R.string.cross_strait_news_title));
						super.setShareTitleString(getString(R.string.cross_strait_news_title));
					} else if ("AudioNewsTab".equalsIgnoreCase(getTabTag())) {
						this.getNewsContentBoard().setText(
								getString(R.string.audio_news_title));
						super.setShareTitleString(getString(R.string.audio_news_title));
						// Audio tab items without playable media still get the sound icon,
						// replacing the photo icon set above.
						this.getNewsTypeImage().setBackgroundResource(
								R.drawable.gray_sound);
					} else if ("MyFavoriteTab".equalsIgnoreCase(getTabTag())) {
						this.getNewsContentBoard().setText(
								getString(R.string.my_favorite_news_menu));
						super.setShareTitleString(getString(R.string.my_favorite_news_menu));
					}
				} else {
					this.getNewsContentBoard().setText(
							getString(R.string.news_content));
					// put share title
					super
							.setShareTitleString(getString(R.string.news_content));

				}
				this.newsType = 2;
			}

			// Set News Release Date
			if (StringUtils.hasText(this.newsContent.getDate())) {
				// The date is parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy/MM/dd, so the time
				// part is dropped.
				this.getNewsContentTitleDate().setText(
						RtiDateUtils.formatDateToString(
								"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd",
								this.newsContent.getDate()));
			}
			// Show text string by prefLang
			if (this.getPrefLang().equals(this.getLanguages().get(1))
					|| this.getPrefLang().equals(this.getLanguages().get(2))) {
				// For languages 1 and 2 the body is shown as plain text; for others it is parsed
				// as HTML first.
				this.getNewsContentText().setText(this.newsContent.getText());
			} else {
				this.getNewsContentText().setText(
						Html.fromHtml(this.newsContent.getText()));
			}

			// draw images; the loader of an earlier resume is recycled once the new picture is shown
			final DownloadImagePicture previousPic = this.loadPic;
			// The first pic entry is read in every branch, so getPic() must hold at least one
			// item.
			if (this.newsType.intValue() == 0) { // video
				String imageUrlString = this.newsContent.getPic().get(0)
						.getImage();
				this.getVideoView().setVisibility(View.GONE);
				if (StringUtils.hasText(imageUrlString)) {
					this.loadPic = new DownloadImagePicture();

					Handler mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								getNewsPicBar().setVisibility(View.GONE);
								// loadPic is read when the message arrives; the previous loader is
								// recycled only after the new bitmap is shown, so a visible image
								// is never recycled first.
								if (loadPic != null) {
									getNewsPic().setImageBitmap(loadPic.getImg());
									if (previousPic != null) {
										previousPic.recycle();
									}
								}
							}
							super.handleMessage(msg);
						}
					};
					// Network Url transfer...
					this.loadPic.handleWebPic(
							this.getRealUrl(imageUrlString), mHandler);
				}
			} else if (1 == this.newsType.intValue()) { // audio
				String imageUrlString = this.newsContent.getPic().get(0)
						.getImage();

				// Audio items hide the play image, and header_photo too when there is no picture.
				this.getSoundPlayImage().setVisibility(View.GONE);

				// only show pic while photo image url is not null
				if (StringUtils.hasText(imageUrlString)) {

					this.loadPic = new DownloadImagePicture();

					Handler mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								getNewsPicBar().setVisibility(View.GONE);
								if (loadPic != null) {
									getNewsPic().setImageBitmap(loadPic.getImg());
									if (previousPic != null) {
										previousPic.recycle();
									}
								}
							}
							super.handleMessage(msg);
						}
					};
					this.loadPic.handleWebPic(this.getRealUrl(imageUrlString), mHandler);

				} else {
					this.findViewById(R.id.header_photo).setVisibility(
							View.GONE);
				}
				// INVISIBLE keeps the VideoView's layout space, unlike GONE, while it is given the
				// first sound URL.
				this.getVideoView().setVisibility(View.INVISIBLE);
				String urlString = this.newsContent.getSound().get(0)
						.getPlayURL();
				this.getVideoView().setVideoURI(Uri.parse(urlString));
			} else if (2 == this.newsType.intValue()) { // news
				String imageUrlString = this.newsContent.getPic().get(0)
						.getImage();
				// News items hide both the VideoView and the play image.
				this.getVideoView().setVisibility(View.GONE);
				this.getSoundPlayImage().setVisibility(View.GONE);
				if (StringUtils.hasText(imageUrlString)) {

					this.loadPic = new DownloadImagePicture();

					Handler mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								getNewsPicBar().setVisibility(View.GONE);
								if (loadPic != null) {
									getNewsPic().setImageBitmap(loadPic.getImg());
									if (previousPic != null) {
										previousPic.recycle();
									}
								}
							}
							super.handleMessage(msg);
						}
					};
					loadPic.handleWebPic(this.getRealUrl(imageUrlString), mHandler);
				} else {

					// set header photo visibility to false.
					this.findViewById(R.id.header_photo).setVisibility(
							View.GONE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// recycle bitmap
		if (this.loadPic != null) {
			// Recycling and clearing the field here frees the last loader, which no later resume
			// will recycle.
			this.loadPic.recycle();
			this.loadPic = null;
		}
		super.onDestroy();
	}

}
