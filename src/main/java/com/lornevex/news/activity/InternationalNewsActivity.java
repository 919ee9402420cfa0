/*
 * Shows the international news tab. On load it reuses the cached international news map when it
 * holds an entry for the preferred language, and otherwise calls HandleNews(). Refreshing empties
 * that cache before the base refresh, so a later load cannot reuse stale entries.
 */
package com.lornevex.news.activity;

import android.os.Bundle;

import com.lornevex.news.activity.base.AbstractNewsListActivity;

public class InternationalNewsActivity extends AbstractNewsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTabName("InternationalNewsTab");
        super.setFromContext(getApplicationContext());
        super.setToClass(ChtMainActivity.class);
    }

    @Override
    protected void loadNewsData() {
        // A null cache and a cache with no entry for the preferred language both go to
        // HandleNews(). Only an existing entry is shown directly.
        if (getInternationalNews() == null) {
            HandleNews();
        } else if (getInternationalNews().get(getPrefLang()) != null) {
            setNews(getInternationalNews());
            HandleNewsListView();
        } else {
            HandleNews();
        }
    }

    @Override
    protected void refreshData() {
        // The cache may still be null here if nothing has been loaded yet.
        if (getInternationalNews() != null) {
            getInternationalNews().clear();
        }
        super.refreshData();
    }
}
