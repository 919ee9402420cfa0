/*
 * MainActivity builds the home screen from a per-language feed cache returned by
 * getHotIndexEnglish(). The screen has a picture carousel and a two-section expandable list: news
 * headlines in the first section and programs in the second. onResume fetches the feed through
 * HandleHotIndexEnglish when the entry for the preferred language is missing; otherwise it goes
 * straight to showContent. showContent reads the news, imgs and program sections and starts the
 * first picture download through DownloadImagePicture. Its mHandler shows the bitmap and
 * reattaches the previous/next arrows. Every arrow click detaches both arrows again, so only one
 * picture download runs at a time. refreshData empties the cache and runs onResume again to
 * refetch everything.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornevex.news.activity.base.BaseActivity;
import com.lornevex.news.detector.DownloadImagePicture;
import com.lornevex.news.objects.xml.Imgs;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Program;
import com.lornevex.news.objects.xml.ProgramContent;
import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;
import com.tjerkw.slideexpandable.library.AbstractRtiSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.ActionRtiSlideExpandableListView;
import com.tjerkw.slideexpandable.library.SlideExpandableRtiListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private SlideExpandableRtiListAdapter adp;
	private ActionRtiSlideExpandableListView list;
	private RelativeLayout picDisplay;
	private LinearLayout picTitle;

	private DownloadImagePicture loadPic;
	private Handler mHandler;
	private ProgressBar mainNewsBar;
	private ProgressBar newsPicBar;
	private ImageView newsPic;
	private ImageView preBtn;
	private ImageView nextBtn;
	private ImageView picClass;
	private ViewFlipper vf;
	/**
	 * Index into imgs.getPic() of the picture now shown, shared by the flipper click, both arrows
	 * and showContent; it is kept between 0 and the last index.
	 */
	private int imgsCounter = 0;
	private News news = null;
	private Imgs imgs = null;
	private Program program = null;
	private ListView listView1 = null;
	private ListView listView2 = null;
	private Button actBtn = null;
	private Button actBtn2 = null;
	private TextView newsTitle = null;
	/**
	 * Pixel heights from getListViewHeight, written into each child list's layout params so every
	 * row is laid out without the list scrolling on its own.
	 */
	private int listHeight1 = 0;
	private int listHeight2 = 0;
	private ListAdapter listAdapter;
	/**
	 * Row maps bound by SimpleAdapter; their keys must match the from-arrays in setupList1 and
	 * setupList2.
	 */
	private List<Map<String, Object>> mList;
	private List<Map<String, Object>> mList2;
	private ScrollView mSV;
	private ImageButton newsListLogo;
	private ImageView optionbtn;
	private ImageView refreshbtn;

	private ImageButton getNewsListLogo() {
		return newsListLogo;
	}

	private void setNewsListLogo(ImageButton newsListLogo) {
		this.newsListLogo = newsListLogo;
	}

	private ImageView getOptionbtn() {
		return optionbtn;
	}

	private void setOptionbtn(ImageView optionbtn) {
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
		setContentView(R.layout.activity_main);
		// Get Application Context
		setFromContext(getApplicationContext());
		// An unset preference yields an empty language; HandleHotIndexEnglish falls back to
		// English when the language is not in getLanguages().
		setPrefLang(getSettings().getString(getString(R.string.language_preference), ""));
		// Static copy so the player service sees the same language as this screen.
		MusicPlayerService.playLang = getPrefLang();
		list = (ActionRtiSlideExpandableListView) findViewById(R.id.list);
		setMainLayout((RelativeLayout) findViewById(R.id.main_layout));
		newsTitle = (TextView) findViewById(R.id.news_title);
		mainNewsBar = (ProgressBar) findViewById(R.id.main_news_bar);
		newsPicBar = (ProgressBar) findViewById(R.id.news_pic_bar);
		newsPic = (ImageView) findViewById(R.id.news_pic);
		preBtn = (ImageView) findViewById(R.id.prebtn);
		nextBtn = (ImageView) findViewById(R.id.nextbtn);
		picClass = (ImageView) findViewById(R.id.pic_class);
		vf = (ViewFlipper) findViewById(R.id.viewflipper);
		setNewsListLogo((ImageButton) findViewById(R.id.news_list_logo));
		setOptionbtn((ImageView) findViewById(R.id.optionbtn));
		setRefreshbtn((ImageView) findViewById(R.id.refresh_btn));
		// The setters above must run first, or these fields are still null here.
		optionbtn.setOnClickListener(openMenuBtn);
		refreshbtn.setOnClickListener(refreshBtn);
		super.initLayoutReady();
		
		// Slide Menu
		initSlidingMenu();
		// Image View Flipper
		vf.setOnClickListener(new View.OnClickListener() {
			// Opens the video player when the current picture has a play URL, otherwise the
			// full-screen photo viewer with its title and description; does nothing until
			// showContent has loaded imgs.
			public void onClick(View arg0) {
				if (imgs != null) {
					String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
					if (StringUtils.hasText(tempPlayUrl)) {
						Intent intent = new Intent();
						intent.putExtra(getString(R.string.video_url), tempPlayUrl);
						intent.setClass(MainActivity.this, NewsVideoActivity.class);
						startActivity(intent);
					} else {
						String tempPlayUrl1 = imgs.getPic().get(imgsCounter).getImage();
						if (StringUtils.hasText(tempPlayUrl1)) {
							Intent intent = new Intent();
							intent.putExtra(getString(R.string.photo_url), tempPlayUrl1);
							intent.putExtra(getString(R.string.photo_title), imgs.getPic().get(imgsCounter).getTitle());
							intent.putExtra(getString(R.string.photo_desc), imgs.getPic().get(imgsCounter).getDesc());
							intent.setClass(MainActivity.this, TouchImageViewActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		// Looked up after the listeners, but still before onResume can run showContent, whose
		// catch block hides these two views.
		picDisplay = (RelativeLayout) findViewById(R.id.view_flipper_layout);
		picTitle = (LinearLayout) findViewById(R.id.title_pic);
	}

	/**
	 * Called from outside this class to run the base-class setup of parameters, music player and
	 * sharing.
	 */
	public void getReady() {
		initBaseParameter();
		initMusicPlayer();
		initShare(0, null, null);
	}

	/**
	 * Steps the carousel back one picture with wrap-around while the flipper plays its push-left
	 * animation. With 3 pictures, index 0 becomes 2 and index 2 becomes 1; with a single picture
	 * the index stays 0.
	 */
	private View.OnClickListener preBtnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Hides the picture and shows the spinner until mHandler receives message 1 and
			// reverses this.
			newsPic.setVisibility(View.GONE);
			newsPicBar.setVisibility(View.VISIBLE);
			Animation lInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);

			vf.setInAnimation(lInAnim);
			vf.setOutAnimation(lOutAnim);
			vf.showNext();

			// The last-index branch differs only when there is one picture, where index 0 stays 0
			// instead of wrapping.
			if (imgs.getPic().size() - 1 == imgsCounter) {
				if (imgsCounter != 0) {
					imgsCounter = imgsCounter - 1;
				} else {
					imgsCounter = 0;
				}
				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(getRealUrl(imgs.getPic().get(imgsCounter).getImage()), mHandler);
				String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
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
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(getRealUrl(imgs.getPic().get(imgsCounter).getImage()), mHandler);
				String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}
			}
			// Arrows stay inert until mHandler reattaches them after the new bitmap arrives, so
			// clicks during a download are ignored.
			preBtn.setOnClickListener(null);
			nextBtn.setOnClickListener(null);
		}
	};

	/**
	 * Advances the carousel one picture, wrapping to the start: with 3 pictures, index 1 becomes 2
	 * and index 2 becomes 0.
	 */
	private View.OnClickListener nextBtnOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			newsPic.setVisibility(View.GONE);
			newsPicBar.setVisibility(View.VISIBLE);
			Animation lInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
			Animation lOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
			vf.setInAnimation(lInAnim);
			vf.setOutAnimation(lOutAnim);
			vf.showNext();

			// At the last index the counter wraps to 0 instead of going past the end of the list.
			if (imgs.getPic().size() - 1 == imgsCounter) {
				imgsCounter = 0;
				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(getRealUrl(imgs.getPic().get(imgsCounter).getImage()), mHandler);
				String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}
			} else {
				imgsCounter = imgsCounter + 1;
				newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
				loadPic = new DownloadImagePicture();
				loadPic.handleWebPic(getRealUrl(imgs.getPic().get(imgsCounter).getImage()), mHandler);
				String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
				if (StringUtils.hasText(tempPlayUrl)) {
					picClass.setBackgroundResource(R.drawable.pic_play);
				} else {
					picClass.setBackgroundResource(R.drawable.pic_view);
				}
			}

			preBtn.setOnClickListener(null);
			nextBtn.setOnClickListener(null);
		}
	};

	/**
	 * Both callers check that the entry for the preferred language exists before calling, since
	 * the three reads below dereference it directly.
	 */
	private void showContent() {

		// News
		news = getHotIndexEnglish().get(this.getPrefLang()).getNews();
		// Imgs
		imgs = getHotIndexEnglish().get(this.getPrefLang()).getImgs();
		// Program
		program = getHotIndexEnglish().get(this.getPrefLang()).getProgram();
		// Any exception while setting up the first picture, such as null or empty imgs, lands in
		// the catch block, which hides the whole carousel and shows a placeholder title.
		try {
			// Display Pic with default value zero
			newsTitle.setText(imgs.getPic().get(imgsCounter).getTitle());
			loadPic = new DownloadImagePicture();

			// Stored in the field so both arrow listeners reuse it. On message 1 it swaps the
			// spinner for the downloaded bitmap and re-enables the arrows. The null check covers
			// onDestroy having already recycled loadPic.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						newsPicBar.setVisibility(View.GONE);
						if (loadPic != null) {
							newsPic.setImageBitmap(loadPic.getImg());
						}
						newsPic.setVisibility(View.VISIBLE);
						preBtn.setOnClickListener(preBtnOnClickListener);
						nextBtn.setOnClickListener(nextBtnOnClickListener);
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
			loadPic.handleWebPic(getRealUrl(imgs.getPic().get(imgsCounter).getImage()), mHandler);
			String tempPlayUrl = imgs.getPic().get(imgsCounter).getPlayURL();
			if (StringUtils.hasText(tempPlayUrl)) {
				picClass.setBackgroundResource(R.drawable.pic_play);
			} else {
				picClass.setBackgroundResource(R.drawable.pic_view);
			}
		} catch (Exception e) {
			newsTitle.setText("no picture");
			newsPicBar.setVisibility(View.INVISIBLE);
			preBtn.setOnClickListener(null);
			nextBtn.setOnClickListener(null);
			vf.setOnClickListener(null);
			picDisplay.setVisibility(View.GONE);
			picTitle.setVisibility(View.GONE);
		}

		// Runs on both the success and the failure path, after the try block.
		preBtn.setOnClickListener(preBtnOnClickListener);
		nextBtn.setOnClickListener(nextBtnOnClickListener);

		// The two placeholder rows set how many expandable sections exist. onBuilt then replaces
		// their content with the news and program lists.
		listAdapter = buildDummyData();

		list.setAdapter(listAdapter);
		// The cast relies on the list returning its own SlideExpandableRtiListAdapter wrapper from
		// getAdapter, not the ArrayAdapter passed in.
		adp = (SlideExpandableRtiListAdapter) list.getAdapter();

		adp.setBuiltListener(new AbstractRtiSlideExpandableListAdapter.OnBuildListener() {

			// Position 0 becomes the news section; any other position, here only 1, becomes the
			// programs section.
			public void onBuilt(View button, View target, final int posi) {
				if (posi == 0) {// News
					actBtn = (Button) button;
					actBtn.setText("        " + getString(R.string.news_title));
					listView1 = (ListView) target.findViewById(R.id.main_child_list);
					setupList1(target);
					// Finds the NewsContent whose URL recordId parameter matches the row's hidden
					// record_id text, ignoring case, and passes it to ContentActivity. If none
					// matches, only the recordId string is sent. This activity then finishes.
					listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("TransferTab", "ForeignLangMainTab");
							ArrayList<NewsContent> NewsContents = news.getNewsContent();
							TextView recordId = (TextView) childView.findViewById(R.id.record_id);
							for (NewsContent newsContent : NewsContents) {
								Log.d("RTI NEWS", "listView: " + "OnItemClickListener(): " + "onItemClick(): " + recordId.getText().toString());

								bundle.putString("recordId", recordId.getText().toString());

								if (recordId.getText().toString().equalsIgnoreCase(NetworkUtils.getParamValue(newsContent.getNewsURL(), "recordId"))) {
									bundle.putSerializable("NewsContent", newsContent);
									break;
								}
							}

							intent.setClass(getApplicationContext(), ContentActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					});

				} else { // programs
					actBtn2 = (Button) button;
					actBtn2.setText("        " + getResources().getString(R.string.programs_title));
					listView2 = (ListView) target.findViewById(R.id.main_child_list);
					setupList2(target);
					// Reads the row's hidden play_url and share_url texts, stores them in the
					// playback fields inherited from BaseActivity, mirrors the titles and type
					// into MusicPlayerService's statics, then toggles the player controls.
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
							TextView playUrl = (TextView) childView.findViewById(R.id.play_url);
							TextView tempText = (TextView) childView.findViewById(R.id.txtView);
							TextView shareUrl = (TextView) childView.findViewById(R.id.share_url);
							
							playTitle = getString(R.string.programs_title);
							playSubTitle = (String) tempText.getText();
							playPath = playUrl.getText().toString();
							playType = getString(R.string.live);
							setPlayLang(getPrefLang());
							setPlayerNetUrl(shareUrl.getText().toString());
							MusicPlayerService.playTitle = playTitle;
							MusicPlayerService.playSubTitle = playSubTitle;
							MusicPlayerService.playType = playType;
							toggleOpenControl();
						}
					});
				}
			}
		});

		adp.setCatClickListener(new AbstractRtiSlideExpandableListAdapter.OnClickCatListener() {

			public void onClick(View button, View target, int posi) {
				Log.d("RTI NEWS", "onClick(): " + posi);

			}

		});

		list.setItemActionListener(new ActionRtiSlideExpandableListView.OnActionClickListener() {

			public void onClick(View listView, View buttonview, int position) {

				Log.d("RTI NEWS", "onClick(): " + position);
			}
		});

		list.setVisibility(View.VISIBLE);

	}

	protected void onStart() {
		super.onStart();
		super.changeSlidingMenuStatus();
	}

	/**
	 * Fetches the feed when the cache or its entry for the preferred language is missing;
	 * otherwise the main spinner is hidden at once. If the entry is still absent after this,
	 * showContent is left to the fetch handler.
	 */
	@SuppressLint("HandlerLeak")
	protected void onResume() {
		super.onResume();
		if (getHotIndexEnglish() == null) {
			HandleHotIndexEnglish();
		} else if (getHotIndexEnglish().get(getPrefLang()) == null) {
			HandleHotIndexEnglish();
		} else {
			mainNewsBar.setVisibility(View.GONE);
		}

		if (getHotIndexEnglish() != null && getHotIndexEnglish().get(getPrefLang()) != null) {
			showContent();
		}
	}

	/**
	 * Recycling and nulling loadPic makes mHandler skip setImageBitmap for any message that
	 * arrives later.
	 */
	protected void onDestroy() {
		if (loadPic != null) {
			loadPic.recycle();
			loadPic = null;
		}
		super.onDestroy();
	}

	/**
	 * Produces "Item 0" and "Item 1"; only the count matters, because the section buttons are
	 * relabelled in onBuilt.
	 */
	private ListAdapter buildDummyData() {
		final int size = 2;
		String[] values = new String[size];
		for (int i = 0; i < values.length; i++) {
			values[i] = "Item " + i;
		}
		return new ArrayAdapter<String>(this, R.layout.expandable_list_item, R.id.text, values);
	}

	/**
	 * Each row takes the shared news icon, the headline and the recordId query parameter of the
	 * news URL; the click handler later matches that id back to a NewsContent.
	 */
	private void setupList1(View mainView) {
		if (news != null) {
			mList = new ArrayList<Map<String, Object>>();
			ArrayList<NewsContent> newsContents = news.getNewsContent();
			for (int newsCounter = 0; newsCounter < newsContents.size(); newsCounter++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("imgView", R.drawable.news_english_pic);
				item.put("txtView", newsContents.get(newsCounter).getNewsTitle());
				Log.d("RTI NEWS", "MainActivity: setupList1(): URL: " + newsContents.get(newsCounter).getNewsURL());
				item.put("recordId", NetworkUtils.getParamValue(newsContents.get(newsCounter).getNewsURL(), "recordId"));
				mList.add(item);
			}

			// Create a SimpleAdapter
			SimpleAdapter SimpleAdp = new SimpleAdapter(mainView.getContext(), mList, R.layout.list_item, new String[] { "imgView", "txtView", "recordId" }, new int[] {
					R.id.imgView, R.id.txtView, R.id.record_id });
			listView1.setAdapter(SimpleAdp);
			// 15 is the extra per-row height added to the icon height when the list height is
			// computed.
			listHeight1 = getListViewHeight(listView1, 15, R.drawable.news_english_pic);
			Log.d("RTI NEWS", "MainActivity: setupList1(): listHeight1: " + listHeight1);
			// Configure layoutParams
			ViewGroup.LayoutParams lp = listView1.getLayoutParams();
			lp.height = listHeight1;
		}
	}

	/**
	 * Program titles go through Html.fromHtml so markup in them renders instead of showing as
	 * tags.
	 */
	private void setupList2(View mainView) {
		mList2 = new ArrayList<Map<String, Object>>();
		ArrayList<ProgramContent> programContents = program.getProgramContents();
		if (programContents != null) {
			for (int programCounter = 0; programCounter < programContents.size(); programCounter++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("imgView", R.drawable.en_program_cell_icon);
				item.put("txtView", Html.fromHtml(programContents.get(programCounter).getTitle()));
				item.put("playUrl", programContents.get(programCounter).getPlayURL());
				item.put("shareUrl", programContents.get(programCounter).getShareUrl());
				mList2.add(item);
			}
			// Create a SimpleAdapter
			SimpleAdapter SimpleAdp = new SimpleAdapter(mainView.getContext(), mList2, R.layout.list_item_second, new String[] { "imgView", "txtView", "playUrl", "shareUrl" },
					new int[] { R.id.imgView, R.id.txtView, R.id.play_url, R.id.share_url });
			listView2.setAdapter(SimpleAdp);
			// Programs use 55 as the extra per-row height on top of their own icon.
			listHeight2 = getListViewHeight(listView2, 55, R.drawable.en_program_cell_icon);

			// Configure layoutParams
			ViewGroup.LayoutParams lp = listView2.getLayoutParams();
			lp.height = listHeight2;
		}
	}

	/**
	 * Estimates a list's full height from its row count. It decodes only the bounds of the row
	 * icon, so no bitmap is allocated, adds viewHeight and converts the sum to dp. Icon 60 px plus
	 * 15 is 75 px; at density 1.5 that is 49 dp, and 3 rows with divider 1 give 3*49+3 = 150.
	 */
	private int getListViewHeight(ListView list, int viewHeight, int imgR) {
		ListAdapter adapter = list.getAdapter();
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), imgR, dimensions);
		int height = dimensions.outHeight + viewHeight;
		int dp = convertPixtoDip(height);
		list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int listviewHeight = 0;
		// Before Honeycomb the dp estimate is used; later versions multiply the list's
		// unspecified-mode measured height by the row count instead. Measured 80, 3 rows and
		// divider 2 give 246.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			listviewHeight = (adapter.getCount() * dp) + (adapter.getCount() * list.getDividerHeight());
		} else {
			listviewHeight = (list.getMeasuredHeight() * adapter.getCount()) + (adapter.getCount() * list.getDividerHeight());
		}
		return listviewHeight;
	}

	public float getDensity() {
		Resources res = getResources();
		float scale = res.getDisplayMetrics().density;
		return scale;
	}

	/**
	 * Scales by density and rounds: 10 dip at density 1.5 gives 15.5, truncated to 15 px.
	 */
	public int convertDiptoPix(int dip) {
		float scale = getDensity();
		return (int) ((dip * scale) + 0.5f);
	}

	/**
	 * Subtracts 0.5 before dividing and truncates: 75 px at density 1.5 gives 74.5/1.5, which
	 * becomes 49.
	 */
	public int convertPixtoDip(int pixel) {
		float scale = getDensity();
		return (int) ((pixel - 0.5f) / scale);
	}

	/**
	 * Back always returns false after showing the confirmation dialog. Confirming stops the
	 * service and ends the process with System.exit(0); cancelling only dismisses the dialog.
	 * Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exitFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Alert Dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.alert));
			builder.setMessage(getString(R.string.exit_sure));
			builder.setPositiveButton(getString(R.string.commit), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					stopService();
					System.exit(0);
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} else {
			exitFlag = super.onKeyDown(keyCode, event);
		}
		return exitFlag;
	}

	@SuppressLint("HandlerLeak")
	private void HandleHotIndexEnglish() {
		String[] requestParams = new String[2];
		requestParams[0] = getString(R.string.news_platform);
		// Local handler shadowing the field; on message 1 it hides the main spinner and shows
		// content only if the preferred language's entry now exists.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mainNewsBar.setVisibility(View.GONE);
					if (getHotIndexEnglish() != null && getHotIndexEnglish().get(getPrefLang()) != null) {
						showContent();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		boolean flag = false;
		for (int counter = 0; counter < getLanguages().size(); counter++) {
			if (getLanguages().get(counter).equalsIgnoreCase(getPrefLang())) {
				Locale localLang = new Locale(getPrefLang());
				config.locale = localLang;
				resources.updateConfiguration(config, dm);
				// Read after updateConfiguration, so lan resolves from the resources of the locale
				// just set.
				requestParams[1] = getString(R.string.lan);
				handleHotIndexEnglishNews(getRealUrl(getString(R.string.get_hot_english_news)), requestParams, mHandler);
				flag = true;
				break;
			}
		}
		if (flag == false) {
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
			requestParams[1] = getString(R.string.lan);
			handleHotIndexEnglishNews(getRealUrl(getString(R.string.get_hot_english_news)), requestParams, mHandler);
		}
	}

	/**
	 * Clearing the map leaves it non-null but without the preferred language's entry, so the
	 * onResume call below takes the fetch branch. The list and picture are hidden meanwhile.
	 */
	protected void refreshData() {
		getHotIndexEnglish().clear();
		list.setVisibility(View.INVISIBLE);
		newsPic.setVisibility(View.GONE);
		newsPicBar.setVisibility(View.VISIBLE);
		newsTitle.setText("");
		this.onResume();
	}
}
