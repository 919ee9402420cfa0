/*
 * Base screen that shows one news item (title, date, text, picture, video and audio controls) and
 * lets the user share it, mark it as a favorite, and set the text size. onCreate inflates
 * activity_content, binds every view in initLayout, and then reads the record id and the
 * serialized NewsContent from the launching Intent's extras. The favorite check on open and the
 * favorite button both build the same key from those two values. The text size is a preference
 * index from 0 to 3, mapped to 12, 16, 20 or 24. onResume and the sliding-menu size buttons both
 * apply that mapping.
 */
package com.lornevex.news.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lornevex.news.activity.R;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.utils.StringUtils;

import java.util.HashMap;

/**
 * Subclasses get the views through the protected getters, which are null until initLayout has run
 * in onCreate.
 */
public abstract class AbstractContentActivity extends BaseActivity {

	private ImageView backBtn;
	private RelativeLayout headerLayout;// 頭
	private ScrollView scrollContentView;// 內容
	private TextView newsContentTitleDate;// 內容標題日期
	private TextView newsContentText;// 內容
	private VideoView videoView;
	private ImageView newsPic;// 圖
	private ImageButton musicBtn;// Mic(音檔播放)
	
	

	private LinearLayout mSettingLinearLayout;// 設定頁

	private ImageButton optionbtn;

	private LinearLayout floatLayout;// 浮動頁

	private TextView newsContentTitle;

	private TextView newsContentBoard;

	private ImageView newsTypeImage;

	private ImageView soundPlayImage;

	private ProgressBar newsPicBar;

	private ImageButton upBtn;
	private ImageView shareBtn;

	private ImageView favoriteBtn;

	/**
	 * Set in onCreate from the "TransferTab" extra and exposed to subclasses through getTabTag.
	 */
	private String tabTag;
	/**
	 * Set from the "recordId" extra; together with the Base64-encoded newsContent it forms the
	 * favorites key.
	 */
	private String recordId;
	/**
	 * Deserialized from the "NewsContent" extra; it stays null if the Intent carries no extras.
	 */
	protected NewsContent newsContent;
	private LinearLayout audioLayout;
	private LinearLayout mMainLinearLayout;
	/**
	 * Set only through the constructors or setContentBoard; this class never reads it itself.
	 */
	private String contentBoard;

	protected ImageView getBackBtn() {
		return backBtn;
	}

	private void setBackBtn(ImageView backBtn) {
		this.backBtn = backBtn;
	}

	protected LinearLayout getmSettingLinearLayout() {
		return mSettingLinearLayout;
	}

	protected void setmSettingLinearLayout(LinearLayout mSettingLinearLayout) {
		this.mSettingLinearLayout = mSettingLinearLayout;
	}

	protected RelativeLayout getHeaderLayout() {
		return headerLayout;
	}

	private void setHeaderLayout(RelativeLayout headerLayout) {
		this.headerLayout = headerLayout;
	}

	protected ScrollView getScrollContentView() {
		return scrollContentView;
	}

	protected void setScrollContentView(ScrollView scrollContentView) {
		this.scrollContentView = scrollContentView;
	}

	protected TextView getNewsContentTitleDate() {
		return newsContentTitleDate;
	}

	protected void setNewsContentTitleDate(TextView title_date) {
		this.newsContentTitleDate = title_date;
	}

	protected TextView getNewsContentText() {
		return newsContentText;
	}

	private void setNewsContentText(TextView newsContentText) {
		this.newsContentText = newsContentText;
	}

	protected VideoView getVideoView() {
		return videoView;
	}

	private void setVideoView(VideoView videoView) {
		this.videoView = videoView;
	}

	protected ImageView getNewsPic() {
		return newsPic;
	}

	private void setNewsPic(ImageView newsPic) {
		this.newsPic = newsPic;
	}

	protected ImageButton getOptionbtn() {
		return optionbtn;
	}

