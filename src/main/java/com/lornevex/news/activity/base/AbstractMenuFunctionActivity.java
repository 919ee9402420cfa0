/*
 * Base screen for the menu-driven pages: it inflates a shared frame (title, board and bottom areas
 * plus a settings panel) and places the title bar inside it. The logo and option buttons are wired
 * to open the language-specific main screen or the sliding menu. The saved language decides the
 * main screen: language indices 1 and 2 select ChtMainActivity and any other value selects
 * MainActivity. The same rule picks the logo's destination in onCreate and the navigation target
 * set in onStart. Subclasses fill the board area and implement disableAll.
 */
package com.lornevex.news.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.R;

public abstract class AbstractMenuFunctionActivity extends BaseActivity {

	private LinearLayout settingLinearLayout;//設定
	private ImageButton newsListLogo;
	private RelativeLayout titleLayout;
	private RelativeLayout boardLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout contentMainLayout;

	private ImageView optionbtn;

	protected LinearLayout getSettingLinearLayout() {
		return settingLinearLayout;
	}

	protected void setSettingLinearLayout(LinearLayout settingLinearLayout) {
		this.settingLinearLayout = settingLinearLayout;
	}

	protected ImageButton getNewsListLogo() {
		return newsListLogo;
	}

	protected void setNewsListLogo(ImageButton newsListLogo) {
		this.newsListLogo = newsListLogo;
	}

	protected RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	protected void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	protected RelativeLayout getBoardLayout() {
		return boardLayout;
	}

	protected void setBoardLayout(RelativeLayout boardLayout) {
		this.boardLayout = boardLayout;
	}

	protected RelativeLayout getBottomLayout() {
		return bottomLayout;
	}

	protected void setBottomLayout(RelativeLayout bottomLayout) {
		this.bottomLayout = bottomLayout;
	}

	protected ImageView getOptionbtn() {
		return optionbtn;
	}

	protected void setOptionbtn(ImageView optionbtn) {
		this.optionbtn = optionbtn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPrefLang(getSettings().getString(getString(R.string.language_preference), ""));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.activity_base_layout);
		initBaseLayout();
		super.initLayoutReady();
		// Runs after initBaseLayout because titleLayout must already be found. The logo and option
		// lookups below must follow it, since those views come from the inflated title layout.
		inflater.inflate(R.layout.title_layout, titleLayout);
		/* NEWS TAB LOGO */
		setNewsListLogo((ImageButton) this.findViewById(R.id.news_list_logo));
		/* title btn */
		setOptionbtn((ImageView) findViewById(R.id.optionbtn));// option
		optionbtn.setOnClickListener(openMenuBtn);// 開啟選項

		newsListLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the main screen that matches the saved language and then finishes this
				// one, so Back from the main screen does not return here.
				Intent intent = new Intent();
				if (getPrefLang().equals(getLanguages().get(1)) || getPrefLang().equals(getLanguages().get(2))) {
					intent.setClass(AbstractMenuFunctionActivity.this, ChtMainActivity.class);
				} else {
					intent.setClass(AbstractMenuFunctionActivity.this, MainActivity.class);
				}
				
				startActivity(intent);
				finish();
			}

		});

		super.initSlidingMenu();
	}

	@Override
	public void getReady() {
		initBaseParameter();
		/* Music Player */
		initMusicPlayer();
		// Share mode 0 with no title or text, unlike the content screen, which passes mode 1 and
		// the item's strings.
		initShare(0, null, null);
	}

	@Override
	protected void refreshData() {
	};

	@Override
	protected void onStart() {
		super.onStart();
		super.changeSlidingMenuStatus();
		// Re-applied on every start, so a language change made while the screen was stopped
		// selects the matching main screen.
		super.setFromContext(getApplicationContext());
		if (getPrefLang().equals(getLanguages().get(1)) || getPrefLang().equals(getLanguages().get(2))) {
			super.setToClass(ChtMainActivity.class);
		} else {
			super.setToClass(MainActivity.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initBaseLayout() {
		setMainLayout((RelativeLayout) findViewById(R.id.main_layout));
		setSettingLinearLayout((LinearLayout) findViewById(R.id.setting));
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		boardLayout = (RelativeLayout) findViewById(R.id.board_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
	}

	/**
	 * Subclasses switch their own controls on (true) or off (false), and can call disableTitleFunc
	 * for the title bar.
	 */
	protected abstract void disableAll(boolean openTF);

	/**
	 * Sets the enabled state of each direct child of the title bar; views nested deeper are not
	 * visited by this loop.
	 */
	protected void disableTitleFunc(boolean openTF) {
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			final View child = titleLayout.getChildAt(i);
			child.setEnabled(openTF);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same Back handling as the content screen: backPreActivity is called and false is
		// returned, and the default handling runs only if that call throws.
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
	
	public static void main(String[] args) {
	}
}
