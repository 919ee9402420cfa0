/*
 * Shows the hot-index news for the preferred language: a picture carousel driven by imgs and
 * prev/next buttons above a list of news items with ad rows mixed in. onResume fetches the hot
 * index through HandleHotIndex when it is missing for that language, and showContent then fills
 * the carousel, builds the list's parallel arrays and wires the click listeners. Picture downloads
 * go through DownloadImagePicture, which posts what==1 to mHandler; that handler shows the bitmap
 * and reattaches the prev/next listeners that every click detaches. refreshData clears the cached
 * index and adapter and reruns onResume, which forces a fresh fetch.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornevex.news.R;
import com.lornevex.news.activity.base.BaseActivity;
import com.lornevex.news.adapter.ChtMainListViewAdapter;
import com.lornevex.news.detector.DownloadImagePicture;
import com.lornevex.news.objects.xml.Ad;
import com.lornevex.news.objects.xml.HotIndex;
import com.lornevex.news.objects.xml.Imgs;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Pic;
import com.lornevex.news.objects.xml.Sound;
import com.lornevex.news.objects.xml.Video;
import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.ArrayList;

public class ChtMainActivity extends BaseActivity {

	private LinearLayout newsTitleBoard;
	private ViewFlipper vf;
	private ProgressBar newsPicBar;
	private ImageView newsPic;
	private DownloadImagePicture loadPic;
	private TextView newsTitle;
	private RelativeLayout viewFlipperLayout;
	private RelativeLayout chtListLayout;
	private ImageView preBtn;
	private ImageView nextBtn;
	private ImageView picClass;
	/**
	 * Index into imgs.getPic() of the picture on show, kept within 0..size-1 by the button wrap
	 * logic; showContent does not reset it, so a refresh keeps the same index.
	 */
	private int imgsCounter = 0;
	private Ad ad = null;
	private News news = null;
	private Imgs imgs = null;
	/**
	 * Assigned in showContent and reused by both button listeners, so those listeners depend on
	 * showContent having run first.
	 */
	private Handler mHandler;
	private ScrollView mSV;
	private ListView listview;
	private ChtMainListViewAdapter chtMainListViewAdapter;
	private ImageView localNewsTab;
	private ImageView audioNewsTab;
	private ImageView crossStraitNewsTab;
	private ImageView internationalNewsTab;

	protected ImageView getLocalNewsTab() {
		return localNewsTab;
	}

	protected void setLocalNewsTab(ImageView localNewsTab) {
		this.localNewsTab = localNewsTab;
	}

	protected ImageView getAudioNewsTab() {
		return audioNewsTab;
	}

	protected void setAudioNewsTab(ImageView audioNewsTab) {
		this.audioNewsTab = audioNewsTab;
	}

	protected ImageView getCrossStraitNewsTab() {
		return crossStraitNewsTab;
	}

	protected void setCrossStraitNewsTab(ImageView crossStraitNewsTab) {
		this.crossStraitNewsTab = crossStraitNewsTab;
	}

	protected ImageView getInternationalNewsTab() {
		return internationalNewsTab;
	}

	protected void setInternationalNewsTab(ImageView internationalNewsTab) {
		this.internationalNewsTab = internationalNewsTab;
	}

	/**
	 * Steps back one picture, wrapping from the first to the last. With 3 pictures: counter 2 goes
	 * to 1 through the first branch, 1 goes to 0 and 0 goes to 2 through the else branch; with a
	 * single picture the first branch keeps it at 0.
	 */
	private View.OnClickListener preBtnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The old picture is hidden and the progress bar shown until mHandler reports that the
			// new download has finished.
			newsPic.setVisibility(View.GONE);
			newsPicBar.setVisibility(View.VISIBLE);
			Animation lInAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_left_out);
			vf.setInAnimation(lInAnim);
			vf.setOutAnimation(lOutAnim);
			// The flipper always advances with the same push-left animations whichever button is
			// pressed; which picture is loaded is decided only by imgsCounter below.
			vf.showNext();

			if (imgs.getPic().size() - 1 == imgsCounter) {
				if (imgsCounter != 0) {
					imgsCounter = imgsCounter - 1;
				} else {
					imgsCounter = 0;
				}

				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				// Set ImageView
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(
						getRealUrl(imgs.getPic().get(imgsCounter).getImage()),
						mHandler);

				String tempPlayUrl = imgs.getPic().get(imgsCounter)
						.getPlayURL();
				// The badge shows a play icon when the picture has a play URL and a view icon
				// otherwise, matching what a tap on the flipper will open.
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}

			} else {
				if (imgsCounter != 0) {
					imgsCounter = imgsCounter - 1;
				} else {
					imgsCounter = imgs.getPic().size() - 1;
				}

				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				// Set ImageView
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(
						getRealUrl(imgs.getPic().get(imgsCounter).getImage()),
						mHandler);

				String tempPlayUrl = imgs.getPic().get(imgsCounter)
						.getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}

			}

			// Both buttons stay detached until mHandler handles what==1, so repeated taps cannot
			// move imgsCounter or start overlapping downloads while one is loading.
			preBtn.setOnClickListener(null);
			nextBtn.setOnClickListener(null);
		}
	}; // preBtnOnClickListener

	/**
	 * Advances one picture, wrapping from the last back to the first. With 3 pictures: 0 goes to
	 * 1, 1 goes to 2, and 2 goes back to 0.
	 */
	private View.OnClickListener nextBtnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			newsPic.setVisibility(View.GONE);
			newsPicBar.setVisibility(View.VISIBLE);
			Animation lInAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_left_out);
			vf.setInAnimation(lInAnim);
			vf.setOutAnimation(lOutAnim);
			vf.showNext();

			if (imgs.getPic().size() - 1 == imgsCounter) {
				imgsCounter = 0;
				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				// Set ImageView
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(
						getRealUrl(imgs.getPic().get(imgsCounter).getImage()),
						mHandler);

				String tempPlayUrl = imgs.getPic().get(imgsCounter)
						.getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}

			} else {
				imgsCounter = imgsCounter + 1;
				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());

				// Set ImageView
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(
						getRealUrl(imgs.getPic().get(imgsCounter).getImage()),
						mHandler);

				String tempPlayUrl = imgs.getPic().get(imgsCounter)
						.getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}
			}

			preBtn.setOnClickListener(null);
			nextBtn.setOnClickListener(null);
		}
	}; // nextBtnOnClickListener

	private LinearLayout settingLinearLayout;
	private RelativeLayout titleLayout;
	protected LinearLayout getSettingLinearLayout() {
		return settingLinearLayout;
	}

	protected void setSettingLinearLayout(LinearLayout settingLinearLayout) {
		this.settingLinearLayout = settingLinearLayout;
	}

	private RelativeLayout bottomLayout;
	
	protected RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	protected void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	protected RelativeLayout getBottomLayout() {
		return bottomLayout;
	}

	protected void setBottomLayout(RelativeLayout bottomLayout) {
		this.bottomLayout = bottomLayout;
	}
	
	private ImageButton newsListLogo;
	private ImageView optionbtn;
	private ImageView refreshbtn;
	protected ImageButton getNewsListLogo() {
		return newsListLogo;
	}

	protected void setNewsListLogo(ImageButton newsListLogo) {
		this.newsListLogo = newsListLogo;
	}
	
	protected ImageView getOptionbtn() {
		return optionbtn;
	}

	protected void setOptionbtn(ImageView optionbtn) {
		this.optionbtn = optionbtn;
	}

	protected ImageView getRefreshbtn() {
		return refreshbtn;
	}

	protected void setRefreshbtn(ImageView refreshbtn) {
		this.refreshbtn = refreshbtn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_cht);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		
		// The preferred language must be set before anything reads getPrefLang, because the hot
		// index is looked up per language.
		setPrefLang(getSettings().getString(
				getString(R.string.language_preference), 
				""));
		// Sets a static field on the music service, so it affects every user of
		// MusicPlayerService, not just this screen.
		MusicPlayerService.playLang = getLanguages().get(1);
		// The base layouts are looked up before anything is inflated into them; titleLayout and
		// bottomLayout would still be null otherwise.
		initBaseLayout();
		initLayout();
		super.initLayoutReady();
		inflater.inflate(R.layout.title_layout, titleLayout);
		// These lookups come after title_layout is inflated into titleLayout, so they can reach
		// views that the inflation adds.
		setNewsListLogo((ImageButton) findViewById(R.id.news_list_logo));
		setOptionbtn((ImageView) findViewById(R.id.optionbtn));
		setRefreshbtn((ImageView) findViewById(R.id.refresh_btn));
		
		inflater.inflate(R.layout.bottom_layout, bottomLayout);
		// The tab views are looked up only after bottom_layout has been inflated into
		// bottomLayout, and the tab listeners below use the results.
		initTabLayout();
		
		getOptionbtn().setOnClickListener(openMenuBtn);
		getRefreshbtn().setOnClickListener(refreshBtn);
		
		super.initSlidingMenu();

		// A tap does nothing until showContent has set imgs. With a play URL it opens the video
		// screen; otherwise it opens the full image viewer with the resolved image URL, title and
		// description.
		vf.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (imgs != null) {

					String tempPlayUrl = imgs.getPic().get(imgsCounter)
							.getPlayURL();
					if (StringUtils.hasText(tempPlayUrl)) {
						Intent intent = new Intent();
						intent.putExtra(getString(R.string.video_url),
								tempPlayUrl);
						intent.setClass(ChtMainActivity.this,
								NewsVideoActivity.class);
						startActivity(intent);
					} else {
						tempPlayUrl = getRealUrl(imgs.getPic().get(imgsCounter)
								.getImage());
						if (StringUtils.hasText(tempPlayUrl)) {
							Intent intent = new Intent();
							intent.putExtra(getString(R.string.photo_url),
									tempPlayUrl);
							intent.putExtra(getString(R.string.photo_title), 
									imgs.getPic().get(imgsCounter).getTitle());
							intent.putExtra(getString(R.string.photo_desc), 
									imgs.getPic().get(imgsCounter).getDesc());
							intent.setClass(ChtMainActivity.this,
									TouchImageViewActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		
		// Each tab starts its activity and finishes this one, so switching tabs replaces the
		// screen instead of stacking it.
		getLocalNewsTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LocalNewsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		getAudioNewsTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AudioNewsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		getCrossStraitNewsTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CrossStraitNewsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		getInternationalNewsTab().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), InternationalNewsActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The list is assigned last in onCreate, so showContent and setListViewHeight may only run
		// afterwards, which onResume and the fetch handler ensure.
		listview = (ListView) findViewById(R.id.cht_main_news_list);
		
	}// onCreate

	@Override
	protected void onStart() {
		super.onStart();
		super.changeSlidingMenuStatus();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onResume() {
		super.onResume();
		// A fetch is started when there is no cached index or none for the preferred language;
		// otherwise the progress bar is hidden at once.
		if (getHotIndex() == null) {
			HandleHotIndex();
		} else if (getHotIndex().get(getPrefLang()) == null) {
			HandleHotIndex();
		} else {
			newsPicBar.setVisibility(View.GONE);
		}

		// Cached data is shown right away here; after a fetch, the handler in HandleHotIndex shows
		// the content instead.
		if (getHotIndex() != null && getHotIndex().get(getPrefLang()) != null)  {
			showContent();
		}
		
	}

	@Override
	protected void onDestroy() {
		// Releases the picture loader's resources and drops the reference so the download
		// handler's null check skips it.
		if(loadPic != null){
			loadPic.recycle();
			loadPic = null;
		}
		super.onDestroy();
	}

	@Override
	public void getReady() {
		// Runs the base setup, sizes the list for content already loaded and initialises the music
		// player and share bar.
		initBaseParameter();
		setListViewHeight();
		initMusicPlayer();
		initShare(0, null, null);
	}
	
	private void initBaseLayout() {
		setSettingLinearLayout((LinearLayout) findViewById(R.id.setting));
        setTitleLayout((RelativeLayout) findViewById(R.id.title_layout));
        setBottomLayout((RelativeLayout) findViewById(R.id.bottom_layout));

	}
	
	/**
	 * Gives the list a fixed height large enough for every row, so it does not scroll on its own.
	 * With no children yet, 10 news items and an ad_interval of 4: 10 + 10/4 = 12 rows, and 10 % 4
	 * = 2 adds one more, giving 13. Using the fallback item height: 13 * 186 = 2418, plus
	 * (int)(6.5) * 3 = 18, gives a height of 2436.
	 */
	private void setListViewHeight() {
		// 计算自定义的ListView的高 
		
		try {
			int listViewCount = listview.getChildCount();
			if (listViewCount == 0 && news != null) {
				// The division is integer division between ints before it is wrapped in Double, so
				// the fraction is already dropped.
				listViewCount = news.getNewsContent().size() + Double.valueOf(news.getNewsContent().size()/Integer.valueOf(getString(R.string.ad_interval))).intValue();
				if (Double.valueOf(news.getNewsContent().size() % Integer.valueOf(getString(R.string.ad_interval))).intValue() != 0) {
					listViewCount += 1;
				}
				
			}
			
			int listViewItemHeight = 0;
			try {
				listViewItemHeight = listview.getChildAt(0).getHeight();
			} catch (Exception e) {
				// With no rows laid out, getChildAt(0) returns null and getHeight throws, so the
				// fixed 186 is used instead.
				if (listViewItemHeight == 0) listViewItemHeight = 186;
			}
			
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = listViewCount * listViewItemHeight;
			params.height += Double.valueOf(listViewCount*0.5).intValue() * 3;
			listview.getLayoutParams().height = params.height;
			  
	        Log.d("RTI NEWS", "ChtMainActivity: getReady(): listview.getLayoutParams().height: " + 
	        		(listViewCount * listViewItemHeight + Double.valueOf(listViewCount*0.5).intValue() * 3));
	        
		} catch (Exception e) {
			// Any failure, such as a null list or a non-numeric ad_interval, is only logged, and
			// the list keeps its previous height.
			Log.e("RTI NEWS", "ChtMainActivity: getReady(): " + e);
		}			
	}
	
	private void initTabLayout() {
		setLocalNewsTab((ImageView) findViewById(R.id.local_news_tab));
		setAudioNewsTab((ImageView) findViewById(R.id.audio_news_tab));
		setCrossStraitNewsTab((ImageView) findViewById(R.id.cross_strait_news_tab));
		setInternationalNewsTab((ImageView) findViewById(R.id.international_news_tab));
	}

	private void initLayout() {
		setMainLayout((RelativeLayout) findViewById(R.id.main_layout));
		viewFlipperLayout = (RelativeLayout) findViewById(R.id.view_flipper_layout);
		chtListLayout = (RelativeLayout) findViewById(R.id.cht_list_layout);
		newsTitleBoard = (LinearLayout) findViewById(R.id.news_title_board);
		vf = (ViewFlipper) findViewById(R.id.viewflipper);
		newsTitle = (TextView) findViewById(R.id.news_title);
		newsPicBar = (ProgressBar) findViewById(R.id.news_pic_bar);
		newsPic = (ImageView) findViewById(R.id.news_pic);
		preBtn = (ImageView) findViewById(R.id.prebtn);
		nextBtn = (ImageView) findViewById(R.id.nextbtn);
		picClass = (ImageView) findViewById(R.id.pic_class);
	}

	@SuppressLint("HandlerLeak")
	private void HandleHotIndex() {
		String[] requestParams = { getString(R.string.news_platform),
				getString(R.string.lan_s) };

		// This is a local handler for the fetch reply, separate from the mHandler field that
		// picture downloads use.
		Handler mHandler = new Handler() {

			public void handleMessage (Message msg1) {
                switch (msg1.what) {
                    case 1:
                    	newsPicBar.setVisibility(View.GONE);
                        if (getHotIndex() != null && getHotIndex().get(getPrefLang()) != null) {
                        	showContent();
                        	setListViewHeight();
                        } 
                        break;
                    }
                super.handleMessage(msg1);
            }
		};

		handleHotIndexNews(getString(R.string.get_hot_index_news),
				requestParams, mHandler);
	}

	// 按返回鍵時確認是否退出程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation first. Confirming stops the service and ends the whole
		// process with System.exit(0); cancelling only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.alert));
			builder.setMessage(getString(R.string.exit_sure));
			builder.setPositiveButton(getString(R.string.commit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							stopService();
							System.exit(0);
							
						}
					});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Expects the hot index to hold data for the preferred language, with at least one picture in
	 * imgs and imgsCounter inside its range; the carousel reads those pictures without any checks.
	 */
	private void showContent() {
		// Set Ad
		ad = getHotIndex().get(getPrefLang()).getAd();
		news = getHotIndex().get(getPrefLang()).getNews();
		imgs = getHotIndex().get(getPrefLang()).getImgs();

		// Set Images
		newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());

		// Set ImageView
		loadPic = new DownloadImagePicture();
		// On what==1 the bitmap is shown only if one was loaded, but the buttons are reattached
		// either way, so a failed download does not lock the carousel. The main scroll view then
		// returns to the top.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (loadPic != null && loadPic.getImg()!=null) {
						newsPicBar.setVisibility(View.GONE);
						newsPic.setImageBitmap(loadPic.getImg());
						newsPic.setVisibility(View.VISIBLE);
					}
					preBtn.setOnClickListener(preBtnOnClickListener);
					nextBtn.setOnClickListener(nextBtnOnClickListener);
					mSV = (ScrollView) findViewById(R.id.mainScrollView);
					// 圖片下載後，自動回到頂部。不用每次都向上滑動到top
					if (mSV != null) {
						mSV.smoothScrollTo(0, 0);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		loadPic.handleWebPic(
				getRealUrl(imgs.getPic().get(imgsCounter).getImage()),
				mHandler);

		String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
		if (StringUtils.hasText(tempPlayUrl)) {
			picClass.setBackgroundResource(R.drawable.pic_play);
		} else {
			picClass.setBackgroundResource(R.drawable.pic_view);
		}

		// Init Lists
		ArrayList<String> titleArray = null;
		ArrayList<String> picArray = null;
		ArrayList<String> recordIds = null;
		ArrayList<String> newsItemTypes = null;
		
		if (news != null) {
			ArrayList<NewsContent> newsContents = news.getNewsContent();
			if (newsContents != null) {
				titleArray = new ArrayList<String>();
				picArray = new ArrayList<String>();
				recordIds = new ArrayList<String>();
				newsItemTypes = new ArrayList<String>();

				int counter = 0;
				int adInterval = Integer.parseInt(getString(R.string.ad_interval));
				// adInterval is set to 0 when the ad has no image, which turns off ad rows and
				// also keeps the modulo below from dividing by zero.
				if (getHotIndex().get(getPrefLang()).getAd().getImage() == null) {
					adInterval = 0;
				}
				Log.d("RTI NEWS", "ChtMainActivity: showContent(): adInterval: " + adInterval);
				
				for (NewsContent newsContent : newsContents) {
					// An ad row goes in before every adInterval-th item except the first. With an
					// interval of 4 and 10 items the order is N0..N3, A, N4..N7, A, N8, N9, which
					// is 12 rows. An ad row stores its image URL as both title and picture, and
					// its ad URL in the recordIds slot.
					if (adInterval != 0 && counter % adInterval == 0 && counter != 0) {
						titleArray.add(ad.getImage());
						picArray.add(ad.getImage());
						recordIds.add(ad.getAdURL());
						newsItemTypes.add("A");
					}
					Log.d("RTI NEWS", "ChtMainActivity: showContent(): NewsTitle: " + newsContent.getNewsTitle());
					Log.d("RTI NEWS", "ChtMainActivity: showContent(): NewsURL: " + newsContent.getNewsURL());
					// This and the lines below read index 0 of each item's pic, video and sound
					// lists, so every item must have at least one entry in each.
					Log.d("RTI NEWS", "ChtMainActivity: showContent(): ImageURL: " + newsContent.getPic().get(0).getImage());
					
					titleArray.add(newsContent.getNewsTitle());
					// For news rows the record id is taken from the recordId parameter of the news
					// URL; the click handler later matches on that same value.
					recordIds.add(NetworkUtils.getParamValue(newsContent.getNewsURL(), "recordId"));
					picArray.add(newsContent.getPic().get(0).getImage());

					// The type follows a precedence: video, then sound, then picture, then text
					// only.
					if (StringUtils.hasText(newsContent.getVideo().get(0).getPlayURL())) {
						newsItemTypes.add("V");
					} else if (StringUtils.hasText(newsContent.getSound().get(0).getPlayURL())) {
						newsItemTypes.add("S");
					} else if (StringUtils.hasText(newsContent.getPic().get(0).getImage())) {
						newsItemTypes.add("P");
					} else {
						newsItemTypes.add("T");
					}
					counter++;
				}

				// Only titleArray grows here, so it ends up two entries longer than the other
				// three lists.
				titleArray.add("");
				titleArray.add("");
			}
		}

		// When news or its content list is null, all four lists reach the adapter as null.
		chtMainListViewAdapter = new ChtMainListViewAdapter(this, recordIds, newsItemTypes,
				titleArray, picArray);
		listview.setAdapter(chtMainListViewAdapter);
		preBtn.setOnClickListener(preBtnOnClickListener);
		nextBtn.setOnClickListener(nextBtnOnClickListener);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView,
					View childView, int position, long id) {

				// The click handler reads the row's type and record id from its views rather than
				// from the arrays, and it ignores rows whose type text is empty.
				TextView newsItemType = (TextView) childView.findViewById(R.id.news_item_type);

				if (!"".equalsIgnoreCase(newsItemType.getText().toString())) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("TransferTab", "MainTab");
					ArrayList<NewsContent> NewsContents = 
							news.getNewsContent();
					
					TextView recordId = 
							(TextView) childView.findViewById(R.id.record_id);
					
					// An ad row opens its stored URL in a browsable VIEW intent, and this activity
					// stays open.
					if ("A".equalsIgnoreCase(newsItemType.getText().toString())) {
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setData(Uri.parse(recordId.getText().toString()));
						startActivity(intent);					
						
					} else {
						// Searches for the item whose URL carries the same recordId. The bundle
						// always gets the recordId, but it gets NewsContent only when a match is
						// found.
						for (NewsContent newsContent : NewsContents) {
							String tempRecordId = recordId.getText().toString();
							Log.d("RTI NEWS", "listView: OnItemClickListener(): onItemClick(): recordId: " +
									tempRecordId);
							
							bundle.putString("recordId", tempRecordId);
							if (tempRecordId.equalsIgnoreCase(NetworkUtils.getParamValue(newsContent.getNewsURL(), "recordId"))) {
								bundle.putSerializable("NewsContent", newsContent);
								break;
							}
						}
						
						// Picture and text items open ContentActivity; every other type opens
						// AudioContentActivity, and this activity then finishes.
						if ("P".equalsIgnoreCase(newsItemType.getText().toString()) || 
								"T".equalsIgnoreCase(newsItemType.getText().toString())) {
							intent.setClass(getApplicationContext(), ContentActivity.class);
						} else {
							intent.setClass(getApplicationContext(), AudioContentActivity.class);
						}
						
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}

				}

			}
		});

		// Both scroll callbacks are empty, so scrolling changes nothing here.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
	}
	
	@Override
	protected void refreshData() {
		if (getHotIndex() != null) {
			getHotIndex().clear();
		}
		if (chtMainListViewAdapter != null) {
			chtMainListViewAdapter.clear();
		}
		newsPic.setVisibility(View.GONE);
		newsPicBar.setVisibility(View.VISIBLE);
		newsTitle.setText("");
		this.onResume();	
	}

}
