/*
 * Abstract base for the tabbed news-list screens: it builds the shared screen, shows a news list
 * for the tab named by tabName, and routes taps on list rows, tabs and the logo to other
 * activities or to the audio player. onCreate inflates the title, board and bottom layouts into
 * their containers and wires the listeners. onStart sets the board title and the highlighted tab.
 * onResume calls the subclass's loadNewsData when the network is up, and picks the ad for the
 * preferred language. HandleNews passes a Handler to the base class's fetch for the tab; when it
 * receives message 1, it stores the fetched map with setNews and shows an adapter. setNews also
 * starts a background thread that rebuilds the adapter and posts message 1 to the latest handler.
 * The news map, ad, adapter, handler and worker thread are state that all of these paths share.
 */
package com.lornevex.news.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevex.news.activity.AudioContentActivity;
import com.lornevex.news.activity.AudioNewsActivity;
import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.ContentActivity;
import com.lornevex.news.activity.CrossStraitNewsActivity;
import com.lornevex.news.activity.InternationalNewsActivity;
import com.lornevex.news.activity.LocalNewsActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.R;
import com.lornevex.news.adapter.NewsListViewAdapter;
import com.lornevex.news.objects.xml.Ad;
import com.lornevex.news.objects.xml.HotIndex;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses give the tab name through the constructor or setTabName and implement loadNewsData;
 * every tab-specific branch below keys off that name.
 */
public abstract class AbstractNewsListActivity extends BaseActivity{

	/**
	 * Expected values are "LocalNewsTab", "AudioNewsTab", "CrossStraitNewsTab",
	 * "InternationalNewsTab" or "MyFavoriteTab", compared case-insensitively; any other value, or
	 * null, matches no branch, so no title is set and HandleNews starts no fetch.
	 */
	private String tabName = null;
	/**
	 * The Handler last passed to handleListViewAdapter; the worker thread reads it only when it
	 * finishes, so a later call redirects the result message.
	 */
	private Handler handler;
	/**
	 * The latest adapter-building thread, kept so that a new build can interrupt one that is still
	 * running.
	 */
	private Thread handleListViewThread = null;
	/**
	 * Refreshed in onResume from the hot index of the preferred language; getNewsListViewAdapter
	 * inserts ad rows only while this is non-null.
	 */
	private Ad ad = null;
	/**
	 * Keyed by the value of getPrefLang(); the list code always reads the entry for the current
	 * preferred language.
	 */
	private HashMap<String,News> news = null;
	/**
	 * Built either by the HandleNews handler or by the worker thread; cleared in onDestroy and in
	 * refreshData.
	 */
	private NewsListViewAdapter newsListViewAdapter;
	
	/**
     * Layout.
     */
	private LinearLayout settingLinearLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout boardLayout;
	private RelativeLayout newsListLayout;
	private RelativeLayout bottomLayout;
	private ListView listView;
	private ProgressBar newsListBar;
	private ImageButton newsListLogo;
	private ImageView optionbtn;
	private ImageView localNewsTab;
	private ImageView audioNewsTab;
	private ImageView crossStraitNewsTab;
	private ImageView internationalNewsTab;
	private TextView newsBoard;
	private TextView delNews;
	private TextView cancelEdit;
	
	/**
	 * Created in onCreate, but attached to listView only in onResume, and only when the network
	 * status is true.
	 */
	private AdapterView.OnItemClickListener listItemClickListener;
	
	public AbstractNewsListActivity() {
	}
	
	public AbstractNewsListActivity(String tabName) {
		this.tabName = tabName;
	}
	
	/**
	 * @param tabName the tabName to set
	 */
	protected void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * @return the tabName
	 */
	protected String getTabName() {
		return tabName;
	}

	/**
	 * @return the ad
	 */
	protected Ad getAd() {
		return ad;
	}

	/**
	 * @param ad the ad to set
	 */
	protected void setAd(Ad ad) {
		this.ad = ad;
	}

	/**
	 * @return the news
	 */
	protected HashMap<String, News> getNews() {
		return news;
	}

