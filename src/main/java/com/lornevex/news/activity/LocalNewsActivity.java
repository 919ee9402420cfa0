/*
 * Shows the local news tab. On load it reuses the cached local news map when it has an entry for
 * the preferred language, and otherwise calls HandleNews(). Refreshing clears that cache first, so
 * a later load misses it and takes the HandleNews() path.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.lornevex.news.activity.base.AbstractNewsListActivity;

public class LocalNewsActivity extends AbstractNewsListActivity {

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTabName("LocalNewsTab");
        super.setFromContext(getApplicationContext());
        super.setToClass(ChtMainActivity.class);
    }

    @Override
    protected void loadNewsData() {
        // There are two fallbacks to HandleNews(): the cache is missing, or it lacks the current
        // preferred language.
        if (getLocalNews() == null) {
            HandleNews();
        } else if (getLocalNews().get(getPrefLang()) != null) {
            setNews(getLocalNews());
            HandleNewsListView();
        } else {
            HandleNews();
        }
    }

    @Override
    protected void refreshData() {
        if (getLocalNews() != null) {
            getLocalNews().clear();
        }
        super.refreshData();
    }
}
