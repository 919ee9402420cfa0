/*
 * Lists cross-strait news. onCreate sets the tab name, the application context and ChtMainActivity
 * for the parent list activity. loadNewsData shows the cached map's entry for the preferred
 * language when present and calls HandleNews otherwise. refreshData clears that cache before the
 * parent reloads.
 */
package com.lornevex.news.activity;

import android.os.Bundle;

import com.lornevex.news.activity.base.AbstractNewsListActivity;

/**
 * 兩岸情報 Activity
 */
public class CrossStraitNewsActivity extends AbstractNewsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setTabName("CrossStraitNewsTab");
		
		super.setFromContext(this.getApplicationContext());
		super.setToClass(ChtMainActivity.class);
	}

	@Override
	protected void loadNewsData() {
		// call News Data Handle
		if (this.getCrossStraitNews() == null) {
			this.HandleNews();
		} else {
			// A cached map lacking the preferred language is fetched again instead of shown.
			if (this.getCrossStraitNews().get(CrossStraitNewsActivity.getPrefLang()) != null) {
				this.setNews(this.getCrossStraitNews());
				this.HandleNewsListView();
			} else {
				// not dealt with yet...
				this.HandleNews();
			}
		}
	}
	
	@Override
	protected void refreshData() {
		// clear cache
		if (this.getCrossStraitNews() != null) {
			// Clearing rather than nulling makes the next load find no entry and fetch again.
			this.getCrossStraitNews().clear();
		}
		// call super to reload....
		super.refreshData();
	}
}
