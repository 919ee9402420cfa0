/*
 * Splash screen that settles the app language, applies it to the resources, starts fetching the
 * hot index news for that language and then moves on to one of two main screens. onCreate reads
 * the stored language and, when none is stored, derives one from the system locale and saves it;
 * onStart stores a default word size if none is set and sets the country code. On each resume a
 * Handler is created and passed along with the news request; a message with what 1 runs the
 * version check, which either shows an update prompt or calls switchMainActivity.
 * switchMainActivity opens ChtMainActivity for the two Chinese languages, possibly after saving an
 * ad picture, or MainActivity for the rest after clearing cached news lists.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.lornevex.news.R;
import com.lornevex.news.activity.base.BaseActivity;
import com.lornevex.news.detector.GetImageTask;
import com.lornevex.news.utils.FileUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.Locale;

public class WelcomeActivity extends BaseActivity {

    /*
     * Member Variables
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // resources, config and dm are inherited fields; changeLanguageHandleNews later changes
        // config.locale and pushes it back through resources with dm.
        resources = getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();

        // An empty default marks that no language has been chosen yet.
        this.language = this.getSettings().getString(getString(R.string.language_preference), "");
        this.setPrefLang(language);

        // Fallback from the system language: "vi" and "in" are mapped to entries of getLanguages,
        // and any other code, e.g. "fr", is stored exactly as the system reports it.
        if(!StringUtils.hasText(language)){
            String locale = config.locale.getLanguage();
            Log.d("RTI NEWS","WelcomeActivity: onCreate(): config.locale.getLanguage(): " + locale);

            if("vi".equals(locale)) {       // Vietnamese
                locale = this.getLanguages().get(10);
            } else if("in".equals(locale)) {       // Indonesian, legacy code instead of "id"
                locale = this.getLanguages().get(8);
            }

            // commit writes the setting synchronously, so reads made later in this start-up
            // already see it.
            this.getSettings().edit().putString(getString(R.string.language_preference), locale).commit();
            this.language = locale;
        }

        setMainLayout((RelativeLayout) findViewById(R.id.main_layout));


    }

    @Override
    protected void onStart() {
        super.onStart();

        String wordLevel = this.getSettings().getString(getString(R.string.word_size_preference), "");
        // When no word size is stored, entry 1 of getWordSizes becomes the default.
        if(!StringUtils.hasText(wordLevel)){
            this.getSettings().edit().putString(getString(R.string.word_size_preference), this.getWordSizes().get(1)).commit();
        }

        // The country code is set to "CN" on every start, whatever the device locale.
        this.setCountryCode("CN");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen sends the hot index request again.
        HandleHotIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.welcome, menu);
        return true;
    }

    /**
     * Handle the HOT INDEX when activity resumes
     */
    @SuppressLint("HandlerLeak")
    private void HandleHotIndex() {
        // Created on the main thread, so handleMessage runs on the main looper; only what 1 leads
        // anywhere, and any other message is passed on without effect.
        Handler mHandler = new Handler() {
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 1:
                        versionUpdateDialog();
                        break;

                }
                super.handleMessage(msg);
            }

        };

        this.changeLanguageHandleNews(mHandler);
    }

    /**
     * params[0] holds the platform and params[1] the language parameter: the two Chinese entries
     * send lan_s to the hot index endpoint, while every other language sends lan to the English
     * endpoint.
     */
    private void changeLanguageHandleNews(Handler mHandler) {
        String[] params = new String[2];
        params[0] = getString(R.string.news_platform);

        if(this.getLanguages().get(1).equalsIgnoreCase(language)) {      // TC
            this.config.locale = Locale.TRADITIONAL_CHINESE;
            this.resources.updateConfiguration(this.config, this.dm);
            params[1] = getString(R.string.lan_s);
            this.handleHotIndexNews(this.getRealUrl(getString(R.string.get_hot_index_news)), params, mHandler);
        } else if(this.getLanguages().get(2).equalsIgnoreCase(language)) {     // SC
            this.config.locale = Locale.SIMPLIFIED_CHINESE;
            this.resources.updateConfiguration(this.config, this.dm);
            params[1] = getString(R.string.lan_s);
            this.handleHotIndexNews(this.getRealUrl(getString(R.string.get_hot_index_news)), params, mHandler);
        } else {
            boolean flag = false;
            // Any listed language gets a Locale built from its own code, e.g. "ja" becomes new
            // Locale("ja"); entries 1 and 2 already matched above, so they never reach this loop.
            for(int i=0; i<this.getLanguages().size(); i++) {       // 其他语言
                if(this.getLanguages().get(i).equalsIgnoreCase(language)) {
                    Locale loc = new Locale(language);
                    this.config.locale = loc;
                    this.resources.updateConfiguration(this.config, this.dm);
                    params[1] = getString(R.string.lan);
                    this.handleHotIndexEnglishNews(this.getRealUrl(getString(R.string.get_hot_english_news)), params, mHandler);
                    flag = true;
                    break;
                }
            }

            // A language that matches no entry, such as an unknown stored code, falls back to
            // English.
            if(!flag) {    // ENGLISH
                this.config.locale = Locale.ENGLISH;
                this.resources.updateConfiguration(this.config, this.dm);
                params[1] = getString(R.string.lan);
                this.handleHotIndexEnglishNews(this.getRealUrl(getString(R.string.get_hot_english_news)), params, mHandler);
            }
        }
    }

    /**
     * checkVersionName judges the installed versionName; false shows the update prompt and true
     * goes straight to the main screen. If the package info cannot be read, the exception is only
     * printed and no screen is opened.
     */
    private void versionUpdateDialog() {
        PackageInfo info;
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            boolean checkResult = super.checkVersionName(info.versionName);

            if(!checkResult){//show update dialog to user
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.update_alert));
                builder.setMessage(getString(R.string.new_version_alert));
                // Not cancellable, so the user has to pick update or cancel; those buttons are the
                // only ways on from here.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the store page and ends the splash, so the app does not continue
                        // to a main screen.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_news_url))));
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switchMainActivity();
                    }
                });
                builder.show();
            } else {
                switchMainActivity();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switch Main Activity
     */
    private void switchMainActivity() {
        // Navigation happens only when the network status flag is true; otherwise this method does
        // nothing and the splash stays.
        if(true == this.netWorkStatus) {
            // For the two Chinese languages the English hot index is dropped, and an ad picture is
            // fetched first if the hot index for the current preferred language names one.
            if(this.getLanguages().get(1).equalsIgnoreCase(language) || this.getLanguages().get(2).equalsIgnoreCase(language)) {
                if(this.getHotIndexEnglish() != null) {
                    this.getHotIndexEnglish().clear();

                }

                if(this.getHotIndex() != null && this.getHotIndex().get(this.getPrefLang()) != null) {
                    String adImageUrl = this.getHotIndex().get(this.getPrefLang()).getAd().getImage();
                    Log.d("RTI NEWS", "WelcomeActivity: HandleHotIndex(): AdImage URL: " + adImageUrl);

                    if (adImageUrl != null) {
                        // The ad picture downloads off the main looper; the main screen opens once it is saved.
                        GetImageTask getImageTask = new GetImageTask() {
                            @Override
                            protected void onPostExecute(Bitmap tempBitmap) {
                                // The picture is saved in the app's internal files directory under
                                // ad_file_name; a null bitmap skips the save, but the main screen
                                // still opens.
                                String extStorage = getApplicationContext().getFilesDir().getPath();
                                Log.d("RTI NEWS", "WelcomeActivity: HandleHotIndex(): extStorage: " + extStorage);

                                if (tempBitmap != null) {
                                    FileUtils.saveImg(extStorage, getString(R.string.ad_file_name), tempBitmap);
                                }

                                recycle();

                                startActivity(new Intent(WelcomeActivity.this, ChtMainActivity.class));
                                WelcomeActivity.this.finish();
                            }
                        };
                        getImageTask.execute(adImageUrl);
                        // Returning here keeps the direct start below from opening ChtMainActivity
                        // a second time; the task's callback opens it instead.
                        return;
                    }
                }

                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, ChtMainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            } else {
                // Other languages drop the Chinese hot index and all cached category lists before
                // MainActivity opens, so content from an earlier language is not shown.
                if(this.getHotIndex() != null) {
                    this.getHotIndex().clear();
                }

                // Delete old data
                if(this.getLocalNews() != null) {
                    this.getLocalNews().clear();
                }
                if(this.getAudioNews() !=null) {
                    this.getAudioNews().clear();
                }
                if(this.getCrossStraitNews() != null) {
                    this.getCrossStraitNews().clear();
                }
                if(this.getInternationalNews() != null) {
                    this.getInternationalNews().clear();
                }

                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }
    }

    @Override
    protected void getReady() {
    }

    @Override
    protected void refreshData() {
    }
}
