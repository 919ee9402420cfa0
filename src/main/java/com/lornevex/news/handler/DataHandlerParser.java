package com.lornevex.news.handler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class DataHandlerParser {

	/**
	 * XML底 URL
	 */
	private String url;
	/**
	 *個封包文件來儲存InputStream
	 */
	private InputStream inputStream;
	/**
	 * Set the URL to read from.
	 *
	 */
	public void setUrl(String url){
		this.url = url;
	}
	/**
	 * Constructor
	 */
	public DataHandlerParser(){
	}

	/**
	 * Constructor - DataHandlerParser
	 * @param url
	 *             The URL to read from
	 */
	public DataHandlerParser(String url){
		setUrl(url);
		// Connects at construction; a bad URL leaves the stream null.
		inputStream = getInputStream();
	}

	/**
	 * Returns the response text, or null when the URL could not be read.
	 */
	public String getResponse(){
		// Reads and closes the stream, so only the first call can return content.
		return inputStream != null ? convertStreamToString(inputStream) : null;
	}
	/**
	 * Return the
	 * inputStream if get inputStream successfully.
	 * <p> This might NOT GET the input stream if something else wrong happen.
	 * @return inputStream
	 *             The input stream
	 */
	public InputStream getInputStream(){
		InputStream is = null;
		try {
			URL url=new URL(this.url);
		    is=url.openStream();
		
		} catch (Exception e) {
			Log.e("RTI NEWS", "NewsDataHandlerXMLPullPaser: getInputStream(): "+e);
			e.printStackTrace();
		}
		return is;
	}
	private String convertStreamToString(InputStream is) {
	    // No charset is given, so the platform default decodes the bytes; on Android that is
	    // UTF-8.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            // Line breaks become '\n' and one is always appended: "a\r\nb" yields "a\nb\n".
	            sb.append(line).append('\n');
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    return sb.toString();
	    
	    
	}
	
}