	private void setOptionbtn(ImageButton optionbtn) {
		this.optionbtn = optionbtn;
	}

	protected ImageButton getMusicBtn() {
		return musicBtn;
	}

	protected void setMusicBtn(ImageButton musicBtn) {
		this.musicBtn = musicBtn;
	}

	protected LinearLayout getFloatLayout() {
		return floatLayout;
	}

	private void setFloatLayout(LinearLayout floatLayout) {
		this.floatLayout = floatLayout;
	}

	protected TextView getNewsContentTitle() {
		return newsContentTitle;
	}

	private void setNewsContentTitle(TextView newsContentTitle) {
		this.newsContentTitle = newsContentTitle;
	}

	protected TextView getNewsContentBoard() {
		return newsContentBoard;
	}

	protected void setNewsContentBoard(TextView newsContentBoard) {
		this.newsContentBoard = newsContentBoard;
	}

	protected ImageView getNewsTypeImage() {
		return newsTypeImage;
	}

	protected void setNewsTypeImage(ImageView newsTypeImage) {
		this.newsTypeImage = newsTypeImage;
	}

	protected ImageView getSoundPlayImage() {
		return soundPlayImage;
	}

	protected void setSoundPlayImage(ImageView soundPlayImage) {
		this.soundPlayImage = soundPlayImage;
	}

	protected ProgressBar getNewsPicBar() {
		return newsPicBar;
	}

	protected void setNewsPicBar(ProgressBar newsPicBar) {
		this.newsPicBar = newsPicBar;
	}

	protected ImageButton getUpBtn() {
		return upBtn;
	}

	protected void setUpBtn(ImageButton upBtn) {
		this.upBtn = upBtn;
	}

	protected ImageView getShareBtn() {
		return shareBtn;
	}

	private void setShareBtn(ImageView shareBtn) {
		this.shareBtn = shareBtn;
	}

	protected ImageView getFavoriteBtn() {
		return favoriteBtn;
	}

	protected void setFavoriteBtn(ImageView favoriteBtn) {
		this.favoriteBtn = favoriteBtn;
	}

	protected LinearLayout getAudioLayout() {
		return audioLayout;
	}

	protected void setAudioLayout(LinearLayout audioLayout) {
		this.audioLayout = audioLayout;
	}

	protected String getTabTag() {
		return tabTag;
	}

	protected String getContentBoard() {
		return contentBoard;
	}
	
	protected void setContentBoard(String contentBoard) {
		this.contentBoard = contentBoard;
	}

	public AbstractContentActivity() {
		super();
	}

	/**
	 * Stores the navigation target as package and class names through the base-class setters, plus
	 * the board value.
	 */
	public AbstractContentActivity(String toPackage, String toClass, String contentBoard) {
		setToPackageName(toPackage);
		setToClassName(toClass);
		setContentBoard(contentBoard);
	}