	/**
	 * @param news the news to set
	 */
	protected void setNews(HashMap<String, News> news) {
		// The field must be assigned before the rebuild starts, because the worker thread reads it
		// back through getNews().
		this.news = news;
		// Starts an asynchronous rebuild of the adapter, so every call to setNews also leads to a
		// later message 1 on a fresh handler.
		HandleNewsListView();
	}

	/**
	 * @return the settingLinearLayout
	 */
	protected LinearLayout getSettingLinearLayout() {
		return settingLinearLayout;
	}

	/**
	 * @param settingLinearLayout the settingLinearLayout to set
	 */
	protected void setSettingLinearLayout(LinearLayout settingLinearLayout) {
		this.settingLinearLayout = settingLinearLayout;
	}

	/**
	 * @return the titleLayout
	 */
	protected RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	/**
	 * @param titleLayout the titleLayout to set
	 */
	protected void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	/**
	 * @return the boardLayout
	 */
	protected RelativeLayout getBoardLayout() {
		return boardLayout;
	}

	/**
	 * @param boardLayout the boardLayout to set
	 */
	protected void setBoardLayout(RelativeLayout boardLayout) {
		this.boardLayout = boardLayout;
	}

	/**
	 * @return the bottomLayout
	 */
	protected RelativeLayout getBottomLayout() {
		return bottomLayout;
	}

	/**
	 * @param bottomLayout the bottomLayout to set
	 */
	protected void setBottomLayout(RelativeLayout bottomLayout) {
		this.bottomLayout = bottomLayout;
	}

	/**
	 * @return the newsListLogo
	 */
	protected ImageButton getNewsListLogo() {
		return newsListLogo;
	}

	/**
	 * @param newsListLogo the newsListLogo to set
	 */
	protected void setNewsListLogo(ImageButton newsListLogo) {
		this.newsListLogo = newsListLogo;
	}

	/**
	 * @return the optionbtn
	 */
	protected ImageView getOptionbtn() {
		return optionbtn;
	}

	/**
	 * @param optionbtn the optionbtn to set
	 */
	protected void setOptionbtn(ImageView optionbtn) {
		this.optionbtn = optionbtn;
	}

	/**
	 * @return the localNewsTab
	 */
	protected ImageView getLocalNewsTab() {
		return localNewsTab;
	}

	/**
	 * @param localNewsTab the localNewsTab to set
	 */
	protected void setLocalNewsTab(ImageView localNewsTab) {
		this.localNewsTab = localNewsTab;
	}

	/**
	 * @return the audioNewsTab
	 */
	protected ImageView getAudioNewsTab() {
		return audioNewsTab;
	}

	/**
	 * @param audioNewsTab the audioNewsTab to set
	 */
	protected void setAudioNewsTab(ImageView audioNewsTab) {
		this.audioNewsTab = audioNewsTab;
	}

	/**
	 * @return the crossStraitNewsTab
	 */
	protected ImageView getCrossStraitNewsTab() {
		return crossStraitNewsTab;
	}

	/**
	 * @param crossStraitNewsTab the crossStraitNewsTab to set
	 */
	protected void setCrossStraitNewsTab(ImageView crossStraitNewsTab) {
		this.crossStraitNewsTab = crossStraitNewsTab;
	}

	/**
	 * @return the internationalNewsTab
	 */
	protected ImageView getInternationalNewsTab() {
		return internationalNewsTab;
	}

	/**
	 * @param internationalNewsTab the internationalNewsTab to set
	 */
	protected void setInternationalNewsTab(ImageView internationalNewsTab) {
		this.internationalNewsTab = internationalNewsTab;
	}

	/**
	 * @return the newsBoard
	 */
	protected TextView getNewsBoard() {
		return newsBoard;
	}

	/**
	 * @param newsBoard the newsBoard to set
	 */
	private void setNewsBoard(TextView newsBoard) {
		this.newsBoard = newsBoard;
	}

	/**
	 * @return the delNews
	 */
	protected TextView getDelNews() {
		return delNews;
	}

