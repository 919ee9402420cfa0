/*
 * Base activity for the app's screens: it sets up shared preferences, the database helper, the
 * language table and a left sliding menu, warns when offline, and shows a server-controlled notice
 * that opens a web page. Static fields hold state every subclass sees, including settings, country
 * code, proxy address and news caches. The news and location loaders fill those caches on worker
 * threads and post what 1 to the most recently registered static handler. Subclasses wire the
 * sidebar, share panel and audio player panel through the init methods and must supply refreshData
 * and getReady. The player panel mirrors and drives MusicPlayerService through its static fields
 * and intents.
 */
package com.lornevex.news.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lornevex.news.activity.AboutActivity;
import com.lornevex.news.activity.FacebookActivity;
import com.lornevex.news.activity.MyFavoriteActivity;
import com.lornevex.news.activity.R;
import com.lornevex.news.activity.WelcomeActivity;
import com.lornevex.news.handler.CheckIpInfoHandlerXMLPullParser;
import com.lornevex.news.handler.DataHandlerParser;
import com.lornevex.news.handler.NewsDataHandlerXMLPullParser;
import com.lornevex.news.helper.DBHelper;
import com.lornevex.news.objects.xml.HotIndex;
import com.lornevex.news.objects.xml.HotIndexEnglish;
import com.lornevex.news.objects.xml.News;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.objects.xml.Sound;
import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 所有Activity的父類別
 */
public abstract class BaseActivity extends Activity {
	protected static Configuration config;
	protected static Resources resources;
	protected static DisplayMetrics dm;
	/**
	 * Opened once by the first onCreate and then shared by every subclass. It holds the word size,
	 * language and proxy preferences read and written throughout this class.
	 */
	private static SharedPreferences settings;
	/**
	 * Reloaded from resources on every onCreate. The proxy lookups append a yyyyMM.txt file name
	 * to it, so it has to end where a file name can follow.
	 */
	public static String proxyServer = null;

	// 取得mainLayout(X)、radioLayout(X)高度參數
	public static int MeasureH = 0;
	/**
	 * Together with MeasureH, filled in by initBaseParameter from measured layout heights, less
	 * offsetH. MeasureH is then the slide distance that setupAniS and setupAniM use, so both stay
	 * 0 if they run before a layout pass.
	 */
	public static int MeasureMH = 0;

	// 多媒體播放路徑
	private static String playerNetUrl = null;
	// 網路連線狀態旗標
	public static boolean netWorkStatus = false;
	// 各Activity 轉換目標
	private Context fromContext;
	/**
	 * When both fromContext and toClass are set, backPreActivity uses them. Otherwise it falls
	 * back to toPackageName and toClassName.
	 */
	private Class<?> toClass;
	private String toPackageName, toClassName;
	/**
	 * Static, so each onCreate replaces the helper with a new one for its own activity, and
	 * closeDatabase closes whichever helper is current at the time.
	 */
	private static DBHelper dbhelper = null;

	/** 語系選單 */
	public static SparseArray<String> languages;

	/** 字型大小選單 */
	private static SparseArray<String> wordSizes;

	/** 字型大小選單 */
	private static HashMap<String, String> wordSizeTextHashMap;

	/**
	 * Caches filled by the worker threads below, each keyed by the prefLang value current at fetch
	 * time. A fetch replaces the whole map rather than merging into it.
	 */
	private static HashMap<String, HotIndex> hotIndex;
	private static HashMap<String, News> localNews;
	private static HashMap<String, News> audioNews;
	private static HashMap<String, News> crossStraitNews;
	private static HashMap<String, News> internationalNews;
	private static HashMap<String, HotIndexEnglish> hotIndexEnglish;
	/**
	 * Server flag read by getAppShowDialog. 0, the initial value, means no notice dialog; any
	 * other value shows one. A failed fetch keeps the previous value.
	 */
	private static int appShowDialog;
	private static String prefLang;
	private SlidingMenu menu;
	private ImageView backImageView;
	private Button sidebarFavImageButton;

	public ObjectAnimator animationShare;

	public ObjectAnimator animationMusic;

	private Button sidebarFacebookImageButton;
	private Button sidebarAboutImageButton;
	private TextView settingText;
	private ImageButton languageSetting;
	private TextView languageText;
	private TextView wordLevel;
	private Button wordSizeS;
	private Button wordSizeM;
	private Button wordSizeL;
	private Button wordSizeXL;
	private ImageButton resetBtn;
	private TextView setProxy;
	private ImageButton proxyBtn;
	private RelativeLayout proxyLayout;
	/**
	 * Set by handleWhereAreYou. The exact value "CN" routes every request through the proxy
	 * address and shows the proxy settings row in the sidebar.
	 */
	private static String countryCode;
	// 優化網路用
	private static String rtiProxyUrl;
	// 代理伺服器設定檔最多往前查找的月數
	private static final int PROXY_MONTHS = 12;
	/**
	 * One handler for all loaders. Threads read it only when they post, so a message goes to
	 * whichever handler was registered last, not necessarily the one passed with that request.
	 */
	private static Handler handler;
	/**
	 * Built once per activity in initSlidingMenu, with the language labels as they stand at that
	 * moment.
	 */
	private AlertDialog multiItemDialog;
	private AlertDialog resetDialog;
	private String shareTitleString;
	private String shareTextString;
	/**
	 * This screen's own share address. It is used when the player panel is closed; otherwise the
	 * static playerNetUrl is shared instead.
	 */
	private String netUrl;

	// -----------------share---------------
	private RelativeLayout shareLayout;
	/**
	 * True while the player panel (M) or share panel (S) is open or opening. The flags flip at the
	 * click, before the animation runs, and the animation listeners read them to decide visibility
	 * at start and end.
	 */
	public boolean openTFM = false;
	public boolean openTFS = false;

	public boolean aniTF = false;
	/**
	 * Guard against overlapping panel toggles. It is set on each toggle and cleared waitTimeOffset
	 * ms after an animation ends; MyHandler skips status refreshes while it is true.
	 */
	public boolean isAnimated = false;
	private TextView shareTitle;
	private TextView shareText;

	private ImageView fbShareBtn;
	private ImageView twitterShareBtn;
	private ImageView googleShareBtn;
	private ImageView linkinShareBtn;
	private ImageView emailShareBtn;
	private ImageView smsShareBtn;
	private ImageView lineShareBtn;
	private ImageView weiborShareBtn;
	private ImageView qqShareBtn;
	private ImageView ttShareBtn;

	private ImageView playerShare;

	private ImageButton closeBtnS;
	// ---------------music----------------
	private ImageButton musicBtn;

	// 螢幕高度
	public int DeviceH = 0;
	// 修正高度
	public int goH = 0;
	/**
	 * Subtracted from both measured heights in initBaseParameter. With a 300 px player area, for
	 * example, MeasureH becomes 298.
	 */
	public int offsetH = 2;

	// ----------------player-----------------
	private ImageView fav;
	private RelativeLayout playerLayout;
	private View closeBtn;
	private TextView radio;
	private TextView radioStatus;
	private TextView radioTitle;
	public String playTitle = "";
	public String playSubTitle = "";
	public String playStatus = "";
	public String playPath = "";
	public String playType = "";
	/**
	 * The six play* fields describe the item this screen would play. startService sends them as
	 * extras, and reload and toggleOpenControl compare playPath with the service's path.
	 */
	protected String playLang = "";

	private SeekBar seekBar;
	private ImageView startBtn;
	private ImageView reloadBtn;
	private ImageButton preBtn;
	private ImageButton nextBtn;

	private RelativeLayout mainLayout;
	private ViewGroup mainLayoutGroup;
	private ViewGroup radioLayout;
	public View tempClick = null;
	/**
	 * The handler installed into MusicPlayerService.mHdr by initBaseParameter, so service status
	 * messages reach this activity.
	 */
	public Handler mHdr = null;

	/**
	 * Delay in milliseconds before panel animations start and before isAnimated is cleared after
	 * they end.
	 */
	public int waitTimeOffset = 10;

	/**
	 * Registered in onCreate for call-state changes and unregistered in onDestroy.
	 */
	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;

	private static Handler getHandler() {
		return handler;
	}

	private static void setHandler(Handler handler) {
		BaseActivity.handler = handler;
	}

	protected static SparseArray<String> getWordSizes() {
		return wordSizes;
	}

	protected static HashMap<String, String> getWordSizeTextHashMap() {
		return wordSizeTextHashMap;
	}

	protected static SharedPreferences getSettings() {
		return settings;
	}

	protected static void setPrefLang(String prefLang) {
		BaseActivity.prefLang = prefLang;
	}

	protected static String getPrefLang() {
		return prefLang;
	}

	protected ImageView getFav() {
		return fav;
	}

	protected SlidingMenu getMenu() {
		return menu;
	}

	protected void setMenu(SlidingMenu menu) {
		this.menu = menu;
	}

	protected ImageView getBackImageView() {
		return backImageView;
	}

	protected void setBackImageView(ImageView backImageView) {
		this.backImageView = backImageView;
	}

	protected Button getSidebarFavImageButton() {
		return sidebarFavImageButton;
	}

	protected void setSidebarFavImageButton(Button sidebarFavImageButton) {
		this.sidebarFavImageButton = sidebarFavImageButton;
	}

	protected Button getSidebarFacebookImageButton() {
		return sidebarFacebookImageButton;
	}

	protected void setSidebarFacebookImageButton(
			Button sidebarFacebookImageButton) {
		this.sidebarFacebookImageButton = sidebarFacebookImageButton;
	}

	protected Button getSidebarAboutImageButton() {
		return sidebarAboutImageButton;
	}

	protected void setSidebarAboutImageButton(Button sidebarAboutImageButton) {
		this.sidebarAboutImageButton = sidebarAboutImageButton;
	}

	private TextView getSettingText() {
		return settingText;
	}

	private void setSettingText(TextView settingText) {
		this.settingText = settingText;
	}

	protected ImageButton getLanguageSetting() {
		return languageSetting;
	}

	protected void setLanguageSetting(ImageButton languageSetting) {
		this.languageSetting = languageSetting;
	}

	private TextView getLanguageText() {
		return languageText;
	}

	private void setLanguageText(TextView languageText) {
		this.languageText = languageText;
	}

	private TextView getWordLevel() {
		return wordLevel;
	}

	private void setWordLevel(TextView wordLevel) {
		this.wordLevel = wordLevel;
	}

	protected Button getWordSizeS() {
		return wordSizeS;
	}

	protected void setWordSizeS(Button wordSizeS) {
		this.wordSizeS = wordSizeS;
	}

	protected Button getWordSizeM() {
		return wordSizeM;
	}

	protected void setWordSizeM(Button wordSizeM) {
		this.wordSizeM = wordSizeM;
	}

	protected Button getWordSizeL() {
		return wordSizeL;
	}

	protected void setWordSizeL(Button wordSizeL) {
		this.wordSizeL = wordSizeL;
	}

	protected Button getWordSizeXL() {
		return wordSizeXL;
	}

	protected void setWordSizeXL(Button wordSizeXL) {
		this.wordSizeXL = wordSizeXL;
	}

	protected ImageButton getResetBtn() {
		return resetBtn;
	}

	protected void setResetBtn(ImageButton resetBtn) {
		this.resetBtn = resetBtn;
	}

	protected RelativeLayout getProxyLayout() {
		return proxyLayout;
	}

