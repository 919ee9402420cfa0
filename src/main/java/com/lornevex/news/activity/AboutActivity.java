/*
 * Shows an about page in a WebView placed inside the base activity's content and board areas.
 * onCreate inflates both layouts and looks up the views. It then configures the WebView and
 * attaches clients that keep link loads in the view and copy page titles to the activity title.
 * When the preferred language equals entry 1 or 2 of getLanguages(), the page URL is passed
 * through getRealUrl and ChtMainActivity becomes the target class; otherwise the raw URL and
 * MainActivity are used. disableAll switches the title functions and the WebView with one flag.
 */
package com.lornevex.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lornevex.news.activity.base.AbstractMenuFunctionActivity;

/**
 * 關於次世代 Activity
 */
public class AboutActivity extends AbstractMenuFunctionActivity {
	private WebView mWebView = null;
	private TextView newsBoard = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 動態放入Layout
		 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// web_viewer goes into content_layout and board_layout into board_layout; both must be
		// inflated before initLayout, because webview and news_board exist only after inflation.
		ViewGroup vg = (ViewGroup) findViewById(R.id.content_layout);
		mLayoutInflater.inflate(R.layout.web_viewer, vg);

		ViewGroup BoardVG = (ViewGroup) findViewById(R.id.board_layout);
		mLayoutInflater.inflate(R.layout.board_layout, BoardVG);

		// initLayout must run before the settings calls below, otherwise mWebView is still null
		// and they throw.
		this.initLayout();
		this.mWebView.getSettings().setLoadWithOverviewMode(true);
		this.mWebView.getSettings().setUseWideViewPort(true);
		this.mWebView.getSettings().setBuiltInZoomControls(true);
		this.mWebView.getSettings().setSupportZoom(true);
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// Both clients are set before loadUrl, so the first page load already uses them.
		this.mWebView.setWebViewClient(this.mWebViewClient);
		this.mWebView.setWebChromeClient(this.mWebChromeClient);
		// Only the languages at index 1 and 2 of getLanguages() get the URL converted by
		// getRealUrl; any other language loads the string resource as it stands.
		if (this.getPrefLang().equals(this.getLanguages().get(1))
				|| this.getPrefLang().equals(this.getLanguages().get(2))) {
			this.mWebView.loadUrl(this
					.getRealUrl(this.getString(R.string.url_about_rti)));
		} else {
			this.mWebView
					.loadUrl(this.getString(R.string.url_about_rti));
		}

		
		this.newsBoard.setText(getString(R.string.about_rti_menu));
		
		super.setFromContext(this.getApplicationContext());

		// The same language test as above chooses the class handed to setToClass.
		if (this.getPrefLang().equals(this.getLanguages().get(1))
				|| this.getPrefLang().equals(this.getLanguages().get(2))) {
			super.setToClass(ChtMainActivity.class);
		} else {
			super.setToClass(MainActivity.class);
		}
	}

	private void initLayout() {
		this.mWebView = (WebView) this.findViewById(R.id.webview);
		this.newsBoard = (TextView) this.findViewById(R.id.news_board);
	}

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps every link tapped in the page
			// inside this WebView.
			view.loadUrl(url);
			return true;
		}
	};

	WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Null or whitespace-only titles are ignored, so the activity keeps its previous
			// title.
			if (title != null && title.trim().length() != 0) {
				setTitle(title);
			}
		}
	};

	public static void main(String[] args) {

	}

	/*
	 * Title override methods.
	 */

	/**
	 * 
	 * disable all function
	 */
	@Override
	protected void disableAll(boolean openTF) {
		// The same flag drives both the title functions and the WebView, so they are enabled or
		// disabled together.
		super.disableTitleFunc(openTF);
		this.mWebView.setEnabled(openTF);
	}

}
