/*
 * Lists audio news for the preferred language and routes taps on its rows. onCreate sets the tab
 * name, the from-context and ChtMainActivity as the target. It also installs a click listener that
 * reads the hidden type, record id and play URL views of the tapped row. loadNewsData reuses the
 * cached audio news map when it holds an entry for the preferred language and otherwise calls
 * HandleNews. getNewsListViewAdapter builds four parallel lists and, for languages 1 and 2,
 * inserts ad rows at a fixed interval. refreshData clears the cache before the parent reloads.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lornevex.news.activity.base.AbstractNewsListActivity;
import com.lornevex.news.adapter.NewsListViewAdapter;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.ArrayList;

/**
 * 語音新聞列表 Activity
 */
public class AudioNewsActivity extends AbstractNewsListActivity {

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTabName("AudioNewsTab");

		super.setFromContext(this.getApplicationContext());
		super.setToClass(ChtMainActivity.class);

		super.setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				TextView newsItemType = (TextView) view
						.findViewById(R.id.news_item_type);
				// Rows with an empty type text, such as the footer row, do nothing when tapped.
				if (!"".equalsIgnoreCase(newsItemType.getText().toString())) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("TransferTab", AudioNewsActivity.this
							.getTabName());

					// The tapped row is matched to its NewsContent by comparing its record id,
					// case-insensitively, with the recordId query parameter of each item's news
					// URL.
					ArrayList<NewsContent> NewsContents = AudioNewsActivity.this
							.getNews().get(AudioNewsActivity.getPrefLang())
							.getNewsContent();
					TextView recordId = (TextView) view
							.findViewById(R.id.record_id);

