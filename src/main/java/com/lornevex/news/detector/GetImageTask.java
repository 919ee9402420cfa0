package com.lornevex.news.detector;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.lornevex.news.utils.NetworkUtils;

/**
 * Downloads one picture off the UI thread. The caller passes the picture URL
 * to execute() and takes the bitmap in onPostExecute().
 */
public class GetImageTask extends AsyncTask<String, Integer, Bitmap> {
	/**
	 * The downloaded bitmap.
	 */
	private Bitmap bmp = null;

	/**
	 * Download the picture at params[0].
	 * 
	 * @param params
	 *            params[0] is the picture URL
	 * @return the bitmap, or null when the download failed
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// bmp is kept in a field, not only returned, so that recycle() can free the same
			// bitmap later.
			bmp = NetworkUtils.getURLBitmap(params[0]);
		} catch (Exception e) {
			Log.e("RTI NEWS", "GetImageTask: doInBackground(): cannot get image: " + params[0], e);
			// After a failed download bmp is null, so onPostExecute() gets null and a later
			// recycle() has nothing to free.
			bmp = null;
		}
		return bmp;
	}

	/**
	 * Release the downloaded bitmap.
	 */
	public void recycle() {
		if (bmp != null) {
			bmp.recycle();
		}
		// Cleared even when it was already null, so calling recycle() a second time does nothing.
		bmp = null;
	}
}
