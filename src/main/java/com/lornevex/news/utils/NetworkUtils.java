/*
 * Static helpers that fetch text or images over HTTP, check whether a URL answers, and build, read
 * and rewrite query-string URLs. The text, query and rewrite helpers log failures and fall back to
 * null, an empty string or their input instead of throwing. getURLBitmap wraps every failure in an
 * Exception. All emptiness checks go through StringUtils.hasText, which also treats null as empty.
 * getRequestURL and getParamValue both treat a query as pairs joined by the ampersand constant.
 */
package com.lornevex.news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 網路工具類別
 * 
 */
public final class NetworkUtils {
	/** http request url 符號 標記**/
    private static final String requestSymbol = "[?]";
    /** http request url 符號 等號**/
    private static final String equalSymbol = "=";
    /** http request url 符號 &**/
    private static final String addSymbol = "&";
    
	/**
     * 取得網址的文字內容
     * 
     * @param url 網址
     * @return
     */
    public static String getTxtUrl(String url) {
		//回傳工具
		String result = null;
		
		Log.d("RTI NEWS", "NetworkUtils: getTxtUrl(): original uri: "
				+ url);

		// A null or empty url skips the request, and the method returns null.
		if (StringUtils.hasText(url)) {
			try {
				URL uri = new URL(url);
				// 得到連線實體
				URLConnection uc = uri.openConnection();
				// 取得網頁的來源串流
				try (InputStream is = uc.getInputStream()) {
					// 逐行讀取網頁內容
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// 目前讀取的行
					String line = "";
					// Lines are appended with no separator, so the response's line breaks are
					// dropped from the result; the reader decodes with the platform default
					// charset.
					StringBuffer sb = new StringBuffer();
					while ((line = br.readLine()) != null) {
						// 逐行串接
						sb.append(line);
					}
					result = sb.toString();
				}
			} catch (IOException e) {
				// Any connection or read failure is only logged, and result stays null.
				Log.d("RTI NEWS", "NetworkUtils: getTxtUrl(): Exception: " + url);
				e.printStackTrace();
			}
		}
		
		Log.d("RTI NEWS", "NetworkUtils: getTxtUrl(): result: " + result);
		return result;
    }
    