	/**
	 * Same as the constructor above, but the target is given as a source Context and a Class
	 * instead of names.
	 */
	public AbstractContentActivity(Context myContext, Class<?> toClass, String contentBoard) {
		setFromContext(myContext);
		setToClass(toClass);
		setContentBoard(contentBoard);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every step below is inside one try, so a failure at any point is logged, shown as a
		// toast, and raises dialog 0, which onCreateDialog builds.
		try {
			super.onCreate(savedInstanceState);
			// The layout must be inflated before initLayout, because initLayout finds all views by
			// id in it.
			setContentView(R.layout.activity_content);
			// Caches the saved language so the favorite button can store it as NEWS_LANGUAGE when
			// adding an item.
			setPrefLang(getSettings().getString(getString(R.string.language_preference), ""));
			/* check internet */
			if (true == netWorkStatus) {
				// Views are bound first so that the sliding-menu setup and favoriteBtn below have
				// non-null fields to use.
				initLayout();
				super.initSlidingMenu();
				super.initLayoutReady();
				/* Header BackGroundTrans */
				getResources().getDrawable(R.drawable.star_bottom).setAlpha(0);
				/* Initial Content */
				Intent intent = getIntent();
				// Without extras, tabTag, recordId and newsContent keep their earlier values,
				// which are null on first creation.
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Log.d("RTI NEWS", "NewsTabActivity: onCreate(): tabTag: " + bundle.getString("TransferTab"));
					tabTag = bundle.getString("TransferTab");
					recordId = bundle.getString("recordId");
					newsContent = (NewsContent) bundle.getSerializable("NewsContent");
				}

				// Builds the same two-key map the favorite button uses, so the red heart shown
				// here matches what the button will delete or add.
				HashMap<String, String> newsContentData = new HashMap<String, String>();
				newsContentData.put("RECORD_ID", recordId);
				newsContentData.put("NEWS_CONTENT", StringUtils.getEncodeBASE64NewsContent(newsContent));

				if (getDbhelper().isFavorite(newsContentData)) {
					favoriteBtn.setImageResource(R.drawable.red_love);
				}

			}/* check internet */
		} catch (Exception e) {

			Log.e("RTI_NEWS", "onCreate(): " + e);
			Toast.makeText(this, "onCreate(): " + e.getMessage(), Toast.LENGTH_LONG).show();
			AbstractContentActivity.this.showDialog(0);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, not only on creation, so the sliding menu is refreshed whenever the
		// screen comes back into view.
		super.changeSlidingMenuStatus();
	}