	protected void setProxyLayout(RelativeLayout proxyLayout) {
		this.proxyLayout = proxyLayout;
	}

	protected TextView getSetProxy() {
		return setProxy;
	}

	protected void setSetProxy(TextView setProxy) {
		this.setProxy = setProxy;
	}

	protected ImageButton getProxyBtn() {
		return proxyBtn;
	}

	protected void setProxyBtn(ImageButton proxyBtn) {
		this.proxyBtn = proxyBtn;
	}

	public static String getCountryCode() {
		return countryCode;
	}

	protected static void setCountryCode(String countryCode) {
		BaseActivity.countryCode = countryCode;
	}

	public static String getRtiProxyUrl() {
		return rtiProxyUrl;
	}

	protected static void setRtiProxyUrl(String rtiProxyUrl) {
		BaseActivity.rtiProxyUrl = rtiProxyUrl;
	}

	protected static DBHelper getDbhelper() {
		return dbhelper;
	}

	protected static HashMap<String, HotIndex> getHotIndex() {
		return hotIndex;
	}

	protected static void setHotIndex(HashMap<String, HotIndex> hotIndex) {
		BaseActivity.hotIndex = hotIndex;
	}

	protected static HashMap<String, HotIndexEnglish> getHotIndexEnglish() {
		return hotIndexEnglish;
	}

	protected static void setHotIndexEnglish(
			HashMap<String, HotIndexEnglish> hotIndexEnglish) {
		BaseActivity.hotIndexEnglish = hotIndexEnglish;
	}

	protected static int getAppShowDialog() {
		return appShowDialog;
	}

	protected static void setAppShowDialog(int appShowDialog) {
		BaseActivity.appShowDialog = appShowDialog;
	}

	protected static HashMap<String, News> getLocalNews() {
		return localNews;
	}

	protected static void setLocalNews(HashMap<String, News> localNews) {
		BaseActivity.localNews = localNews;
	}

	protected static HashMap<String, News> getAudioNews() {
		return audioNews;
	}

	protected static void setAudioNews(HashMap<String, News> audioNews) {
		BaseActivity.audioNews = audioNews;
	}

	protected static HashMap<String, News> getCrossStraitNews() {
		return crossStraitNews;
	}

	protected static void setCrossStraitNews(
			HashMap<String, News> crossStraitNews) {
		BaseActivity.crossStraitNews = crossStraitNews;
	}

	protected static HashMap<String, News> getInternationalNews() {
		return internationalNews;
	}

	protected static void setInternationalNews(
			HashMap<String, News> internationalNews) {
		BaseActivity.internationalNews = internationalNews;
	}

	protected static SparseArray<String> getLanguages() {
		return languages;
	}

	private static HashMap<String, String> languagesText;

	protected static HashMap<String, String> getLanguagesText() {
		return languagesText;
	}

	protected String getShareTitleString() {
		return this.shareTitleString;
	}

	protected void setShareTitleString(String shareTitleString) {
		this.shareTitleString = shareTitleString;
	}

	protected String getShareTextString() {
		return this.shareTextString;
	}

	protected void setShareTextString(String shareTextString) {
		this.shareTextString = shareTextString;
	}

	protected String getNetUrl() {
		return this.netUrl;
	}

	protected void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	protected String getPlayerNetUrl() {
		return BaseActivity.playerNetUrl;
	}

	protected void setPlayerNetUrl(String playerNetUrl) {
		BaseActivity.playerNetUrl = playerNetUrl;
	}

	protected RelativeLayout getMainLayout() {
		return mainLayout;
	}