    /**
     * 取得圖片網址的Bitmap
     * 
     * @param uriPic 圖片網址
     * @return
     * @throws Exception
     */
    public static Bitmap getURLBitmap(String uriPic) throws Exception{
    	
    	URL url = null;
		
		//圖片網址轉換
		Bitmap bitmap = null;
		
		//檢查圖片網址規則
		if(StringUtils.hasText(uriPic)){
			//取得網址
			try {
				// A malformed address is only logged here and leaves url null, so openConnection
				// below throws and the catch-all turns that into the thrown Exception.
				url = new URL(uriPic);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			HttpURLConnection con = null;
			try {
				//照片連線
				con = (HttpURLConnection)url.openConnection();
				//連線設置
				con.connect(); 
				//取得輸入串流，照片轉換後關閉串流
				try (InputStream is = con.getInputStream()) {
					// decodeStream returns null when the bytes are not a decodable image;
					// try-with-resources closes the stream before finally disconnects.
					bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (Throwable e) {
				e.printStackTrace();
	            // Every failure, including runtime errors, reaches the caller wrapped in a checked
	            // Exception.
	            throw new Exception(e);
	        } finally {
				//關閉連線
				if (con != null) {
					con.disconnect();
				}
	        }
		}
		
		return bitmap;
    }
    
    /**
     * 取得Http Request 網址
     * 
     * @param uri 原始網址
     * @param params http request 參數
     * @return
     */
    public static String getRequestURL(String uri, String[] params) {
    	StringBuffer result = new StringBuffer();
    	try{
    		Log.d("RTI NEWS", "NetworkUtils: getRequestURL(): original uri: "
    				+ uri);
    		
    		// When a check fails, the thrown Exception is caught below before anything is
    		// appended, so the method returns an empty string rather than null.
    		if(!StringUtils.hasText(uri)){
    			throw new Exception("uri is not a String.");
    		} else if(params == null) {
    			throw new Exception("params is null.");
    		} else if(params.length < 1) {
    			throw new Exception("params hasn't any data.");
    		}
    		
    		result.append(uri);
    		// Parameters are appended right after uri, so uri must already end with its own
    		// question mark or separator. In main, a uri ending in "?u=" with {"mini=true",
    		// "title=..."} gives "...?u=mini=true&title=...".
    		for(int counter = 0; counter < params.length; counter++) {
    			if(StringUtils.hasText(params[counter])) {
    				result.append(params[counter]);
    				if(counter != params.length -1) {
    					result.append(addSymbol);
    				}
    			}
    		}
    		Log.d("RTI NEWS", "NetworkUtils: getRequestURL(): result: " + result);
    	} catch(Exception e) {
    		Log.e("RTI NEWS", "NetworkUtils: getRequestURL(): Exception: " + e);
    		e.printStackTrace();
    	}
    	
		return result.toString();
    }
    
    /**
     * 取得Http Request 網址的資料
     * 
     * @param url 網址
     * @param params 資料
     * @return
     */
    public static String getParamValue(String url, String params) {
    	String result = null;
    	try {
    		if(!StringUtils.hasText(url)){
    			throw new Exception("uri is not a String.");
    		} else if(!StringUtils.hasText(params)) {
    			throw new Exception("params is not a String.");
    		}
    		
    		Log.d("RTI NEWS", "NetworkUtils: getParamValue(): url: " + url);
    		Log.d("RTI NEWS", "NetworkUtils: getParamValue(): params: " + params);
    		
    		
    		// split takes a regex, so the character class in requestSymbol matches a literal
    		// question mark; only the text between the first and second question marks is
    		// searched.
    		String[] tempString = url.split(requestSymbol);
    		if(tempString.length < 2) {
    			throw new Exception("parse error.");
    		}
    		
    		tempString = tempString[1].split(addSymbol);
    		
    		for(String value : tempString) {
    			String[] data = value.split(equalSymbol);
    			if(data[0].equals(params)) {
    				// A pair with nothing after the equals sign, such as "y=", splits to one
    				// element because trailing empty strings are dropped, so it yields an empty
    				// string. For "a?x=1&y=", x gives "1", y gives "" and z gives null.
    				if(data.length < 2) {
    					return "";
    				}
    				result = data[1];
    				return result;
    			}
    		}
    	} catch(Exception e) {
    		// Missing inputs, or a URL with no question mark, also end here and return null.
    		Log.e("RTI NEWS", "NetworkUtils: getParamValue(): Exception: " + e);
    		e.printStackTrace();
    	}
    	
    	return result;
    }

	/**
	 * 轉換成真實網址
	 *
	 * @param fromUrl 原本的網址
	 * @param toUri 目的轉換的網址
	 * @return
	 */
	public static String replaceRealUri(String fromUrl, String toUri) {
		String result = fromUrl;
		try{
			Log.d("RTI NEWS", "NetworkUtils: replaceRealUri(): fromUrl: " + fromUrl);
			Log.d("RTI NEWS", "NetworkUtils: replaceRealUri(): toUrl: " + toUri);

			// A null or empty toUri returns fromUrl as is.
			if(StringUtils.hasText(toUri)) {
				//原始網址
				String tempUrl = fromUrl.replaceFirst("^https?://", "");

				if(toUri.substring(toUri.length() - 1, toUri.length()).equals("/")) {
					String tempToUri = toUri.substring(0, toUri.length() - 1);
					tempToUri += tempUrl.substring(tempUrl.indexOf("/"), tempUrl.length());
					result = tempToUri;
				} else {
					String tempToUri = toUri;
					tempToUri += tempUrl.substring(tempUrl.indexOf("/"), tempUrl.length());
					result = tempToUri;
				}
			}

			Log.d("RTI NEWS", "NetworkUtils: replaceRealUri(): result: " + result);
		} catch(Exception e) {
			// A null fromUrl, or one with no slash after the host, fails here, and result still
			// holds fromUrl.
			Log.d("RTI NEWS", "NetworkUtils: replaceRealUri(): Exception: " + e);
			e.printStackTrace();
		}

		return result;
	}
    
    /**
     * 測試網址
     * 
     * @param urlString 網址
     * @return
     */
	public static boolean checkUrl(String urlString) {
    	boolean result = true;
    	try {
    		URL url = new URL(urlString);
    	    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    	    con.setRequestProperty("User-agent", "IE/6.0");
    	    // Only the read timeout is set; connecting uses the connection's default timeout.
    	    con.setReadTimeout(30000); 
    	    con.connect();
    	    //取得連線的response碼
    	    int status = con.getResponseCode();
    	    // The status code has already been read, so disconnecting here does not affect the
    	    // check.
    	    con.disconnect();
    	    // The listed codes and the default give the same outcome: a status below 400 counts as
    	    // reachable. Any other status, a malformed URL or an I/O failure counts as
    	    // unreachable.
    	    switch (status) {
    	    case 403:
    	    	result = false;
    	    	break;
    	    case 404:
    	    	result = false;
    	    	break;
    	    case 500:
    	    	result = false;
    	    	break;
    	    case 504:
    	    	result = false;
    	    	break;
    	    default:
    	    	result = status < 400;
    	    	break;
    	    }
    	    
    	} catch (MalformedURLException e) {
    		result = false;
    		e.printStackTrace();
    	} catch (IOException e) {
    		result = false;
    		e.printStackTrace();
    	}
    	return result;
    }

	/**
	 * Prints a URL built by getRequestURL for a manual check.
	 */
	public static void main(String[] args) {
		String[] params = {
				"mini=true",
				"title=來看最新新聞"
		};

		System.out.println(getRequestURL("http://www.facebook.com/sharer/sharer.php?u=", params));
	}
}
