/*
 * Loads a hot-index feed in the background while a modal spinner blocks the screen. onPreExecute
 * shows a non-cancelable dialog, doInBackground fetches and parses the XML into a HotIndex, and
 * onPostExecute dismisses the dialog once the result is ready.
 */
package com.lornevex.news.detector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.lornevex.news.handler.NewsDataHandlerXMLPullParser;
import com.lornevex.news.objects.xml.HotIndex;
import com.lornevex.news.utils.NetworkUtils;

public class GetHotIndexTask extends AsyncTask<String, Integer, HotIndex> {
	private Context mContext;
	private ProgressDialog mDialog;
	
	public static void main(String[] args){
	}
	
	/**
	 * Creater - GetHotIndexTask
	 * 
	 * @param mContext
	 *            This application context
	 */
	public GetHotIndexTask(Context mContext){
		this.mContext = mContext;
	}
	/**
	 * Called before doInBackground(Params...).
	 * Init progress dialog.
	 */
	@Override
	protected void onPreExecute(){

		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("資料讀取中...");
		mDialog.setCancelable(false);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.show();

	}
	/**
	 * Parse hot index XML.
	 * 
	 * @see HotIndex
	 */
	@Override
	protected HotIndex doInBackground(String... params) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build());
		// The VM policy applies to the whole process; penaltyDeath ends the process if a leaked
		// SQLite object is detected.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		.detectLeakedSqlLiteObjects()
		.penaltyLog()
		.penaltyDeath().build());
		// execute must receive at least two strings: params[0] becomes the only request parameter
		// and params[1] is passed to getRequestURL with it.
		String []requestParams = new String[1];
		requestParams[0] = params[0];
		NewsDataHandlerXMLPullParser newsParser = new NewsDataHandlerXMLPullParser(NetworkUtils.getRequestURL(params[1], requestParams));
		// Each parse call reopens the URL, so one task makes three separate requests, for images,
		// news and ads in that order.
		return  new HotIndex(newsParser.parseImgs(),newsParser.parseNews(),newsParser.parseAds());
	}

	/**
	 * Called after doInBackground(Params...).
	 * After done fetching data, dismiss the progress dialog.
	 */
	@Override
	protected void onPostExecute(HotIndex newsContent) {
		super.onPostExecute(newsContent);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
