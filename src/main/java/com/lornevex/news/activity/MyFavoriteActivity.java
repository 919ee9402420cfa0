/*
 * Lists the user's saved favourites for the preferred language, read from the database helper, and
 * lets the user delete the ones they check. The delete button toggles an edit mode. The first
 * press shows checkboxes and the cancel button. A later press while cancel is visible deletes each
 * checked entry, reloads the list and leaves edit mode. Cancel leaves edit mode without deleting.
 * loadNewsData is empty because onCreate loads the list itself.
 */
package com.lornevex.news.activity;

import android.os.Bundle;
import android.view.View;

import com.lornevex.news.R;
import com.lornevex.news.activity.base.AbstractNewsListActivity;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavoriteActivity extends AbstractNewsListActivity {

    /**
     * Favourites as last read from the database. The adapter's checked positions index into it, so
     * it is reloaded after deletes.
     */
    private ArrayList<NewsContent> allMyFavoriteNewsContent;
    /**
     * Scratch list of checked row positions, rebuilt on every delete press.
     */
    private ArrayList<Integer> listItemId = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabName("MyFavoriteTab");
        super.setFromContext(getApplicationContext());
        // Goes to ChtMainActivity when the preferred language equals the second entry of
        // getLanguages(), otherwise to MainActivity.
        if (getPrefLang().equalsIgnoreCase(getLanguages().get(1))) {
            super.setToClass(ChtMainActivity.class);
        } else {
            super.setToClass(MainActivity.class);
        }

        getBottomLayout().setVisibility(View.GONE);
        getAllMyFavorite();
        getDelNews().setVisibility(View.VISIBLE);
        getDelNews().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button's visibility acts as the edit-mode flag. When it is visible,
                // checkboxes are shown and this press deletes.
                if (getCancelEdit().getVisibility() == View.VISIBLE) {
                    listItemId.clear();
                    for (int i = 0; i < getNewsListViewAdapter().getmChecked().size(); i++) {
                        if (getNewsListViewAdapter().getmChecked().get(i)) {
                            listItemId.add(i);
                        }
                    }

                    // If nothing is checked, the list stays in edit mode and no entry is deleted.
                    if (listItemId.size() != 0) {
                        String programString = getString(R.string.programs_title);
                        
                        for (int i = 0; i < listItemId.size(); i++) {
                            boolean hasRecordId = false;
                            HashMap<String, String> newsContentData = new HashMap<String, String>();
                            NewsContent tempNewsContent = allMyFavoriteNewsContent.get(listItemId.get(i));
                            // When the first sound's title equals programs_title, the record id
                            // comes from the media name in that sound's play URL. For example, a
                            // regular news item instead uses the recordId parameter of its news
                            // URL.
                            if (tempNewsContent.getSound() != null 
                                    && tempNewsContent.getSound().get(0) != null
                                    && programString.equals(tempNewsContent.getSound().get(0).getTitle())) {
                                newsContentData.put("RECORD_ID", StringUtils.getMediaName(tempNewsContent
                                        .getSound().get(0).getPlayURL()));
                                hasRecordId = true;
                            }
                            if (!hasRecordId) {
                                newsContentData.put("RECORD_ID", NetworkUtils.getParamValue(
                                        tempNewsContent.getNewsURL(), "recordId"));
                            }
                            
                            // Together with RECORD_ID, the Base64-encoded content is what
                            // delMyFavorite receives to identify the row.
                            newsContentData.put("NEWS_CONTENT",
                                    StringUtils.getEncodeBASE64NewsContent(tempNewsContent));
                            getDbhelper().delMyFavorite(newsContentData);
                        }
                        // Reloading before leaving edit mode keeps removed rows from staying in
                        // the adapter.
                        getAllMyFavorite();
                        getDelNews().setBackgroundResource(R.drawable.edit_favor);
                        getDelNews().setText(R.string.edit);
                        getCancelEdit().setVisibility(View.GONE);
                        getNewsListViewAdapter().setVisible(false);
                    }
                } else {
                    getDelNews().setBackgroundResource(R.drawable.del_checked);
                    getDelNews().setText(R.string.delete);
                    getCancelEdit().setVisibility(View.VISIBLE);
                    getNewsListViewAdapter().setVisible(true);
                }
                getNewsListViewAdapter().notifyDataSetChanged();
            }
        });

        getCancelEdit().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDelNews().setBackgroundResource(R.drawable.edit_favor);
                getDelNews().setText(R.string.edit);
                getCancelEdit().setVisibility(View.GONE);
                getNewsListViewAdapter().setVisible(false);
                getNewsListViewAdapter().notifyDataSetChanged();
            }
        });

    }

    /**
     * Wraps all favourites in one News stored under the preferred-language key, then renders them
     * through the shared list view path.
     */
    private void getAllMyFavorite() {
        allMyFavoriteNewsContent = getDbhelper().getAllFavorite(getPrefLang());

        HashMap<String, News> news = new HashMap<String, News>();
        news.put(getPrefLang(), new News(allMyFavoriteNewsContent));
        setNews(news);
        HandleNewsListView();
    }

    /**
     * Intentionally empty, since onCreate already fills the list from the database.
     */
    @Override
    protected void loadNewsData() {
    }

}