	protected void setMainLayout(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	protected Context getFromContext() {
		return fromContext;
	}

	protected void setFromContext(Context fromContext) {
		this.fromContext = fromContext;
	}

	protected Class<?> getToClass() {
		return toClass;
	}

	protected void setToClass(Class<?> toClass) {
		this.toClass = toClass;
	}

	protected String getToPackageName() {
		return toPackageName;
	}

	protected void setToPackageName(String toPackageName) {
		this.toPackageName = toPackageName;
	}

	protected String getToClassName() {
		return toClassName;
	}

	protected void setToClassName(String toClassName) {
		this.toClassName = toClassName;
	}

	protected void setPlayLang(String playLang) {
		this.playLang = playLang;
	}

	public static void main(String[] args) {
	}

	/**
	 * The steps run in a fixed order: the title feature is requested, network state and the
	 * database are opened, then settings, proxy, the phone listener, the language tables and
	 * finally the menu. All of this is inside one catch that swallows any exception, so a throw
	 * part way leaves every later step undone.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Logs the native heap size in whole megabytes; integer division truncates, so
			// 25,690,112 bytes logs as 24MB.
			Log.i("RTI NEWS", getLocalClassName() + " usedMemory: "
					+ Debug.getNativeHeapSize() / (1024 * 1024)
					+ "MB");

			super.onCreate(savedInstanceState);
			// The platform accepts window features only before content is added, so this has to
			// come before any subclass sets its content view.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkNetWorkStatus();
			openDatabase();
			// Settings are opened only once per process; later activities reuse the same instance.
			if (null == settings) {
				settings = this.getSharedPreferences(
						getString(R.string.rti_preference), Context.MODE_PRIVATE);
			}
			proxyServer = this.getString(R.string.proxy_server);
			
			// The cached proxy address is loaded from the stored preference only while it is
			// empty. The proxy button clears it to "" precisely so that the next onCreate reads
			// the newly saved value.
			if (!StringUtils.hasText(getRtiProxyUrl())) {
				setRtiProxyUrl(getSettings().getString(
						getString(R.string.proxy_preference), ""));	
			}
			
			telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telephonyManager) {
				phoneStateListener = new MyPhoneStateListener();
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
			// The language key table and its label map are parsed once and then shared. Other code
			// indexes them by integer key, for example get(1) and get(2).
			if (languages == null) {
				languages = parseStringArray(R.array.languages);
			}
			if (languagesText == null) {
				languagesText = parseHashMap(R.array.languages_text);
			}
			// The menu is only created here. initSlidingMenu attaches it after the subclass has
			// set its layout.
			createSlidingMenu();
		} catch (Exception e) {

		}
	}

	/**
	 * wordSizes is parsed once, but the label map is rebuilt on every start. When netWorkStatus,
	 * as last computed by checkNetWorkStatus, is false, a dialog is shown that cannot be dismissed
	 * except by OK, and OK finishes this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (wordSizes == null) {
			wordSizes = parseStringArray(R.array.word_size);
		}
		wordSizeTextHashMap = parseHashMap(R.array.word_size_text);
		if (!netWorkStatus) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.commit));
			builder.setMessage(getString(R.string.non_internet));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.commit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							BaseActivity.this.finish();
						}
					});
			builder.show();
		}
	}

	/**
	 * When online, the notice flag is fetched on a worker thread. The Handler is created here on
	 * the main thread, so handleMessage runs where dialogs can be shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(BaseActivity.class.getSimpleName(),
				"[getMultiItemDialog] netWorkStatus -> " + netWorkStatus);
		if (netWorkStatus) {
			handleAppShowDialog(getString(R.string.app_show_dialog),
					new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Log.d(BaseActivity.class.getSimpleName(),
									"[getMultiItemDialog][1] appShowDialog -> "
											+ getAppShowDialog());
							// A flag of 0 means nothing is shown. Any other value picks a message
							// and address from the language currently shown in the sidebar.
							if (getAppShowDialog() != 0) {
								int which = 1;
								String[] arrayLang = new String[BaseActivity
										.getLanguages().size()];
								for (int i = 0; i < BaseActivity.getLanguages()
										.size(); i++) {
									arrayLang[i] = BaseActivity
											.getLanguagesText().get(
													BaseActivity.getLanguages()
															.get(i));
								}
								// which starts at 1 and becomes the position of the label matching
								// the sidebar's language text, case-insensitively; if several
								// match, the last one wins. When the sidebar was never set up,
								// languageText is null and position 1 is used. The lookup uses
								// get(i) by key, so it assumes keys 0 to size-1.
								if (BaseActivity.this.languageText != null) {
									String lang = BaseActivity.this.languageText
											.getText().toString();
									for (int i = 0; i < arrayLang.length; i++) {
										if (arrayLang[i]
												.equalsIgnoreCase(lang)) {
											which = i;
										}
									}
								}
								Uri uri1 = Uri.parse("https://www.rti.org.tw/");
								String message = "";
								// Positions 0 to 11 each have their own message and site. Any
								// other position gets the same text and address as position 1.
								if (which == 0) {
									message = "Now RTI" + "\u2019"
											+ "s new website is up, we will be relaunching the RTI app. To listen to news and programs, please visit our website for now. Thank you for your support.";
									uri1 = Uri.parse("https://en.rti.org.tw/");
								} else if (which == 1) {
									message = "因應本臺網站改版，APP也將改版，請改由本臺網站收聽節目以及閱讀即時新聞，謝謝您的支持。";
									uri1 = Uri.parse("https://www.rti.org.tw/");
								} else if (which == 2) {
									message = "因应本台网站改版，APP也将改版，请改由本台网站收听节目以及阅读即时新闻，谢谢您的支持。";
									uri1 = Uri
											.parse("https://www.rti.org.tw/index/index/lang/zh_CN/");
								} else if (which == 3) {
									message = "Remplacement de l’APP du service français de RTI par la version mobile de notre site pour écouter les émissions et suivre l’actualité taiwanaise. Vous allez être redirigé vers cette version mobile.";
									uri1 = Uri.parse("http://fr.rti.org.tw/");
								} else if (which == 4) {
									message = "La aplicación móvil en español de RTI usará la versión móvil de la nueva página web para escuchar los programas y ver los vídeos de RTI en español. (OK)";
									uri1 = Uri.parse("http://es.rti.org.tw/");
								} else if (which == 5) {
									message = "Als Reaktion auf die Überarbeitung dieser Website wird auch die APP überarbeitet. Hören Sie sich das Programm an und lesen Sie die aktuellen Neuigkeiten auf dieser Website. Vielen Dank für Ihre Unterstützung.";
									uri1 = Uri.parse("https://de.rti.org.tw/");
								} else if (which == 6) {
									message = "Приглашаем к прослушиванию наших новостей и передач на сайте Русской службы МРТ. Спасибо за поддержку!";
									uri1 = Uri.parse("https://ru.rti.org.tw/");
								} else if (which == 7) {
									message = "弊局の公式ウェブサイトのリニューアルに合わせ、アプリも更新されることになっています。今しばらく、弊局の公式ウェブサイトを通じて番組を受信し、ニュースを閲覧してください。ご不便をおかけいたしましたことを深くお詫び申し上げます。ご支持ありがとうございます。";
									uri1 = Uri.parse("https://jp.rti.org.tw/");
								} else if (which == 8) {
									message = "Menanggapi revisi situs web ini, APP juga akan direvisi. Harap dengarkan programnya dan baca berita instan di situs web ini. Terima kasih atas dukungan Anda.";
									uri1 = Uri.parse("https://id.rti.org.tw/");
								} else if (which == 9) {
									message = "ขออภัยในความไม่สะดวก เนื่องจากอยู่ระหว่างปรับปรุง APP ขอให้อ่านข่าวหรือฟังรายการออนไลน์ผ่านเว็บ Rti ไปก่อน ที่ https://th.rti.org.tw";
									uri1 = Uri.parse("https://th.rti.org.tw/");
								} else if (which == 10) {
									message = "Đáp lại sự sửa đổi của trang web này, APP cũng sẽ được sửa đổi. Vui lòng nghe chương trình và đọc tin tức tức thời trên trang web này. Cảm ơn bạn đã hỗ trợ.";
									uri1 = Uri.parse("https://vn.rti.org.tw/");
								} else if (which == 11) {
									message = "이 웹 사이트의 개정을 계기로 APP가 개정 될 예정입니다.이 웹 사이트에서 프로그램을 듣고 즉시 뉴스를 읽으십시오. 협조 해 주셔서 감사합니다.";
									uri1 = Uri.parse("https://kr.rti.org.tw/");
								} else {
									message = "因應本臺網站改版，APP也將改版，請改由本臺網站收聽節目以及閱讀即時新聞，謝謝您的支持。";
									uri1 = Uri.parse("https://www.rti.org.tw/");
								}
								Log.d(BaseActivity.class.getSimpleName(),
										"[getMultiItemDialog][2] appShowDialog -> "
												+ getAppShowDialog());
								Uri finalUri = uri1;
								// The dialog cannot be cancelled. OK opens the address in a viewer
								// app and dismisses it. When the user comes back, onResume fetches
								// again and shows the dialog again while the flag stays nonzero.
								new AlertDialog.Builder(BaseActivity.this)
										.setMessage(message)
										.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent it = new Intent(
																Intent.ACTION_VIEW,
																finalUri);
														startActivity(it);
														dialog.dismiss();
													}
												})
										.setCancelable(false).create().show();
							}
						}

					});
		}
	}

	/**
	 * The call listener is removed first, then the database is closed, drawable callbacks are
	 * detached and the layout children are removed, and finally the menu drops its ignored views
	 * before the reference is cleared.
	 */
	@Override
	protected void onDestroy() {
		if (null != phoneStateListener) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		closeDatabase();
		clearViewDrawables(getMainLayout());
		menu.clearIgnoredViews();
		menu = null;

		System.gc();

		super.onDestroy();
	}

	// 初始化menu
	private void createSlidingMenu() {
		// Configures a left menu that opens from a touch at the edge margin, with a shadow, a
		// behind offset from resources, a fade of 0.35 and the sliding_menu layout. A failure is
		// logged and leaves menu null.
		try {
			// configure the SlidingMenu
			menu = new SlidingMenu(this);
			menu.setMode(SlidingMenu.LEFT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
			menu.setMenu(R.layout.sliding_menu);
		} catch (Exception e) {
			Log.e("RTI NEWS", "BaseActivity: createSlidingMenu(): " + e);
		}
	}

	// 檢查網路狀態
	protected void checkNetWorkStatus() {
		// The result goes into a static flag, so every screen sees the latest check. It is
		// refreshed only when this method runs; the activity calls it in onCreate.
		ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			netWorkStatus = true;
		} else {
			netWorkStatus = false;
		}
	}

	/**
	 * Unlike the news loaders, this uses the handler passed in directly rather than the static
	 * one, so other registrations cannot redirect its message. The static appShowDialog is updated
	 * before the message is posted.
	 */
	protected static void handleAppShowDialog(final String uri,
			final Handler handler) {
		Thread handleHotThread = new Thread(new Runnable() {
			@Override
			public void run() {
				setAppShowDialog(getAppShowDialog(uri));
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		handleHotThread.start();
	}

	/**
	 * 熱門新聞機制
	 */
	protected static void handleHotIndexNews(final String uri,
			final String[] params, Handler handler) {
		// Registers the handler before the thread starts. The previous map is cleared in place
		// first, so any code still holding the old map sees it empty.
		setHandler(handler);
		Thread handleHotThread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != getHotIndex()) {
					getHotIndex().clear();
				}
				setHotIndex(getHotIndexNews(uri, params));
				if (getHotIndex() == null) {
					Log.d("RTI NEWS",
							"handleHotIndexNews(): HotIndex is null.");
				}
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		});
		handleHotThread.start();
	}

	/**
	 * 熱門新聞機制
	 */
	protected static void handleHotIndexEnglishNews(final String uri,
			final String[] params, Handler handler) {
		setHandler(handler);

		Thread handleHotEngThread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != getHotIndexEnglish()) {
					getHotIndexEnglish().clear();
				}
				// Always stores a fresh single-entry map under the current prefLang. The value is
				// null when the fetch found no stream or failed.
				hotIndexEnglish = new HashMap<String, HotIndexEnglish>();
				hotIndexEnglish.put(getPrefLang(),
						getHotIndexEnglishNews(uri, params));
				if (getHotIndexEnglish() == null) {
					Log.d("RTI NEWS",
							"handleHotIndexEnglishNews(): HotIndexEnglish is null.");
				}
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		});
		handleHotEngThread.start();
	}

	/**
	 * 在地新聞機制
	 */
	protected void handleLocalNews(final String uri, final String[] params,
			Handler handler) {
		// The same pattern serves all four news categories: the handler becomes the static one, a
		// thread fetches through getNews, the category cache is replaced, and what 1 is posted.
		setHandler(handler);

		new Thread(new Runnable() {
			@Override
			public void run() {
				setLocalNews(getNews(uri, params));
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 影音新聞機制
	 */
	protected void handleAudioNews(final String uri, final String[] params,
			Handler handler) {
		// Same flow as handleLocalNews, filling the audio news cache.
		setHandler(handler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				setAudioNews(getNews(uri, params));
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 兩岸
	 */
	protected void handleCrossStraitNews(final String uri,
			final String[] params, Handler handler) {
		// Same flow as handleLocalNews, filling the cross-strait cache.
		setHandler(handler);

		new Thread(new Runnable() {
			@Override
			public void run() {
				setCrossStraitNews(getNews(uri, params));
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 國際
	 */
	protected void handleInternationalNews(final String uri,
			final String[] params, Handler handler) {
		// Same flow as handleLocalNews, filling the international cache.
		setHandler(handler);

		new Thread(new Runnable() {
			@Override
			public void run() {
				setInternationalNews(getNews(uri, params));
				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Stores the parsed country code before posting. Requests made before the message arrives
	 * still use the previous countryCode.
	 */
	protected void handleWhereAreYou(final String uri, Handler handler) {
		setHandler(handler);

		new Thread(new Runnable() {
			@Override
			public void run() {
				setCountryCode(getWhereAreYou(uri));

				Message msg = new Message();
				msg.what = 1;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 判斷IP資料
	 */
	protected static synchronized String getWhereAreYou(String uri) {
		// Reads the countryCode element from the parser's response. result stays null on any
		// exception, which then makes every "CN" check false.
		String result = null;
		try {
			// Sets the StrictMode policies for the worker thread running this fetch: disk and
			// network use is logged only. The VM policy, however, is process-wide, and a leaked
			// SQLite object there kills the process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
			StringBuffer sb = (StringBuffer) new CheckIpInfoHandlerXMLPullParser(
					uri).parseXML("countryCode");

			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 判斷Dialog資料
	 */
	protected static synchronized int getAppShowDialog(String uri) {
		// Static and synchronized, like the other fetchers, so fetches run one at a time on the
		// class lock. It parses the response as JSON and reads the integer appShowDialog; a
		// missing key or bad JSON keeps the previous value.
		Log.d("RTI NEWS", "start " + "BaseActivity.getAppShowDialog()");

		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
			DataHandlerParser parser = new DataHandlerParser(uri);
			if (parser != null) {
				JSONObject results_json_obj = new JSONObject(
						parser.getResponse());
				appShowDialog = results_json_obj.getInt("appShowDialog");
			}

		} catch (Exception e) {
			Log.e("RTI NEWS", "Exception " + "BaseActivity.getAppShowDialog()"
					+ ": " + e);
			e.printStackTrace();
		} finally {
			Log.d("RTI NEWS", "end " + "BaseActivity.getAppShowDialog()");
		}

		return appShowDialog;
	}

	/**
	 * 多國語系相關資訊
	 */
	protected static synchronized HashMap<String, HotIndex> getHotIndexNews(
			String uri, String[] params) {
		// Builds a single-entry map keyed by prefLang. For "CN" it rewrites the address onto a
		// proxy and searches back month by month until a stream opens. The map stays empty when no
		// stream was obtained or an exception occurred.
		Log.d("RTI NEWS", "start " + "BaseActivity.getHotIndexNews()");

		HashMap<String, HotIndex> hotIndex = new HashMap<String, HotIndex>();
		NewsDataHandlerXMLPullParser newsParser;
		String fileName;
		Date nowDate;
		String tempRtiProxyUrl;
		String s;

		Calendar calendar = Calendar.getInstance();

		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
			// 判斷是否使用代理伺服器
			if ("CN".equals(getCountryCode())) {

				// The proxy file for the current month is named yyyyMM.txt under proxyServer.
				// calendar starts at now so the loop below can step back from it.
				nowDate = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
				fileName = dateFormat.format(nowDate) + ".txt";
				calendar.setTime(nowDate);

				tempRtiProxyUrl = getRtiProxyUrl();
				// A cached proxy address takes precedence. Only without one is the current month's
				// file fetched to obtain the address.
				if (!StringUtils.hasText(tempRtiProxyUrl)) {
					tempRtiProxyUrl = NetworkUtils.getTxtUrl(proxyServer
							+ fileName);
				}
				s = NetworkUtils.replaceRealUri(uri, tempRtiProxyUrl);
				newsParser = new NewsDataHandlerXMLPullParser(
						NetworkUtils.getRequestURL(s, params));

				if (newsParser != null) {
					// months starts at 1 and the loop stops at the first stream that opens. So
					// besides the first attempt, at most PROXY_MONTHS = 12 earlier month files are
					// tried, each one month before the last.
					for (int months = 1; newsParser.getInputStreamValue() == null
							&& months <= PROXY_MONTHS; months++) {
						calendar.add(Calendar.MONTH, -1);
						fileName = dateFormat.format(calendar.getTime())
								+ ".txt";
						tempRtiProxyUrl = NetworkUtils.getTxtUrl(proxyServer
								+ fileName);
						// Each retry rewrites the previous attempt's address s rather than the
						// original uri, using the proxy address fetched for that month.
						s = NetworkUtils.replaceRealUri(s, tempRtiProxyUrl);
						newsParser = new NewsDataHandlerXMLPullParser(
								NetworkUtils.getRequestURL(s, params));
						if (newsParser.getInputStreamValue() != null) {
							break;
						}
					}
					// The proxy is cached only when a stream finally opened. Later getRealUrl
					// calls then go straight to it; on total failure the old cached value stays.
					if (newsParser.getInputStreamValue() != null) {
						setRtiProxyUrl(tempRtiProxyUrl);
					}
				}
			} else {
				newsParser = new NewsDataHandlerXMLPullParser(
						NetworkUtils.getRequestURL(uri, params));
			}

			// Images, news and ads are all parsed from the same parser. Without a stream the map
			// is returned empty.
			if (newsParser.getInputStreamValue() != null) {
				hotIndex.put(
						getPrefLang(),
						new HotIndex(newsParser.parseImgs(), newsParser
								.parseNews(), newsParser.parseAds()));
			}
		} catch (Exception e) {
			Log.e("RTI NEWS",
					"Exception " + "BaseActivity.getHotIndexNews()" + ": " + e);
			e.printStackTrace();
		} finally {
			Log.d("RTI NEWS", "end " + "BaseActivity.getHotIndexNews()");
		}

		return hotIndex;
	}

	/**
	 * 在地、影音、兩岸、國際相關資訊
	 */
	protected static synchronized HashMap<String, News> getNews(String uri,
			String[] params) {
		// Returns a single-entry map keyed by prefLang, or an empty map on any exception. It goes
		// through getRealUrl, so in "CN" it uses only the cached proxy, without the monthly
		// search.
		HashMap<String, News> news = new HashMap<String, News>();
		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
			NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser(
					NetworkUtils.getRequestURL(getRealUrl(uri), params));
			news.put(getPrefLang(), newsParser.parseNews());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return news;
	}

	/**
	 * 英語多國語系相關資訊
	 */
	protected static synchronized HotIndexEnglish getHotIndexEnglishNews(
			String uri, String[] params) {
		// Follows the same proxy and month-fallback steps as getHotIndexNews, but returns one
		// HotIndexEnglish object instead of a map.
		NewsDataHandlerXMLPullParser newsParser;
		String fileName;
		Date nowDate;
		String tempRtiProxyUrl;
		String s;

		Calendar calendar = Calendar.getInstance();
		HotIndexEnglish hotIndexEnglish = null;
		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());

			// 判斷是否使用代理伺服器
			if ("CN".equals(getCountryCode())) {
				nowDate = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
				fileName = dateFormat.format(nowDate) + ".txt";
				calendar.setTime(nowDate);

				tempRtiProxyUrl = getRtiProxyUrl();
				if (!StringUtils.hasText(tempRtiProxyUrl)) {
					tempRtiProxyUrl = NetworkUtils.getTxtUrl(proxyServer
							+ fileName);
				}
				s = NetworkUtils.replaceRealUri(uri, tempRtiProxyUrl);
				newsParser = new NewsDataHandlerXMLPullParser(
						NetworkUtils.getRequestURL(s, params));

				if (newsParser != null) {
					for (int months = 1; newsParser.getInputStreamValue() == null
							&& months <= PROXY_MONTHS; months++) {
						calendar.add(Calendar.MONTH, -1);
						fileName = dateFormat.format(calendar.getTime())
								+ ".txt";
						tempRtiProxyUrl = NetworkUtils.getTxtUrl(proxyServer
								+ fileName);
						s = NetworkUtils.replaceRealUri(s, tempRtiProxyUrl);
						newsParser = new NewsDataHandlerXMLPullParser(
								NetworkUtils.getRequestURL(s, params));
						if (newsParser.getInputStreamValue() != null) {
							break;
						}
					}
					if (newsParser.getInputStreamValue() != null) {
						setRtiProxyUrl(tempRtiProxyUrl);
					}
				}
			} else {
				newsParser = new NewsDataHandlerXMLPullParser(
						NetworkUtils.getRequestURL(uri, params));
			}

			// Built from images, news and programs rather than ads. It stays null when no stream
			// opened or parsing threw.
			if (newsParser.getInputStreamValue() != null) {
				hotIndexEnglish = new HotIndexEnglish(newsParser.parseImgs(),
						newsParser.parseNews(), newsParser.parseProgram());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hotIndexEnglish;
	}

	/**
	 * 判斷URI
	 */
	protected static String getRealUrl(String url) {
		// Only when countryCode is "CN" is the address rewritten onto the cached proxy. If the
		// rewrite throws, the original url is returned unchanged.
		String result = url;
		try {
			Log.d("RTI NEWS", "BaseActivity: getRealUrl(): original url: "
					+ url);
			if ("CN".equals(getCountryCode())) {
				result = NetworkUtils.replaceRealUri(url, getRtiProxyUrl());
			}
			Log.d("RTI NEWS", "BaseActivity: getRealUrl(): after url: "
					+ result);
		} catch (Exception e) {
			Log.e("RTI NEWS", "BaseActivity: getRealUrl(): Exception: " + e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 返回上個頁面
	 */
	protected void backPreActivity() {
		// An explicit context and class take priority; the package and class name pair is the
		// fallback.
		Intent intent = new Intent();
		try {
			/*
			 * 先以Context及Class取得上一頁，否則以package name及class name取得
			 */
			if ((getFromContext() != null) && (getToClass() != null)) {
				intent.setClass(getFromContext(), getToClass());
			} else {
				intent.setClassName(getToPackageName(), getToClassName());
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", "BaseActivity: backPreActivity(): " + e);
			// ComponentName rejects a null package or class name with a NullPointerException. So
			// when neither target pair was set, control lands here and this fixed main activity is
			// used instead.
			intent.setClassName("com.lornevex.news.activity",
					"com.lornevex.news.activity.ChtMainActivity");
		} finally {
			// Runs on both paths, so this activity always starts a target and finishes.
			startActivity(intent);
			finish();
		}
	}

	/**
	 * moreNum is reset from 1 to -1 each time the sliding menu closes.
	 */
	private int moreNum = -1;
	private int maxSound = 0;
	private AudioManager audioManager;
	private int curVolume = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The seek bar is moved to the volume the key is expected to produce, and the key is still
		// passed to super. This relies on initMusicPlayer having set audioManager and seekBar.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: // 音量放大鍵
			curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC); // 取得音量
			// Clamped at the stream maximum: with a maximum of 15 and the stream at 15, 16 becomes
			// 15. The down key similarly clamps -1 to 0.
			curVolume += 1;
			if (curVolume >= maxSound) {
				curVolume = maxSound;
			}
			seekBar.setProgress(curVolume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量減小鍵
			curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC); // 取得音量
			curVolume -= 1;
			if (curVolume <= 0) {
				curVolume = 0;
			}
			seekBar.setProgress(curVolume);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by subclasses for their menu button. It toggles the sliding menu open or closed.
	 */
	protected OnClickListener openMenuBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menu.toggle();
		}
	};

	private OnOpenedListener openLis = new OnOpenedListener() {
		@Override
		public void onOpened() {
			Log.d("MENU", "OPEN");
		}
	};

	/**
	 * Logs the close and resets moreNum when it was 1.
	 */
	private OnClosedListener closeLis = new OnClosedListener() {
		@Override
		public void onClosed() {
			Log.d("MENU", "CLOSED");
			if (moreNum == 1) {
				moreNum = -1;
			}
		}
	};

	/**
	 * Used by the ObjectAnimator from setupAniM. The player panel is made visible at the start
	 * when opening, so it shows during the slide, and hidden at the end only when the panel was
	 * closed.
	 */
	public Animator.AnimatorListener onAnimationStatusM = new Animator.AnimatorListener() {

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (!openTFM) {
				playerLayout.setVisibility(View.INVISIBLE);
			}

			// isAnimated is cleared only after waitTimeOffset ms. Then the player status is
			// refreshed, since MyHandler skipped updates while animating.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isAnimated = false;

					updateStatus();
				}
			}, waitTimeOffset);

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
			if (openTFM) {

				playerLayout.setVisibility(View.VISIBLE);
			}

		}

	};

	/**
	 * The same logic as onAnimationStatusM, but for the share panel and the openTFS flag.
	 */
	public Animator.AnimatorListener onAnimationStatusS = new Animator.AnimatorListener() {

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (!openTFS) {
				shareLayout.setVisibility(View.INVISIBLE);
			}

			new Handler().postDelayed(new Runnable() {
				public void run() {
					isAnimated = false;

					updateStatus();
				}
			}, waitTimeOffset);
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
			if (openTFS) {
				shareLayout.setVisibility(View.VISIBLE);
			}
		}

	};

	// 開/收合share觸發事件
	protected OnClickListener shareMenuBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			shareController();
		}
	};

	/**
	 * Serves both the music tab button and the player's close button, so either one toggles the
	 * player panel through musicController.
	 */
	private OnClickListener musicMenuBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (MusicPlayerService.playPath.equals("")) {
				Log.d("PlayPath", MusicPlayerService.playPath + " 2");
			}
			Log.d("PlayPath", MusicPlayerService.playPath + " "
					+ MusicPlayerService.playTitle + " "
					+ MusicPlayerService.playSubTitle + " "
					+ MusicPlayerService.playType);
			musicController();
		}
	};

	/**
	 * 實作refreshBtn
	 */
	protected OnClickListener refreshBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};

	/**
	 * 重新整理資料
	 */
	protected abstract void refreshData();

	/**
	 * Requires setMainLayout to have been called and a layout pass to have happened. Before that,
	 * both measured heights are 0 and the panels get no slide distance.
	 */
	public void initBaseParameter() {

		musicBtn = (ImageButton) findViewById(R.id.musicbtn);
		radioLayout = (ViewGroup) findViewById(R.id.content_layout);
		musicBtn.setOnClickListener(musicMenuBtn);

		// Both branches end the same way: the service gets a new MyHandler owned by this activity.
		// Status updates therefore go to the most recently initialised screen.
		if (MusicPlayerService.mHdr != null) {
			MusicPlayerService.mHdr = null;
			mHdr = new MyHandler();
			MusicPlayerService.mHdr = mHdr;

		} else {

			mHdr = new MyHandler();
			MusicPlayerService.mHdr = mHdr;
		}

		// 取得螢幕高度
		Display defDisp = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("unused")
		int DeviceW = defDisp.getWidth();
		DeviceH = defDisp.getHeight();

		// 取得主層格高度

		MeasureH = radioLayout.getMeasuredHeight();
		// Measured, not laid-out, heights. Example: a main layout of 1000 px gives goH 998.
		MeasureMH = mainLayout.getMeasuredHeight();

		// 取得主內容高度修正值

		goH = MeasureMH - offsetH;

		MeasureH = MeasureH - offsetH;

	}

	/**
	 * The listener removes itself on the first global layout, so getReady runs once, at the first
	 * point where the views have been measured.
	 */
	protected void initLayoutReady() {

		mainLayoutGroup = mainLayout;
		ViewTreeObserver vto = mainLayoutGroup.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				mainLayoutGroup.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				Log.d("Layout", "Get Ready");
				getReady();
			}

		});

	}

	// 取得播放或分享時刷新layout的時機
	protected abstract void getReady();

	// 初始化分享
	@SuppressWarnings("deprecation")
	public void initShare(int type, String shareTitleString, String shareTextString) {

		// Fills the share_window container. Chinese-layout languages, keys 1 and 2 in the language
		// table, get share_layout with three extra buttons; all others get eng_share_layout.
		shareLayout = (RelativeLayout) findViewById(R.id.share_window);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (getPrefLang().equals(getLanguages().get(1))
				|| getPrefLang().equals(getLanguages().get(2))) {

			inflater.inflate(R.layout.share_layout, shareLayout);

		} else {
			inflater.inflate(R.layout.eng_share_layout, shareLayout);
		}

		closeBtnS = (ImageButton) findViewById(R.id.upBtn);
		shareTitle = (TextView) findViewById(R.id.share_title);
		shareText = (TextView) findViewById(R.id.share_text);
		fbShareBtn = (ImageView) findViewById(R.id.fbShareBtn);
		twitterShareBtn = (ImageView) findViewById(R.id.twitterShareBtn);
		emailShareBtn = (ImageView) findViewById(R.id.mailShareBtn);
		linkinShareBtn = (ImageView) findViewById(R.id.linkinShareBtn);
		googleShareBtn = (ImageView) findViewById(R.id.googleShareBtn);
		smsShareBtn = (ImageView) findViewById(R.id.smsShareBtn);
		lineShareBtn = (ImageView) findViewById(R.id.lineShareBtn);

		// An empty or null title or text keeps whatever the layout already shows.
		if (StringUtils.hasText(shareTitleString)) {
			shareTitle.setText(shareTitleString);
		}
		if (StringUtils.hasText(shareTextString)) {
			shareText.setText(shareTextString);
		}

		closeBtnS.setOnClickListener(shareMenuBtn);
		// These three buttons exist only in the key 1 and key 2 layout, so they are looked up and
		// wired only there.
		if (getPrefLang().equals(getLanguages().get(1))
				|| getPrefLang().equals(getLanguages().get(2))) {

			weiborShareBtn = (ImageView) findViewById(R.id.weiborShareBtn);
			qqShareBtn = (ImageView) findViewById(R.id.ssShareBtn);
			ttShareBtn = (ImageView) findViewById(R.id.ffShareBtn);
			weiborShareBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] params = new String[1];
					// Each share button sends the static playerNetUrl while the player panel is
					// open, and this screen's netUrl otherwise.
					if (openTFM) {
						params[0] = "url=" + playerNetUrl;
					} else {
						params[0] = "url=" + netUrl;
					}
					goToShareURL(getString(R.string.share_weibo_url), params);
				}
			});
			ttShareBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] params = new String[4];
					params[0] = "c=share";
					params[1] = "a=index";
					params[2] = "title=";
					if (openTFM) {
						params[3] = "url=" + playerNetUrl;
					} else {
						params[3] = "url=" + netUrl;
					}
					goToShareURL(getString(R.string.share_tt_url), params);
				}
			});
			qqShareBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] params = new String[2];
					params[0] = "title=";
					if (openTFM) {
						params[1] = "url=" + playerNetUrl;

					} else {
						params[1] = "url=" + netUrl;
					}
					goToShareURL(getString(R.string.share_qq_url), params);
				}
			});
		}

		// Each button builds its query parameters and passes them, with its endpoint from
		// resources, to goToShareURL, which opens the result in a viewer app.
		fbShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] params = new String[1];
				if (openTFM) {
					params[0] = "u=" + playerNetUrl;
				} else {
					params[0] = "u=" + netUrl;
				}
				goToShareURL(getString(R.string.share_fb_url), params);
			}
		});
		twitterShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] params = new String[2];
				params[0] = "text=";
				if (openTFM) {
					params[1] = "url=" + playerNetUrl;
				} else {
					params[1] = "url=" + netUrl;
				}
				goToShareURL(getString(R.string.share_twitter_url), params);
			}
		});
		googleShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("RTI NEWS",
						"googleShareBtn.setOnClickListener: url: " + netUrl);
				String[] params = new String[1];

				if (openTFM) {
					params[0] = "url=" + playerNetUrl;
				} else {
					params[0] = "url=" + netUrl;
				}

				goToShareURL(getString(R.string.share_google_url), params);
			}
		});
		linkinShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] params = new String[3];
				params[0] = "mini=true";
				params[1] = "title=";
				if (openTFM) {
					params[2] = "url=" + playerNetUrl;
				} else {
					params[2] = "url=" + netUrl;
				}
				goToShareURL(getString(R.string.share_linkin_url), params);
			}
		});
		smsShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (openTFM) {
					shareSMS("", playerNetUrl);
				} else {
					shareSMS("", netUrl);
				}
			}
		});
		// This endpoint gets an empty first parameter and the bare address with no key.
		lineShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] params = new String[2];
				params[0] = "";
				if (openTFM) {
					params[1] = playerNetUrl;
				} else {
					params[1] = netUrl;
				}
				goToShareURL(getString(R.string.share_line_url), params);
			}
		});
		emailShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (openTFM) {
					sendEmail("", "", "", playerNetUrl);
				} else {
					sendEmail("", "", "", netUrl);
				}
			}
		});

		// The sliding ObjectAnimator is created only on HONEYCOMB or later. On older systems
		// shareController fades the panel with startAnimationS instead, and animationShare stays
		// null.
		shareLayout.setDrawingCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setupAniS(shareLayout, 800);
		}

	}

	/**
	 * Each open or close flips openTFS at once and runs the animation after waitTimeOffset ms.
	 * Clicks are ignored while isAnimated is set.
	 */
	public void shareController() {

		if (!isAnimated) {
			isAnimated = true;
			if (!openTFS) {
				openTFS = true;
				// 抓開關之間的間格
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							shareLayout.setVisibility(View.VISIBLE);
							startAnimationS(0, 1, 800);
						} else {

							animationShare.start();
						}

						// While the player panel is open, the screen's share title and text block
						// is hidden, matching the buttons, which then share playerNetUrl.
						if (openTFM) {
							RelativeLayout temp = (RelativeLayout) shareLayout
									.findViewById(R.id.sharetxt_layout);

							temp.setVisibility(View.INVISIBLE);
						}

					}
				}, waitTimeOffset);

			} else {
				openTFS = false;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							startAnimationS(1, 0, 800);
						} else {

							animationShare.reverse();
						}

					}
				}, waitTimeOffset);

				// After 1000 ms, longer than the 800 ms animation plus the delay, the text block
				// is shown again for the next open.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						RelativeLayout temp = (RelativeLayout) shareLayout
								.findViewById(R.id.sharetxt_layout);
						temp.setVisibility(View.VISIBLE);

					}
				}, 1000);
			}
		}
	}

	/**
	 * Slides the view on translationY from MeasureH to 0, for example from 298 px up into place.
	 * start() opens the panel and reverse() slides it back down. MeasureH is read now, not when
	 * the animation runs.
	 */
	public void setupAniS(View moveView, int timeNum) {
		animationShare = ObjectAnimator
				.ofFloat(moveView, "translationY", MeasureH, 0).setDuration(
						timeNum);

		animationShare.setInterpolator(new AccelerateDecelerateInterpolator());
		animationShare.addListener(onAnimationStatusS);
	}

	/**
	 * The endpoint and parameters are joined by NetworkUtils.getRequestURL and opened with
	 * ACTION_VIEW.
	 */
	private void goToShareURL(String url, String[] params) {

		Uri uri = Uri.parse(NetworkUtils.getRequestURL(url, params));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Opens a messaging app with no recipient and the address as the body text.
	 */
	private void shareSMS(String msgPrompt, String shareURL) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", msgPrompt + shareURL);
		startActivity(intent);

	}

	/**
	 * mailTo, subject and prompt are passed as "" by the share panel, so only the address fills
	 * the mail body.
	 */
	private void sendEmail(String mailTo, String subjectStr, String userPrompt,
			String content) {

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_SENDTO);

		intent.setData(Uri.parse("mailto:" + mailTo));

		intent.putExtra(Intent.EXTRA_SUBJECT, subjectStr); // subject

		intent.putExtra(Intent.EXTRA_TEXT, userPrompt + content); // text body

		startActivity(intent);

	}

	/**
	 * Inflates the player into the music_player container, binds its controls and the volume seek
	 * bar, and either adopts the service's current item or resets to placeholders. audioManager,
	 * seekBar and the buttons set here are needed by onKeyDown, updateStatus and resetPlayer.
	 */
	public void initMusicPlayer() {
		playerLayout = (RelativeLayout) findViewById(R.id.music_player);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.media_player_layout, playerLayout);
		closeBtn = findViewById(R.id.audio_upbtn);
		radio = (TextView) findViewById(R.id.radio);
		radioStatus = (TextView) findViewById(R.id.radioStatus);
		radioTitle = (TextView) findViewById(R.id.radioTitle);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);

		startBtn = (ImageView) playerLayout.findViewById(R.id.startBtn);
		reloadBtn = (ImageView) findViewById(R.id.replayBtn);
		preBtn = (ImageButton) findViewById(R.id.preBtn);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);

		playerShare = (ImageView) playerLayout.findViewById(R.id.player_share);

		playerShare.setOnClickListener(shareMenuBtn);
		fav = (ImageView) findViewById(R.id.fav);

		// For items in the key 1 or key 2 languages, the favourite icon, its label and the share
		// icon are hidden.
		if (MusicPlayerService.playLang.equals(getLanguages().get(1))
				|| MusicPlayerService.playLang.equals(getLanguages().get(2))) {
			fav.setVisibility(View.INVISIBLE);
			playerLayout.findViewById(R.id.label).setVisibility(View.INVISIBLE);
			playerShare.setVisibility(View.INVISIBLE);
		}

		// The favourite toggle is wired only when the playing language is not key 1. For key 2 the
		// listener exists, but the icon is hidden.
		if (!MusicPlayerService.playLang.equals(getLanguages().get(1))) {
			getFav().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						ArrayList<Sound> sounds = new ArrayList<Sound>();

						Sound tempSound = new Sound(
								MusicPlayerService.playPath,
								MusicPlayerService.playTitle);
						sounds.add(tempSound);
						NewsContent tempNewsContent = new NewsContent(
								MusicPlayerService.playType, null, null,
								sounds, null, MusicPlayerService.playSubTitle);
						HashMap<String, String> newsContentData = new HashMap<String, String>();
						// The record is identified by the media name derived from the play path.
						// The content is a Base64-encoded NewsContent holding one Sound, in the
						// same shape changeFavoriteIcon builds for its lookup.
						newsContentData.put("RECORD_ID",
								StringUtils
										.getMediaName(MusicPlayerService.playPath));
						newsContentData
								.put("NEWS_CONTENT",
										StringUtils
												.getEncodeBASE64NewsContent(tempNewsContent));
						// Toggles the favourite: an existing record is deleted, otherwise it is
						// added, and the icon and toast follow the new state.
						if (true == getDbhelper().isFavorite(newsContentData)) {

							getDbhelper().delMyFavorite(newsContentData);
							getFav().setImageResource(R.drawable.player_fav_0);
							Toast.makeText(getApplicationContext(),
									getString(R.string.remove_favorite),
									Toast.LENGTH_LONG).show();

						} else {
							// The language is added only when saving. The lookup and delete use
							// just the id and content.
							newsContentData.put("NEWS_LANGUAGE",
									MusicPlayerService.playLang);
							getDbhelper().addMyFavorite(newsContentData);
							getFav().setImageResource(R.drawable.player_fav_1);
							Toast.makeText(getApplicationContext(),
									getString(R.string.add_favorite),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 取得最大音量
		maxSound = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar's range equals the music stream's volume steps, so one step of progress is one
		// volume step.
		seekBar.setMax(maxSound);
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 取得目前音量
		seekBar.setProgress(curVolume);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int value,
					boolean fromUser) {
				Log.d("sound", value + " " + "Max:" + maxSound + " " + "Now: "
						+ curVolume);
				// Fires on every progress change, including setProgress from onKeyDown,
				// updateStatus and the phone listener, so each of those also writes the stream
				// volume. Flag 0 shows no system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
						0);// 設定音量
			}

		});

		startBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePause();
			}
		});
		// Swaps the reload icon back to play before retrying.
		reloadBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadBtn.setVisibility(View.INVISIBLE);
				startBtn.setVisibility(View.VISIBLE);

				reload();
			}
		});

		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// When the service already has an item, its six fields are copied so this screen shows and
		// controls the same item. Otherwise the placeholders are set.
		if (!MusicPlayerService.playPath.equals("")) {
			playTitle = MusicPlayerService.playTitle;
			playSubTitle = MusicPlayerService.playSubTitle;
			playStatus = MusicPlayerService.playStatus;
			playPath = MusicPlayerService.playPath;
			playType = MusicPlayerService.playType;
			playLang = MusicPlayerService.playLang;

		} else {
			resetPlayer();

		}

		closeBtn.setOnClickListener(musicMenuBtn);
		// As with the share panel, the slide animator exists only on HONEYCOMB or later.
		playerLayout.setDrawingCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setupAniM(playerLayout, 800);
		}

	}

	/**
	 * Shows whether the current item is a favourite, building the same record the favourite click
	 * stores.
	 */
	private void changeFavoriteIcon() {
		String tempPlayPath, tempPlayTitle, tempPlayType, tempPlaySubTitle;

		try {
			if (StringUtils.hasText(MusicPlayerService.playPath)) {
				// The service's values are used only when it holds this screen's path. Otherwise,
				// or when the service has no path, this screen's own fields decide the icon.
				if (MusicPlayerService.playPath.equals(playPath)) {
					tempPlayPath = MusicPlayerService.playPath;
					tempPlayTitle = MusicPlayerService.playTitle;
					tempPlayType = MusicPlayerService.playType;
					tempPlaySubTitle = MusicPlayerService.playSubTitle;
				} else {
					tempPlayPath = playPath;
					tempPlayTitle = playTitle;
					tempPlayType = playType;
					tempPlaySubTitle = playSubTitle;
				}
			} else {
				tempPlayPath = playPath;
				tempPlayTitle = playTitle;
				tempPlayType = playType;
				tempPlaySubTitle = playSubTitle;
			}

			ArrayList<Sound> sounds = new ArrayList<Sound>();
			Sound tempSound = new Sound(tempPlayPath, tempPlayTitle);
			sounds.add(tempSound);
			NewsContent tempNewsContent = new NewsContent(tempPlayType, null,
					null, sounds, null, tempPlaySubTitle);
			HashMap<String, String> newsContentData = new HashMap<String, String>();
			newsContentData.put("RECORD_ID",
					StringUtils.getMediaName(tempPlayPath));
			newsContentData.put("NEWS_CONTENT",
					StringUtils.getEncodeBASE64NewsContent(tempNewsContent));
			if (true == getDbhelper().isFavorite(newsContentData)) {
				getFav().setImageResource(R.drawable.player_fav_1);
			} else {
				getFav().setImageResource(R.drawable.player_fav_0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化側邊選單
	 */
	protected void initSlidingMenu() {
		// Needs the menu from onCreate and the subclass's content view, since it attaches the menu
		// to the content and looks up sidebar views by id.
		getMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		getMenu().setOnOpenedListener(openLis);
		getMenu().setOnClosedListener(closeLis);

		// The labels are collected in key order 0 to size-1, the positions the language dialog's
		// which argument refers to.
		String[] arrayLang = new String[getLanguages().size()];
		for (int i = 0; i < getLanguages().size(); i++) {
			arrayLang[i] = getLanguagesText().get(getLanguages().get(i));
		}
		multiItemDialog = getMultiItemDialog(arrayLang);
		resetDialog = resetDialog(null);

		setSidebarFavImageButton((Button) findViewById(R.id.fav_more));
		setSidebarFacebookImageButton((Button) findViewById(R.id.fb_more));
		setSidebarAboutImageButton((Button) findViewById(R.id.person_more));
		setSettingText((TextView) findViewById(R.id.setting_text));
		setBackImageView((ImageView) findViewById(R.id.more_back));
		setLanguageSetting((ImageButton) findViewById(R.id.language_setting));
		setLanguageText((TextView) findViewById(R.id.language));
		setWordSizeS((Button) findViewById(R.id.word_size_s));
		setWordSizeM((Button) findViewById(R.id.word_size_m));
		setWordSizeL((Button) findViewById(R.id.word_size_l));
		setWordSizeXL((Button) findViewById(R.id.word_size_xl));
		setWordLevel((TextView) findViewById(R.id.word_level));
		setResetBtn((ImageButton) findViewById(R.id.reset));
		setSetProxy((TextView) findViewById(R.id.set_proxy));
		setProxyLayout((RelativeLayout) findViewById(R.id.proxy_layout));
		setProxyBtn((ImageButton) findViewById(R.id.proxy_btn));

		backImageView.setOnClickListener(btnBackOnClick);

		sidebarFavImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(),
						MyFavoriteActivity.class);
				startActivity(intent);
				finish();
			}

		});
		sidebarFacebookImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(),
						FacebookActivity.class);
				startActivity(intent);
				finish();
			}

		});
		sidebarAboutImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(), AboutActivity.class);
				startActivity(intent);
				finish();
			}

		});

		languageSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				multiItemDialog.show();
			}
		});

		languageText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				multiItemDialog.show();
			}
		});

		resetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetDialog.show();
			}
		});
		// The proxy row is shown only for "CN". It starts with the cached proxy address, and
		// tapping it opens proxySettingDialog to edit it.
		if ("CN".equals(getCountryCode())) {
			getProxyLayout().setVisibility(View.VISIBLE);
			getSetProxy().setText(getRtiProxyUrl());
			getSetProxy().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					proxySettingDialog(getSetProxy()).show();
				}
			});

			getProxyBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String proxyIp = getSetProxy().getText().toString();
					// A valid address is saved to the preferences. Then the cached proxy is
					// cleared, so WelcomeActivity's onCreate reloads it from the preference.
					if (NetworkUtils.checkUrl(proxyIp)) {
						getSettings()
								.edit()
								.putString(
										getString(R.string.proxy_preference),
										proxyIp).commit();
						// The music service is stopped and the player reset before the restart.
						// resetPlayer needs initMusicPlayer to have run.
						setRtiProxyUrl("");

						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								WelcomeActivity.class);
						stopService();
						resetPlayer();
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.proxy_ip_error),
								Toast.LENGTH_SHORT).show();
						// An invalid address is rejected with a toast and replaced by the cached
						// proxy address.
						getSetProxy().setText(getRtiProxyUrl());
					}
				}
			});
		}

		setSlidingMenuWordSizeOnClicker();
	}

	/**
	 * 設定slidingMenu 字型大小控制鍵的onClicker
	 */
	protected void setSlidingMenuWordSizeOnClicker() {
		// Buttons S, M, L and XL store the word size codes at keys 0 to 3 and immediately update
		// the label and highlight.
		wordSizeS.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				settings.edit()
						.putString(getString(R.string.word_size_preference),
								getWordSizes().get(0)).commit();
				changeWordLevelStatus(getWordSizes().get(0));
			}
		});
		wordSizeM.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				settings.edit()
						.putString(getString(R.string.word_size_preference),
								getWordSizes().get(1)).commit();
				changeWordLevelStatus(getWordSizes().get(1));
			}
		});
		wordSizeL.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				settings.edit()
						.putString(getString(R.string.word_size_preference),
								getWordSizes().get(2)).commit();
				changeWordLevelStatus(getWordSizes().get(2));
			}
		});
		wordSizeXL.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				settings.edit()
						.putString(getString(R.string.word_size_preference),
								getWordSizes().get(3)).commit();
				changeWordLevelStatus(getWordSizes().get(3));
			}
		});
	}

	/**
	 * 改變slidingMenu字型大小的狀態
	 */
	protected void changeSlidingMenuStatus() {
		// A missing word size preference defaults to the code at key 1. The language label comes
		// from the label map for prefLang.
		String wordSize = getSettings().getString(
				getString(R.string.word_size_preference), getWordSizes().get(1));

		languageText.setText(getLanguagesText().get(getPrefLang()));
		// For keys 1 and 2 the buttons keep their layout labels. For other languages they show the
		// raw codes, except key 7, which shows the mapped text for each code.
		if (!getPrefLang().equalsIgnoreCase(getLanguages().get(1))
				&& !getPrefLang().equalsIgnoreCase(getLanguages().get(2))) {
			if (!getPrefLang().equals(getLanguages().get(7))) {
				wordSizeS.setText(getWordSizes().get(0));
				wordSizeM.setText(getWordSizes().get(1));
				wordSizeL.setText(getWordSizes().get(2));
				wordSizeXL.setText(getWordSizes().get(3));
			} else {
				wordSizeS.setText(getWordSizeTextHashMap()
						.get(getWordSizes().get(0)));
				wordSizeM.setText(getWordSizeTextHashMap()
						.get(getWordSizes().get(1)));
				wordSizeL.setText(getWordSizeTextHashMap()
						.get(getWordSizes().get(2)));
				wordSizeXL.setText(getWordSizeTextHashMap()
						.get(getWordSizes().get(3)));
			}
		}
		if (StringUtils.hasText(wordSize)) {
			changeWordLevelStatus(wordSize);
		}
	}

	/**
	 * 改變字型大小的狀態
	 * 
	 * @param wordSizeCode
	 *            字型大小數值(S、M、L、XL)
	 */
	protected void changeWordLevelStatus(String wordSizeCode) {

		// Keys 1 and 2 join the size text and the suffix without a space; other languages use a
		// space. Exactly one button is highlighted, for example the code at key 2 selects L. A
		// code matching none of the four leaves the backgrounds unchanged.
		if (StringUtils.hasText(wordSizeCode)) {
			if (getPrefLang().equals(getLanguages().get(1))
					|| getPrefLang().equals(getLanguages().get(2))) {
				wordLevel
						.setText(getWordSizeTextHashMap().get(wordSizeCode)
								+ getString(R.string.word_level));
			} else {
				wordLevel.setText(getWordSizeTextHashMap().get(wordSizeCode)
						+ " " + getString(R.string.word_level));
			}
			if (getWordSizes().get(0).equals(wordSizeCode)) {
				wordSizeS.setBackgroundResource(R.drawable.setting_font_size_select);
				wordSizeM.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeL.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeXL.setBackgroundResource(R.drawable.setting_font_size_unselect);
			} else if (getWordSizes().get(1).equals(wordSizeCode)) {
				wordSizeS.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeM.setBackgroundResource(R.drawable.setting_font_size_select);
				wordSizeL.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeXL.setBackgroundResource(R.drawable.setting_font_size_unselect);
			} else if (getWordSizes().get(2).equals(wordSizeCode)) {
				wordSizeS.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeM.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeL.setBackgroundResource(R.drawable.setting_font_size_select);
				wordSizeXL.setBackgroundResource(R.drawable.setting_font_size_unselect);
			} else if (getWordSizes().get(3).equals(wordSizeCode)) {
				wordSizeS.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeM.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeL.setBackgroundResource(R.drawable.setting_font_size_unselect);
				wordSizeXL.setBackgroundResource(R.drawable.setting_font_size_select);
			}
		}
	}

	/**
	 * Tapping a language label only shows a notice, and only when appShowDialog is nonzero. It
	 * uses the same position-to-message mapping as onResume, but this notice can be cancelled. No
	 * language preference is written here.
	 */
	private AlertDialog getMultiItemDialog(String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String message = "";
				// based on the value of selected position, perform necessary
				// task from this callback
				Uri uri1 = Uri.parse("https://www.rti.org.tw/");
				if (which == 0) {
					message = "Now RTI" + "\u2019"
							+ "s new website is up, we will be relaunching the RTI app. To listen to news and programs, please visit our website for now. Thank you for your support.";
					uri1 = Uri.parse("https://en.rti.org.tw/");
				} else if (which == 1) {
					message = "因應本臺網站改版，APP也將改版，請改由本臺網站收聽節目以及閱讀即時新聞，謝謝您的支持。";
					uri1 = Uri.parse("https://www.rti.org.tw/");
				} else if (which == 2) {
					message = "因应本台网站改版，APP也将改版，请改由本台网站收听节目以及阅读即时新闻，谢谢您的支持。";
					uri1 = Uri
							.parse("https://www.rti.org.tw/index/index/lang/zh_CN/");
				} else if (which == 3) {
					message = "Remplacement de l’APP du service français de RTI par la version mobile de notre site pour écouter les émissions et suivre l’actualité taiwanaise. Vous allez être redirigé vers cette version mobile.";
					uri1 = Uri.parse("http://fr.rti.org.tw/");
				} else if (which == 4) {
					message = "La aplicación móvil en español de RTI usará la versión móvil de la nueva página web para escuchar los programas y ver los vídeos de RTI en español. (OK)";
					uri1 = Uri.parse("http://es.rti.org.tw/");
				} else if (which == 5) {
					message = "Als Reaktion auf die Überarbeitung dieser Website wird auch die APP überarbeitet. Hören Sie sich das Programm an und lesen Sie die aktuellen Neuigkeiten auf dieser Website. Vielen Dank für Ihre Unterstützung.";
					uri1 = Uri.parse("https://de.rti.org.tw/");
				} else if (which == 6) {
					message = "Приглашаем к прослушиванию наших новостей и передач на сайте Русской службы МРТ. Спасибо за поддержку!";
					uri1 = Uri.parse("https://ru.rti.org.tw/");
				} else if (which == 7) {
					message = "弊局の公式ウェブサイトのリニューアルに合わせ、アプリも更新されることになっています。今しばらく、弊局の公式ウェブサイトを通じて番組を受信し、ニュースを閲覧してください。ご不便をおかけいたしましたことを深くお詫び申し上げます。ご支持ありがとうございます。";
					uri1 = Uri.parse("https://jp.rti.org.tw/");
				} else if (which == 8) {
					message = "Menanggapi revisi situs web ini, APP juga akan direvisi. Harap dengarkan programnya dan baca berita instan di situs web ini. Terima kasih atas dukungan Anda.";
					uri1 = Uri.parse("https://id.rti.org.tw/");
				} else if (which == 9) {
					message = "ขออภัยในความไม่สะดวก เนื่องจากอยู่ระหว่างปรับปรุง APP ขอให้อ่านข่าวหรือฟังรายการออนไลน์ผ่านเว็บ Rti ไปก่อน ที่ https://th.rti.org.tw";
					uri1 = Uri.parse("https://th.rti.org.tw/");
				} else if (which == 10) {
					message = "Đáp lại sự sửa đổi của trang web này, APP cũng sẽ được sửa đổi. Vui lòng nghe chương trình và đọc tin tức tức thời trên trang web này. Cảm ơn bạn đã hỗ trợ.";
					uri1 = Uri.parse("https://vn.rti.org.tw/");
				} else if (which == 11) {
					message = "이 웹 사이트의 개정을 계기로 APP가 개정 될 예정입니다.이 웹 사이트에서 프로그램을 듣고 즉시 뉴스를 읽으십시오. 협조 해 주셔서 감사합니다.";
					uri1 = Uri.parse("https://kr.rti.org.tw/");
				} else {
					message = "因應本臺網站改版，APP也將改版，請改由本臺網站收聽節目以及閱讀即時新聞，謝謝您的支持。";
					uri1 = Uri.parse("https://www.rti.org.tw/");
				}
				Log.d(BaseActivity.class.getSimpleName(),
						"[getMultiItemDialog] appShowDialog -> "
								+ getAppShowDialog());
				// With the flag at 0, a selection closes the list and nothing else happens.
				if (getAppShowDialog() != 0) {
					Uri finalUri = uri1;
					new AlertDialog.Builder(BaseActivity.this)
							.setMessage(message)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent it = new Intent(
													Intent.ACTION_VIEW,
													finalUri);
											startActivity(it);
											dialog.dismiss();
										}
									}).create().show();
				}

			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}

	// 重置設定的Dialog
	private AlertDialog resetDialog(String[] items) {
		// 產生一個Builder物件
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 設定Dialog的標題
		builder.setTitle(getString(R.string.alert));
		// 設定Dialog的提示訊息
		builder.setMessage(getString(R.string.reset_sure));
		// Resets the word size to the key 1 code, updates the label and highlights M. It then
		// clears favourites and stores the key 1 language.
		builder.setPositiveButton(getString(R.string.commit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 字型大小設為預設值
						settings.edit()
								.putString(
										getString(R.string.word_size_preference),
										getWordSizes().get(1)).commit();
						if (getPrefLang().equals(getLanguages().get(1))
								|| getPrefLang().equals(getLanguages().get(2))) {
							wordLevel.setText(getWordSizeTextHashMap()
									.get(getWordSizes().get(1))
									+ getString(R.string.word_level));
						} else {
							wordLevel.setText(getWordSizeTextHashMap().get(
									getWordSizes().get(1))
									+ " "
									+ getString(R.string.word_level));
						}
						wordSizeS
								.setBackgroundResource(R.drawable.setting_font_size_unselect);
						wordSizeM
								.setBackgroundResource(R.drawable.setting_font_size_select);
						wordSizeL
								.setBackgroundResource(R.drawable.setting_font_size_unselect);
						wordSizeXL
								.setBackgroundResource(R.drawable.setting_font_size_unselect);

						// 清空我的最愛
						getDbhelper().delMyFavorite(null);
						// 語系設為預設值
						settings.edit()
								.putString(
										getString(R.string.language_preference),
										getLanguages().get(1)).commit();
						// 跳至首頁
						if (!getPrefLang().equals(getLanguages().get(1))) {
							// The activity restarts from WelcomeActivity only when the current
							// language was not already key 1. The static prefLang itself is not
							// changed here.
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									WelcomeActivity.class);
							startActivity(intent);
							finish();
						}

					}
				});
		// A null listener means Cancel just dismisses the dialog.
		builder.setNegativeButton(getString(R.string.cancel), null);
		return builder.create();
	}

	/**
	 * Opening refreshes the prev/next visibility, the titles and the favourite icon first, so the
	 * panel slides in with current content. The tab background reflects the new state at once, not
	 * after the animation.
	 */
	public void musicController() {

		ImageButton musicBtn = (ImageButton) this.findViewById(R.id.musicbtn);

		if (!isAnimated) {
			isAnimated = true;
			if (!openTFM) {
				openTFM = true;

				judgePlayerType();
				updateProgramTitle();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							playerLayout.setVisibility(View.VISIBLE);
							startAnimationM(0, 1, 800);
						} else {

							animationMusic.start();
						}

					}
				}, waitTimeOffset);

				musicBtn.setBackgroundResource(R.drawable.music_tap_2);

			} else {
				openTFM = false;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							startAnimationM(1, 0, 800);
						} else {

							animationMusic.reverse();
						}

						// If the share panel is open when the player closes, isAnimated is cleared
						// so that shareController passes its guard and closes the share panel too.
						if (openTFS) {
							isAnimated = false;
							shareController();
						}
					}
				}, waitTimeOffset);

				musicBtn.setBackgroundResource(R.drawable.music_tap_1);
			}

		}

	}

	/**
	 * The same slide setup as setupAniS, for the player panel and with onAnimationStatusM.
	 */
	public void setupAniM(View moveView, int timeNum) {
		animationMusic = ObjectAnimator
				.ofFloat(moveView, "translationY", MeasureH, 0).setDuration(
						timeNum);

		animationMusic
				.setInterpolator(new AccelerateDecelerateInterpolator());
		animationMusic.addListener(onAnimationStatusM);
	}

	/**
	 * Flips the service's isPause flag and sends the matching action. The status text is written
	 * both here and to the service's static field, so other screens show it too.
	 */
	public void togglePause() {

		if (!MusicPlayerService.isPause) {
			MusicPlayerService.isPause = true;
			startBtn.setBackgroundResource(R.drawable.playbtn);

			startService("com.lornevex.news.activity.act.PAUSE");
			playStatus = getString(R.string.Pause);
			// 同步更新狀態
			MusicPlayerService.playStatus = playStatus;
			radioStatus.setText(MusicPlayerService.playStatus);
		} else {
			MusicPlayerService.isPause = false;
			startBtn.setBackgroundResource(R.drawable.stop);

			startService("com.lornevex.news.activity.act.PLAY");
			playStatus = getString(R.string.playing);
			// 同步更新狀態
			MusicPlayerService.playStatus = playStatus;
			radioStatus.setText(MusicPlayerService.playStatus);
		}
	}

	/**
	 * Play requests carry this screen's six play* fields as extras. The pause request sends only
	 * the action.
	 */
	public void startService(String action) {
		Intent it = new Intent(this, MusicPlayerService.class);
		// 動作的定義

		it.setAction(action);

		if (action == "com.lornevex.news.activity.act.PLAY") {
			// 加入項目的資訊
			it.putExtra("playTitle", playTitle);
			it.putExtra("playSubTitle", playSubTitle);
			it.putExtra("playStatus", playStatus);
			it.putExtra("playType", playType);
			it.putExtra("playLang", playLang);
			it.putExtra("playPath", playPath);
		}
		startService(it);

	}

	// 重置播放器

	public void resetPlayer() {
		// Clears the path in both places and writes placeholder text, so toggleOpenControl and
		// changeFavoriteIcon see no current item. It needs the player views from initMusicPlayer.
		playPath = "";
		playTitle = "--------------";
		playSubTitle = "---------------";
		playStatus = "--:--/--:--";
		MusicPlayerService.playPath = "";
		MusicPlayerService.playTitle = "--------------";
		MusicPlayerService.playSubTitle = "---------------";
		MusicPlayerService.playStatus = "--:--/--:--";
		MusicPlayerService.playMainStatus = "";
		reloadBtn.setVisibility(View.INVISIBLE);
		startBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * Stops the service by its class, whatever it is playing.
	 */
	public void stopService() {
		Intent it = new Intent(this, MusicPlayerService.class);

		stopService(it);
	}

	// 判斷player類型
	public void judgePlayerType() {
		// Prev and next are hidden only when the service's play type equals the live string from
		// resources.
		if (MusicPlayerService.playType.equals(getString(R.string.live))) {
			preBtn.setVisibility(View.INVISIBLE);
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			preBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}

	}

	// 更新程式標題
	public void updateProgramTitle() {
		// Takes the titles from the service, not from this screen's fields.
		changeFavoriteIcon();
		radio.setText(MusicPlayerService.playTitle);
		radioTitle.setText(MusicPlayerService.playSubTitle);

	}

	public void updateStatus() {
		// Resyncs the seek bar with the real stream volume first. The playMainStatus values
		// "playing" and "" count as normal; any other value shows the reload button instead of
		// play.
		curVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 取得目前音量
		seekBar.setProgress(curVolume);

		// Any other main status is treated as a stopped or failed state: the status text is shown
		// and reload replaces the start button.
		if (!MusicPlayerService.playMainStatus.equals("playing")
				&& !MusicPlayerService.playMainStatus.equals("")) {

			if (MusicPlayerService.playPath.equals("")) {
				radioStatus.setText(MusicPlayerService.playStatus);
			} else {
				radioStatus.setText(MusicPlayerService.playStatus);
			}

			reloadBtn.setVisibility(View.VISIBLE);
			startBtn.setVisibility(View.INVISIBLE);

		} else {
			radioStatus.setText(MusicPlayerService.playStatus);
			Log.d("Pause Status", "Pause Status " + MusicPlayerService.isPause
					+ " " + MusicPlayerService.hasErr);

			startBtn.setBackgroundResource(R.drawable.stop);

			// When the service reports an error, the start button is disabled; otherwise its icon
			// and text follow isPause.
			if (!MusicPlayerService.hasErr) {
				startBtn.setEnabled(true);

				if (MusicPlayerService.isPause) {
					startBtn.setBackgroundResource(R.drawable.playbtn);
					playStatus = getString(R.string.Pause);
					MusicPlayerService.playStatus = playStatus;

					radioStatus.setText(MusicPlayerService.playStatus);
				} else {
					startBtn.setBackgroundResource(R.drawable.stop);
					playStatus = getString(R.string.playing);
					MusicPlayerService.playStatus = playStatus;

					radioStatus.setText(MusicPlayerService.playStatus);
				}

			} else {
				startBtn.setEnabled(false);
			}

		}
	}

	// player重播機制

	public void reload() {
		// For the same path, a retry happens only when the service reports an error; otherwise
		// only playMainStatus is cleared. For a new path the flags are set to a loading state, and
		// the service is stopped first when isIni is false, before play is sent.
		MusicPlayerService.playMainStatus = "";
		Log.d("Player", "Start Play " + playPath + " " + playTitle + " "
				+ playSubTitle + " " + playStatus + " " + playType);

		// This branch restarts the same item only when hasErr is set.
		if (MusicPlayerService.playPath.equals(playPath)) {
			if (MusicPlayerService.hasErr) {
				MusicPlayerService.hasErr = true;
				MusicPlayerService.isPlay = false;
				MusicPlayerService.isPause = false;
				playStatus = getString(R.string.loading);
				MusicPlayerService.playStatus = playStatus;

				startService("com.lornevex.news.activity.act.PLAY");

				updateStatus();
			}
		} else {
			MusicPlayerService.hasErr = true;
			MusicPlayerService.isPlay = false;
			MusicPlayerService.isPause = false;
			playStatus = getString(R.string.loading);
			MusicPlayerService.playStatus = playStatus;

			// Both branches send play; they differ only in whether the service is stopped first.
			if (!MusicPlayerService.isIni) {
				stopService();
				startService("com.lornevex.news.activity.act.PLAY");
			} else {
				startService("com.lornevex.news.activity.act.PLAY");
			}

			updateStatus();
		}
	}

	/**
	 * Like reload, but it also toggles the player panel. With the same path and no error, it only
	 * opens or closes the panel.
	 */
	public void toggleOpenControl() {
		Log.d("RTI NEWS", "BaseActivity: toggleOpenControl(): playPath: "
				+ playPath);
		Log.d("RTI NEWS",
				"BaseActivity: toggleOpenControl(): MusicPlayerService.playPath: "
						+ MusicPlayerService.playPath);

		if (MusicPlayerService.playPath.equals(playPath)) {

			// 如果没加载就重载
			if (MusicPlayerService.hasErr) {

				MusicPlayerService.hasErr = true;
				MusicPlayerService.isPlay = false;
				MusicPlayerService.isPause = false;
				playStatus = getString(R.string.loading);

				MusicPlayerService.playStatus = playStatus;

				startService("com.lornevex.news.activity.act.PLAY");

				updateStatus();
				musicController();

			}
			// 如果没重载的话就播放
			else {
				musicController();
			}

		} else {
			MusicPlayerService.hasErr = true;
			MusicPlayerService.isPlay = false;
			MusicPlayerService.isPause = false;
			playStatus = getString(R.string.loading);
			MusicPlayerService.playStatus = playStatus;

			if (!MusicPlayerService.isIni) {
				stopService();
			}

			// With an empty playPath the flags are reset and the service may be stopped, but
			// nothing starts and the panel stays as it is.
			if (StringUtils.hasText(playPath)) {
				startService("com.lornevex.news.activity.act.PLAY");
				updateStatus();
				musicController();
			}

		}
	}

	/**
	 * On ringing, the music stream and the seek bar are set to 0. The other states are only
	 * logged, and no volume is restored afterwards.
	 */
	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.d("RTI NEWS", "CALL_STATE_IDLE");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.d("RTI NEWS", "CALL_STATE_RINGING");

				// audioManager is null until initMusicPlayer has run, in which case only a log
				// line is written.
				if (audioManager != null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
							0);// 設定音量
				} else {
					Log.d("RTI NEWS",
							"BaseActivity: MyPhoneStateListener: onCallStateChanged(): audioManager is null.");
				}
				if (seekBar != null) {
					seekBar.setProgress(0);
				} else {
					Log.d("RTI NEWS",
							"BaseActivity: MyPhoneStateListener: onCallStateChanged(): seekBar is null.");
				}

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				Log.d("RTI NEWS", "CALL_STATE_OFFHOOK");

				break;

			default:

				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Fallback animation below HONEYCOMB: an alpha fade from oA to dA (0 to 1 opens, 1 to 0
	 * closes). The end handling matches onAnimationStatusM, so the isAnimated guard works the same
	 * way.
	 */
	public void startAnimationM(int oA, int dA, int time) {
		final AlphaAnimation animation = new AlphaAnimation(oA, dA);
		animation.setDuration(time);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationEnd(Animation arg0) {
				if (!openTFM) {
					playerLayout.setVisibility(View.INVISIBLE);
				}

				new Handler().postDelayed(new Runnable() {
					public void run() {
						isAnimated = false;

						updateStatus();
					}
				}, waitTimeOffset);

			}
		});
		playerLayout.startAnimation(animation);
		// startNow begins the animation from the current time instead of the next frame.
		animation.startNow();
	}

	/**
	 * The share panel's version of startAnimationM, driven by openTFS.
	 */
	public void startAnimationS(int oA, int dA, int time) {
		final AlphaAnimation animation = new AlphaAnimation(oA, dA);
		animation.setDuration(time);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationEnd(Animation arg0) {
				if (!openTFS) {
					shareLayout.setVisibility(View.INVISIBLE);
				}

				new Handler().postDelayed(new Runnable() {
					public void run() {
						isAnimated = false;

						updateStatus();
					}
				}, waitTimeOffset);

			}
		});
		shareLayout.startAnimation(animation);
		animation.startNow();
	}

	/**
	 * Runs on the thread that created it, the main thread when initBaseParameter is called from
	 * the UI.
	 */
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MusicPlayerService.UPDATE_STATUS:
				Log.d("UI change", "change " + MusicPlayerService.playStatus);

				// Updates during an animation are dropped; the animation's end refreshes the
				// status anyway.
				if (!isAnimated) {
					updateStatus();
				}

				break;

			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Recursively detaches drawable callbacks and empties every ViewGroup so the tree can be
	 * collected. AdapterView is skipped for removeAllViews because it throws
	 * UnsupportedOperationException there.
	 */
	protected void clearViewDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}

			if (view instanceof ImageView) {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);

				}
				ImageView tempImageView = (ImageView) view;
				if (tempImageView.getDrawable() != null) {
					tempImageView.getDrawable().setCallback(null);
				}
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					clearViewDrawables(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof AdapterView<?>)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	/**
	 * Fetches the server version through getRealUrl on the calling thread. It returns false only
	 * when the local version parses as a smaller number; any network or parse error returns true.
	 */
	protected boolean checkVersionName(String versionName) {
		Log.d("RTI NEWS", "BaseActivity: checkVersionName(): start.");
		boolean result = true;
		String serverVersionName = "";
		try {
			serverVersionName = NetworkUtils.getTxtUrl(getRealUrl(this
					.getString(R.string.version_info_url)));
			Log.d("RTI NEWS", "serverVersionName: " + serverVersionName
					+ ", versionName: " + versionName);
			// Both versions are compared as decimals. Local "1.5" against server "1.6" gives
			// false, while "1.2" against "1.10" gives true, because 1.10 reads as 1.1.
			if (Double.parseDouble(versionName) < Double
					.parseDouble(serverVersionName)) {
				result = false;
			}
		} catch (Exception e) {
			Log.e("RTI NEWS", "BaseActivity: checkVersionName(): " + e);
		} finally {
			Log.d("RTI NEWS", "BaseActivity: checkVersionName(): end.");
		}
		return result;
	}

	// 設定代理伺服器位置的Dialog
	protected Dialog proxySettingDialog(final TextView proxyIpView) {
		// 產生一個Builder物件
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 設定Dialog content view
		final LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on each call, and the edit field is kept in a field for the OK
		// handler.
		proxyDialogView = inflater.inflate(R.layout.dialog_proxy, null);
		builder.setView(proxyDialogView);

		alertProxyEditView = (EditText) proxyDialogView
				.findViewById(R.id.proxy_setting);

		// 設定Positive按鈕資料
		builder.setPositiveButton(R.string.commit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// A valid address is copied only into the given text view. Saving happens
						// when the proxy button is pressed.
						if (NetworkUtils.checkUrl(alertProxyEditView.getText()
								.toString())) {
							proxyIpView.setText(alertProxyEditView.getText()
									.toString());
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.proxy_ip_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// 設定Negative按鈕資料
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		return builder.create();
	}

	private EditText alertProxyEditView = null;
	private View proxyDialogView = null;

	/**
	 * Each entry is split on ':' into key and value, so "a:b" maps a to b. With more colons,
	 * "a:b:c" keeps only b; an entry without a colon throws.
	 */
	private HashMap<String, String> parseHashMap(int stringArrayResourceId) {
		String[] stringArray = getResources().getStringArray(
				stringArrayResourceId);
		HashMap<String, String> outputArray = new HashMap<String, String>(
				stringArray.length);

		for (String s : stringArray) {
			String[] splitResult = s.split(":");
			outputArray.put(splitResult[0], splitResult[1]);
		}
		return outputArray;
	}

	/**
	 * Like parseHashMap, but the key must parse as an integer: "1:x" stores x under 1, and a
	 * non-numeric key throws NumberFormatException.
	 */
	private SparseArray<String> parseStringArray(int stringArrayResourceId) {
		String[] stringArray = getResources().getStringArray(
				stringArrayResourceId);
		SparseArray<String> outputArray = new SparseArray<String>(
				stringArray.length);

		for (String s : stringArray) {
			String[] splitResult = s.split(":");
			outputArray.put(Integer.valueOf(splitResult[0]), splitResult[1]);
		}
		return outputArray;
	}

	/**
	 * Replaces the static helper, so the most recently created activity owns it.
	 */
	private void openDatabase() {
		dbhelper = new DBHelper(this);

	}

	/**
	 * Closes whichever helper the most recent onCreate opened.
	 */
	private void closeDatabase() {
		dbhelper.close();
	}

	/**
	 * The sidebar's back image toggles the menu, the same as openMenuBtn.
	 */
	protected OnClickListener btnBackOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menu.toggle();
		}
	};

}