					//如果不是廣告內容，則轉到新聞內容啟動動作
					if (!"A".equalsIgnoreCase((newsItemType.getText()
							.toString()))) {

						for (NewsContent newsContent : NewsContents) {

							Log.d("RTI NEWS", "listView: OnItemClickListener(): onItemClick(): "
									+ recordId.getText().toString());
							// recordId is written on every pass with the same value; NewsContent
							// is added only on a match, so with no match the bundle carries only
							// TransferTab and recordId.
							bundle.putString("recordId", recordId.getText()
									.toString());
							if (recordId.getText().toString().equalsIgnoreCase(
									NetworkUtils.getParamValue(newsContent
											.getNewsURL(), "recordId"))) {
								bundle.putSerializable("NewsContent",
										newsContent);
								break;
							}
						}

						// new activity to contain the content rendering...
						if ("P".equalsIgnoreCase(newsItemType.getText()
								.toString())
								|| "T".equalsIgnoreCase(newsItemType.getText()
										.toString())
								|| "FT".equalsIgnoreCase(newsItemType.getText()
										.toString())) {

							// Types P, T and FT open the plain content screen.
							intent.setClass(AudioNewsActivity.this
									.getApplicationContext(),
									ContentActivity.class);
						}
						// sound content...
						else if ("S".equalsIgnoreCase(newsItemType.getText()
								.toString())) {
							TextView playUrl = (TextView) view
									.findViewById(R.id.play_url);
							// For S rows, a play URL with text opens AudioContentActivity; an
							// empty one falls back to ContentActivity.
							if (StringUtils.hasText(playUrl.getText()
									.toString())) {
								intent.setClass(AudioNewsActivity.this
										.getApplicationContext(),
										AudioContentActivity.class);
							} else {
								intent.setClass(AudioNewsActivity.this
										.getApplicationContext(),
										ContentActivity.class);
							}
							
						}
						intent.putExtras(bundle);

						AudioNewsActivity.this.startActivity(intent);
						// The list finishes after opening a content screen, while an ad (below)
						// leaves it open.
						AudioNewsActivity.this.finish();
					} 
					// ad: open its URL in the browser
					else {
						// For ad rows the record_id view holds the ad URL (see recordIdArray
						// below), so it is opened with a browsable VIEW intent.
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(recordId.getText()
								.toString())); // Web Address
						// Start new Activity
						AudioNewsActivity.this.startActivity(intent);

					}
				}
			}
		});
	}

	@Override
	protected void loadNewsData() {
		// call News Data Handle
		if (this.getAudioNews() == null) {
			// A null cache means nothing has been loaded yet, so the news is fetched.
			this.HandleNews();
		} else {
			// A cache without an entry for the preferred language is also fetched again instead of
			// shown.
			if (this.getAudioNews().get(AudioNewsActivity.getPrefLang()) != null) {
				this.setNews(this.getAudioNews());
				super.HandleNewsListView();
			} else {
				// not dealt with yet...
				this.HandleNews();
			}
		}
	}

	@Override
	protected NewsListViewAdapter getNewsListViewAdapter(News news) {
		// When news or its content list is null these stay null and the adapter receives nulls.
		ArrayList<String> titleArray = null;
		ArrayList<String> recordIdArray = null;
		ArrayList<String> newsItemTypes = null;
		ArrayList<String> playerUrls = null;
		if (news != null) {
			ArrayList<NewsContent> newsContents = news.getNewsContent();
			if (newsContents != null) {

				titleArray = new ArrayList<String>();
				recordIdArray = new ArrayList<String>();
				newsItemTypes = new ArrayList<String>();
				playerUrls = new ArrayList<String>();

				int count = 0;
				// ad_interval must be a numeric string resource, or parseInt throws
				// NumberFormatException.
				int adFrequency = Integer
						.parseInt(this.getString(R.string.ad_interval));

				// If the hot index for the preferred language has an ad whose image has no text,
				// adFrequency becomes 0 and no ad rows are added.
				if (this.getHotIndex() != null
						&& this.getHotIndex().get(
								AudioNewsActivity.getPrefLang()) != null
						&& this.getHotIndex().get(
								AudioNewsActivity.getPrefLang()).getAd() != null) {

					if (!StringUtils
							.hasText(this.getHotIndex().get(
									AudioNewsActivity.getPrefLang()).getAd()
									.getImage()))
						adFrequency = 0;
				}

				for (NewsContent newsContent : newsContents) {
					// Ad rows are considered only for languages 1 and 2 of getLanguages().
					if (AudioNewsActivity.getPrefLang().equals(
							getLanguages().get(1))
							|| AudioNewsActivity.getPrefLang().equals(
									getLanguages().get(2))) {

						// if ad needed to show or not. 
						if (adFrequency != 0) {
							// if is myFavoriteTab, then ignore ad frequency

							if (!"MyFavoriteTab".equalsIgnoreCase(this
									.getTabName())

									&& count % adFrequency == 0
									&& count != 0) {
								// An ad row goes before each item whose count is a nonzero
								// multiple of adFrequency, except on MyFavoriteTab; with an
								// interval of 5, ads precede items 5, 10, 15 (zero-based), one
								// after every five news rows. The row data comes from getAd(), not
								// from the hot index ad checked above.
								titleArray.add(this.getAd().getImage());
								recordIdArray.add(this.getAd().getAdURL());
								newsItemTypes.add("A");
								playerUrls.add("");
							}
						}

					}
					titleArray.add(newsContent.getNewsTitle());
					recordIdArray.add(NetworkUtils.getParamValue(newsContent
							.getNewsURL(), "recordId"));
					// Every news row gets type S, so taps on them always take the sound branch of
					// the listener.
					newsItemTypes.add("S");
					// Index 0 of the sound list is read, so every item needs at least one sound
					// entry.
					playerUrls.add(newsContent.getSound().get(0)
							.getPlayURL());
					count++;
				}
				// for PFooter
				titleArray.add("");
			}
		}

		// titleArray ends with one extra empty footer entry, making it one longer than the other
		// three lists.
		NewsListViewAdapter adapter = new NewsListViewAdapter(this,
				recordIdArray, newsItemTypes, titleArray, playerUrls);
		return adapter;
	}

	@Override
	protected void refreshData() {
		// clear cache
		if (this.getAudioNews() != null) {
			// The map is cleared rather than set to null, so the next loadNewsData finds no entry
			// for the language and fetches again.
			this.getAudioNews().clear();
		}
		// call super to reload....
		super.refreshData();
	}

}
