package com.lornevex.news.detector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lornevex.news.utils.NetworkUtils;

/**
 * Holds one URL, handler and bitmap at a time, so each concurrent download needs its own instance.
 */
public class DownloadImagePicture {
	/**
	 * The original URL
	 */
	private String url;
	/**
	 * The handler notified when the bitmap has been downloaded.
	 */
	private Handler handler;
	/**
	 * The downloaded bitmap.
	 */
	private Bitmap bmp = null;
	
	/**
	 * Used to get original URL.
	 * @return Original URL
	 */
	private String getUrl(){
		return url;
	}
	/**
	 * Used to set original URL for the picture you want to get.
	 * 
	 * @param url
	 *            The URL you want to send HTTP get request to.
	 */
	private void setUrl(String url){
		this.url = url;
	}
	/**
	 * Used to get handler, this enable developer to manipulate
	 * the picture by the handler.
	 * @return The handler
	 */
	private Handler getHandler(){
		return handler;
	}
	/**
	 * Used to set up a handler.
	 * @param handler
	 *            The handler to notify
	 */
	private void setHandler(Handler handler){
		this.handler = handler;
	}
	/** 
	 * Used to get the downloaded bitmap.
	 * 
	 * @return bitmap
	 */
	public Bitmap getImg(){
		return bmp;
	}
	
	/**
	 * This function can use handler and the original URL to get
	 * a thread. This thread can do the HTTP request asynchronously
	 * and then sends message 1 to the handler, also when the download fails.
	 * @param url
	 *            The URL you want to do HTTP request to
	 * @param mHandler
	 *            The handler
	 */
	public void handleWebPic(String url, Handler mHandler){
		// The thread reads these fields only when it runs, so calling again before then points
		// both threads at the new URL and handler.
		setUrl(url);
		setHandler(mHandler);
		/**
		 * Start a thread;
		 */
		new Thread(new Runnable(){
			public void run(){
				try{
					getUrlPic(getUrl());
				}catch (Exception e){
	                e.printStackTrace();
	            }
				// the handler hears of a failed download too (no bitmap), unless recycled meanwhile
				Handler handler = getHandler();
				if (handler != null) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Send HTTP get request
	 * 
	 * @param original_URL
	 *            The picture URL
	 * @return bmp
	 *         The downloaded bitmap.
	 * @throws Exception
	 *             When the download fails.
	 */
	public synchronized Bitmap getUrlPic(String original_URL) throws Exception{
        Log.d("RTI NEWS","DownloadImagePicture: getURLPic(): original url: " + original_URL);
        try{
        	// Synchronized because every call overwrites the shared bmp field that getImg returns.
        	bmp = NetworkUtils.getURLBitmap(original_URL);
        }catch(Exception e){
            e.printStackTrace();
            // Wraps the cause; handleWebPic only prints it and still notifies the handler.
            throw new Exception(e);
        }
		return bmp;
	}
	

	/**
	 * To clean all the data.
	 */
	public void recycle(){
		if(bmp != null){
			bmp.recycle();
		}
		// Clearing the handler stops a still-running download from posting its message.
		url = null;
		handler = null;
	}
}