	/**
	 * @param delNews the delNews to set
	 */
	protected void setDelNews(TextView delNews) {
		this.delNews = delNews;
	}
	
	/**
	 * @return the cancelEdit
	 */
	protected TextView getCancelEdit() {
		return cancelEdit;
	}

	/**
	 * @param cancelEdit the cancelEdit to set
	 */
	protected void setCancelEdit(TextView cancelEdit) {
		this.cancelEdit = cancelEdit;
	}

	/**
	 * @return the newsListLayout
	 */
	protected RelativeLayout getNewsListLayout() {
		return newsListLayout;
	}

	/**
	 * @param newsListLayout the newsListLayout to set
	 */
	private void setNewsListLayout(RelativeLayout newsListLayout) {
		this.newsListLayout = newsListLayout;
	}

	/**
	 * @return the listView
	 */
	protected ListView getListView() {
		return listView;
	}

	/**
	 * @param listView the listView to set
	 */
	protected void setListView(ListView listView) {
		this.listView = listView;
	}
	
	/**
	 * @return the listItemClickListener
	 */
	public AdapterView.OnItemClickListener getListItemClickListener() {
		return listItemClickListener;
	}

	/**
	 * @param listItemClickListener the listItemClickListener to set
	 */
	public void setListItemClickListener(AdapterView.OnItemClickListener listItemClickListener) {		
		this.listItemClickListener = listItemClickListener;
	}

	/**
	 * @return the newsListBar
	 */
	protected ProgressBar getNewsListBar() {
		return newsListBar;
	}

	/**
	 * @param newsListBar the newsListBar to set
	 */
	protected void setNewsListBar(ProgressBar newsListBar) {
		this.newsListBar = newsListBar;
	}

	/**
	 * @return the handler
	 */
	protected Handler getHandler() {
		return handler;
	}

	/**
	 * @param handler the handler to set
	 */
	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @return the newsListViewAdapter
	 */
	protected NewsListViewAdapter getNewsListViewAdapter() {
		return newsListViewAdapter;
	}

	/**
	 * @param newsListViewAdapter the newsListViewAdapter to set
	 */
	protected void setNewsListViewAdapter(NewsListViewAdapter newsListViewAdapter) {
		this.newsListViewAdapter = newsListViewAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_list);
		// The inflater fills the container layouts found by initBaseLayout, so those containers
		// must be looked up first.
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		/* To load the customize language. */
		setPrefLang(getSettings().getString(getString(R.string.language_preference),""));
		
		/* init Layout. */
		initBaseLayout();
		// titleLayout is set by initBaseLayout just above; without that call it would be null
		// here.
		inflater.inflate(R.layout.title_layout, titleLayout);
		// The logo and option button are looked up only after title_layout has been inflated into
		// its container.
		initTitleLayout();
		// initLayout reads boardLayout's background, so it depends on initBaseLayout having run.
		initLayout();					/* news list layout. */
		// The board views looked up on the next lines are searched only after board_layout is in
		// place.
		inflater.inflate(R.layout.board_layout, boardLayout);
		setNewsBoard((TextView)findViewById(R.id.news_board));
		setCancelEdit((TextView)findViewById(R.id.cancel_edit));
		setDelNews((TextView)findViewById(R.id.del_news));
		super.initLayoutReady();
		// The tab image views are looked up by initTabLayout right after bottom_layout is
		// inflated.
		inflater.inflate(R.layout.bottom_layout, bottomLayout);
		initTabLayout();
				