	@Override
	public void getReady() {
		// The share setup uses mode 1 with this item's title and text, while the menu screens pass
		// 0 and nulls.
		initBaseParameter();

		/* Music Player */
		initMusicPlayer();

		/* share */
		super.initShare(1, super.getShareTitleString(), super.getShareTextString());
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* apply the saved word size */
		String wordSize = getSettings().getString(getString(R.string.word_size_preference), "");
		// Maps the saved size index to a point size: index 0 gives 12, 1 gives 16, 2 gives 20 and
		// 3 gives 24. A value that matches none of the four leaves the current size unchanged.
		// These numbers must stay in sync with setSlidingMenuWordSizeOnClicker.
		if (wordSize.equals(getWordSizes().get(0))) {
			newsContentText.setTextSize(12);
		} else if (wordSize.equals(getWordSizes().get(1))) {
			newsContentText.setTextSize(16);
		} else if (wordSize.equals(getWordSizes().get(2))) {
			newsContentText.setTextSize(20);
		} else if (wordSize.equals(getWordSizes().get(3))) {
			newsContentText.setTextSize(24);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.content, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		// Only id 0, the error dialog raised by onCreate's catch block, is built here; any other
		// id returns null.
		switch (id) {
		case 0:
			dialog = buildRtiNewsDialog(this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private Dialog buildRtiNewsDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("確認");
		builder.setMessage("系統發生錯誤");
		// The positive button only shows the same error message again as a toast; it takes no
		// other action.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(AbstractContentActivity.this, "系統發生錯誤", Toast.LENGTH_LONG).show();


			}
		});
		return builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to backPreActivity and returns false so the key goes no further. If that
		// call throws, the code falls through to the default handling by super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				backPreActivity();
				return false;
			} catch (Exception e) {
				Log.e("RTI NEWS", "BaseActivity: onKeyDown(): " + e);
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Binds every view field through its setter and then attaches the listeners. A failure partway
	 * through only shows a toast, so the fields after the failing line stay null.
	 */
	private void initLayout() {
		try {

			setMainLayout((RelativeLayout) findViewById(R.id.main_layout));
			setBackBtn((ImageView) findViewById(R.id.news_content_back_btn));
			setHeaderLayout((RelativeLayout) this.findViewById(R.id.header_layout));
			setShareBtn((ImageView) findViewById(R.id.content_share));
			setFavoriteBtn((ImageView) findViewById(R.id.content_favorite));

			setOptionbtn((ImageButton) findViewById(R.id.optionbtn));
			setMusicBtn((ImageButton) findViewById(R.id.musicbtn));
			setmSettingLinearLayout((LinearLayout) findViewById(R.id.setting));
			setNewsContentText((TextView) findViewById(R.id.news_content));
			setVideoView((VideoView) findViewById(R.id.video_view));
			setNewsPic((ImageView) findViewById(R.id.news_pic));
			setSoundPlayImage((ImageView) findViewById(R.id.sound_play));
			setNewsContentTitle((TextView) findViewById(R.id.news_content_title));
			setNewsContentBoard((TextView) findViewById(R.id.news_content_board));
			setNewsTypeImage((ImageView) findViewById(R.id.news_type_image));
			setNewsPicBar((ProgressBar) findViewById(R.id.news_pic_bar));
			setScrollContentView((ScrollView) findViewById(R.id.scroll_content_view));
			setNewsContentTitleDate((TextView) findViewById(R.id.news_content_title_date));

			shareBtn.setOnClickListener(shareMenuBtn); // 分享

			// Toggles the favorite state. If the record is already stored, it is deleted and the
			// heart turns plain; otherwise it is added and the heart turns red.
			favoriteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map is rebuilt on each click from the current recordId and newsContent,
					// so it always matches the key checked in onCreate.
					HashMap<String, String> newsContentData = new HashMap<String, String>();
					newsContentData.put("RECORD_ID", recordId);
					newsContentData.put("NEWS_CONTENT", StringUtils.getEncodeBASE64NewsContent(newsContent));
					try {
						/* check if this news is in database */
						if (getDbhelper().isFavorite(newsContentData)) {
							/* remove it */
							getDbhelper().delMyFavorite(newsContentData);
							favoriteBtn.setImageResource(R.drawable.love);
							Toast.makeText(getApplicationContext(), getString(R.string.remove_favorite), Toast.LENGTH_LONG).show();
						} else {
							// The language is attached only when adding, because delMyFavorite and
							// isFavorite receive just the two key fields.
							newsContentData.put("NEWS_LANGUAGE", getPrefLang());
							getDbhelper().addMyFavorite(newsContentData);
							favoriteBtn.setImageResource(R.drawable.red_love);
							Toast.makeText(getApplicationContext(), getString(R.string.add_favorite), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Log.e("RTI NEWS", "AbstractContentActivity: favoriteBtn: OnClickerListener: OnClick(): " + e);
						Toast.makeText(getApplicationContext(), "系統發生錯誤", Toast.LENGTH_LONG).show();
					}
				}

			});

			optionbtn.setOnClickListener(openMenuBtn); // 設定

			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backPreActivity();
				}
			});

		} catch (Exception e) {
			Toast.makeText(this, "initLayout(): " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void setSlidingMenuWordSizeOnClicker() {
		getWordSizeS().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// preference
				getSettings().edit().putString(getString(R.string.word_size_preference), getWordSizes().get(0)).commit();
				// change word
				newsContentText.setTextSize(12);
				// change light
				changeWordLevelStatus(getWordSizes().get(0));
			}
		});
		getWordSizeM().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// preference
				getSettings().edit().putString(getString(R.string.word_size_preference), getWordSizes().get(1)).commit();
				// change word
				newsContentText.setTextSize(16);
				// change light
				changeWordLevelStatus(getWordSizes().get(1));
			}
		});
		getWordSizeL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// preference
				getSettings().edit().putString(getString(R.string.word_size_preference), getWordSizes().get(2)).commit();
				// change word
				newsContentText.setTextSize(20);
				// change light
				changeWordLevelStatus(getWordSizes().get(2));
			}
		});
		getWordSizeXL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// preference
				getSettings().edit().putString(getString(R.string.word_size_preference), getWordSizes().get(3)).commit();
				// change word
				newsContentText.setTextSize(24);
				// change light
				changeWordLevelStatus(getWordSizes().get(3));
			}
		});
	}

	public static void main(String[] args) {
	}

}
