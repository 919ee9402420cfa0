/*
 * Test screen that builds a news XML pull parser from two string resources joined by "&", runs its
 * parse steps, and shows the text returned by parseXML in a TextView. StrictMode is set up first,
 * so disk and network use on the main thread is logged, and leaked SQLite objects are logged and
 * end the process. Any exception is only logged and leaves the text unchanged.
 */
package com.lornevex.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import com.lornevex.news.handler.NewsDataHandlerXMLPullParser;

public class TestXMLParser extends Activity {
	private TextView text;

	public TextView getText() {
		return (TextView) findViewById(R.id.text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmPolicy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_xmlparser);
		// This must come after setContentView, because getText looks the view up in the inflated
		// layout and would otherwise return null.
		initialData();
		try {

			StringBuffer strBuf = new StringBuffer();
			NewsDataHandlerXMLPullParser newsDataHandlerXMLPullParser = new NewsDataHandlerXMLPullParser(
					this.getString(R.string.get_hot_english_news) + "&"
							+ getString(R.string.news_platform));
			// The cast assumes parseXML returns a StringBuffer; any other type throws
			// ClassCastException, which the catch below logs.
			strBuf = (StringBuffer) newsDataHandlerXMLPullParser.parseXML();
			newsDataHandlerXMLPullParser.parseNews();
			newsDataHandlerXMLPullParser.parseAds();
			newsDataHandlerXMLPullParser.parseProgram();
			text.setText(strBuf.toString());
		} catch (Exception e) {
			Log.e("RTI NEWS", e.toString());
		}
	}

	private void initialData() {
		text = this.getText();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_xmlparser, menu);
		return true;
	}

}