		/* Clicking the logo returns to the main screen for the current language. */
		newsListLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// When the preferred language equals the second or third entry of getLanguages(),
				// the logo leads to ChtMainActivity; otherwise it leads to MainActivity. finish()
				// removes the list screen from the back stack.
				if (getPrefLang().equals(getLanguages().get(1)) || getPrefLang().equals(getLanguages().get(2))) {
					intent.setClass(getApplicationContext(), ChtMainActivity.class);
				} else {
					intent.setClass(getApplicationContext(), MainActivity.class);
				}
				startActivity(intent);
				finish();
			}
			
		});

		/* Handle the onItemClick method. */
		listItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
				TextView newsItemType = (TextView)childView.findViewById(R.id.news_item_type);
				/* An empty type marks the trailing spacer item. */
				if (!"".equalsIgnoreCase(newsItemType.getText().toString())) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("TransferTab", getTabName());
					
					// Requires news to hold an entry for the preferred language, since the tap
					// handler reads it directly.
					ArrayList<NewsContent> NewsContents = news.get(getPrefLang()).getNewsContent();
					TextView recordId = (TextView)childView.findViewById(R.id.record_id);
					if ("A".equalsIgnoreCase(newsItemType.getText().toString())) {
						/* The ad item opens its URL in a browser. */
						intent.setAction(Intent.ACTION_VIEW);  
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// For ad rows the record_id view holds the ad URL, because
						// getNewsListViewAdapter stores ad.getAdURL() in recordIds.
						Uri content_url = Uri.parse(recordId.getText().toString());   
						intent.setData(content_url);
						startActivity(intent);
						
						return;
					} else {
						// recordId is put on every pass, but NewsContent only for the first item
						// whose URL parameter "recordId" matches. With no match the bundle carries
						// recordId without content, and with an empty list it carries neither.
						for (NewsContent newsContent : NewsContents) {
							Log.d("RTI NEWS","listView: OnItemClickListener(): onItemClick(): " + recordId.getText().toString());
							bundle.putString("recordId", recordId.getText().toString());
							if (recordId.getText().toString().equalsIgnoreCase(NetworkUtils.getParamValue(newsContent.getNewsURL(), "recordId"))) {
								bundle.putSerializable("NewsContent", newsContent);
								break;
							}
						}
						if ("P".equalsIgnoreCase(newsItemType.getText().toString()) || 
								"T".equalsIgnoreCase(newsItemType.getText().toString()) ||
								"FT".equalsIgnoreCase(newsItemType.getText().toString())) {
							intent.setClass(getApplicationContext(), ContentActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							return;
						}
						// Plays the row's play_url without leaving the screen: the base-class play
						// fields are filled and mirrored into MusicPlayerService's static fields
						// before toggleOpenControl.
						if ("FS".equalsIgnoreCase(newsItemType.getText().toString())) {
							TextView playUrl = (TextView)childView.findViewById(R.id.play_url);
							TextView tempText = (TextView)childView.findViewById(R.id.textview01);
							playTitle = getString(R.string.programs_title);
							playSubTitle = (String)tempText.getText();
							playType = getString(R.string.live);
							playPath = playUrl.getText().toString();
							setPlayLang(getPrefLang());
							MusicPlayerService.playTitle = playTitle;
							MusicPlayerService.playSubTitle = playSubTitle;
							MusicPlayerService.playType = playType;
							toggleOpenControl();
							return;
						} else  {
							intent.setClass(getApplicationContext(), AudioContentActivity.class);
							intent.putExtras(bundle); 
							startActivity(intent);
							finish();
							return;
						}
					} 
				}
			}
		};
		
		// Runs last, after every view and listener has been set up.
		super.initSlidingMenu();
	}

	@Override
	@SuppressLint("HandlerLeak")
	protected void onStart() {
		/* set title and change background. */
		if ("LocalNewsTab".equalsIgnoreCase(tabName)) {
			newsBoard.setText(getString(R.string.local_news_title));
			getLocalNewsTab().setBackgroundResource(R.drawable.local_news_blue);
		} else if ("AudioNewsTab".equalsIgnoreCase(tabName)) {
			newsBoard.setText(getString(R.string.audio_news_title));
			getAudioNewsTab().setBackgroundResource(R.drawable.audio_news_blue);
		} else if ("CrossStraitNewsTab".equalsIgnoreCase(tabName)) {
			newsBoard.setText(getString(R.string.cross_strait_news_title));
			getCrossStraitNewsTab().setBackgroundResource(R.drawable.cross_strait_news_blue);
		} else if ("InternationalNewsTab".equalsIgnoreCase(tabName)) {
			newsBoard.setText(getString(R.string.international_news_title));
			getInternationalNewsTab().setBackgroundResource(R.drawable.international_news_blue);
		} else if ("MyFavoriteTab".equalsIgnoreCase(tabName)) {
			newsBoard.setText(getString(R.string.my_favorite_news_menu));
		}
		
		// Every tab except "MyFavoriteTab" turns the delNews view into an update button that
		// reloads through refreshData; for "MyFavoriteTab" the view is left as the layout defines
		// it.
		if (!"MyFavoriteTab".equalsIgnoreCase(tabName)) {
			getDelNews().setVisibility(View.VISIBLE);
			getDelNews().setBackgroundResource(R.drawable.refresh);
			getDelNews().setText(R.string.update);
			getDelNews().setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					refreshData();
				}
			});
		}
		
		super.changeSlidingMenuStatus();
		
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// netWorkStatus is a base-class field; when it is false, neither data nor ad is loaded and
		// taps on list rows are not handled.
		if(true == this.netWorkStatus){
			loadNewsData();
			/* Set AD. */
			if (this.getHotIndex() != null) {
				HotIndex hotIndex = this.getHotIndex().get(this.getPrefLang());
				if (hotIndex != null) {
					ad = hotIndex.getAd();
				}
			}
			listView.setOnItemClickListener(listItemClickListener);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("RTI NEWS","AbstarctNewsListActivity: onDestroy(): start");
		// Clears the adapter before the base class tears down, when one has been built.
		if (newsListViewAdapter != null) {
			newsListViewAdapter.clear();
		}
		super.onDestroy();
		Log.d("RTI NEWS","AbstarctNewsListActivity: onDestroy(): end");
	}

	@Override
	public void getReady() {
		/* init base parameter. */
		super.initBaseParameter();
		// The base initialisers run in this fixed order when the base class signals readiness.
		super.initShare(0, null, null);
		super.initMusicPlayer();
	}

	private void initBaseLayout() {
		setSettingLinearLayout((LinearLayout)findViewById(R.id.setting));
		setTitleLayout((RelativeLayout)findViewById(R.id.title_layout));
		setBoardLayout((RelativeLayout)findViewById(R.id.board_layout));
		setMainLayout((RelativeLayout)findViewById(R.id.main_layout));
		setBottomLayout((RelativeLayout)findViewById(R.id.bottom_layout));
	}
	
	private void initTitleLayout() {
		setNewsListLogo((ImageButton)findViewById(R.id.news_list_logo));
		setOptionbtn((ImageView)findViewById(R.id.optionbtn));
		// openMenuBtn comes from the base class; the option button only opens that menu.
		optionbtn.setOnClickListener(openMenuBtn);
	}
	
	private void initLayout() {
		setMainLayout((RelativeLayout)findViewById(R.id.main_layout));
		setNewsListLayout((RelativeLayout)findViewById(R.id.news_list_layout));
		setListView((ListView)findViewById(R.id.news_list));
		setNewsListBar((ProgressBar)findViewById(R.id.news_list_bar));
		// An alpha of 250 out of 255 leaves the board background almost fully opaque.
		boardLayout.getBackground().setAlpha(250);
	}
	
	private void initTabLayout() {
		setLocalNewsTab((ImageView)findViewById(R.id.local_news_tab));
		setAudioNewsTab((ImageView)findViewById(R.id.audio_news_tab));
		setCrossStraitNewsTab((ImageView)findViewById(R.id.cross_strait_news_tab));
		setInternationalNewsTab((ImageView)findViewById(R.id.international_news_tab));
		getLocalNewsTab().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					Log.d("RTI NEWS","AbstarctNewsListActivity: LocalNewsTab().setOnClickListener(): start");
					// A tap on the tab of the screen already shown does nothing; otherwise the
					// target screen starts and this one finishes. Any exception, such as one from
					// Class.forName, is caught and the tap is dropped.
					if (!getLocalClassName().equals(Class.forName("com.lornevex.news.activity.LocalNewsActivity").getSimpleName())) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), LocalNewsActivity.class);
						startActivity(intent);
						finish();
					}
					Log.d("RTI NEWS","AbstarctNewsListActivity: LocalNewsTab().setOnClickListener(): end");
				}catch(Exception e) {

				}
			}
		});
		
		getAudioNewsTab().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					Log.d("RTI NEWS","AbstarctNewsListActivity: AudioNewsTab().setOnClickListener(): start");
					// Same pattern as the local tab: a tap on the current screen's tab is ignored.
					if (!getLocalClassName().equals(Class.forName("com.lornevex.news.activity.AudioNewsActivity").getSimpleName())) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), AudioNewsActivity.class);
						startActivity(intent);
						finish();
					}
					Log.d("RTI NEWS","AbstarctNewsListActivity: AudioNewsTab().setOnClickListener(): end");
				}catch(Exception e) {

				}
			}
		});
		
		getCrossStraitNewsTab().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					// Same pattern: the screen is replaced only when it is a different class.
					if (!getLocalClassName().equals(Class.forName("com.lornevex.news.activity.CrossStraitNewsActivity").getSimpleName())) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), CrossStraitNewsActivity.class);
						startActivity(intent);
						finish();
					}
				}catch(Exception e) {

				}
			}
		});
		
		getInternationalNewsTab().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					// Same pattern: the screen is replaced only when it is a different class.
					if (!getLocalClassName().equals(Class.forName("com.lornevex.news.activity.InternationalNewsActivity").getSimpleName())) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), InternationalNewsActivity.class);
						startActivity(intent);
						finish();
					}
				}catch(Exception e) {

				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the base class's backPreActivity and returns false. If that throws,
		// the error is logged and the default key handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				backPreActivity();
				return false;
			} catch (Exception e) {
				Log.e("RTI NEWS","BaseActivity: onKeyDown(): " + e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("HandlerLeak")
	protected void HandleNews() {
		// Holds the platform, the language code and the category for the tab; for "MyFavoriteTab",
		// index 2 stays null and no fetch is started below.
		String[] requestParams = new String[3];
		requestParams[0] = getString(R.string.news_platform);
		requestParams[1] = getString(R.string.lan_s);		
		if ("LocalNewsTab".equalsIgnoreCase(tabName)) {
			requestParams[2] = getString(R.string.local_news);
		} else if ("AudioNewsTab".equalsIgnoreCase(tabName)) {
			requestParams[2] = getString(R.string.sound_news);
		} else if ("CrossStraitNewsTab".equalsIgnoreCase(tabName)) {
			requestParams[2] = getString(R.string.side_news);
		} else if ("InternationalNewsTab".equalsIgnoreCase(tabName)) {
			requestParams[2] = getString(R.string.international_news);
		}

		// Reacts only to what == 1. setNews here also starts the background rebuild, so the
		// adapter set in this case can later be replaced when the worker's message arrives.
		Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					case 1:{
						if ("LocalNewsTab".equalsIgnoreCase(tabName)) {
							setNews(getLocalNews());
						} else if ("AudioNewsTab".equalsIgnoreCase(tabName)) {
							setNews(getAudioNews());
						} else if ("CrossStraitNewsTab".equalsIgnoreCase(tabName)) {
							setNews(getCrossStraitNews());
						} else if ("InternationalNewsTab".equalsIgnoreCase(tabName)) {
							setNews(getInternationalNews());
						}
						getNewsListBar().setVisibility(View.GONE);
						getListView().setVisibility(View.VISIBLE);
						// If the map has no entry for the preferred language,
						// getNewsListViewAdapter receives null and builds an adapter over null
						// lists.
						setNewsListViewAdapter(getNewsListViewAdapter(getNews().get(getPrefLang())));
						getListView().setAdapter(getNewsListViewAdapter());
						break;
					}
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
		
		// The fetch for the tab is given mHandler, whose message 1 is what stores the result and
		// shows the list.
		if ("LocalNewsTab".equalsIgnoreCase(tabName)) {
			handleLocalNews(getRealUrl(getString(R.string.get_news)),requestParams,mHandler);
		} else if ("AudioNewsTab".equalsIgnoreCase(tabName)) {
			handleAudioNews(getRealUrl(getString(R.string.get_news)),requestParams,mHandler);
		} else if ("CrossStraitNewsTab".equalsIgnoreCase(tabName)) {
			handleCrossStraitNews(getRealUrl(getString(R.string.get_news)),requestParams,mHandler);
		} else if ("InternationalNewsTab".equalsIgnoreCase(tabName)) {
			handleInternationalNews(getRealUrl(getString(R.string.get_news)),requestParams,mHandler);
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected void HandleNewsListView() {
		try{
			// Created on the thread that calls setNews, which in this class is the HandleNews
			// handler's thread, so the view changes in handleMessage run there and not on the
			// worker.
			Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg){
					try{
						switch(msg.what){
							case 1:{
								getNewsListBar().setVisibility(View.GONE);
								getListView().setVisibility(View.VISIBLE);
								getListView().setAdapter(getNewsListViewAdapter());							
								break;
							}
							default:
								break;
						}
						super.handleMessage(msg);
					}catch(Exception e){
						
					}
				}
			};		
			// Registers mHandler as the target for the worker's result and starts the worker; any
			// exception here or in handleMessage is swallowed.
			handleListViewAdapter(mHandler);
		}catch(Exception e){
			
		}	
	}
	
	/**
	 * Builds four parallel lists of titles, record ids, row types and play URLs. A null news
	 * object or content list leaves all four null, and the adapter is still created.
	 */
	protected NewsListViewAdapter getNewsListViewAdapter(News news) {
		ArrayList<String> titleArray = null;
		ArrayList<String> recordIds = null;
		ArrayList<String> newsItemTypes = null;
		ArrayList<String> playerUrls = null;
		if (news != null) {
			ArrayList<NewsContent> newsContents = news.getNewsContent();
			if (newsContents != null) {
				titleArray = new ArrayList<String>();
				recordIds = new ArrayList<String>();
				newsItemTypes = new ArrayList<String>();
				playerUrls = new ArrayList<String>();
				/* Number of news items between two ads. */
				int adInterval = Integer.parseInt(getString(R.string.ad_interval));
				/* Remove the ad on the list if the AD image is null. */
				if (this.getHotIndex() != null && this.getHotIndex().get(this.getPrefLang()) != null && 
					this.getHotIndex().get(this.getPrefLang()).getAd() != null && 
					!StringUtils.hasText(this.getHotIndex().get(this.getPrefLang()).getAd().getImage())) {
					// A hot-index ad whose image has no text sets the interval to 0, which turns
					// off ad rows.
					adInterval = 0;
				}
				int counter = 0;
				for (NewsContent newsContent : newsContents) {
					// Ad rows appear only for the second or third language, with a non-null ad,
					// outside "MyFavoriteTab". The zero test comes before the modulo so that a
					// zero interval never divides. Example: with an interval of 5 and 12 items,
					// ads appear before items 6 and 11; with 5 items none appear, because the
					// counter stops at 4.
					if ((getPrefLang().equals(getLanguages().get(1)) || getPrefLang().equals(getLanguages().get(2))) 
							&& ad != null
							&& adInterval != 0 && !"MyFavoriteTab".equalsIgnoreCase(tabName) && counter % adInterval == 0 && counter != 0) {
						titleArray.add(ad.getImage());
						recordIds.add(ad.getAdURL());
						newsItemTypes.add("A");
						playerUrls.add("");
					}
					titleArray.add(newsContent.getNewsTitle());
					recordIds.add(NetworkUtils.getParamValue(newsContent.getNewsURL(), "recordId"));
					// For other languages a row becomes "FS" when its first sound has a play URL,
					// which is kept for the tap handler; otherwise it becomes "FT".
					if (!getPrefLang().equals(getLanguages().get(1)) && !getPrefLang().equalsIgnoreCase(getLanguages().get(2))) {
						if (newsContent.getSound() != null && StringUtils.hasText(newsContent.getSound().get(0).getPlayURL())) {
							newsItemTypes.add("FS");
							playerUrls.add(newsContent.getSound().get(0).getPlayURL());
						} else {
							newsItemTypes.add("FT");
							playerUrls.add("");
						}
					} else if (newsContent != null) {
						if (newsContent.getVideo() != null && StringUtils.hasText(newsContent.getVideo().get(0).getPlayURL())) {
							newsItemTypes.add("V");
							playerUrls.add("");
						} else if (newsContent.getSound() != null && StringUtils.hasText(newsContent.getSound().get(0).getPlayURL())) {
							newsItemTypes.add("S");
							playerUrls.add("");
						} else if (newsContent.getPic() != null && StringUtils.hasText(newsContent.getPic().get(0).getImage())) {
							newsItemTypes.add("P");
							playerUrls.add("");
						} else {
							newsItemTypes.add("T");
							playerUrls.add("");
						}	
					}
					// Counts news items only, so ad rows do not shift the interval.
					counter++;
				}
				// Adds only a title, so titleArray ends one entry longer than the other three
				// lists.
				titleArray.add("");// the last item, set the space.
			}
		}
		NewsListViewAdapter adapter = new NewsListViewAdapter(this,recordIds, newsItemTypes, titleArray, playerUrls);
		return adapter;
	}
	
	protected void handleListViewAdapter(Handler handler) {
		try{
			// The handler is stored before the thread starts, and the thread reads it only when
			// sending.
			setHandler(handler);
			/**
			 * 1, If the current thread is still running, then the thread is interrupted. 
			 * 2, Initialized the current thread.
			 */
			if(null != handleListViewThread && handleListViewThread.isAlive()){
				handleListViewThread.interrupt();
			}		
			
			handleListViewThread = new Thread(new Runnable() {  
				@Override  
				public void run() 
				{
					try{
							/* Build the list adapter off the UI thread; a later reload interrupts this one and sets its own. */  
							synchronized (AbstractNewsListActivity.this) {
								// The check runs after the lock is taken, so a worker that was
								// interrupted while waiting returns without building; an interrupt
								// that arrives after this point does not stop the build.
								if (Thread.currentThread().isInterrupted()) {
									return;
								}
								// The adapter is built from the current preferred-language entry
								// of news and stored in the shared field while the lock is held.
								setNewsListViewAdapter(getSynchronizedNewsListViewAdapter(getNews().get(getPrefLang())));
							}
							
							/* Notify the handler that the adapter is ready. */
							Message msg = new Message();
							msg.what = 1;
							getHandler().sendMessage(msg);  
					}catch(Exception e){
						
					}
				}  
			}); 
			
			handleListViewThread.start();
		}catch(Exception e){
			
		}  
	}
	
	/* Synchronized so that adapters are never built concurrently. */
	private synchronized NewsListViewAdapter getSynchronizedNewsListViewAdapter(News news){
		Log.d("RTI NEWS","AbstarctNewsListActivity: getSynchronizedNewsListViewAdapter(): start.");
		
		NewsListViewAdapter resultAdapter = getNewsListViewAdapter(getNews().get(getPrefLang()));
		
		Log.d("RTI NEWS","AbstarctNewsListActivity: getSynchronizedNewsListViewAdapter(): end.");
		return resultAdapter;
	}
	
	/**
	 * Called from onResume, and through it from refreshData, only when the network status is true.
	 */
	protected abstract void loadNewsData();
	
	@Override  
	protected void refreshData() {
		// Remove the data on the list and reload the new data from the server.
		getNewsListBar().setVisibility(View.VISIBLE);
		getListView().setVisibility(View.GONE);
		if (newsListViewAdapter != null) {
			newsListViewAdapter.clear();
		}
		
		// Reloading reuses onResume, so the base class's onResume runs again as well, and the ad
		// is re-selected.
		onResume();
	}

	public static void main(String[] args) {

	}

}
